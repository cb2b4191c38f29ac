/*
 * Passes the accepted policy ids from the live session sheet to the screen for submission.
 */
package com.solvilin.client.view.callbacks

/**
 * Implemented by the Block screen that joins a live session: the session sheet hands over the
 * accepted policies as a comma-separated id string ("7, 9") to be submitted.
 */
interface BlockJoinLiveListener {
    fun submitPolicy(policyString: String)
}

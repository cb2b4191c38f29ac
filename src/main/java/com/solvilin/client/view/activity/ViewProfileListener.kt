/*
 * Callback from the profile list adapter; the tapped row is identified only by its label text.
 */
package com.solvilin.client.view.activity

/**
 * Told by ViewProfileAdapter which entry of the profile or settings list was tapped (its name).
 */
interface ViewProfileListener {
    fun onClickItem(itemName: String)
}

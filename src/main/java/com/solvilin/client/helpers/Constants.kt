package com.solvilin.client.helpers

/**
 * App-wide switches.
 */
object Constants {
    /**
     * True for a development build: Contentful is then read from its "develop" environment
     * instead of "master".
     */
    const val IS_DEV = false
}

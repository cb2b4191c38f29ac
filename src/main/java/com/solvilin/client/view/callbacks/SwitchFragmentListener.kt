/*
 * Lets a screen inside the tab host switch to another tab by title.
 */
package com.solvilin.client.view.callbacks

/**
 * The tab host: a screen inside it asks for another tab by its title.
 */
interface SwitchFragmentListener {
    fun switchTab(tabName: String)
}

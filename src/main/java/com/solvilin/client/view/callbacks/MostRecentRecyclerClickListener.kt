/*
 * Passes the sort sheet's chosen order label back to the content list.
 */
package com.solvilin.client.view.callbacks

/**
 * Implemented by the content list: the sort sheet reports the chosen order's label.
 */
interface MostRecentRecyclerClickListener {
    fun onMostRecentRecyclerClick(selectedItem: String)
}

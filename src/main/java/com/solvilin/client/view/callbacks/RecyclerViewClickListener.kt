/*
 * Hands a multi-select list's picks to the host as plain strings.
 */
package com.solvilin.client.view.callbacks

/** Told the whole current selection of a multi-select list (e.g. the session dates of a series). */
interface RecyclerViewClickListener {
    fun onRecyclerClick(list: ArrayList<String>)
}

/*
 * Signals the content list to apply its filters when View results is tapped.
 */
package com.solvilin.client.view.callbacks

/**
 * Implemented by the content list: a filter sheet's "View results" applies the selection.
 */
interface ViewResultsListener {
    fun onViewResultsClick()
}

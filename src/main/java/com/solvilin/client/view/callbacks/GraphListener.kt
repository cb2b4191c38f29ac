/*
 * Reports the Evolt period choice to the graph screen, either as a list position or as a custom
 * date range.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by the Evolt period bar (EvoltPeriodAdapter) which period was picked: a period of the list
 * by its position, or a range picked on the calendar (yyyy-MM-dd).
 */
interface GraphListener {
    fun onSelectPeriod(position: Int)
    fun onChooseDate(fromDate: String, toDate: String)
}

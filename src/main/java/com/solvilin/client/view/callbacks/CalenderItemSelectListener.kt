/*
 * Returns the calendar sheet's pick to its host: a single date, a range label, then the range ends
 * to load.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by the calendar bottom sheet (openCalenderBottomSheet) what was picked: one date
 * (yyyy-MM-dd), or a range as its label and its two ends (yyyy-MM-dd) to load.
 */
interface CalenderItemSelectListener {
    fun singleDateSelection(selectedDate: String)
    fun dateRange(selectedDateRange: String)
    fun viewModelApiCall(startDate: String, endDate: String)
}

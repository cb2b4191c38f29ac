/*
 * Thin wrappers that the calendar sync calls. format builds a new SimpleDateFormat on every call,
 * so no formatter object is shared between callers, and its Locale.US keeps the digits ASCII.
 * differenceBetweenDates narrows the Long day count to Int.
 */
package com.solvilin.client.helpers

import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.dateDifferenceInDays
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates as the calendar sync works with them: days as yyyy-MM-dd text (so they compare as text),
 * instants as java.util.Date, in the device's time zone.
 */
object DateHelper {

    /** The instant [millis] ms after the epoch. */
    fun date(millis: Long): Date = Date(millis)

    /** The day of [date], yyyy-MM-dd. */
    fun format(date: Date): String = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US).format(date)

    /** Whole days from [fromDate] to [toDate] (both yyyy-MM-dd); negative when toDate is earlier. */
    fun differenceBetweenDates(fromDate: String, toDate: String): Int = dateDifferenceInDays(fromDate, toDate).toInt()

    /** [date] moved by the given amounts (negative amounts move back). */
    fun add(date: Date, years: Int, months: Int, days: Int, hours: Int, minutes: Int, seconds: Int): Date =
        Calendar.getInstance().apply {
            // Calendar.getInstance uses the default time zone. Adding hours moves the instant by
            // exact hours, while adding days keeps the local clock time across a daylight-saving
            // change.
            time = date
            add(Calendar.YEAR, years)
            // Larger fields go first, and each add clamps the day to the month, so the order
            // changes results. In a non-leap year, 30 Jan plus 1 month and 1 day gives 28 Feb and
            // then 1 Mar; adding the day first would end on 28 Feb.
            add(Calendar.MONTH, months)
            add(Calendar.DAY_OF_MONTH, days)
            add(Calendar.HOUR_OF_DAY, hours)
            add(Calendar.MINUTE, minutes)
            add(Calendar.SECOND, seconds)
        }.time
}

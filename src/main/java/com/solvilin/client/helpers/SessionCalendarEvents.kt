/*
 * Connects session detail data to the device calendar provider through Context extensions.
 * eventTimes turns the session's date and clock strings into start and end milliseconds, and both
 * adding and checking use it, so they agree on the start. addSessionDetailEvents inserts into the
 * calendar chosen by calendarID. checkEventInCalendar later looks for a row with the same trimmed
 * title and exact DTSTART. Any parse or provider failure ends quietly: as null, as no insert, or
 * as false.
 */
package com.solvilin.client.helpers

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.solvilin.client.data.response.SessionDetailInfo
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/*
* A booked session in the device calendar: session detail adds it (needs WRITE_CALENDAR) and looks
* it up (READ_CALENDAR) to hide its add-to-calendar button.
* */

/** The session's start and end in ms: sessionDate + startTime/endTime in the session's time zone. */
private fun SessionDetailInfo.eventTimes(): Pair<Long, Long>? = try {
    // Uses the same "yyyy-MM-dd HH:mm:ss" layout as the My bookings writer, in the session's zone
    // when one is given.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    if (timezone.isNotEmpty()) format.timeZone = TimeZone.getTimeZone(timezone)
    val start = format.parse("$sessionDate $startTime")!!.time
    val end = format.parse("$sessionDate $endTime")?.time ?: start
    start to end
} catch (e: Exception) {
    // Any parse failure makes the whole pair null, so neither add nor check goes ahead.
    null
}

/** The first calendar of the device the app may write to, else the default calendar id 1. */
fun Context.calendarID(): Long {
    try {
        // Only calendars with contributor access or higher are requested, and the first row the
        // provider returns wins.
        contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null
        )?.use { if (it.moveToFirst()) return it.getLong(0) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached on an empty result, a null cursor or a failed query.
    return 1L
}

/** Adds the session (name, place, time) as an event of the device calendar. */
fun Context.addSessionDetailEvents(session: SessionDetailInfo) {
    val (start, end) = session.eventTimes() ?: return
    val values = ContentValues().apply {
        put(CalendarContract.Events.CALENDAR_ID, calendarID())
        put(CalendarContract.Events.TITLE, session.sessionName.trim())
        put(CalendarContract.Events.DESCRIPTION, session.sessionDescription)
        put(CalendarContract.Events.EVENT_LOCATION, listOf(session.siteName, session.roomName).filter { it.isNotEmpty() }.joinToString(" \u2022 "))
        put(CalendarContract.Events.DTSTART, start)
        put(CalendarContract.Events.DTEND, end)
        // Falls back to the device zone, matching how eventTimes reads the times when timezone is
        // empty.
        put(CalendarContract.Events.EVENT_TIMEZONE, session.timezone.ifEmpty { TimeZone.getDefault().id })
    }
    try {
        contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** true when the device calendar has an event with the session's name at its start time. */
fun Context.checkEventInCalendar(session: SessionDetailInfo): Boolean {
    // Only the start is compared, and DTSTART must equal it to the millisecond, so an event is not
    // found if the session's name or time changed after it was added.
    val (start, _) = session.eventTimes() ?: return false
    return try {
        // Needs READ_CALENDAR; without it the query throws and the catch returns false.
        contentResolver.query(
            CalendarContract.Events.CONTENT_URI,
            arrayOf(CalendarContract.Events._ID),
            "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
            arrayOf(session.sessionName.trim(), start.toString()),
            null
        )?.use { it.count > 0 } ?: false
    } catch (e: Exception) {
        false
    }
}

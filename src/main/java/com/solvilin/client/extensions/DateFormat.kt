/*
 * Named date and time patterns in SimpleDateFormat and DateTimeFormatter syntax; callers pass
 * value to a formatter, such as DateFormat2.value for yyyy-MM-dd. Lower-case h is an hour from 1
 * to 12, H is 0 to 23, and a is the AM/PM marker.
 */
package com.solvilin.client.extensions

@Suppress("EnumEntryName")
enum class DateFormat(val value: String) {
    TimeFormat1("HH:mm:ss"),
    /**
     * This pattern has no space before the marker and no hour padding, so 14:05 becomes 2:05PM.
     */
    TimeFormat2("h:mma"),
    TimeFormat3("hh:mm a"),
    TimeFormat4("h:mm a"),
    TimeFormat5("HH:mm"),
    DateFormat1("dd/MM/yyyy"),
    DateFormat2("yyyy-MM-dd"),
    DateFormat3("d MMM yyyy"),
    DateFormat4("MMM d, yyyy"),
    DateFormat5("MMM d"),
    DateFormat6("EEEE, MMM dd"),
    DateFormat7("EEEE, MMMM dd"),
    DateFormat11("EEEE, MMM d"),
    DateFormat14("EEEE, dd MMM"),
    DateFormat12("h:mm a, MMM d"),
    DateFormat13("yyyy-MM-dd HH:mm:ss"),
    DateFormat15("yyyy-MM-dd hh:mma"),
    DateFormat18("d MMM"),
    DateFormat19("MMM dd"),
    DateFormat20("MMM dd, yyyy"),
    DateFormat21("yyyy"),
    DateFormat22("d MMM yy"),
    DateFormat23("EEEE"),
    DateFormat24("dd"),
    DateFormat25("MMMM d"),
    DateFormat26("MMMM d, yyyy"),
    DateFormat27("M"),
    CalendarDateFormat("yyyy-MM-dd hh:mm a")
}

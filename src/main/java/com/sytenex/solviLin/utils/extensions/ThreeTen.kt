/*
 * Reads the value as UTC, converts it to the device's time zone and formats it as month/day, so
 * the day shown can differ from the UTC day.
 */
package com.sytenex.solviLin.utils.extensions

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

fun LocalDateTime.getChartString(): String {
    return atZone(ZoneOffset.UTC)
        .withZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("MM/dd"))
}

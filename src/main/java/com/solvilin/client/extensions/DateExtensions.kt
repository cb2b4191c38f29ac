/*
 * Top-level helpers that read the clock, shift dates, reformat date and time strings between
 * patterns and time zones, measure time left until an event, and check typed dates. Patterns
 * mostly come from the DateFormat enum through its value field. Date arithmetic uses either the
 * threetenbp backport (LocalDate, LocalDateTime, ChronoUnit) or java.util Calendar with
 * SimpleDateFormat, and every SimpleDateFormat here uses Locale.US so month names and AM/PM text
 * read the same on every device. No helper keeps state between calls, since formatters are created
 * inside each call.
 */
package com.solvilin.client.extensions

import android.text.format.DateUtils
import com.solvilin.client.extensions.DateFormat.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.WeekFields

/**
 * this method gets the current date, from the system time.
 * @return : Current date in a String format [yyyy-MM-dd]
 */
fun currentDate(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern(DateFormat2.value))!!

/**
 * this method gets the current time, from the system time.
 * @return : Current time in a String format [HH:mm:ss]
 */
fun currentTime(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern(TimeFormat1.value))

/**
 * for next six months from current date
 */
fun getNextSixMonthsDate(): String = LocalDateTime.now().plus(6, ChronoUnit.MONTHS).format(DateTimeFormatter.ofPattern(DateFormat2.value))!!

/**
 * this method gets the tomorrow's date, which will evaluate one day sum of the day value.
 * @return : Tomorrow date in a String format [yyyy-MM-dd]
 */
fun tomorrowDate(): String = LocalDate.now().plus(1, ChronoUnit.DAYS).format(DateTimeFormatter.ofPattern(DateFormat2.value))!!

/**
 * this method gets yesterday's date, which will evaluate one day minus the day value.
 * @return : yesterday date in a String format [yyyy-MM-dd]
 */
fun yesterdayDate(): String = LocalDate.now().minus(1, ChronoUnit.DAYS).format(DateTimeFormatter.ofPattern(DateFormat2.value))!!

/**
 * Parses a yyyy-MM-dd string, steps back one day with Calendar, and formats the result with the
 * same pattern. Calendar rolls over month and year boundaries, so the first day of a month comes
 * back as the last day of the previous month. A string that does not parse throws ParseException.
 */
fun getPreviousDateFromADate(dateString: String): String {
    val cal = Calendar.getInstance()
    val then = SimpleDateFormat(DateFormat2.value, Locale.US)
    cal.time = then.parse(dateString)
    cal.add(Calendar.DATE, -1)
    return then.format(cal.time)
}


/**
 * Formats the current moment with the given pattern and parses it back, so every field the pattern
 * leaves out is reset; with yyyy-MM-dd the result is midnight today in the default time zone.
 */
fun getCurrentDate(format: String): Date = Calendar.getInstance().time.run {
    with(SimpleDateFormat(format, Locale.US)) { parse(format(this@run)) }
}

/**
 * Uses the same Calendar round trip as getPreviousDateFromADate but adds numOfDays, which defaults
 * to 1; a negative count moves backwards.
 */
fun getNextDateFromADate(dateString: String, numOfDays: Int = 1): String {
    val cal = Calendar.getInstance()
    val then = SimpleDateFormat(DateFormat2.value, Locale.US)
    cal.time = then.parse(dateString)
    cal.add(Calendar.DATE, numOfDays)
    return then.format(cal.time)
}

/**
 * LocalDateTime.toString yields ISO text with a T between the date and the time, so cutting at T
 * leaves only the yyyy-MM-dd part of the date that lies the given number of days back.
 */
fun getPreviousDate(days: Long) = LocalDateTime.now().minusDays(days).toString().substringBefore("T")

/**
 * Returns all seven days rotated so that the default locale's first day of the week comes first.
 */
fun daysOfWeekFromLocale(): Array<DayOfWeek> {
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    val daysOfWeek = DayOfWeek.values()
    // Order `daysOfWeek` array so that firstDayOfWeek is at index 0.
    // Only necessary if firstDayOfWeek != DayOfWeek.MONDAY which has ordinal 0.
    if (firstDayOfWeek != DayOfWeek.MONDAY) {
        // Example: with SUNDAY first (ordinal 6), rhs is [SUNDAY] and lhs is MONDAY through
        // SATURDAY, which gives SUNDAY through SATURDAY.
        val rhs = daysOfWeek.sliceArray(firstDayOfWeek.ordinal..daysOfWeek.indices.last)
        val lhs = daysOfWeek.sliceArray(0 until firstDayOfWeek.ordinal)
        return rhs + lhs
    }
    return daysOfWeek
}


/**
 * Parses HH:mm:ss text, so the Date holds only the time of day on the epoch day in the default
 * zone; text that does not parse throws ParseException.
 */
fun getTime(dateString: String?): Date = SimpleDateFormat(TimeFormat1.value, Locale.US).parse(dateString)

/**
 * Works like getTime but with a pattern the caller chooses; parse failures propagate as
 * ParseException.
 */
fun getDate(dateString: String?, format: String): Date = SimpleDateFormat(format, Locale.US).parse(dateString)

/**
 * Reparses the receiver with one pattern and writes it with another. Unlike getDate, it catches
 * ParseException and returns an empty string, so callers must treat "" as failure.
 */
fun String.convertDate(fromDateFormat: String, toDateFormat: String): String {
    val initDate = SimpleDateFormat(fromDateFormat, Locale.US)
    val formatter = SimpleDateFormat(toDateFormat, Locale.US)
    var parsedDate = ""
    try {
        val date = initDate.parse(this)
        parsedDate = formatter.format(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return parsedDate
}


fun String.convertTime(fromTimeFormat: String, toTimeFormat: String): String {
    val initTime = SimpleDateFormat(fromTimeFormat, Locale.US)
    val formatter = SimpleDateFormat(toTimeFormat, Locale.US)
    var parsedTime = ""
    try {
        val date = initTime.parse(this)
        // The output is lowercased, so converting 14:30:00 from HH:mm:ss to h:mm a gives 2:30 pm.
        parsedTime = formatter.format(date).lowercase(Locale.getDefault())
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return parsedTime
}

/**
 * Rewrites a date-time of a place in another format, both read and written in that place's time
 * zone (e.g. a site's session start); returns "" if the input does not parse.
 */
fun String.convertTime(fromTimeFormat: String, toTimeFormat: String, timeZone: String): String {
    val zone = TimeZone.getTimeZone(timeZone)
    val initTime = SimpleDateFormat(fromTimeFormat, Locale.US).apply { this.timeZone = zone }
    // Both formatters share the zone, so the wall-clock fields carry over unchanged and only the
    // layout differs.
    val formatter = SimpleDateFormat(toTimeFormat, Locale.US).apply { this.timeZone = zone }
    return try {
        formatter.format(initTime.parse(this))
    } catch (e: ParseException) {
        e.printStackTrace()
        ""
    }
}

/**
 * Turns 24-hour HH:mm:ss into 12-hour text, so 18:05:00 becomes 6:05 PM. One formatter is reused
 * by switching its pattern after parsing. The marker stays upper-case, unlike convertTime, and a
 * parse failure returns "".
 */
fun String.convertCalendarTimeToAmFormat(): String {
    val df = SimpleDateFormat("HH:mm:ss", Locale.US)
    var date: Date? = null
    try {
        date = df.parse(this)
        df.applyPattern("h:mm a")
        return df.format(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Both arguments must be ISO yyyy-MM-dd or LocalDate.parse throws. The count is negative when
 * enddate is before startdate: going from the 10th to the 7th of a month gives -3.
 */
fun dateDifferenceInDays(startdate: String, enddate: String): Long {
    val date1 = LocalDate.parse(startdate) // Start date
    val date2 = LocalDate.parse(enddate)// End date
    return ChronoUnit.DAYS.between(date1, date2)

}

/**
 * Returns the seconds left until the event starts, in the site's time zone,
 * or 0 if it has already started.
 */
fun calculateStartTimeDiffLiveSession(eventStartTime: String, siteDetailTimezone: String): Long {
    var minutesLeft: Long = 0L
    var minLeft: Long = 0L
    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    sdf1.timeZone = TimeZone.getTimeZone(siteDetailTimezone)
    val startDate1 = sdf1.parse(eventStartTime)
    // Formatting now in the site's zone and parsing it back drops the milliseconds, so the
    // difference is in whole seconds. For a start of 10:00:00 and a current time of 09:58:30.7,
    // the result is 90.
    val endDateString1 = sdf1.format(Date())
    val endDate1 = sdf1.parse(endDateString1)
    if (endDate1.compareTo(startDate1) < 0) {
        val diff = startDate1.time - endDate1.time
        minLeft = TimeUnit.MILLISECONDS.toSeconds(diff)
        return (minLeft)
    }

    return (minutesLeft)


}

/**
 * Returns the whole minutes left until the event starts, in the site's time zone,
 * or 0 if it has already started.
 */
fun calculateStartTimeDiff(eventStartTime: String, siteDetailTimezone: String): Long {
    var minutesLeft: Long = 0L
    var minLeft: Long = 0L
    // This pattern stops at minutes, so the current time is cut to the minute before subtracting.
    // For a start of 10:05 AM and a current time of 10:02:45, the gap is 180000 ms, which divides
    // to 3.
    val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US)
    sdf.timeZone = TimeZone.getTimeZone(siteDetailTimezone)
    val startDate1 = sdf.parse(eventStartTime)
    val endDateString = sdf.format(Date())
    val endDate = sdf.parse(endDateString)
    if (endDate.compareTo(startDate1) < 0) {
        val diff = startDate1.time - endDate.time
        minutesLeft = (diff / (60 * 1000))
        minLeft = (diff % (60 * 1000))
    }
    return (minutesLeft)
}

/**
 * Returns the time left until this date-time: in seconds when [isMinutes] is true,
 * otherwise in minutes; 0 if it has already passed.
 */
fun String.calculateTimeDifferenceForBlock(isMinutes: Boolean): Long {

    // No time zone is set here, so both the receiver and the current time are read in the device's
    // default zone, and the current time is cut to whole seconds.
    val sdf = SimpleDateFormat(DateFormat13.value, Locale.US)
    val startDate1 = sdf.parse(this)
    val endDateString = sdf.format(Date())
    val endDate = sdf.parse(endDateString)
    if (endDate.compareTo(startDate1) < 0) {
        // startDate1 is greater.
        val diff = startDate1.time - endDate.time
        if (isMinutes) {
            return TimeUnit.MILLISECONDS.toSeconds(diff)
        } else {
            return TimeUnit.MILLISECONDS.toMinutes(diff)
        }

    }
    return 0L
}

/**
 * Formats the gap from databaseDate to currentDate as its single largest unit, counting a month as
 * 30 days. Each step divides the remainder left by the larger unit.
 */
fun getTimeAgoSinceNow(currentDate: Date, databaseDate: Date): String {
    val currentTime = currentDate.time
    val databaseTime = databaseDate.time
    val timeDifference = currentTime - databaseTime
    val secondInMillis = DateUtils.SECOND_IN_MILLIS
    val minuteInMillis = DateUtils.MINUTE_IN_MILLIS
    val hourInMillis = DateUtils.HOUR_IN_MILLIS
    val dayInMillis = DateUtils.DAY_IN_MILLIS
    val monthInMillis = dayInMillis * 30L

    val months = timeDifference / monthInMillis
    val month = timeDifference % monthInMillis

    val days = month / dayInMillis
    val day = month % dayInMillis

    val hours = day / hourInMillis
    val hour = day % hourInMillis

    val minutes = hour / minuteInMillis
    val minute = hour % minuteInMillis

    val seconds = minute / secondInMillis
    val second = minute % (1000L)

    // Example: a gap of 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, and the first
    // positive unit wins, giving "1 d". A gap under one second, or a negative gap, gives "a moment
    // ago".
    return when {
        months.toInt() > 0 -> "$months mon"
        days.toInt() > 0 -> "$days d"
        hours.toInt() > 0 -> "$hours h"
        minutes.toInt() > 0 -> "$minutes m"
        seconds.toInt() > 0 -> "$seconds s"
        else -> "a moment ago"
    }
}


/**
 * Reads the receiver as a time in the given zone, then switches the same formatter to toFormat and
 * the device's default zone. For example, 10:00 in UTC shows as 15:30 on a device set to
 * UTC+05:30. Returns "" if parsing fails.
 */
fun String.serverToLocal(fromFormat: String, toFormat: String, timeZone: String): String {
    val initTime = SimpleDateFormat(fromFormat, Locale.US)
    initTime.timeZone = TimeZone.getTimeZone(timeZone)
    var parsedTime = ""
    try {
        val date = initTime.parse(this)
        initTime.applyPattern(toFormat)
        initTime.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)

        return initTime.format(date)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return parsedTime
}

/**
 * Only the two slash layouts are checked, and any other format gives false. The month part must be
 * exactly one of 01 to 12 and the day part one of 01 to 31, with a leading zero below 10, so a
 * month written as 1 is rejected. The day is checked against 01 to 31 whatever the month.
 */
fun isDateValid(typeDate: String, format: String): Boolean {
    if (format == "MM/dd/yyyy") {
        val parts = typeDate.split("/")
        if (parts.size != 3)
            return false
        else {
            val month = parts[0]
            val day = parts[1]
            val year = parts[2]
            for (k in 1..12) {
                if (k in 1..9) {
                    if ("0$k" == month) {
                        for (j in 1..31) {
                            if (j in 1..9) {
                                if ("0$j" == day) {
                                    return true
                                }
                            } else if (j.toString() == day) {
                                return true
                            }
                        }
                    }
                } else if (k.toString() == month) {
                    for (j in 1..31) {
                        if (j in 1..9) {
                            if ("0$j" == day) {
                                return true
                            }
                        } else if (j.toString() == day) {
                            return true
                        }
                    }
                }
            }
        }
    } else if (format == "dd/MM/yyyy") {
        // Applies the same checks as the MM/dd/yyyy branch with the day and month positions
        // swapped.
        val parts = typeDate.split("/")
        if (parts.size != 3)
            return false
        else {
            val day = parts[0]
            val month = parts[1]
            val year = parts[2]
            for (k in 1..12) {
                if (k in 1..9) {
                    if ("0$k" == month) {
                        for (j in 1..31) {
                            if (j in 1..9) {
                                if ("0$j" == day) {
                                    return true
                                }
                            } else if (j.toString() == day) {
                                return true
                            }
                        }
                    }
                } else if (k.toString() == month) {
                    for (j in 1..31) {
                        if (j in 1..9) {
                            if ("0$j" == day) {
                                return true
                            }
                        } else if (j.toString() == day) {
                            return true
                        }
                    }
                }
            }
        }
    }
    return false

}

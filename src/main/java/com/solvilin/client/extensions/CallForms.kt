package com.solvilin.client.extensions

import android.app.Activity
import android.view.Window
import java.util.Date

/**
 * The other call forms the screens use for helpers of ColorExtensions, PermissionExtensions and
 * DateExtensions: receiver instead of first parameter, or the other way round. Each one calls the
 * helper it names and behaves the same.
 */

/** [statusBarColor] for this activity. */
fun Activity.statusBarColor(window: Window) = statusBarColor(this, window)

/** [statusBarColored] for this activity. */
fun Activity.statusBarColored(window: Window) = statusBarColored(this, window)

/** [String.isPermissionGranted] with the permission name as a parameter. */
@JvmName("isPermissionGrantedOf")
fun isPermissionGranted(permission: String, activity: Activity): Boolean = permission.isPermissionGranted(activity)

/** [String.convertDate] with the date as a parameter; a null date gives "" like an unparseable one. */
@JvmName("convertDateOf")
fun convertDate(date: String?, fromDateFormat: String, toDateFormat: String): String =
    date?.convertDate(fromDateFormat, toDateFormat) ?: ""

/** [String.convertTime] with the time as a parameter; a null time gives "" like an unparseable one. */
@JvmName("convertTimeOf")
fun convertTime(time: String?, fromTimeFormat: String, toTimeFormat: String): String =
    time?.convertTime(fromTimeFormat, toTimeFormat) ?: ""

/** [String.serverToLocal] with the value as a parameter; a null value gives "" like an unparseable one. */
@JvmName("serverToLocalOf")
fun serverToLocal(value: String?, fromFormat: String, toFormat: String, timeZone: String): String =
    value?.serverToLocal(fromFormat, toFormat, timeZone) ?: ""

/** [getDate] on the date string. */
fun String.getDate(format: String): Date = getDate(this, format)

/** [getTime] on this "HH:mm:ss" time (the class filters compare session times with it). */
fun String?.getTime(): Date = getTime(this)

/** [calculateStartTimeDiff] on the event start ("yyyy-MM-dd hh:mm a"). */
fun String.calculateStartTimeDiff(siteDetailTimezone: String): Long =
    calculateStartTimeDiff(this, siteDetailTimezone)

/** [calculateStartTimeDiffLiveSession] on the event start ("yyyy-MM-dd HH:mm:ss"). */
fun String.calculateStartTimeDiffLiveSession(siteDetailTimezone: String): Long =
    calculateStartTimeDiffLiveSession(this, siteDetailTimezone)

/** [dateDifferenceInDays] from this ISO date to [enddate]. */
fun String.dateDifferenceInDays(enddate: String): Long = dateDifferenceInDays(this, enddate)

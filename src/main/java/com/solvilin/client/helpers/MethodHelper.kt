/*
 * Gathers helpers that the screens call directly. Most keep no state of their own and read either
 * the application context or the default shared preferences, where the keys "siteDetailsResponse",
 * "settingsResponse", "profileImage" and "siteRegion" carry cached server data from one screen to
 * the next. The logout dialog leads to logout, which wipes those preferences and restarts the task
 * at the landing screen. The two calendar methods share the CALENDAR_APP_PACKAGE tag:
 * updateDashboardCalEvents writes it on every event and removeAllEvents deletes by it. The dialogs
 * return at once when the activity is finishing, so nothing is shown on a closing screen.
 */
package com.solvilin.client.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.block.BlockLandingActivity

/**
 * Helpers shared by the screens: network state, cached site details, the logout dialog and the
 * check that sends a member to the properties screen after login.
 */
object MethodHelper {

    /**
     * Log tag for every LogEx message of this object.
     */
    private const val TAG = "MethodHelper"

    // --- session screens (Explore, session detail) ---

    /** The logout dialog, from a fragment's activity (null when the fragment is detached). */
    fun logoutDialogFragment(activity: Activity?) = logoutDialog(activity)

    /** Call form of String.isStatusOneLineOrNot (its JVM name differs so the two can stand together). */
    @JvmName("isStatusOneLineOrNotOf")
    fun isStatusOneLineOrNot(sessionName: String): Boolean = sessionName.isStatusOneLineOrNot()

    /** The screen's density bucket: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or "xxxhdpi". */
    fun getDensityName(context: Context): String {
        // density is the dp-to-px scale, where mdpi is 1.0. A device at 2.625, for example, fails
        // the 3.0 check and matches 2.0, so it is "xhdpi".
        val density = context.resources.displayMetrics.density
        // The checks run from the highest floor down, so each bucket covers its floor up to the
        // next one, and anything below 1.0 is "ldpi".
        return when {
            density >= 4.0f -> "xxxhdpi"
            density >= 3.0f -> "xxhdpi"
            density >= 2.0f -> "xhdpi"
            density >= 1.5f -> "hdpi"
            density >= 1.0f -> "mdpi"
            else -> "ldpi"
        }
    }

    /**
     * A dialog with two buttons; onClick gets DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     * An empty title shows none.
     */
    fun alertDialogMultiple(
        activity: Activity,
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        onClick: (Int) -> Unit
    ) {
        // On a finishing activity no dialog appears and onClick is never called.
        if (activity.isFinishing) return
        // Not cancelable, so back or a tap outside can't close it and the member must pick one of
        // the two buttons.
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveButton) { dialog, which ->
                dialog.dismiss()
                // which is BUTTON_POSITIVE here and BUTTON_NEGATIVE below, so one onClick tells
                // the buttons apart by this value.
                onClick(which)
            }
            .setNegativeButton(negativeButton) { dialog, which ->
                dialog.dismiss()
                onClick(which)
            }
        // The title is set after the chain and only when non-empty, so an empty string leaves the
        // dialog without a title area.
        if (title.isNotEmpty()) builder.setTitle(title)
        builder.show()
    }

    /**
     * True when the device has a connected network. Uses the application context, so it also
     * works from view models; without a context (before OFSApplication.onCreate) it is false.
     */
    @Suppress("DEPRECATION")
    fun isConnectingToInternet(): Boolean {
        // The safe cast with ?: return false covers both a null context and a service that isn't a
        // ConnectivityManager.
        val connectivityManager =
            OFSApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // activeNetworkInfo is null when there is no network at all; == true turns that null into
        // false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /** True when the value is null. */
    fun isNull(value: Any?): Boolean = value == null

    // --- digital content: shown only in the regions it names ---

    /**
     * True when a piece of content may be shown at the member's site: it names no region ("All")
     * or names the region of the member's site ("siteRegion", saved with the site details). With no
     * site region known, content of every region is shown.
     */
    private fun regionMatches(regions: List<String>?): Boolean {
        // A missing or empty list counts as "All". For example, [] and ["All", "X"] both return
        // true without reading preferences.
        if (regions.isNullOrEmpty() || regions.contains("All")) return true
        // The region is read from preferences on every call, so a newly saved site region applies
        // from the next check.
        val siteRegion = PreferenceHelper.defaultPrefs(OFSApplication.context).getString("siteRegion", null)
        // List.contains uses equals, so the match is exact and case-sensitive: "east" does not
        // match "East".
        return siteRegion.isNullOrEmpty() || regions.contains(siteRegion)
    }

    /**
     * All four content checks pass the item's regionsArray to regionMatches, so articles,
     * categories, subcategories and headlines follow one rule.
     */
    fun checkArticleRegion(articleObj: com.solvilin.client.data.response.ArticleInfo): Boolean = regionMatches(articleObj.regionsArray)

    fun checkCategoryRegion(categoryObj: com.solvilin.client.data.response.CategoryInfo): Boolean = regionMatches(categoryObj.regionsArray)

    fun checkSubCategoryRegion(subCategoryObj: com.solvilin.client.data.response.SubCategoryInfo): Boolean = regionMatches(subCategoryObj.regionsArray)

    fun checkHeadlineRegion(headlineObj: com.solvilin.client.data.response.HeadlineInfo): Boolean = regionMatches(headlineObj.regionsArray)

    /** dp in pixels at the context's density (fractional; callers truncate with toInt()). */
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    /** Width of the device screen in pixels. */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Minutes after midnight of a time text's start, such as "9:00 am" or "9:00 am - 10:00 am"
     * (h:mm a, any case), for sorting by time; text that doesn't read as a time sorts last.
     */
    fun parseTime(timeText: String?): Int {
        // Only the part before " - " is read, so "9:00 am - 10:00 am" becomes "9:00 am". Null text
        // returns Int.MAX_VALUE at once.
        val start = timeText?.split(" - ")?.firstOrNull()?.trim() ?: return Int.MAX_VALUE
        return try {
            // The text is uppercased and parsed with an English locale, so "am" or "pm" in any
            // case matches the AM/PM marker. parse reads from the start, so trailing text after
            // the time is ignored.
            val date = java.text.SimpleDateFormat("h:mm a", java.util.Locale.ENGLISH).parse(start.uppercase(java.util.Locale.ENGLISH))
            // Both the parsed date and the Calendar use the device time zone, so the hour and
            // minute come back as written.
            val calendar = java.util.Calendar.getInstance().apply { time = date!! }
            // For example, "2:30 PM" gives 14 * 60 + 30 = 870, and "12:05 am" gives 0 * 60 + 5 =
            // 5.
            calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60 + calendar.get(java.util.Calendar.MINUTE)
        } catch (e: Exception) {
            // Text that won't parse lands here. Its value sorts after every real time, since real
            // times stay below 1440.
            Int.MAX_VALUE
        }
    }

    /**
     * The site details cached by SiteDetailsViewModel under "siteDetailsResponse", or null when
     * none were saved yet.
     */
    fun getSiteDetailsInfo(): SiteDetailsInfo? {
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // The cache holds raw JSON; a missing or empty value means nothing was saved.
        val json = prefs.getString("siteDetailsResponse", null)
        if (json.isNullOrEmpty()) return null
        return try {
            // Gson returns null for the JSON literal null and throws on malformed text, and both
            // cases end as a null result.
            Gson().fromJson(json, SiteDetailsInfo::class.java)
        } catch (e: Exception) {
            // The failure is logged, not rethrown, so callers see only null.
            LogEx.e(TAG, "siteDetailsResponse does not parse", e)
            null
        }
    }

    /** True when the app of that package is installed on the device (banner links open it). */
    fun appInstalledOrNot(context: Context, packageName: String): Boolean = try {
        // Flags 0 asks for no extra package data; the only thing that matters is whether the
        // lookup throws.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    /** Same as [appInstalledOrNot]. */
    fun isAppInstalled(context: Context, packageName: String): Boolean = appInstalledOrNot(context, packageName)

    /** Property form of [getSiteDetailsInfo]. */
    val siteDetailsInfo: SiteDetailsInfo?
        @JvmName("siteDetailsInfo") get() = getSiteDetailsInfo()

    /**
     * True when the member should go on to the properties screen to add a profile photo: the
     * build allows profile photos (R.bool.profilePhoto), the studio's settings ask for one
     * (SettingsInfo.profileImage) and the member has none ("profileImage" empty or the server's
     * "/image/no_image.jpg" placeholder).
     */
    fun checkRedirectToPropertiesOrHome(activity: Activity): Boolean {
        // Each check returns false early, in order: the build flag, then the cached settings, then
        // the member's photo.
        if (!activity.resources.getBoolean(R.bool.profilePhoto)) return false
        val prefs = PreferenceHelper.defaultPrefs(activity)
        // If settingsResponse is absent, empty, unparseable or the JSON literal null, the result
        // is false and the member is not redirected.
        val settingsJson = prefs.getString("settingsResponse", null)
        if (settingsJson.isNullOrEmpty()) return false
        val settings = try {
            Gson().fromJson(settingsJson, SettingsInfo::class.java)
        } catch (e: Exception) {
            LogEx.e(TAG, "settingsResponse does not parse", e)
            null
        } ?: return false
        if (!settings.profileImage) return false
        val image = prefs.getString("profileImage", null).orEmpty()
        // contains, not equals, is used, so a stored value with any prefix before
        // "/image/no_image.jpg" still counts as having no photo.
        return image.isEmpty() || image.contains("/image/no_image.jpg")
    }

    /**
     * True when the block filter selection holds any chosen value: a non-empty list, map or text,
     * or a true flag. [screenType] names the block tab that reported the selection.
     */
    fun isFiltersApplied(userSelectedFilters: HashMap<String, Any>, screenType: String): Boolean {
        // The screen type and the whole selection are logged on every call.
        LogEx.d(TAG, "isFiltersApplied $screenType $userSelectedFilters")
        // any stops at the first chosen value, and a value of an unlisted type, such as a number,
        // counts as chosen. For example, {"days": [], "free": false} gives false, while {"days":
        // ["Mon"]} gives true.
        return userSelectedFilters.values.any { value ->
            when (value) {
                is Collection<*> -> value.isNotEmpty()
                is Map<*, *> -> value.isNotEmpty()
                is Array<*> -> value.isNotEmpty()
                is CharSequence -> value.isNotBlank()
                is Boolean -> value
                else -> true
            }
        }
    }

    /**
     * Tells the member that the session can't go on and logs out on OK: every stored preference is
     * cleared and the landing screen of the build (block or standard) starts as a new task.
     */
    fun logoutDialog(activity: Activity?) {
        // Without a usable activity no dialog appears, so no logout happens either.
        if (activity == null || activity.isFinishing) return
        // Not cancelable and with a single button, so the only way out is to confirm and be logged
        // out.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.logoutDialogTitle))
            .setMessage(activity.getString(R.string.logoutDialogMessage))
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.logoutDialogButton)) { dialog, _ ->
                dialog.dismiss()
                logout(activity)
            }
            .show()
    }

    private fun logout(activity: Activity) {
        // clear() wipes every key, including the cached site details, settings and region. apply
        // updates the in-memory values at once, so the landing screen already reads an empty
        // store.
        PreferenceHelper.defaultPrefs(activity).edit().clear().apply()
        // The integer resource is compared with AppType.Block.ordinal, so its value must follow
        // the enum's declaration order.
        val landing = if (activity.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            BlockLandingActivity::class.java
        } else {
            LandingActivity::class.java
        }
        val intent = Intent(activity, landing)
        // NEW_TASK with CLEAR_TASK ends every activity in the task, the current one included, so
        // back can't return to a signed-in screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        // Called right after startActivity so the back-style animation applies to this switch.
        activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    // --- home ---

    /**
     * True when a session name is short enough for its booking status to sit beside it on one
     * line; longer names put the status on two lines.
     */
    fun String.isStatusOneLineOrNot(): Boolean = trim().length <= 22

    /**
     * A short message in a coloured box near the top of the screen (yOffset px down), e.g. the
     * result of a check-in.
     */
    fun showColorToastCheckIn(activity: Activity, message: String, @androidx.annotation.ColorRes colorRes: Int, yOffset: Int) {
        val toast = android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG)
        // An x offset of 0 keeps the toast centred, and yOffset is measured from the top edge.
        toast.setGravity(android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL, 0, yOffset)
        // For text toasts on newer Android versions view is null, so the ?. chain skips the tint
        // and a plain toast shows.
        @Suppress("DEPRECATION")
        toast.view?.background?.setTint(androidx.core.content.ContextCompat.getColor(activity, colorRes))
        toast.show()
    }

    /**
     * A short message in a coloured box near the top of the screen (yOffset px down), e.g. the
     * result of a booking action shown when the My bookings tab reloads.
     */
    fun showColorToast(context: Context, message: String, @androidx.annotation.ColorRes colorRes: Int, yOffset: Int) {
        // Works like showColorToastCheckIn but takes any Context, for callers that have no
        // Activity at hand.
        val toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG)
        toast.setGravity(android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL, 0, yOffset)
        @Suppress("DEPRECATION")
        toast.view?.background?.setTint(androidx.core.content.ContextCompat.getColor(context, colorRes))
        toast.show()
    }

    // --- My bookings: the booked sessions in the device calendar ---

    /** Marks the events the app writes into the device calendar, so a sync removes only its own. */
    private const val CALENDAR_APP_PACKAGE = "com.solvilin.client"

    /**
     * Needs a non-null context and a granted WRITE_CALENDAR runtime permission. It only checks and
     * never asks.
     */
    private fun canWriteCalendar(context: Context?): Boolean = context != null &&
        androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) ==
        android.content.pm.PackageManager.PERMISSION_GRANTED

    /** Midnight starting the day of [date] (device time zone), in ms. */
    private fun dayStart(date: java.util.Date): Long = java.util.Calendar.getInstance().apply {
        // The time fields are zeroed after time is set, so only the date part of date remains.
        time = date
        set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
        set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Removes the events the app wrote into the device calendar that start on the days from
     * [startDate]'s through [endDate]'s (whole days, device time zone). Without the calendar
     * permission nothing is removed.
     */
    fun removeAllEvents(startDate: java.util.Date, endDate: java.util.Date, contentResolver: android.content.ContentResolver) {
        // The permission is checked on the application context; without it the method returns
        // before touching the calendar.
        if (!canWriteCalendar(OFSApplication.context)) return
        val from = dayStart(startDate)
        // from is an inclusive bound and to an exclusive one (DTSTART < to). Both are midnights
        // from dayStart, so an event's time of day never decides whether its day falls in the
        // range.
        val to = dayStart(DateHelper.add(endDate, 0, 0, 1, 0, 0, 0))
        try {
            // Only rows whose CUSTOM_APP_PACKAGE equals CALENDAR_APP_PACKAGE match, so events the
            // member created are left alone. The millisecond bounds are passed as strings through
            // toString.
            val removed = contentResolver.delete(
                android.provider.CalendarContract.Events.CONTENT_URI,
                "${android.provider.CalendarContract.Events.CUSTOM_APP_PACKAGE} = ? AND " +
                    "${android.provider.CalendarContract.Events.DTSTART} >= ? AND ${android.provider.CalendarContract.Events.DTSTART} < ?",
                arrayOf(CALENDAR_APP_PACKAGE, from.toString(), to.toString())
            )
            // delete returns the number of removed rows, which is logged.
            LogEx.d(TAG, "calendar events removed: $removed")
        } catch (e: Exception) {
            // A provider failure is logged and swallowed, so the caller is not told.
            LogEx.e(TAG, "calendar events not removed", e)
        }
    }

    /**
     * Writes the My bookings tab's booked sessions (its calEvents) into the device calendar: name,
     * place and time (sessionDate with startTime / endTime in the session's time zone). Without the
     * calendar permission it asks for it and writes nothing.
     */
    fun updateDashboardCalEvents(fragment: com.solvilin.client.view.fragment.MyBookingsFragment) {
        // A detached fragment has no activity, and nothing is written then.
        val activity = fragment.activity ?: return
        if (!canWriteCalendar(activity)) {
            // The request is posted to the UI thread, so this method may run off it. Nothing
            // retries here, so after the grant nothing is written until this method is called
            // again.
            activity.runOnUiThread { com.solvilin.client.extensions.requestPermissionForWriteCalendar(activity) }
            return
        }
        // One calendar id is looked up before the loop and used for every booking.
        val calendarID = activity.calendarID()
        for (booking in fragment.calEvents) {
            try {
                // A new formatter is made per booking, since each booking may set its own time
                // zone on it.
                val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                // With timezone "UTC", "<date> 09:00:00" is read as 9:00 UTC. An empty id keeps
                // the device zone, and an unknown id falls back to GMT, as TimeZone.getTimeZone
                // does.
                if (booking.timezone.isNotEmpty()) format.timeZone = java.util.TimeZone.getTimeZone(booking.timezone)
                // startTime must be 24-hour HH:mm:ss; if parse fails it throws and this booking
                // goes to the catch.
                val start = format.parse("${booking.sessionDate} ${booking.startTime}")!!.time
                val end = format.parse("${booking.sessionDate} ${booking.endTime}")?.time ?: start
                val values = android.content.ContentValues().apply {
                    put(android.provider.CalendarContract.Events.CALENDAR_ID, calendarID)
                    put(android.provider.CalendarContract.Events.TITLE, booking.sessionName.trim())
                    // Empty parts are dropped before joining with a bullet. siteName "Main" with
                    // roomName "" gives "Main", and both filled give "Main • Room 2".
                    put(android.provider.CalendarContract.Events.EVENT_LOCATION,
                        listOf(booking.siteName, booking.roomName).filter { it.isNotEmpty() }.joinToString(" \u2022 "))
                    put(android.provider.CalendarContract.Events.DTSTART, start)
                    put(android.provider.CalendarContract.Events.DTEND, end)
                    // The calendar provider needs EVENT_TIMEZONE on insert, so the device zone is
                    // used when the booking has none.
                    put(android.provider.CalendarContract.Events.EVENT_TIMEZONE, booking.timezone.ifEmpty { java.util.TimeZone.getDefault().id })
                    // This is the tag that removeAllEvents matches on.
                    put(android.provider.CalendarContract.Events.CUSTOM_APP_PACKAGE, CALENDAR_APP_PACKAGE)
                }
                activity.contentResolver.insert(android.provider.CalendarContract.Events.CONTENT_URI, values)
            } catch (e: Exception) {
                // A failure on one booking is logged with its bookingID, and the loop goes on to
                // the next.
                LogEx.e(TAG, "calendar event not written for ${booking.bookingID}", e)
            }
        }
    }

    /**
     * Shows why a screen opened from a link (a push, a banner) can't show what it links to; OK
     * closes that screen.
     */
    fun deepLinkErrorDialog(activity: Activity?, message: String?) {
        if (activity == null || activity.isFinishing) return
        // A null message shows an empty message area instead of failing.
        AlertDialog.Builder(activity)
            .setMessage(message ?: "")
            .setCancelable(false)
            .setPositiveButton(activity.getString(android.R.string.ok)) { dialog, _ ->
                dialog.dismiss()
                // finish runs after dismiss and closes the screen whose link could not be shown.
                activity.finish()
            }
            .show()
    }
}

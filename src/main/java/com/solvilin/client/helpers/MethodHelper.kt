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

    private const val TAG = "MethodHelper"

    /**
     * True when the device has a connected network. Uses the application context, so it also
     * works from view models; without a context (before OFSApplication.onCreate) it is false.
     */
    @Suppress("DEPRECATION")
    fun isConnectingToInternet(): Boolean {
        val connectivityManager =
            OFSApplication.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /** True when the value is null. */
    fun isNull(value: Any?): Boolean = value == null

    /** dp in pixels at the context's density (fractional; callers truncate with toInt()). */
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density

    /** Width of the device screen in pixels. */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * The site details cached by SiteDetailsViewModel under "siteDetailsResponse", or null when
     * none were saved yet.
     */
    fun getSiteDetailsInfo(): SiteDetailsInfo? {
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val json = prefs.getString("siteDetailsResponse", null)
        if (json.isNullOrEmpty()) return null
        return try {
            Gson().fromJson(json, SiteDetailsInfo::class.java)
        } catch (e: Exception) {
            LogEx.e(TAG, "siteDetailsResponse does not parse", e)
            null
        }
    }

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
        if (!activity.resources.getBoolean(R.bool.profilePhoto)) return false
        val prefs = PreferenceHelper.defaultPrefs(activity)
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
        return image.isEmpty() || image.contains("/image/no_image.jpg")
    }

    /**
     * True when the block filter selection holds any chosen value: a non-empty list, map or text,
     * or a true flag. [screenType] names the block tab that reported the selection.
     */
    fun isFiltersApplied(userSelectedFilters: HashMap<String, Any>, screenType: String): Boolean {
        LogEx.d(TAG, "isFiltersApplied $screenType $userSelectedFilters")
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
        if (activity == null || activity.isFinishing) return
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
        PreferenceHelper.defaultPrefs(activity).edit().clear().apply()
        val landing = if (activity.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            BlockLandingActivity::class.java
        } else {
            LandingActivity::class.java
        }
        val intent = Intent(activity, landing)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

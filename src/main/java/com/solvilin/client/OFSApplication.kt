/*
 * Sets up process-wide services at app start: it publishes the application context and instance
 * through the companion, builds the AppComponent, loads ThreeTen time zone data, and registers
 * OneSignal handlers that save deep-link values to shared preferences before opening an activity.
 * The pushType and launchURL fields persist between notification openings, and Instabug starts
 * only when a resource flag allows it.
 */
package com.solvilin.client

import android.app.Application
import android.content.Context
import android.content.Intent
import com.instabug.bug.BugReporting
import com.instabug.library.Instabug
import com.instabug.library.invocation.InstabugInvocationEvent
import com.jakewharton.threetenabp.AndroidThreeTen
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.infinitecycle.di.AppComponent
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.SplashActivity
import com.onesignal.OneSignal

class OFSApplication : Application() {

    // region - Variable
    companion object {
        /**
         * Renames the JVM getter so it does not clash with the explicit getContext() below; Java
         * callers get the same value from context() and getContext().
         */
        @get:JvmName("context")
        var context: Context? = null
            private set
        fun getContext(): Context? = context
        lateinit var instance: OFSApplication
            private set
    }

    lateinit var appComponent: AppComponent
        private set
    private var launchURL: String = ""
    private var pushType: String = ""
    // endregion

    // region - Override Methods
    override fun onCreate() {
        super.onCreate()

        // Assigned first because the OneSignal handlers and AndroidThreeTen.init below read this
        // companion value.
        context = applicationContext
        instance = this

        appComponent = AppComponent(this)
        // Loads time zone rules, which ThreeTen calls such as ZoneId.systemDefault() need before
        // they run.
        AndroidThreeTen.init(context)

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(resources.getString(R.string.oneSignalAppID))

        OneSignal.setInAppMessageClickHandler { action ->
            LogEx.d("InAppMessageClick", "InAppMessageClick")
            val sharedPreferences = PreferenceHelper.defaultPrefs(context)

            // Comparing with true treats a missing or null preference as logged out, so no
            // activity opens.
            if (PreferenceHelper.get(sharedPreferences, "userLoggedIn", false) == true) {
                PreferenceHelper.set(sharedPreferences, "inAppMessageClick", true)
                PreferenceHelper.set(sharedPreferences, "pushNotificationDeepLink", action.clickName)

                val notifyIntent = Intent(context, BottomMenuTabsActivity::class.java)
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.resources?.getString(R.string.tabHome).also { screenName ->
                    notifyIntent.putExtra("reload_screen", screenName)
                }
                context?.startActivity(notifyIntent)
            }
        }

        OneSignal.setNotificationOpenedHandler {

            LogEx.d("NotificationOpen", "NotificationOpen")

            // Both checks guard getString, which throws when the key is missing; without pushType
            // the earlier field value stays.
            if (!MethodHelper.isNull(it.notification.additionalData) && it.notification.additionalData.has("pushType")) {
                pushType = it.notification.additionalData.getString("pushType")
                PreferenceHelper.set(PreferenceHelper.defaultPrefs(context), "pushNotificationDeepLink", pushType)
            }

            if (!MethodHelper.isNull(it.notification.launchURL)) {
                launchURL = it.notification.launchURL
            } else {
                launchURL = ""
            }

            // Opens SplashActivity in every case except one: an empty pushType with a non-empty
            // launchURL starts nothing here.
            if (pushType.isNotEmpty() && launchURL.isNotEmpty()
                    || pushType.isNotEmpty() && launchURL.isEmpty()
                    || pushType.isEmpty() && launchURL.isEmpty()) {
                val notifyIntent = Intent(context, SplashActivity::class.java)
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(notifyIntent)
            }
        }

        // Instabug is built only when this boolean resource is true, and shaking the device
        // invokes it.
        if (resources.getBoolean(R.bool.instaBug)) {
            val instaBug = resources.getString(R.string.instaBugToken)
            Instabug.Builder(this, instaBug).setInvocationEvents(InstabugInvocationEvent.SHAKE).build()
            BugReporting.setReportTypes(0, 1)
        }
    }

    // endregion
}

/*
 * Sends analytics events to Firebase Analytics from an Activity. Each method builds a fresh Bundle
 * of parameters and logs it under a fixed event name. All methods except logSiteEvent read the
 * stored site name from the default preferences on every call and attach it as event_dimension1;
 * the package, session and banner variants also add one extra value as event_dimension2.
 * logPurchaseEvent instead logs ecommerce_purchase with a one-element item list. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.solvilin.client.helpers

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.solvilin.client.helpers.PreferenceHelper.get
import java.util.ArrayList

object GTMLogger {
    /**
     * Logs user_event with only category, action and label; unlike the other methods it never
     * looks up or attaches the site name.
     */
    fun logSiteEvent(
        activity: Activity, category: String, action: String,
        label: String
    ) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val event = Bundle()
        event.putString("event_category", category)
        event.putString("event_action", action)
        event.putString("event_label", label)

        firebaseAnalytics.logEvent("user_event", event)
    }


    fun logEvent(
        activity: Activity, category: String, action: String,
        label: String
    ) {

        val prefs = PreferenceHelper.defaultPrefs(activity)
        // Read under the same siteName key that IntentsConstants.SITE_NAME holds, through the get
        // operator imported from PreferenceHelper; the String? type allows a null result, which is
        // put into the bundle as is.
        val siteName: String? = prefs["siteName"]

        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val event = Bundle()
        event.putString("event_category", category)
        event.putString("event_action", action)
        event.putString("event_label", label)
        event.putString("event_dimension1", siteName)
        firebaseAnalytics.logEvent("user_event", event)
    }

    fun logPackageEvent(
        activity: Activity, category: String, action: String,
        label: String, packageType: String
    ) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val siteName: String? = prefs["siteName"]
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val event = Bundle()
        event.putString("event_category", category)
        event.putString("event_action", action)
        event.putString("event_label", label)
        event.putString("event_dimension1", siteName)
        // packageType fills event_dimension2, the same key that logSessionEvent and logBannerEvent
        // fill with their own values, so what that key means depends on which method sent the
        // event.
        event.putString("event_dimension2", packageType)
        firebaseAnalytics.logEvent("user_event", event)
    }

    fun logSessionEvent(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        sessionDate: String
    ) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val siteName: String? = prefs["siteName"]
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val event = Bundle()
        event.putString("event_category", category)
        event.putString("event_action", action)
        event.putString("event_label", label)
        event.putString("event_dimension1", siteName)
        event.putString("event_dimension2", sessionDate)
        firebaseAnalytics.logEvent("user_event", event)
    }

    fun logBannerEvent(
        activity: Activity,
        category: String,
        action: String,
        label: String,
        bannerType: String
    ) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val siteName: String? = prefs["siteName"]
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        val event = Bundle()
        event.putString("event_category", category)
        event.putString("event_action", action)
        event.putString("event_label", label)
        event.putString("event_dimension1", siteName)
        event.putString("event_dimension2", bannerType)
        firebaseAnalytics.logEvent("user_event", event)
    }

    fun logPurchaseEvent(
        activity: Activity,
        itemName: String,
        itemCategory: String,
        itemCurrency: String,
        itemPrice: Double,
        itemFinalPrice: Double,
        checkoutID: String
    ) {
        val prefs = PreferenceHelper.defaultPrefs(activity)
        val siteName: String? = prefs["siteName"]

        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)

        // Describes the single purchased item: price is the per-item itemPrice, quantity is fixed
        // at 1 and currency is written as USD.
        val bundleMain = Bundle()
        bundleMain.putString(  "item_name", itemName)
        bundleMain.putString(  "item_category", itemCategory)
        bundleMain.putDouble("price", itemPrice)
        bundleMain.putString("currency", "USD")
        bundleMain.putString("event_dimension1", siteName)
        bundleMain.putLong("quantity", 1)

        // The item bundle goes into a java.util.ArrayList, which is Serializable, so it can be
        // stored under items with putSerializable.
        val itemsList = ArrayList<Bundle>()
        itemsList.add(bundleMain)

        val event = Bundle()
        event.putSerializable("items", itemsList)
        event.putString("item_list", itemCategory)
        event.putString("transaction_id", checkoutID)
        // value carries itemFinalPrice rather than itemPrice, so an item priced 50.0 and bought
        // for 40.0 reports price 50.0 inside items and value 40.0 at the top level.
        event.putDouble("value", itemFinalPrice)
        event.putString("event_dimension1", siteName)
        event.putString("currency", "USD")

        firebaseAnalytics.logEvent(
            "ecommerce_purchase",
            event
        )
    }


}

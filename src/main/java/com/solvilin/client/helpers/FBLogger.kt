/*
 * Sends two kinds of Facebook app events. Each method first checks whether the SDK is initialised
 * and, if it is not, writes a debug line and returns without using the context, so callers need no
 * check of their own.
 */
package com.solvilin.client.helpers

import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.solvilin.client.extensions.LogEx
import java.math.BigDecimal
import java.util.Currency

/**
 * Facebook app events (facebook-core's AppEventsLogger): purchases and viewed content. While the
 * Facebook SDK is not initialised (as here) the event is only logged.
 */
object FBLogger {

    private const val TAG = "FBLogger"

    /** A purchase of amount (in the site's currency, "currencyCode") of contentType named name. */
    fun purchased(context: Context, amount: BigDecimal, name: String, contentType: String) {
        if (!FacebookSdk.isInitialized()) {
            LogEx.d(TAG, "purchased $contentType $name $amount")
            return
        }
        // A missing "currencyCode" preference falls back to USD. Currency.getInstance throws
        // IllegalArgumentException for a code that is not an ISO 4217 code.
        val code = PreferenceHelper.defaultPrefs(context).getString("currencyCode", null) ?: "USD"
        // A new AppEventsLogger is made on each call. The content name and type go into the
        // event's parameters beside the amount and currency.
        AppEventsLogger.newLogger(context).logPurchase(amount, Currency.getInstance(code), Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CONTENT, name)
            putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType)
        })
    }

    /** Content titled title was viewed. */
    fun viewContent(context: Context, title: String) {
        // As in purchased, nothing is sent until the SDK is initialised.
        if (!FacebookSdk.isInitialized()) {
            LogEx.d(TAG, "viewed $title")
            return
        }
        AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, Bundle().apply {
            putString(AppEventsConstants.EVENT_PARAM_CONTENT, title)
        })
    }
}

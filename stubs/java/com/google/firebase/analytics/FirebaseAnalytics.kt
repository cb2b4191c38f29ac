// Stand-in for Firebase Analytics (not served by the registry): events go to no service; each is
// logged and kept in memory (the last ones first dropped past 500) so a run can read what the app
// reported.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** One logged event: its name and its parameters. */
    data class Event(val name: String, val params: Map<String, Any?>)

    /**
     * Every name is kept here, while Firebase Analytics drops an event whose name is over 40
     * characters or holds anything but letters, digits and underscores.
     */
    fun logEvent(name: String, params: Bundle?) {
        val values = linkedMapOf<String, Any?>()
        params?.keySet()?.forEach { key ->
            @Suppress("DEPRECATION")
            values[key] = params.get(key)
        }
        synchronized(events) {
            events.add(Event(name, values))
            if (events.size > MAX_EVENTS) events.removeAt(0)
        }
        Log.d(TAG, "$name $values")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private const val MAX_EVENTS = 500
        private val instance = FirebaseAnalytics()

        /** The events logged so far, oldest first. */
        val events: MutableList<Event> = ArrayList()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

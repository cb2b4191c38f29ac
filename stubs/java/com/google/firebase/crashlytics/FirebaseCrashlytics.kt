// Stand-in for Firebase Crashlytics (not served by the registry): it sends no reports, it only
// logs and keeps the user id that the app gives it.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    /** The id set by the last setUserId call; null until then. */
    var userId: String? = null
        private set

    fun setUserId(identifier: String) {
        userId = identifier
        Log.d(TAG, "user id $identifier")
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

// Stand-in for the Instabug SDK (not served by the registry): it reports nothing, it only logs
// and keeps the user and attributes that the app gives it.
package com.instabug.library

import android.app.Application
import android.util.Log
import com.instabug.library.invocation.InstabugInvocationEvent

object Instabug {
    private const val TAG = "Instabug"
    var token: String? = null
        private set
    val userAttributes = mutableMapOf<String, String>()

    class Builder(private val application: Application, private val token: String) {
        private var events: Array<out InstabugInvocationEvent> = emptyArray()
        fun setInvocationEvents(vararg events: InstabugInvocationEvent): Builder = apply { this.events = events }
        fun build() {
            Instabug.token = token
            Log.d(TAG, "started for ${application.packageName}, invoked by ${events.joinToString()}")
        }
    }

    /**
     * Name and email are only logged and not kept, while Instabug attaches them to the reports
     * that follow.
     */
    @JvmStatic fun identifyUser(name: String?, email: String?) { Log.d(TAG, "user $name <$email>") }
    @JvmStatic fun setUserAttribute(key: String, value: String) { userAttributes[key] = value }
    @JvmStatic fun removeUserAttribute(key: String) { userAttributes.remove(key) }
}

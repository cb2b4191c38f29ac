/*
 * Forwards debug, info and error messages to android.util.Log under the given tag. A null message
 * is logged as the text "null", because toString is called on the nullable value.
 */
package com.solvilin.client.extensions

import android.util.Log

/** The app's log: Android's Log under the caller's tag. */
object LogEx {
    fun d(tag: String?, message: String?) { Log.d(tag, message.toString()) }
    fun i(tag: String?, message: String?) { Log.i(tag, message.toString()) }
    fun e(tag: String?, message: String?, throwable: Throwable? = null) { Log.e(tag, message.toString(), throwable) }
}

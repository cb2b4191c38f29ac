/*
 * Wraps the app's default SharedPreferences in one accessor plus typed set and get operators. Each
 * is offered both as a call on the object and as an extension on SharedPreferences. set picks the
 * editor method from the value's runtime type and commits with apply. get picks the getter from
 * the reified type argument, so the caller's type parameter, not the stored value, decides how the
 * key is read.
 */
package com.solvilin.client.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.reflect.typeOf

/**
 * The app's settings store: the default shared preferences, read and written by key.
 */
object PreferenceHelper {

    fun defaultPrefs(context: Context?): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    /** The same store, as an extension: context.defaultPrefs(). */
    @JvmName("defaultPrefsOf")
    fun Context?.defaultPrefs(): SharedPreferences = defaultPrefs(this)

    /** Stores a String, Int, Boolean, Float or Long; null removes the key. */
    operator fun set(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            // Because null removes, prefs["k"] = null clears a key instead of storing anything.
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        // One apply per call: memory is updated at once and the disk write happens in the
        // background.
        editor.apply()
    }

    /**
     * The JVM names setOn and getOn keep these extension forms from clashing with the object-level
     * set and get, which have the same Java signature.
     */
    @JvmName("setOn")
    operator fun SharedPreferences.set(key: String, value: Any?) = set(this, key, value)

    /**
     * Defaults for a missing key differ by type. With no defaultValue, an Int, Float or Long reads
     * -1, a Boolean reads false and a String reads null, so get<Int>(prefs, "count") on an empty
     * store gives -1.
     */
    inline operator fun <reified T> get(prefs: SharedPreferences, key: String, defaultValue: T? = null): T? =
        when (typeOf<T>().classifier) {
            // The type must match how the key was stored: SharedPreferences throws
            // ClassCastException, for example, for get<Int> on a key saved as a String.
            String::class -> prefs.getString(key, defaultValue as? String) as T?
            Int::class -> prefs.getInt(key, defaultValue as? Int ?: -1) as T?
            Boolean::class -> prefs.getBoolean(key, defaultValue as? Boolean ?: false) as T?
            Float::class -> prefs.getFloat(key, defaultValue as? Float ?: -1f) as T?
            Long::class -> prefs.getLong(key, defaultValue as? Long ?: -1) as T?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }

    @JvmName("getOn")
    inline operator fun <reified T> SharedPreferences.get(key: String, defaultValue: T? = null): T? =
        get(this, key, defaultValue)

    /** The stored value of key on these preferences, as get does (for `with(PreferenceHelper) { prefs.getValue<T>(key) }`). */
    inline fun <reified T> SharedPreferences.getValue(key: String, defaultValue: T? = null): T? =
        get(this, key, defaultValue)
}

/*
 * Holds app colors as hex strings, each read once from the default shared preferences when the
 * object is first accessed, with fixed fallbacks when a key is absent.
 */
package com.solvilin.client.extensions

import android.content.SharedPreferences
import com.solvilin.client.OFSApplication
import com.solvilin.client.helpers.PreferenceHelper

object ColorHelper

{
    init{
        println("ColorHelper class invoked.")
    }
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)

    var backgroundColor= prefs.getString("backgroundColor","#FFFFFF") ?: "#FFFFFF"

    var primaryColor= prefs.getString("primaryColor","#543B9B") ?: "#543B9B"
        // Renaming the getter keeps its JVM name from clashing with the explicit getPrimaryColor
        // function, which returns the same value.
        @JvmName("primaryColor") get

    fun getPrimaryColor(): String = primaryColor

    var primaryTextColor= prefs.getString("primaryTextColor","#FFFFFF") ?: "#FFFFFF"

    var secondaryColor= prefs.getString("secondaryColor","#6152C9") ?: "#6152C9"
        @JvmName("secondaryColor") get

    fun getSecondaryColor(): String = secondaryColor

    var secondaryTextColor= prefs.getString("secondaryTextColor","#FFFFFF") ?: "#FFFFFF"



}

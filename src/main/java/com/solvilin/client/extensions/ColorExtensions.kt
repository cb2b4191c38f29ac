/*
 * Sets an activity window's status and navigation bar colors from a theme choice stored as an
 * integer resource, deferring to the device night mode when that choice is system. The status bar
 * gets either a fixed color resource or the hex primary color held by ColorHelper. darkenColor
 * scales a packed color's red, green and blue channels.
 */
package com.solvilin.client.extensions

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.Window
import androidx.core.content.ContextCompat
import com.solvilin.client.OFSApplication
import com.solvilin.client.R

/**Status & Navigation bar colors.*/

/**same as by default*/
fun statusBarColor(context: Activity, window: Window) {
    // A missing application context yields 0, so the light branch runs; any value other than 0, 1
    // or 2 leaves both bars untouched.
    when (OFSApplication.context?.resources?.getInteger(R.integer.isDarkLightTheme) ?: 0) {
        /** 0 - Light theme        */
        /** 1 - Dark theme    */
        /** 2 - System theme    */
        0 -> {
            // Only the status bar is set, so the navigation bar keeps its current color.
            window.statusBarColor = ContextCompat.getColor(context, R.color.white)
        }
        1 -> {
            window.statusBarColor = ContextCompat.getColor(context, R.color.bgColor1)
            window.navigationBarColor = ContextCompat.getColor(context, R.color.bgColor1)
        }
        2 -> {
            // Masking keeps just the night bits; UI_MODE_NIGHT_UNDEFINED matches neither branch
            // and changes nothing.
            when (context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    window.statusBarColor = ContextCompat.getColor(context, R.color.white)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    window.statusBarColor = ContextCompat.getColor(context, R.color.bgColor1)
                    window.navigationBarColor = ContextCompat.getColor(context, R.color.bgColor1)
                }
            }
        }
    }

}

/** different color than default */
fun statusBarColored(context: Activity, window: Window) {
    when (OFSApplication.context?.resources?.getInteger(R.integer.isDarkLightTheme) ?: 0) {
        /** 0 - Light theme        */
        /** 1 - Dark theme    */
        /** 2 - System theme    */
        0 -> {
            // Color.parseColor throws IllegalArgumentException when the stored primary color
            // string is not a recognized color.
            window.statusBarColor = (Color.parseColor(ColorHelper.primaryColor))
        }
        1 -> {
            window.statusBarColor = (Color.parseColor(ColorHelper.primaryColor))
            window.navigationBarColor = ContextCompat.getColor(context, R.color.bgColor1)
        }
        2 -> {
            when (context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    window.statusBarColor = Color.parseColor(ColorHelper.primaryColor)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    window.statusBarColor = Color.parseColor(ColorHelper.primaryColor)
                    window.navigationBarColor = ContextCompat.getColor(context, R.color.bgColor1)
                }
            }
        }
    }
}

/**
 * Multiplies each channel by the factor and keeps the original alpha; for 0xFF804020 and 0.5 the
 * channels become 64, 32 and 16.
 */
fun darkenColor(color: Int, alpha: Float): Int {
    var a = Color.alpha(color)
    val r: Int = Math.round(Color.red(color) * alpha)
    val g: Int = Math.round(Color.green(color) * alpha)
    val b: Int = Math.round(Color.blue(color) * alpha)
    // The min caps factors above 1, so red 200 times 1.5 gives 300, stored as 255.
    return Color.argb(a,Math.min(r, 255),Math.min(g, 255),Math.min(b, 255))
}

/*
 * Loads the app's bundled fonts by resource id. Each face has a getter plus a @JvmName ...Of form
 * for Java, and all of them go through fontOrDefault, so no caller has to handle a missing font.
 */
package com.solvilin.client.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.solvilin.client.R

/**
 * The app's typefaces (res/font). A font that can't be loaded gives the default typeface, so text
 * still shows.
 */

private fun Context.fontOrDefault(@FontRes fontRes: Int): Typeface =
    try {
        // getFont can return null as well as throw. The catch turns a missing resource into null,
        // and the elvis after the try turns either null into Typeface.DEFAULT.
        ResourcesCompat.getFont(this, fontRes)
    } catch (e: Resources.NotFoundException) {
        // The entry name, such as averta_regular, shows in the log which font failed.
        LogEx.e("FontExtensions", "font ${resources.getResourceEntryName(fontRes)} not loaded", e)
        null
    } ?: Typeface.DEFAULT

fun Context.getAvertaRegularFont(): Typeface = fontOrDefault(R.font.averta_regular)

@JvmName("getAvertaRegularFontOf")
fun getAvertaRegularFont(context: Context): Typeface = context.getAvertaRegularFont()

fun Context.getAvertaSemiBoldFont(): Typeface = fontOrDefault(R.font.averta_semibold)

@JvmName("getAvertaSemiBoldFontOf")
fun getAvertaSemiBoldFont(context: Context): Typeface = context.getAvertaSemiBoldFont()

fun Context.getCircularStdBold(): Typeface = fontOrDefault(R.font.circular_std_bold)

@JvmName("getCircularStdBoldOf")
fun getCircularStdBold(context: Context): Typeface = context.getCircularStdBold()

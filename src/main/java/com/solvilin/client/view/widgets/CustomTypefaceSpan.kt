/*
 * Applies one fixed Typeface to spanned text for both drawing and measuring, so the measured width
 * matches what is drawn. The family string is only passed on to TypefaceSpan.
 */
package com.solvilin.client.view.widgets

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A span that draws its text in the given typeface (a font loaded from the app, not a family name).
 */
class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = applyCustomTypeFace(ds, newType)

    override fun updateMeasureState(paint: TextPaint) = applyCustomTypeFace(paint, newType)

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        // Keep the bold or italic the text already asked for, faking what the font lacks.
        val oldStyle = paint.typeface?.style ?: 0
        // These are the style bits the text asked for that the new font lacks. For example, an old
        // BOLD_ITALIC style with an ITALIC font leaves only BOLD to fake.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) paint.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) paint.textSkewX = -0.25f
        paint.typeface = tf
    }
}

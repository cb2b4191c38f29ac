/*
 * Gives a view a background built in code from GradientDrawable: an oval or a rectangle filled
 * with one colour, with a stroke or rounded corners where asked. Each style has an extension that
 * builds and assigns the drawable, and a @JvmName ...Of function for Java that forwards to it.
 * Every call assigns a new GradientDrawable, so recolouring one view never changes another view's
 * background, and a second call replaces the first.
 */
package com.solvilin.client.extensions

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt

/**
 * Backgrounds drawn in code: circles and rounded rectangles, filled or with a border. Sizes are in
 * pixels; each call gives the view a new drawable of its own.
 */

/** A filled circle (an oval filling the view) of [color]. */
fun View.setCircleContainedDrawable(@ColorInt color: Int) {
    // OVAL fills the view's bounds, so it is a circle only on a square view. A wider view gets an
    // ellipse.
    background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }
}

/**
 * This is the Java form, taking the view as its first parameter.
 */
@JvmName("setCircleContainedDrawableOf")
fun setCircleContainedDrawable(view: View, @ColorInt color: Int) = view.setCircleContainedDrawable(color)

/** A circle of [bgColour] with a [borderSize] px border of [borderColour]. */
fun View.setCircleOutlinedDrawable(borderSize: Int, @ColorInt borderColour: Int, @ColorInt bgColour: Int) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(bgColour)
        // The stroke width is in pixels and is not scaled, so a dp size must be converted by the
        // caller.
        setStroke(borderSize, borderColour)
    }
}

@JvmName("setCircleOutlinedDrawableOf")
fun setCircleOutlinedDrawable(view: View, borderSize: Int, @ColorInt borderColour: Int, @ColorInt bgColour: Int) =
    view.setCircleOutlinedDrawable(borderSize, borderColour, bgColour)

/** A rectangle of [color] with corners of radius [corners] px. */
fun View.setRectangleContainedDrawable(@ColorInt color: Int, corners: Float) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // The radius is in pixels and is clamped to half the shorter side. For example, 100f on a
        // view 40 px tall gives fully round 20 px ends.
        cornerRadius = corners
        setColor(color)
    }
}

@JvmName("setRectangleContainedDrawableOf")
fun setRectangleContainedDrawable(view: View, @ColorInt color: Int, corners: Float) =
    view.setRectangleContainedDrawable(color, corners)

/** A rectangle of [bgColour], corners of radius [corners] px, and a [borderSize] px border of [borderColour]. */
fun View.setRectangleOutlinedDrawable(
    borderSize: Int,
    @ColorInt borderColour: Int,
    @ColorInt bgColour: Int,
    corners: Float
) {
    // The fill, stroke and corner radius share one drawable, so the border follows the same
    // rounded outline as the fill.
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = corners
        setColor(bgColour)
        setStroke(borderSize, borderColour)
    }
}

@JvmName("setRectangleOutlinedDrawableOf")
fun setRectangleOutlinedDrawable(
    view: View,
    borderSize: Int,
    @ColorInt borderColour: Int,
    @ColorInt bgColour: Int,
    corners: Float
) = view.setRectangleOutlinedDrawable(borderSize, borderColour, bgColour, corners)

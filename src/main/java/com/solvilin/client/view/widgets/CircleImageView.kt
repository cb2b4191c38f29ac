/*
 * Draws the image through a circular clip centered in the padded content box. onSizeChanged
 * rebuilds the circle path each time the size changes, and onDraw wraps the normal image drawing
 * in a clip to that path. CENTER_CROP fills the box, so the circle has no empty edges.
 */
package com.solvilin.client.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that shows its picture cropped to the largest circle that fits its bounds
 * (profile photos, instructor pictures).
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset first so that a resize replaces the old circle instead of adding a second one.
        // Example: a 200×100 view with 10 px padding on each side gives a 180×80 box, so the
        // radius is 40, centered at (100, 50).
        clipPath.reset()
        val contentWidth = (w - paddingLeft - paddingRight).toFloat()
        val contentHeight = (h - paddingTop - paddingBottom).toFloat()
        val radius = minOf(contentWidth, contentHeight) / 2f
        clipPath.addCircle(
            paddingLeft + contentWidth / 2f,
            paddingTop + contentHeight / 2f,
            radius,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Before the first size pass the path is still empty, so the image draws unclipped.
        if (clipPath.isEmpty) {
            super.onDraw(canvas)
            return
        }
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}

/*
 * Overrides measuring so the video view takes exactly the size its parent's measure specs allow,
 * ignoring the video's own dimensions. The picture is stretched to that box.
 */
package com.solvilin.client.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

/**
 * A VideoView that fills the space its parent gives it instead of keeping the video's aspect
 * ratio, so the landing video covers the whole screen behind the buttons.
 */
class FullScreenVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and the suggested
        // minimum only for UNSPECIFIED.
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}

/*
 * Gates performClick by SystemClock.elapsedRealtime, which keeps counting through deep sleep and
 * ignores wall-clock changes.
 */
package com.solvilin.client.view.widgets

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through and ignores the ones that follow within a second,
 * so a double tap on a booking button sends one request.
 */
abstract class SingleClickListener(private val intervalMs: Long = 1000L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun performClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // A value of 0 means no click has passed yet. Ignored clicks don't move lastClickTime, so
        // taps at 5000, 5600 and 6100 ms let through the first and the third.
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return
        lastClickTime = now
        performClick(v)
    }
}

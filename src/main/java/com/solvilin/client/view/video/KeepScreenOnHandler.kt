/*
 * Sets FLAG_KEEP_SCREEN_ON on the window at construction and then follows the player view's attach
 * state.
 */
package com.solvilin.client.view.video

import android.view.Window
import android.view.WindowManager
import com.jwplayer.pub.view.JWPlayerView

/**
 * Keeps the screen on while a JW Player view is on the window, and lets it sleep again once the
 * view is taken off (the screen is left).
 */
class KeepScreenOnHandler(playerView: JWPlayerView, private val window: Window) {

    /**
     * The flag is added at once, because a view that is already attached gets no attach callback.
     */
    init {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerView.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: android.view.View) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            override fun onViewDetachedFromWindow(view: android.view.View) {
                // Detaching clears the window-wide flag; a reattach adds it back.
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        })
    }
}

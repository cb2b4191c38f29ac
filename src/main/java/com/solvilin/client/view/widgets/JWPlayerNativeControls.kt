/*
 * Draws a centered play/pause button over a JW Player view and keeps its icon in step with the
 * player. setJWView registers the controls as PLAY and PAUSE listeners, and each event refreshes
 * the icon and is forwarded to the hosting activity chosen by controlsType.
 * unSubscribeFromJWEvents must run before the screen goes away so the player stops calling back.
 * Taps go through toggle, which pauses or plays the attached player.
 */
package com.solvilin.client.view.widgets

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.view.activity.ShowLiveSessionActivity
import com.solvilin.client.view.activity.block.BlockVideoActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity

/**
 * The app's own controls over a JW Player view (the player's built-in ones are hidden): a
 * play / pause button in the middle. controlsType tells the screen it sits on (0 Block video,
 * 1 live session, 2 content detail); a live stream (1) has nothing to pause, so its button only
 * starts playback. The player's play and pause events reach the screen the controls sit on, through
 * its onJwPlay / onJwPause (each of the three screens has them): the Block video screen runs its watch
 * timer on play and shows the video's blocks on pause, the live session hides its spinner and starts
 * its watch countdown, the content detail hides its spinner and applies a pending seek.
 */
class JWPlayerNativeControls(context: Context, private val controlsType: Int) : FrameLayout(context),
    VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener {

    private var player: JWPlayer? = null
    /**
     * Declared above init so it already exists when init adds it and sets its first icon.
     * Background color 0 is transparent, so only the icon shows.
     */
    private val playPause = ImageButton(context).apply {
        setBackgroundColor(0)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        setOnClickListener { toggle() }
    }

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(playPause)
        showState()
    }

    /** The player these controls drive, and whose play and pause they follow. */
    fun setJWView(player: JWPlayer?) {
        // Detaches from any earlier player first so its events no longer reach this view. Passing
        // null leaves the controls with no player and a play icon.
        unSubscribeFromJWEvents()
        this.player = player
        player?.addListener(EventType.PLAY, this)
        player?.addListener(EventType.PAUSE, this)
        showState()
    }

    /** Stops following the player (the screen is closing). */
    fun unSubscribeFromJWEvents() {
        player?.removeListener(EventType.PLAY, this)
        player?.removeListener(EventType.PAUSE, this)
    }

    override fun onPlay(event: PlayEvent) {
        showState()
        when (controlsType) {
            // as? gives null when the view's context is not that activity (for instance, a wrapped
            // context), and then nothing is forwarded.
            0 -> (context as? BlockVideoActivity)?.onJwPlay()
            1 -> (context as? ShowLiveSessionActivity)?.onJwPlay()
            2 -> (context as? CMSDetailActivity)?.onJwPlay()
        }
    }

    override fun onPause(event: PauseEvent) {
        showState()
        when (controlsType) {
            0 -> (context as? BlockVideoActivity)?.onJwPause()
            1 -> (context as? ShowLiveSessionActivity)?.onJwPause()
            2 -> (context as? CMSDetailActivity)?.onJwPause()
        }
    }

    private fun toggle() {
        val player = player ?: return
        // On a live stream (type 1), a tap while playing calls play again rather than pause.
        if (player.state == PlayerState.PLAYING && controlsType != 1) player.pause() else player.play()
        // The icon is refreshed at once here and set again by onPlay or onPause when the player
        // reports its new state.
        showState()
    }

    private fun showState() {
        val playing = player?.state == PlayerState.PLAYING
        playPause.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The player may have changed state while the view was hidden, so the icon is resynced
        // when it is shown.
        if (visibility == VISIBLE) showState()
    }
}

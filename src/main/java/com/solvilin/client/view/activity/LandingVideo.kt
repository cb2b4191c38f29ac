/*
 * Extends OFSApplication with a step that waits a fixed delay, then on the main thread shows the
 * landing video and clears the loading state unless the activity is finishing.
 */
package com.solvilin.client.view.activity

import android.view.View
import com.solvilin.client.OFSApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs once the landing video is prepared (from a background coroutine): after a short wait for
 * its first frame it shows the video layer and ends the landing screen's loading state, on the
 * main thread.
 */
suspend fun OFSApplication.landingVideoCoroutine(activity: LandingActivity) {
    delay(LANDING_VIDEO_FIRST_FRAME_MS)
    withContext(Dispatchers.Main) {
        // The activity may have started finishing during the delay; in that case its views are
        // left alone.
        if (!activity.isFinishing) {
            activity.binding.videoLayout.visibility = View.VISIBLE
            activity.landingViewModel.isLoading(false)
        }
    }
}

/**
 * In milliseconds; a larger value keeps the loading state up longer before the video layer
 * appears.
 */
private const val LANDING_VIDEO_FIRST_FRAME_MS = 300L

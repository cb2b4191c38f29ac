/*
 * Plays one video in JW Player and shows live cycling power, crank cadence, heart rate and
 * calories beside it. onCreate inflates the view binding, then setup configures the player with
 * the URL from the launching intent. It also subscribes to the metric and error LiveData of a
 * VideoClassViewModel built on the app component's bleCoordinator. Each update goes to a setter
 * that writes formatted text, or a not-available string on null, into its TextView, while errors
 * show or hide a per-device message. Orientation changes and back presses switch the player's
 * fullscreen state.
 */
package com.solvilin.client.infinitecycle.presentation.video

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.infinitecycle.prototypeapp.util.lazyViewModel
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.solvilin.client.R
import com.solvilin.client.databinding.ViewVideoClassBinding
import com.solvilin.client.infinitecycle.infrastructure.sdk.video.VideoClassDeviceError
import com.solvilin.client.infinitecycle.infrastructure.sdk.video.VideoClassViewModel
import com.solvilin.client.infinitecycle.presentation.common.getVideoUrl
import com.solvilin.client.infinitecycle.util.extensions.getAppComponent
import kotlin.math.roundToInt

internal class VideoActivity: AppCompatActivity() {

    private lateinit var binding: ViewVideoClassBinding
    /**
     * Read lazily on first access in onCreate; the !! throws if the intent has no video URL, so
     * the activity must be launched with one.
     */
    private val videoUrl: String by lazy { intent.getVideoUrl()!! }
    /**
     * Created on first use, with the bleCoordinator taken from the app component.
     */
    private val viewModel: VideoClassViewModel by lazyViewModel {
        VideoClassViewModel(
            bleCoordinator = getAppComponent().bleCoordinator
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setup runs, because the player lookup and every
        // setter go through it.
        binding = ViewVideoClassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setup(this, videoUrl, viewModel)
    }

    /**
     * The player is configured before the observers are attached, and LiveData delivers to the
     * observers only while the given owner is at least started.
     */
    fun setup(
        lifecyclerOwner: LifecycleOwner,
        file: String,
        viewModel: VideoClassViewModel
    ) {
        val lifecycle = lifecyclerOwner.lifecycle
        setupJWPlayer(lifecycle, file)
        observeViewModel(lifecyclerOwner, viewModel)
    }

    private fun setupJWPlayer(
        lifecycle: Lifecycle,
        file: String
    ) {
        // A playlist with a single item and autostart on, so playback begins as soon as the player
        // is set up.
        val playlistItem = PlaylistItem.Builder()
            .file(file)
            .build()
        val playlist = listOf(playlistItem)
        val config = PlayerConfig.Builder()
            .playlist(playlist)
            .autostart(true)
            .build()

        binding.jwplayer.player.setup(config)
    }

    private fun onPlayerControlVisibilityChanged(visible: Boolean) {
        val controlsVisibility = if (!visible) View.VISIBLE else View.GONE
        binding.linearLayoutMeasurements.visibility = controlsVisibility
    }

    private fun observeViewModel(lifecycleOwner: LifecycleOwner, model: VideoClassViewModel) {
        model.instantaneousPowerLiveData.observe(lifecycleOwner, this::setCyclingPower)
        model.crankRpmLiveData.observe(lifecycleOwner, this::setCrankRpm)
        model.heartRateLiveData.observe(lifecycleOwner, this::setHeartRate)
        model.caloriesLiveData.observe(lifecycleOwner, this::setCalories)
        model.cyclingPowerErrorLiveData.observe(lifecycleOwner, this::setCyclingPowerError)
        model.heartRateErrorLiveData.observe(lifecycleOwner, this::setHeartRateError)
    }

    private fun setCyclingPower(powerWatts: Int?) {
        binding.textViewCyclingPower.text = if (powerWatts == null) {
            getString(R.string.na)
        } else {
            getString(R.string.n_w, powerWatts)
        }
    }

    private fun setCrankRpm(crankRpm: Double?) {
        binding.textViewCrankRpm.text = if (crankRpm == null) {
            getString(R.string.na)
        } else {
            // Cadence and calories arrive as Double and are rounded to the nearest whole number
            // for display, so 89.5 rpm shows as 90.
            getString(R.string.n_rpm, crankRpm.roundToInt())
        }
    }

    private fun setHeartRate(heartRateBpm: Int?) {
        binding.textViewHeartRate.text = if (heartRateBpm == null) {
            getString(R.string.na)
        } else {
            getString(R.string.n_bpm, heartRateBpm)
        }
    }

    private fun setCalories(calories: Double?) {
        binding.textViewCalories.text = if (calories == null) {
            getString(R.string.na)
        } else {
            getString(R.string.n_cal, calories.roundToInt())
        }
    }

    private fun setCyclingPowerError(error: VideoClassDeviceError?) {
        setError(
            error,
            binding.textViewCpError,
            R.string.cycling_power_device_disconnected,
            R.string.cycling_power_service_unavailable,
            R.string.cycling_power_measurement_unavailable
        )
    }

    private fun setHeartRateError(error: VideoClassDeviceError?) {
        setError(
            error,
            binding.textViewHrError,
            R.string.heart_rate_device_disconnected,
            R.string.heart_rate_service_unavailable,
            R.string.heart_rate_measurement_unavailable
        )
    }

    private fun setError(
        error: VideoClassDeviceError?,
        textView: TextView,
        deviceDisconnectedRes: Int,
        serviceUnavailableRes: Int,
        measurementUnavailableRes: Int
    ) {
        // Visibility is set before the null check so that a cleared error hides the message view.
        textView.visibility = if (error == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (error == null) return

        // This when has no else branch, so it must cover each VideoClassDeviceError value, and any
        // new value needs its own resource here.
        val textRes = when (error) {
            VideoClassDeviceError.DEVICE_DISCONNECTED -> deviceDisconnectedRes
            VideoClassDeviceError.SERVICE_UNAVAILABLE -> serviceUnavailableRes
            VideoClassDeviceError.MEASUREMENT_UNAVAILABLE -> measurementUnavailableRes
        }

        textView.setText(textRes)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape puts the player into fullscreen, and any other orientation takes it out.
        binding
            .jwplayer
            .player
            .setFullscreen(
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE,
                true
            )
        super.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back while the player is fullscreen only leaves fullscreen and skips the default
        // handling, so the activity stays open. Otherwise the default back behaviour applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.jwplayer.player.fullscreen) {
                binding.jwplayer.player.setFullscreen(false, true)
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}

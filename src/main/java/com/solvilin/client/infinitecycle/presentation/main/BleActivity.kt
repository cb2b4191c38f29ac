/*
 * Connects the sensor set-up screen to the shared BleCoordinator. Each profile's button opens
 * ScanActivity for that profile, the scan's answer comes back through scanActivity and goes to
 * connect, and each profile's state LiveData drives its status text. The coordinator, not this
 * activity, holds the connections. Every way out goes through startRide or backPressed, which set
 * the result before finish.
 */
package com.solvilin.client.infinitecycle.presentation.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBleBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.infinitecycle.infrastructure.sdk.DeviceState
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.presentation.common.bluetoothDevice
import com.solvilin.client.infinitecycle.presentation.common.deviceProfile
import com.solvilin.client.infinitecycle.presentation.common.getVideoUrl
import com.solvilin.client.infinitecycle.presentation.common.putConnectionStatus
import com.solvilin.client.infinitecycle.presentation.common.putDeviceProfile
import com.solvilin.client.infinitecycle.presentation.common.putVideoUrl
import com.solvilin.client.infinitecycle.presentation.scan.ScanActivity
import com.solvilin.client.infinitecycle.presentation.video.VideoActivity
import com.solvilin.client.infinitecycle.util.extensions.appComponent

/**
 * The bike sensor screen: picks a power meter and a heart rate monitor (each through the scan
 * screen), shows how each connection stands, and starts the ride video with live readings.
 * Answers its caller with the connection status; starting the ride answers RESULT_OK with the
 * video URL as well. Callers make sure Bluetooth is on before they open it.
 */
class BleActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBleBinding
    /**
     * This is lazy because the application component is reached through the context, which is
     * usable only once the activity is attached.
     */
    private val bleCoordinator by lazy { appComponent.bleCoordinator }
    /**
     * If the caller sends no URL this is an empty string, which keeps the start button disabled.
     */
    private val videoUrl: String by lazy { intent.getVideoUrl().orEmpty() }

    /** A device picked on the scan screen is connected for the profile it was picked for. */
    private val scanActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // An answer missing the profile or the device is ignored, and the current connection stays
        // as it is.
        val data = result.data ?: return@registerForActivityResult
        val profile = data.deviceProfile ?: return@registerForActivityResult
        val device = data.bluetoothDevice ?: return@registerForActivityResult
        bleCoordinator.connect(profile, device)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)

        with(binding) {
            toolbar.title = ""
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            setupProfile(DeviceProfile.CYCLING_POWER, buttonPowerMeter, textViewPowerMeterStatus)
            setupProfile(DeviceProfile.HEART_RATE, buttonHeartRate, textViewHeartRateStatus)

            setContainedButton(this@BleActivity, buttonStartRide)
            // The ride needs a video to play.
            buttonStartRide.isEnabled = videoUrl.isNotEmpty()
            buttonStartRide.setOnClickListener { startRide() }
        }
    }

    private fun setupProfile(profile: DeviceProfile, button: Button, statusView: TextView) {
        setContainedButton(this, button)
        button.setOnClickListener {
            scanActivity.launch(Intent(this, ScanActivity::class.java).putDeviceProfile(profile))
        }
        // The observer uses this activity as its owner, so updates stop when the activity is
        // destroyed. The device name is read again on each change and is empty when none is known.
        bleCoordinator.stateLiveData(profile).observe(this) { state ->
            val name = bleCoordinator.deviceName(profile).orEmpty()
            statusView.text = when (state) {
                // A state LiveData that has not been set yet gives null, which is shown like NONE.
                DeviceState.NONE, null -> getString(R.string.not_connected)
                DeviceState.CONNECTING -> getString(R.string.connecting_to, name)
                DeviceState.CONNECTED -> getString(R.string.connected_to, name)
                DeviceState.DISCONNECTED -> getString(R.string.device_disconnected, name)
                DeviceState.SERVICE_UNAVAILABLE -> getString(R.string.device_service_unavailable, name)
                DeviceState.MEASUREMENT_UNAVAILABLE -> getString(R.string.device_measurement_unavailable, name)
            }
        }
    }

    private fun startRide() {
        // The video starts first; the result set afterwards reaches the caller once this activity
        // finishes.
        startActivity(Intent(this, VideoActivity::class.java).putVideoUrl(videoUrl))
        // isConnected is read at this moment, so the caller learns whether a sensor is connected
        // as the ride starts.
        setResult(
            Activity.RESULT_OK,
            Intent().putVideoUrl(videoUrl).putConnectionStatus(bleCoordinator.isConnected)
        )
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow leaves the same way as the back button.
        if (item.itemId == android.R.id.home) {
            backPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Overridden so back always sets the cancelled result; super is not called, since backPressed
     * finishes the activity itself.
     */
    override fun onBackPressed() {
        backPressed()
    }

    /** Leaving without a ride answers with the connection status only. */
    fun backPressed() {
        setResult(Activity.RESULT_CANCELED, Intent().putConnectionStatus(bleCoordinator.isConnected))
        finish()
        // This is called right after finish so the closing uses the back animations instead of the
        // default ones.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

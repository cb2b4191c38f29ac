/*
 * Keeps the intent extras' keys in one place so sender and receiver agree. Each put returns the
 * intent for chaining, and each getter reads the same key back.
 */
package com.solvilin.client.infinitecycle.presentation.common

import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile

/**
 * The extras the bike sensor's screens pass each other and their callers: the ride's video URL,
 * the profile a scan looks for, the device picked, and whether a sensor is connected.
 */
private const val EXTRA_VIDEO_URL = "infinitecycle.videoUrl"
private const val EXTRA_DEVICE_PROFILE = "infinitecycle.deviceProfile"
private const val EXTRA_BLUETOOTH_DEVICE = "infinitecycle.bluetoothDevice"
private const val EXTRA_CONNECTION_STATUS = "infinitecycle.connectionStatus"

fun Intent.putVideoUrl(videoUrl: String): Intent = putExtra(EXTRA_VIDEO_URL, videoUrl)

fun Intent.getVideoUrl(): String? = getStringExtra(EXTRA_VIDEO_URL)

/**
 * The profile travels as its enum name. The reader looks the name up among the values, so a
 * missing or unknown name gives null instead of an exception.
 */
fun Intent.putDeviceProfile(profile: DeviceProfile): Intent = putExtra(EXTRA_DEVICE_PROFILE, profile.name)

val Intent.deviceProfile: DeviceProfile?
    get() = getStringExtra(EXTRA_DEVICE_PROFILE)?.let { name -> DeviceProfile.values().firstOrNull { it.name == name } }

fun Intent.putBluetoothDevice(device: BluetoothDevice): Intent = putExtra(EXTRA_BLUETOOTH_DEVICE, device)

/**
 * The device is passed as a Parcelable. The older untyped getParcelableExtra is used to read it,
 * which is why the deprecation warning is suppressed.
 */
@Suppress("DEPRECATION")
val Intent.bluetoothDevice: BluetoothDevice?
    get() = getParcelableExtra(EXTRA_BLUETOOTH_DEVICE)

fun Intent.putConnectionStatus(connected: Boolean): Intent = putExtra(EXTRA_CONNECTION_STATUS, connected)

/** false when the answer carries no status. */
fun Intent.getConnectionStatus(): Boolean = getBooleanExtra(EXTRA_CONNECTION_STATUS, false)

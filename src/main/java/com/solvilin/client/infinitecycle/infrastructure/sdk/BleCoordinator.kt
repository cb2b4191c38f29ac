/*
 * Runs the sensors' BLE work for every screen. connect replaces any connection held for a profile,
 * starts a GATT connection and sets the profile's state to CONNECTING. The Connection callbacks
 * then discover services, let the GattProfile turn notifications on, and set CONNECTED once it
 * reports its descriptor write done. Decoded values reach cyclingPowerData and heartRateData
 * through the lambdas newGattProfile gives each profile. The connections map is the shared state:
 * a callback acts only while its Connection is still the one stored, so a late event from a
 * replaced device can't overwrite the new one's state.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.GattProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.cyclingpower.CyclingPowerMeasurement
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.cyclingpower.CyclingPowerProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.heartrate.HeartRateProfile

/**
 * Holds one GATT connection per profile (a power meter, a heart rate monitor; one device may be
 * both) for the whole app, so the ride screen reads the devices the sensor screen connected.
 * Connects, finds the profile's service, turns its notifications on, and publishes the decoded
 * measurements and each connection's state. Bluetooth calls back on its own threads; everything
 * is handed to the main thread first, so the LiveData are set in order there.
 */
class BleCoordinator(private val context: Context) {

    /**
     * All callback work is posted here, so the map and the LiveData are touched on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val connections = mutableMapOf<DeviceProfile, Connection>()
    /**
     * One state LiveData per profile exists from the start, each at NONE, so getValue in
     * stateLiveData never misses.
     */
    private val stateData = DeviceProfile.values().associateWith { MutableLiveData(DeviceState.NONE) }

    private val cyclingPowerData = MutableLiveData<CyclingPowerMeasurement>()
    /** Every cycling power measurement, in the order the sensor sent them. */
    val cyclingPowerLiveData: LiveData<CyclingPowerMeasurement> = cyclingPowerData

    private val heartRateData = MutableLiveData<Int>()
    /** Every heart rate (bpm) the monitor sent. */
    val heartRateLiveData: LiveData<Int> = heartRateData

    fun stateLiveData(profile: DeviceProfile): LiveData<DeviceState> = stateData.getValue(profile)

    /** true while at least one profile is connected and set up. */
    val isConnected: Boolean
        get() = stateData.values.any { it.value == DeviceState.CONNECTED }

    /** The name of the device chosen for the profile (its address when it has none). */
    @SuppressLint("MissingPermission")
    fun deviceName(profile: DeviceProfile): String? =
        connections[profile]?.device?.let { it.name ?: it.address }

    /** Connects the device for the profile, dropping the device connected for it before. */
    @SuppressLint("MissingPermission")
    fun connect(profile: DeviceProfile, device: BluetoothDevice) {
        // The old connection is removed from the map before close, so any callback it still
        // delivers fails isCurrent and is dropped.
        connections.remove(profile)?.close()
        val connection = Connection(profile, device)
        connections[profile] = connection
        // Setting value throws off the main thread, so connect and disconnect must be called on
        // the main thread.
        stateData.getValue(profile).value = DeviceState.CONNECTING
        // autoConnect is false, so this is a direct attempt. The Connection is stored before
        // connectGatt, so its first posted callback already finds itself current.
        connection.gatt = device.connectGatt(context, false, connection)
    }

    fun disconnect(profile: DeviceProfile) {
        connections.remove(profile)?.close()
        // A disconnect the member chooses returns to NONE, while a dropped link shows
        // DISCONNECTED.
        stateData.getValue(profile).value = DeviceState.NONE
    }

    private fun newGattProfile(profile: DeviceProfile): GattProfile = when (profile) {
        // Each Connection gets a fresh GattProfile whose callback writes into the shared LiveData,
        // so whichever device is current for the profile feeds the same stream.
        DeviceProfile.CYCLING_POWER -> CyclingPowerProfile { cyclingPowerData.value = it }
        DeviceProfile.HEART_RATE -> HeartRateProfile { heartRateData.value = it }
    }

    /** One device's connection for one profile; callbacks of a replaced connection are ignored. */
    @SuppressLint("MissingPermission")
    private inner class Connection(val profile: DeviceProfile, val device: BluetoothDevice) : BluetoothGattCallback() {
        /**
         * Set by connect after connectGatt returns, and null again after close.
         */
        var gatt: BluetoothGatt? = null
        private val gattProfile = newGattProfile(profile)

        /**
         * An identity check, so a new Connection for the same device and profile still counts as a
         * different one.
         */
        private val isCurrent get() = connections[profile] === this

        private fun onMain(block: () -> Unit) {
            // isCurrent is checked at delivery on the main thread, so events queued before a
            // replacement are dropped as well.
            mainHandler.post { if (isCurrent) block() }
        }

        private fun setState(state: DeviceState) {
            stateData.getValue(profile).value = state
        }

        fun close() {
            // Disconnects and then closes; clearing gatt makes a second close do nothing.
            gatt?.disconnect()
            gatt?.close()
            gatt = null
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = onMain {
            // A failure status that comes with STATE_DISCONNECTED still reaches the else branch
            // and shows DISCONNECTED.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // With no services to find the host never answers, so that is known at once.
                if (!gatt.discoverServices()) setState(DeviceState.SERVICE_UNAVAILABLE)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setState(DeviceState.DISCONNECTED)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = onMain {
            // The lookup uses this profile's serviceUuid, so a heart-rate Connection ignores a
            // power service on the same device.
            val service = gatt.getService(profile.serviceUuid)
            when {
                status != BluetoothGatt.GATT_SUCCESS || service == null -> setState(DeviceState.SERVICE_UNAVAILABLE)
                // When configure succeeds it has only started the set-up, and the state stays
                // CONNECTING until onDescriptorWrite reports the set-up done.
                !gattProfile.configure(gatt, service) -> setState(DeviceState.MEASUREMENT_UNAVAILABLE)
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = onMain {
            // The GattProfile decides when the set-up is finished; a successful write that doesn't
            // finish it leaves the state unchanged.
            if (gattProfile.onDescriptorWrite(descriptor, status)) {
                setState(DeviceState.CONNECTED)
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                setState(DeviceState.MEASUREMENT_UNAVAILABLE)
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            // The value is copied: the sender may reuse its array.
            val copy = value.copyOf()
            // The profile decodes the copy on the main thread, and only after the isCurrent check.
            onMain { gattProfile.onCharacteristicChanged(characteristic, copy) }
        }

        /** Before Android 13 the value comes in the characteristic itself. */
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // A null value from the older callback is dropped; otherwise it takes the same
            // copy-and-post path.
            @Suppress("DEPRECATION")
            onCharacteristicChanged(gatt, characteristic, characteristic.value ?: return)
        }
    }
}

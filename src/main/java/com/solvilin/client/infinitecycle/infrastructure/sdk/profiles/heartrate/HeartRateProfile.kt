/*
 * Works like the power profile, but with a configState gate. configure moves the state to
 * ENABLING_MEASUREMENT_NOTIFICATION, and a successful write on the measurement's descriptor moves
 * it to FINISHED. Only then are notifications decoded and passed to onHeartRate. configure always
 * restarts this sequence, whatever the current state.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.heartrate

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.GattProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.enableNotifications

/**
 * The heart rate profile: its set-up goes through [HeartRateConfigState]; once FINISHED each
 * measurement's rate (bpm) goes to onHeartRate.
 */
class HeartRateProfile(private val onHeartRate: (Int) -> Unit) : GattProfile {

    private val measurementUuid = DeviceProfile.HEART_RATE.measurementUuid

    /**
     * Other code can read this to see how far the set-up got; only this class changes it.
     */
    var configState = HeartRateConfigState.NOT_STARTED
        private set

    override fun configure(gatt: BluetoothGatt, service: BluetoothGattService): Boolean {
        val measurement = service.getCharacteristic(measurementUuid) ?: return false
        // The state moves first: the host may answer the descriptor write before the call returns.
        configState = HeartRateConfigState.ENABLING_MEASUREMENT_NOTIFICATION
        if (!enableNotifications(gatt, measurement)) {
            // On a failed request the state goes back, so a later descriptor callback is refused
            // instead of being taken as success.
            configState = HeartRateConfigState.NOT_STARTED
            return false
        }
        return true
    }

    override fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int): Boolean {
        // A write that arrives outside the enabling step, or a second write after FINISHED, is
        // refused with false.
        if (configState != HeartRateConfigState.ENABLING_MEASUREMENT_NOTIFICATION) return false
        if (status != BluetoothGatt.GATT_SUCCESS || descriptor.characteristic.uuid != measurementUuid) return false
        configState = HeartRateConfigState.FINISHED
        return true
    }

    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // Values that arrive before the descriptor write is confirmed are dropped.
        if (configState != HeartRateConfigState.FINISHED || characteristic.uuid != measurementUuid) return
        HeartRateMeasurement.parse(value)?.let(onHeartRate)
    }
}

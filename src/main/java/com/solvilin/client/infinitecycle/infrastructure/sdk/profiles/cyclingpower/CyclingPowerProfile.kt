/*
 * Connects the cycling power measurement to the shared GATT set-up. configure subscribes,
 * onDescriptorWrite confirms the subscription, and onCharacteristicChanged decodes each
 * notification and hands it on. The class keeps no state, so notifications are passed on whether
 * or not the set-up was confirmed.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.cyclingpower

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.GattProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.enableNotifications

/**
 * The cycling power profile: the set-up is turning the measurement's notifications on; each
 * measurement the sensor sends goes to onMeasurement, decoded.
 */
class CyclingPowerProfile(
    private val onMeasurement: (CyclingPowerMeasurement) -> Unit
) : GattProfile {

    private val measurementUuid = DeviceProfile.CYCLING_POWER.measurementUuid

    /**
     * Returns false when the service has no measurement characteristic; otherwise returns whatever
     * enableNotifications reports for the subscription request.
     */
    override fun configure(gatt: BluetoothGatt, service: BluetoothGattService): Boolean {
        val measurement = service.getCharacteristic(measurementUuid) ?: return false
        return enableNotifications(gatt, measurement)
    }

    /**
     * True only for a successful write on the measurement's own descriptor; a failed write, or a
     * write for another characteristic, gives false.
     */
    override fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int): Boolean =
        status == BluetoothGatt.GATT_SUCCESS && descriptor.characteristic.uuid == measurementUuid

    override fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (characteristic.uuid != measurementUuid) return
        // A value that parse rejects (too short for its flags) is dropped without calling
        // onMeasurement.
        CyclingPowerMeasurement.parse(value)?.let(onMeasurement)
    }
}

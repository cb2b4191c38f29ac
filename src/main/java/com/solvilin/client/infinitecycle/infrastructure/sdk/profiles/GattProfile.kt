/*
 * Splits a sensor connection into the generic GATT steps, which BleCoordinator runs, and the
 * per-profile work behind GattProfile. configure starts the set-up, onDescriptorWrite reports when
 * it ends, and onCharacteristicChanged decodes each notification. enableNotifications is a shared
 * step a profile can use. It only starts an asynchronous write, so true means the request was
 * accepted, and the device's answer arrives later in onDescriptorWrite.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.profiles

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothStatusCodes
import android.os.Build
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile

/**
 * What a connection does with a profile once the device's services are known: sets it up, then
 * decodes what the device notifies. Called on the main thread.
 */
interface GattProfile {
    /** Starts the set-up on the profile's service; false when the device lacks what it needs. */
    fun configure(gatt: BluetoothGatt, service: BluetoothGattService): Boolean

    /** A descriptor write came back; true once the profile's set-up is finished. */
    fun onDescriptorWrite(descriptor: BluetoothGattDescriptor, status: Int): Boolean

    /** A value the device notified. */
    fun onCharacteristicChanged(characteristic: BluetoothGattCharacteristic, value: ByteArray)
}

/**
 * Asks the device to notify the characteristic: turns notifications on locally, then writes its
 * Client Characteristic Configuration descriptor; the write's answer comes to onDescriptorWrite.
 * false when either step is refused or the characteristic has no such descriptor.
 */
@SuppressLint("MissingPermission")
fun enableNotifications(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic): Boolean {
    // The descriptor is checked first, so nothing is turned on locally for a characteristic that
    // can't be configured.
    val descriptor = characteristic.getDescriptor(DeviceProfile.CLIENT_CHARACTERISTIC_CONFIG) ?: return false
    // This step is local only: it routes notifications to the callback, but the device sends none
    // until the descriptor is written.
    if (!gatt.setCharacteristicNotification(characteristic, true)) return false
    val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
    // Android 13 added a writeDescriptor that takes the value and returns a status code. Older
    // versions set the value on the descriptor object and return a Boolean.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
    } else {
        @Suppress("DEPRECATION")
        descriptor.value = value
        @Suppress("DEPRECATION")
        gatt.writeDescriptor(descriptor)
    }
}

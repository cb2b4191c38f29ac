/*
 * Names each supported sensor profile along with the two UUIDs a connection needs: the service to
 * look up after discovery and the characteristic that carries measurements. isAdvertisedBy reads
 * only the advertised service list, so a scan filtered with it skips devices that don't list the
 * service there. bluetoothUuid builds every UUID from a short number.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.model

import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import java.util.UUID

/**
 * The kinds of bike sensor the app reads, each a standard Bluetooth LE GATT profile: its service
 * and the characteristic that notifies its measurements.
 */
enum class DeviceProfile(val serviceUuid: UUID, val measurementUuid: UUID) {
    /**
     * bluetoothUuid pads the short number to eight lowercase hex digits on the base UUID, so
     * 0x2A63 gives 00002a63-0000-1000-8000-00805f9b34fb.
     */
    CYCLING_POWER(bluetoothUuid(0x1818), bluetoothUuid(0x2A63)),
    HEART_RATE(bluetoothUuid(0x180D), bluetoothUuid(0x2A37));

    /** true when the device says, in its advertisement, that it offers this profile's service. */
    fun isAdvertisedBy(result: ScanResult): Boolean =
        result.scanRecord?.serviceUuids?.contains(ParcelUuid(serviceUuid)) == true

    companion object {
        /** The Client Characteristic Configuration descriptor, written to turn notifications on. */
        val CLIENT_CHARACTERISTIC_CONFIG: UUID = bluetoothUuid(0x2902)
    }
}

/** A 16-bit assigned number on the Bluetooth base UUID. */
fun bluetoothUuid(shortUuid: Int): UUID =
    UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid))

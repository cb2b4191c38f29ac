/*
 * Builds the Bluetooth objects for the app once per instance: the adapter at construction, and the
 * scanner and coordinator on first use, after which each is reused.
 */
package com.solvilin.client.infinitecycle.di

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.solvilin.client.infinitecycle.infrastructure.sdk.BleCoordinator
import com.solvilin.client.infinitecycle.infrastructure.sdk.scan.ScanManager

/**
 * The bike sensor's objects, made once with the application and shared by its screens.
 */
class AppComponent(application: Application) {
    /**
     * Null on a device without Bluetooth, so callers must check it before scanning or connecting.
     */
    val bluetoothAdapter: BluetoothAdapter? =
        (application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    /**
     * Created on first read under lazy's default lock, then kept for the life of this component.
     */
    val scanManager: ScanManager by lazy { ScanManager(application) }
    /** The sensors' connections: the sensor screen makes them, the ride screen reads them. */
    val bleCoordinator: BleCoordinator by lazy { BleCoordinator(application) }
}

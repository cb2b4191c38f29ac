/*
 * Runs timed Bluetooth LE scans and publishes the found devices and the scan state through
 * LiveData. startScan launches a main-scope coroutine that starts the platform scanner, waits on a
 * delay job for the requested time, then stops the scanner and returns to IDLE. stopScan cancels
 * that delay job, so the same coroutine ends the scan early. The inner callback moves each result
 * to the main dispatcher, stores it by device address and republishes the whole list. clear stops
 * the scan and empties the stored results.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.scan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanManager {
    /**
     * postValue lets this be set from any thread; observers get the value later on the main
     * thread.
     */
    var results: List<ScanResult> = emptyList()
        private set(value) {
            field = value
            resultsLiveData.postValue(value)
        }
    /**
     * Property initializers skip the custom setter, so this can be declared after results.
     */
    val resultsLiveData = MutableLiveData(results)
    var state = ScanState.IDLE
        private set(value) {
            field = value
            // setValue must run on the main thread, and state is only assigned inside the
            // main-scope coroutine.
            stateLiveData.value = value
        }
    val stateLiveData = MutableLiveData(state)
    private val bluetoothLeScanner: BluetoothLeScanner?
    private val mainScope = MainScope()
    /**
     * Set only while a scan waits out its duration.
     */
    private var delayJob: Job? = null

    /**
     * Keyed by address, so repeated advertisements from one device keep only the newest result.
     */
    private val resultsByAddress: MutableMap<String, ScanResult> = mutableMapOf()

    @SuppressLint("MissingPermission")
    constructor(context: Context) {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        // A null adapter leaves the scanner null, which makes startScan do nothing.
        bluetoothLeScanner = bluetoothAdapter?.bluetoothLeScanner
    }

    constructor(bluetoothLeScanner: BluetoothLeScanner?) {
        this.bluetoothLeScanner = bluetoothLeScanner
    }

    @SuppressLint("MissingPermission")
    fun clear() {
        stopScan()
        resultsByAddress.clear()
        results = emptyList()
    }

    fun startScan(durationMillis: Long) {
        // Ignored while a scan is running.
        if (state != ScanState.IDLE) return
        launchScan(durationMillis)
    }

    fun stopScan() {
        delayJob?.cancel()
    }

    @SuppressLint("MissingPermission")
    private fun launchScan(durationMillis: Long) {
        val bluetoothLeScanner = bluetoothLeScanner ?: return
        mainScope.launch {
            val scanCallback = ScanCallback()
            // With durationMillis 10000, the scanner stops about 10 s after starting unless
            // stopScan cancels this job first.
            delayJob = async { delay(durationMillis) }
            state = ScanState.SCANNING
            bluetoothLeScanner.startScan(SCAN_FILTERS, SCAN_SETTINGS, scanCallback)
            // Returns when the delay either completes or is cancelled.
            delayJob?.join()
            delayJob = null
            // Stopping needs the same callback instance that started the scan.
            bluetoothLeScanner.stopScan(scanCallback)
            state = ScanState.IDLE
        }
    }

    @VisibleForTesting
    internal fun updateResultsList() {
        // mutableMapOf keeps insertion order, so devices appear in first-seen order even when
        // their results are replaced.
        this.results = resultsByAddress.values.toList()
    }

    @VisibleForTesting
    internal fun processResult(scanResult: ScanResult) {
        resultsByAddress[scanResult.device.address] = scanResult
    }

    inner class ScanCallback : android.bluetooth.le.ScanCallback() {
        /**
         * A failure is only logged; state stays SCANNING until the delay ends.
         */
        override fun onScanFailed(errorCode: Int) {
            Log.e(TAG, "Scan failed. errorCode = $errorCode")
            super.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            // Moving to the main dispatcher keeps every map access on one thread.
            mainScope.launch(Dispatchers.Main) {
                processResult(result)
                updateResultsList()
            }
        }

        override fun onBatchScanResults(results: List<ScanResult>) {
            super.onBatchScanResults(results)
            mainScope.launch(Dispatchers.Main) {
                // The list is published once, after the whole batch is stored.
                results.forEach { processResult(it) }
                updateResultsList()
            }
        }
    }

    companion object {
        private const val TAG = "ScanManager"
        /**
         * No filters, so results from every advertising device are reported.
         */
        private val SCAN_FILTERS: List<ScanFilter> = emptyList()
        private val SCAN_SETTINGS =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
    }
}

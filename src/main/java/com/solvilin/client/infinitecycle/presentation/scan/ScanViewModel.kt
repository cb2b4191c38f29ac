/*
 * Sits between the scan screen and the shared ScanManager. State and results come straight from
 * the manager's LiveData, with the results re-sorted on each change. The single button toggles the
 * scan based on the manager's current state.
 */
package com.solvilin.client.infinitecycle.presentation.scan

import android.bluetooth.le.ScanResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.scan.ScanManager
import com.solvilin.client.infinitecycle.infrastructure.sdk.scan.ScanState

/**
 * The scan screen's state: the scan button starts a scan of [SCAN_DURATION_MILLIS] (a fresh list)
 * or stops the running one. The devices found are listed with those that advertise the target
 * profile first, then by signal strength.
 */
class ScanViewModel(
    private val targetProfile: DeviceProfile,
    private val scanManager: ScanManager
) : ViewModel() {

    val stateLiveData: LiveData<ScanState> = scanManager.stateLiveData

    /**
     * The sort is stable, so devices with equal rank and RSSI keep the manager's order; under
     * compareByDescending, true sorts before false.
     */
    val resultsLiveData: LiveData<List<ScanResult>> = scanManager.resultsLiveData.map { results ->
        results.sortedWith(
            compareByDescending<ScanResult> { targetProfile.isAdvertisedBy(it) }.thenByDescending { it.rssi }
        )
    }

    fun onScanButtonPressed() {
        when (scanManager.state) {
            ScanState.IDLE -> {
                // Clearing before starting drops the devices found by the previous scan.
                scanManager.clear()
                scanManager.startScan(SCAN_DURATION_MILLIS)
            }
            ScanState.SCANNING -> scanManager.stopScan()
        }
    }

    /** The scanner is shared by the app; a scan does not outlive its screen. */
    override fun onCleared() {
        scanManager.stopScan()
        super.onCleared()
    }

    companion object {
        const val SCAN_DURATION_MILLIS = 10_000L
    }
}

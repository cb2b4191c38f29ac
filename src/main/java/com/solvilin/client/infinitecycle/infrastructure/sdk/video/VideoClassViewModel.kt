/*
 * Turns the coordinator's shared LiveData into the ride screen's readings. init registers four
 * observers forever, and onCleared removes them. The state observers publish errors and blank the
 * readings when a device drops. onCyclingPower works out cadence and calories from each pair of
 * consecutive power measurements. previousMeasurement and workJoules are the only running state,
 * and calories are kept across a disconnect because nothing here resets workJoules or
 * caloriesData.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.solvilin.client.infinitecycle.infrastructure.sdk.BleCoordinator
import com.solvilin.client.infinitecycle.infrastructure.sdk.DeviceState
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.cyclingpower.CyclingPowerMeasurement

/**
 * The ride screen's readings, worked out from what the connected sensors send: the power as sent;
 * the cadence from the crank revolutions counted between two measurements over the time between
 * their last crank events; the calories from the work done (power times that time) at a rider's
 * usual efficiency. A reading is null while its sensor is not connected, with the reason in the
 * error LiveData.
 */
class VideoClassViewModel(private val bleCoordinator: BleCoordinator) : ViewModel() {

    /**
     * Only this class writes each private Mutable field; the screen sees the read-only LiveData
     * next to it.
     */
    private val instantaneousPowerData = MutableLiveData<Int?>(null)
    val instantaneousPowerLiveData: LiveData<Int?> = instantaneousPowerData

    private val crankRpmData = MutableLiveData<Double?>(null)
    val crankRpmLiveData: LiveData<Double?> = crankRpmData

    private val heartRateData = MutableLiveData<Int?>(null)
    val heartRateLiveData: LiveData<Int?> = heartRateData

    /**
     * Null until the first measurement taken while connected, then 0.0 and growing; it is not
     * cleared when the power meter drops.
     */
    private val caloriesData = MutableLiveData<Double?>(null)
    val caloriesLiveData: LiveData<Double?> = caloriesData

    private val cyclingPowerErrorData = MutableLiveData<VideoClassDeviceError?>(null)
    val cyclingPowerErrorLiveData: LiveData<VideoClassDeviceError?> = cyclingPowerErrorData

    private val heartRateErrorData = MutableLiveData<VideoClassDeviceError?>(null)
    val heartRateErrorLiveData: LiveData<VideoClassDeviceError?> = heartRateErrorData

    /** The measurement the next one is compared with; none after the power meter drops. */
    private var previousMeasurement: CyclingPowerMeasurement? = null
    /**
     * Work done at the pedals so far, in joules; it only grows over the ViewModel's life.
     */
    private var workJoules = 0.0

    private val cyclingPowerObserver = Observer<CyclingPowerMeasurement> { onCyclingPower(it) }
    /**
     * A rate is shown only if the monitor's state is CONNECTED at the moment the rate arrives.
     */
    private val heartRateObserver = Observer<Int> { bpm ->
        if (bleCoordinator.stateLiveData(DeviceProfile.HEART_RATE).value == DeviceState.CONNECTED) heartRateData.value = bpm
    }
    /**
     * Any state other than CONNECTED blanks power and cadence and forgets the previous
     * measurement. After a reconnect, the first measurement therefore only becomes the new
     * reference and is not compared with counters from the earlier session.
     */
    private val cyclingPowerStateObserver = Observer<DeviceState> { state ->
        cyclingPowerErrorData.value = errorFor(state)
        if (state != DeviceState.CONNECTED) {
            previousMeasurement = null
            instantaneousPowerData.value = null
            crankRpmData.value = null
        }
    }
    private val heartRateStateObserver = Observer<DeviceState> { state ->
        heartRateErrorData.value = errorFor(state)
        if (state != DeviceState.CONNECTED) heartRateData.value = null
    }

    init {
        // The states come first: a measurement the coordinator still holds counts only while its
        // device is connected.
        bleCoordinator.stateLiveData(DeviceProfile.CYCLING_POWER).observeForever(cyclingPowerStateObserver)
        bleCoordinator.stateLiveData(DeviceProfile.HEART_RATE).observeForever(heartRateStateObserver)
        bleCoordinator.cyclingPowerLiveData.observeForever(cyclingPowerObserver)
        bleCoordinator.heartRateLiveData.observeForever(heartRateObserver)
    }

    /**
     * States that are not failures, including a connection still in progress, clear the error.
     */
    private fun errorFor(state: DeviceState): VideoClassDeviceError? = when (state) {
        DeviceState.DISCONNECTED -> VideoClassDeviceError.DEVICE_DISCONNECTED
        DeviceState.SERVICE_UNAVAILABLE -> VideoClassDeviceError.SERVICE_UNAVAILABLE
        DeviceState.MEASUREMENT_UNAVAILABLE -> VideoClassDeviceError.MEASUREMENT_UNAVAILABLE
        DeviceState.NONE, DeviceState.CONNECTING, DeviceState.CONNECTED -> null
    }

    private fun onCyclingPower(measurement: CyclingPowerMeasurement) {
        if (bleCoordinator.stateLiveData(DeviceProfile.CYCLING_POWER).value != DeviceState.CONNECTED) return
        instantaneousPowerData.value = measurement.instantaneousPower
        // Calories start at 0 with the first measurement taken while connected, before any
        // interval is known.
        if (caloriesData.value == null) caloriesData.value = 0.0

        val previous = previousMeasurement
        // The measurement is stored before the crank checks below, so even one without crank data
        // becomes the reference for the next.
        previousMeasurement = measurement
        // Cadence and calories need crank data in both this measurement and the previous one;
        // without it only the power is updated.
        val revolutions = measurement.cumulativeCrankRevolutions ?: return
        val eventTime = measurement.lastCrankEventTime ?: return
        val previousRevolutions = previous?.cumulativeCrankRevolutions ?: return
        val previousEventTime = previous.lastCrankEventTime ?: return

        // Both counters are 16 bits wide and wrap, so the differences are taken modulo 65536.
        val turns = (revolutions - previousRevolutions) and 0xFFFF
        // Example: event times 65000 then 464 give (464 - 65000) and 0xFFFF = 1000 ticks, just
        // under a second.
        val ticks = (eventTime - previousEventTime) and 0xFFFF
        // No new crank event since the last measurement: nothing new to work out.
        if (ticks == 0) return

        // Example: 2 turns over 1024 ticks is 1 s, which gives 120 rpm.
        val seconds = ticks / CRANK_EVENT_TICKS_PER_SECOND
        crankRpmData.value = turns * 60.0 / seconds
        // Work is this measurement's power (negative readings count as 0) times the interval since
        // the previous crank event: 200 W over 1 s adds 200 J.
        workJoules += measurement.instantaneousPower.coerceAtLeast(0) * seconds
        // 200 J gives 200 / 4184 / 0.25, about 0.19 kcal; dividing by the efficiency counts the
        // four times larger energy the rider burns.
        caloriesData.value = workJoules / JOULES_PER_KILOCALORIE / GROSS_EFFICIENCY
    }

    /**
     * The observers were added with observeForever, which no lifecycle removes, so each one is
     * removed here; otherwise the coordinator's LiveData would keep holding this ViewModel.
     */
    override fun onCleared() {
        bleCoordinator.stateLiveData(DeviceProfile.CYCLING_POWER).removeObserver(cyclingPowerStateObserver)
        bleCoordinator.stateLiveData(DeviceProfile.HEART_RATE).removeObserver(heartRateStateObserver)
        bleCoordinator.cyclingPowerLiveData.removeObserver(cyclingPowerObserver)
        bleCoordinator.heartRateLiveData.removeObserver(heartRateObserver)
        super.onCleared()
    }

    companion object {
        /** Crank event times count 1/1024 s. */
        private const val CRANK_EVENT_TICKS_PER_SECOND = 1024.0
        private const val JOULES_PER_KILOCALORIE = 4184.0
        /** The share of the energy a rider burns that reaches the pedals. */
        private const val GROSS_EFFICIENCY = 0.25
    }
}

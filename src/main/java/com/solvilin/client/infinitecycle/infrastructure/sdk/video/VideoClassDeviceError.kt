/*
 * Lists the failure states the ride screen reports; errorFor in VideoClassViewModel maps the
 * device states onto them.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.video

/**
 * Why a sensor's readings are missing on the ride screen: the device went away, it has no such
 * service, or its measurements can't be turned on.
 */
enum class VideoClassDeviceError {
    DEVICE_DISCONNECTED,
    SERVICE_UNAVAILABLE,
    MEASUREMENT_UNAVAILABLE,
}

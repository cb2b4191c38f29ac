/*
 * Names three configuration stages: not started, enabling measurement notification, finished.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.heartrate

enum class HeartRateConfigState {
    NOT_STARTED,
    ENABLING_MEASUREMENT_NOTIFICATION,
    FINISHED,
}

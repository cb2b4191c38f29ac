/*
 * Lists the states that BleCoordinator publishes for each profile's connection.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk

/**
 * Where the connection for one profile stands. NONE: no device chosen; CONNECTED: set up and
 * sending measurements; the last three say why it is not.
 */
enum class DeviceState {
    NONE,
    /**
     * Set by connect and kept through service discovery and set-up, until the connection becomes
     * CONNECTED or fails.
     */
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    SERVICE_UNAVAILABLE,
    MEASUREMENT_UNAVAILABLE,
}

package com.solvilin.client.infinitecycle.infrastructure.sdk.scan

/**
 * IDLE when no scan runs; SCANNING while one does.
 */
enum class ScanState {
    IDLE,
    SCANNING,
}

/*
 * Reads the heart rate from a measurement value; only bit 0 of the flags is checked, and any bytes
 * after the rate are ignored.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.heartrate

/**
 * The Heart Rate Measurement characteristic's value: flags, then the rate in beats per minute,
 * 8 bits wide, or 16 bits (little endian) when bit 0 of the flags is set.
 */
object HeartRateMeasurement {
    private const val VALUE_FORMAT_UINT16 = 0x01

    /** The heart rate in bpm, or null when the value is too short for its format. */
    fun parse(value: ByteArray): Int? {
        if (value.isEmpty()) return null
        val flags = value[0].toInt()
        return if (flags and VALUE_FORMAT_UINT16 != 0) {
            // Example: bytes 0x01 0x2C 0x01 give 0x012C, which is 300 bpm; bytes 0x00 0x48 give
            // 72.
            if (value.size < 3) null
            else (value[1].toInt() and 0xFF) or ((value[2].toInt() and 0xFF) shl 8)
        } else {
            if (value.size < 2) null else value[1].toInt() and 0xFF
        }
    }
}

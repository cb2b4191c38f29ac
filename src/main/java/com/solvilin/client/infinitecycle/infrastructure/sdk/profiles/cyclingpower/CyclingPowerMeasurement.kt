/*
 * Decodes one cycling power measurement value into the power and the optional crank counters.
 * parse walks the flags to skip the optional fields that come before the crank data, and uint16
 * assembles every little-endian field it reads.
 */
package com.solvilin.client.infinitecycle.infrastructure.sdk.profiles.cyclingpower

/**
 * One Cycling Power Measurement as the sensor sends it: the instantaneous power, and, when the
 * sensor counts crank turns, the cumulative crank revolutions and the time of the last one, in
 * 1/1024 s (both wrap at 65536).
 */
data class CyclingPowerMeasurement(
    val instantaneousPower: Int,
    val cumulativeCrankRevolutions: Int?,
    val lastCrankEventTime: Int?
) {
    companion object {
        /**
         * These flag bits mark the fields that can come before the crank data. Each one that is
         * set moves the crank data further along by that field's width: 1, 2 or 6 bytes in parse.
         */
        private const val PEDAL_POWER_BALANCE_PRESENT = 0x01
        private const val ACCUMULATED_TORQUE_PRESENT = 0x04
        private const val WHEEL_REVOLUTION_DATA_PRESENT = 0x10
        private const val CRANK_REVOLUTION_DATA_PRESENT = 0x20

        /**
         * Decodes the characteristic's value (little endian): flags (16 bits), power (signed 16
         * bits), then the optional fields the flags announce, in their fixed order; the fields after
         * the crank data are not read. Null when the value is shorter than its flags say.
         */
        fun parse(value: ByteArray): CyclingPowerMeasurement? {
            // The first four bytes, the flags and the power, are present in every value.
            if (value.size < 4) return null
            val flags = uint16(value, 0)
            // Reading the 16 bits as a Short keeps the sign: bytes 0x38 0xFF read as 0xFF38, which
            // is -200 W.
            val power = uint16(value, 2).toShort().toInt()
            var offset = 4
            if (flags and PEDAL_POWER_BALANCE_PRESENT != 0) offset += 1
            if (flags and ACCUMULATED_TORQUE_PRESENT != 0) offset += 2
            if (flags and WHEEL_REVOLUTION_DATA_PRESENT != 0) offset += 6
            // Without crank data both counters are null and nothing after the power is needed, so
            // a short value with no crank flag still parses.
            if (flags and CRANK_REVOLUTION_DATA_PRESENT == 0) {
                return CyclingPowerMeasurement(power, null, null)
            }
            // Example: flags 0x21 (balance and crank) put the crank data at offset 5, so the value
            // needs at least 9 bytes.
            if (value.size < offset + 4) return null
            return CyclingPowerMeasurement(power, uint16(value, offset), uint16(value, offset + 2))
        }

        /**
         * Masking each byte with 0xFF keeps its sign bit out: bytes 0x34, 0x12 give 0x1234, and
         * the result always lies in 0..65535.
         */
        private fun uint16(value: ByteArray, offset: Int): Int =
            (value[offset].toInt() and 0xFF) or ((value[offset + 1].toInt() and 0xFF) shl 8)
    }
}

package com.solvilin.client.data.response

import java.io.Serializable

/**
 * The studio's answer to a booking action; bookingType is a BookingType ordinal (book, waitlist,
 * confirmed waitlist, cancel).
 */
data class BookingInfo(
    val bookingType: Int = 0
) : Serializable

/*
 * Holds one session as read from a response: its schedule, seat and waitlist counts, booking,
 * payment and check-in state, room and spot, and details for joining online.
 */
package com.solvilin.client.data.response

/**
 * As a data class, equality, hashCode, copy and toString use every constructor property. The date,
 * time and time-zone fields, bookingStatus and digitalSessionType are var, so they can be changed
 * in place on a held instance. digitalSessionType defaults to an empty string, so callers may
 * leave it out.
 */
data class SessionInfo(
    val sessionID: String,
    val sessionName: String,
    var sessionDate: String,
    val sessionImage: String,
    var startTime: String,
    var endTime: String,
    var digitalSessionDate: String ,
    var digitalStartTime: String,
    var digitalEndTime: String,
    var digitalTimeZone: String,
    val duration: String,
    val sessionType: String,
    val sessionTypeID: String,
    val bookingID: String,
    val instructor: String,
    val capacity: Int,
    val reserved: Int,
    val remaining: Int,
    val waitlistCapacity: Int,
    val waitlistReserved: Int,
    val waitlistRemaining: Int,
    val waitlistNumber: Int,
    val sessionStatus: String,
    var bookingStatus: String ,
    val ineligiblityMessage: String,
    val checkinStatus: Boolean,
    val paymentPending: Boolean,
    val casualRate: Double,
    val paymentRequired: Boolean,
    val creditsRequired: Int,
    val roomID: String,
    val roomName: String,
    val spotID: Int,
    val spotName: String,
    val recurringSeries: Boolean,
    val resourceBooking: Boolean,
    val zoomJoinURL: String,
    val mediaType: String,
    val sessionLocationType: String,
    val timezone: String,
    var digitalSessionType: String = ""
)

package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One session as its detail screen shows it, for the member (or the buddy) who asks: when and
 * where, who teaches, what it costs (creditsRequired, casualRate), the member's valid credits and
 * booking (bookingStatus empty when not booked), the waitlist, the policies to agree to and the
 * room's spot layout. Dates are yyyy-MM-dd, times HH:mm:ss; the digital* values are in the
 * member's time zone. Passed between the booking screens as JSON and as Serializable.
 */
data class SessionDetailInfo(
    val sessionID: String = "",
    val sessionName: String = "",
    val sessionDate: String = "",
    val sessionImage: String = "",
    val sessionTypeID: String = "",
    val sessionDescription: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val duration: String = "",
    val digitalSessionDate: String = "",
    val digitalStartTime: String = "",
    val digitalEndTime: String = "",
    val digitalTimeZone: String = "",
    val timezone: String = "",
    val digitalLocation: Boolean = false,
    val sessionLocationType: String = "",
    val zoomJoinURL: String = "",
    val siteName: String = "",
    val siteAddress: String = "",
    val roomID: String = "",
    val roomName: String = "",
    val instructor: ArrayList<SessionDetailInstructor> = ArrayList(),
    val sessionStatus: String = "",
    val remaining: Int = 0,
    val bookingStatus: String = "",
    val bookingID: String = "",
    val waitlistID: String = "",
    val waitlistNumber: Int = 0,
    val waitlistRestrictionType: String = "",
    val cancellationStatus: String = "",
    val allowCancelBooking: Boolean = false,
    val checkinStatus: Boolean = false,
    val paymentRequired: Boolean = false,
    val paymentPending: Boolean = false,
    val creditsRequired: Int = 0,
    val casualRate: Double = 0.0,
    var validCredits: ArrayList<ValidCredit> = ArrayList(),
    val policies: ArrayList<SessionDetailPolicy> = ArrayList(),
    val multipleReservation: Boolean = false,
    val recurringSeries: Boolean = false,
    val continuousSession: Boolean = false,
    val continuousSchedule: ContinuousSchedule = ContinuousSchedule(),
    val resourceBooking: Boolean = false,
    val resourceNumber: Int = 0,
    val resourceMap: ResourceMap = ResourceMap(),
    val itemsBring: String = "",
    val itemSupplied: String = "",
    val customDescription: ArrayList<CustomDescription> = ArrayList(),
    val customProperties: ArrayList<CustomProperty> = ArrayList()
) : Serializable

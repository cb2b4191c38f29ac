package com.solvilin.client.data.response

/**
 * The studio's answer to a contactless check-in form: whether the member is checked in, and why.
 */
data class ContactLessCheckInInfo(
    val checkInStatus: Boolean,
    val message: String?
)

package com.solvilin.client.data.response

/**
 * The answer to adding a referral after a sign-up; message is shown only when showReferralMsg is
 * true.
 */
data class AddReferralInfo(
    val showReferralMsg: Boolean,
    val message: String?
)

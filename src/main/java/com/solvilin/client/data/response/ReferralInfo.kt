package com.solvilin.client.data.response

/**
 * The member's referral: the credit earned so far, what a referral gives, and the link to share.
 */
data class ReferralInfo(
    val referralCredit: Double = 0.0,
    val referralDescription: String = "",
    val referralLink: String = "",
    val shareMessage: String = ""
)

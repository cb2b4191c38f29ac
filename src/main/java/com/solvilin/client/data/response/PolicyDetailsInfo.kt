package com.solvilin.client.data.response

/**
 * One of the studio's policies in full: its name and text.
 */
data class PolicyDetailsInfo(
    val policyID: String = "",
    val policyName: String = "",
    val policyText: String = ""
)

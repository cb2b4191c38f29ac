package com.solvilin.client.data.response

/**
 * A policy to agree to in a form, with the member's choice kept in policyChecked.
 */
data class PoliciesInfo(
    val policyID: String,
    val policyName: String,
    var policyChecked: Boolean = false
)

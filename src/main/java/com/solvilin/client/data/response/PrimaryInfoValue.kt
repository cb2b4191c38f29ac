package com.solvilin.client.data.response

/**
 * One field of the site's sign-up form (firstName, lastName, email, phone, password...), and
 * whether the site requires it.
 */
data class PrimaryInfoValue(
    val fieldName: String,
    val fieldLabel: String?,
    val required: Boolean
)

package com.solvilin.client.data.response

/**
 * One option of a contactless check-in dropdown, and whether choosing it allows a check-in.
 */
data class ContactLessFormOption(
    val optionLabel: String = "",
    val checkinAllowed: Boolean = false
)

package com.solvilin.client.data.response

/**
 * The site's contactless check-in form: the questions, then the policies to agree to. Either list
 * may be missing.
 */
data class ContactLessCheckInFormInfo(
    val fields: ArrayList<ContactLessFormInfo>?,
    val policies: ArrayList<PoliciesInfo>?
)

package com.solvilin.client.data.response

/**
 * The site's sign-up form: its primary fields and the policies to accept before the account is
 * created. Either list may be missing.
 */
data class SignUpDataInfo(
    val primaryInfo: ArrayList<PrimaryInfoValue>?,
    val policies: ArrayList<Policies>?
)

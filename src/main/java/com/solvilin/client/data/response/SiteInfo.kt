package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One site in the sites list.
 */
data class SiteInfo(
    val siteID: String = "",
    val siteName: String = "",
    val siteCountry: String = "",
    val siteAddress: String? = null
) : Serializable

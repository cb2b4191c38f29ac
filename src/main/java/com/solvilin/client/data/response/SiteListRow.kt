package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One country's group of sites, as the sites list shows them: the country, then its sites.
 */
data class SiteListRow(
    val countryName: String = "",
    val sites: ArrayList<SiteInfo> = arrayListOf()
) : Serializable

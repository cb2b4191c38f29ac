package com.solvilin.client.data.response

import java.io.Serializable

/**
 * All the sites a new member can sign up at: siteList is the flat list, siteListRows the same
 * sites grouped by country (the rows the site pickers show).
 */
data class SitesListResponse(
    val siteList: ArrayList<SiteInfo> = arrayListOf(),
    val siteListRows: ArrayList<SiteListRow> = arrayListOf()
) : Serializable

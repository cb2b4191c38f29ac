package com.solvilin.client.data.response

/**
 * One country the address screen offers: its id (asked for its states) and its name (shown and
 * matched against the site's country).
 */
data class CountryInfo(
    val countryID: String,
    val countryName: String
)

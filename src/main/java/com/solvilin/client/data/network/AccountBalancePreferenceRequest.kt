/*
 * Mutable data holder pairing site and client IDs with a balance-preference string.
 */
package com.solvilin.client.data.network

data class AccountBalancePreferenceRequest (
    var siteID : String,
    var clientID : String,
    var accountBalancePreference : String
)

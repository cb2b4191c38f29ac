/*
 * Maps each deep link kind to the string stored under "deepLinkType", so stored values are
 * compared with value, not with the entry name.
 */
package com.solvilin.client.view.activity

/**
 * The deep links the landing screen acts on, by the value stored under "deepLinkType": a member
 * login link (member ID under "memberID") and a referral link (the referrer's site under
 * "referrerSiteId", "referrerSiteName", "referrerSiteCountryName").
 */
enum class LandingDeepLink(val value: String) {
    Moso("moso"),
    Referral("referral")
}

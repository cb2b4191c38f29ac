/*
 * Pairs each waitlist rule with the text that names it in session data.
 */
package com.solvilin.client.view.activity

/**
 * A session's waitlist rule (waitlistRestrictionType): join with valid credits, without, or have
 * the credits deducted when joining.
 */
enum class WaitlistStatus(val value: String) {
    WithCredits("withCredits"),
    WithoutCredits("withoutCredits"),
    DeductCredits("deductCredits")
}

/*
 * Tells PoliciesActivity which flow opened it, carried by ordinal, so FromLogin must stay first to
 * remain the default.
 */
package com.solvilin.client.view.activity

/**
 * Where PoliciesActivity was opened from; the "policyScreenType" extra carries the ordinal.
 * FromLogin (0, also the default when the extra is missing): pending policies after log in, which
 * must be accepted or the user logs out. FromSignUp: the site's policies before the sign-up is posted.
 */
enum class PolicyScreenType {
    FromLogin,
    FromSignUp
}

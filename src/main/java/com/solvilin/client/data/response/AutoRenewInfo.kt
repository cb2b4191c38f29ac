package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A package's auto-renew settings, handed from the package screens to the agreement and payment
 * screens (extra "pkgAutoRenewInfo").
 */
data class AutoRenewInfo(
    val autoRenew: Boolean,
    val autoRenewDescription: String,
    val autoRenewControl: Boolean,
    val autoRenewDefault: Boolean
) : Serializable

package com.solvilin.client.data.response

/**
 * A policy the member agreed to or a package agreement they signed: type "policy" or "agreement",
 * its id, when and at which site, and for an agreement the signature.
 */
data class PolicyAgreementTypeInfo(
    val type: String? = null,
    val id: String? = null,
    val name: String? = null,
    val date: String? = null,
    val siteID: String? = null,
    val siteName: String? = null,
    val agreementSignature: String? = null
)

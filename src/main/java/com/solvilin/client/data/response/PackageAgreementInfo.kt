package com.solvilin.client.data.response

/**
 * A package agreement's text (HTML).
 */
data class PackageAgreementInfo(
    val agreementID: String,
    val agreementContent: String
)

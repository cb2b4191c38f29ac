package com.solvilin.client.data.response

/**
 * The signature the studio keeps once an agreement is signed; its id goes with the purchase.
 */
data class SignatureInfo(
    val signatureID: String?
)

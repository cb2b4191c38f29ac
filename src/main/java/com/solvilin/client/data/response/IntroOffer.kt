package com.solvilin.client.data.response

import java.io.Serializable

/**
 * An introductory offer for a member without an active package.
 */
data class IntroOffer(
    val packageID: String = "",
    val packageName: String = "",
    val packageDescription: String = "",
    val packagePrice: Double = 0.0
) : Serializable

package com.solvilin.client.data.response

/**
 * One state of a country, as the address screen lists it.
 */
data class StateInfo(
    val stateName: String
)

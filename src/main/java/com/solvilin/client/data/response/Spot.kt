package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One spot (bike, mat...) on a room's layout. spotPosition is CSS-like ("top:10%; left:5%;
 * width:40px; height:40px;"); the spot screen parses it into spotTop/spotLeft/spotWidth/spotHeight
 * and keeps the button index in spotTag. status is a SpotStatus value.
 */
data class Spot(
    val spotID: String = "",
    val spotLabel: String = "",
    val spotPosition: String = "",
    var status: String = "",
    var spotTop: String? = null,
    var spotLeft: String? = null,
    var spotWidth: String? = null,
    var spotHeight: String? = null,
    var spotTag: Int = 0
) : Serializable

package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A session room's layout: the map image, whether there is one to pick a spot on, and its spots.
 */
data class ResourceMap(
    val resourceImage: String = "",
    val layoutAvailable: Boolean = false,
    val spots: ArrayList<Spot> = ArrayList()
) : Serializable

package com.solvilin.client.data.response

/**
 * The studio API's envelope for a list.
 */
data class NetworkResponseArray<T>(
    val success: Boolean,
    val data: ArrayList<T>?,
    val message: String?,
    val errorCode: Int?
)

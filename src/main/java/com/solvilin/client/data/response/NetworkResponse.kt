package com.solvilin.client.data.response

/**
 * The studio API's envelope: success with data, or an error code and message.
 */
data class NetworkResponse<T>(
    val success: Boolean,
    val data: T?,
    val message: String?,
    val errorCode: Int?
)

package com.solvilin.client.data.response

/**
 * The answer to a profile photo upload: the URL of the stored image.
 */
data class UpdateProfileImageInfo(
    val image: String
)

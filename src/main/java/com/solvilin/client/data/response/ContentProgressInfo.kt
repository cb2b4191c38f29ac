package com.solvilin.client.data.response

import java.io.Serializable

/**
 * How far the member has watched a video: the position (seekTime) and the video's length, in
 * seconds.
 */
data class ContentProgressInfo(
    val contentID: String = "",
    val seekTime: Int = 0,
    val videoLength: Int = 0
) : Serializable

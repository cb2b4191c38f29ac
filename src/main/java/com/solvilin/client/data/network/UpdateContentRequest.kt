package com.solvilin.client.data.network

/**
 * The body of the update content call: the member's new status of a piece of content (viewed,
 * inProgress, completed, added or removed), with its details and the video position in seconds.
 */
data class UpdateContentRequest(
    val clientID: String,
    val contentID: String,
    val contentType: String,
    val contentName: String,
    val contentStatus: String,
    val contentImageUrl: String,
    val seekTime: Int,
    val contentInfo: String,
    val videoLength: Int,
    /** The live session a video belongs to ("" for on-demand content). */
    val sessionID: String = ""
)

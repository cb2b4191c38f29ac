package com.solvilin.client.data.response

/**
 * The member's status of one piece of content: completed, in progress (with the position to resume
 * at, seekTime, in seconds) and added to their list.
 */
data class ContentStatusInfo(
    val contentID: String = "",
    val completed: Boolean = false,
    val progress: Boolean = false,
    val seekTime: Int = 0,
    val videoLength: Int = 0,
    val added: Boolean = false
)

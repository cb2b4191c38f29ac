package com.solvilin.client.data.network

/**
 * Feedback the member writes to the studio from the about screen.
 */
data class SendFeedbackRequest(
    val siteID: String,
    val clientID: String,
    val feedback: String
)

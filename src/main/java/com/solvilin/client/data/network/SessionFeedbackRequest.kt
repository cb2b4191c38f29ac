package com.solvilin.client.data.network

/**
 * The member's rating of a session they attended (sessionID on sessionDate, yyyy-MM-dd): the
 * answers by question (fieldID) and their comments.
 */
data class SessionFeedbackRequest(
    var siteID: String,
    var clientID: String,
    var sessionID: String,
    var sessionDate: String,
    var answers: HashMap<String, String>,
    var comments: String
)

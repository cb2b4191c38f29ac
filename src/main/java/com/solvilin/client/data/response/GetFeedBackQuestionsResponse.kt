package com.solvilin.client.data.response

import java.io.Serializable

/**
 * One question of the site's session feedback form: a star rating ("star") or a text answer
 * ("alphaText"; the one with fieldID "comments" is optional).
 */
data class GetFeedBackQuestionsResponse(
    val fieldID: String = "",
    val fieldLabel: String = "",
    val fieldType: String = ""
) : Serializable

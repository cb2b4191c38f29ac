package com.solvilin.client.view.fragment.cms

/**
 * The kinds of content a content list shows (the "newsContentType" extra).
 */
enum class ContentType(val value: String) {
    Video("video"),
    Article("article"),
    Recipe("recipe"),
    Audio("audio"),
    Workout("workout")
}

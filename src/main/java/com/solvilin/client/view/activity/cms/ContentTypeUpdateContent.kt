/*
 * Each constant's value is the lowercase string sent; Article sends "article".
 */
package com.solvilin.client.view.activity.cms

/**
 * The kind of a piece of content as the studio API stores it with the member's status.
 */
enum class ContentTypeUpdateContent(val value: String) {
    Article("article"),
    Recipe("recipe"),
    Video("video")
}

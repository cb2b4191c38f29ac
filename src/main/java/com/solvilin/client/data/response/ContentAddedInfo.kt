package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A piece of content in the member's list (the studio API's contentAdded): its Contentful entry
 * id, kind (a ContentTypeUpdateContent value), name, image URL and contentInfo, the JSON of its
 * details (duration, videoUrl, publishDateTime, instructor) as the detail screen saved them.
 */
data class ContentAddedInfo(
    val contentID: String = "",
    val contentType: String = "",
    val contentName: String = "",
    val contentImageUrl: String = "",
    val contentInfo: String = ""
) : Serializable

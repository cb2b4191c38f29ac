package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A category as the Digital tab lists it: its id, name, sortOrder and feed (subcategory groups
 * first, then single articles), whether the member lacks access (categoryLocked) and the tags that
 * give access (sent to the packages screen).
 */
class CategoryFeedInfo(
    val categoryID: String,
    val categoryName: String,
    val sortOrder: Int,
    val feedInfoArray: ArrayList<FeedInfo>?,
    val categoryLocked: Boolean,
    val categoryTagsArray: ArrayList<String>?
) : Serializable

package com.solvilin.client.data.network

import com.solvilin.client.data.response.ArticleInstructorInfo

/**
 * The details the detail screen saves with a piece of content (the contentInfo JSON of the update
 * content call): duration in minutes, the video's URL, its publish date and its instructors.
 */
data class ContentInfo(
    val duration: Double = 0.0,
    val videoUrl: String? = null,
    val publishDateTime: String? = null,
    val instructor: ArrayList<ArticleInstructorInfo>? = null
)

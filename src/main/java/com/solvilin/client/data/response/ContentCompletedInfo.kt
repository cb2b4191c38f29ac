package com.solvilin.client.data.response

import java.io.Serializable

/**
 * A piece of content the member has marked complete (or viewed): its Contentful entry id.
 */
data class ContentCompletedInfo(
    val contentID: String = "",
    val contentType: String = ""
) : Serializable

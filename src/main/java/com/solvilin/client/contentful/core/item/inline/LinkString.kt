package com.solvilin.client.contentful.core.item.inline

/** A link: [content](url). */
data class LinkString(
    override val content: String,
    val url: String,
    override val isChildrenEnabled: Boolean
) : MarkdownString()

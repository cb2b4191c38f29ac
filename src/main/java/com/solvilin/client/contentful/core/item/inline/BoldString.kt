package com.solvilin.client.contentful.core.item.inline

/** Bold text: **content** or __content__. */
data class BoldString(
    override val content: String,
    override val isChildrenEnabled: Boolean
) : MarkdownString()

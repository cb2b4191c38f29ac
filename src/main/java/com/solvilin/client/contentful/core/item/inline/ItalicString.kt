package com.solvilin.client.contentful.core.item.inline

/** Italic text: *content* or _content_. */
data class ItalicString(
    override val content: String,
    override val isChildrenEnabled: Boolean
) : MarkdownString()

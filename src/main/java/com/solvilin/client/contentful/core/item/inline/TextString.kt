/*
 * Holds a text string and a children-enabled flag as a MarkdownString subtype.
 */
package com.solvilin.client.contentful.core.item.inline

data class TextString(
    override val content: String,
    override val isChildrenEnabled: Boolean
) : MarkdownString()

/*
 * Base type of the runs that ContentfulFlavor.inline returns; renderers branch on the subclass and
 * show content as the text.
 */
package com.solvilin.client.contentful.core.item.inline

/**
 * A run of inline markdown text: its text (content) and whether inline markdown inside it is read
 * too (isChildrenEnabled). TextString is plain text; BoldString, ItalicString and LinkString are
 * the emphasised and linked runs.
 */
abstract class MarkdownString {
    abstract val content: String
    abstract val isChildrenEnabled: Boolean
}

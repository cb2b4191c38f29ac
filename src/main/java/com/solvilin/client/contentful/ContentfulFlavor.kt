/*
 * Parses markdown in two passes: blocks turns the text, line by line, into typed blocks, and
 * inline splits one block's text into plain, bold, italic and link runs. The regexes are the only
 * state and they never change.
 */
package com.solvilin.client.contentful

import com.solvilin.client.contentful.core.item.inline.BoldString
import com.solvilin.client.contentful.core.item.inline.ItalicString
import com.solvilin.client.contentful.core.item.inline.LinkString
import com.solvilin.client.contentful.core.item.inline.MarkdownString
import com.solvilin.client.contentful.core.item.inline.TextString

/**
 * The markdown that Contentful's long text fields hold, as the app reads it. Blocks: headings
 * (# to ######), bulleted and numbered list items, images on a line of their own (![alt](url)) and
 * paragraphs (lines up to a blank line). Inline: **bold** / __bold__, *italic* / _italic_ and
 * [links](url); everything else is plain text.
 */
class ContentfulFlavor {

    /** The kind of one markdown block and its text (for an image: the URL). */
    enum class BlockType { Heading1, Heading2, Heading3, ListItem, Image, Paragraph }

    data class Block(val type: BlockType, val text: String)

    /**
     * A heading needs 1 to 6 #s followed by whitespace, so '#Title' is read as paragraph text.
     */
    private val heading = Regex("^(#{1,6})\\s+(.*)$")
    /**
     * A bullet or a number with a dot, then whitespace; for '2. Eggs' only 'Eggs' is kept.
     */
    private val listItem = Regex("^\\s*(?:[-*+]|\\d+\\.)\\s+(.*)$")
    /**
     * The whole line must be the image. Group 1 stops at the first space or ')', so the alt text
     * and any title are dropped.
     */
    private val image = Regex("^!\\[[^\\]]*]\\(([^)\\s]+)[^)]*\\)$")
    /**
     * The alternatives are tried in this order, so '**a**' is read as bold, not as italic.
     */
    private val inlineRun = Regex("\\*\\*(.+?)\\*\\*|__(.+?)__|\\[([^\\]]+)]\\(([^)\\s]+)[^)]*\\)|\\*(.+?)\\*|_(.+?)_")

    fun blocks(markdown: String): List<Block> {
        val blocks = ArrayList<Block>()
        val paragraph = ArrayList<String>()
        fun endParagraph() {
            if (paragraph.isNotEmpty()) blocks += Block(BlockType.Paragraph, paragraph.joinToString(" "))
            paragraph.clear()
        }
        for (raw in markdown.replace("\r\n", "\n").split('\n')) {
            val line = raw.trim()
            val headingMatch = heading.find(line)
            val listMatch = listItem.find(raw)
            val imageMatch = image.find(line)
            // The first true branch wins, so '- ![a](u)' is a list item, not an image.
            when {
                line.isEmpty() -> endParagraph()
                headingMatch != null -> {
                    endParagraph()
                    // Levels 3 to 6 all become Heading3.
                    val type = when (headingMatch.groupValues[1].length) {
                        1 -> BlockType.Heading1
                        2 -> BlockType.Heading2
                        else -> BlockType.Heading3
                    }
                    blocks += Block(type, headingMatch.groupValues[2].trim())
                }
                listMatch != null -> {
                    endParagraph()
                    blocks += Block(BlockType.ListItem, listMatch.groupValues[1].trim())
                }
                imageMatch != null -> {
                    endParagraph()
                    blocks += Block(BlockType.Image, imageMatch.groupValues[1])
                }
                else -> paragraph += line
            }
        }
        endParagraph()
        return blocks
    }

    /** The inline runs of a block's text, in order. */
    fun inline(text: String): List<MarkdownString> {
        val runs = ArrayList<MarkdownString>()
        var at = 0
        for (match in inlineRun.findAll(text)) {
            if (match.range.first > at) runs += TextString(text.substring(at, match.range.first), false)
            val g = match.groupValues
            // Groups of unmatched alternatives are empty strings, and every run needs at least one
            // character, so the first non-empty group tells the kind.
            runs += when {
                g[1].isNotEmpty() -> BoldString(g[1], true)
                g[2].isNotEmpty() -> BoldString(g[2], true)
                g[3].isNotEmpty() -> LinkString(g[3], g[4], false)
                g[5].isNotEmpty() -> ItalicString(g[5], true)
                else -> ItalicString(g[6], true)
            }
            // range.last is inclusive. 'a **b** c' gives Text 'a ', Bold 'b' and Text ' c'; a
            // run's content is not parsed again.
            at = match.range.last + 1
        }
        if (at < text.length) runs += TextString(text.substring(at), false)
        return runs
    }
}

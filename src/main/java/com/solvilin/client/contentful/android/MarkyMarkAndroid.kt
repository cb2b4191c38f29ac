/*
 * Renders markdown as new views that are not yet attached. ContentfulFlavor.blocks splits the
 * text, each block becomes an ImageView or a TextView, and inside a TextView the flavor's inline
 * runs become spans. The caller adds the views to a parent, and nothing is kept between calls.
 */
package com.solvilin.client.contentful.android

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.core.item.inline.BoldString
import com.solvilin.client.contentful.core.item.inline.ItalicString
import com.solvilin.client.contentful.core.item.inline.LinkString
import com.solvilin.client.contentful.core.item.inline.MarkdownString

/**
 * Turns markdown into Android views, one per block of the flavor: headings and paragraphs as text
 * (bold, italic and links as spans; a link opens its address), list items as "• " lines, images
 * through the image loader.
 */
class MarkyMarkAndroid(
    private val context: Context,
    private val flavor: ContentfulFlavor,
    private val imageLoader: GlideImageLoader
) {

    companion object {
        /**
         * Takes the same arguments as the constructor and only constructs.
         */
        fun getMarkyMark(context: Context, flavor: ContentfulFlavor, imageLoader: GlideImageLoader): MarkyMarkAndroid =
            MarkyMarkAndroid(context, flavor, imageLoader)
    }

    fun parseMarkdown(markdown: String): List<View> = flavor.blocks(markdown).map { block ->
        when (block.type) {
            ContentfulFlavor.BlockType.Image -> ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // With a WRAP_CONTENT height, this lets the height follow the loaded image's
                // aspect ratio. The load starts before the view is attached.
                adjustViewBounds = true
                imageLoader.loadImage(this, block.text)
            }
            ContentfulFlavor.BlockType.Heading1 -> text(block.text, 22f, true)
            ContentfulFlavor.BlockType.Heading2 -> text(block.text, 19f, true)
            ContentfulFlavor.BlockType.Heading3 -> text(block.text, 17f, true)
            // Numbered items get the bullet too, because the flavor drops their numbers.
            ContentfulFlavor.BlockType.ListItem -> text("• " + block.text, 15f, false)
            ContentfulFlavor.BlockType.Paragraph -> text(block.text, 15f, false)
        }
    }

    private fun text(markdown: String, size: Float, bold: Boolean): TextView = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // Puts 8 dp below each block, converted to pixels: on a density-2 screen, 8 × 2 = 16
            // px.
            bottomMargin = (8 * context.resources.displayMetrics.density).toInt()
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        // Makes the whole block bold and keeps the current font family; used for headings.
        if (bold) setTypeface(typeface, Typeface.BOLD)
        val runs = flavor.inline(markdown)
        text = spans(runs)
        // URL spans only receive taps through LinkMovementMethod, so it is set whenever a link run
        // exists.
        if (runs.any { it is LinkString }) movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Appends each run's content and spans just that range. The markers are already gone, so 'a
     * **b**' gives the text 'a b' with bold over index 2 to 3, end exclusive.
     */
    private fun spans(runs: List<MarkdownString>): CharSequence {
        val out = SpannableStringBuilder()
        for (run in runs) {
            val start = out.length
            out.append(run.content)
            val span: Any? = when (run) {
                is BoldString -> StyleSpan(Typeface.BOLD)
                is ItalicString -> StyleSpan(Typeface.ITALIC)
                is LinkString -> object : URLSpan(run.url) {
                    // Opens the address with ACTION_VIEW. When no app can handle it, the exception
                    // is caught and the tap does nothing.
                    override fun onClick(widget: View) {
                        try {
                            widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(run.url)))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
                else -> null
            }
            // Plain runs have a null span and stay unstyled. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted later at either edge out of the span.
            span?.let { out.setSpan(it, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        return out
    }
}

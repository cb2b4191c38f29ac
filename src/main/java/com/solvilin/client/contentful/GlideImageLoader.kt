/*
 * Loads one image URL into an ImageView through Glide. A protocol-relative address (starting with
 * //) first gets the https: scheme; other URLs pass unchanged.
 */
package com.solvilin.client.contentful

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the images of markdown content into their views with Glide; Contentful's
 * protocol-relative URLs (//images...) are read as https.
 */
class GlideImageLoader(private val context: Context) {

    fun loadImage(imageView: ImageView, url: String) {
        val address = if (url.startsWith("//")) "https:$url" else url
        Glide.with(context).load(address).into(imageView)
    }
}

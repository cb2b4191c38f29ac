package com.sytenex.solviLin.utils.extensions.glide

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Extension for to load picture through [Glide] to [ImageView]
 *
 * @param pictureUri [Uri] image to be load
 * @param placeholder placeholder resource
 * @param progressBar [View] instance, currently unused.
 * Not required
 */
fun ImageView.loadWithGlide(pictureUri: Uri?, @DrawableRes placeholder: Int? = null, progressBar: View? = null) {
    // Loads are center-cropped, cached on disk as both source and transformed data, and run at
    // high priority.
    var options = RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)
    // The placeholder is set only when given; the progressBar parameter is never read.
    if (placeholder != null) {
        options = options.placeholder(placeholder)
    }

    Glide.with(this)
            .load(pictureUri)
            .apply(options)
            .into(this)
}

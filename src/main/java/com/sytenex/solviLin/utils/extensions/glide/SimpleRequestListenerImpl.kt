/*
 * Turns a Glide load into a single boolean report: a failed load calls the callback with false, a
 * ready resource with true.
 */
package com.sytenex.solviLin.utils.extensions.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide [RequestListener] that only tells whether the load succeeded. It returns false from both
 * callbacks, so Glide still sets the resource or the error drawable on the target itself.
 */
class SimpleRequestListener<R>(private val callback: (isSuccessfullyLoaded: Boolean) -> Unit) : RequestListener<R> {

    /**
     * The exception, model and target are ignored, so the caller learns only that the load failed,
     * not why.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>?, isFirstResource: Boolean): Boolean {
        callback(false)
        return false
    }

    override fun onResourceReady(resource: R, model: Any?, target: Target<R>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        callback(true)
        return false
    }
}

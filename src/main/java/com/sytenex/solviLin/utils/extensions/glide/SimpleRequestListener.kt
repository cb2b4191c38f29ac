package com.sytenex.solviLin.utils.extensions.glide

import com.bumptech.glide.RequestBuilder

/**
 * Extension for [RequestBuilder] for to set [SimpleRequestListener].
 * Returns [RequestBuilder] instance with listener
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.listener(callback: (isSuccessfullyLoaded: Boolean) -> Unit)
        = listener(com.sytenex.solviLin.utils.extensions.glide.SimpleRequestListener<TranscodeType>(callback))

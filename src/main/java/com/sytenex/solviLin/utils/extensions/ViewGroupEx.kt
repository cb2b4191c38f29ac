package com.sytenex.solviLin.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Extension for to inflate layout from [ViewGroup]
 */
fun ViewGroup.inflateWithoutAttaching(layoutRes: Int): View {
    // The view is not attached here; the caller adds it.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/*
 * Inflates a layout with the parent's layout params without attaching it to the parent.
 */
package com.sytenex.solviLin.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun inflate(layoutId: Int, parent: ViewGroup?): View =
        LayoutInflater.from(parent?.context).inflate(layoutId, parent, false)

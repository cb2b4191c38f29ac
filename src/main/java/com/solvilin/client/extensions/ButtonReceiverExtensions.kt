/*
 * Lets a fragment or a view call the button styling helpers on whatever context it holds, which
 * may be null, without first checking that it has an Activity. Each function casts its receiver
 * with as? and returns quietly if the cast fails. Otherwise it passes the Activity and its other
 * arguments unchanged to the helper of the same name that takes the Activity as its first
 * parameter.
 */
package com.solvilin.client.extensions

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * The button styles of ButtonExtensions.kt called on the screen's context, e.g.
 * `activity.setContainedButton(button)` in a fragment. The styles need an Activity: a context that
 * is null (a detached fragment) or not an Activity leaves the button as it is.
 */

fun Context?.setContainedButton(button: Button) {
    // as? gives null both for a null receiver and for a context that is not an Activity, such as
    // the application context. The one elvis return covers both cases and leaves the button's
    // style untouched.
    val activity = this as? Activity ?: return
    setContainedButton(activity, button)
}

fun Context?.setDisabledButton(button: Button) {
    val activity = this as? Activity ?: return
    setDisabledButton(activity, button)
}

fun Context?.setOutlinedButton(button: Button) {
    val activity = this as? Activity ?: return
    setOutlinedButton(activity, button)
}

fun Context?.setSecondaryColorContainedButton(button: Button) {
    val activity = this as? Activity ?: return
    setSecondaryColorContainedButton(activity, button)
}

fun Context?.setContainedButtons(isButtonDisabled: Boolean, button: Button, @ColorInt color: Int) {
    val activity = this as? Activity ?: return
    setContainedButtons(activity, isButtonDisabled, button, color)
}

fun Context?.referFriendSetContainedButton(button: FrameLayout, txtView: TextView) {
    val activity = this as? Activity ?: return
    referFriendSetContainedButton(activity, button, txtView)
}

fun Context?.buyGiftSetOutlinedButton(button: FrameLayout, txtView: TextView) {
    val activity = this as? Activity ?: return
    buyGiftSetOutlinedButton(activity, button, txtView)
}

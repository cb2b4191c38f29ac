/*
 * Styling helpers for views: visibility, text colours, hints and typefaces on text fields, and
 * switch tints in the studio's secondary colour. Each extension has a @JvmName ...Of form for Java
 * that only forwards to it. The switch helpers build ColorStateLists and hand them to
 * setSwitchTints, which picks the tint properties that match the widget's class. The Block
 * variants apply exactly what setProperties applies; only the colours the caller passes differ.
 */
package com.solvilin.client.extensions

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.textfield.TextInputLayout
import com.solvilin.client.R

/** Shows the view. */
fun View.makeVisible() {
    visibility = View.VISIBLE
}

/** Hides the view but keeps its space in the layout. */
fun View.makeInVisible() {
    visibility = View.INVISIBLE
}

/** Sets the text colour from a colour resource. */
fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    // The colour is resolved through the view's own context, so a themed context gives its themed
    // value.
    setTextColor(ContextCompat.getColor(context, colorRes))
}

// region - Text fields

/** A text input's hint text, hint colour (collapsed and expanded) and typeface. */
fun TextInputLayout.setProperties(hint: String, @ColorInt hintColor: Int, typeface: Typeface) {
    this.hint = hint
    val colors = ColorStateList.valueOf(hintColor)
    // defaultHintTextColor colours the hint while it sits inside an empty field, and hintTextColor
    // colours it while it floats above a focused field. Setting both from one colour makes the
    // hint look the same in either place.
    defaultHintTextColor = colors
    hintTextColor = colors
    this.typeface = typeface
}

@JvmName("setPropertiesOf")
fun setProperties(layout: TextInputLayout, hint: String, @ColorInt hintColor: Int, typeface: Typeface) =
    layout.setProperties(hint, hintColor, typeface)

/** An edit text's text colour, hint colour and typeface. */
fun EditText.setProperties(@ColorInt textColor: Int, @ColorInt hintColor: Int, typeface: Typeface) {
    // The Int overloads set one colour for every state, replacing any state list the layout gave.
    setTextColor(textColor)
    setHintTextColor(hintColor)
    this.typeface = typeface
}

@JvmName("setPropertiesOf")
fun setProperties(editText: EditText, @ColorInt textColor: Int, @ColorInt hintColor: Int, typeface: Typeface) =
    editText.setProperties(textColor, hintColor, typeface)

/** The Block flavour's text input: the same properties, with the Block colours the caller passes. */
fun TextInputLayout.setBlockProperties(hint: String, @ColorInt hintColor: Int, typeface: Typeface) =
    setProperties(hint, hintColor, typeface)

@JvmName("setBlockPropertiesOf")
fun setBlockProperties(layout: TextInputLayout, hint: String, @ColorInt hintColor: Int, typeface: Typeface) =
    layout.setBlockProperties(hint, hintColor, typeface)

/** The Block flavour's edit text: the same properties, with the Block colours the caller passes. */
fun EditText.setBlockProperties(@ColorInt textColor: Int, @ColorInt hintColor: Int, typeface: Typeface) =
    setProperties(textColor, hintColor, typeface)

@JvmName("setBlockPropertiesOf")
fun setBlockProperties(editText: EditText, @ColorInt textColor: Int, @ColorInt hintColor: Int, typeface: Typeface) =
    editText.setBlockProperties(textColor, hintColor, typeface)

// endregion

// region - Switches (SwitchCompat or the platform Switch)

private fun CompoundButton.setSwitchTints(thumb: ColorStateList?, track: ColorStateList) {
    // SwitchCompat does not extend Switch, and each keeps its own thumb and track tints, so each
    // needs its own branch. Any other CompoundButton, such as a checkbox, has only a button tint
    // and gets the track colours there.
    when (this) {
        is SwitchCompat -> {
            // A null thumb leaves the thumb tint as it was. The single-colour track helpers below
            // depend on this.
            thumb?.let { thumbTintList = it }
            trackTintList = track
        }
        is Switch -> {
            thumb?.let { thumbTintList = it }
            trackTintList = track
        }
        else -> buttonTintList = track
    }
}

/**
 * Color.parseColor throws IllegalArgumentException when the stored colour text is not a colour it
 * can parse.
 */
private fun secondaryColor(): Int = Color.parseColor(ColorHelper.secondaryColor)

/**
 * The studio's secondary colour on a switch: the thumb is the secondary colour when on and
 * switchThumbOff when off; the track is a light secondary when on, switchTrackOff when off and
 * switchTrackDisabled when disabled.
 */
fun CompoundButton.setSecondaryColorOnSwitch() {
    val secondary = secondaryColor()
    // A ColorStateList uses the first entry whose states all match, so this order matters.
    // Disabled comes before checked, and the empty set last is the fallback for an enabled,
    // unchecked switch. A switch that is both disabled and checked therefore gets the disabled
    // colours.
    val states = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_checked),
        intArrayOf()
    )
    val thumb = ColorStateList(
        states,
        intArrayOf(
            ContextCompat.getColor(context, R.color.switchThumbOff),
            secondary,
            ContextCompat.getColor(context, R.color.switchThumbOff)
        )
    )
    // setAlphaComponent replaces the colour's alpha with 128 of 255 and keeps its hue, so an
    // opaque secondary colour is drawn at about half opacity.
    val track = ColorStateList(
        states,
        intArrayOf(
            ContextCompat.getColor(context, R.color.switchTrackDisabled),
            ColorUtils.setAlphaComponent(secondary, 128),
            ContextCompat.getColor(context, R.color.switchTrackOff)
        )
    )
    // Both lists share one state order, so the thumb and track change together when the switch is
    // toggled or disabled.
    setSwitchTints(thumb, track)
}

@JvmName("setSecondaryColorOnSwitchOf")
fun setSecondaryColorOnSwitch(switch: CompoundButton) = switch.setSecondaryColorOnSwitch()

/** Track of a switch that is on: a light secondary colour. */
fun CompoundButton.switchEnabledTrackColor() =
    setSwitchTints(null, ColorStateList.valueOf(ColorUtils.setAlphaComponent(secondaryColor(), 128)))

/**
 * The single-colour track helpers set the same colour for every state, so unlike
 * setSecondaryColorOnSwitch they do not follow later changes to checked or enabled. The caller
 * must call the matching helper again after each change.
 */
@JvmName("switchEnabledTrackColorOf")
fun switchEnabledTrackColor(switch: CompoundButton) = switch.switchEnabledTrackColor()

/** Track of a switch that is off. */
fun CompoundButton.switchCheckedFalseTrackColor() =
    setSwitchTints(null, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.switchTrackOff)))

@JvmName("switchCheckedFalseTrackColorOf")
fun switchCheckedFalseTrackColor(switch: CompoundButton) = switch.switchCheckedFalseTrackColor()

/** Track of a switch the member can't change. */
fun CompoundButton.switchDisabledTrackColor() =
    setSwitchTints(null, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.switchTrackDisabled)))

/**
 * These helpers only colour the track. They do not disable the switch, so isEnabled has to be set
 * separately.
 */
@JvmName("switchDisabledTrackColorOf")
fun switchDisabledTrackColor(switch: CompoundButton) = switch.switchDisabledTrackColor()

// endregion

/*
 * Styles buttons and button-like FrameLayouts by swapping in drawable resources, recoloring their
 * mutated copies, setting text colors and toggling isEnabled. Each function reads the boolean
 * resource isSquareButton to choose between the square drawable set and the rounded one, and most
 * then wrap the resulting background in a RippleDrawable built by getBackgroundDrawable and
 * getPressedState. Colors come from ColorHelper.primaryColor, an explicit argument, or a
 * SettingsInfo JSON string cached in shared preferences. Outlined variants also read the
 * isDarkLightTheme integer resource, through the application context, to pick text and fill
 * colors.
 */
package com.solvilin.client.extensions

import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.helpers.PreferenceHelper

/**
 * Use case: using in ReferFriends screen
 */
fun referFriendSetContainedButton(context: Activity, button: FrameLayout, txtView: TextView) {
    // ColorHelper.primaryColor is a string for Color.parseColor, which throws
    // IllegalArgumentException if the string is not a color it can parse.
    val colorPrimary = ColorHelper.primaryColor
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    if (isSquare) {
        button.setBackgroundColor(Color.parseColor(colorPrimary))
        txtView.setTextColor(ContextCompat.getColor(context, R.color.white))
        button.isEnabled = true
    } else {
        // The drawable is mutated before recoloring so the fill change applies only to this copy,
        // not to other views using the same resource; the cast throws ClassCastException unless
        // the resource is a GradientDrawable.
        button.background = ContextCompat.getDrawable(context, R.drawable.buttondisable)
        txtView.setTextColor(ContextCompat.getColor(context, R.color.white))
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    }
    // The ripple wraps whatever background the branch produced, so both shapes get the same press
    // feedback; the ripple color is darkenColor applied to the primary color with factor 0.76.
    button.background = getBackgroundDrawable(
        darkenColor(Color.parseColor(colorPrimary), 0.76f),
        button.background.mutate()
    )
}

/**
 * Use case: using in BuyGiftCard screen
 */
fun buyGiftSetOutlinedButton(context: Activity, button: FrameLayout, txtView: TextView) {
    val colorPrimary = ColorHelper.primaryColor
    // These defaults stand whenever isDarkLightTheme is null, is not 0, 1 or 2, or the night mode
    // is undefined; in those cases the text and icon use the primary color.
    var color = Color.parseColor(colorPrimary)
    var tintColor: ColorStateList? = ColorStateList.valueOf(Color.parseColor(colorPrimary))
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    // Theme setting: 0 = light, 1 = dark, 2 = follow the system night mode
    val isDarkLightTheme: Int? = OFSApplication.context?.resources?.getInteger(R.integer.isDarkLightTheme)
    if (isDarkLightTheme != null && isDarkLightTheme == 0) {
        color = Color.parseColor(colorPrimary)
        tintColor = ColorStateList.valueOf(Color.parseColor(colorPrimary))
    } else if (isDarkLightTheme != null && isDarkLightTheme == 1) {
        color = ContextCompat.getColor(context, R.color.white)
        tintColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
    } else if (isDarkLightTheme != null && isDarkLightTheme == 2) {
        // For setting 2, only the night bits of uiMode are compared, so other uiMode flags such as
        // the device type do not affect the choice.
        when (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                color = ContextCompat.getColor(context, R.color.white)
                tintColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                color = Color.parseColor(colorPrimary)
                tintColor = ColorStateList.valueOf(Color.parseColor(colorPrimary))
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            }
        }
    }
    // The compound drawable tint follows the same theme choice as the text color, so icons beside
    // the text match it; tintColor is declared nullable but every path here assigns a non-null
    // value.
    TextViewCompat.setCompoundDrawableTintList(txtView, tintColor)
    // Both branches fill with bgColor1 whatever the theme and draw a 5 pixel stroke in the primary
    // color; only the starting drawable resource differs.
    if (isSquare) {
        button.background =
            ContextCompat.getDrawable(context, R.drawable.buttonwithstrokegoldgym)
        txtView.setTextColor(color)
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, R.color.bgColor1))
        drawable.setStroke(5, Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    } else {
        button.background =
            ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
        txtView.setTextColor(color)
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, R.color.bgColor1))
        drawable.setStroke(5, Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    }
    // The ripple color derives from white with factor 0.92, not from the primary color as in the
    // contained variants.
    button.background = getBackgroundDrawable(
        darkenColor(ContextCompat.getColor(context, R.color.white), 0.92f),
        button.background.mutate()
    )
}

/**
 * Same flow as referFriendSetContainedButton, applied to a Button's own text color instead of a
 * separate TextView.
 */
fun setContainedButton(context: Activity, button: Button) {
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    val colorPrimary = ColorHelper.primaryColor
    if (isSquare) {
        // In the square case the background becomes a plain color, so there is no GradientDrawable
        // to recolor; the ripple below wraps that color.
        button.setBackgroundColor(Color.parseColor(colorPrimary))
        button.setTextColor(ContextCompat.getColor(context, R.color.white))
        button.isEnabled = true
    } else {
        button.background = ContextCompat.getDrawable(context, R.drawable.buttondisable)
        button.setTextColor(ContextCompat.getColor(context, R.color.white))
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    }
    button.background = getBackgroundDrawable(
        darkenColor(Color.parseColor(colorPrimary), 0.76f),
        button.background.mutate()
    )
}

/**
 * Unlike buyGiftSetOutlinedButton, the fill color here also depends on the theme: white for
 * setting 0, bgColor1 for the dark and night cases.
 */
fun setOutlinedButton(context: Activity, button: Button) {
    val colorPrimary = ColorHelper.primaryColor
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    var color = Color.parseColor(colorPrimary)
    // bgColor1 is the fallback fill when the theme setting is missing, not 0 to 2, or the night
    // mode is undefined.
    var backgroundColor: Int = ContextCompat.getColor(context, R.color.bgColor1)
    // Theme setting: 0 = light, 1 = dark, 2 = follow the system night mode
    val isDarkLightTheme: Int? = OFSApplication.context?.resources?.getInteger(R.integer.isDarkLightTheme)
    if (isDarkLightTheme != null && isDarkLightTheme == 0) {
        color = Color.parseColor(colorPrimary)
        backgroundColor = ContextCompat.getColor(context, R.color.white)
    } else if (isDarkLightTheme != null && isDarkLightTheme == 1) {
        color = ContextCompat.getColor(context, R.color.white)
        backgroundColor = ContextCompat.getColor(context, R.color.bgColor1)
    } else if (isDarkLightTheme != null && isDarkLightTheme == 2) {
        when (context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                color = ContextCompat.getColor(context, R.color.white)
                backgroundColor = ContextCompat.getColor(context, R.color.bgColor1)
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                color = Color.parseColor(colorPrimary)
                backgroundColor = ContextCompat.getColor(context, R.color.bgColor1)
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
            }
        }
    }
    if (isSquare) {
        button.background =
            ContextCompat.getDrawable(context, R.drawable.buttonwithstrokegoldgym)
        button.setTextColor(color)
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(backgroundColor)
        drawable.setStroke(5, Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    } else {
        button.background =
            ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
        button.setTextColor(color)
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(backgroundColor)
        drawable.setStroke(5, Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    }
    button.background = getBackgroundDrawable(
        darkenColor(ContextCompat.getColor(context, R.color.white), 0.92f),
        button.background.mutate()
    )
}

/**
 * Ignores the primary color: it uses fixed color resources, a green 2 pixel stroke, and a ripple
 * derived from Color.WHITE with factor 0.92.
 */
fun setBlockOutlinedButton(context: Activity, btnStart: FrameLayout, txvStart: TextView) {
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    if (isSquare) {
        btnStart.background =
            ContextCompat.getDrawable(context, R.drawable.buttonwithstrokegoldgym)
        txvStart.setTextColor(ContextCompat.getColor(context, R.color.blackAndWhiteColor))
        val drawable = btnStart.background.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, R.color.bgColor1))
        drawable.setStroke(2, ContextCompat.getColor(context, R.color.blockGreen))
        btnStart.background = drawable
        btnStart.isEnabled = true
    } else {
        btnStart.background =
            ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
        txvStart.setTextColor(ContextCompat.getColor(context, R.color.blackAndWhiteColor))
        val drawable = btnStart.background.mutate() as GradientDrawable
        drawable.setColor(ContextCompat.getColor(context, R.color.bgColor1))
        drawable.setStroke(2, ContextCompat.getColor(context, R.color.blockGreen))
        btnStart.background = drawable
        btnStart.isEnabled = true
    }
    btnStart.background = getBackgroundDrawable(
        darkenColor(Color.WHITE, 0.92f),
        btnStart.background.mutate()
    )
}

/**
 * Only swaps the drawable and disables the button; text color is left as it was, and no ripple is
 * added, so the replaced background carries no press feedback.
 */
fun setDisabledButton(context: Activity, button: Button) {
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    if (isSquare) {
        button.background =
            ContextCompat.getDrawable(context, R.drawable.buttondisablegoldgym)
        button.isEnabled = false
    } else {
        button.background = ContextCompat.getDrawable(context, R.drawable.buttondisable)
        button.isEnabled = false
    }
}

/**
 * Its body matches setContainedButton and also uses the primary color, not a separate secondary
 * color.
 */
fun setSecondaryColorContainedButton(context: Activity, button: Button) {
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    val colorPrimary = ColorHelper.primaryColor
    if (isSquare) {
        button.setBackgroundColor(Color.parseColor(colorPrimary))
        button.setTextColor(ContextCompat.getColor(context, R.color.white))
        button.isEnabled = true
    } else {
        button.background = ContextCompat.getDrawable(context, R.drawable.buttondisable)
        button.setTextColor(ContextCompat.getColor(context, R.color.white))
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(Color.parseColor(colorPrimary))
        button.background = drawable
        button.isEnabled = true
    }
    button.background = getBackgroundDrawable(
        darkenColor(Color.parseColor(colorPrimary), 0.76f),
        button.background.mutate()
    )
}

//Ripple color
fun getBackgroundDrawable(pressedColor: Int, backgroundDrawable: Drawable?): RippleDrawable {
    return RippleDrawable(getPressedState(pressedColor), backgroundDrawable, null)
}

/**
 * A single empty state set matches every view state, so the list returns pressedColor for pressed,
 * focused and default alike.
 */
fun getPressedState(pressedColor: Int): ColorStateList {
    return ColorStateList(
        arrayOf(IntArray(0)),
        intArrayOf(pressedColor)
    )
}

/**
 * Takes the fill as a ready ARGB int instead of reading ColorHelper, so the caller chooses the
 * color.
 */
fun setContainedButtons(
    context: Activity,
    isButtonDisabled: Boolean,
    button: Button,
    color: Int
) {
    val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
    val colorPrimary = color
    // The disabled path returns without a ripple, the same as setDisabledButton.
    if (isButtonDisabled) {
        if (isSquare) {
            button.background =
                ContextCompat.getDrawable(context, R.drawable.buttondisablegoldgym)
            button.isEnabled = false
        } else {
            button.background =
                ContextCompat.getDrawable(context, R.drawable.buttondisable)
            button.isEnabled = false
        }
    } else {
        if (isSquare) {
            button.setBackgroundColor(colorPrimary)
            // -0x1 is the ARGB int 0xFFFFFFFF, fully opaque white, which is the same value as
            // Color.WHITE.
            button.setTextColor(-0x1)
            button.isEnabled = true
        } else {
            button.background = ContextCompat.getDrawable(context, R.drawable.buttondisable)
            button.setTextColor(-0x1)
            val drawable = button.background.mutate() as GradientDrawable
            drawable.setColor(colorPrimary)
            button.background = drawable
            button.isEnabled = true
        }
        // The ripple is added only on the enabled path, using colorPrimary darkened with factor
        // 0.76.
        button.background = getBackgroundDrawable(
            darkenColor(colorPrimary, 0.76f),
            button.background.mutate()
        )
    }
}

/**
 * Use case: using in Landing screen
 */
fun setOutlinedButtonLanding(context: Activity, button: Button) {
    // The primary color comes from the cached settings JSON rather than ColorHelper, so this works
    // from whatever settingsResponse was last stored under that key.
    val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
    val settingsResponse: String? = sharedPrefs.getString("settingsResponse", null)
    // The anonymous TypeToken subclass captures SettingsInfo as a reflective Type for Gson.
    val typeSettingsResponse = object : TypeToken<SettingsInfo>() {
    }.type
    // When no settings string is stored or it is empty, the existing background is kept and only
    // the ripple wrapping below is applied.
    if(!settingsResponse.isNullOrEmpty()) {
        // Gson throws JsonSyntaxException on malformed JSON, and Color.parseColor throws if
        // primaryColor is null or not a color string it can parse.
        val setting = Gson().fromJson<SettingsInfo>(settingsResponse, typeSettingsResponse) as SettingsInfo
        val colorPrimary = Color.parseColor(setting.primaryColor)
        // On the landing screen the outlined fill is always white, whatever the theme setting.
        val backgroundColor = ContextCompat.getColor(context, R.color.white)
        val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
        if (isSquare) {
            button.background =
                ContextCompat.getDrawable(context, R.drawable.buttonwithstrokegoldgym)
            button.setTextColor(colorPrimary)
            val drawable = button.background.mutate() as GradientDrawable
            drawable.setColor(backgroundColor)
            drawable.setStroke(5, Color.parseColor(setting.primaryColor))
            button.background = drawable
            button.isEnabled = true
        } else {
            button.background =
                ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
            button.setTextColor(colorPrimary)
            val drawable = button.background.mutate() as GradientDrawable
            drawable.setColor(backgroundColor)
            drawable.setStroke(5, Color.parseColor(setting.primaryColor))
            button.background = drawable
            button.isEnabled = true
        }
    }
    // This step runs whether or not the settings were found, so a ripple from white with factor
    // 0.92 always wraps the background.
    button.background = getBackgroundDrawable(
        darkenColor(ContextCompat.getColor(context, R.color.white), 0.92f),
        button.background.mutate()
    )
}


/**
 * Use case: using in Landing screen
 */
fun setContainedButtonLanding(context: Activity, button: Button) {
    // Filled counterpart of setOutlinedButtonLanding: white text on a primary fill, with a stroke
    // in the same primary color so the border blends into the fill.
    val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
    val settingsResponse: String? = sharedPrefs.getString("settingsResponse", null)
    val typeSettingsResponse = object : TypeToken<SettingsInfo>() {
    }.type
    if(!settingsResponse.isNullOrEmpty()) {
        val setting = Gson().fromJson<SettingsInfo>(settingsResponse, typeSettingsResponse) as SettingsInfo
        val textColor = ContextCompat.getColor(context, R.color.white)
        val bgColor = Color.parseColor(setting.primaryColor)
        val isSquare = context.resources.getBoolean(R.bool.isSquareButton)
        if (isSquare) {
            button.background =
                ContextCompat.getDrawable(context, R.drawable.buttonwithstrokegoldgym)
            button.setTextColor(textColor)
            val drawable = button.background.mutate() as GradientDrawable
            drawable.setColor(bgColor)
            drawable.setStroke(5, Color.parseColor(setting.primaryColor))
            button.background = drawable
            button.isEnabled = true
        } else {
            button.background =
                ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
            button.setTextColor(textColor)
            val drawable = button.background.mutate() as GradientDrawable
            drawable.setColor(bgColor)
            drawable.setStroke(5, Color.parseColor(setting.primaryColor))
            button.background = drawable
            button.isEnabled = true
        }
    }
    // As in the outlined landing variant, the ripple is white-based even though the fill is the
    // primary color.
    button.background = getBackgroundDrawable(
        darkenColor(ContextCompat.getColor(context, R.color.white), 0.92f),
        button.background.mutate()
    )
}


/**
 * Use case: using in block LoginButton
 */
fun setBlockLoginButton(isBtnEnable:Boolean,context:Activity,button:Button) {
    // Both states share the same translucent fill and 2 pixel stroke; they differ only in the text
    // and stroke color and in isEnabled.
    if(isBtnEnable) {
        val textColor = ContextCompat.getColor(context, R.color.blockBgColor2)
        // setAlphaComponent replaces the alpha byte with 60 out of 255, about 24 percent opacity;
        // for example 0xFF112233 becomes 0x3C112233.
        val bgColor =
            ColorUtils.setAlphaComponent(getColorCompat(context, R.color.blockBgColor1), 60)
        // The stroke reuses the text color, so border and label always match.
        val strokeColor = textColor
        button.background = ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
        button.setTextColor(textColor)
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(bgColor)
        drawable.setStroke(2, strokeColor)
        button.background = drawable
        button.isEnabled = true
    } else {
        // A disabled button shows grey2 text and border over the same translucent fill, and no
        // ripple is added in either state.
        val textColor = ContextCompat.getColor(context, R.color.grey2)
        val bgColor =
            ColorUtils.setAlphaComponent(getColorCompat(context, R.color.blockBgColor1), 60)
        val strokeColor = textColor
        button.background = ContextCompat.getDrawable(context, R.drawable.buttondisablewithstroke)
        button.setTextColor(textColor)
        val drawable = button.background.mutate() as GradientDrawable
        drawable.setColor(bgColor)
        drawable.setStroke(2, strokeColor)
        button.background = drawable
        button.isEnabled = false
    }
}

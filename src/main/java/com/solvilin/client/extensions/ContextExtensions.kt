/*
 * Resolves colours and drawables for callers that may hold a null context, through orAppContext,
 * which falls back to the context OFSApplication stores. It throws IllegalStateException only when
 * that is also null. Each resource helper has two forms: the Context? extension does the work, and
 * the @JvmName ...Of function takes the context as a parameter and calls the extension.
 * getAppComponent casts the application context to OFSApplication, so it throws ClassCastException
 * under any other Application class.
 */
package com.solvilin.client.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.solvilin.client.OFSApplication
import com.solvilin.client.infinitecycle.di.AppComponent

/**
 * Resource and window helpers on a Context or Activity. A null Context (a fragment's activity or
 * context before it is attached) falls back to the application context.
 */

private fun Context?.orAppContext(): Context =
    this ?: OFSApplication.context
    ?: throw IllegalStateException("No context: OFSApplication has not started")

/** The colour of a colour resource, as ContextCompat.getColor gives it. */
@ColorInt
fun Context?.getColorCompat(@ColorRes colorRes: Int): Int =
    ContextCompat.getColor(orAppContext(), colorRes)

/** Same as [Context.getColorCompat], with the context as a parameter. */
@ColorInt
@JvmName("getColorCompatOf")
fun getColorCompat(context: Context?, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

/** A new drawable of a drawable resource, or null when it can't be loaded. */
fun Context?.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? =
    ContextCompat.getDrawable(orAppContext(), drawableRes)

/** Same as [Context.getDrawableCompat], with the context as a parameter. */
@JvmName("getDrawableCompatOf")
fun getDrawableCompat(context: Context?, @DrawableRes drawableRes: Int): Drawable? =
    context.getDrawableCompat(drawableRes)

/** The bike sensor's objects that the application made at start. */
fun Context.getAppComponent(): AppComponent = (applicationContext as OFSApplication).appComponent

/** Hides the soft keyboard from the focused view (or the window when nothing has focus). */
fun Activity.hideKeyboard() {
    // as? with an elvis return makes the call do nothing if the service is not an
    // InputMethodManager.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    val view = currentFocus ?: View(this)
    imm.hideSoftInputFromWindow(view.windowToken, 0)
    // Clearing focus after hiding stops the field that had focus from keeping its cursor and focus
    // state.
    view.clearFocus()
}

/*
 * Context helpers for the bike sensor code: the application's component, reachable from any
 * context, and a permission check.
 */
package com.solvilin.client.infinitecycle.util.extensions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.solvilin.client.OFSApplication
import com.solvilin.client.infinitecycle.di.AppComponent

/** The bike sensor's shared objects, made once with the application. */
val Context.appComponent: AppComponent
    // The getter's own JVM name keeps it apart from getAppComponent() below.
    @JvmName("appComponentOf") get() = (applicationContext as OFSApplication).appComponent

/**
 * Delegates to the property, so both return the same component.
 */
fun Context.getAppComponent(): AppComponent = appComponent

/**
 * True only when the permission is granted to this app; a denied or unknown permission gives
 * false.
 */
fun Context.hasPermissionFor(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

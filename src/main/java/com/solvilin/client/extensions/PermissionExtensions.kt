/*
 * Helpers that check runtime permissions and request camera and calendar access from an Activity.
 * For the camera, when the platform says a rationale should be shown, a dialog leads the user to
 * the app's settings screen; the calendar requests do nothing in that case. Request codes 1, 2 and
 * 3 identify read calendar, write calendar and camera in the Activity's permission result
 * callback.
 */
package com.solvilin.client.extensions

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The receiver is the permission name, such as Manifest.permission.CAMERA.
 */
fun String.isPermissionGranted(activity: Activity): Boolean {
    return ContextCompat.checkSelfPermission(activity, this) == PackageManager.PERMISSION_GRANTED
}

fun requestPermissionForCamera(activity: Activity) {
    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
        alertForPermissionSetting(activity)

    } else {
        activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 3)
    }
}

fun requestPermissionForReadCalendar(activity: Activity) {
    if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CALENDAR), 1)
    }
}

fun requestPermissionForWriteCalendar(activity: Activity) {
    if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_CALENDAR), 2)
    }
}

fun alertForPermissionSetting(activity: Activity) {
    val builder = AlertDialog.Builder(activity)
    builder.setMessage("Camera permission needed. Please allow in App Settings for additional functionality.")
    // Yes opens this app's details page in system settings, where the user can grant the
    // permission by hand; No only closes the dialog.
    builder.setPositiveButton("Yes") { dialog, which ->
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
    builder.setNegativeButton("No") { dialog, which ->
        dialog.dismiss()
    }
    val dialog = builder.create()
    dialog.show()
}

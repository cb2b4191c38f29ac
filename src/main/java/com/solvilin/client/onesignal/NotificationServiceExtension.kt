/*
 * Handles each incoming OneSignal push before it is displayed: the shown notification gets a large
 * icon and a black accent colour, and the push is recorded as one NotificationData row in the
 * local database. The row holds the Android notification ID, the text and the receipt time. Only
 * when the payload has a pushType key does it also hold that type and the whole additional-data
 * JSON. The modified copy goes back to OneSignal through complete as the last step, after the
 * database write.
 */
package com.solvilin.client.onesignal

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color

import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.database.NotificationData
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

class NotificationServiceExtension : OneSignal.OSRemoteNotificationReceivedHandler {
    private var data: JSONObject? = null
    private var body: String = ""

    override fun remoteNotificationReceived(context: Context, notificationReceivedEvent: OSNotificationReceivedEvent) {
        val notification: OSNotification = notificationReceivedEvent.notification
        // OneSignal makes one instance for all pushes: a push without data or text must not keep
        // the previous push's.
        data = null; body = ""
        LogEx.d("background", "in background")
        // The extender is attached to this copy, which is the object passed to complete at the
        // end.
        val mutableNotification = notification.mutableCopy()
        mutableNotification.setExtender { builder ->
            builder.setLargeIcon(BitmapFactory.decodeResource(OFSApplication.getContext()?.resources, R.drawable.ic_onesignal_large_icon_default))
            builder.setColor(Color.BLACK)
        }
        if (!MethodHelper.isNull(notification.additionalData))
            data = notification.additionalData
        if (!MethodHelper.isNull(notification.body))
            body = notification.body
        // If the application context is null, nothing is stored but the notification is still
        // completed.
        OFSApplication.getContext()?.let { appContext ->
            val dao = NotificationDb.getDatabase(appContext).notificationDao()
            val userData = NotificationData()
            if (!MethodHelper.isNull(notification.androidNotificationId))
                userData.pushID = notification.androidNotificationId.toString()
            if (!MethodHelper.isNull(body))
                userData.pushText = body
            // data is a mutable property, so Kotlin cannot smart-cast it and each use needs !!.
            if (data != null && !MethodHelper.isNull(data!!)) {
                if (data!!.has(DynamicLinkParam.PUSH_TYPE)) {
                    userData.pushType = data!!.getString(DynamicLinkParam.PUSH_TYPE)
                    // Without pushType, neither type nor data is stored, even when other keys are
                    // present.
                    userData.pushData = data!!.toString()
                }
            }
            val currentTime = Calendar.getInstance().time
            // Formatted in Locale.US so the stored text does not vary with the device language.
            val currentDate = SimpleDateFormat(DateFormat.DateFormat13.value, Locale.US).format(currentTime)
            userData.pushTime = currentDate
            dao.saveNotifications(notificationData = userData)
        }
        notificationReceivedEvent.complete(mutableNotification)
    }
}

/*
 * A clickable span for the Instagram handle shown in the classes part of an instructor profile. It
 * is drawn in the secondary color and semibold face with no underline. A tap builds the profile
 * URL from the resource prefix plus the handle after "@". It tries the Instagram app first and
 * falls back to an open link.
 */
package com.solvilin.client.view.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.solvilin.client.R
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.extensions.ColorHelper

class InstructorClassesInstagramSpan(
    private val avertaSemiBold: Typeface,
    private val instructorProfileInfo: InstructorProfileInfo,
    private val profileActivity: InstructorProfileActivity
) : ClickableSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = Color.parseColor(ColorHelper.secondaryColor)
        textPaint.typeface = avertaSemiBold
        textPaint.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val instagramParts: Array<String>
        // A value of just "@" stands for no handle, and then nothing happens.
        if (instructorProfileInfo.instagram != "@") {
            // For "@name" the split yields an empty string and then "name", so the handle sits at
            // index 1.
            instagramParts = instructorProfileInfo.instagram.split("@").toTypedArray()
            val uri: Uri =
                Uri.parse(
                    profileActivity.resources
                        .getString(R.string.labelInstagramUrl) + instagramParts[1]
                )
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            // Setting the package limits the view intent to the Instagram app.
            likeIng.setPackage(
                profileActivity.resources
                    .getString(R.string.labelInstagramPackage)
            )
            // The new-task flag launches the target in a separate task.
            likeIng.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                profileActivity.startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                // If that app is missing, the intent is rebuilt without a package so any installed
                // viewer of the URL can open it.
                profileActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            profileActivity.resources.getString(R.string.labelInstagramUrl) + instagramParts[1]
                        )
                    )
                )
            }
        }
    }
}

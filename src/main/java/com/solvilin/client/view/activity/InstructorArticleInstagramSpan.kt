/*
 * A clickable span that draws an article instructor's Instagram handle in the secondary color and
 * semibold face, without underline, and opens that profile when tapped. The text after "@" is
 * appended to the profile URL resource. The Instagram app is tried first, and then any handler of
 * the plain link.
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
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.extensions.ColorHelper

class InstructorArticleInstagramSpan(
    private val avertaSemiBold: Typeface,
    private val instructorObj: ArticleInstructorInfo,
    private val profileActivity: InstructorProfileActivity
) : ClickableSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.color = Color.parseColor(ColorHelper.secondaryColor)
        textPaint.typeface = avertaSemiBold
        textPaint.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val instagramParts: Array<String>
        // A bare "@" means no handle, so the tap does nothing.
        if (instructorObj.instagram != "@") {
            // Splitting "@name" on "@" gives an empty first part and "name" second, which is why
            // index 1 is read.
            instagramParts = instructorObj.instagram.split("@").toTypedArray()
            val uri: Uri =
                Uri.parse(
                    profileActivity.resources
                        .getString(R.string.labelInstagramUrl) + instagramParts[1]
                )
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            // Pinning the package asks the Instagram app itself to open the link.
            likeIng.setPackage(
                profileActivity.resources
                    .getString(R.string.labelInstagramPackage)
            )
            // The new-task flag starts the target in its own task.
            likeIng.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                profileActivity.startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                // When no activity in that package can take the intent, the same URL is sent
                // without a package, so the system picks a browser or another handler.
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

package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import java.io.Serializable

/**
 * Shows a session's details. It builds description, spot and booking-field sections, and
 * implements the checkout and book-a-buddy callbacks.
 */
class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var session: SessionDetailInfo

    // display description, items to bring, supplied items and custom description data
    private fun showDescView() {
        // display or hide description if present
        if (session.sessionDescription.isEmpty()) {
            binding.descriptionLayout.visibility = View.GONE
        } else {
            binding.descriptionLayout.visibility = View.VISIBLE
            // The whole description is shown at once, so "read more" is hidden and the line limit
            // is lifted.
            binding.readMore.visibility = View.GONE
            binding.descriptionDetail.maxLines = Integer.MAX_VALUE
            // setting values for view
            binding.descriptionDetail.text = session.sessionDescription
        }

        // display or hide items to bring if present
        if (session.itemsBring.isNotEmpty()) {
            binding.toBringLayout.visibility = View.VISIBLE
            // setting values for view
            binding.toBringValue.text = "• ${session.itemsBring}"
        } else {
            binding.toBringLayout.visibility = View.GONE
        }

        // display or hide items to supplied if present
        if (session.itemSupplied.isNotEmpty()) {
            binding.itemSuppliedValue.text = "• ${session.itemSupplied}"
        } else {
            binding.itemSuppliedLayout.visibility = View.GONE
        }

        // display or hide custom description if present
        if (session.customDescription.isNotEmpty()) {
            // One vertical block of label over description is appended per entry, in list order.
            binding.customHeaderLayout.visibility = View.VISIBLE
            // draw ui components dynamically
            for (item in session.customDescription!!) {
                // creating linear layout
                val fieldLayout = LinearLayout(this)
                fieldLayout.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                (fieldLayout.layoutParams as LinearLayout.LayoutParams).setMargins(0, 24, 0, 24)
                fieldLayout.orientation = LinearLayout.VERTICAL

                // creating field name
                val fieldName = TextView(this)
                fieldName.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldName.text = item.label
                fieldName.setTextColor(getColorCompat(this, R.color.grey64))
                fieldName.textSize = 14f
                // The font is loaded from assets again for every row, and its file path must exist
                // in the APK assets.
                fieldName.typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                // The label and the value each get at least 48 pixels of height.
                fieldName.minHeight = 48

                // filling data for field value
                val fieldValue = TextView(this)
                fieldValue.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldValue.text = item.description
                fieldValue.setTextColor(getColorCompat(this, R.color.grey80))
                fieldValue.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                fieldValue.minHeight = 48

                // adding field name
                fieldLayout.addView(fieldName)
                // adding field value
                fieldLayout.addView(fieldValue)
                // adding view to parent layout
                binding.customHeaderLayout.addView(fieldLayout)
            }
        } else {
            binding.customHeaderLayout.visibility = View.GONE
        }
    }

    // display spot number and booking field if present
    private fun showSpotView() {
        // display or hide spot number if present
        if (session.resourceNumber == 0) {
            binding.spotCountLayout.visibility = View.GONE
        } else {
            binding.tvSpotCountEdit.visibility = View.VISIBLE
            // The secondary colour is a string that Color.parseColor must accept. It throws
            // IllegalArgumentException otherwise.
            binding.tvSpotCountEdit.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
            binding.spotCountLayout.visibility = View.VISIBLE
            binding.resourceNumberCount.text = session.resourceNumber.toString()
            // The same number appears twice: plain in the count view and prefixed with "#" in the
            // value view.
            binding.spotCountValue.text = "#${session.resourceNumber}"
        }

        // display or hide booking fields if present
        if (session.customProperties.isEmpty()) {
            binding.bookingPropertyLayout.visibility = View.GONE
        } else {
            // The section stays hidden until at least one property has a non-empty value, which
            // makes it visible in the loop below.
            binding.bookingPropertyLayout.visibility = View.GONE
            // draw ui components dynamically
            for (customProperty in session.customProperties!!) {
                // creating linear layout
                val fieldLayout = LinearLayout(this)
                fieldLayout.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldLayout.orientation = LinearLayout.HORIZONTAL

                // creating view for divider
                val divider = View(this)
                divider.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                divider.setBackgroundColor(getColorCompat(this, R.color.grey12))
                (divider.layoutParams as LinearLayout.LayoutParams).setMargins(0, 24, 0, 24)
                // creating inner text view
                val fieldValue = TextView(this)
                fieldValue.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )

                // The trailing space separates label from value. Its length also marks where the
                // bold span starts.
                val fieldString = "${customProperty.fieldLabel} "
                val completeString = fieldString + customProperty.fieldValue
                var message: Spannable = SpannableString(completeString)

                val myCustomFont = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                val myCustomTypefaceSpan = CustomTypefaceSpan("", myCustomFont)
                // Only the value part gets the semibold span, from the end of "label " to the end
                // of the string. The label keeps the regular typeface set below. For label "Size"
                // and value "M", the text is "Size M" and the span covers 5..6.
                message.setSpan(
                    myCustomTypefaceSpan,
                    fieldString.length,
                    completeString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                fieldValue.text = message
                fieldValue.setTextColor(getColorCompat(this, R.color.grey64))
                fieldValue.textSize = 14f
                fieldValue.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                // The minHeight and margin values here are raw pixels, not dp.
                fieldValue.minHeight = 48

                // showing layout if value present
                if (customProperty.fieldValue.isNotEmpty()) {
                    binding.bookingPropertyLayout.visibility = View.VISIBLE
                    binding.bookingChildLayout.visibility = View.VISIBLE
                    fieldLayout.addView(fieldValue)
                    // adding view to parent layout
                    binding.bookingChildLayout.addView(fieldLayout)
                    // A divider follows every shown row, including the last one.
                    binding.bookingChildLayout.addView(divider)
                } else {
                    binding.bookingChildLayout.visibility = View.GONE
                }
            }
        }
    }

    // opens the instructor list for several instructors or the profile for a single one
    private object SessionDetailInstructorClickListener {

        /**
         * Several instructors open the list screen, and exactly one opens that instructor's
         * profile. An empty list does nothing, and this screen stays open.
         */
        fun handleInstructorClick(eventListener: SessionDetailActivity, v: View) {
            if (eventListener.session.instructor.size > 1) {
                val intent = Intent(eventListener, InstructorsActivity::class.java)
                // The list is passed as Serializable, so the list and its elements must be
                // serializable at runtime.
                intent.putExtra("instructorList", eventListener.session.instructor as Serializable)
                // The screen type tells the instructor screens they were opened from session
                // detail.
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                eventListener.startActivityForResult(intent, 1)
                eventListener.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                // This screen is closed right after the next one is launched, so back navigation
                // skips it.
                eventListener.finish()

            } else if (eventListener.session.instructor.size == 1) {
                val intent = Intent(eventListener, InstructorProfileActivity::class.java)
                intent.putExtra(
                    "instructorID",
                    eventListener.session.instructor[0].instructorID
                )
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                eventListener.startActivityForResult(intent, 1)
                eventListener.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                eventListener.finish()
            }
        }
    }
}

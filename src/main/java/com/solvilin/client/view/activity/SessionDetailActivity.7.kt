package com.solvilin.client.view.activity

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.helpers.InstructorHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.utilities.Constant
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragments.InstructorBottomSheetDialog
import java.lang.reflect.Type

class SessionDetailActivity : AppCompatActivity(),
    SessionCheckoutListener, BookABuddySessionListener {

    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var session: SessionDetailInfo

    /**
     * Shows the check-in banner only when the session has start and end times and no Zoom join
     * URL, so digital sessions never get one.
     */
    private fun showCheckIn(session: SessionDetailInfo) {
        if (session.startTime.isNotEmpty() && session.endTime.isNotEmpty()) {
            if (session.zoomJoinURL.isEmpty()) {
                setContainedButton(binding.btnCheckIn)
                // The site timezone comes from the cached site details JSON; the start and end
                // minute differences are measured in that zone.
                val siteDetailsJson: String? = PreferenceHelper.defaultPrefs(this)["siteDetailsResponse", null]
                val siteDetailsClass: Type =
                    object : TypeToken<SiteDetailsInfo>() {}.type
                val siteDetailsResponse: SiteDetailsInfo =
                    Gson().fromJson(siteDetailsJson, siteDetailsClass)

                val startDate = session.sessionDate + " " + session.startTime
                val endDate = session.sessionDate + " " + session.endTime
                // Session date and time are joined with a space and parsed as one DateFormat13
                // string, then re-emitted in CalendarDateFormat for the difference calculation.
                val start: String = convertDate(startDate, DateFormat.DateFormat13.value, DateFormat.CalendarDateFormat.value)
                val end: String = convertDate(endDate, DateFormat.DateFormat13.value, DateFormat.CalendarDateFormat.value)
                val differenceInMinutes: Long =
                    calculateStartTimeDiff(
                        start,
                        siteDetailsResponse.timezone
                    )

                // difference is in minutes. inHour is whole hours, and inMinute is the difference
                // minus one hour, so the "1 hr N" branch fits only differences of 61 to 119.
                // Example: 90 gives inHour 1, inMinute 30, " 1 hr 30 ...". A difference of exactly
                // 120 gives inHour 2 and inMinute 60, falling through to " 2 hr".
                fun showingTime(difference: Long, checkTime: Long) {
                    val inHour = difference.toInt() / 60
                    val inMinute = difference.toInt() - 60
                    // checkTime only picks the title string; positive selects Part2, otherwise
                    // Part1.
                    binding.tvClassStartTimeTitle.text = if (checkTime > 0) resources.getString(R.string.labelSessionCheckPart2) else resources.getString(R.string.labelSessionCheckPart1)
                    when {
                        (inHour == 0) -> binding.tvClassStartTimeValue.text =
                            " " + differenceInMinutes.toString() + " "
                            .plus(resources.getString(R.string.labelSessionCheckPart3))

                        inMinute in 1..59 -> binding.tvClassStartTimeValue.text =
                            " 1" + " hr" + " " + inMinute + " " + resources.getString(R.string.labelSessionCheckPart3)

                        else -> binding.tvClassStartTimeValue.text = " " + inHour + " hr"
                    }
                }

                when {
                    // Within 120 minutes before the class start time (checked in)
                    (session.checkinStatus && differenceInMinutes in 1..120) -> {
                        binding.checkInLayout.visibility = View.VISIBLE
                        binding.view2.visibility = View.VISIBLE
                        showingTime(differenceInMinutes, 0)
                    }

                    // After the class start time and before the class end time (checked in)
                    (session.checkinStatus && differenceInMinutes <= 0 && calculateStartTimeDiff(end, siteDetailsResponse.timezone) > 0) -> {
                        binding.checkInLayout.visibility = View.VISIBLE
                        binding.view2.visibility = View.VISIBLE
                        binding.tvClassStartTimeValue.visibility = View.GONE
                        binding.tvClassStartTimeTitle.text =
                            resources.getString(R.string.labelSessionCheckPart2)
                    }
                    else -> {
                        binding.checkInLayout.visibility = View.GONE
                        binding.view2.visibility = View.GONE
                    }
                }

            }
        }
    }

    private fun showInstructorView() = with(binding) {
        val instructor = session.instructor

        // Up to two names are listed, and any extra instructors are summarised as a count.
        // Example: four names give "A, B and 2 more".
        val sessionInstructor: ArrayList<Any> = setInstructorName(instructor)
        if (sessionInstructor.size != 0) {
            when {
                sessionInstructor.size > 2 -> tvInstructorName.text =
                    sessionInstructor[0].toString() + ", " + sessionInstructor[1].toString() + " and " + "${sessionInstructor.size - 2} more"
                sessionInstructor.size == 2 -> tvInstructorName.text =
                    sessionInstructor[0].toString() + ", " + sessionInstructor[1].toString()
                sessionInstructor.size == 1 -> tvInstructorName.text =
                    sessionInstructor[0].toString()
            }
        }

        val imageList: ArrayList<Any> = setImageResources(instructor)
        // Image List - Add images as drawables (R.drawable.png) and as url (String)
        stackImageView.setImageLists(imageList)
        // Initial visible images to display
        stackImageView.maxVisibleImage = 2
        // Change the width between two images.
        stackImageView.imageGap = -15
        // Change image diameter in the stack.
        stackImageView.imageDimen = 35
        // Image border stroke width and color
        stackImageView.imageBorderWidth = 2
        // These properties receive resource IDs, not resolved colour ints, unlike the count text
        // colour below, which is resolved through ContextCompat.
        stackImageView.imageBorderColor = R.color.white

        // Enable / Disable image loader view
        stackImageView.setImageLoaderVisibility(false)
        stackImageView.imageLoaderDimen = 16
        stackImageView.imageLoaderColor = R.color.white

        // Image Place Holder
        stackImageView.setImagePHVisibility(true)
        stackImageView.imagePHDimen = 24
        stackImageView.imagePlaceHolder = R.drawable.policiesdrawable
        stackImageView.imageBackgroundColor = R.color.grey12

        // Count View (Used to show the count which not displayed inside the stack)
        stackImageView.countDimen = 35
        stackImageView.countBorderColor = R.color.white
        // The count bubble sits after the two visible images, matching maxVisibleImage.
        stackImageView.countViewPosition = 2
        stackImageView.countBorderWidth = 2
        stackImageView.countBgColor = R.color.grey40
        stackImageView.countTextSize = 15
        stackImageView.setCountTextColor(ContextCompat.getColor(this@SessionDetailActivity, R.color.white))
        stackImageView.setCountTextFont(R.font.averta_regular)
        stackImageView.countImageDimen = 30
        stackImageView.setCountImageInsteadOfText(false)

        stackImageView.overlapType = 4
        // Whether "view more" is offered is a build-time resource flag, not session data.
        if (resources.getBoolean(R.bool.isInstructorProfilesDisplay)) {
            tvInstructorViewMore.visibility = View.VISIBLE
        } else tvInstructorViewMore.visibility = View.GONE

        tvInstructorViewMore.setOnClickListener {
            // Skips showing the bottom sheet if the click arrives after the activity is destroyed,
            // since a fragment transaction on a destroyed activity's manager would fail.
            if (!this@SessionDetailActivity.isDestroyed) {
                val body = InstructorHelper.getBody(session.instructor)

                InstructorBottomSheetDialog.newInstance(false, Gson().toJson(body)).show(
                    supportFragmentManager,
                    Constant.TAG_BOTTOM_SHEET_FRAGMENT
                )
            }
        }

        // Digital sessions show a fixed "live" label with the address link disabled. Physical
        // sessions with no address hide the whole location row.
        if (session.sessionLocationType == "digital") {
            locationAddress.text = resources.getString(R.string.labelLive)
            locationAddress.isEnabled = false
        } else {
            if (session.siteAddress.isNotEmpty()) {
                locationAddress.text = session.siteAddress
                locationAddress.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                locationAddress.isEnabled = true
            } else {
                locationLayout.visibility = View.GONE
            }
        }

        locationName.text = when {
            // The room is appended after a bullet separator only when present.
            session.roomName.isNotEmpty() -> session.siteName + " \u2022 " + session.roomName
            else -> session.siteName
        }
    }

}

package com.solvilin.client.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.isPermissionGranted
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var session: SessionDetailInfo

    private fun showSessionView() {
        // An empty image string or one containing "no_image" means there is no cover, so the view
        // is collapsed instead of loading it.
        if (session.sessionImage != "" && !session.sessionImage.contains("no_image")) {
            binding.coverImage.visibility = View.VISIBLE
            binding.coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.coverImage.adjustViewBounds = true
            Glide.with(this).load(session.sessionImage).into(binding.coverImage)
        } else {
            binding.coverImage.visibility = View.GONE
        }
        binding.tvSessionName.text = session.sessionName.trim()
        binding.tvSessionDate.text = convertDate(session.digitalSessionDate,
            DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
        binding.tvStartTime.text = "${convertTime(session.digitalStartTime,
            DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(
            session.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)}"
        binding.timeZoneShortName.text = session.digitalTimeZone
        // An alpha of 25 out of 255 gives a faint tint of the secondary colour behind the time
        // zone label, while the text uses the full colour.
        binding.timeZoneShortNameLayout.setRectangleContainedDrawable(ColorUtils.setAlphaComponent(
            Color.parseColor(ColorHelper.secondaryColor), 25), 75f)
        binding.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        bookedStatus(session)
        // Continuous sessions show a date range and per-day times in place of the single date and
        // time row.
        if (session.continuousSession) {
            binding.continuousSessionLayout.visibility = View.VISIBLE
            binding.sessionDateTimeLayout.visibility = View.GONE

            // "Unending" is a literal marker rather than a date, so it is shown as text and never
            // passed to convertDate.
            if (session.continuousSchedule.digitalEndDate == "Unending") {
                binding.dateRange.text = "${convertDate(session.continuousSchedule.digitalStartDate,
                    DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)} - Unending"
            } else {
                val startDate = convertDate(session.continuousSchedule.digitalStartDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat21.value)
                // Start and end are compared in DateFormat21; when they match, both ends are shown
                // in DateFormat19 instead of DateFormat20.
                val repeat = startDate == convertDate(
                    session.continuousSchedule.digitalEndDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat21.value
                )
                binding.dateRange.text = if (repeat) {
                    "${convertDate(session.continuousSchedule.digitalStartDate,
                        DateFormat.DateFormat2.value, DateFormat.DateFormat19.value)} - ${convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat.DateFormat2.value,
                        DateFormat.DateFormat19.value)}"
                } else {
                    "${convertDate(session.continuousSchedule.digitalStartDate,
                        DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)} - ${convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat.DateFormat2.value,
                        DateFormat.DateFormat20.value)}"
                }
            }

            binding.viewAll.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            // More than three entries means some are not listed inline, so "view all" is offered;
            // with three or fewer everything is already visible.
            if (session.continuousSchedule.scheduleDetail.size > 3) {
                binding.viewAll.visibility = View.VISIBLE
            } else {
                binding.viewAll.visibility = View.GONE
            }

            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Views are cleared first so calling this again does not append duplicate rows.
            binding.continuousSessionList.removeAllViews()
            // Only the first three entries are listed inline; the rest are reached via "view all"
            run breaking@{
                session.continuousSchedule.scheduleDetail.forEachIndexed { index, scheduleDetail ->
                    if (index >= 3) {
                        return@breaking
                    }

                    // Inflated with a null parent, so the layout params of the item's root are not
                    // applied before it is added to the list.
                    val childView = inflater.inflate(R.layout.continuous_session_block_item, null)
                    val sessionDay = childView.findViewById<TextView>(R.id.sessionDay)
                    val timeRange = childView.findViewById<TextView>(R.id.timeRange)

                    sessionDay.text = convertDate(scheduleDetail.digitalSessionDate,
                        DateFormat.DateFormat2.value, DateFormat.DateFormat23.value)

                    timeRange.text="${convertTime(scheduleDetail.digitalStartTime,
                        DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(
                        scheduleDetail.digitalEndTime, DateFormat.TimeFormat1.value,
                        DateFormat.TimeFormat2.value)}"
                    binding.continuousSessionList.addView(childView)
                }
            }
        } else {
            binding.continuousSessionLayout.visibility = View.GONE
            binding.sessionDateTimeLayout.visibility = View.VISIBLE
        }

        // The listener is set even for non-continuous sessions; it opens the full schedule,
        // serialized to JSON with Gson, on the next screen.
        binding.viewAll.setOnClickListener {
            val gson = Gson()
            val json: String = gson.toJson(session.continuousSchedule.scheduleDetail)
            val intent = Intent(this@SessionDetailActivity,
                ContinuousSessionTimesActivity::class.java)
            intent.putExtra("scheduleDetailContinueSession", json)
            intent.putExtra("sessionName", session.sessionName.trim())
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        if (session.digitalLocation || session.sessionLocationType == "digital") {
            // Prefix the name with a live-stream icon
            val imageSpan = ImageSpan(this, R.drawable.ic_live_stream)
            // This replaces the trimmed name set earlier with the untrimmed name, so any
            // surrounding whitespace in sessionName is shown after the icon.
            val sessionName = "  ${session.sessionName}"
            val sbSessionName = SpannableStringBuilder(sessionName)
            // The span covers only the first of the two leading spaces, so the icon replaces that
            // character and the second space separates it from the name; a zero-length range would
            // show no icon.
            sbSessionName.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvSessionName.text = sbSessionName
        }

        if (session.bookingStatus == "booked") {
            // Without calendar read permission the event cannot be looked up, so the button is
            // shown and the user may add it; with permission it is hidden once a matching event
            // exists. For any status other than "booked" the button's visibility is left as it
            // was.
            if (isPermissionGranted(Manifest.permission.READ_CALENDAR, this)) {
                if (!checkEventInCalendar(session)) {
                    binding.addToCalendarBtn.visibility = View.VISIBLE
                } else {
                    binding.addToCalendarBtn.visibility = View.GONE
                }
            } else {
                binding.addToCalendarBtn.visibility = View.VISIBLE
            }
        }
    }
}

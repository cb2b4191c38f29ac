/*
 * Builds one section of a sectioned booking list from a day string and that day's bookings. The
 * sectioned adapter asks it for the row count, then creates and binds one HeaderViewHolder and one
 * BookingViewHolder per booking. Each bind rebuilds every text, the buddy line's visibility, the
 * status colour and the click listener from the booking at that position. Because of that, a
 * recycled row keeps nothing from the booking it showed before.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.SessionDetailActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * One day's section of the My bookings list: the day (yyyy-MM-dd) as its header, then a row per
 * booking: time, session, instructor and room, the booking's status and, for a place booked for a
 * buddy, the buddy's name. A row opens the session's detail (for a buddy's place, the buddy's booking).
 */
class MyBookingsAdapter(
    private val mContext: Activity,
    private val sessionDate: String,
    private val bookingList: List<MyBookingInfo>
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.mybooking_row)
        .headerResourceId(R.layout.workshop_header_row)
        .build()
) {

    companion object {
        const val TAG = "MyBookingsAdapter"
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.headerName)
    }

    /** The views of one mybooking_row. */
    class BookingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTime: TextView = view.findViewById(R.id.bookingStartTime)
        val sessionName: TextView = view.findViewById(R.id.bookingSessionName)
        val details: TextView = view.findViewById(R.id.bookingDetails)
        val buddyName: TextView = view.findViewById(R.id.bookingBuddyName)
        val status: TextView = view.findViewById(R.id.bookingStatus)
    }

    /**
     * The position later passed to onBindItemViewHolder indexes bookingList directly, so it always
     * stays below this count.
     */
    override fun getContentItemsTotal(): Int = bookingList.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = BookingViewHolder(view)

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    /**
     * The holder is cast without a check, so it must be the HeaderViewHolder made by
     * getHeaderViewHolder or the bind throws ClassCastException. The day string goes through
     * convertDate from DateFormat2 to DateFormat6.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as HeaderViewHolder).header.text = sessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val row = holder as BookingViewHolder
        val booking = bookingList[position]
        val res = mContext.resources
        // The start comes from digitalSessionTime and is reformatted by convertTime from
        // TimeFormat1 to TimeFormat4.
        row.startTime.text = booking.digitalSessionTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat4.value)
        row.sessionName.text = booking.sessionName
        // Instructor, room and spot label are joined with a bullet, and empty parts are dropped.
        // The spot appears only when spotName is non-empty, and then it is wrapped in
        // labelMyBookingSpot. Example: instructor I, an empty room and spot 4 give "I • " followed
        // by labelMyBookingSpot filled with 4.
        row.details.text = listOf(booking.instructorName, booking.roomName, booking.spotName.takeIf { it.isNotEmpty() }
            ?.let { res.getString(R.string.labelMyBookingSpot, it) }.orEmpty())
            .filter { it.isNotEmpty() }.joinToString(" \u2022 ")
        // Visibility is set in both branches because the holder may have been recycled from a
        // buddy's booking.
        if (booking.buddyID.isNotEmpty()) {
            row.buddyName.visibility = View.VISIBLE
            row.buddyName.text = res.getString(R.string.labelMyBookingFor, booking.buddyName)
        } else {
            row.buddyName.visibility = View.GONE
        }
        // Statuses with no branch here, including empty, cancelled, ineligible and late cancel,
        // leave the status text empty. A waitlisted booking with waitlistNumber 3 reads as the
        // waitlist label followed by " • #3".
        row.status.text = when (booking.bookingStatus) {
            SessionBookStatus.Booked.value -> res.getString(R.string.bookStatusBooked)
            SessionBookStatus.CheckedIn.value -> res.getString(R.string.bookStatusCheckedin)
            SessionBookStatus.WaitList.value -> res.getString(R.string.bookStatusWaitlist) + " \u2022 #" + booking.waitlistNumber
            SessionBookStatus.WaitListConfirmation.value -> res.getString(R.string.bookStatusConfirm)
            SessionBookStatus.AwaitingConfirmation.value -> res.getString(R.string.bookStatusAwaiting)
            SessionBookStatus.Invite.value -> res.getString(R.string.bookStatusInvite)
            else -> ""
        }
        // Only booked and checked in are green. Every other status is orange, even one whose text
        // stays empty.
        row.status.setTextColor(
            mContext.getColorCompat(
                if (booking.bookingStatus == SessionBookStatus.Booked.value || booking.bookingStatus == SessionBookStatus.CheckedIn.value)
                    R.color.green else R.color.orange
            )
        )
        // The listener captures this position's booking and is replaced on every bind. The
        // transition is overridden right after startActivity.
        row.itemView.setOnClickListener {
            val intent = Intent(mContext, SessionDetailActivity::class.java)
            intent.putExtra("sessionID", booking.sessionID)
            intent.putExtra("sessionDate", booking.sessionDate)
            intent.putExtra("siteID", booking.siteID)
            // Without this check, a place booked for the member alone would still carry a buddyID
            // extra; with it, the detail screen receives no buddyID at all.
            if (booking.buddyID.isNotEmpty()) intent.putExtra("buddyID", booking.buddyID)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }
}

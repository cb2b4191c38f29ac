/*
 * Renders the home screen's next-booking block for a RecyclerView, one HomeInfo per row. Each row
 * is either an empty state with an Explore button or a card for the first NextBooking. For the
 * card, bind fills in labels and colours, wires click handlers that open detail, check-in and
 * live-stream screens or switch tabs, and works out whether a join or check-in window is open. It
 * measures time against the site's timezone. A single adapter-wide CountDownTimer updates the join
 * label each second, and the timeWorking flag keeps a second timer from starting while one runs.
 */
package com.solvilin.client.view.adapters.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.NextBooking
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.UpcomingSessionBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.calculateStartTimeDiffLiveSession
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.tomorrowDate
import com.solvilin.client.helpers.MethodHelper.isStatusOneLineOrNot
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BannerDetailActivity
import com.solvilin.client.view.activity.LiveSessionFrom
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.ShowLiveSessionActivity
import com.solvilin.client.view.activity.SlideCheckInActivity
import com.solvilin.client.view.callbacks.CheckInHomeListener
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import java.util.concurrent.TimeUnit

/**
 * Needs a FragmentActivity so rows can start activities with overridePendingTransition.
 * siteDetailsInfo supplies the explore flags and the timezone used for every time difference.
 * switchFragmentListener may be null, in which case tab-switch clicks only write their preference
 * flag. checkInHomeListener is told about a check-in after a join link is opened.
 */
class HomeSessionsNextBookingAdapter (private val mContext: FragmentActivity,
private var siteDetailsInfo: SiteDetailsInfo,
private var switchFragmentListener: SwitchFragmentListener?,
private var checkInHomeListener: CheckInHomeListener
): ListAdapter<HomeInfo, HomeSessionsNextBookingAdapter.SessionsNextBookingViewHolder>(
    SessionsNextBookingDiffCallBack()
) {
    /**
     * Holds only the most recently started timer. It is assigned in startCountDownTimer and read
     * nowhere else in this class.
     */
    lateinit var countdownTimer: CountDownTimer
    /**
     * Milliseconds left on the running countdown. It is seeded from the starting seconds and
     * overwritten on each tick.
     */
    var timeInMilliSeconds = 0L
    /**
     * True from the moment a countdown starts until its onFinish runs. While it is true, bind
     * skips starting another timer even when a join window is open.
     */
    private var timeWorking = false

    /**
     * Uses plain equality for both identity and contents. If an item differs in any compared
     * field, DiffUtil treats the old and new items as different items rather than one changed
     * item. Both checks therefore agree, and the contents check only runs for items that are
     * already equal.
     */
    private class SessionsNextBookingDiffCallBack: DiffUtil.ItemCallback<HomeInfo>() {
        override fun areItemsTheSame(oldItem: HomeInfo, newItem: HomeInfo): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HomeInfo, newItem: HomeInfo): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Inner class so bind and its click handlers can reach the adapter's activity, site details,
     * listeners and shared timer state.
     */
    inner class SessionsNextBookingViewHolder(private val upcomingSessionHolder: UpcomingSessionBlockBinding)
        : RecyclerView.ViewHolder(upcomingSessionHolder.root) {

        /**
         * Branches on value.sessions: "noBookings" shows the empty state, "upcoming" shows the
         * card, and any other value leaves the recycled row's views as they were. Only element 0
         * of nextBooking is ever read. The status section runs even when the time-window section
         * is skipped.
         */
        @SuppressLint("SetTextI18n")
        fun bind(value: HomeInfo) {
            val nextBookingData = value.nextBooking
            val bookingText = value.sessions

            if(bookingText == "noBookings") {
                // The two layouts are toggled together so a recycled row never shows both states
                // at once.
                upcomingSessionHolder.noFutureBookingLayout.visibility = View.VISIBLE
                upcomingSessionHolder.upComingBookingLayout.visibility = View.GONE
                upcomingSessionHolder.nofutureBookingTitle.text = mContext.resources.getString(R.string.labelNoUpcomingBooking)
                upcomingSessionHolder.btnExplore.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 50F)
                upcomingSessionHolder.btnExplore.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                upcomingSessionHolder.btnExplore.text = mContext.resources.getString(R.string.tabExplore)

                // The Explore button shows when at least one of the three explore flags is set;
                // with none set there is nothing to explore, so it is hidden.
                if(siteDetailsInfo.exploreClasses || siteDetailsInfo.exploreWorkshop || siteDetailsInfo.explorePrivates)
                    upcomingSessionHolder.btnExplore.visibility = View.VISIBLE
                else
                    upcomingSessionHolder.btnExplore.visibility = View.GONE

                upcomingSessionHolder.btnExplore.setOnClickListener {
                    // The reloadExplore flag is written before the tab switch, presumably so the
                    // Explore screen can pick it up when it opens.
                    val mSharedPreferences = OFSApplication.context.defaultPrefs()
                    mSharedPreferences["reloadExplore"] = true
                    switchFragmentListener?.switchTab(mContext.resources.getString(R.string.tabExplore))
                }
            }
            else if(bookingText == "upcoming"){
                upcomingSessionHolder.noFutureBookingLayout.visibility = View.GONE
                upcomingSessionHolder.upComingBookingLayout.visibility = View.VISIBLE
                upcomingSessionHolder.seeFullSchedule.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                upcomingSessionHolder.seeFullSchedule.text = mContext.resources.getString(R.string.labelSeeFullSchedule)

                // The isNotEmpty check repeats what !isNullOrEmpty already guarantees. Past this
                // point index 0 exists and is the only booking used.
                if(!nextBookingData.isNullOrEmpty() && nextBookingData.isNotEmpty()) {

                    // Title choice by equality with the helpers' date values: today, then
                    // tomorrow, otherwise "Next up on" plus the date converted from DateFormat2 to
                    // DateFormat11.
                    if(nextBookingData[0].digitalSessionDate == currentDate())
                        upcomingSessionHolder.blockTitle.text = mContext.resources.getString(R.string.labelNextUpToday)
                    else if(nextBookingData[0].digitalSessionDate == tomorrowDate())
                        upcomingSessionHolder.blockTitle.text = mContext.resources.getString(R.string.labelNextUpTomorrow)
                    else
                        upcomingSessionHolder.blockTitle.text = "Next up on ${nextBookingData[0].digitalSessionDate.convertDate(DateFormat.DateFormat2.value,DateFormat.DateFormat11.value)}"

                    upcomingSessionHolder.sessionName.text = nextBookingData[0].sessionName

                    upcomingSessionHolder.sessionTime.text = nextBookingData[0].digitalStartTime
                    upcomingSessionHolder.sessionTimeDuration.text = nextBookingData[0].duration
                    upcomingSessionHolder.sessionType.text = nextBookingData[0].instructorName
                    upcomingSessionHolder.timeZoneShortName.text = nextBookingData[0].digitalTimeZone
                    // Alpha 25 out of 255 gives about 10% opacity of the secondary colour as a
                    // pale pill behind the timezone label, whose text uses the full colour.
                    val primaryColor: Int = ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.secondaryColor), 25)
                    upcomingSessionHolder.timeZoneShortNameLayout.setRectangleContainedDrawable(primaryColor, 75F)
                    upcomingSessionHolder.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                    // Either the digitalLocation flag or a "digital" location type marks a
                    // streamed session and prefixes the name with the live-stream icon.
                    if(nextBookingData[0].digitalLocation || nextBookingData[0].sessionLocationType == "digital") {
                        val imageSpan = ImageSpan(mContext, R.drawable.ic_live_stream)
                        val string = "  " + nextBookingData[0].sessionName // <- 2 spaces for the image
                        val spannable = SpannableStringBuilder(string)
                        // The span covers index 0 to 1, so the icon replaces the first of the two
                        // leading spaces and the second space separates it from the name. The same
                        // pattern is used for the status labels below.
                        spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        upcomingSessionHolder.sessionName.text = spannable
                    }
                    // The room is appended after a bullet only when it is non-empty, so a booking
                    // with no room shows just the site name.
                    if(nextBookingData[0].roomName.isEmpty())
                        upcomingSessionHolder.siteName.text = nextBookingData[0].siteName
                    else
                        upcomingSessionHolder.siteName.text = nextBookingData[0].siteName + " \u2022 " + nextBookingData[0].roomName

                    upcomingSessionHolder.checkIn.text = mContext.resources.getString(R.string.btnCheckin)
                    upcomingSessionHolder.checkIn.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                    upcomingSessionHolder.zoomLayout.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
                    // The join handler does nothing for a null or empty URL. Otherwise it routes
                    // by substring: "zoom" links go to an external ACTION_VIEW, the two jwplayer
                    // hosts open ShowLiveSessionActivity, and anything else opens
                    // BannerDetailActivity with the session name as title.
                    upcomingSessionHolder.zoomLayout.setOnClickListener {
                        val zoomJoinURL = nextBookingData[0].zoomJoinURL
                        if (!zoomJoinURL.isNullOrEmpty()) {
                            if(zoomJoinURL.contains("zoom")) {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(zoomJoinURL)
                                mContext.startActivity(intent)
                            } else if (zoomJoinURL.contains("cdn.jwplayer.com") || zoomJoinURL.contains("content.jwplatform.com")){

                                val intent = Intent(mContext, ShowLiveSessionActivity::class.java)
                                intent.putExtra("playerUrl", zoomJoinURL)
                                // The enum ordinal is passed rather than the enum itself, so the
                                // receiving screen must map the int back with the same ordering.
                                intent.putExtra("liveSessionFrom", LiveSessionFrom.IsNextBooking.ordinal)
                                mContext.startActivity(intent)
                                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            } else {
                                val intent = Intent(mContext, BannerDetailActivity::class.java)
                                intent.putExtra("bannerLink", zoomJoinURL)
                                intent.putExtra("title", nextBookingData[0].sessionName)
                                mContext.startActivity(intent)
                                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            }
                            // Check-in is posted for this booking after any of the three launches,
                            // so opening the join link counts as checking in.
                            checkInHomeListener.postCheckIn(nextBookingData[0].bookingID)
                        }
                    }

                    upcomingSessionHolder.seeFullSchedule.setOnClickListener{
                        // Same pattern as Explore: mark My Bookings for reload, then ask the host
                        // to switch to that tab.
                        val mSharedPreferences = OFSApplication.context.defaultPrefs()
                        mSharedPreferences["reloadMyBooking"] = true
                        switchFragmentListener?.switchTab(mContext.resources.getString(R.string.tabMyBookings))
                    }

                    // Tapping the card opens session details keyed by session id, date and site
                    // id.
                    upcomingSessionHolder.upComingBookingSubLayout.setOnClickListener {
                        val intent = Intent(mContext, SessionDetailActivity::class.java)
                        intent.putExtra("sessionID", nextBookingData[0].sessionID)
                        intent.putExtra("sessionDate", nextBookingData[0].sessionDate)
                        intent.putExtra("siteID", nextBookingData[0].siteID)
                        mContext.startActivity(intent)
                        mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }

                    upcomingSessionHolder.checkIn.setOnClickListener{
                        // Packs the fields the check-in screen shows, including both startTime and
                        // digitalStartTime, into one SessionCheckInData extra.
                        val sessionCheckInObject = SessionCheckInData(nextBookingData[0].sessionName,
                            nextBookingData[0].instructorName,
                            nextBookingData[0].bookingID,
                            nextBookingData[0].siteName,
                            nextBookingData[0].roomName,
                            nextBookingData[0].startTime,
                            nextBookingData[0].digitalStartTime,
                            nextBookingData[0].duration)
                        val intent = Intent(mContext,  SlideCheckInActivity::class.java)
                        intent.putExtra("sessionCheckInData", sessionCheckInObject)
                        mContext.startActivity(intent)
                        mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }

                    // Time windows are computed only for booked or checked-in bookings that have
                    // both start and end times. Without both times the start and end date-times
                    // cannot be built, and zoomLayout and checkinStatusLayout keep their previous
                    // visibility.
                    if(nextBookingData[0].bookingStatus == "booked" || nextBookingData[0].bookingStatus == "checkedIn") {
                        if((nextBookingData[0].startTime.isNotEmpty()) && (nextBookingData[0].endTime.isNotEmpty())) {
                            // Date and time are joined with a space and parsed as
                            // CalendarDateFormat, then reformatted to DateFormat13 for the
                            // difference helpers.
                            val inputStartDateTime = nextBookingData[0].sessionDate + " " + nextBookingData[0].startTime
                            val inputEndDateTime = nextBookingData[0].sessionDate + " " + nextBookingData[0].endTime
                            val startSessionDateTime = inputStartDateTime.convertDate(DateFormat.CalendarDateFormat.value,DateFormat.DateFormat13.value)
                            val endSessionDateTime = inputEndDateTime.convertDate(DateFormat.CalendarDateFormat.value,DateFormat.DateFormat13.value)
                            val timeDifference = startSessionDateTime.calculateStartTimeDiffLiveSession(siteDetailsInfo.timezone)
                            // The helper's result is treated as seconds and turned into whole
                            // minutes, with the remainder dropped. For example, 1,530 seconds
                            // becomes 1,530,000 ms / 60,000 = 25 minutes. Zero or negative means
                            // the session has started.
                            val timeDifferenceInMinutes: Long = TimeUnit.SECONDS.toMillis(timeDifference) / (60 * 1000)
                            var rem = 0L

                            // A non-empty join URL selects the live-session path; otherwise the
                            // in-person check-in path is used.
                            if(nextBookingData[0].zoomJoinURL.isNotEmpty()) {

                                upcomingSessionHolder.checkinStatusLayout.visibility = View.GONE

                                // Join window: from 30 minutes before start, rem is the seconds
                                // left until start; once started, rem is the seconds left until
                                // end, clamped to 0 after the end. More than 30 minutes out, rem
                                // stays 0. For example, starting in 25 minutes gives rem of about
                                // 1,500 and a label counting down from 00:25:00.
                                if (timeDifferenceInMinutes > 0 && timeDifferenceInMinutes.toInt() <= 30) {
                                    /* Join will enable 30 mins before start session until ended */
                                    rem = startSessionDateTime.calculateStartTimeDiffLiveSession(siteDetailsInfo.timezone)
                                } else if (timeDifferenceInMinutes <= 0) {
                                    /* calculating before in session need join */
                                    rem =  endSessionDateTime.calculateStartTimeDiffLiveSession(siteDetailsInfo.timezone)
                                    if(rem > 0)
                                        rem.toInt()
                                    else
                                        rem = 0
                                }

                                // A positive rem shows the join bar. The countdown starts only
                                // when no other timer is running, so a rebind during an active
                                // countdown leaves the existing timer in charge.
                                if (rem.toInt() > 0) {
                                    upcomingSessionHolder.zoomLayout.visibility = View.VISIBLE
                                    if (!timeWorking) {
                                        if (rem != 0L) {
                                            startCountDownTimer(upcomingSessionHolder, rem.toInt())
                                            timeWorking = true
                                        }
                                    }
                                } else {
                                    upcomingSessionHolder.zoomLayout.visibility = View.GONE
                                }

                            } else {
                                // The check-in prompt is considered only for bookings not yet
                                // checked in and only when checkinStatus allows check-in. The join
                                // bar is hidden on this path.
                                if(nextBookingData[0].bookingStatus != "checkedIn") {
                                    upcomingSessionHolder.zoomLayout.visibility = View.GONE
                                    if (nextBookingData[0].checkinStatus) {
                                        /* calculating before in session need checked in */
                                        if (timeDifferenceInMinutes > 0 && timeDifferenceInMinutes.toInt() <= 120) {
                                            // Check-in window: from 120 minutes before start until
                                            // the end. Before start, rem holds minutes to start;
                                            // after start, it holds the end-time difference. Only
                                            // whether rem is positive is used below.
                                            rem = timeDifferenceInMinutes
                                        } else if (timeDifferenceInMinutes <= 0) {
                                            rem = inputEndDateTime.calculateStartTimeDiff(siteDetailsInfo.timezone)
                                            if (rem > 0)
                                                rem.toInt()
                                            else
                                                rem = 0
                                        }

                                        if (rem.toInt() > 0) {
                                            upcomingSessionHolder.zoomLayout.visibility = View.GONE
                                            upcomingSessionHolder.checkinStatusLayout.visibility =
                                                View.VISIBLE
                                            if (timeDifferenceInMinutes > 0 && timeDifferenceInMinutes.toInt() <= 120) {
                                                // Turns minutes into the prompt text. For 45, hours
                                                // is 0, giving the "45" form. For 75, hours is 1 and
                                                // minutesAfterHour is 15, giving "1 hr 15". For 60
                                                // or 120, minutesAfterHour is 0 or 60, falling to
                                                // the whole-hours form "1 hr" or "2 hr".
                                                val minutes = timeDifferenceInMinutes.toInt()
                                                val hours = minutes / 60
                                                val minutesAfterHour = minutes - 60
                                                if (hours == 0) {
                                                    upcomingSessionHolder.classStartTime.text =
                                                        mContext.resources.getString(R.string.labelSessionCheckPart1) + " " + minutes + " " + mContext.resources.getString(
                                                            R.string.labelSessionCheckPart3
                                                        )
                                                } else if (minutesAfterHour in 1..59) {
                                                    upcomingSessionHolder.classStartTime.text =
                                                        mContext.resources.getString(R.string.labelSessionCheckPart1) + " 1 hr " + minutesAfterHour + " " + mContext.resources.getString(
                                                            R.string.labelSessionCheckPart3
                                                        )
                                                } else {
                                                    upcomingSessionHolder.classStartTime.text =
                                                        mContext.resources.getString(R.string.labelSessionCheckPart1) + " " + hours + " hr"
                                                }
                                            } else if (timeDifferenceInMinutes <= 0) {
                                                // Once the session has started but not ended, the
                                                // prompt switches to the in-progress message.
                                                upcomingSessionHolder.classStartTime.text =
                                                    mContext.resources.getString(R.string.labelSessionCheckPart2)
                                            }
                                            upcomingSessionHolder.checkIn.setTextColor(
                                                Color.parseColor(
                                                    ColorHelper.secondaryColor
                                                )
                                            )
                                        } else {
                                            upcomingSessionHolder.checkinStatusLayout.visibility =
                                                View.GONE
                                        }

                                    } else {
                                        upcomingSessionHolder.checkinStatusLayout.visibility =
                                            View.GONE
                                    }
                                }
                            }
                        }
                    }

                    // Each known status sets its own label, icon and colour. A status matching
                    // none of the branches leaves sessionStatus as the recycled row had it.
                    if(nextBookingData[0].bookingStatus == BookingStatus.Booked.value) {

                        upcomingSessionHolder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.booked,
                            0,
                            0,
                            0
                        )

                        upcomingSessionHolder.sessionStatus.text = mContext.resources.getString(R.string.bookStatusBooked)
                        upcomingSessionHolder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.green
                            )
                        )
                        // A positive spotID shows the spot name in a filled circle in the primary
                        // colour. It is disabled, so it is display-only.
                        if (nextBookingData[0].spotID > 0) {
                            upcomingSessionHolder.spotNumber.visibility = View.VISIBLE
                            upcomingSessionHolder.spotNumber.text = nextBookingData[0].spotName
                            upcomingSessionHolder.spotNumber.setTextColor(Color.WHITE)
                            upcomingSessionHolder.spotNumber.setCircleContainedDrawable(Color.parseColor(ColorHelper.primaryColor))
                            upcomingSessionHolder.spotNumber.isEnabled = false
                        } else {
                            upcomingSessionHolder.spotNumber.visibility = View.GONE
                        }
                    } else if(nextBookingData[0].bookingStatus == BookingStatus.Invite.value) {
                        // An invite with no payment pending and a booking id is shown with the
                        // confirm label and waitlist icon; otherwise the plain invite label is
                        // shown, both in orange.
                        if(!nextBookingData[0].paymentPending && nextBookingData[0].bookingID.isNotEmpty()) {
                            val bookingConfirm =
                                mContext.resources.getString(R.string.bookStatusConfirm)

                            val imageSpan1 = ImageSpan(mContext, R.drawable.waitlist)

                            // isStatusOneLineOrNot is judged from the session name's text. When it
                            // returns true, the label sits on one line with a compound icon. When
                            // it returns false, the label is split across two lines with an inline
                            // icon.
                            if(upcomingSessionHolder.sessionName.text.toString().isStatusOneLineOrNot()) {
                                upcomingSessionHolder.sessionStatus.text = bookingConfirm
                                upcomingSessionHolder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.waitlist,
                                    0,
                                    0,
                                    0
                                )
                            } else {
                                // The label is split at spaces and only the first two words are
                                // kept, one per line: a label "A B" becomes "  A\nB" with the icon
                                // over the first space. The resource must contain at least one
                                // space, or index 1 is out of range.
                                val string1 = "  " + bookingConfirm.split(" ")[0] + "\n" + bookingConfirm.split(" ")[1]
                                val spannable1 = SpannableStringBuilder(string1)
                                spannable1.setSpan(
                                    imageSpan1,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                upcomingSessionHolder.sessionStatus.text = spannable1
                            }

                            upcomingSessionHolder.sessionStatus.setTextColorRes(
                                R.color.orange
                            )
                        } else {
                            upcomingSessionHolder.sessionStatus.setTextColorRes(
                                R.color.orange
                            )
                            if( upcomingSessionHolder.sessionName.text.toString().isStatusOneLineOrNot()) {
                                upcomingSessionHolder.sessionStatus.text = mContext.resources.getString(R.string.bookStatusInvite)
                            } else {
                                // Same two-word split as above but with no icon, so the invite
                                // label must also contain a space.
                                val sessionStatusInvite =
                                    mContext.resources.getString(R.string.bookStatusInvite)
                                        .split(" ")[0] + "\n" + mContext.resources.getString(R.string.bookStatusInvite)
                                        .split(" ")[1]
                                upcomingSessionHolder.sessionStatus.text = sessionStatusInvite
                            }
                        }
                    } else if(nextBookingData[0].bookingStatus == BookingStatus.WaitList.value) {
                        // The waitlist label carries the queue position after a bullet, for
                        // example "label • #3" when waitlistNumber is 3.
                        val sessionStatusWaitlist =
                            "${mContext.resources.getString(R.string.bookStatusWaitlist)} \u2022 #${nextBookingData[0].waitlistNumber}"

                        val imageSpan =
                            ImageSpan(mContext, R.drawable.waitlist)
                        val string = "  $sessionStatusWaitlist" // <- 2 spaces for the image
                        val spannable = SpannableStringBuilder(string)
                        spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        upcomingSessionHolder.sessionStatus.text = spannable
                        upcomingSessionHolder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.orange
                            )
                        )
                    }  else if(nextBookingData[0].bookingStatus == BookingStatus.AwaitingConfirmation.value) {
                        // Awaiting confirmation follows the same one-line or two-line choice as
                        // the confirmed invite, including the two-word requirement on the label.
                        val awaitingConfirmation: String = mContext.resources.getString(R.string.bookStatusAwaiting)

                        val imageSpan =
                            ImageSpan(mContext, R.drawable.waitlist)
                        if(upcomingSessionHolder.sessionName.text.toString().isStatusOneLineOrNot()) {
                            upcomingSessionHolder.sessionStatus.text =
                                awaitingConfirmation
                            upcomingSessionHolder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.waitlist,
                                0,
                                0,
                                0
                            )
                        } else {
                            val string =
                                "  " + awaitingConfirmation.split(" ")[0] + "\n" + awaitingConfirmation.split(" ")[1]

                            val spannable = SpannableStringBuilder(string)
                            spannable.setSpan(
                                imageSpan,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            upcomingSessionHolder.sessionStatus.text = spannable
                        }

                        upcomingSessionHolder.sessionStatus.setTextColorRes(
                            R.color.orange
                        )
                    } else if(nextBookingData[0].bookingStatus == BookingStatus.WaitListConfirmation.value) {
                        // A confirmed waitlist entry reuses the confirm label and waitlist icon,
                        // with the same layout choice as a confirmed invite.
                        val bookingConfirm =
                            mContext.resources.getString(R.string.bookStatusConfirm)

                        val imageSpan1 =
                            ImageSpan(mContext, R.drawable.waitlist)

                        if(upcomingSessionHolder.sessionName.text.toString().isStatusOneLineOrNot()) {
                            upcomingSessionHolder.sessionStatus.text = bookingConfirm
                            upcomingSessionHolder.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.waitlist,
                                0,
                                0,
                                0
                            )
                        }else {
                            val string1 =
                                "  " + bookingConfirm.split(" ")[0] + "\n" + bookingConfirm.split(" ")[1]
                            val spannable1 = SpannableStringBuilder(string1)
                            spannable1.setSpan(
                                imageSpan1,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            upcomingSessionHolder.sessionStatus.text = spannable1
                        }

                        upcomingSessionHolder.sessionStatus.setTextColorRes(
                            R.color.orange
                        )
                    } else if(nextBookingData[0].bookingStatus == BookingStatus.CheckedIn.value) {
                        // Checked in is shown green with the booked icon inline, prefixed like the
                        // other spanned labels.
                        val sessionStatusBooked =
                            mContext.resources.getString(R.string.bookStatusCheckedin)
                        val imageSpan =
                            ImageSpan(mContext, R.drawable.booked)
                        val string = "  $sessionStatusBooked" // <- 2 spaces for the image
                        val spannable = SpannableStringBuilder(string)
                        spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        upcomingSessionHolder.sessionStatus.text = spannable
                        upcomingSessionHolder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.green
                            )
                        )
                    } else if(nextBookingData[0].bookingStatus == BookingStatus.Cancelled.value) {
                        // Cancelled gets text and red colour only, with no icon.
                        upcomingSessionHolder.sessionStatus.text = mContext.resources.getString(R.string.bookStatusCancelled)
                        upcomingSessionHolder.sessionStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.red
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionsNextBookingViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return SessionsNextBookingViewHolder(UpcomingSessionBlockBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: SessionsNextBookingViewHolder, position: Int) {
        // getItem reads the list last submitted to this ListAdapter; binding is delegated entirely
        // to the holder.
        val value = getItem(position)
        holder.bind(value)
    }

    /**
     * Converts seconds to milliseconds and ticks once per second. For example, 90 seconds becomes
     * 90,000 ms, and the first tick shows 00:01:30 or just under. The callbacks write to the
     * binding passed in here, not to whichever row that binding later shows.
     */
    private fun startCountDownTimer(upcomingSessionHolder: UpcomingSessionBlockBinding, remSeconds: Int) {
        val seconds = TimeUnit.SECONDS.toMillis(remSeconds.toLong())
        timeInMilliSeconds = seconds
        countdownTimer = object : CountDownTimer(timeInMilliSeconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick stores the remaining time in the adapter field and then redraws the
                // join label.
                timeInMilliSeconds = millisUntilFinished
                updateTextUI(upcomingSessionHolder,timeInMilliSeconds)
            }
            override fun onFinish() {
                // Clearing the flag lets the next bind start a new timer. The label returns to the
                // plain join text without a time.
                timeWorking = false
                upcomingSessionHolder.zoomTitle.text = mContext.resources.getString(R.string.labelJoinLiveSession)
            }
        }.start()
    }

    /**
     * Formats the remaining time as hours, minutes and seconds, each taken modulo the larger unit
     * by subtracting the whole units already counted. For example, 3,725,000 ms gives 1 hour, 62 −
     * 60 = 2 minutes and 3,725 − 3,720 = 5 seconds, shown as 01:02:05.
     */
    private fun updateTextUI(upcomingSessionHolder: UpcomingSessionBlockBinding, timeInMilliSeconds: Long) {
        val time = String.format("%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds),
            TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds)),
            TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds))
        )
        // Appends the countdown in parentheses after the join label, with a trailing space.
        upcomingSessionHolder.zoomTitle.text = mContext.resources.getString(R.string.labelJoinLiveSession)+" ("+time+") "
    }
}

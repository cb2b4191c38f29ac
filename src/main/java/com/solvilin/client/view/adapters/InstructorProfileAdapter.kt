/*
 * Shows an instructor's upcoming sessions as RecyclerView rows, each with date, start time, time
 * zone, site and room, a live-stream icon for digital sessions, and a status label or action
 * button. onCreateViewHolder inflates the row binding into a ChildViewHolder. onBindViewHolder
 * fills the fields every row shares, wires row and button clicks to open SessionDetailActivity,
 * and then picks a look from the session status. For open, waitlist and full sessions it hands off
 * to bookedStatus, which picks the look from the booking status instead. Site details are parsed
 * from shared preferences once, when the adapter is built, and they only decide whether open,
 * unbooked sessions show the spots left.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.UpcomingInstructorSessions
import com.solvilin.client.databinding.LayoutUpcomingsessionsRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.SessionDetailActivity

import java.lang.reflect.Type
import java.util.Locale

/**
 * The list is kept by reference, so changes to it appear only after the caller notifies the
 * adapter. The context must be an Activity, because the click handlers start another activity, set
 * its transition and then finish this one.
 */
class InstructorProfileAdapter(private val mContext: Activity, private var upcomingSessionsList: ArrayList<UpcomingInstructorSessions>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These four properties run in declaration order during construction, so the stored JSON is
     * read and parsed once per adapter rather than once per row.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    /**
     * Returns null when the key has never been written.
     */
    val siteDetailsResponse: String? = prefs.getString("siteDetailsResponse", null)
    /**
     * The TypeToken subclass captures the generic type so Gson can build a SiteDetailsInfo from
     * the JSON.
     */
    val siteType: Type = object : TypeToken<SiteDetailsInfo?>() {}.type
    /**
     * Construction requires the preference to hold SiteDetailsInfo JSON. Gson returns null for a
     * null input, and the cast to the non-null type then throws, so a missing value fails when the
     * adapter is created rather than when a row is bound.
     */
    val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson<SiteDetailsInfo>(siteDetailsResponse, siteType) as SiteDetailsInfo

    /**********************   viewHolder instance  */
    inner class ChildViewHolder(upcomingSessionsRowBinding: LayoutUpcomingsessionsRowBinding) : RecyclerView.ViewHolder(upcomingSessionsRowBinding.root)  {
        /**
         * Each view reference is taken from the binding once, when the holder is created, and is
         * reused every time the holder is rebound.
         */
        val sessionDate: TextView = upcomingSessionsRowBinding.sessionDate
        val startTime: TextView = upcomingSessionsRowBinding.startTime
        val sessionName: TextView = upcomingSessionsRowBinding.sessionName
        val sessionSiteName: TextView = upcomingSessionsRowBinding.sessionSiteName
        val sessionStatus: TextView = upcomingSessionsRowBinding.sessionStatus
        val txtStatus: TextView = upcomingSessionsRowBinding.textStatus
        val timeZoneShortName: TextView = upcomingSessionsRowBinding.timeZoneShortName
        val btnBook: Button = upcomingSessionsRowBinding.btnBook
        val spotNumber: Button = upcomingSessionsRowBinding.spotNumber
        val sessionRowLayout: LinearLayout = upcomingSessionsRowBinding.sessionRowLayout
        val timeZoneShortNameLayout: RelativeLayout = upcomingSessionsRowBinding.timeZoneShortNameLayout

    }

    /**
     * The adapter uses a single view type, so every holder it creates is a ChildViewHolder. The
     * item is inflated with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutUpcomingsessionsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val itemControlViewHolder = ChildViewHolder(layoutInflater)
        return itemControlViewHolder
    }

    /**
     * A list size is never negative, so both branches return the list size; an empty list yields 0
     * rows.
     */
    override fun getItemCount(): Int {
        return if (upcomingSessionsList.size > 0) {
            upcomingSessionsList.size
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast always succeeds, because onCreateViewHolder creates only ChildViewHolder
        // instances.
        val itemControllerChild: ChildViewHolder = holder as ChildViewHolder

        val itemName = upcomingSessionsList[position]
        itemControllerChild.sessionName.text = itemName.sessionName
        // Converts the digital start time from the TimeFormat1 pattern to the TimeFormat2 pattern
        // for display.
        itemControllerChild.startTime.text = itemName.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)
        itemControllerChild.timeZoneShortName.text = itemName.digitalTimeZone
        // Binding runs for recycled holders too. The row and status alpha and the status
        // visibility are reset before the status branches below; other settings are only set in
        // some branches, so a reused holder keeps them unless its new branch sets them again.
        mContext.apply {
            // The badge fill is the secondary colour with its alpha component set to 25 out of
            // 255, which is roughly 10% opaque. Its label is drawn in the same colour at full
            // opacity on the next statement, so the two share one hue. Color.parseColor throws if
            // ColorHelper.secondaryColor is not a parseable colour string.
            itemControllerChild.timeZoneShortNameLayout.setRectangleContainedDrawable(ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.secondaryColor), 25), 75f)
        }
        itemControllerChild.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // live stream icon for digital sessions
        if (itemName.digitalLocation) {
            // The name is prefixed with two spaces, and the span covers only index 0 to 1. The
            // icon therefore replaces the first space and the second space separates it from the
            // name: "  Yoga" shows as icon, space, "Yoga".
            val span = ImageSpan(mContext, com.solvilin.client.R.drawable.ic_live_stream)
            val text = "  ${itemName.sessionName}"
            val builder = SpannableStringBuilder(text)
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemControllerChild.sessionName.text = builder
        } else {
            // A session also gets the icon when its digitalLocation flag is false but its location
            // type is exactly "digital". The comparison is case-sensitive.
            if (itemName.sessionLocationType == "digital") {
                val span = ImageSpan(mContext, com.solvilin.client.R.drawable.ic_live_stream)
                val text = "  ${itemName.sessionName}"
                val builder = SpannableStringBuilder(text)
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemControllerChild.sessionName.text = builder
            }
        }

        // for date
        if (itemName.digitalSessionDate == currentDate()) {
            itemControllerChild.sessionDate.text = mContext.resources.getString(com.solvilin.client.R.string.labelToday)
        } else {
            // Any other day is reformatted from the DateFormat2 pattern to the DateFormat5
            // pattern.
            itemControllerChild.sessionDate.text = itemName.digitalSessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat5.value)
        }

        // for siteName and roomName
        if (itemName.roomName.isEmpty()) {
            // With no room, only the site is shown. Otherwise the two are joined by a bullet, as
            // in "Main Site • Studio 2".
            itemControllerChild.sessionSiteName.text = itemName.siteName
        } else {
            itemControllerChild.sessionSiteName.text = "${itemName.siteName} \u2022 ${itemName.roomName}"
        }

        // The button background is set on every bind, whatever the status. Only its text and
        // visibility change later.
        itemControllerChild.btnBook.setRectangleOutlinedDrawable(4,
                mContext.getColorCompat(com.solvilin.client.R.color.borderColor),
                ContextCompat.getColor(mContext, R.color.bgColor1),
                50f
        )


        // A new listener replaces the old one on each bind, so the lambda captures this position's
        // item and not a recycled holder's earlier item.
        itemControllerChild.btnBook.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, SessionDetailActivity::class.java)
            intent.putExtra("sessionID", itemName.sessionID)
            // Passes sessionDate, not the digitalSessionDate shown in the row.
            intent.putExtra("sessionDate", itemName.sessionDate)
            intent.putExtra("siteID", itemName.siteID)
            mContext.startActivity(intent)
            // The transition override applies to the activity switch just requested, so it must
            // follow startActivity. finish then removes this screen, so Back from the detail
            // screen does not return here.
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            mContext.finish()
        })


        // Ineligible sessions get a toast instead of navigation. All other booking states open the
        // same detail screen with the same three extras as the button.
        itemControllerChild.sessionRowLayout.setOnClickListener(View.OnClickListener {
            if (itemName.bookingStatus == SessionBookStatus.InEligible.value) {
                Toast.makeText(mContext, mContext.resources.getString(com.solvilin.client.R.string.errorIneligiblityMessage), Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(mContext, SessionDetailActivity::class.java)
                intent.putExtra("sessionID", itemName.sessionID)
                intent.putExtra("sessionDate", itemName.sessionDate)
                intent.putExtra("siteID", itemName.siteID)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                mContext.finish()
            }

        })
        // sessionStatus is lowercased before it is compared, both here and in bookedStatus.
        itemControllerChild.sessionRowLayout.alpha = 1f
        // The status label is made visible here, so later branches only need to hide it when
        // required.
        itemControllerChild.sessionStatus.alpha = 1f
        itemControllerChild.sessionStatus.visibility = View.VISIBLE
        // Checks run from top to bottom against the lowercased status. Open, Waitlist and Full
        // pass the decision to bookedStatus. Closed, Cancelled and Complete show a red label on a
        // dimmed, disabled row. Any other status hides the label and dims and disables the row.
        when {
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Open.value -> {
                // Enabling the row here undoes a disabled state left by an earlier item in this
                // recycled holder.
                itemControllerChild.sessionRowLayout.isEnabled = true
                bookedStatus(itemControllerChild, itemName)
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Waitlist.value -> {
                itemControllerChild.sessionRowLayout.isEnabled = true
                bookedStatus(itemControllerChild, itemName)
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Closed.value -> {
                // The book button is hidden here, but the spot badge is not, so this branch does
                // not reset it.
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusClosed)
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.bpDarker_red))
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                // A disabled view does not perform clicks, so the row listener set above stays
                // inactive for this row.
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Cancelled.value -> {
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusCancelled)
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.bpDarker_red))
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Complete.value -> {
                itemControllerChild.btnBook.visibility = View.GONE
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusComplete)
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.bpDarker_red))
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
            itemName.sessionStatus.lowercase(Locale.getDefault()) == SessionStatus.Full.value -> {
                itemControllerChild.sessionRowLayout.isEnabled = true
                bookedStatus(itemControllerChild, itemName)
            }
            else -> {
                // An unknown status gets neither label text nor button handling. The button keeps
                // whatever visibility the holder last had.
                itemControllerChild.sessionStatus.visibility = View.GONE
                itemControllerChild.sessionRowLayout.alpha = 0.7f
                itemControllerChild.sessionStatus.alpha = 0.7f
                itemControllerChild.sessionRowLayout.isEnabled = false
            }
        }
    }

    /**
     * Called only for open, waitlist and full sessions. It first hides the book button and the
     * spot badge, and each booking-status branch below shows again only what it needs. The status
     * label's compound drawable is set in some branches and never cleared in others.
     */
    private fun bookedStatus(itemControllerChild: ChildViewHolder,itemName:UpcomingInstructorSessions){
        itemControllerChild.btnBook.visibility = View.GONE
        itemControllerChild.spotNumber.visibility = View.GONE
        when (itemName.bookingStatus) {
            SessionBookStatus.Booked.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusBooked)
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.green))
                itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(com.solvilin.client.R.drawable.booked, 0, 0, 0)
                // A positive spotID means a spot is assigned. Its name is shown in a circle filled
                // with the primary colour, and the badge is disabled so it is display only.
                if (itemName.spotID > 0) {
                    itemControllerChild.spotNumber.visibility = View.VISIBLE
                    itemControllerChild.spotNumber.text = itemName.spotName
                    itemControllerChild.spotNumber.setTextColor(Color.WHITE)
                    itemControllerChild.spotNumber.setCircleContainedDrawable(Color.parseColor(ColorHelper.primaryColor))
                    itemControllerChild.spotNumber.isEnabled = false
                } else {
                    itemControllerChild.spotNumber.visibility = View.GONE
                }
            }
            SessionBookStatus.Invite.value -> {
                // Without a pending payment, the confirm label shows the waitlist icon. With a
                // pending payment, the invite label is shown in orange without an icon.
                if (!itemName.paymentPending) {
                    val string1: String = mContext
                            .resources
                            .getString(com.solvilin.client.R.string.bookStatusConfirm)

                    val span = ImageSpan(
                            mContext,
                            com.solvilin.client.R.drawable.waitlist
                    )

                    // The session name's text decides the layout. When isStatusOneLineOrNot
                    // returns true, the label stays on one line with the icon as a left compound
                    // drawable. Otherwise it is split into words and stacked on two lines.
                    val isOneLine = MethodHelper.isStatusOneLineOrNot(itemControllerChild.sessionName.text.toString())
                    if (isOneLine) {
                        itemControllerChild.sessionStatus.text = string1
                        val drawable: Int = com.solvilin.client.R.drawable.waitlist
                        itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
                    } else {
                        // Splitting is on single spaces, and only labels of one or two words are
                        // handled. For three or more words, neither branch runs and the status
                        // text is not changed here.
                        val array = string1.split(" ").toTypedArray()
                        if (array.isNotEmpty()) {
                            if (array.size == 1) {
                                val text = "${array[0]}"
                                val builder = SpannableStringBuilder(text)
                                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                itemControllerChild.sessionStatus.text = builder
                            } else if (array.size == 2) {
                                // Two words "A B" become "  A\nB". The span replaces the first of
                                // the two leading spaces with the icon, so the icon sits before
                                // the first word.
                                val text = "  ${array[0]}\n${array[1]}"
                                val builder = SpannableStringBuilder(text)
                                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                itemControllerChild.sessionStatus.text = builder
                            }
                        }
                    }

                    itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.orange)
                } else {
                    itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.orange)
                    // This branch uses the same one-line test, but without an icon. A two-word
                    // label "A B" becomes "A\nB".
                    val isOneLine = MethodHelper.isStatusOneLineOrNot(itemControllerChild.sessionName.text.toString())
                    if (isOneLine) {
                        itemControllerChild.sessionStatus.text = mContext
                                .resources
                                .getString(com.solvilin.client.R.string.bookStatusInvite)
                    } else {
                        val string1: String = mContext
                                .resources
                                .getString(com.solvilin.client.R.string.bookStatusInvite)

                        val array = string1.split(" ").toTypedArray()
                        if (array.isNotEmpty()) {
                            if (array.size == 1) {
                                itemControllerChild.sessionStatus.text = "${array[0]}"
                            } else if (array.size == 2) {
                                itemControllerChild.sessionStatus.text = "${array[0]}\n${array[1]}"
                            }
                        }
                    }
                }
            }
            SessionBookStatus.WaitList.value -> {
                // Appends the queue position, so a waitlist number of 3 reads as the waitlist
                // label followed by " • #3".
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusWaitlist) + " \u2022 #" + itemName.waitlistNumber
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.orange))
                itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(com.solvilin.client.R.drawable.waitlist, 0, 0, 0)
            }
            // Uses the same one-line or stacked layout and icon rules as the confirm label in the
            // invite branch, but with the awaiting text.
            SessionBookStatus.AwaitingConfirmation.value -> {
                val string1 = mContext
                        .resources
                        .getString(com.solvilin.client.R.string.bookStatusAwaiting)


                val span = ImageSpan(
                        mContext,
                        com.solvilin.client.R.drawable.waitlist
                )
                val isOneLine = MethodHelper.isStatusOneLineOrNot(itemControllerChild.sessionName.text.toString())
                if (isOneLine) {
                    itemControllerChild.sessionStatus.text = string1
                    val drawable: Int = com.solvilin.client.R.drawable.waitlist
                    itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
                } else {

                    val array = string1.split(" ").toTypedArray()
                    if (array.isNotEmpty()) {
                        if (array.size == 1) {
                            val text = "${array[0]}"
                            val builder = SpannableStringBuilder(text)
                            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            itemControllerChild.sessionStatus.text = builder
                        } else if (array.size == 2) {
                            val text = "  ${array[0]}\n${array[1]}"
                            val builder = SpannableStringBuilder(text)
                            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            itemControllerChild.sessionStatus.text = builder
                        }
                    }
                }
                itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.orange)
            }
            // Identical to the unpaid invite branch: the confirm text, the waitlist icon and the
            // same splitting rules.
            SessionBookStatus.WaitListConfirmation.value -> {

                val string1 = mContext
                        .resources
                        .getString(com.solvilin.client.R.string.bookStatusConfirm)


                val span = ImageSpan(
                        mContext,
                        com.solvilin.client.R.drawable.waitlist
                )

                val isOneLine = MethodHelper.isStatusOneLineOrNot(itemControllerChild.sessionName.text.toString())
                if (isOneLine) {
                    itemControllerChild.sessionStatus.text = string1
                    val drawable: Int = com.solvilin.client.R.drawable.waitlist
                    itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
                } else {
                    val array = string1.split(" ").toTypedArray()
                    if (array.isNotEmpty()) {
                        if (array.size == 1) {
                            val text = "${array[0]}"
                            val builder = SpannableStringBuilder(text)
                            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            itemControllerChild.sessionStatus.text = builder
                        } else if (array.size == 2) {
                            val text = "  ${array[0]}\n${array[1]}"
                            val builder = SpannableStringBuilder(text)
                            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            itemControllerChild.sessionStatus.text = builder
                        }
                    }
                }

                itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.orange)
            }
            SessionBookStatus.CheckedIn.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusCheckedin)
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.green))
                itemControllerChild.sessionStatus.setCompoundDrawablesWithIntrinsicBounds(com.solvilin.client.R.drawable.booked, 0, 0, 0)
            }
            // Only the text and the red colour change. The drawable and alpha stay as earlier
            // binds of this holder left them.
            SessionBookStatus.Cancelled.value -> {
                itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusCancelled)
                itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.bpDarker_red))
            }
            SessionBookStatus.InEligible.value -> {
                // The secondary label carries the ineligible notice, while the main status shows
                // availability. Nothing here hides txtStatus again for later rows.
                itemControllerChild.txtStatus.visibility = View.VISIBLE
                itemControllerChild.txtStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusIneligible)
                itemControllerChild.txtStatus.setTextColorRes(com.solvilin.client.R.color.red)
                itemControllerChild.sessionStatus.visibility = View.VISIBLE
                // Zero remaining spots shows the waitlist label in orange. Otherwise a count such
                // as 3 reads as "3 " followed by the spots-left label, in grey.
                if (itemName.remaining == 0) {
                    itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusWaitlist)
                    itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.orange)
                } else {
                    itemControllerChild.sessionStatus.text = itemName.remaining.toString() + " " + mContext.resources.getString(com.solvilin.client.R.string.labelSpotsLeft)
                    itemControllerChild.sessionStatus.setTextColor(mContext.getColorCompat(com.solvilin.client.R.color.grey64))
                }
            }
            SessionBookStatus.LateCancel.value -> {
                // After a late cancel, an open session offers a rejoin button. INVISIBLE keeps the
                // status label's space in the layout, unlike GONE. These literal strings are
                // compared with the lowercased session status.
                if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "open") {
                    itemControllerChild.btnBook.text = mContext.resources.getString(com.solvilin.client.R.string.btnReJoin)
                    itemControllerChild.btnBook.visibility = View.VISIBLE
                    itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                    itemControllerChild.sessionStatus.text = ""
                    itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.grey64)
                } else if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "waitlist") {
                    itemControllerChild.btnBook.text = mContext.resources.getString(com.solvilin.client.R.string.btnJoinWaitlist)
                    itemControllerChild.btnBook.visibility = View.VISIBLE
                    itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                    itemControllerChild.sessionStatus.text = ""
                    itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.grey64)
                } else {
                    // The remaining case here, a full session, shows a red full label on a dimmed,
                    // disabled row.
                    itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusFull)
                    itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.red)
                    itemControllerChild.btnBook.visibility = View.GONE
                    itemControllerChild.sessionRowLayout.alpha = 0.7f
                    itemControllerChild.sessionStatus.alpha = 0.7f
                    itemControllerChild.sessionRowLayout.isEnabled = false
                }
            }
            else -> {
                // An empty booking status means the user has no booking. The button text then
                // follows the session status. Any other unrecognised booking status clears the
                // label and dims and disables the row.
                if (itemName.bookingStatus.isEmpty()) {
                    if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "open") {
                        itemControllerChild.btnBook.text = mContext.resources.getString(com.solvilin.client.R.string.btnBook)
                        itemControllerChild.btnBook.visibility = View.VISIBLE
                        // The site-wide displaySessionSize flag, read once at construction,
                        // decides whether open sessions show the spots-left count or a blank label
                        // that still takes up space.
                        if (siteDetailsInfo.displaySessionSize) {
                            itemControllerChild.sessionStatus.visibility = View.VISIBLE
                            itemControllerChild.sessionStatus.text = itemName.remaining.toString() + " " + mContext.resources.getString(com.solvilin.client.R.string.labelSpotsLeft)
                        } else {
                            itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                            itemControllerChild.sessionStatus.text = ""
                        }
                        itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.grey64)
                    } else if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "waitlist") {
                        itemControllerChild.btnBook.text = mContext.resources.getString(com.solvilin.client.R.string.btnJoinWaitlist)
                        itemControllerChild.btnBook.visibility = View.VISIBLE
                        itemControllerChild.sessionStatus.visibility = View.INVISIBLE
                        itemControllerChild.sessionStatus.text = ""
                        itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.grey64)
                    } else if (itemName.sessionStatus.lowercase(Locale.getDefault()) == "full") {
                        itemControllerChild.sessionStatus.text = mContext.resources.getString(com.solvilin.client.R.string.bookStatusFull)
                        itemControllerChild.sessionStatus.setTextColorRes(com.solvilin.client.R.color.red)
                        itemControllerChild.btnBook.visibility = View.GONE
                        itemControllerChild.sessionRowLayout.alpha = 0.7f
                        itemControllerChild.sessionStatus.alpha = 0.7f
                        itemControllerChild.sessionRowLayout.isEnabled = false
                    }
                } else {
                    itemControllerChild.sessionStatus.text = ""
                    itemControllerChild.btnBook.visibility = View.GONE
                    itemControllerChild.sessionRowLayout.alpha = 0.7f
                    itemControllerChild.sessionStatus.alpha = 0.7f
                    itemControllerChild.sessionRowLayout.isEnabled = false
                }
            }
        }
    }


    companion object{
        /**
         * A fixed identifier for this adapter, suitable as a log tag.
         */
        const val TAG = "InstructorProfileAdapter"
    }
}

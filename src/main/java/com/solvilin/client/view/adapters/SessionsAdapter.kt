/*
 * Binds a day's sessions in a plain RecyclerView adapter. Its onBindViewHolder delegates to the
 * companion bindRow, so the same binding can serve any SessionRowHolder. bindRow reads preferences
 * on each bind (digitalLocation) and again on each click (recentSiteID). statusText and
 * statusColor derive the status line from the member's booking status first and the session's own
 * status second.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.SessionDetailActivity

/**
 * The classes of a day: time, name, instructor and room, and the member's status for each (booked,
 * on the waitlist, spots left, full). A row opens the session's detail.
 */
class SessionsAdapter(private val mContext: Activity, private var sessionsList: ArrayList<SessionInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "SessionsAdapter"

        /** Fills a session_row view; shared with WorkshopsAdapter's rows. */
        fun bindRow(activity: Activity, row: SessionRowHolder, session: SessionInfo) {
            // Read on every bind; when true, the shown start switches to digitalStartTime.
            val digitalLocation = PreferenceHelper.defaultPrefs(activity).getBoolean("digitalLocation", false)
            val start = if (digitalLocation) session.digitalStartTime else session.startTime
            // Reformatted by convertTime from TimeFormat1 to TimeFormat4.
            row.startTime.text = start.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat4.value)
            // An empty duration shows nothing; otherwise 45 becomes "45 min", with the unit not
            // localized.
            row.duration.text = if (session.duration.isNotEmpty()) "${session.duration} min" else ""
            row.sessionName.text = session.sessionName
            row.instructorName.text = session.instructor
            row.roomName.text = session.roomName
            row.sessionStatus.text = statusText(activity, session)
            row.sessionStatus.setTextColor(activity.getColorCompat(statusColor(session)))

            row.itemView.setOnClickListener {
                // The site is read from preferences at click time, not from the session, and is
                // empty when none is stored.
                val siteID = PreferenceHelper.defaultPrefs(activity).getString("recentSiteID", null) ?: ""
                val intent = Intent(activity, SessionDetailActivity::class.java)
                intent.putExtra("sessionID", session.sessionID)
                intent.putExtra("sessionDate", session.sessionDate)
                intent.putExtra("siteID", siteID)
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

        /**
         * A booking status that has a label wins. Any other booking status, or an empty one, falls
         * back to the session's status. Open shows spots left only when the cached site details
         * have displaySessionSize true; for example, remaining 4 gives "4 " plus labelSpotsLeft.
         * With no site details, Open shows nothing.
         */
        private fun statusText(activity: Activity, session: SessionInfo): String {
            val res = activity.resources
            return when (session.bookingStatus) {
                SessionBookStatus.Booked.value -> res.getString(R.string.bookStatusBooked)
                SessionBookStatus.CheckedIn.value -> res.getString(R.string.bookStatusCheckedin)
                // Example: waitlistNumber 2 reads as the waitlist label followed by " • #2".
                SessionBookStatus.WaitList.value -> res.getString(R.string.bookStatusWaitlist) + " \u2022 #" + session.waitlistNumber
                SessionBookStatus.WaitListConfirmation.value -> res.getString(R.string.bookStatusConfirm)
                SessionBookStatus.AwaitingConfirmation.value -> res.getString(R.string.bookStatusAwaiting)
                SessionBookStatus.Invite.value -> res.getString(R.string.bookStatusInvite)
                else -> when (session.sessionStatus) {
                    SessionStatus.Open.value ->
                        if (MethodHelper.getSiteDetailsInfo()?.displaySessionSize == true)
                            "${session.remaining} " + res.getString(R.string.labelSpotsLeft)
                        else ""
                    SessionStatus.Waitlist.value -> res.getString(R.string.btnJoinWaitlist)
                    SessionStatus.Full.value -> res.getString(R.string.bookStatusFull)
                    else -> ""
                }
            }
        }

        /**
         * The checks run in order: green for booked or checked in, then orange for any other
         * non-empty booking status or a waitlist session, then red for full, then grey. Example: a
         * cancelled booking on a full session reads the full label but is orange, because the
         * booking check comes first.
         */
        private fun statusColor(session: SessionInfo): Int = when {
            session.bookingStatus == SessionBookStatus.Booked.value ||
                session.bookingStatus == SessionBookStatus.CheckedIn.value -> R.color.green
            session.bookingStatus.isNotEmpty() || session.sessionStatus == SessionStatus.Waitlist.value -> R.color.orange
            session.sessionStatus == SessionStatus.Full.value -> R.color.red
            else -> R.color.grey64
        }
    }

    /** The views of one session_row. */
    class SessionRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val startTime: TextView = itemView.findViewById(R.id.startTime)
        val duration: TextView = itemView.findViewById(R.id.duration)
        val sessionName: TextView = itemView.findViewById(R.id.sessionName)
        val instructorName: TextView = itemView.findViewById(R.id.instructorName)
        val roomName: TextView = itemView.findViewById(R.id.roomName)
        val sessionStatus: TextView = itemView.findViewById(R.id.sessionStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SessionRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.session_row, parent, false))

    override fun getItemCount(): Int = sessionsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder is cast without a check; onCreateViewHolder only ever makes SessionRowHolder.
        bindRow(mContext, holder as SessionRowHolder, sessionsList[position])
    }
}

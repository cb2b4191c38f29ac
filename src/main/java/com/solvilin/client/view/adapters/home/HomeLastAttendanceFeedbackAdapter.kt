/*
 * Shows a single card for the user's latest attended session inside a ConcatAdapter and lets them
 * rate it or open their visit history. The init block listens to the view model: a non-null
 * feedback value has its loading flag cleared and is submitted as a one-item list, and any error
 * removes this adapter from the ConcatAdapter. When bind receives an item whose isLoading is true,
 * it shows a spinner and asks the view model to load. The loaded value then comes back through the
 * same observer, and the rebind fills in the card.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.LastAttendanceFeedbackInfo
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.databinding.LastAttendanceFeedbackBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.RateSessionActivity
import com.solvilin.client.view.activity.VisitHistoryActivity
import com.solvilin.client.viewmodel.more.FeedBackViewModel

import java.util.Locale

class HomeLastAttendanceFeedbackAdapter(
    private val mContext: FragmentActivity,
    private var lastAttendanceFeedBackViewModel: FeedBackViewModel,
    private var concatAdapter: ConcatAdapter
) : ListAdapter<LastAttendanceFeedbackInfo, HomeLastAttendanceFeedbackAdapter.LastAttendanceFeedbackViewHolder>(LastAttendanceDiffCallBack()) {

    init {
        // Observing with the activity as lifecycle owner ties these subscriptions to the
        // activity's lifecycle, and null emissions are ignored by the safe call.
        lastAttendanceFeedBackViewModel.lastAttendanceFeedbackLiveData.observe(mContext) {
            it?.apply {
                // Inside apply this sets the flag on the emitted object itself, so that bind takes
                // the filled-in branch instead of asking for another load.
                isLoading = false
                val lastAttendanceFeedbackInfoList = ArrayList<LastAttendanceFeedbackInfo>()
                lastAttendanceFeedbackInfoList.add(it)
                // Each emission replaces the whole list, so this path never leaves more than one
                // item in the adapter.
                submitList(lastAttendanceFeedbackInfoList)
            }

        }
        // The emitted value is never inspected, so any error emission hides the whole card by
        // detaching this adapter from the ConcatAdapter.
        lastAttendanceFeedBackViewModel.feedBackQuestionsMessageError.observe(mContext) {
            concatAdapter.removeAdapter(this@HomeLastAttendanceFeedbackAdapter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastAttendanceFeedbackViewHolder {
        val binding = LastAttendanceFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LastAttendanceFeedbackViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LastAttendanceFeedbackViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so bind can reach mContext and the view model held by the adapter.
     */
    inner class LastAttendanceFeedbackViewHolder(itemView: LastAttendanceFeedbackBinding) :
        RecyclerView.ViewHolder(itemView.root) {

        val date = itemView.date
        val sessionName = itemView.sessionName
        val status = itemView.status
        val time = itemView.time
        val instructorName = itemView.instructorName
        val siteName = itemView.siteName
        private val btnRateSession = itemView.btnRateSession
        private val seeVisitHistory = itemView.seeVisitHistory
        val progressBar = itemView.progressBar
        private val ratingSessionCard = itemView.ratingSessionCard
        val siteLayout = itemView.siteLayout
        val ratingSessionLayout = itemView.ratingSessionLayout

        // Time Zone Layout
        val timeZoneShortName = itemView.timeZoneShortName
        val timeZoneShortNameLayout = itemView.timeZoneShortNameLayout

        fun bind(lastAttendanceFeedbackInfo: LastAttendanceFeedbackInfo) {
            // The loading flag picks between two states: a filled card with the progress bar
            // hidden, or the spinner with the card and site layout hidden.
            if (!lastAttendanceFeedbackInfo.isLoading) {
                ratingSessionCard.visibility = View.VISIBLE
                siteLayout.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                // Capitalises only the first character and lowercases the rest, so "ATTENDED"
                // becomes "Attended".
                val bookingStatus = "${
                    lastAttendanceFeedbackInfo.bookingStatus.substring(
                        0,
                        1
                    ).uppercase(Locale.getDefault())
                }${lastAttendanceFeedbackInfo.bookingStatus.substring(1).lowercase(Locale.getDefault())}"
                seeVisitHistory.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                // Reformats the digital date from the DateFormat2 pattern into the DateFormat19
                // pattern for display.
                date.text =
                    lastAttendanceFeedbackInfo.digitalSessionDate.convertDate(
                        DateFormat.DateFormat2.value,
                        DateFormat.DateFormat19.value
                    )
                time.text = lastAttendanceFeedbackInfo.digitalStartTime
                sessionName.text = lastAttendanceFeedbackInfo.sessionName
                instructorName.text = lastAttendanceFeedbackInfo.instructorName
                siteName.text = lastAttendanceFeedbackInfo.siteName
                status.text = bookingStatus
                btnRateSession.setRectangleOutlinedDrawable(
                    2,
                    mContext.getColorCompat(R.color.borderColor),
                    mContext.getColorCompat(R.color.bgColor1),
                    50f
                )
                btnRateSession.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))

                timeZoneShortName.text = lastAttendanceFeedbackInfo.digitalTimeZone
                // An alpha of 25 out of 255 gives roughly a 10% opaque tint of the secondary
                // colour behind the time zone text.
                timeZoneShortNameLayout.setRectangleContainedDrawable(
                    ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.getSecondaryColor()), 25),
                    75f
                )
                timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                // The listener is set again on every bind, so it always captures the item
                // currently shown in this holder.
                btnRateSession.setOnClickListener {
                    val sessionDate = lastAttendanceFeedbackInfo.sessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat4.value)
                    // Arguments are positional, so their order must match the VisitHistoryInfo
                    // constructor. Fields this card lacks are passed as empty strings. Only
                    // sessionDate is converted to DateFormat4, while digitalSessionDate is passed
                    // through unchanged.
                    val siteInfo = VisitHistoryInfo(
                        lastAttendanceFeedbackInfo.sessionID,
                        "",
                        lastAttendanceFeedbackInfo.siteID,
                        "",
                        "",
                        lastAttendanceFeedbackInfo.sessionName,
                        sessionDate,
                        lastAttendanceFeedbackInfo.digitalStartTime,
                        lastAttendanceFeedbackInfo.digitalSessionDate,
                        lastAttendanceFeedbackInfo.digitalStartTime,
                        lastAttendanceFeedbackInfo.siteName,
                        lastAttendanceFeedbackInfo.instructorName,
                        lastAttendanceFeedbackInfo.roomName,
                        lastAttendanceFeedbackInfo.bookingStatus,
                        lastAttendanceFeedbackInfo.sessionFeedback
                    )
                    val intent = Intent(mContext, RateSessionActivity::class.java)
                    // These string keys must match the ones RateSessionActivity reads, or the
                    // extras are lost.
                    intent.putExtra("selectVisitHistory", siteInfo)
                    intent.putExtra("screenType", "Home")
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else {
                seeVisitHistory.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                ratingSessionCard.visibility = View.GONE
                siteLayout.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                // Starts the fetch whose result arrives through the observer in init. A rebind
                // while the flag is still set requests it again.
                lastAttendanceFeedBackViewModel.getLastAttendanceFeedback()
            }
            // Set outside the if/else so the visit history link works in both the loading and
            // loaded states.
            seeVisitHistory.setOnClickListener {
                val intent = Intent(mContext, VisitHistoryActivity::class.java)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Both checks use equals, so an item with any changed field is treated as a different item,
     * not an updated one.
     */
    private class LastAttendanceDiffCallBack : DiffUtil.ItemCallback<LastAttendanceFeedbackInfo>() {
        override fun areItemsTheSame(
            oldItem: LastAttendanceFeedbackInfo,
            newItem: LastAttendanceFeedbackInfo
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: LastAttendanceFeedbackInfo,
            newItem: LastAttendanceFeedbackInfo
        ): Boolean {
            return oldItem == newItem
        }

    }
}

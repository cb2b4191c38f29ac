/*
 * Binds visit records to RecyclerView rows. Each row shows a "today" label or a reformatted date,
 * the site name joined with the room name, and an instructor and status that appear only for
 * sessions. Late cancellations and no-shows are dimmed in red. A rate button or a
 * received-feedback marker shows according to the feedback state. Tapping the rate button passes
 * the visit to RateSessionActivity through the caller's result launcher. Site details are read
 * from cached JSON in shared preferences when the adapter is constructed.
 */
package com.solvilin.client.view.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.databinding.VisitHistoryRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AttendancesType
import com.solvilin.client.view.activity.RateSessionActivity
import com.solvilin.client.view.activity.SessionFeedBack
import java.io.Serializable
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows map one to one onto visitHistoryList by position. visitHistoryActivity is the launcher
 * whose registered callback receives the rating screen's result.
 */
class VisitHistoryAdapter(
    private val mContext: Activity,
    private var visitHistoryList: ArrayList<VisitHistoryInfo>,
    private var visitHistoryActivity: ActivityResultLauncher<Intent>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "VisitHistoryAdapter"
    }

    /**
     * Looks up each row view once from the binding so that binding a recycled row needs no further
     * lookups.
     */
    inner class ChildViewHolder(visitHistoryRowBinding: VisitHistoryRowBinding) :
        RecyclerView.ViewHolder(visitHistoryRowBinding.root) {
        val date: TextView = visitHistoryRowBinding.date
        val visitDescription: TextView = visitHistoryRowBinding.visitDescription
        val status: TextView = visitHistoryRowBinding.status
        val time: TextView = visitHistoryRowBinding.time
        val instructorName: TextView = visitHistoryRowBinding.instructorName
        val siteName: TextView = visitHistoryRowBinding.siteName
        val visitHistoryLayout: LinearLayout = visitHistoryRowBinding.visitHistoryLayout
        val receivedFeedbackCheckBox: AppCompatCheckBox =
            visitHistoryRowBinding.receivedFeedbackCheckBox
        val btnRateSession: Button = visitHistoryRowBinding.btnRateSession
        val receivedFeedbackLayout: LinearLayout = visitHistoryRowBinding.receivedFeedbackLayout

    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself. Passing the
     * parent still lets the layout's parameters resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildViewHolder(
            VisitHistoryRowBinding.inflate(
                LayoutInflater.from(
                    parent.getContext()
                ), parent, false
            )
        )
    }

    /**
     * These property initializers run during construction in the order declared, so the
     * preferences are opened before the cached JSON is read from them.
     */
    val prefs: SharedPreferences = PreferenceHelper.defaultPrefs(mContext)
    val siteDetailsResponse: String? = prefs.getString("siteDetailsResponse", null)
    /**
     * An anonymous TypeToken subclass keeps the generic type information that Gson needs to build
     * SiteDetailsInfo.
     */
    val siteType: Type? = object : TypeToken<SiteDetailsInfo?>() {}.type
    val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(siteDetailsResponse, siteType)

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val selectVisitHistory: VisitHistoryInfo = visitHistoryList[position]
        (holder as ChildViewHolder).apply {
            // The current date is formatted with the same pattern the stored date must use. The
            // "today" test is a plain string equality, so a date stored in any other form always
            // falls through to the conversion branch.
            val sdf = SimpleDateFormat(DateFormat.DateFormat20.value, Locale.US)
            val timeStamp: String = sdf.format(Date())
            if (selectVisitHistory.date == timeStamp) {
                date.text = mContext.resources.getString(R.string.labelToday)
            } else {
                // Dates that are not today are reparsed from DateFormat4 and rewritten in
                // DateFormat5 for display.
                date.text =
                    convertDate(
                        selectVisitHistory.date,
                        DateFormat.DateFormat4.value,
                        DateFormat.DateFormat5.value
                    )
            }
            time.text = selectVisitHistory.time
            visitDescription.text = selectVisitHistory.visitDescription
            if (selectVisitHistory.roomName.isNotEmpty()) {
                // When a room is named, the display is "site • room", using a bullet separator,
                // and otherwise just the site name.
                siteName.text = selectVisitHistory.siteName + " \u2022 " + selectVisitHistory.roomName
            } else {
                siteName.text = selectVisitHistory.siteName
            }
            if (selectVisitHistory.instructorName.isNotEmpty()) {
                instructorName.text = selectVisitHistory.instructorName
            } else {
                // The text is cleared explicitly because a recycled holder may still show the
                // previous row's instructor.
                instructorName.text = ""
            }
            if (selectVisitHistory.attendanceStatus.isNotEmpty()) {
                status.text = selectVisitHistory.attendanceStatus
            } else {
                status.text = ""
            }

            // An empty or unrecognised attendance type leaves visibility and colours as the
            // recycled view last had them.
            if (selectVisitHistory.attendanceType.isNotEmpty()) {
                when (selectVisitHistory.attendanceType) {
                    AttendancesType.Session.value -> {
                        instructorName.visibility = View.VISIBLE
                        status.visibility = View.VISIBLE
                        // Only these two exact status strings trigger the red, dimmed style. Any
                        // other text, including different casing, gets the blue style.
                        if (selectVisitHistory.attendanceStatus == "Late cancel" || selectVisitHistory.attendanceStatus == "No show") {
                            status.setTextColor(getColorCompat(mContext, R.color.red))
                            visitHistoryLayout.alpha = .7f
                            status.alpha = .7f
                        } else {
                            status.setTextColor(getColorCompat(mContext, R.color.blue))
                            // Alpha is reset to 1 so that a holder dimmed for an earlier cancelled
                            // row does not stay faded.
                            visitHistoryLayout.alpha = 1f
                            status.alpha = 1f
                        }
                    }
                    AttendancesType.GeneralCheckIn.value -> {
                        instructorName.visibility = View.GONE
                        status.visibility = View.GONE
                    }
                }
            }

            // As with attendance type, an empty feedback value skips this block and leaves the
            // button and marker visibility unchanged from earlier binding.
            if (selectVisitHistory.sessionFeedback.isNotEmpty()) {
                when (selectVisitHistory.sessionFeedback) {
                    SessionFeedBack.Pending.value -> {
                        btnRateSession.visibility = View.VISIBLE
                        receivedFeedbackLayout.visibility = View.GONE
                        setRectangleOutlinedDrawable(
                            btnRateSession,
                            4,
                            getColorCompat(mContext, R.color.grey12),
                            getColorCompat(mContext, R.color.bgColor1),
                            75f
                        )
                        // The label colour is parsed from a colour string at bind time, so
                        // ColorHelper.secondaryColor must hold a value that Color.parseColor
                        // accepts.
                        btnRateSession.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    }
                    SessionFeedBack.Complete.value -> {
                        btnRateSession.visibility = View.GONE
                        receivedFeedbackLayout.visibility = View.VISIBLE
                    }
                    else -> {
                        btnRateSession.visibility = View.GONE
                        receivedFeedbackLayout.visibility = View.GONE
                    }
                }
            }

            // The checkbox is disabled so that it serves only as an indicator the user cannot
            // toggle.
            receivedFeedbackCheckBox.isEnabled = false
            // The listener is replaced on every bind, so it always captures the item for the
            // current position rather than an earlier row's.
            btnRateSession.setOnClickListener {
                val intent = Intent(mContext, RateSessionActivity::class.java)
                // The visit is passed as a Serializable extra under "selectVisitHistory", so the
                // receiving screen must read it under that key.
                intent.putExtra("selectVisitHistory", selectVisitHistory as Serializable)
                visitHistoryActivity.launch(intent)
                // The transition override is applied right after launch so that it affects the
                // activity just started.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

    }

    /**
     * The count is read from the list on every call, so changes to the list are reflected once the
     * adapter is notified.
     */
    override fun getItemCount(): Int {
        return visitHistoryList.size
    }

}

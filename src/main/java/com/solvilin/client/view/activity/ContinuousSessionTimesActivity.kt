/*
 * Lists each day of a continuous session with its start and end times, built once in onCreate from
 * the intent extras. The days arrive as a JSON string that Gson decodes into ScheduleDetail
 * objects. Each day becomes an inflated row added to a plain LinearLayout rather than a recycling
 * list, so every row is created up front.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.ScheduleDetail
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.statusBarColor

/**
 * All the days of a continuous session with their times. Extras: "scheduleDetailContinueSession"
 * (the days as JSON) and "sessionName".
 */
class ContinuousSessionTimesActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ContinuousSessionTimesActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_continuous_session_times)
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<TextView>(R.id.sessionName).text = intent.getStringExtra("sessionName") ?: ""
        // The TypeToken keeps the generic element type, so Gson builds ScheduleDetail objects
        // rather than generic maps.
        val type = object : TypeToken<ArrayList<ScheduleDetail>>() {}.type
        val days: ArrayList<ScheduleDetail> =
            intent.getStringExtra("scheduleDetailContinueSession")?.let { Gson().fromJson(it, type) } ?: ArrayList()

        val list = findViewById<LinearLayout>(R.id.scheduleList)
        for (day in days) {
            // The row is inflated with the list as parent so it gets that parent's layout params,
            // but it is not attached; addView below attaches it.
            val row = layoutInflater.inflate(R.layout.continuous_session_block_item, list, false)
            row.findViewById<TextView>(R.id.sessionDay).text =
                day.digitalSessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
            row.findViewById<TextView>(R.id.timeRange).text =
                "${day.digitalStartTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - " +
                    day.digitalEndTime.convertTime(DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)
            list.addView(row)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes with the back transition but still falls through to super, so the item is
        // not reported as consumed here.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}

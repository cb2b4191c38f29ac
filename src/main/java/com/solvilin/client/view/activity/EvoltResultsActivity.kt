/*
 * Shows a list of scan results passed in as JSON and lets the user narrow it by period.
 * setupIntent must run before setupUI, because it builds evoltDataInfoArray, which the result
 * adapter is given and allScans copies. Period picks arrive through GraphListener as
 * onSelectPeriod or onChooseDate, and both end in showScans. showScans refills the same list
 * object the adapter holds and tells it to redraw. The toolbar arrow and the back key both finish
 * with the reverse animation.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.EvoltDataInfo
import com.solvilin.client.databinding.ActivityEvoltResultsBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.view.adapters.EvoltPeriodAdapter
import com.solvilin.client.view.adapters.EvoltResultAdapter
import com.solvilin.client.view.callbacks.GraphListener
import java.lang.reflect.Type

class EvoltResultsActivity : AppCompatActivity(), GraphListener {

    private lateinit var binding: ActivityEvoltResultsBinding
    /**
     * showScans changes this list in place rather than replacing it, since this object is the one
     * handed to the adapter.
     */
    private lateinit var evoltDataInfoArray: ArrayList<EvoltDataInfo>
    private lateinit var evoltResultAdapter: EvoltResultAdapter
    /** Every scan passed in; evoltDataInfoArray holds those of the period picked. */
    private val allScans = ArrayList<EvoltDataInfo>()

    /*
    * Overriding onCreate method to initialize the default methods
    * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEvoltResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupIntent()
        setupUI()
    }

    private fun setupIntent() {
        evoltDataInfoArray = ArrayList()
        // With no extra, the list stays empty and the screen starts with no scans.
        val evoltResultListData: String? = intent.getStringExtra("evoltResultList")
        if (evoltResultListData != null) {
            // TypeToken captures the generic ArrayList<EvoltDataInfo> type, so Gson builds
            // EvoltDataInfo elements instead of generic maps.
            val type: Type = object : TypeToken<ArrayList<EvoltDataInfo>>() {}.type
            @Suppress("UNCHECKED_CAST")
            evoltDataInfoArray = Gson().fromJson<Any>(evoltResultListData, type) as ArrayList<EvoltDataInfo>
        }
    }

    /*
    * Initialize the UI related components
    *
    * Show the appropriate UI based users action
    * */
    private fun setupUI() {

        // Changing status bar color
        statusBarColor(this@EvoltResultsActivity, window)
        // Changing title & showing action bar
        binding.toolbar.title = ""
        binding.aboutUs.text = this@EvoltResultsActivity.resources.getString(R.string.evoltResultsTitle)
        setSupportActionBar(binding.toolbar)

        // The filter button is tinted with the configured secondary color and opens the index
        // information screen.
        binding.filterButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
        binding.filterButton.setOnClickListener {
            startActivity(Intent(this@EvoltResultsActivity, EvoltIndexInfoActivity::class.java))
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Setup the RecyclerView
        val layoutManager = LinearLayoutManager(this@EvoltResultsActivity)
        binding.rvEvoltResults.layoutManager = layoutManager
        binding.rvEvoltResults.itemAnimator = DefaultItemAnimator()
        evoltResultAdapter = EvoltResultAdapter(evoltDataInfoArray, this@EvoltResultsActivity)
        binding.rvEvoltResults.adapter = evoltResultAdapter
        // Copied once after the adapter is set, so allScans keeps every scan while the shown list
        // is later cleared and refilled.
        allScans.addAll(evoltDataInfoArray)

        // the period bar: all scans, the last 90 or 30 days, or a range picked on the calendar
        binding.rvEvoltPeriods.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The order of these labels matches onSelectPeriod: 0 is all, 1 is ninety days, 2 is
        // thirty days, and 3 is the choose-date entry.
        binding.rvEvoltPeriods.adapter = EvoltPeriodAdapter(this, arrayListOf(getString(R.string.labelAll),
            getString(R.string.labelLast90Days), getString(R.string.labelLast30Days), getString(R.string.labelChooseDate)), this)
    }

    /**
     * Position 1 gives getPreviousDate(90) through currentDate(), and position 2 gives
     * getPreviousDate(30). Position 0 maps to null and a position past 2 falls outside getOrNull,
     * so both take the open lower bound.
     */
    override fun onSelectPeriod(position: Int) =
        showScans(listOf(null, 90L, 30L).getOrNull(position)?.let { getPreviousDate(it) } ?: "", currentDate())

    override fun onChooseDate(fromDate: String, toDate: String) = showScans(fromDate, toDate)

    /** Lists the scans taken from fromDate to toDate (yyyy-MM-dd; "" from the first). */
    private fun showScans(fromDate: String, toDate: String) {
        evoltDataInfoArray.clear()
        // This compares text, not dates: the first ten characters of utcCreated must fall
        // inclusively between the bounds. That matches date order only while both sides are
        // zero-padded yyyy-MM-dd. A scan stamped on the toDate day itself is kept, since its
        // ten-character prefix equals the upper bound.
        evoltDataInfoArray.addAll(allScans.filter { it.utcCreated.take(10) in fromDate..toDate })
        // The whole data set is reported changed, because any number of rows may have been removed
        // or added.
        evoltResultAdapter.notifyDataSetChanged()
    }

    /*
    * Override onOptionsItemSelected for menu back button
    * */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home item is the toolbar's up arrow set by setSupportActionBar; it closes the screen
        // the same way as the back key.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /*
    * Override onBackPressed for activity animation
    * */
    override fun onBackPressed() {
        super.onBackPressed()
        // The default back handling finishes the activity, and backPressed() then applies the
        // reverse transition as well.
        backPressed()
    }

    /*
    * backPressed to finish activity & applying animation
    * */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

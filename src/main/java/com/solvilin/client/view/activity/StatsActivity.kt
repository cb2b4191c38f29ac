/*
 * Shows a member's stats. onCreate asks the view model for them once, and three live values drive
 * the screen: the stats fill the three counters and a fresh history list, the loading flag toggles
 * the progress bar, and errors become a logout dialog or a toast. The up arrow and back both end
 * in backPressed, which plays the back slide animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityStatsBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.StatsHistoryAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.StatsViewModel

/**
 * The member's stats at their site: lifetime, last 30 days, weekly streak, and the attendances of
 * each of the last twelve months.
 */
class StatsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "StatsActivity"
    }

    lateinit var binding: ActivityStatsBinding
    private lateinit var viewModel: StatsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStatsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.recyclerViewStatsHistory.layoutManager = LinearLayoutManager(this)

        // ViewModelProvider returns the same StatsViewModel for this activity across configuration
        // changes, and every observer is attached before getStats runs.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(StatsViewModel::class.java)
        viewModel.statsLiveData.observe(this) { stats ->
            binding.lifetimeValue.text = stats.statsLifetime.toString()
            binding.last30Value.text = stats.statsLast30.toString()
            binding.weeklyValue.text = stats.statsWeekly.toString()
            // A new adapter is built on every emission, so each stats update replaces the whole
            // month list.
            binding.recyclerViewStatsHistory.adapter = StatsHistoryAdapter(this, stats.lastTwelvemonths)
        }
        viewModel.isViewLoading.observe(this) { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.onMessageError.observe(this) {
            // errorType is an ordinal of NetworkErrorType. A server error offers logout, either
            // kind of no-internet error shows the fixed no-internet text, and any other type shows
            // the server's own message.
            when (NetworkErrorType.values()[it.errorType]) {
                NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
                NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                    Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
        }
        // This runs on every onCreate, so a recreated activity fetches the stats again.
        viewModel.getStats()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Shared by the toolbar's up arrow and system back; it finishes the activity and then plays
     * the back slide.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

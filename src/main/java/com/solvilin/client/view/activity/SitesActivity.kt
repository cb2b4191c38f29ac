/*
 * Parses the JSON extra into grouped SiteListRow lists, shows them through SiteListAdapter, and
 * receives picks back in onSelectLocation. A pick fills the three selected* fields and is passed
 * to SitesViewModel.validateButton, whose LiveData comes back to restyle Next. Tapping Next writes
 * the site to preferences, logs a site view and opens SignUpActivity with the site's country. The
 * order in onCreate matters: the view model must exist before picks arrive, and the list must be
 * parsed before setupUI decides what to show.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteListRow
import com.solvilin.client.databinding.ActivitySitesScreenBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.SiteListAdapter
import com.solvilin.client.view.callbacks.GetSelectLocation
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SitesViewModel

/**
 * Sign-up's site picker, opened from the landing screen when there are several sites. The sites
 * come as JSON (the "siteList" extra: the SitesListResponse's siteListRows, grouped by country).
 * Picking one and tapping Next stores it as the recent site, as the landing screen does when
 * there is a single site, and opens sign-up for it.
 */
class SitesActivity : AppCompatActivity(), GetSelectLocation {

    companion object {
        const val TAG = "SitesActivity"
    }

    private lateinit var binding: ActivitySitesScreenBinding
    private lateinit var sitesViewModel: SitesViewModel
    /**
     * Empty until setUpIntent parses the extra. It stays empty when the extra is missing or
     * unparsable, which sends setupUI to the no-data layout.
     */
    private var siteListRows = arrayListOf<SiteListRow>()

    // The selected site; empty while none is selected, and then Next stays disabled.
    private var selectedSiteID = ""
    private var selectedSiteName = ""
    private var selectedSiteCountry = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySitesScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViewModel()
        setUpIntent()
        setupUI()
        setUpClickEvents()
    }

    private fun setUpIntent() {
        intent.getStringExtra(IntentsConstants.SITE_LIST)?.let { json ->
            try {
                val type = object : TypeToken<ArrayList<SiteListRow>>() {}.type
                // The TypeToken keeps the generic element type, so Gson builds SiteListRow objects
                // rather than maps. A JSON null leaves the list as it was.
                Gson().fromJson<ArrayList<SiteListRow>>(json, type)?.let { siteListRows = it }
            } catch (e: Exception) {
                // Malformed JSON is logged, and the screen carries on with no sites.
                LogEx.e(TAG, "bad site list", e)
            }
        }
    }

    private fun setupViewModel() {
        sitesViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            SitesViewModel::class.java
        )
        sitesViewModel.validateButton.observe(this, validateButtonObserver)
    }

    private fun setupUI() {
        // Next starts in the disabled style because nothing is selected yet.
        setDisabledButton(this, binding.nextBtn)
        binding.progressBar.visibility = GONE
        // Only groups with sites count. Two groups that both have empty site lists show the
        // no-data layout, while a single site in any group shows the list.
        if (siteListRows.none { it.sites.isNotEmpty() }) {
            binding.recyclerViewSites.visibility = GONE
            binding.bottomLayout.visibility = GONE
            binding.noDataLayout.visibility = VISIBLE
        } else {
            binding.noDataLayout.visibility = GONE
            binding.recyclerViewSites.visibility = VISIBLE
            binding.bottomLayout.visibility = VISIBLE
            binding.recyclerViewSites.layoutManager = LinearLayoutManager(this)
            binding.recyclerViewSites.itemAnimator = DefaultItemAnimator()
            binding.recyclerViewSites.adapter = SiteListAdapter(this, siteListRows, this)
        }
    }

    private fun setUpClickEvents() {
        binding.nextBtn.setOnClickListener {
            // The button is only enabled while a site is selected.
            if (selectedSiteID.isEmpty()) return@setOnClickListener
            val prefs = PreferenceHelper.defaultPrefs(this)
            prefs["recentSiteID"] = selectedSiteID
            // siteCount is the total across all groups: groups of 2 and 3 sites store 5.
            prefs["siteCount"] = siteListRows.sumOf { it.sites.size }
            prefs["siteName"] = selectedSiteName
            GTMLogger.logSiteEvent(this, "Site", "view", selectedSiteName)
            val intent = Intent(this, SignUpActivity::class.java)
            // The site ID and name are not put in the intent; they travel only through the
            // preferences written just above.
            intent.putExtra(IntentsConstants.SELECTED_SITE_COUNTRY, selectedSiteCountry)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    override fun onSelectLocation(
        siteID: String,
        siteName: String,
        siteCountry: String,
        isSelected: Boolean
    ) {
        // A deselect clears all three fields, so a later Next tap finds an empty ID and does
        // nothing.
        if (isSelected) {
            selectedSiteID = siteID
            selectedSiteName = siteName
            selectedSiteCountry = siteCountry
        } else {
            selectedSiteID = ""
            selectedSiteName = ""
            selectedSiteCountry = ""
        }
        // The button style is not changed here. The flag goes through the view model and returns
        // to validateButtonObserver.
        sitesViewModel.validateButton(isSelected)
    }

    private val validateButtonObserver = Observer<Boolean> {
        if (it) {
            setContainedButton(this, binding.nextBtn)
        } else {
            setDisabledButton(this, binding.nextBtn)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning true marks the up press as handled, so the superclass does not receive it.
            backPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

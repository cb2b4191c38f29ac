/*
 * Loads the member's buddy accounts through BookABuddyViewModel and lets the member unlink one.
 * One ArrayList is owned here and shared with LinkedAccountsAdapter; each load clears and refills
 * it, then notifies the adapter. An unlink comes in through the BookABuddyListener callback and
 * goes to the view model. Its result message triggers setupCall again, so the list is reloaded
 * after every unlink. Depending on the error type, errors show a no-internet panel with a retry
 * button, a no-data panel, a toast or a logout dialog.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityLinkedAccountsBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.LinkedAccountsAdapter
import com.solvilin.client.view.callbacks.BookABuddyListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.linkedAccount.BookABuddyViewModel

/**
 * The member's linked (buddy) accounts at their site, opened from the More tab; a buddy can be
 * unlinked through the buddy sheet, after which the list is loaded again.
 */
class LinkedAccountsActivity : AppCompatActivity(), BookABuddyListener {

    companion object {
        const val TAG = "LinkedAccountsActivity"
    }

    private lateinit var binding: ActivityLinkedAccountsBinding
    private lateinit var viewModel: BookABuddyViewModel
    /**
     * The adapter holds this same instance, so it is changed in place, and each reload becomes
     * visible once the adapter is notified.
     */
    private val linkedAccountsList = ArrayList<LinkedAccountsInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinkedAccountsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = getString(R.string.labelLinkedAccounts)
        binding.tvTitleList.text = getString(R.string.linkedAccountsDescription)
        setSupportActionBar(binding.toolbar)
        setSecondaryColorContainedButton(binding.noInternetNoDataLayout.btnTryagain)
        binding.noInternetNoDataLayout.btnTryagain.setOnClickListener {
            // The panel is hidden before the retry, so a repeated error shows it again.
            binding.noInternetNoDataLayout.noInternetAndNoDataErrorLayout.visibility = View.GONE
            setupCall()
        }

        binding.recyclerViewLinkedAccounts.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewLinkedAccounts.adapter =
            LinkedAccountsAdapter(linkedAccountsList, this, supportFragmentManager, this)

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[BookABuddyViewModel::class.java]
        viewModel.linkedBuddyLiveData.observe(this, renderLinkedAccounts)
        // Every unlink result is shown as a toast and followed by a fresh load of the list.
        viewModel.unlinkBuddyLiveData.observe(this) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            setupCall()
        }
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        // The first load runs only after all the observers are registered.
        setupCall()
    }

    /** All of the member's buddies at their site: no session is named. */
    private fun setupCall() {
        // If no recentSiteID is saved, an empty site ID is sent.
        val siteID = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
        viewModel.getLinkedBuddyAccountList("", "", siteID)
    }

    private val renderLinkedAccounts = Observer<ArrayList<LinkedAccountsInfo>?> { list ->
        linkedAccountsList.clear()
        // A null list is treated as empty, so the no-data panel is shown.
        list?.let { linkedAccountsList.addAll(it) }
        // The whole list was replaced, so the adapter is told that all of its data changed.
        binding.recyclerViewLinkedAccounts.adapter?.notifyDataSetChanged()
        if (linkedAccountsList.isEmpty()) {
            showNoData(getString(R.string.noLinkedAccounts))
        } else {
            binding.topLayout.visibility = View.VISIBLE
            binding.recyclerViewLinkedAccounts.visibility = View.VISIBLE
            binding.noInternetNoDataLayout.noInternetAndNoDataErrorLayout.visibility = View.GONE
        }
    }

    /**
     * The title is always the not-found text and message goes below it; Retry is hidden, so this
     * panel offers no reload button.
     */
    private fun showNoData(message: String?) {
        binding.topLayout.visibility = View.GONE
        binding.recyclerViewLinkedAccounts.visibility = View.GONE
        binding.noInternetNoDataLayout.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
        binding.noInternetNoDataLayout.noInternetTitle.text = getString(R.string.recordNotFound)
        binding.noInternetNoDataLayout.noInternetDescription.text = message
        binding.noInternetNoDataLayout.btnTryagain.visibility = View.GONE
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        // Touches on the window are ignored while loading, so no retry or unlink can start during
        // a call; clearFlags restores them.
        if (it) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType must be a valid ordinal of NetworkErrorType, because values() is indexed with
        // it directly.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                // Unlike showNoData, this branch leaves topLayout as it is and shows Retry.
                binding.recyclerViewLinkedAccounts.visibility = View.GONE
                binding.noInternetNoDataLayout.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                binding.noInternetNoDataLayout.noInternetTitle.text = getString(R.string.noConnection)
                binding.noInternetNoDataLayout.noInternetDescription.text = getString(R.string.noInternetLongText)
                binding.noInternetNoDataLayout.btnTryagain.visibility = View.VISIBLE
            }
            NetworkErrorType.NoDataLayout, NetworkErrorType.NoDataMessage -> showNoData(it.msg)
            NetworkErrorType.NoInternetMessage ->
                Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            // A server error leads to the logout dialog rather than a message on this screen.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /** Invites are accepted on Home; this screen only unlinks. */
    override fun acceptButtonClick(buddySiteID: String, buddyID: String, sessionID: String, sessionDate: String) {
    }

    override fun cancelBuddyClick(buddyDetails: LinkedAccountsInfo) {
        // The unlink is sent with buddyID alone; the reload follows from unlinkBuddyLiveData.
        viewModel.unlinkBuddy(buddyDetails.buddyID)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through backPressed for the reverse transition, then falls through to super.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed finishes the activity first; backPressed then adds the reverse
        // transition.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

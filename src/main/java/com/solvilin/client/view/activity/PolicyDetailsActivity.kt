/*
 * Fetches one policy by site and policy ID through PolicyViewModel and shows its name and text.
 * Observers for the result, the loading state and errors are attached before the request is made.
 * This screen has no error layout, so every failure is a toast, except a server error, which
 * offers logout.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PolicyDetailsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.PolicyViewModel

/**
 * Shows one of the studio's policies in full: the "policyID" of the site "siteID" (the session,
 * private booking and policies-and-agreements screens open it).
 */
class PolicyDetailsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PolicyDetailsActivity"
    }

    private lateinit var viewModel: PolicyViewModel
    private lateinit var policyName: TextView
    private lateinit var policyText: TextView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_details)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        policyName = findViewById(R.id.policyName)
        policyText = findViewById(R.id.policyText)
        progressBar = findViewById(R.id.progressBar)

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[PolicyViewModel::class.java]
        viewModel.policyDetailsLiveData.observe(this, renderPolicy)
        viewModel.isViewLoading.observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        // A missing extra is sent as an empty string, not skipped. The request still goes out, and
        // any failure arrives through onMessageError.
        viewModel.getPolicyDetails(intent.getStringExtra("siteID") ?: "", intent.getStringExtra("policyID") ?: "")
    }

    /**
     * Only the name and text are shown; the screen stays blank until this observer fires.
     */
    private val renderPolicy = Observer<PolicyDetailsInfo> {
        policyName.text = it.policyName
        policyText.text = it.policyText
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        when (NetworkErrorType.values()[it.errorType]) {
            // Both no-internet variants become the same toast, because this screen has no layout
            // to show either one in.
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            // A server error opens the logout dialog instead of a message.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Up and Back both close the screen through here, with the reverse slide animation.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

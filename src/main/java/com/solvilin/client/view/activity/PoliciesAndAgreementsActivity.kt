/*
 * Loads the policies and agreements the member has accepted through PolicyViewModel and lists
 * them. The activity owns one list that it hands to PoliciesAndAgreementsAdapter. The list
 * observer refills that same list and notifies the adapter, so the adapter never needs a new list.
 * Errors switch between the list and a shared no-internet/no-data layout: only the no-internet
 * case offers Try again, and a server error opens the logout dialog. The fetch runs at the end of
 * onCreate, after all observers are attached.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PolicyAgreementTypeInfo
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PoliciesAndAgreementsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.PolicyViewModel

/**
 * The policies the member agreed to and the package agreements they signed at their site; each
 * opens in full (PoliciesAndAgreementsAdapter).
 */
class PoliciesAndAgreementsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PoliciesAndAgreementsActivity"
    }

    private lateinit var viewModel: PolicyViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * The adapter keeps a reference to this same instance. It must be changed in place, never
     * reassigned, or the adapter would keep showing the old rows.
     */
    private val policiesAgreementList = ArrayList<PolicyAgreementTypeInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policies_and_agreements)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        recyclerView = findViewById(R.id.recyclerViewPolicies)
        progressBar = findViewById(R.id.progressBar)
        // The error layout is an included view, so it is bound from its root rather than from this
        // screen's own binding.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(findViewById(R.id.noInternet_noData_layout))
        setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
        // Try again hides the error layout and fetches again. The progress bar and any new error
        // come back through the same observers.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            viewModel.getPoliciesAndAgreements()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = PoliciesAndAgreementsAdapter(this, policiesAgreementList)

        // The ViewModel outlives configuration changes, but the fetch below still runs on every
        // onCreate, including after rotation.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[PolicyViewModel::class.java]
        viewModel.policiesAgreementsLiveData.observe(this, renderPoliciesAgreements)
        viewModel.isViewLoading.observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.getPoliciesAndAgreements()
    }

    /**
     * Replaces the rows in place and always brings the list back into view. An empty result shows
     * an empty list with the error layout hidden, not the no-data message.
     */
    private val renderPoliciesAgreements = Observer<ArrayList<PolicyAgreementTypeInfo>> {
        policiesAgreementList.clear()
        policiesAgreementList.addAll(it)
        recyclerView.visibility = View.VISIBLE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is read as an ordinal of NetworkErrorType, so it must lie within that enum's
        // range.
        when (NetworkErrorType.values()[it.errorType]) {
            // No connection: the list is hidden and Try again is shown, since a retry may succeed.
            NetworkErrorType.NoInternetLayout -> {
                recyclerView.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
            }
            // No data: the server's message is shown as the description. Try again is hidden
            // because retrying would give the same empty answer.
            NetworkErrorType.NoDataLayout -> {
                recyclerView.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.text = it.msg
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
            }
            // A server error is handled by offering logout rather than by showing a message.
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
     * Up and Back both end here, so the reverse slide plays on every exit.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

/*
 * Loads the member's billing info through BillingInfoViewModel and either renders it or swaps the
 * content for a full-screen error. onCreate finds the views, sets the listeners, subscribes every
 * observer and only then asks for the data. The retry button hides the error and asks again. The
 * checkbox sends the chosen preference back through the view model, and a toast confirms the save.
 * Errors are sorted by kind into full-screen layouts, toasts or the logout dialog.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.BillingInfoViewModel

/**
 * The member's billing information at their site: the payment method on file, the account
 * balance, and whether that balance pays for purchases first (AccountBalancePreferenceRequest).
 */
class BillingInfoActivity : AppCompatActivity() {

    companion object {
        const val TAG = "BillingInfoActivity"
        const val APPLY_BALANCE = "apply"
        /**
         * These are the two preference strings exchanged with the view model. The checkbox maps to
         * APPLY_BALANCE when checked and to KEEP_BALANCE when not.
         */
        const val KEEP_BALANCE = "keep"
    }

    private lateinit var viewModel: BillingInfoViewModel
    private lateinit var billingLayout: LinearLayout
    private lateinit var paymentMethod: TextView
    private lateinit var accountBalance: TextView
    private lateinit var applyBalanceCheckBox: CheckBox
    private lateinit var progressBar: ProgressBar
    /**
     * Binds the shared error layout included in this screen, so its title, text and retry button
     * can be set for each error.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_info)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        billingLayout = findViewById(R.id.billingLayout)
        paymentMethod = findViewById(R.id.paymentMethod)
        accountBalance = findViewById(R.id.accountBalance)
        applyBalanceCheckBox = findViewById(R.id.applyBalanceCheckBox)
        progressBar = findViewById(R.id.progressBar)
        // Only the shared layout's root is looked up here, and the binding then reaches its
        // children.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(findViewById(R.id.noInternet_noData_layout))
        setSecondaryColorContainedButton(noInternetNoDataLayoutBinding.btnTryagain)
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            // The error layout is hidden before the retry. billingLayout stays as it was until
            // renderBillingInfo shows it again.
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            viewModel.getBillingInfo()
        }

        // viewModel is assigned after the retry listener is set. That works because the listener
        // only runs on a tap, which comes after onCreate has finished.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[BillingInfoViewModel::class.java]
        viewModel.billingInfoLiveData.observe(this, renderBillingInfo)
        // If the view model sends an empty message, the default "saved" text is shown instead.
        viewModel.preferenceSavedLiveData.observe(this) { message ->
            Toast.makeText(this, message.ifEmpty { getString(R.string.accountBalancePreferenceSaved) }, Toast.LENGTH_SHORT).show()
        }
        viewModel.isViewLoading().observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        // All errors, including those from saving the preference, go to the same observer.
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        // A tap (not the screen filling the box in) saves the member's choice.
        applyBalanceCheckBox.setOnClickListener {
            viewModel.updateAccountBalancePreference(if (applyBalanceCheckBox.isChecked) APPLY_BALANCE else KEEP_BALANCE)
        }
        // The first load is started only once every observer is in place.
        viewModel.getBillingInfo()
    }

    /**
     * Both observers are fields built with the object, so they already exist when onCreate
     * subscribes them. Each answer shows the content and hides any earlier error.
     */
    private val renderBillingInfo = Observer<BillingInfo> { info ->
        billingLayout.visibility = View.VISIBLE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
        val method = info.paymentMethod
        // A type of "visa" with last4 "4242" shows "Visa •••• 4242". "bank" shows the bank label
        // with banklast4. An empty type shows the no-payment-method text.
        paymentMethod.text = when {
            method.paymentMethodType.isEmpty() -> getString(R.string.labelNoPaymentMethod)
            method.paymentMethodType == "bank" -> getString(R.string.labelBankAccount) + " •••• " + method.banklast4
            else -> method.paymentMethodType.replaceFirstChar { it.uppercase() } + " •••• " + method.paymentMethodLast4
        }
        // getPriceText formats the balance as a price.
        accountBalance.text = info.accountBalance.getPriceText()
        // Only the exact string "apply" checks the box. "keep", an empty string or any other value
        // leaves it unchecked.
        applyBalanceCheckBox.isChecked = info.accountBalancePreference == APPLY_BALANCE
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is read as the ordinal of NetworkErrorType, so the values the view model sends
        // follow that enum's order.
        when (NetworkErrorType.values()[it.errorType]) {
            // No connection on load: the content is hidden, and the full-screen error offers a
            // retry.
            NetworkErrorType.NoInternetLayout -> {
                billingLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = getString(R.string.noInternetLongText)
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
            }
            // The server found no record: its message is shown with no retry button, since asking
            // again would give the same answer.
            NetworkErrorType.NoDataLayout -> {
                billingLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.text = it.msg
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
            }
            // Only a toast is shown here, and whatever is already on screen stays.
            NetworkErrorType.NoInternetMessage ->
                Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            // A server error opens the logout dialog instead of showing a message.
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
     * Closes the screen with the back animation; both up and back end here.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

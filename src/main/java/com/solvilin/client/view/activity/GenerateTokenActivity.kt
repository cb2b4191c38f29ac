/*
 * Collects card details, checks only that none is blank, and asks PaymentInfoViewModel to store
 * them as a payment method at a site. The site comes from the "siteID" extra, or from the saved
 * recent site when that extra is missing or empty. A stored card triggers paymentMethodLiveData,
 * whose observer shows a toast, sets RESULT_OK and finishes. Loading state and errors come from
 * the same view model.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.PaymentInfoViewModel

/**
 * Card entry: the member types a card, which the studio stores as their payment method at the
 * site (extra "siteID", else the recent site). Returns RESULT_OK once stored, so the payment
 * screen (request 3001) reloads with the new card.
 */
class GenerateTokenActivity : AppCompatActivity() {

    companion object {
        const val TAG = "GenerateTokenActivity"
    }

    private lateinit var viewModel: PaymentInfoViewModel
    /**
     * Stays empty when neither the extra nor the preference holds a value, and the save call is
     * still sent with it.
     */
    private var siteID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generate_token)
        statusBarColor(this, window)
        val toolbar = ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // takeIf turns an empty extra into null, so the recentSiteID preference is used in that
        // case too.
        siteID = intent.getStringExtra("siteID")?.takeIf { it.isNotEmpty() }
            ?: PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[PaymentInfoViewModel::class.java]
        viewModel.paymentMethodLiveData.observe(this, Observer {
            LogEx.d(TAG, "card stored ${it.paymentMethodType} ${it.paymentMethodLast4}")
            Toast.makeText(this, getString(R.string.cardSaved), Toast.LENGTH_SHORT).show()
            // setResult must come before finish for the calling screen to receive RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel.isViewLoading().observe(this, Observer {
            ActivityCompat.requireViewById<ProgressBar>(this, R.id.progressBar).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.onMessageError.observe(this, Observer<NetworkErrorInfo> {
            Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        })

        val save = ActivityCompat.requireViewById<Button>(this, R.id.btnSaveCard)
        setContainedButton(this, save)
        save.setOnClickListener {
            // The order matters: the save call reads these values by index as holder name, number,
            // expiry month, expiry year and CVC.
            val fields = listOf(R.id.etCardHolderName, R.id.etCardNumber, R.id.etExpiryMonth, R.id.etExpiryYear, R.id.etCvc)
                .map { ActivityCompat.requireViewById<EditText>(this, it).text.toString().trim() }
            // Only emptiness after trimming is checked here, so a field holding only spaces counts
            // as empty.
            if (fields.any { it.isEmpty() }) {
                Toast.makeText(this, getString(R.string.cardFieldsRequired), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Spaces inside the card number are removed, so "4242 4242" becomes "42424242"; the
            // other fields are passed as trimmed.
            viewModel.savePaymentMethod(siteID, fields[0], fields[1].replace(" ", ""), fields[2], fields[3], fields[4])
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up finishes without setting a result, so the caller receives RESULT_CANCELED and
            // does not reload.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

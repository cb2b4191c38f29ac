/*
 * Loads the member's referral details through ReferralViewModel and offers two ways to share the
 * returned message. The observer stores the share text and enables the buttons, so sharing works
 * only after a successful load. No internet and no data replace the content with their own
 * layouts; any other failure is a toast. Try again simply repeats the load.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ReferralInfo
import com.solvilin.client.databinding.ActivityReferafriendScreenBinding
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.ReferralViewModel

/**
 * Refer a friend: the credit the member has earned by referring friends, and their referral link,
 * shared by SMS or through any other app.
 */
class ReferAFriendActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReferafriendScreenBinding
    private lateinit var viewModel: ReferralViewModel
    /**
     * Empty until the referral arrives. The share buttons stay disabled until then, so an empty
     * message is never sent.
     */
    private var shareMessage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferafriendScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[ReferralViewModel::class.java]
        viewModel.referralLiveData.observe(this, renderReferral)
        viewModel.isViewLoading().observe(this, Observer {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        binding.shareViaSms.setOnClickListener {
            // smsto: with no number opens the SMS app with the message filled in and leaves the
            // member to choose a recipient.
            val sms = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", shareMessage)
            startActivity(sms)
        }
        binding.moreOptions.setOnClickListener {
            // The chooser lets the member share the plain text through any app that accepts it.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(send, getString(R.string.shareReferralTitle)))
        }
        // Retries the same request. The observers then swap the error layout out on success or
        // show it again on failure.
        binding.btnTryagain.setOnClickListener { viewModel.getReferral() }
        viewModel.getReferral()
    }

    private val renderReferral = Observer<ReferralInfo> { referral ->
        shareMessage = referral.shareMessage
        // Both error layouts are hidden here, so a success after Try again clears whichever one
        // was showing.
        binding.noInternetLayout.visibility = View.GONE
        binding.noDataLayout.visibility = View.GONE
        binding.giveGetLayout.visibility = View.VISIBLE
        // The credit is formatted by getPriceText, the same extension used for prices elsewhere.
        binding.creditLabel.text = referral.referralCredit.getPriceText()
        binding.creditDesc.text = referral.referralDescription
        // The share buttons stay disabled (as laid out) until there is a link to share.
        setContainedButton(this, binding.shareViaSms)
        setOutlinedButton(this, binding.moreOptions)
        // isEnabled is set directly for the outlined button; the SMS button is enabled by
        // setContainedButton.
        binding.moreOptions.isEnabled = true
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { error ->
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                binding.giveGetLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            // The no-data layout shows the server's message as its text.
            NetworkErrorType.NoDataLayout -> {
                binding.giveGetLayout.visibility = View.GONE
                binding.noDataLayout.visibility = View.VISIBLE
                binding.noDataTextView.text = error.msg
            }
            else -> Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

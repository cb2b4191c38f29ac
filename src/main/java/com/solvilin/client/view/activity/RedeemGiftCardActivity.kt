/*
 * Sends a gift card code to GiftCardViewModel and shows the server's answer under the field.
 * Redeem is enabled only while the field holds non-blank text. A success shows the message and
 * clears the field, and clearing the field turns the button off again through the text watcher.
 * Failures appear only as toasts.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.GiftCardViewModel

/**
 * Redeem a gift card: the member types the card's code and its value becomes account credit.
 */
class RedeemGiftCardActivity : AppCompatActivity() {

    /**
     * Set later in onCreate than the click listener that uses it. That still works because the
     * listener reads it only when tapped, after onCreate has finished.
     */
    private lateinit var viewModel: GiftCardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_gift_card)
        statusBarColor(this, window)
        // requireViewById throws if the layout lacks the ID, so a missing view fails here at
        // startup rather than later.
        val toolbar = ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val code = ActivityCompat.requireViewById<EditText>(this, R.id.etGiftCardCode)
        val redeem = ActivityCompat.requireViewById<Button>(this, R.id.btnRedeem)
        val result = ActivityCompat.requireViewById<TextView>(this, R.id.tvRedeemResult)
        // Starts disabled because the field starts empty and the watcher only runs on changes.
        setDisabledButton(this, redeem)
        code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Whitespace alone counts as blank, so a code of only spaces cannot be submitted.
                if (s.isBlank()) setDisabledButton(this@RedeemGiftCardActivity, redeem)
                else setContainedButton(this@RedeemGiftCardActivity, redeem)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        redeem.setOnClickListener {
            hideKeyboard()
            // The code is sent exactly as typed; it is not trimmed here.
            viewModel.redeemGiftCard(code.text.toString())
        }

        viewModel = ViewModelProvider(this, MyViewModelFactory(application))[GiftCardViewModel::class.java]
        viewModel.redeemLiveData.observe(this, Observer { message ->
            result.text = message
            result.visibility = View.VISIBLE
            // Clearing the field fires the watcher, which disables Redeem until a new code is
            // typed.
            code.setText("")
        })
        viewModel.isViewLoading().observe(this, Observer {
            // The progress bar is looked up on each change instead of being kept in a field.
            ActivityCompat.requireViewById<ProgressBar>(this, R.id.progressBar).visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.onMessageError.observe(this, Observer {
            // Every failure is a toast with the server's message; the field keeps its text so the
            // member can correct it.
            Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        })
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

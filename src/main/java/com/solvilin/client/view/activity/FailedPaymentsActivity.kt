/*
 * Shows the failed payments passed in by the caller, bound once to FailedPaymentAdapter in a
 * vertical list. The list arrives as a Serializable extra and is cast without a check on its
 * elements. If the extra is absent or is not an ArrayList, the screen shows an empty list.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.FailedPayment
import com.solvilin.client.databinding.ActivityFailedPaymentsBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.FailedPaymentAdapter

/**
 * The member's failed payments (extra "failedPayment", the list from Home), each with its retry,
 * which goes on to PaymentActivity.
 */
class FailedPaymentsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "FailedPaymentsActivity"
    }

    lateinit var binding: ActivityFailedPaymentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFailedPaymentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val failedPayments = intent.getSerializableExtra("failedPayment") as? ArrayList<FailedPayment> ?: ArrayList()
        binding.recyclerViewFailedPayments.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewFailedPayments.adapter = FailedPaymentAdapter(this, failedPayments)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This falls through to super even for Home, so the event is not marked as handled here.
        if (item.itemId == android.R.id.home) backPressed()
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

/*
 * Lists the agreements passed in from Home and lets each be opened for signing.
 * PendingAgreementsAdapter starts the agreement screen with AGREEMENT_REQUEST, and the result
 * comes back to onActivityResult. A successful signature is passed on as RESULT_OK to whatever
 * opened this screen, and the screen closes. Back, Up and a signed agreement all leave through
 * backPressed, which also plays the reverse slide animation.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.PendingAgreement
import com.solvilin.client.databinding.ActivityPendingAgreementsBinding
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.adapters.PendingAgreementsAdapter

/**
 * The package agreements the member has still to sign (extra "pendingAgreement", the list from
 * Home); each opens PkgAgreementActivity. Once one is signed this screen closes.
 */
class PendingAgreementsActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PendingAgreementsActivity"
        /** PendingAgreementsAdapter's request code for PkgAgreementActivity. */
        const val AGREEMENT_REQUEST = 3001
    }

    lateinit var binding: ActivityPendingAgreementsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPendingAgreementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast is unchecked. If the extra is missing or is not a list, the screen shows an
        // empty list rather than failing.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val agreements = intent.getSerializableExtra("pendingAgreement") as? ArrayList<PendingAgreement> ?: ArrayList()
        binding.recyclerViewPendingAgreements.layoutManager = LinearLayoutManager(this)
        // The adapter receives this activity so it can start the agreement screen in a way that
        // reports back here.
        binding.recyclerViewPendingAgreements.adapter = PendingAgreementsAdapter(this, agreements)
    }

    @Deprecated("The agreement screen answers through onActivityResult.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed signature leaves the screen open so the member can pick another
        // agreement; only an OK result for AGREEMENT_REQUEST closes it.
        if (requestCode == AGREEMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            backPressed()
        }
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
     * Every exit path ends here, so the reverse transition plays however the member leaves.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

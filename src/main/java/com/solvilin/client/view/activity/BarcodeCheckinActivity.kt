/*
 * Shows the member's barcode and a "member since" line under a toolbar whose up arrow closes the
 * screen. Both values come only from the launching intent, so the screen makes no requests.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityBarcodeCheckinBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.statusBarColor

/**
 * The member's barcode (extra "barcode") to show at the front desk, with when they joined
 * (extra "joinDate", yyyy-MM-dd).
 */
class BarcodeCheckinActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any view is touched, and every view is reached through it.
     */
    lateinit var binding: ActivityBarcodeCheckinBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBarcodeCheckinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra shows an empty barcode text.
        binding.barcodeText.text = intent.getStringExtra("barcode").orEmpty()
        // Reformats the join date from the DateFormat2 pattern into the DateFormat4 pattern for
        // display.
        val joinDate = convertDate(intent.getStringExtra("joinDate"), DateFormat.DateFormat2.value, DateFormat.DateFormat4.value)
        // An empty converted date leaves the line blank, so the label is never shown with nothing
        // filled in.
        binding.joinDateText.text = if (joinDate.isEmpty()) "" else resources.getString(R.string.labelMemberSince, joinDate)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            // Runs after finish so the closing plays the back animation instead of the default
            // one.
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}

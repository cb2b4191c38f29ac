/*
 * Shows a static explanation of Evolt results. onCreate only inflates the binding and sets up a
 * toolbar with an up arrow, and the up arrow finishes the activity with the reverse slide
 * animation.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityEvoltIndexInfoBinding
import com.solvilin.client.extensions.statusBarColor

/**
 * What the Evolt results mean: weight, body fat, lean body mass and visceral fat level.
 */
class EvoltIndexInfoActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; reading it before that throws, because it is lateinit.
     */
    lateinit var binding: ActivityEvoltIndexInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEvoltIndexInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}

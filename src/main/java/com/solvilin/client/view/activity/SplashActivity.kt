/*
 * Shows the flavour's splash for a fixed delay, then picks the next screen from stored state. The
 * handler runs on the main looper. onDestroy drops the posted navigate call, so it cannot start a
 * screen after this one is gone.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivitySplashScreenBinding
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.block.BlockLandingActivity

/**
 * The launcher screen: shows the splash, then opens the router for a logged-in user, else the
 * landing screen of the flavour.
 */
class SplashActivity : AppCompatActivity() {

    companion object {
        const val TAG = "SplashActivity"
        /**
         * In milliseconds: the splash stays for two seconds before navigate runs.
         */
        const val SPLASH_DELAY = 2000L
    }

    private lateinit var binding: ActivitySplashScreenBinding
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Computed on each read, once resources are available, rather than once when the activity
     * object is constructed.
     */
    private val isBlock get() = resources.getInteger(R.integer.appType) == AppType.Block.ordinal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(binding.root)
        // A link that opened the app is kept for Home, which follows it once the member is in.
        intent?.data?.let { PreferenceHelper.set(PreferenceHelper.defaultPrefs(this), "externalDeepLink", it.toString()) }
        // The Block flavour shows its animation; the others their splash image.
        binding.blockGifImageView.visibility = if (isBlock) View.VISIBLE else View.GONE
        binding.splashImageScreen.visibility = if (isBlock) View.GONE else View.VISIBLE
        handler.postDelayed({ navigate() }, SPLASH_DELAY)
    }

    private fun navigate() {
        // The value is compared with true, so a missing or null stored value counts as logged out.
        val userLoggedIn = PreferenceHelper.get(PreferenceHelper.defaultPrefs(this), "userLoggedIn", false) == true
        // A logged-in user goes to NavigateActivity whatever the flavour. Only logged-out users
        // get the Block or default landing screen.
        val next = when {
            userLoggedIn -> NavigateActivity::class.java
            isBlock -> BlockLandingActivity::class.java
            else -> LandingActivity::class.java
        }
        startActivity(Intent(this, next))
        // The splash finishes so that back from the next screen does not return to it.
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

/*
 * Stores the theme colors and a settings object, built from local resources, in the default shared
 * preferences, then shows a login button that opens BlockLoginActivity. onCreate applies the
 * status bar color and then runs setupUI, so these values are written again each time this screen
 * is created, before any login.
 */
package com.solvilin.client.view.activity.block

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.databinding.ActivityBlockLandingBinding
import com.solvilin.client.extensions.setBlockLoginButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set

class BlockLandingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBlockLandingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockLandingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        setupUI()
    }

    private fun setupUI() {
        //save colors
        val color = this.resources.getString(R.color.backgroundColor).substring(3)
        val backgroundColor = "#${color}"
        val color1 = this.resources.getString(R.color.primaryColor).substring(3)
        val primaryColor = "#${color1}"
        val color2 = this.resources.getString(R.color.primaryTextColor).substring(3)
        val primaryTextColor = "#${color2}"
        val color3 = this.resources.getString(R.color.secondaryColor).substring(3)
        val secondaryColor = "#${color3}"
        val color4 = this.resources.getString(R.color.secondaryTextColor).substring(3)
        val secondaryTextColor = "#${color4}"

        val signupAllowed = false;

        // The settings object is built only from the colors above and fixed literals, so the JSON
        // stored under settingsResponse is the same on every run for a given set of resources.
        val settingsInfo = SettingsInfo(
            backgroundColor, primaryColor, primaryTextColor,
            secondaryColor, secondaryTextColor, false,
            "home", "home", true,
            false, "0", "0", "0")
        val settingsJson = Gson().toJson(settingsInfo)
        LogEx.d("Colors Count :", "${settingsJson})")
        val sharedPref = PreferenceHelper.defaultPrefs(OFSApplication.context)
        sharedPref["settingsResponse"] = settingsJson
        // Each color is also stored under its own key, alongside the copy inside the JSON.
        sharedPref["backgroundColor"] = backgroundColor
        sharedPref["primaryColor"] = primaryColor
        sharedPref["primaryTextColor"] = primaryTextColor
        sharedPref["secondaryColor"] = secondaryColor
        sharedPref["secondaryTextColor"] = secondaryTextColor
        sharedPref["signupAllowed"] = signupAllowed

        binding.btnLogin.visibility = View.VISIBLE
        setBlockLoginButton(true, this, binding.btnLogin)

        // Each tap opens a new BlockLoginActivity on top of this screen without finishing it,
        // using the activity_in and activity_out transition.
        binding.btnLogin.setOnClickListener {
            val intent = Intent(this, BlockLoginActivity::class.java)
            startActivity(intent)
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    companion object {
        const val TAG = "BlockLandingActivity"
    }

}

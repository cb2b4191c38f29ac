/*
 * Shows an about-us screen built from the site details JSON cached in the default preferences.
 * onCreate inflates the view binding, then setupUI parses that JSON into SiteDetailsInfo, tints
 * the action links with the secondary theme colour, and shows or hides the logo, description,
 * address, website, phone and social sections depending on whether each field is empty. Click
 * listeners then read either the text placed in those views or the parsed fields, and open the
 * dialer, a browser, a map app through showLocationInMap, or SocialWebViewActivity with a "url"
 * extra. Leaving by the toolbar home button or by back goes through backPressed, which finishes
 * the screen with the reverse slide animation.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityAboutusScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setCircleOutlinedDrawable
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper

import java.util.Locale
import java.util.TimeZone

class AboutUsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setupUI runs, and read again in onResume; any access before
     * onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAboutusScreenBinding

    companion object {
        const val TAG = "AboutUsActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupUI, because every view lookup there goes through it.
        binding = ActivityAboutusScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
    }

    private fun setupUI() {
        statusBarColor(this@AboutUsActivity, window)
        // The title is blanked before the toolbar becomes the action bar, so the heading comes
        // only from the aboutUs text view.
        binding.toolbar.title = ""
        binding.aboutUs.text = resources.getString(R.string.aboutUsTitle)
        setSupportActionBar(binding.toolbar)

        // The JSON is parsed once here, and the captured siteData is what the feedback and social
        // listeners read later, so they see the values as they were when the screen was created.
        val siteInfoJson = PreferenceHelper.defaultPrefs(this).getString("siteDetailsResponse", null)
        val siteType = object : TypeToken<SiteDetailsInfo?>() {}.type
        val siteData: SiteDetailsInfo = Gson().fromJson(siteInfoJson, siteType)

        // ColorHelper.secondaryColor is a colour string for Color.parseColor, which throws
        // IllegalArgumentException if the string cannot be parsed.
        binding.callUs.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.visit.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.openMaps.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            // With a logo URL, Glide loads it into the image view and shows a solid
            // secondary-colour placeholder until the image arrives; without one, a grey filled
            // circle layout takes its place.
            if (!TextUtils.isEmpty(siteData.siteLogo)) {
                binding.siteImageView.visibility = View.VISIBLE
                binding.noSiteImgLayout.visibility = View.GONE
                Glide.with(this).load(siteData.siteLogo)
                    .placeholder(ColorDrawable(
                        Color.parseColor(ColorHelper.secondaryColor)))
                    .into(binding.siteImageView)
            } else {
                binding.siteImageView.visibility = View.GONE
                binding.noSiteImgLayout.setCircleContainedDrawable(getColorCompat(R.color.grey3))
                binding.noSiteImgLayout.visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(siteData.siteDescription)) {
                binding.description.text = siteData.siteDescription
            } else {
                binding.description.visibility = View.GONE
            }

            // Only the address also checks isBlank, so a whitespace-only value such as "  " hides
            // the location row. The text set in locationName is what openMaps later geocodes.
            if (TextUtils.isEmpty(siteData.siteAddress) || siteData.siteAddress.isBlank())
                binding.locationLayout.visibility = View.GONE
            else
                binding.locationName.text = siteData.siteAddress

            // The visit and callUs listeners read websiteName and mobileNo rather than siteData,
            // so whatever is set here is exactly what gets dialled or browsed.
            if (TextUtils.isEmpty(siteData.siteWebsite)) {
                binding.visitLayout.visibility = View.GONE
            } else {
                binding.websiteName.text = siteData.siteWebsite
            }
            if (TextUtils.isEmpty(siteData.sitePhone)) {
                binding.callLayout.visibility = View.GONE
            } else {
                binding.mobileNo.text = siteData.sitePhone
            }

            // Each social icon appears only when its URL is non-empty, and then gets an outlined
            // circle with width 4, the divider colour as outline and bgColor1 as fill; VISIBLE is
            // set explicitly rather than relying on the layout default.
            if (TextUtils.isEmpty(siteData.instagramURL)) {
                binding.instaLayout.visibility = View.GONE
            } else {
                binding.instaLayout.visibility = View.VISIBLE
                binding.instaCircleLayout.setCircleOutlinedDrawable(
                    4,getColorCompat(R.color.dividerColor2),
                    getColorCompat(R.color.bgColor1))
            }
            if (TextUtils.isEmpty(siteData.twitterURL)) {
                binding.twitterLayout.visibility = View.GONE
            } else {
                binding.twitterLayout.visibility = View.VISIBLE
                binding.twitterCircleLayout.setCircleOutlinedDrawable(
                    4, getColorCompat(R.color.dividerColor2),
                    getColorCompat(R.color.bgColor1))
            }
            if (TextUtils.isEmpty(siteData.facebookURL)) {
                binding.fbLayout.visibility = View.GONE
            } else {

                binding.fbLayout.visibility = View.VISIBLE
                binding.fbCircleLayout.setCircleOutlinedDrawable(4, getColorCompat(R.color.dividerColor2),
                    getColorCompat(R.color.bgColor1))
            }
        // The button is styled here for first display and again in onResume.
        setContainedButton(this@AboutUsActivity, binding.btnSendFeedback)

        // An external feedbackLink opens inside SocialWebViewActivity; when it is empty, the
        // in-app SendFeedbackActivity is used instead. Both paths use the same slide-in animation.
        binding.btnSendFeedback.setOnClickListener {
            if (!TextUtils.isEmpty(siteData.feedbackLink)) {
                val intent = Intent(this, SocialWebViewActivity::class.java)
                intent.putExtra("url", siteData.feedbackLink)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                startActivity(Intent(this, SendFeedbackActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
        binding.callUs.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // For example, a number "555 0100" becomes "tel:555 0100"; ACTION_DIAL only pre-fills
            // the dialer, so the user still has to place the call.
            intent.data =
                Uri.parse("tel:" + binding.mobileNo.text) // this will open a screen to make call
            startActivity(intent)
        }
        binding.visit.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // A website stored without a scheme such as "example.com" is opened with "http://"
            // in front, so ACTION_VIEW resolves to a browser.
            val website = binding.websiteName.text.toString()
            intent.data = Uri.parse(if (Uri.parse(website).scheme == null) "http://$website" else website)
            startActivity(intent)
        }
        binding.openMaps.setOnClickListener {
            // The text passed is whatever the location row shows, which is the address set in
            // setupUI when one existed.
            showLocationInMap(binding.locationName.text.toString())
        }

        // The social listeners take their URLs straight from siteData rather than from any view.
        binding.fbLayout.setOnClickListener {
            val intent = Intent(this, SocialWebViewActivity::class.java)
            intent.putExtra("url", siteData.facebookURL)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        binding.instaLayout.setOnClickListener {
            val intent = Intent(this, SocialWebViewActivity::class.java)
            intent.putExtra("url", siteData.instagramURL)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        binding.twitterLayout.setOnClickListener {
            val intent = Intent(this, SocialWebViewActivity::class.java)
            intent.putExtra("url", siteData.twitterURL)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow routes to backPressed, and the result of super is still returned
        // for every item.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the button styling each time the screen returns to the foreground, for example
        // after coming back from the feedback screen.
        setContainedButton(this, binding.btnSendFeedback)
    }

    override fun onBackPressed() {
        // The default back handling runs first, then backPressed applies the reverse transition.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        // Called right after finish, so the back animations apply to this screen's exit.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Shows the given address in a map application.
     *
     * @param address address to look up; when empty, the default time zone id is looked up instead
     */
    private fun showLocationInMap(address: String) {
        try {
            if (address.isNotEmpty()) {
                // Only the first geocoder match is requested and used. The lookup can throw, for
                // example an IOException when no geocoding service is reachable, and that lands in
                // the catch below.
                val geoCoder = Geocoder(this, Locale.getDefault())
                val addressList: List<Address>? = geoCoder.getFromLocationName(address, 1)
                // A null or empty result means no map is opened and no message is shown.
                if (addressList != null && addressList.isNotEmpty()) {
                    val latitude = addressList[0].latitude
                    val longitude = addressList[0].longitude

                    LogEx.d("latlong", "$latitude,$longitude")
                    // The geo URI gives the coordinates and appends the raw address in
                    // parentheses as the map label; e.g. 12.5 and 77.6 give
                    // "geo:12.5,77.6?q=12.5,77.6(Main St)".
                    val yourLocation = "geo:$latitude,$longitude?q=$latitude,$longitude($address)"
                    val mapIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            String.format(
                                Locale.ENGLISH,
                                yourLocation
                            )
                        )
                    )
                    // Checks that some installed app can handle the geo URI before launching; if
                    // none can, a long toast explains that no map app was found.
                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (mapIntent.resolveActivity(this.packageManager) != null) {
                        startActivity(mapIntent)
                    } else {
                        Toast.makeText(
                            this,
                            "Map application not found in this device",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } else {
                // With an empty address, the default time zone id, such as "Europe/Paris", is
                // geocoded instead, and the zone's short name and id are printed to standard
                // output.
                val tz = TimeZone.getDefault()
                println(
                    "TimeZone   " + tz.getDisplayName(
                        false,
                        TimeZone.SHORT
                    ) + " Timezon id :: " + tz.id
                )
                val geoCoder = Geocoder(this, Locale.getDefault())
                val addressList: List<Address>? = geoCoder.getFromLocationName(tz.id, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val latitude = addressList[0].latitude
                    val longitude = addressList[0].longitude

                    LogEx.d("latlong", "$latitude,$longitude")
                    // Here the label in parentheses is the string form of the returned address
                    // list, not a typed address.
                    val yourLocation = "geo:$latitude,$longitude?q=$latitude,$longitude($addressList)"
                    val mapIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            String.format(
                                Locale.ENGLISH,
                                yourLocation
                            )
                        )
                    )
                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (mapIntent.resolveActivity(this.packageManager) != null) {
                        startActivity(mapIntent)
                    } else {
                        Toast.makeText(
                            this,
                            "Map application not found in this device",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during lookup or launch is printed and swallowed, so the user sees no
            // message and stays on this screen.
            e.printStackTrace()
        }
    }
}

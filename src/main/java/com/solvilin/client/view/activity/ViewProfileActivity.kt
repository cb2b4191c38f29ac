/*
 * Shows the member's profile and routes to its sub-screens. The three row labels are built once in
 * onCreate and handed to ViewProfileAdapter, with this activity as the listener. A tap comes back
 * through onClickItem with the tapped label, which is matched against the same strings to pick the
 * next screen. The header (name, email, and photo or initials) is read from the default
 * preferences in onResume, not fetched by a request.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getUserShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.ViewProfileAdapter
import com.solvilin.client.view.widgets.CircleImageView

/**
 * The member's profile, opened from the More tab: photo (or initials), name and email, and the
 * profile's screens: edit profile, billing history and visit history.
 */
class ViewProfileActivity : AppCompatActivity(), ViewProfileListener {

    companion object {
        const val TAG = "ViewProfileActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_profile)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        // This order is the order of the rows. onClickItem identifies a tap by these same string
        // resources, so a label used here must also appear there.
        val items = arrayListOf(
            getString(R.string.labelEditProfile),
            getString(R.string.labelBillingHistory),
            getString(R.string.visitHistoryTitle)
        )
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewProfile)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ViewProfileAdapter(this, items, this)
    }

    /** The header is filled again on every return, so an edited name or photo shows at once. */
    override fun onResume() {
        super.onResume()
        val prefs = PreferenceHelper.defaultPrefs(this)
        // Missing names become empty strings, so with only a first name stored the header reads
        // that name followed by a trailing space.
        val firstName = prefs.getString("firstName", null) ?: ""
        val lastName = prefs.getString("lastName", null) ?: ""
        val profileImage = prefs.getString("profileImage", null) ?: ""
        findViewById<TextView>(R.id.fullName).text = "$firstName $lastName"
        // A missing email gives null, which leaves the line empty.
        findViewById<TextView>(R.id.email).text = prefs.getString("email", null)?.trim()
        val profileImageView = findViewById<CircleImageView>(R.id.profileImageView)
        val noProfileImageLayout = findViewById<LinearLayout>(R.id.noProfileImageLayout)
        // As in the More tab: the server's placeholder image counts as no picture.
        if (!TextUtils.isEmpty(profileImage) && !profileImage.contains("/image/no_image.jpg")) {
            profileImageView.visibility = View.VISIBLE
            noProfileImageLayout.visibility = View.GONE
            // While the image loads, the secondary colour fills the circle.
            Glide.with(this)
                .load(profileImage)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getSecondaryColor())))
                .into(profileImageView)
        } else {
            profileImageView.visibility = View.GONE
            // The initials circle takes the photo's place and is redrawn on every resume.
            noProfileImageLayout.visibility = View.VISIBLE
            noProfileImageLayout.setCircleContainedDrawable(Color.parseColor(ColorHelper.getSecondaryColor()))
            findViewById<TextView>(R.id.userName).text = firstName.getUserShortName(lastName)
        }
    }

    override fun onClickItem(itemName: String) {
        // An unknown label returns before startActivity, so nothing opens.
        val intent = when (itemName) {
            // Edit profile is PropertiesActivity in its "editProfile" mode.
            getString(R.string.labelEditProfile) -> Intent(this, PropertiesActivity::class.java).putExtra("screenType", "editProfile")
            getString(R.string.labelBillingHistory) -> Intent(this, BillingHistoryActivity::class.java)
            getString(R.string.visitHistoryTitle) -> Intent(this, VisitHistoryActivity::class.java)
            else -> return
        }
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Shared by the up arrow and system back; it finishes and then plays the back slide.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

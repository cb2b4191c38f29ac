package com.solvilin.client.view.activity

import android.graphics.Color
import android.view.View
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.viewmodel.linkedAccount.BookABuddyViewModel
import androidx.appcompat.app.AppCompatActivity

class SessionDetailActivity : AppCompatActivity(),
    SessionCheckoutListener, BookABuddySessionListener {

    private lateinit var binding: ActivitySessionDetailBinding
    private var isPackagePurchased = false
    private lateinit var linkedAccountViewModel: BookABuddyViewModel
    private lateinit var session: SessionDetailInfo
    private var sessionID = ""
    private var siteID = ""
    private var buddyAccepted = ""
    private var currentTag = -1
    private var isPolicyAccepted = true

    private fun loadData(sessionDetail: SessionDetailInfo) {
        // Session is stored first because the show* methods read it instead of taking a parameter.
        session = sessionDetail
        setContainedButton(binding.btnCheckIn)

        // Sessions with policies must have them accepted before booking
        if(sessionDetail.policies.isNotEmpty() && sessionDetail.policies.size > 0){
            isPolicyAccepted=false
        }

        showSessionView()
        showInstructorView()
        showBookABuddy()
        showDescView()
        showSpotView()
        showButtonView()
        // Booking status is re-applied once, with the tag saved before a package purchase; the
        // flag is cleared first so a later reload does not repeat it.
        if (isPackagePurchased) {
            isPackagePurchased = false
            setBookButtonStatus(currentTag)
        }

        // Buddy accounts are fetched only when buddyAccepted holds exactly "true"; any other text,
        // including empty, skips the request.
        if (buddyAccepted.isNotEmpty() && buddyAccepted == "true") {
            linkedAccountViewModel.getLinkedBuddyAccountList(
                session.sessionID, session.sessionDate, siteID
            )
        }
    }

    /**
     * The text and circle colouring below runs even when the feature is off.
     */
    private fun showBookABuddy() {
        val sharedPreferences = PreferenceHelper.defaultPrefs(this)
        // The feature defaults to off when the "bookABuddy" preference was never stored.
        val isBookABuddyEnable = sharedPreferences.getBoolean("bookABuddy", false)

        if (isBookABuddyEnable) {
            // Visibility is left unchanged for sessions that are neither open nor waitlisted
            if (session.sessionStatus == "open" || session.sessionStatus == "waitlist") {
                // Book-a-buddy shows when the session costs credits or has no positive casual
                // rate, and hides for casual-rate-only sessions.
                if (session.creditsRequired != 0 || session.casualRate <= 0.0) {
                    binding.bookBuddyLayout.visibility = View.VISIBLE
                    binding.viewBookABuddy.visibility = View.VISIBLE
                } else {
                    binding.bookBuddyLayout.visibility = View.GONE
                    binding.viewBookABuddy.visibility = View.GONE
                }
            }
        }

        // The primary colour string must be parseable by Color.parseColor, or this method throws
        // for every session.
        val primaryColor = (ColorHelper.primaryColor)
        binding.tvBookBuddy.setTextColor(Color.parseColor(primaryColor))

        val circleLayout = binding.bookBuddyImageLayout
        val circleColor = Color.parseColor(primaryColor)
        circleLayout.setCircleContainedDrawable(circleColor)
    }

}

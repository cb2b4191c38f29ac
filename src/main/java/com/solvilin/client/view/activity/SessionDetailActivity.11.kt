package com.solvilin.client.view.activity

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.viewmodel.payment.BookingViewModel

/**
 * This activity allows you to see the details of the sessions with its dates times and location and also allows you to
 * book,cancel or join the waiting list for the sessions.
 */

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener, BookABuddySessionListener {

    private lateinit var binding: ActivitySessionDetailBinding
    private var sessionID: String = ""
    private var siteID: String = ""
    private var sessionDate: String = ""
    private var buddyID: String = ""
    private lateinit var session: SessionDetailInfo
    private lateinit var bookingViewModel: BookingViewModel
    private var currentTag = -1

    /**
     * This certain block of code is specifically responsible for handling different scenarios to join
     * the Waitlist for the sessions.
     */
    private fun joinWaitList() {
        // filter valid credits with session credits required
        val creditsRequired = session.creditsRequired
        // Keeps only packages that alone cover the session's cost; e.g. with creditsRequired = 2,
        // packages holding 1, 2 and 5 credits leave the 2 and 5 ones. The size checks below count
        // this filtered list, not the original.
        session.validCredits = ArrayList(session.validCredits.filter { it.creditsRemaining >= creditsRequired })

        // A late-cancelled booking rejoins under its existing bookingID with the ReJoin payment
        // mode, so this branch is checked first and the waitlist restriction type is not
        // consulted.
        if (session.bookingStatus.lowercase() == BookingStatus.LateCancel.value) {
            // The button stays disabled after the request is sent; whatever handles the view
            // model's response is what can re-enable it.
            setDisabledButton(binding.btnBook) //Prevent double clicks
            bookingViewModel.joinWaitlist(
                session.sessionID,
                session.sessionDate,
                paymentMode = PaymentModeType.ReJoin.value,
                bookingID = session.bookingID
            )
        } else if (session.waitlistRestrictionType == WaitlistStatus.WithoutCredits.value) {
            LogEx.d("SessionDetailActivity", "Without Valid Credits")
            setDisabledButton(binding.btnBook) //Prevent double clicks
            bookingViewModel.joinWaitlist(session.sessionID, session.sessionDate)
        } else if (session.waitlistRestrictionType == WaitlistStatus.WithCredits.value) {
            LogEx.d("SessionDetailActivity", "With Valid Credits")
            // join the waitlist if user has valid credits else select payment method
            if (session.validCredits.size > 0) {
                setDisabledButton(binding.btnBook) //Prevent double clicks
                bookingViewModel.joinWaitlist(session.sessionID, session.sessionDate)
            } else {
                selectPaymentMethod()
            }
        } else if (session.waitlistRestrictionType == WaitlistStatus.DeductCredits.value) {
            LogEx.d("SessionDetailActivity", "Deduct Credits")
            // pay with credit if user have single package else show packages for selection
            if (session.validCredits.size > 1) {
                selectPackages()
            } else if (session.validCredits.size == 1) {
                payWithCredits(session.validCredits[0])
            } else {
                selectPaymentMethod()
            }
        }
    }

    /**
     * This certain block of code is specifically responsible for handling different scenarios to confirm
     * the waitlist for the sessions.
     */
    private fun waitlistConfirmation() {
        // filter valid credits with session credits required
        val creditsRequired = session.creditsRequired
        // Same filter as in joinWaitList, run again because this path can be reached without it.
        session.validCredits = ArrayList(session.validCredits.filter { it.creditsRemaining >= creditsRequired })

        if (session.waitlistRestrictionType == WaitlistStatus.WithCredits.value ||
            session.waitlistRestrictionType == WaitlistStatus.WithoutCredits.value
        ) {
            LogEx.d("SessionDetailActivity", "With/ Without Valid Credits")

            // If creditsRequired required is 0 and casualRate rate is 0 then confirm waitlist directly
            val casualRate = session.casualRate
            // Branch order matters: a free session (0 credits and 0.0 casual rate) is confirmed
            // before the credit count is looked at, so a user with no packages can still confirm
            // it.
            when {
                // casualRate is compared exactly with 0.0, so only a rate of exactly zero takes
                // this path.
                creditsRequired == 0 && casualRate == 0.0 -> {
                    setDisabledButton(binding.btnBook) //Prevent double clicks
                    bookingViewModel.confirmWaitlist(session.waitlistID,"",
                        buddyID = buddyID)
                }
                // If user does not have valid credits
                session.validCredits.size == 0 -> Toast.makeText(
                    OFSApplication.context,
                    resources.getString(R.string.noValidCredits),
                    Toast.LENGTH_SHORT
                ).show()
                // pay with credit else select package if there are multiple packages
                session.validCredits.size == 1 -> payWithCredits(session.validCredits[0])
                session.validCredits.size > 1 -> selectPackages()
            }
        } else if (session.waitlistRestrictionType == WaitlistStatus.DeductCredits.value) {
            // With resource booking, a spot must be chosen on the layout before the deduction is
            // confirmed; SpotActivity receives the whole session serialised to JSON along with the
            // event telling it which confirmation to run.
            if (session.resourceBooking && session.resourceMap.layoutAvailable) {
                val spotIntent = Intent(this, SpotActivity::class.java)
                // States and events are passed as enum ordinals, so reordering SpotState or
                // SpotEvent changes what the receiving screen reads.
                spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                spotIntent.putExtra("siteID", siteID)
                spotIntent.putExtra("spotEvent", SpotEvent.ConfirmDeductCredits.ordinal)
                spotIntent.putExtra("buddyID",buddyID)
                startActivity(spotIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (session.resourceBooking && !session.resourceMap.layoutAvailable) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noLayoutImage),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                LogEx.d("SessionDetailActivity", "Deduct Credits")
                setDisabledButton(binding.btnBook) //Prevent double clicks
                bookingViewModel.confirmWaitlist(
                    session.waitlistID,
                    "",buddyID = buddyID
                )
            }
        }
    }

    /**
     * this method opens the buy package screen corressponding to the sessionTypeID fetched.
     */
    override fun buyPackage() {
        val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // Records that the package purchase was started from a session, as the ordinal of
        // NavigatePackageType.Session.
        PreferenceHelper.set(sharedPrefs, "parentBuyPackage", NavigatePackageType.Session.ordinal)
        val myIntent = Intent(this, BuyPackageActivity::class.java)
        // This callback can run before the session details have loaded; reading an uninitialised
        // lateinit would throw, so an empty sessionTypeID is sent instead.
        if (this::session.isInitialized) {
            myIntent.putExtra("sessionTypeID", session.sessionTypeID)
        } else {
            myIntent.putExtra("sessionTypeID", "")
        }
        startActivity(myIntent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * this method allows the users to pay casual rates for the sessions.
     */
    override fun payCasualRate() {
        val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // Unlike buyPackage, this reads session without checking it, so it must only run after the
        // session has been loaded.
        PreferenceHelper.set(sharedPrefs, "sessionStatusName", session.sessionName)

        if (session.resourceBooking && session.resourceMap.layoutAvailable) {
            var spotEvent = SpotEvent.CasualRate.ordinal
            // Accepting an invite uses its own spot event, so the spot screen completes an invite
            // payment and not a plain casual booking.
            if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                spotEvent = SpotEvent.AcceptInviteCasualRate.ordinal
            }
            val spotIntent = Intent(this, SpotActivity::class.java)
            spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
            spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
            spotIntent.putExtra("siteID", siteID)
            spotIntent.putExtra("spotEvent", spotEvent)
            startActivity(spotIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else if (session.resourceBooking && !session.resourceMap.layoutAvailable) {
            Toast.makeText(
                this,
                resources.getString(R.string.noLayoutImage),
                Toast.LENGTH_LONG
            ).show()
        } else if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
            val inviteIntent = Intent(this, PaymentActivity::class.java)
            // An invite checkout is keyed by the existing bookingID, while a normal checkout below
            // is keyed by sessionID; both pass casualRate as the price.
            inviteIntent.putExtra("checkoutID", session.bookingID)
            inviteIntent.putExtra("paymentType", PaymentType.Invites.ordinal)
            inviteIntent.putExtra("CheckoutPrice", session.casualRate)
            inviteIntent.putExtra("sessionDate", session.sessionDate)
            inviteIntent.putExtra("sessionLocationType", session.sessionLocationType)
            startActivity(inviteIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            val checkoutIntent = Intent(this, PaymentActivity::class.java)
            checkoutIntent.putExtra("checkoutID", session.sessionID)
            checkoutIntent.putExtra("paymentType", PaymentType.Sessions.ordinal)
            checkoutIntent.putExtra("sessionDate", session.sessionDate)
            checkoutIntent.putExtra("sessionLocationType", session.sessionLocationType)
            checkoutIntent.putExtra("CheckoutPrice", session.casualRate)
            startActivity(checkoutIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

}

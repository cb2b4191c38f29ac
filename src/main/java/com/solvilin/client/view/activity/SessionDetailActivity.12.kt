package com.solvilin.client.view.activity

import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {

    private var sessionID: String = ""
    private var bookingID: String = ""
    private var currentTag: Int = -1
    private var siteID: String = ""
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    private lateinit var session: SessionDetailInfo

    private fun payWithCredits(sessionPackage: ValidCredit) {
        // A package on hold cannot pay; the server's status message is shown instead and nothing
        // is booked.
        if (sessionPackage.packageStatus == resources.getString(R.string.labelOnHold)) {
            Toast.makeText(
                this, " " + sessionPackage.packageStatusMsg, Toast.LENGTH_SHORT
            ).show()
        } else {
            if (sessionPackage.packageAgreementAccepted)
                payWithSubscriptionID(sessionPackage)
            else {
                // The agreement must be accepted before credits from this package are spent, so
                // the agreement screen opens first; its result comes back under request code 3001.
                val screenMode = PackageAgreementMode.Session.ordinal
                val roomintent = Intent(this, PkgAgreementActivity::class.java)
                roomintent.putExtra("packageID", sessionPackage.packageID)
                roomintent.putExtra("packageSubscriptionID", sessionPackage.packageSubscriptionID)
                roomintent.putExtra("siteID", siteID)
                roomintent.putExtra("pkgScreenMode", screenMode)
                // The whole credit record travels as JSON so the agreement screen can carry on
                // with the same package without fetching it again.
                roomintent.putExtra("packageValidCredit", Gson().toJson(sessionPackage))
                startActivityForResult(roomintent, 3001)
                overridePendingTransition(
                    R.anim.activity_in, R.anim.activity_out
                )
            }
        }
    }

    /**
     * The tag is forced from the session status here so a buddy booking goes down the plain book
     * path when the session is open and the waitlist path otherwise, whatever the button showed
     * before.
     */
    override fun bookWithBuddyCredits(packageData: ValidCredit, buddyID: String) {
        if (session.sessionStatus == "open")
            currentTag = BookButtonStatus.Book.ordinal
        else
            currentTag = BookButtonStatus.JoinWaitist.ordinal

        payWithSubscriptionID(packageData, buddyID)
    }

    /**
     * buddyID defaults to empty, which marks a booking for the user alone; it is passed through
     * unchanged to every request and spot screen.
     */
    private fun payWithSubscriptionID(sessionPackage: ValidCredit, buddyID: String = "") {
        // currentTag must hold a valid BookButtonStatus ordinal before this runs; its initial -1
        // would throw on the array lookup, so callers set it first, as bookWithBuddyCredits does.
        when (BookButtonStatus.values()[currentTag]) {
            BookButtonStatus.Book -> {
                // Sessions that book a resource need a spot picked first, so payment is handed to
                // SpotActivity, which is told by spotEvent which action to finish.
                if (session.resourceBooking) {

                    // Without a layout there is nothing to pick a spot from, so the user only sees
                    // a message and no request is made.
                    if (session.resourceMap.layoutAvailable) {
                        val spotIntent = Intent(this, SpotActivity::class.java)
                        spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                        spotIntent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        spotIntent.putExtra("siteID", siteID)
                        spotIntent.putExtra("buddyID", buddyID)
                        spotIntent.putExtra("spotEvent", SpotEvent.PayWithCredits.ordinal)
                        startActivity(spotIntent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

                    } else
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                } else {
                    val button = binding.btnBook
                    // The button is disabled before the request so a second tap cannot send a
                    // duplicate payment.
                    setDisabledButton(this, button)
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Sessions.value,
                        session.sessionID,
                        PaymentModeType.ValidCredits.value,
                        session.sessionDate,
                        siteID,
                        sessionPackage.packageSubscriptionID,
                        buddyID = buddyID
                    )
                }
            }
            // A waitlist join goes straight to the server with no spot step, even for resource
            // sessions, since no spot is held yet.
            BookButtonStatus.JoinWaitist -> {
                //only join and pay
                val button = binding.btnBook
                setDisabledButton(this, button)
                bookingViewModel.joinWaitlist(
                    session.sessionID,
                    session.sessionDate,
                    sessionPackage.packageSubscriptionID,
                    PaymentModeType.ValidCredits.value,
                    buddyID = buddyID
                )
            }

            BookButtonStatus.ConfirmBooking -> {
                //only confirm and pay
                if (session.resourceBooking) {

                    if (session.resourceMap.layoutAvailable) {
                        val spotIntent = Intent(this, SpotActivity::class.java)
                        spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                        spotIntent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        spotIntent.putExtra("siteID", siteID)
                        spotIntent.putExtra("spotEvent", SpotEvent.ConfirmWaitlistCredits.ordinal)
                        spotIntent.putExtra("buddyID", buddyID)
                        startActivity(spotIntent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                } else {
                    val button = binding.btnBook
                    setDisabledButton(this, button)
                    // Confirming uses the waitlist entry's ID rather than the session ID.
                    bookingViewModel.confirmWaitlist(
                        session.waitlistID, sessionPackage.packageSubscriptionID, buddyID = buddyID
                    )
                }
            }
            BookButtonStatus.AcceptInvite -> {
                if (session.resourceBooking) {

                    if (session.resourceMap.layoutAvailable) {
                        val spotIntent = Intent(this, SpotActivity::class.java)
                        spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                        spotIntent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        spotIntent.putExtra("siteID", siteID)
                        spotIntent.putExtra("spotEvent", SpotEvent.AcceptInvitePayCredits.ordinal)
                        spotIntent.putExtra("buddyID", buddyID)
                        startActivity(spotIntent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                } else {
                    //only make payment
                    val button = binding.btnBook
                    setDisabledButton(this, button)
                    // An invite is paid against its bookingID under the Invites payment type, not
                    // against the session.
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Invites.value,
                        session.bookingID,
                        PaymentModeType.ValidCredits.value,
                        session.sessionDate,
                        siteID,
                        sessionPackage.packageSubscriptionID,
                        buddyID = buddyID
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun joinPayLater() {
        // The sheet may never have been shown if this is reached another way, so dismissing is
        // guarded to avoid an uninitialised lateinit access.
        if (::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }

        if (session.resourceBooking) {
            if (session.resourceMap.layoutAvailable) {
                val spotIntent = Intent(this, SpotActivity::class.java)
                spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                spotIntent.putExtra("siteID", siteID)
                // No package is sent here because join-pay-later takes no credits; the spot screen
                // finishes the booking with the JoinPay event.
                spotIntent.putExtra("spotEvent", SpotEvent.JoinPay.ordinal)
                startActivity(spotIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else
                Toast.makeText(
                    this,
                    resources.getString(R.string.noLayoutImage),
                    Toast.LENGTH_LONG
                ).show()
        } else {
            val button = binding.btnBook
            setDisabledButton(this, button)
            bookingViewModel.makePayment(
                PaymentType.Sessions,
                session.sessionID,
                PaymentModeType.JoinPayLater.value,
                session.sessionDate,
                amount = 0,
                siteID = siteID
            )
        }
    }

    private fun showPoliciesModal() {
        LogEx.d("SessionDetailActivity", "Apply polices")

        // Each call builds a fresh sheet and keeps it in the field so joinPayLater can dismiss the
        // latest one.
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
            0, session, 0, false
        )

        sessionBottomSheetsDialogFragment.show(
            supportFragmentManager, sessionBottomSheetsDialogFragment.tag
        )
    }

    private fun selectPaymentMethod() {
        // Mode 1 opens the sheet on payment method choice, where mode 0 shows the policies.
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
            1, session, 0, false
        )
        sessionBottomSheetsDialogFragment.show(
            supportFragmentManager, sessionBottomSheetsDialogFragment.tag
        )
    }
}

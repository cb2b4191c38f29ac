package com.solvilin.client.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var session: SessionDetailInfo
    private var sessionID = ""
    private var siteID = ""
    private var sessionDate = ""
    private var bookingID = ""
    private var buddyID = ""
    private var currentTag = -1
    private var isMultipleBookClicked = false

    override fun getPolicy(policyID: String) {
        val intent = Intent(this, PolicyDetailsActivity::class.java)
        intent.putExtra("policyID", policyID)
        intent.putExtra("siteID", siteID)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun submitPolicy(policyString: String) {
        bookingViewModel.postSessionPolicies(policyString)
    }

    private fun bookBtnAction(tag: Int) {
        currentTag = tag

        when {
            // Policies are only shown for the user's own booking. With a buddyID set, they are
            // skipped and the action runs directly.
            session.policies.size > 0 && buddyID.isEmpty() -> {
                showPoliciesModal()
            }
            else -> {
                setBookButtonStatus(currentTag)
            }
        }
    }

    private fun setBookButtonStatus(tag: Int) {
        if (tag != -1) {
            // tag must be a valid BookButtonStatus ordinal, or values()[tag] throws. -1 means no
            // action has been chosen yet and is ignored.
            val status = BookButtonStatus.values()[tag]
            when (status) {
                BookButtonStatus.Book -> {
                    bookSession()
                }
                BookButtonStatus.ReJoin -> {
                    reJoinSession()
                }
                BookButtonStatus.JoinWaitist -> {
                    joinWaitList()
                }
                BookButtonStatus.ConfirmBooking -> {
                    waitlistConfirmation()
                }
                BookButtonStatus.AcceptInvite -> {
                    bookSession()
                }
                else -> {
                }
            }
        }
    }

    private fun bookSession() {
        // The nine checks below are independent ifs, not else-ifs, yet their conditions are
        // disjoint, so at most one action runs per call. A price above zero with a fractional rate
        // is not split further. With price 0 and a rate that is neither above zero nor exactly
        // 0.0, nothing runs.
        val price: Int = session.creditsRequired
        val rate = session.casualRate
        // Keep only the packages that have enough credits left for this session
        val packages: MutableList<ValidCredit> = session.validCredits.filter { it.creditsRemaining >= price }.toMutableList()
        // Overwrites session.validCredits with only the affordable packages, so the session JSON
        // later passed to SpotActivity or MultipleBookingActivity carries the filtered list. For
        // example, packages with 3, 1 and 5 credits left and a price of 2 leave the 3 and 5
        // packages.
        session.validCredits = ArrayList(packages)
        val packageSize = packages.size
        val paymentRequired: Boolean = session.paymentRequired
        if (paymentRequired && price > 0 && packageSize > 1)
        {
            selectPackages()
        }
        if (paymentRequired && price > 0 && packageSize == 1)
        {
            // A single affordable package that is on hold blocks booking with a message instead of
            // opening a picker. This is a string comparison against a localized resource label.
            if (packages[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelOnHoldMessage),
                    Toast.LENGTH_LONG
                ).show()
            else
                payWithCredits(packages[0])
        }
        if (paymentRequired && price > 0 && packageSize == 0)
        {
            // With a buddy there is no fallback to other payment methods. The buddy must already
            // hold enough credits.
            if (buddyID.isNotEmpty())
            {
                Toast.makeText(
                    this,
                    resources.getString(R.string.buddyHaveNotSufficientCredits),
                    Toast.LENGTH_LONG
                ).show()
            }
            else selectPaymentMethod()
        }
        if (paymentRequired && price == 0 && rate > 0)
        {
            selectPaymentMethod()
        }
        if (paymentRequired && price == 0 && rate == 0.0)
        {
            bookFreeSession(buddyID)
        }
        if (!paymentRequired && price == 0 && rate == 0.0)
        {
            bookFreeSession(buddyID)
        }
        if (!paymentRequired && price == 0 && rate > 0)
        {
            selectPaymentMethod()
        }
        if (!paymentRequired && price > 0 && packageSize > 1)
        {
            selectPackages()
        }
        if (!paymentRequired && price > 0 && packageSize == 1)
        {
            if (packages[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelOnHoldMessage),
                    Toast.LENGTH_LONG
                )
                    .show()
            else
                payWithCredits(packages[0])
        }
        if (!paymentRequired && price > 0 && packageSize == 0)
        {
            if (buddyID.isNotEmpty())
            {
                Toast.makeText(
                    this,
                    resources.getString(R.string.buddyHaveNotSufficientCredits),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            else selectPaymentMethod()
        }
    }

    private fun reJoinSession() {
        setDisabledButton(this, binding.btnBook)
        bookingViewModel.makePaymentUsingCredits(
            PaymentType.Sessions.value,
            session.bookingID,
            PaymentModeType.ReJoin.value,
            siteID = siteID
        )
    }

    private fun bookFreeSession(buddyID: String = "") {
        if (session.resourceBooking) {
            when {
                session.resourceMap.layoutAvailable -> {
                    var spotEvent = SpotEvent.FreeSession
                    // currentTag is the tag from the last bookBtnAction call, so accepting an
                    // invite is told apart from a normal booking here.
                    if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                        spotEvent = SpotEvent.AcceptInviteFreeSession
                    }
                    val intent = Intent(this, SpotActivity::class.java)
                    intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                    val gson = Gson()
                    // SpotActivity receives the whole session as JSON, including the credits
                    // already filtered in bookSession.
                    intent.putExtra("sessionDetailObject", gson.toJson(session))
                    intent.putExtra("siteID", siteID)
                    intent.putExtra("spotEvent", spotEvent.ordinal)
                    intent.putExtra("buddyID", buddyID)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
                else -> {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.noLayoutImage),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            // The button is disabled before the request so repeated taps cannot send duplicate
            // bookings. Re-enabling it is not handled here.
            setDisabledButton(this, binding.btnBook)
            when {
                // Invites are booked against session.bookingID, while normal sessions use
                // session.sessionID.
                currentTag == BookButtonStatus.AcceptInvite.ordinal -> {
                    bookingViewModel.makePayment(
                        PaymentType.Invites,
                        session.bookingID,
                        PaymentModeType.FreeSession.value,
                        session.sessionDate,
                        siteID = siteID,
                        buddyID = buddyID
                    )
                }
                else -> {
                    bookingViewModel.makePayment(
                        PaymentType.Sessions,
                        session.sessionID,
                        PaymentModeType.FreeSession.value,
                        session.sessionDate,
                        siteID = siteID,
                        buddyID = buddyID
                    )
                }
            }
        }
    }

    private fun bookMultipleBtnAction(tag: Int) {
        // tag must be a valid BookMultipleStatus ordinal, or values()[tag] throws. Unlike
        // setBookButtonStatus, -1 is not guarded.
        val status = BookMultipleStatus.values()[tag]
        when (status) {
            BookMultipleStatus.BookMultiple -> {
                LogEx.d("SessionDetailActivity", "Book Multiple Button click")
                bookMultiple()
            }
            BookMultipleStatus.CancelBooking -> {
                LogEx.d("SessionDetailActivity", "Cancel Booking Button click")
                cancelBooking()
            }
            BookMultipleStatus.CancelWaitlist -> {
                LogEx.d("SessionDetailActivity", "Cancel Wailtlist Button click")
                cancelWaitlist()
            }
            BookMultipleStatus.DeclineInvite -> {
                LogEx.d("SessionDetailActivity", "Decline Invite Button click")
                declineInvite()
            }
            else -> {
            }
        }
    }

    private fun bookMultiple() {
        if (session.policies.size > 0 && buddyID.isEmpty()) {
            // Records that the policies modal was opened from Book Multiple, so accepting policies
            // can continue with that flow instead of single booking.
            isMultipleBookClicked = true
            showPoliciesModal()
        } else {
            // Unlike bookSession, validCredits is not filtered by price here. Only a lone package
            // that is on hold is blocked. With several packages, the user picks in
            // MultipleBookingActivity.
            if (session.validCredits.size == 1) {
                if (session.validCredits[0].packageStatus == resources.getString(R.string.labelOnHold)) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.labelOnHoldMessage),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val intent = Intent(this, MultipleBookingActivity::class.java)
                    val gson = Gson()
                    intent.putExtra("sessionDetailObject", gson.toJson(session))
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else {
                val intent = Intent(this, MultipleBookingActivity::class.java)
                val gson = Gson()
                intent.putExtra("sessionDetailObject", gson.toJson(session))
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    private fun cancelBooking() {
        // A late cancellation needs confirmation. Any button other than positive, including
        // dismissal, keeps the booking.
        if (session.cancellationStatus == "lateCancel") {
            MethodHelper.alertDialogMultiple(
                this,
                "",
                resources.getString(R.string.labelLateCancelPart),
                resources.getString(R.string.btnLateCancel),
                resources.getString(R.string.btnNo)
            )
            { which: Int ->
                LogEx.d("Which", which.toString())
                when {
                    which == DialogInterface.BUTTON_POSITIVE -> {
                        // An empty bookingID means there is nothing to cancel, so no request is
                        // sent.
                        if (session.bookingID.isNotEmpty()) {
                            bookingViewModel.cancelBooking(session.bookingID, buddyID)
                        }
                    }
                    else -> {
                        //the user chose not to cancel the booking
                    }
                }
            }
        } else {
            if (session.bookingID.isNotEmpty()) {
                bookingViewModel.cancelBooking(session.bookingID, buddyID)
            }
        }
    }

    private fun cancelWaitlist() {
        // An empty waitlistID means there is no waitlist entry, so no request is sent.
        if (session.waitlistID.isNotEmpty()) {
            bookingViewModel.declineWaitlist(session.waitlistID, buddyID)
        }
    }

    private fun declineInvite() {
        // Uses the sessionID and sessionDate fields of the activity, not those on session.
        bookingViewModel.declineInvite(sessionID, sessionDate, buddyID)
    }

    /**
     * Returns the instructor names in input order. An empty list gives an empty result.
     */
    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorList = ArrayList<Any>()
        instructor.forEach {
            instructorList.add(it.instructorName)
        }
        return instructorList
    }

    /**
     * Returns each instructor's profile value, index-aligned with setInstructorName's output.
     */
    private fun setImageResources(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val resourcesList = ArrayList<Any>()
        instructor.forEach {
            resourcesList.add(it.instructorProfile)
        }
        return resourcesList
    }
}

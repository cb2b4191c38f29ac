package com.solvilin.client.view.activity

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import java.util.Locale

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {
    private lateinit var session: SessionDetailInfo
    private lateinit var binding: ActivitySessionDetailBinding

    // Chooses which buttons are shown and how they are labelled and tagged
    // for the session's current booking and session status.
    private fun showButtonView() {
        // Both containers are made visible up front; later branches only hide them, so a rebind
        // after a status change shows them again.
        binding.btnLayout.visibility = View.VISIBLE
        binding.arrowPosition.visibility = View.VISIBLE
        if (session.bookingStatus.isEmpty()) {
            // The multiple-booking button is hidden first and shown again only when every
            // condition below holds.
            binding.btnBookMultiple.visibility = View.GONE
            binding.btnBook.visibility = View.VISIBLE
            setContainedButton(binding.btnBook)
            setOutlinedButton(binding.btnBookMultiple)
            if (session.sessionStatus == "open") {
                if (session.multipleReservation) {
                    if (session.recurringSeries) {
                        // Multiple booking is offered only for an open, recurring, non-resource
                        // session that allows multiple reservations.
                        if (!session.resourceBooking) {
                            binding.btnBookMultiple.visibility = View.VISIBLE
                            setOutlinedButton(binding.btnBookMultiple)
                            binding.btnBookMultiple.text = resources.getString(R.string.btnBookMultiple)
                            binding.btnBookMultiple.tag = BookMultipleStatus.BookMultiple.ordinal
                        }
                    }
                }
                binding.btnBook.text = resources.getString(R.string.btnBook)
                binding.btnBook.tag = BookButtonStatus.Book.ordinal
            } else if (session.sessionStatus == "waitlist") {
                binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
            } else {
                // A session that is neither open nor waitlisted has nothing to book, so the whole
                // button area is hidden.
                binding.btnLayout.visibility = View.GONE
            }
        } else {
            setContainedButton(binding.btnBook)
            setOutlinedButton(binding.btnBookMultiple)
                // Status is compared lowercased with Locale.ROOT, so the BookingStatus values must
                // be lowercase and the match does not depend on the device language.
                when (session.bookingStatus.lowercase(Locale.ROOT)) {
                BookingStatus.Booked.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal
                    if (!session.allowCancelBooking) {
                        setDisabledButton(binding.btnBookMultiple)
                        // When cancelling is not allowed the button stays but is disabled and
                        // turned into a notice, with the text in the secondary colour.
                        binding.btnBookMultiple.text =  resources.getString(R.string.labelContactYourFacilityToCancelYourSession)
                        binding.btnBookMultiple.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    }
                    if (session.paymentPending) {
                        binding.btnBook.visibility = View.VISIBLE
                        binding.btnBook.text = resources.getString(R.string.btnPay)
                        // Pay reuses the AcceptInvite tag, so the click handler treats paying for
                        // a pending booking the same as accepting an invite.
                        binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal
                        if(session.allowCancelBooking){
                            // Runs after the label above, so a pending payment shortens the cancel
                            // label to the plain form only when cancelling is allowed.
                            binding.btnBookMultiple.text = resources.getString(R.string.btnCancel)
                        }
                    }
                }

                BookingStatus.WaitList.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    // A waitlist entry is cancelled with the same label as a booking but carries
                    // the CancelWaitlist tag, so the click handler can tell them apart.
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }

                BookingStatus.WaitListConfirmation.value -> {
                    binding.btnBook.visibility = View.VISIBLE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBook.text = resources.getString(R.string.btnConfirmBooking)
                    binding.btnBook.tag = BookButtonStatus.ConfirmBooking.ordinal
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }

                BookingStatus.AwaitingConfirmation.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal
                }

                BookingStatus.CheckedIn.value -> {
                    // Checked-in sessions offer no action, so the divider and arrow are hidden too
                    // while the container itself stays visible.
                    binding.view1.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.GONE
                }

                BookingStatus.Invite.value -> {
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text =
                        resources.getString(R.string.btnDeclineInvite)
                    binding.btnBookMultiple.tag = BookMultipleStatus.DeclineInvite.ordinal
                    // With no booking ID, btnBook keeps whatever visibility and label it had
                    // before, because this branch neither shows nor hides it.
                    if (session.bookingID.isNotEmpty()) {
                        // Accepting is offered when payment is pending or the session is free
                        if (session.paymentPending || (session.casualRate == 0.0 && session.creditsRequired == 0)) {
                            binding.btnBook.visibility = View.VISIBLE
                            binding.btnBook.text =
                                resources.getString(R.string.btnAcceptInvite)
                            binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal
                        } else {
                            binding.btnBook.visibility = View.GONE
                        }
                    }
                }
                BookingStatus.LateCancel.value -> {
                    binding.btnBookMultiple.visibility = View.GONE
                    binding.btnBook.visibility = View.VISIBLE
                    // After a late cancel the user can rejoin an open session or join a waitlisted
                    // one; any other session status hides the button.
                    if (session.sessionStatus == "open") {
                        binding.btnBook.text = resources.getString(R.string.btnReJoin)
                        binding.btnBook.tag = BookButtonStatus.ReJoin.ordinal
                    } else if (session.sessionStatus == "waitlist") {
                        binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                        binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
                    } else {
                        binding.btnBook.visibility = View.GONE
                    }
                }
                else -> {
                    // Unknown booking statuses hide every button, so no action is offered for an
                    // unrecognised state.
                    binding.btnLayout.visibility = View.GONE
                }
            }
        }
    }

}

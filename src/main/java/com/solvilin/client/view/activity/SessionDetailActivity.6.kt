package com.solvilin.client.view.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {

    private lateinit var binding: ActivitySessionDetailBinding

    /**
     * Sets the booking-status row for one session. Starts by hiding the remaining-spot label and
     * the add-to-calendar button; only the Booked branch shows the label again, so every other
     * status leaves both hidden.
     */
    private fun bookedStatus(session: SessionDetailInfo) {
        // Lowercased once so every comparison below is case-insensitive against the BookingStatus
        // values. An empty string means the user holds no booking.
        val bookingStatus = session.bookingStatus.lowercase()
        binding.remainingSpot.visibility = View.GONE
        binding.addToCalendarBtn.visibility = View.GONE
        if (bookingStatus.isEmpty()) {
            // Not booked yet: show the session's own status, using the cached site settings
            val prefs = PreferenceHelper.defaultPrefs(this)
            val gson = Gson()
            // Reads the site settings cached as JSON under "siteDetailsResponse". If the key is
            // absent, json is null and the fromJson result below is null, so reading
            // displaySessionSize would throw.
            val json = prefs.getString("siteDetailsResponse", null)
            val type = object : TypeToken<SiteDetailsInfo>() {}.type
            val siteDetailsInfoResponse =
                gson.fromJson<SiteDetailsInfo>(json, type)
            // When the site hides session sizes, an open session shows an empty message instead of
            // a spots-left count.
            val displaySessionSize = siteDetailsInfoResponse.displaySessionSize
            // Status values other than "open" and "waitlist" fall through untouched, so the
            // message keeps whatever text and visibility it had before.
            if (session.sessionStatus == "open") {
                if (displaySessionSize) {
                    binding.bookStatusMessage.text =
                        session.remaining.toString() + " " + resources.getString(
                            R.string.labelSpotsLeft
                        )
                    // The colour is parsed from a string at runtime; Color.parseColor throws
                    // IllegalArgumentException if ColorHelper.secondaryColor is not a valid colour
                    // string.
                    binding.bookStatusMessage.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    binding.bookStatusMessage.text = ""
                }
                binding.bookStatusImage.visibility = View.GONE
            } else if (session.sessionStatus == "waitlist") {
                // INVISIBLE rather than GONE keeps the message's space in the layout. No branch
                // here makes it VISIBLE again.
                binding.bookStatusMessage.visibility = View.INVISIBLE
                binding.bookStatusMessage.text = ""
                binding.bookStatusImage.visibility = View.GONE
            }
        } else {
            LogEx.d("SessionDetailActivity", "Session Booking Status : $bookingStatus")
            if (bookingStatus == BookingStatus.Booked.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusBooked)
                binding.bookStatusMessage.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.green
                    )
                )
                binding.bookStatusImage.background =
                    ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
                binding.remainingSpot.visibility = View.VISIBLE
                // Example: remaining = 3 shows "3 " followed by the labelSpotsLeft text.
                binding.remainingSpot.text =
                    session.remaining.toString() + " " + resources.getString(R.string.labelSpotsLeft)
                binding.remainingSpot.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.secondaryColor
                    )
                )

                // Only the Booked status offers check-in.
                showCheckIn(session)
            } else if (bookingStatus == BookingStatus.WaitList.value) {
                binding.bookStatusMessage.text =
                    resources.getString(R.string.bookStatusWaitlist) + " • #" + session.waitlistNumber
                binding.bookStatusMessage.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.orange
                    )
                )
                binding.bookStatusImage.background =
                    ContextCompat.getDrawable(this, R.drawable.waitlist)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (bookingStatus == BookingStatus.WaitListConfirmation.value) {
                val message = resources.getString(R.string.bookStatusConfirm)

                // This span is used only when the status must wrap to two lines. It then replaces
                // the separate status image, which is hidden.
                val img: ImageSpan =
                    ImageSpan(
                        this,
                        R.drawable.waitlist
                    )
                // If the status fits on one line, plain text plus the separate bookStatusImage is
                // used. Otherwise the icon is placed inline inside the text.
                if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    binding.bookStatusMessage.text = message
                    binding.bookStatusImage.background =
                        ContextCompat.getDrawable(this, R.drawable.waitlist)
                    binding.bookStatusImage.visibility = View.VISIBLE
                } else {
                    // Only messages of one or two space-separated words are handled. With three or
                    // more words, nothing is set, so the view keeps its previous text and image.
                    val splitArray = message.split(" ")
                    if (splitArray.isNotEmpty()) {
                        if (splitArray.size == 1) {
                            // With one word, the span covers its first character, so the icon
                            // draws in place of that letter.
                            val ssb = SpannableStringBuilder(splitArray[0])
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        } else if (splitArray.size == 2) {
                            val firstWord = splitArray[0]
                            val secondWord = splitArray[1]
                            val ssb =
                                SpannableStringBuilder(
                                    "  ${firstWord}\n" + "$secondWord"
                                )
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        }
                    }
                }

                // This colour is applied whichever layout branch ran, including the
                // three-or-more-word case.
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
            } else if (bookingStatus == BookingStatus.AwaitingConfirmation.value) {
                // Same layout as WaitListConfirmation, but with the awaiting-confirmation text.
                val message = resources.getString(R.string.bookStatusAwaiting)
                val img: ImageSpan =
                    ImageSpan(
                        this,
                        R.drawable.waitlist
                    )
                if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    binding.bookStatusMessage.text = message
                    binding.bookStatusImage.background =
                        ContextCompat.getDrawable(this, R.drawable.waitlist)
                    binding.bookStatusImage.visibility = View.VISIBLE
                } else {
                    val splitArray = message.split(" ")
                    // Equivalent to the isNotEmpty() checks used in the other branches.
                    // String.split always returns at least one element, so this check is always
                    // true.
                    if (splitArray.size > 0) {
                        if (splitArray.size == 1) {
                            val ssb =
                                SpannableStringBuilder(
                                    splitArray[0]
                                )
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        } else if (splitArray.size == 2) {
                            val firstWord = splitArray[0]
                            val secondWord = splitArray[1]

                            val ssb =
                                SpannableStringBuilder(
                                    "  ${firstWord}\n" + "$secondWord"
                                )
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        }

                    }
                }
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
            } else if (bookingStatus == BookingStatus.CheckedIn.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusCheckedin)
                binding.bookStatusMessage.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.green
                    )
                )
                binding.bookStatusImage.background =
                    ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (bookingStatus == BookingStatus.Invite.value) {
                // Only a free invite (no casual rate, no credits) that already has a booking ID is
                // shown as awaiting confirmation. Any other invite shows the invite text without
                // an icon.
                if(session.casualRate==0.0 && session.creditsRequired==0 && session.bookingID.length>0) {
                    val message = resources.getString(R.string.bookStatusConfirm)
                    val img: ImageSpan = ImageSpan(
                        this,
                        R.drawable.waitlist
                    )
                    if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        binding.bookStatusMessage.text = message
                        binding.bookStatusImage.background =
                            ContextCompat.getDrawable(this, R.drawable.waitlist)
                        binding.bookStatusImage.visibility = View.VISIBLE
                    } else {
                        // Same inline-icon handling as the WaitListConfirmation branch, with the
                        // same one- or two-word limit.
                        val splitArray = message.split(" ")
                        if (splitArray.isNotEmpty()) {
                            if (splitArray.size == 1) {
                                val ssb =
                                    SpannableStringBuilder(
                                        splitArray[0]
                                    )
                                ssb.setSpan(
                                    img,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                binding.bookStatusMessage.text = ssb
                                binding.bookStatusImage.visibility = View.GONE
                            } else if (splitArray.size == 2) {
                                val firstWord = splitArray[0]
                                val secondWord = splitArray[1]

                                val ssb =
                                    SpannableStringBuilder(
                                        "  ${firstWord}\n" + "$secondWord"
                                    )
                                ssb.setSpan(
                                    img,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                binding.bookStatusMessage.text = ssb
                                binding.bookStatusImage.visibility = View.GONE
                            }

                        }
                    }
                    binding.bookStatusMessage.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.orange
                        )
                    )
                }
                else{
                    // Unlike the confirm case, the one-line path here does not show
                    // bookStatusImage; line 277 hides it in both cases.
                    if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        binding.bookStatusMessage.text = resources.getString(R.string.bookStatusInvite)
                    }
                    else{
                        // With two words, they are split across two lines without an icon. With
                        // three or more words, the text is left unchanged.
                        val message = resources.getString(R.string.bookStatusInvite)
                            val splitArray = message.split(" ")
                            if (splitArray.isNotEmpty()) {
                                if (splitArray.size == 1) {
                                    binding.bookStatusMessage.text=splitArray[0]
                                }else if (splitArray.size == 2) {
                                    val firstWord = splitArray[0]
                                    val secondWord = splitArray[1]
                                    binding.bookStatusMessage.text=firstWord +"\n"+secondWord


                                }
                        }
                    }

                    binding.bookStatusMessage.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.orange
                        )
                    )
                    binding.bookStatusImage.visibility = View.GONE
                }
            }
        }
    }
}

package com.solvilin.client.view.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.solvilin.client.R
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel

class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

    /**
     * recipientRequired gates most recipient and message handling below; while false, those fields
     * validate at most and are not copied into giftProperties.
     */
    private var value: String? = null
    private var recipientRequired: Boolean = false
    /**
     * Pattern handed to validateDateFormat for the delivery date; it may be null.
     */
    private var dateFormatterSite: String? = null

    private lateinit var binding: FragmentGiftCardDetailBinding
    private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel
    /**
     * Field values keyed by GiftCardConstants names, filled as the user types or leaves a field,
     * and read by setButtonState.
     */
    private var giftProperties: HashMap<String, String> = HashMap()

    /**
     * Wires every listener on the gift card form; context is the host activity, used for dialogs,
     * launches and string lookups, so call it once the binding is inflated.
     */
    private fun setUpClickEvents(context: Activity) {

        // The arrow and the label share one handler so either tap opens or closes the recipient
        // block.
        binding.addRecipientArrowLayout.setOnClickListener {
            addRecipientBlockListener(context)
        }

        binding.addRecipientText.setOnClickListener {
            addRecipientBlockListener(context)
        }

        // The collapsed label's visibility is the open/closed flag: VISIBLE means collapsed, GONE
        // means expanded. Any other value, such as INVISIBLE, matches neither branch and the tap
        // does nothing.
        binding.scheduleEmailDeliveryDateArrowLayout.setOnClickListener {
            if (binding.scheduleEmailDeliveryDateText.visibility == View.VISIBLE) {
                binding.scheduleEmailDeliveryDateText.visibility = View.GONE
                binding.scheduleEmailDeliveryDateCalenderIcon.visibility =
                    View.VISIBLE
                binding.scheduleEmailDeliveryDateExpendEditText.visibility = View.VISIBLE
                binding.datePickerEditText.visibility = View.VISIBLE
                // Focus goes to the date field on expand so typing can start at once.
                binding.scheduleEmailDeliveryDateExpendEditText.requestFocus()
                // The arrow drawable is swapped in step with the state, up when open and down when
                // closed.
                binding.scheduleEmailDeliveryDateArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_arrow_up
                )
            } else if (binding.scheduleEmailDeliveryDateText.visibility == View.GONE) {
                binding.scheduleEmailDeliveryDateText.visibility = View.VISIBLE
                binding.datePickerEditText.visibility = View.GONE
                binding.scheduleEmailDeliveryDateCalenderIcon.visibility = View.GONE
                binding.scheduleEmailDeliveryDateExpendEditText.visibility = View.GONE
                binding.scheduleEmailDeliveryDateArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_down_arrow
                )
            }
        }

        // Same toggle as the arrow above; both handlers must change together or the two taps will
        // leave the section in different states.
        binding.scheduleEmailDeliveryDateText.setOnClickListener {
            if (binding.scheduleEmailDeliveryDateText.visibility == View.VISIBLE) {
                binding.scheduleEmailDeliveryDateText.visibility = View.GONE
                binding.scheduleEmailDeliveryDateCalenderIcon.visibility =
                    View.VISIBLE
                binding.scheduleEmailDeliveryDateExpendEditText.visibility = View.VISIBLE
                binding.datePickerEditText.visibility = View.VISIBLE
                binding.scheduleEmailDeliveryDateExpendEditText.requestFocus()
                binding.scheduleEmailDeliveryDateArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_arrow_up
                )
            } else if (binding.scheduleEmailDeliveryDateText.visibility == View.GONE) {
                binding.scheduleEmailDeliveryDateText.visibility = View.VISIBLE
                binding.datePickerEditText.visibility = View.GONE
                binding.scheduleEmailDeliveryDateCalenderIcon.visibility = View.GONE
                binding.scheduleEmailDeliveryDateExpendEditText.visibility = View.GONE
                binding.scheduleEmailDeliveryDateArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_down_arrow
                )
            }
        }

        // Personal message toggle: the text field and its character counter are shown and hidden
        // together, keyed on the collapsed label's visibility.
        binding.personalMessageArrowLayout.setOnClickListener {
            if (binding.addAPersonalMessageText.visibility == View.VISIBLE) {
                binding.addAPersonalMessageText.visibility = View.GONE
                binding.personalMessageExpandEditText.visibility = View.VISIBLE
                binding.personalMessageCount.visibility = View.VISIBLE
                binding.personalMessageExpandEditText.requestFocus()
                binding.personalMessageArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_arrow_up
                )
            } else if (binding.addAPersonalMessageText.visibility == View.GONE) {
                binding.addAPersonalMessageText.visibility = View.VISIBLE
                binding.personalMessageExpandEditText.visibility = View.GONE
                binding.personalMessageCount.visibility = View.GONE
                binding.personalMessageArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_down_arrow
                )
            }
        }

        // Duplicate of the arrow handler above so that tapping the label also toggles the section.
        binding.addAPersonalMessageText.setOnClickListener {
            if (binding.addAPersonalMessageText.visibility == View.VISIBLE) {
                binding.addAPersonalMessageText.visibility = View.GONE
                binding.personalMessageExpandEditText.visibility = View.VISIBLE
                binding.personalMessageCount.visibility = View.VISIBLE
                binding.personalMessageExpandEditText.requestFocus()
                binding.personalMessageArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_arrow_up
                )
            } else if (binding.addAPersonalMessageText.visibility == View.GONE) {
                binding.addAPersonalMessageText.visibility = View.VISIBLE
                binding.personalMessageExpandEditText.visibility = View.GONE
                binding.personalMessageCount.visibility = View.GONE
                binding.personalMessageArrowLayout.setBackgroundResource(
                    R.drawable.ic_blue_down_arrow
                )
            }
        }

        // Opens the shared calendar dialog; the picked date comes back through this fragment's
        // CalenderItemSelectListener callback, tied to the view lifecycle.
        binding.scheduleEmailDeliveryDateCalenderIcon.setOnClickListener {
            AppUtils.showCalendarDialog(
                viewLifecycleOwner,
                context,
                initValue = "2021-03-11",
                callbackListener = this,
                title = "Schedule Email Delivery Date"
            )
        }

        // A logged-out user is sent to the login/sign-up screen with GIFT_CARD_PROCEED_CODE so the
        // result can be matched when it returns.
        binding.btContinueButton.setOnClickListener {
            if (sharedPreference.isLoggedIn()) {
            } else {
                activityCommunicator?.launchActivity(
                    act = context,
                    cls = LoginSignUpActivity::class.java,
                    activityRequestCode = Constants.GIFT_CARD_PROCEED_CODE,
                    data = Bundle.EMPTY
                )
            }
        }

        // Only the search IME action reaches relaunchActivity; the listener returns false, so the
        // action is also left to the default handling.
        binding.valueTextInputEditText.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils.relaunchActivity(context)
                true
            }
            false
        }

        // Leaving the field with recipientRequired set runs the same validate, store and refresh
        // sequence as typing, so a field that is left without edits still gets an error shown.
        binding.senderNameTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            } else if (recipientRequired) {
                giftCardDetailViewModel.validateSenderNameValidOrNot(
                    binding.senderNameTextInputEditText.text.toString()
                )
                giftProperties[GiftCardConstants.SenderName.value] =
                    binding.senderNameTextInputEditText.text.toString()
                setButtonState()
            }
        }

        binding.senderEmailTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            } else if (recipientRequired) {
                giftCardDetailViewModel.validateSenderEmailValidOrNot(
                    binding.senderEmailTextInputEditText.text.toString()
                )
                giftProperties[GiftCardConstants.SenderEmail.value] =
                    binding.senderEmailTextInputEditText.text.toString()
                setButtonState()
            }
        }

        // This branch only runs when recipientRequired is already true, so the assignment inside
        // leaves it as it was.
        binding.addRecipientInfoExpendRecipientNameEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            } else if (recipientRequired) {
                recipientRequired = true
                giftCardDetailViewModel.validateRecipientNameValidOrNot(
                    binding.addRecipientInfoExpendRecipientNameEditText.text.toString()
                )
                giftProperties[GiftCardConstants.RecipientName.value] =
                    binding.addRecipientInfoExpendRecipientNameEditText.text.toString()
                setButtonState()
            }
        }

        binding.addRecipientInfoExpendRecipientEmailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            } else if (recipientRequired) {
                recipientRequired = true
                giftCardDetailViewModel.validateRecipientEmailValidOrNot(
                    binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()
                )
                giftProperties[GiftCardConstants.RecipientEmail.value] =
                    binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()
                setButtonState()
            }
        }

        binding.personalMessageExpandEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            } else if (recipientRequired) {
                recipientRequired = true
                giftCardDetailViewModel.validatePersonalMessageValidOrNot(
                    binding.personalMessageExpandEditText.text.toString()
                )
                giftProperties[GiftCardConstants.PersonalMessage.value] =
                    binding.personalMessageExpandEditText.text.toString()
                setButtonState()
            }
        }

        // Focus loss on the date field validates only; no property is stored and the button state
        // is not recomputed.
        binding.scheduleEmailDeliveryDateExpendEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
            } else if (recipientRequired) {
                recipientRequired = true
                giftCardDetailViewModel.validateDateFormat(
                    dateFormatterSite, binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
                )
            }
        }

        // Each keystroke in the value field rewrites its entry in giftProperties and recomputes
        // the button state, so the button follows the text with no focus change needed.
        binding.valueTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(string: CharSequence, i: Int, i1: Int, i2: Int) {
                giftProperties[GiftCardConstants.Value.value] =
                    binding.valueTextInputEditText.text.toString()
                setButtonState()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        binding.senderNameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(string: CharSequence, i: Int, i1: Int, i2: Int) {
                giftProperties[GiftCardConstants.SenderName.value] =
                    binding.senderNameTextInputEditText.text.toString()
                setButtonState()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        // Sender email is validated on every keystroke whether or not recipientRequired is set,
        // unlike the recipient fields below.
        binding.senderEmailTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(string: CharSequence, i: Int, i1: Int, i2: Int) {
                giftCardDetailViewModel.validateSenderEmailValidOrNot(
                    binding.senderEmailTextInputEditText.text.toString()
                )
                giftProperties[GiftCardConstants.SenderEmail.value] =
                    binding.senderEmailTextInputEditText.text.toString()
                setButtonState()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        // Recipient name only reaches giftProperties while recipientRequired is true; with it
        // false, typing leaves the map and the button state unchanged.
        binding.addRecipientInfoExpendRecipientNameEditText.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (recipientRequired) {
                    giftCardDetailViewModel.validateRecipientNameValidOrNot(
                        binding.addRecipientInfoExpendRecipientNameEditText.text.toString()
                    )
                    giftProperties[GiftCardConstants.RecipientName.value] =
                        binding.addRecipientInfoExpendRecipientNameEditText.text.toString()
                    setButtonState()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        binding.addRecipientInfoExpendRecipientEmailEditText.addTextChangedListener(object :
            TextWatcher {

            // Validation runs in both branches so the error state shows either way; only the
            // recipientRequired branch stores the email and refreshes the button.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (recipientRequired) {
                    giftCardDetailViewModel.validateRecipientEmailValidOrNot(
                        binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()
                    )
                    giftProperties[GiftCardConstants.RecipientEmail.value] =
                        binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()
                    setButtonState()
                } else {
                    giftCardDetailViewModel.validateRecipientEmailValidOrNot(
                        binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()
                    )
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        binding.scheduleEmailDeliveryDateExpendEditText.addTextChangedListener(object :
            TextWatcher {
            // Both branches make the same call, so the date is checked against dateFormatterSite
            // whatever recipientRequired holds; the date is never written to giftProperties.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (recipientRequired) {
                    giftCardDetailViewModel.validateDateFormat(
                        dateFormatterSite,
                        binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
                    )
                } else {
                    giftCardDetailViewModel.validateDateFormat(
                        dateFormatterSite,
                        binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
                    )
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        // The counter is the raw character count followed by the labelCharLimit string, e.g. 12
        // characters shows "12" plus that label; it updates in both branches.
        binding.personalMessageExpandEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(string: CharSequence, i: Int, i1: Int, i2: Int) {
                if (recipientRequired) {
                    giftCardDetailViewModel.validatePersonalMessageValidOrNot(
                        binding.personalMessageExpandEditText.text.toString()
                    )
                    // string is the field's current full text, so its length equals the length of
                    // the text stored just below.
                    binding.personalMessageCount.text = string.length.toString() + context.resources.getString(R.string.labelCharLimit)
                    giftProperties[GiftCardConstants.PersonalMessage.value] =
                        binding.personalMessageExpandEditText.text.toString()
                    setButtonState()
                } else {
                    binding.personalMessageCount.text = string.length.toString() + context.resources.getString(R.string.labelCharLimit)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })
    }
}

package com.solvilin.client.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.solvilin.client.R
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel

class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

    private lateinit var binding: FragmentGiftCardDetailBinding
    private var recipientRequired: Boolean = false
    private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel
    /**
     * Holds the form values keyed by GiftCardConstants names. This map is what gets handed to
     * validation.
     */
    private var giftProperties: HashMap<String, String> = HashMap()
    private var value: String? = null

    private var dateFormatterSite: String? = null
    private var actualDateFormatSite: String? = null

    companion object {
        /**
         * The title is passed through arguments under the key "title" so it survives fragment
         * re-creation. A null title is stored as null.
         */
        fun newInstance(title: String?) = GiftCardDetailFragment().apply {
            val args = Bundle().apply {
                putSerializable("title", title)
            }
            arguments = args
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * True means the name is missing. It is reported only when a recipient is required, and false
     * always resets the line to grey.
     */
    private val onValidateRecipientNameObserver = Observer<Boolean> { isEnableNext ->
        val context: Context = activity ?: return@Observer
        if (isEnableNext) {
            if (recipientRequired) {
                binding.addRecipientNameLine.setBackgroundColor(context.getColorCompat(R.color.secondaryColor))
                binding.addRecipientNameErrorTextview.visibility = View.VISIBLE
                binding.addRecipientNameErrorTextview.text =
                    resources.getString(R.string.labelNameRequired)
            } else {
                binding.addRecipientNameLine.setBackgroundColor(context.getColorCompat(R.color.grey16))
                binding.addRecipientNameErrorTextview.visibility = View.GONE
            }
        } else {
            binding.addRecipientNameLine.setBackgroundColor(context.getColorCompat(R.color.grey16))
            binding.addRecipientNameErrorTextview.visibility = View.GONE
        }
    }

    /**
     * Mirrors the name observer: a true value flags the message only when a recipient is required.
     */
    private val onValidatePersonalMessageObserver = Observer<Boolean> { isEnableNext ->
        val context: Context = activity ?: return@Observer
        if (isEnableNext) {
            if (recipientRequired) {
                binding.personalMessageLine.setBackgroundColor(context.getColorCompat(R.color.secondaryColor))
                binding.personalMessageExpandErrorTextview.visibility = View.VISIBLE
                binding.personalMessageExpandErrorTextview.text =
                    resources.getString(R.string.labelEnterPersonalMessage)
            } else {
                binding.personalMessageLine.setBackgroundColor(context.getColorCompat(R.color.grey16))
                binding.personalMessageExpandErrorTextview.visibility = View.GONE
            }
        } else {
            binding.personalMessageLine.setBackgroundColor(context.getColorCompat(R.color.grey16))
            binding.personalMessageExpandErrorTextview.visibility = View.GONE
        }
    }

    private val onValidateRecipientEmailObserver = Observer<Int?> { isEnableNext ->
        val context: Context = activity ?: return@Observer
        when (isEnableNext) {
            // Code 0 is treated as a missing email and is flagged only when a recipient is
            // required.
            0 -> {
                if (recipientRequired) {
                    binding.addRecipientEmailLine.setBackgroundColor(context.getColorCompat(R.color.secondaryColor))
                    binding.addRecipientEmailErrorTextview.visibility = View.VISIBLE
                    binding.addRecipientEmailErrorTextview.text =
                        resources.getString(R.string.labelEmailRequired)
                } else {
                    binding.addRecipientEmailLine.setBackgroundColor(context.getColorCompat(R.color.grey16))
                    binding.addRecipientEmailErrorTextview.visibility = View.GONE
                }
            }
            // Code 1 is a malformed address. Its error shows whether or not a recipient is
            // required, because a filled-in email must still be valid.
            1 -> {
                binding.addRecipientEmailLine.setBackgroundColor(context.getColorCompat(R.color.secondaryColor))
                binding.addRecipientEmailErrorTextview.visibility = View.VISIBLE
                binding.addRecipientEmailErrorTextview.text =
                    resources.getString(R.string.invalidEmailId)
            }
            else -> {
                binding.addRecipientEmailLine.setBackgroundColor(context.getColorCompat(R.color.grey16))
                binding.addRecipientEmailErrorTextview.visibility = View.GONE
            }
        }
    }

    private val onValidateDeliveryDateObserver = Observer<Int?> { isEnableNext ->
        val context: Context = activity ?: return@Observer
        when (isEnableNext) {
            // Code 0 shows the format error only when a recipient is required. Otherwise the field
            // is allowed to stay empty and the line returns to the neutral colour.
            0 -> {
                if (recipientRequired) {
                    binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                        context.getColorCompat(R.color.secondaryColor)
                    )
                    binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility =
                        View.VISIBLE
                    binding.scheduleEmailDeliveryDateExpendErrorTextview.text =
                        resources.getString(R.string.invalidDeliveryDate) + " " + actualDateFormatSite + " format"
                } else {
                    binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                        context.getColorCompat(R.color.grey16)
                    )
                    binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility = View.GONE
                }
            }
            // Code 1 means the typed date is invalid. When a recipient is required, the stored
            // delivery date is blanked and the button is re-validated, so an earlier valid date
            // cannot keep the continue button enabled.
            1 -> {
                if (recipientRequired) {
                    giftProperties[GiftCardConstants.DeliveryDate.value] = ""
                    setButtonState()
                }
                binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                    context.getColorCompat(R.color.secondaryColor)
                )
                binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility = View.VISIBLE
                binding.scheduleEmailDeliveryDateExpendErrorTextview.text =
                    resources.getString(R.string.invalidDeliveryDate) + " " + actualDateFormatSite + " format"
            }
            // Code 2 means the date is valid. The edit text is stored as the delivery date only
            // when a recipient is required, then the button state is recomputed.
            2 -> {
                if (recipientRequired) {
                    giftProperties[GiftCardConstants.DeliveryDate.value] =
                        binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
                    setButtonState()
                }
                binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                    context.getColorCompat(R.color.grey16)
                )
                binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility = View.GONE
            }
            else -> {
                binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                    context.getColorCompat(R.color.grey16)
                )
                binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility = View.GONE
            }
        }
    }

    /**
     * Reflects the view model's verdict on the whole property map. It is the only place the
     * continue button's enabled look is set here.
     */
    private val renderValidateButton = Observer<Boolean> { isEnableNext ->
        val context: FragmentActivity = activity ?: return@Observer
        if (isEnableNext) {
            context.setContainedButton(binding.btContinueButton)
        } else {
            context.setDisabledButton(binding.btContinueButton)
        }
    }

    /**
     * The calendar supplies dates in DateFormat2. They are converted to the site format so the
     * field, the stored property and the validator's expected format all agree.
     */
    override fun singleDateSelection(selectedDate: String) {
        val dateStr =
            selectedDate.convertDate(DateFormat.DateFormat2.value, dateFormatterSite)
        binding.scheduleEmailDeliveryDateExpendEditText.setText(dateStr)
        // The converted string is stored, not the raw calendar value, so validation sees exactly
        // what the user sees.
        giftProperties[GiftCardConstants.DeliveryDate.value] = dateStr

        setButtonState()
    }

    override fun dateRange(selectedDateRange: String) {}

    /**
     * Every change to giftProperties should go through here so the button state is recomputed from
     * the full map.
     */
    private fun setButtonState() {
        giftCardDetailViewModel.validateButton(giftProperties)
    }

    override fun viewModelApiCall(startDate: String, endDate: String) {
    }

}

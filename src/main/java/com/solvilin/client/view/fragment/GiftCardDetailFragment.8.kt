package com.solvilin.client.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solvilin.client.R
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel

/**
 * Fragment for gift card details; the recipient block toggles between an expanded edit form and a
 * collapsed one-line summary.
 */
class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {
    private lateinit var binding: FragmentGiftCardDetailBinding
    private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel

    // Emits true when the sender email is invalid and the error has to be shown
    private val onValidateSenderEmailObserver = Observer<Boolean> { isInvalid ->
        activity?.apply {
            // The same observer both shows and clears the error, so the line colour and error text
            // follow each emission.
            if (isInvalid) {
                binding.senderEmailLine.setBackgroundColor(this.getColorCompat(R.color.secondaryColor))
                binding.senderEmailErrorTextview.visibility = View.VISIBLE
                binding.senderEmailErrorTextview.text = this@GiftCardDetailFragment.resources.getString(R.string.invalidEmailId)
            } else {
                binding.senderEmailLine.setBackgroundColor(this.getColorCompat(R.color.grey16))
                binding.senderEmailErrorTextview.visibility = View.GONE
            }
        }
    }

    private var recipientRequired: Boolean = false

    @SuppressLint("SetTextI18n")
    private fun addRecipientBlockListener(context: Activity) {
        // A tap on the header either expands the form or, when it is already open, tries to
        // collapse it and write a summary.
        if (binding.addRecipientInfoExpendLayout.visibility == View.GONE) {
            binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowup)
            binding.addRecipientInfoExpendLayout.visibility = View.VISIBLE
            binding.addRecipientOptionalText.setTextColor(ContextCompat.getColor(context, R.color.grey56))
            // Scrolling is posted so it runs after the newly visible layout has been measured;
            // called at once, the scroll would not reach the expanded fields.
            binding.nestedScrollView.post {
                binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
            }
        } else {
            // -----------------------for the required part--------------
            if (recipientRequired) {
                // Empty fields are passed to the view model only to trigger its error display; a
                // filled field is never re-validated here.
                if (binding.addRecipientInfoExpendRecipientNameEditText.text.toString().isEmpty()) {
                    giftCardDetailViewModel.validateRecipientNameValidOrNot(
                        binding.addRecipientInfoExpendRecipientNameEditText.text.toString(),
                    )
                }
                if (binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isEmpty()) {
                    giftCardDetailViewModel.validateRecipientEmailValidOrNot(
                        binding.addRecipientInfoExpendRecipientEmailEditText.text.toString(),
                    )
                }

                // In required mode the block stays open unless both fields are filled and the
                // email matches Patterns.EMAIL_ADDRESS, so an invalid entry cannot be hidden
                // behind the collapsed summary.
                if (binding.addRecipientInfoExpendRecipientNameEditText.text.toString().isNotEmpty()) {
                    if (binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isNotEmpty()) {
                        if (Patterns.EMAIL_ADDRESS.matcher(binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()).matches()) {
                            binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                            binding.addRecipientInfoExpendLayout.visibility = View.GONE
                            // This repeats the checks already made above, so inside this branch it
                            // is always true.
                            if (binding.addRecipientInfoExpendRecipientNameEditText.text.isNotEmpty() && binding.addRecipientInfoExpendRecipientEmailEditText.text.isNotEmpty()) {
                                binding.addRecipientOptionalText.text = "${binding.addRecipientInfoExpendRecipientNameEditText.text}, ${binding.addRecipientInfoExpendRecipientEmailEditText.text}"
                                binding.addRecipientOptionalText.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.red,
                                    ),
                                )
                            }
                        }
                    }
                }
            } else {
                // -----------------------------for optional part--------------------------------
                if (binding.addRecipientInfoExpendRecipientNameEditText.text.toString().isEmpty() && binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isNotEmpty()) {
                    binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.addRecipientInfoExpendLayout.visibility = View.GONE
                    // Only the email was given, so it alone forms the summary.
                    binding.addRecipientOptionalText.text = binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()
                    binding.addRecipientOptionalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red,
                        ),
                    )
                } else if (binding.addRecipientInfoExpendRecipientNameEditText.text.toString().isNotEmpty() && binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isEmpty()) {
                    binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.addRecipientInfoExpendLayout.visibility = View.GONE
                    // Only the name was given, so it alone forms the summary.
                    binding.addRecipientOptionalText.text = binding.addRecipientInfoExpendRecipientNameEditText.text.toString()
                    binding.addRecipientOptionalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red,
                        ),
                    )
                } else if (binding.addRecipientInfoExpendRecipientNameEditText.text.toString().isNotEmpty() && binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isNotEmpty()) {
                    binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.addRecipientInfoExpendLayout.visibility = View.GONE
                    binding.addRecipientOptionalText.text = "${binding.addRecipientInfoExpendRecipientNameEditText.text}, ${binding.addRecipientInfoExpendRecipientEmailEditText.text}"
                    binding.addRecipientOptionalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red,
                        ),
                    )
                } else {
                    // Both fields are empty, so the label returns to the optional placeholder in
                    // its grey colour, matching the colour set on expand.
                    binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.addRecipientInfoExpendLayout.visibility = View.GONE
                    binding.addRecipientOptionalText.text = context.resources.getString(R.string.labelOptional)
                    binding.addRecipientOptionalText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.grey56,
                        ),
                    )
                }
            }
        }
    }
}

package com.solvilin.client.view.fragment

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.solvilin.client.R
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Expandable gift card detail blocks: tapping a block header toggles its panel. The
 * recipientRequired flag decides whether an empty field may collapse.
 */
class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {
  private lateinit var binding: FragmentGiftCardDetailBinding
  private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel

  /**
   * When true, an empty personal message or delivery date keeps its panel open and is sent to the
   * view model for validation instead of collapsing.
   */
  private var recipientRequired = false

  /**
   * Date pattern used to parse the entered delivery date. While empty, the parse in
   * scheduleEmailDeliveryDateBlockListener uses an empty pattern.
   */
  private var dateFormatterSite: String = ""

  /**
   * Toggles the personal message panel. An open panel with empty text never closes when
   * recipientRequired is set.
   */
  private fun addPersonalMessageLayoutBlockListener(context: Activity) {
    when {
      binding.personalMessageExpandLayout.visibility == View.GONE -> {
        binding.personalMessageArrow.setImageResource(R.drawable.ic_img_arrowup)
        binding.personalMessageExpandLayout.visibility = View.VISIBLE
        binding.personalMessageOptionalText.setTextColor(
          ContextCompat.getColor(
            context,
            R.color.grey56
          )
        )

        // Scroll to the bottom so the opened block is visible
        binding.nestedScrollView.post(Runnable {
          binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
        })

        // Seeds the counter with a zero count on first open so it is not blank before any typing.
        if (binding.personalMessageExpandEditText.text.toString().isEmpty()) {
          binding.personalMessageCount.text = "0" + context.resources.getString(R.string.labelCharLimit)
        }
      }
      // Reached only when the panel is already open.
      recipientRequired -> {
        if (binding.personalMessageExpandEditText.text.toString().isEmpty()) {
          // Validation runs only for empty text. Non-empty text skips it and collapses.
          giftCardDetailViewModel.validatePersonalMessageValidOrNot(binding.personalMessageExpandEditText.text.toString())
        }
        if (binding.personalMessageExpandEditText.text.isNotEmpty()) {
          binding.personalMessageArrow.setImageResource(R.drawable.ic_img_arrowdown)
          binding.personalMessageExpandLayout.visibility = View.GONE
          // The collapsed header shows the message itself in red instead of the optional label.
          binding.personalMessageOptionalText.text = binding.personalMessageExpandEditText.text.toString()
          binding.personalMessageOptionalText.setTextColor(
            ContextCompat.getColor(
              context,
              R.color.red
            )
          )
        }
      }
      else -> {
        binding.personalMessageArrow.setImageResource(R.drawable.ic_img_arrowdown)
        binding.personalMessageExpandLayout.visibility = View.GONE

        if (binding.personalMessageExpandEditText.text.isNotEmpty()) {
          binding.personalMessageOptionalText.text = binding.personalMessageExpandEditText.text.toString()
          binding.personalMessageOptionalText.setTextColor(
            ContextCompat.getColor(
              context,
              R.color.red
            )
          )
        } else {
          // Empty text when not required restores the optional label in grey.
          binding.personalMessageOptionalText.text = context.resources.getString(R.string.labelOptional).toString()
          binding.personalMessageOptionalText.setTextColor(
            ContextCompat.getColor(
              context,
              R.color.grey56
            )
          )
        }
      }
    }
  }

  /**
   * Toggles the delivery date panel, using the same open, required and optional branches as the
   * personal message block.
   */
  private fun scheduleEmailDeliveryDateBlockListener(context: Activity) {
    val simpleDateFormat = SimpleDateFormat(dateFormatterSite, Locale.US)
    // Today's date comes from currentDate() in DateFormat2, so it is parsed with that pattern
    // rather than dateFormatterSite.
    val simpleDateFormatTwo = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)

    if (binding.scheduleEmailDeliveryDateExpendLayout.visibility == View.GONE) {
      binding.scheduleEmailDeliveryDateArrow.setImageResource(R.drawable.ic_img_arrowup)
      binding.scheduleEmailDeliveryDateExpendLayout.visibility = View.VISIBLE
      binding.scheduleEmailDeliveryDateOptionalText.setTextColor(
        ContextCompat.getColor(
          context,
          R.color.grey56
        )
      );

      // Scroll to the bottom so the opened block is visible
      binding.nestedScrollView.post(Runnable {
        binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
      })
    } else if (recipientRequired) {
      if (binding.scheduleEmailDeliveryDateExpendEditText.text.toString().isEmpty()) {
        // Validation uses dateFormatterSite so the check matches the pattern the date is parsed
        // with.
        giftCardDetailViewModel.validateDateFormat(dateFormatterSite, binding.scheduleEmailDeliveryDateExpendEditText.text.toString())
      }
      if (binding.scheduleEmailDeliveryDateExpendEditText.text.toString().isNotEmpty()) {
        // Collapse only when the entered date is not earlier than today
        if (simpleDateFormat.parse(binding.scheduleEmailDeliveryDateExpendEditText.text.toString()) >= simpleDateFormatTwo.parse(
            currentDate()
          )
        ) {
          // A past date leaves the panel open with no change to the header.
          binding.scheduleEmailDeliveryDateArrow.setImageResource(R.drawable.ic_img_arrowdown)
          binding.scheduleEmailDeliveryDateExpendLayout.visibility = View.GONE
          binding.scheduleEmailDeliveryDateOptionalText.text =
            context.resources.getString(R.string.labelSendItOnTitle).toString() + " " + binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
          binding.scheduleEmailDeliveryDateOptionalText.setTextColor(
            ContextCompat.getColor(
              context,
              R.color.red
            )
          );
        }
      }
    } else {
      // With recipientRequired false, any non-empty text collapses without the date comparison.
      if (binding.scheduleEmailDeliveryDateExpendEditText.text.isNotEmpty()) {
        binding.scheduleEmailDeliveryDateArrow.setImageResource(R.drawable.ic_img_arrowdown)
        binding.scheduleEmailDeliveryDateExpendLayout.visibility = View.GONE
        binding.scheduleEmailDeliveryDateOptionalText.text =
          context.resources.getString(R.string.labelSendItOnTitle).toString() + " " + binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
        binding.scheduleEmailDeliveryDateOptionalText.setTextColor(
          ContextCompat.getColor(
            context,
            R.color.red
          )
        );
      } else {
        // The header text is left as it is here, unlike the personal message block, which resets
        // to the optional label.
        binding.scheduleEmailDeliveryDateArrow.setImageResource(R.drawable.ic_img_arrowdown)
        binding.scheduleEmailDeliveryDateExpendLayout.visibility = View.GONE
        binding.scheduleEmailDeliveryDateOptionalText.setTextColor(
          ContextCompat.getColor(
            context,
            R.color.grey56
          )
        );
      }
    }
  }

}

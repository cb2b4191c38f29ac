package com.solvilin.client.view.fragment

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import java.util.Locale

// Holds the handlers that react to the value field's editor action and focus changes,
// which update the value and amount fields and the gift properties.
class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

	private lateinit var binding: FragmentGiftCardDetailBinding
	private var selectGiftCards: GiftCards? = null
	/**
	 * Value and amount entries hold two-decimal strings; an empty string marks a cleared field.
	 */
	private val giftProperties = hashMapOf<String, String>()
	/**
	 * Removed from the typed text before it is parsed, so "$12" with a "$" symbol parses as 12.0.
	 */
	private var currencySymbol: String = ""

	/**
	 * Acts only on the done action; any other action returns false and is left to the default
	 * handling.
	 */
	private fun handleValueEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (binding.valueTextInputEditText.text.toString().isNotEmpty()) {
				// A field holding only the "$" sign counts as no value, so both the value and the
				// amount are cleared, just as for an empty field.
				if (binding.valueTextInputEditText.text.toString().trim() == "$") {
					binding.valueTextInputEditText.setText("")
					giftProperties[GiftCardConstants.Value.value] = ""
					binding.amountTextInputEditText.setText("")
					giftProperties[GiftCardConstants.Amount.value] = ""
					setButtonState()
				} else {
					if (selectGiftCards != null) {
						// Only the variable card type copies the typed value into the amount
						// field.
						if (selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
							// Locale.US keeps a dot as the decimal separator whatever the device
							// locale is, so the stored string always reads as "12.50" when "12.5"
							// is typed.
							val valueAmount = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
									.replace(currencySymbol, "").toDouble())
							binding.amountTextInputEditText.setText(valueAmount.toDouble().getPriceText())
							giftProperties[GiftCardConstants.Amount.value] = valueAmount
							setButtonState()
						}
					}

					// For the variable type, the amount is derived above while the field still
					// holds the typed text, before this step rewrites the field with the price
					// text.
					val value = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
							.replace(currencySymbol, "").toDouble())
					binding.valueTextInputEditText.setText(value.toDouble().getPriceText())
					giftProperties[GiftCardConstants.Value.value] = value
					setButtonState()
				}
			} else {
				binding.valueTextInputEditText.setText("")
				giftProperties[GiftCardConstants.Value.value] = ""
				binding.amountTextInputEditText.setText("")
				giftProperties[GiftCardConstants.Amount.value] = ""
				setButtonState()
			}
			// Returning true consumes the done action, so no default editor handling follows it.
			return true
		}
		return false
	}

	/**
	 * Runs on gaining focus only, and normalises the value field the same way as the done action
	 * does.
	 */
	private fun onValueFocusChanged(view: View, hasFocus: Boolean) {
		if (hasFocus) {
			if (binding.valueTextInputEditText.text.toString().isNotEmpty()) {
				if (binding.valueTextInputEditText.text.toString().trim() == "$") {
					binding.valueTextInputEditText.setText("")
					giftProperties[GiftCardConstants.Value.value] = ""
					binding.amountTextInputEditText.setText("")
					giftProperties[GiftCardConstants.Amount.value] = ""
					setButtonState()
				} else {
					if (selectGiftCards != null) {
						if (selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
							val valueAmount = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
									.replace(currencySymbol, "").toDouble())
							binding.amountTextInputEditText.setText(valueAmount.toDouble().getPriceText())
							giftProperties[GiftCardConstants.Amount.value] = valueAmount
							setButtonState()
						}
					}

					val value = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
							.replace(currencySymbol, "").toDouble())
					binding.valueTextInputEditText.setText(value.toDouble().getPriceText())
					giftProperties[GiftCardConstants.Value.value] = value
					setButtonState()
				}
			} else {
				binding.valueTextInputEditText.setText("")
				giftProperties[GiftCardConstants.Value.value] = ""
				binding.amountTextInputEditText.setText("")
				giftProperties[GiftCardConstants.Amount.value] = ""
				setButtonState()
			}
		}
	}

	/**
	 * Holds the same steps as the focus handler above, including the focus check and the clearing
	 * rules.
	 */
	private fun onValueFocusChangedAlt(view: View, hasFocus: Boolean) {
		if (hasFocus) {
			if (binding.valueTextInputEditText.text.toString().isNotEmpty()) {
				if (binding.valueTextInputEditText.text.toString().trim() == "$") {
					binding.valueTextInputEditText.setText("")
					giftProperties[GiftCardConstants.Value.value] = ""
					binding.amountTextInputEditText.setText("")
					giftProperties[GiftCardConstants.Amount.value] = ""
					setButtonState()
				} else {
					if (selectGiftCards != null) {
						if (selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
							val valueAmount = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
									.replace(currencySymbol, "").toDouble())
							binding.amountTextInputEditText.setText(valueAmount.toDouble().getPriceText())
							giftProperties[GiftCardConstants.Amount.value] = valueAmount
							setButtonState()
						}
					}

					val value = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
							.replace(currencySymbol, "").toDouble())
					binding.valueTextInputEditText.setText(value.toDouble().getPriceText())
					giftProperties[GiftCardConstants.Value.value] = value
					setButtonState()
				}
			} else {
				binding.valueTextInputEditText.setText("")
				giftProperties[GiftCardConstants.Value.value] = ""
				binding.amountTextInputEditText.setText("")
				giftProperties[GiftCardConstants.Amount.value] = ""
				setButtonState()
			}
		}
	}
}

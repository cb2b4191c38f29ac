package com.solvilin.client.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.view.callbacks.CalenderItemSelectListener

class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

    private lateinit var binding: FragmentGiftCardDetailBinding
    private lateinit var currencySymbol: String
    private var selectGiftCards: GiftCards? = null
    /**
     * Holds the values the button state depends on, keyed by GiftCardConstants values. The focus
     * handlers store "" for empty and a two-decimal string otherwise.
     */
    private var giftProperties = HashMap<String, String>()

    private fun setButtonState() {
        val buttonState: Boolean
        // An empty Value always disables the button, whatever the card type. Only "" counts as
        // empty here: a missing key (null) falls through to the next checks.
        if (giftProperties[GiftCardConstants.Value.value] == "") {
            buttonState = false
        } else if (selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
            val giftPrice: Double =
                giftProperties[GiftCardConstants.Amount.value]?.toDouble() ?: 0.000
            // Both bounds are inclusive. When the range or a bound is null it defaults to 0.00,
            // e.g. min=null, max=50 accepts 0..50, and a null range accepts only 0.
            buttonState = giftPrice >= selectGiftCards?.giftCardRangVariable?.min
                ?: 0.00 && giftPrice <= selectGiftCards?.giftCardRangVariable?.max ?: 0.00
        } else {
            // Non-Variable cards need only a non-empty Value, because their amount is not
            // range-checked.
            buttonState = true
        }

        binding.subscribeButton.isEnabled = buttonState
    }

    companion object {

        /**
         * Same body as onFocusChange24, onFocusChange26 and onFocusChange28. A change to one needs
         * the same change in the others or the behaviours drift apart.
         */
        private fun onFocusChange22(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            // Only gaining focus triggers normalisation. Losing focus leaves the field and the
            // properties untouched.
            if (hasFocus) {
                if (fragment.binding.valueTextInputEditText.text.toString().isNotEmpty()) {
                    if (fragment.binding.valueTextInputEditText.text.toString().trim() == "$") {
                        fragment.binding.valueTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Value.value] = ""
                        fragment.binding.amountTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                        fragment.setButtonState()
                    } else {

                        if (fragment.selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
                            // Amount is set before Value here, and setButtonState runs after each
                            // write. The final call, after Value is stored, is the one that
                            // decides the button state.
                            val givenString = String.format(
                                "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }
                        val givenString = String.format(
                            "%.2f",
                            fragment.binding.valueTextInputEditText.text.toString()
                                .replace(fragment.currencySymbol, "").toDouble()
                        )
                        fragment.binding.valueTextInputEditText.setText(getPriceText(givenString.toDouble()))
                        fragment.giftProperties[GiftCardConstants.Value.value] = givenString
                        fragment.setButtonState()
                    }
                } else {
                    fragment.binding.valueTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Value.value] = ""
                    fragment.binding.amountTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                    fragment.setButtonState()
                }
            }
        }

        private fun onFocusChange24(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            if (hasFocus) {
                // Focus-gain handler: normalises whatever is in the value field. Leaving it blank
                // or holding only "$" clears both fields and both stored properties, so no
                // half-filled state survives.
                if (fragment.binding.valueTextInputEditText.text.toString().isNotEmpty()) {
                    if (fragment.binding.valueTextInputEditText.text.toString().trim() == "$") {
                        fragment.binding.valueTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Value.value] = ""
                        fragment.binding.amountTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                        fragment.setButtonState()
                    } else {

                        // For Variable cards the amount field mirrors the value field. It is
                        // written first, so setButtonState reads the new Amount when it runs the
                        // range check.
                        if (fragment.selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
                            val givenString = String.format(
                                "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }
                        // This is the same computation as the Variable branch, repeated on
                        // purpose. The field text has not changed yet, so the result matches. It
                        // runs for every card type.
                        val givenString = String.format(
                            "%.2f",
                            fragment.binding.valueTextInputEditText.text.toString()
                                .replace(fragment.currencySymbol, "").toDouble()
                        )
                        // The field shows the formatted price text, while the property keeps the
                        // plain two-decimal string that setButtonState and later parsing rely on.
                        fragment.binding.valueTextInputEditText.setText(getPriceText(givenString.toDouble()))
                        fragment.giftProperties[GiftCardConstants.Value.value] = givenString
                        fragment.setButtonState()
                    }
                } else {
                    fragment.binding.valueTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Value.value] = ""
                    fragment.binding.amountTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                    fragment.setButtonState()
                }
            }

        }

        private fun onFocusChange26(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            if (hasFocus) {
                if (fragment.binding.valueTextInputEditText.text.toString().isNotEmpty()) {
                    if (fragment.binding.valueTextInputEditText.text.toString().trim() == "$") {
                        fragment.binding.valueTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Value.value] = ""
                        fragment.binding.amountTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                        fragment.setButtonState()
                    } else {
                        if (fragment.selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
                            val givenString = String.format(
                                "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }

                        val givenString = String.format(
                            "%.2f",
                            fragment.binding.valueTextInputEditText.text.toString()
                                .replace(fragment.currencySymbol, "").toDouble()
                        )
                        fragment.binding.valueTextInputEditText.setText(getPriceText(givenString.toDouble()))
                        fragment.giftProperties[GiftCardConstants.Value.value] = givenString
                        fragment.setButtonState()
                    }
                } else {
                    fragment.binding.valueTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Value.value] = ""
                    fragment.binding.amountTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                    fragment.setButtonState()
                }
            }

        }

        private fun onFocusChange28(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            if (hasFocus) {
                if (fragment.binding.valueTextInputEditText.text.toString().isNotEmpty()) {
                    if (fragment.binding.valueTextInputEditText.text.toString().trim() == "$") {
                        fragment.binding.valueTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Value.value] = ""
                        fragment.binding.amountTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                        fragment.setButtonState()
                    } else {
                        if (fragment.selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
                            val givenString = String.format(
                                "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }

                        val givenString = String.format(
                            "%.2f",
                            fragment.binding.valueTextInputEditText.text.toString()
                                .replace(fragment.currencySymbol, "").toDouble()
                        )
                        fragment.binding.valueTextInputEditText.setText(getPriceText(givenString.toDouble()))
                        fragment.giftProperties[GiftCardConstants.Value.value] = givenString
                        fragment.setButtonState()
                    }
                } else {
                    fragment.binding.valueTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Value.value] = ""
                    fragment.binding.amountTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                    fragment.setButtonState()
                }
            }

        }
    }
}

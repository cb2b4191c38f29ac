package com.solvilin.client.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.data.response.GiftParams
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.isValidEmail
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.view.widgets.openCalenderBottomSheet
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel
import java.util.Locale

class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

    private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel
    private lateinit var binding: FragmentGiftCardDetailBinding
    private var selectGiftCards: GiftCards? = null
    private var giftCardTypeInfo: GiftCardTypeInfo? = null
    private var giftParams: GiftParams? = null
    /**
     * This stays empty until set. The delivery date check validates against whatever pattern it
     * holds.
     */
    private var dateFormatterSite: String = ""
    private var recipientRequired: Boolean = false
    private var currencySymbol = ""
    /**
     * These are passed to the calendar sheet to allow a single date rather than a range,
     * restricted to future dates.
     */
    private val selectSingleDate = false
    private val selectFutureDate = true

    companion object {
        val TAG: String = GiftCardDetailFragment::class.java.simpleName
        /**
         * This is shared across all instances, since it lives in the companion object rather than
         * per fragment.
         */
        var viewByTag: String = ""
    }

    private fun setUpClickEvents(context: Activity) {

        binding.backButton.setOnClickListener(classOnClickListener {
            activity?.supportFragmentManager?.let { fragmentManager ->
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                }
            }
        })
        binding.mBtnFitatStop.setOnClickListener(classOnClickListener {})
        binding.addRecipientInfoContract.setOnClickListener(classOnClickListener {
            // The contract and expand views swap visibility. Which one shows depends solely on
            // recipientRequired at the time of the click.
            if (recipientRequired) {
                binding.addRecipientInfoContract.visibility = View.VISIBLE
                binding.addRecipientInfoExpend.visibility = View.GONE
            } else {
                binding.addRecipientInfoContract.visibility = View.GONE
                binding.addRecipientInfoExpend.visibility = View.VISIBLE
            }
        })

        binding.scheduleEmailDeliveryDateContract.setOnClickListener(classOnClickListener {
            scheduleEmailDeliveryDateBlockListener(context)
        })
        binding.scheduleEmailDeliveryDateExpend.setOnClickListener(classOnClickListener {
            scheduleEmailDeliveryDateBlockListener(context)
        })

        binding.personalMessageContract.setOnClickListener(classOnClickListener {
            addPersonalMessageLayoutBlockListener(context)
        })
        binding.personalMessageExpand.setOnClickListener(classOnClickListener {
            addPersonalMessageLayoutBlockListener(context)
        })

        // The calendar sheet reports the picked date back through the CalenderItemSelectListener
        // this fragment implements.
        binding.scheduleEmailDeliveryDateExpendEditText.setOnClickListener(
            classOnClickListener {
                openCalenderBottomSheet(
                    context,
                    this,
                    selectSingleDate,
                    selectFutureDate
                )
            }
        )

        binding.mBtnSave.setOnClickListener(classOnClickListener {
            // With no gift card selected, Save does nothing and shows no message.
            if (selectGiftCards != null) {
                // Both branches build the same GiftParams and open the same screen. Only this
                // branch checks the recipient email and delivery date first.
                if (!recipientRequired) {
                    // The recipient email is optional. It is checked only when something was
                    // typed, and an empty field passes through as an empty string.
                    if (binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isNotEmpty() &&
                        !binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isValidEmail()
                    ) {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.noReceipentEmail),
                            Toast.LENGTH_LONG
                        ).show()
                        return@classOnClickListener
                    }
                    // The delivery date is likewise optional. When present, it must match the
                    // site's date pattern held in dateFormatterSite.
                    if (binding.scheduleEmailDeliveryDateExpendEditText.text.toString().isNotEmpty() &&
                        !giftCardDetailViewModel.isValidFormat(
                            dateFormatterSite,
                            binding.scheduleEmailDeliveryDateExpendEditText.text.toString()
                        )
                    ) {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.noDeliveryDate),
                            Toast.LENGTH_LONG
                        ).show()
                        return@classOnClickListener
                    }

                    val value = binding.valueTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDouble()
                    val finalValue = String.format(Locale.US, "%.2f", value)

                    val amount = binding.amountTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDouble()
                    val finalAmout = String.format(Locale.US, "%.2f", amount)

                    giftParams = GiftParams(
                        selectGiftCards!!.giftCardID,
                        selectGiftCards!!.type,
                        "",
                        finalValue.toDouble(),
                        finalAmout.toDouble(),
                        binding.senderNameTextInputEditText.text.toString(),
                        binding.senderEmailTextInputEditText.text.toString(),
                        binding.addRecipientInfoExpendRecipientNameEditText.text.toString(),
                        binding.addRecipientInfoExpendRecipientEmailEditText.text.toString(),
                        binding.scheduleEmailDeliveryDateExpendEditText.text.toString(),
                        binding.personalMessageExpandEditText.text.toString()
                    )
                    val designSelectFragment = GiftCardDesignSelectFragment()
                    val args = Bundle()
                    // Objects cross to the next fragment as Gson JSON strings in its arguments
                    // bundle. The receiving side must read the same three keys. A null
                    // giftCardTypeInfo is serialized as "null".
                    val selectGiftCardsJson = Gson().toJson(selectGiftCards)
                    args.putString("selectGiftCards", selectGiftCardsJson)
                    val giftParamsJson = Gson().toJson(giftParams)
                    args.putString("giftParams", giftParamsJson)
                    val giftCardInfoJson = Gson().toJson(giftCardTypeInfo)
                    args.putString("giftCardInfo", giftCardInfoJson)
                    designSelectFragment.arguments = args
                    // add is used rather than replace, so this fragment and its typed input stay
                    // underneath. Together with addToBackStack, pressing back returns here with
                    // the fields intact.
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.add(
                            R.id.fragmentContainer,
                            designSelectFragment,
                            "GiftCardDesignSelectFragment"
                        )
                        ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        ?.addToBackStack(null)
                        ?.commit()
                } else {
                    // This is the same cleanup and two-decimal rounding as the other branch, with
                    // the same NumberFormatException on leftover characters.
                    val value = binding.valueTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDouble()
                    val finalValue = String.format(Locale.US, "%.2f", value)

                    val amount = binding.amountTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDouble()
                    val finalAmout = String.format(Locale.US, "%.2f", amount)
                    giftParams = GiftParams(
                        selectGiftCards!!.giftCardID,
                        selectGiftCards!!.type,
                        "",
                        finalValue.toDouble(),
                        finalAmout.toDouble(),
                        binding.senderNameTextInputEditText.text.toString(),
                        binding.senderEmailTextInputEditText.text.toString(),
                        binding.addRecipientInfoExpendRecipientNameEditText.text.toString(),
                        binding.addRecipientInfoExpendRecipientEmailEditText.text.toString(),
                        binding.scheduleEmailDeliveryDateExpendEditText.text.toString(),
                        binding.personalMessageExpandEditText.text.toString()
                    )
                    val designSelectFragment = GiftCardDesignSelectFragment()
                    val args = Bundle()
                    val selectGiftCardsJson = Gson().toJson(selectGiftCards)
                    args.putString("selectGiftCards", selectGiftCardsJson)
                    val giftParamsJson = Gson().toJson(giftParams)
                    args.putString("giftParams", giftParamsJson)
                    val giftCardInfoJson = Gson().toJson(giftCardTypeInfo)
                    args.putString("giftCardInfo", giftCardInfoJson)
                    designSelectFragment.arguments = args
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.add(
                            R.id.fragmentContainer,
                            designSelectFragment,
                            "GiftCardDesignSelectFragment"
                        )
                        ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        ?.addToBackStack(null)
                        ?.commit()
                }
            }
        })
    }
}

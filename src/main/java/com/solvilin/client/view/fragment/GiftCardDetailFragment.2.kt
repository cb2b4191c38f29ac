package com.solvilin.client.view.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import java.lang.reflect.Type

class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {
    private lateinit var binding: FragmentGiftCardDetailBinding
    private val dateFormat1 = "MM/dd/yyyy"
    private val dateFormat2 = "yyyy-MM-dd"
    private val dateFormatSite = "dd/MM/yyyy"
    private var giftCardType: String? = ""
    private var amount: String? = ""
    private var value: String? = ""
    private var senderName: String? = ""
    private var senderEmail: String? = ""
    private var recipientName: String? = ""
    private var recipientEmail: String? = ""
    private var deliveryDate: String? = ""
    private var personalMessage: String? = ""
    private var giftProperties: HashMap<String, String?> = HashMap()
    private var siteDetailsInfo: SiteDetailsInfo? = null
    private var selectGiftCards: GiftCards? = null
    private var giftCardTypeInfo: GiftCardTypeInfo? = null
    private var recipientRequired: Boolean = false
    private var dateFormatterSite: String? = ""
    private var actualDateFormatSite: String? = ""

    // initializing the UI components
    private fun initComponents(activity: Activity) {
        val preference = defaultPrefs(activity)
        val siteDetailsResponse: String? = preference["siteDetailsResponse", null]
        val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
        // Gson returns null when the stored "siteDetailsResponse" preference is missing, and the
        // non-null cast then throws, so this screen needs that preference saved before it opens.
        siteDetailsInfo =
            Gson().fromJson<SiteDetailsInfo>(siteDetailsResponse, siteType) as SiteDetailsInfo
        siteDetailsInfo?.let {
            actualDateFormatSite = it.dateFormat
            // Picks a pattern by comparing the site's dateFormat with "dd/MM/yyyy". An exact match
            // gives "MM/dd/yyyy"; any other value, including null, gives "yyyy-MM-dd".
            dateFormatterSite = if (it.dateFormat == dateFormatSite) dateFormat1 else dateFormat2
        }
        // giftCardTypeInfo and selectGiftCards are only read here, so they must be set before this
        // runs. If either is null, the defaults stay: recipient not required, amount and value
        // empty.
        giftCardTypeInfo?.let {
            recipientRequired = it.recipientRequired
        }
        selectGiftCards?.let {
            giftCardType = it.type
            if (giftCardType == SelectedGiftCardType.Fixed.value) {
                // Joining with "" turns the numbers into strings for giftProperties. A null amount
                // becomes the text "null", not an empty string.
                amount = "" + it.amount
                value = "" + it.value
            } else if (giftCardType == SelectedGiftCardType.Variable.value) {
                amount = ""
                value = ""
            }
        }

        activity.setDisabledButton(binding.btContinueButton)
        binding.expendBoxLayout.apply {
            setRectangleOutlinedDrawable(
                3, activity.getColorCompat(R.color.borderColor),
                activity.getColorCompat(R.color.bgColor1), 12f
            )
        }
        // The map holds whatever the fields contain right now, so on first setup these entries are
        // mostly empty strings. The recipient keys exist only when recipientRequired is true, so
        // code reading them must handle a missing key.
        giftProperties[GiftCardConstants.Amount.value] = amount
        giftProperties[GiftCardConstants.Value.value] = value
        giftProperties[GiftCardConstants.SenderName.value] = senderName
        giftProperties[GiftCardConstants.SenderEmail.value] = senderEmail
        if (recipientRequired) {
            giftProperties[GiftCardConstants.RecipientName.value] = recipientName
            giftProperties[GiftCardConstants.RecipientEmail.value] = recipientEmail
            giftProperties[GiftCardConstants.DeliveryDate.value] = deliveryDate
            giftProperties[GiftCardConstants.PersonalMessage.value] = personalMessage
        }
        // A required recipient clears the "optional" labels and adds "*" to each hint. Otherwise
        // the labels say optional and the hints stay plain. Both branches set every view, so
        // calling this again leaves no stale state.
        if (recipientRequired) {
            binding.addRecipientOptionalText.text = ""
            binding.scheduleEmailDeliveryDateOptionalText.text = ""
            binding.personalMessageOptionalText.text = ""
            binding.addRecipientInfoExpendRecipientNameTextInputLayout.hint =
                resources.getString(R.string.labelRecipientName) + "*"
            binding.addRecipientInfoExpendRecipientEmailTextInputLayout.hint =
                resources.getString(R.string.labelRecipientEmail) + "*"
            binding.scheduleEmailDeliveryDateExpendTextInputLayout.hint =
                resources.getString(R.string.labelEmailDeliveryDate) + "*"
            binding.personalMessageExpandTextInputLayout.hint =
                resources.getString(R.string.labelPersonalMessage) + "*"
        } else {
            binding.addRecipientOptionalText.text = activity.resources.getString(R.string.labelOptional)
            binding.scheduleEmailDeliveryDateOptionalText.text =
                activity.resources.getString(R.string.labelOptional)
            binding.personalMessageOptionalText.text =
                activity.resources.getString(R.string.labelOptional)
            binding.addRecipientInfoExpendRecipientNameTextInputLayout.hint =
                resources.getString(R.string.labelRecipientName)
            binding.addRecipientInfoExpendRecipientEmailTextInputLayout.hint =
                resources.getString(R.string.labelRecipientEmail)
            binding.scheduleEmailDeliveryDateExpendTextInputLayout.hint =
                resources.getString(R.string.labelEmailDeliveryDate)
            binding.personalMessageExpandTextInputLayout.hint =
                resources.getString(R.string.labelPersonalMessage)
        }

        // The amount field is always dimmed. The value field is dimmed only for fixed cards, where
        // both fields show the card's preset prices.
        binding.amountTextInputLayout.alpha = .7f
        if (giftCardType == SelectedGiftCardType.Fixed.value) {
            binding.valueTextInputLayout.alpha = .7f
            selectGiftCards?.let {
                binding.valueTextInputEditText.setText(it.value.getPriceText())
                binding.amountTextInputEditText.setText(it.amount.getPriceText())
            }
        }
        if (giftCardType == SelectedGiftCardType.Variable.value) {
            // Only variable cards make the value field editable by touch; other types leave its
            // focus setting as the layout defines it.
            binding.valueTextInputEditText.isFocusableInTouchMode = true
        }
    }
}

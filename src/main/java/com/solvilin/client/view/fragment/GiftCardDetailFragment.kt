package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.data.response.GiftParams
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentGiftCardDetailBinding
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel

class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

    private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel
    private lateinit var binding: FragmentGiftCardDetailBinding
    private var siteDetailsInfo: SiteDetailsInfo? = null
    private var giftCardTypeInfo: GiftCardTypeInfo? = null
    private var giftParams: GiftParams? = null
    private var giftProperties = hashMapOf<String, String>()
    private var recipientRequired: Boolean = false
    private var giftCardType: String = ""
    private var currencySymbol: String = ""
    /**
     * The site format uses upper-case letters and differs from the dd/MM/yyyy and MM/dd/yyyy
     * patterns, which follow SimpleDateFormat case rules.
     */
    private val dateFormatSite: String = "DD/MM/YYYY"
    private val dateFormat1: String = "dd/MM/yyyy"
    private val dateFormat2: String = "MM/dd/yyyy"
    private var amount: String = "0.0"
    private var value: String = "0.0"
    private var senderName: String = ""
    private var senderEmail: String = ""
    private var recipientName: String = ""
    private var recipientEmail: String = ""
    private var deliveryDate: String = ""
    private var personalMessage: String = ""
    private var selectGiftCards: GiftCards? = null
    private var dateFormatterSite: String = ""
    private var actualDateFormatSite: String = ""
    private val selectSingleDate = true
    private val selectFutureDate = true

    companion object {
        const val TAG = "GiftCardDetailFragment"
        private const val TITLE = "title"
        fun newInstance(title: String): GiftCardDetailFragment {
            val fragment = GiftCardDetailFragment()
            val bundle = Bundle()
            // The title is stored but not read in the code shown; the gift card data comes from
            // the "giftCardInfo" and "selectGiftCards" arguments instead.
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentGiftCardDetailBinding.inflate(layoutInflater, container, false)
        // The cast throws if the fragment is not attached, so this view must only be built while
        // it has a host activity.
        val context: Activity = activity as Activity

        //Get Currency Symbol
        PreferenceHelper.defaultPrefs(OFSApplication.context).apply {
            // A missing preference gives an empty symbol rather than null, so amount labels never
            // show "null".
            currencySymbol = getString("currencySymbol", null).orEmpty()
        }

        //Get Info
        arguments?.let { it ->
            val json = it.getString("giftCardInfo")
            val type = object : TypeToken<GiftCardTypeInfo>() {}.type
            // Gson returns null for a null JSON string, so the cast throws if the "giftCardInfo"
            // argument is missing; callers must always supply it.
            this.giftCardTypeInfo = Gson().fromJson(json, type) as GiftCardTypeInfo

            val cardJson = it.getString("selectGiftCards")
            val giftCardsType = object : TypeToken<GiftCards>() {}.type
            // Same rule as above: a missing "selectGiftCards" argument makes this cast fail and
            // the view never gets created.
            this.selectGiftCards = Gson().fromJson(cardJson, giftCardsType) as GiftCards
        }
        setUpViewModel()
        initComponents(context)
        setUpClickEvents(context)
        return binding.root
    }

    private fun setUpViewModel() {
        activity?.let {
            // The ViewModel is scoped to the activity, so its state survives this fragment being
            // recreated and is shared with other fragments of that activity.
            giftCardDetailViewModel = ViewModelProvider(
                it,
                MyViewModelFactory(it.application)
            )[GiftCardDetailViewModel::class.java]
            // Observers use the activity as lifecycle owner, so they stay registered after this
            // view is destroyed and fire again for each new view instance on the same activity.
            giftCardDetailViewModel.onValidateSenderEmail.observe(it, onValidateSenderEmailObserver)
            giftCardDetailViewModel.onValidateRecipientName.observe(
                it,
                onValidateRecipientNameObserver
            )
            giftCardDetailViewModel.onValidatePersonalMessage.observe(
                it,
                onValidatePersonalMessageObserver
            )
            giftCardDetailViewModel.onValidateRecipientEmail.observe(
                it,
                onValidateRecipientEmailObserver
            )
            giftCardDetailViewModel.onValidateDeliveryDate.observe(
                it,
                onValidateDeliveryDateObserver
            )
            giftCardDetailViewModel.validateButton.observe(it, renderValidateButton)
        }
    }

    private val onValidateSenderEmailObserver =
        Observer<Boolean> { isEmailValid ->
            if (isEmailValid) {
                binding.tilSenderEmail.isErrorEnabled = false
                binding.tilSenderEmail.error = null

                // A valid sender email moves validation on to the recipient name, giving a
                // field-by-field chain in form order.
                checkNextField(binding.etRecipientName, binding.tilRecipientName)
            } else {
                binding.tilSenderEmail.isErrorEnabled = true
                binding.tilSenderEmail.error = getString(R.string.error_invalid_email)
                binding.etSenderEmail.requestFocus()
                // Any failing field disables the validate button until the ViewModel posts a new
                // validateButton value.
                binding.btnValidate.isEnabled = false
            }
        }
    private val onValidateRecipientNameObserver =
        Observer<Boolean> { isNameValid ->
            if (isNameValid) {
                binding.tilRecipientName.isErrorEnabled = false
                binding.tilRecipientName.error = null
                // The recipient email field is only part of the chain when a recipient is
                // required; otherwise the chain skips straight to the personal message.
                if (recipientRequired)
                    checkNextField(binding.etRecipientEmail, binding.tilRecipientEmail)
                else
                    checkNextField(binding.etPersonalMessage, binding.tilPersonalMessage)

            } else {
                binding.tilRecipientName.isErrorEnabled = true
                binding.tilRecipientName.error = getString(R.string.error_recipient_name)
                binding.etRecipientName.requestFocus()
                binding.btnValidate.isEnabled = false
            }
        }
    private val onValidatePersonalMessageObserver =
        Observer<Boolean> { isNameValid ->
            if (isNameValid) {
                binding.tilPersonalMessage.isErrorEnabled = false
                binding.tilPersonalMessage.error = null

            } else {
                binding.tilPersonalMessage.isErrorEnabled = true

                // When a recipient is required the layout focuses the text input layout rather
                // than the edit text itself.
                if (recipientRequired) binding.tilPersonalMessage.requestFocus()
                else binding.etPersonalMessage.requestFocus()

                binding.tilPersonalMessage.error = getString(R.string.error_personal_message)
                binding.btnValidate.isEnabled = false
            }
        }

    private val onValidateRecipientEmailObserver =
        Observer<Int> { integer ->
            integer?.let {
                // The Int is a status code: 0 means the recipient email passed, and only then does
                // the chain go on to the personal message; other values only set the error shown.
                displayRecipientEmailError(integer)

                if (integer == 0)
                    checkNextField(binding.etPersonalMessage, binding.tilPersonalMessage)
            }
        }

    private val onValidateDeliveryDateObserver =
        Observer<Int> { integer ->
            integer?.let { displayDeliveryDateError(integer) }
        }

    private val renderValidateButton =
        Observer<Boolean> { isValid ->
            binding.btnValidate.isEnabled = isValid
        }

}

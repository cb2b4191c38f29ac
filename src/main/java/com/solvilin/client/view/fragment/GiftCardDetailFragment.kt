/*
 * Shows the detail form for a chosen gift card and passes the entered value, sender, recipient,
 * delivery date and message on to GiftCardDesignSelectFragment. onCreateView reads the currency
 * symbol and the JSON card arguments, then sets up the activity-scoped view model before
 * initComponents and the listeners. Field edits and date picks write into giftProperties, and
 * setButtonState sends that map to the view model, whose LiveData outputs come back to the
 * observer properties that restyle error lines and the continue button. Three collapsible blocks
 * toggle through their BlockListener methods, and the save click builds GiftParams from the field
 * texts.
 */
package com.solvilin.client.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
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
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.isValidEmail
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.defaultPrefs
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.view.widgets.openCalenderBottomSheet
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.GiftCardDetailViewModel
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements CalenderItemSelectListener so it can pass itself to openCalenderBottomSheet. Only
 * singleDateSelection does work; the range and API callbacks are left empty.
 */
class GiftCardDetailFragment : Fragment(), CalenderItemSelectListener {

    /**
     * Scoped to the host activity in setUpViewModel, so it is shared with other users of that
     * activity and outlives this fragment's view. It is lateinit, so any call to setButtonState
     * before setUpViewModel has run throws.
     */
    private lateinit var giftCardDetailViewModel: GiftCardDetailViewModel
    private lateinit var binding: FragmentGiftCardDetailBinding
    /**
     * Parsed in initComponents from the JSON kept under the 'siteDetailsResponse' preference. Its
     * dateFormat text decides which pattern goes into dateFormatterSite.
     */
    private var siteDetailsInfo: SiteDetailsInfo? = null
    /**
     * Parsed from the 'giftCardInfo' argument. Its recipientRequired flag is copied into
     * recipientRequired, and the object is serialized again unchanged when the form is saved.
     */
    private var giftCardTypeInfo: GiftCardTypeInfo? = null
    /**
     * Built only in the save click from the current field texts, then serialized under
     * 'giftParams' for the next fragment.
     */
    private var giftParams: GiftParams? = null
    /**
     * Keyed by GiftCardConstants values, this map is the form state sent to the view model to
     * decide the continue button. After initComponents it holds amount, value and the two sender
     * keys, plus four recipient keys when recipientRequired. singleDateSelection writes the
     * delivery date key in either mode.
     */
    private var giftProperties = hashMapOf<String, String>()
    /**
     * Drives the hints and '*' marks, whether blank recipient fields raise errors, and how the
     * recipient, date and message blocks collapse.
     */
    private var recipientRequired: Boolean = false
    /**
     * Copied from selectGiftCards.type and compared with the SelectedGiftCardType Fixed and
     * Variable values to decide prefill, dimming and editability.
     */
    private var giftCardType: String = ""
    /**
     * Read from the 'currencySymbol' preference, empty when the key is unset. It is stripped from
     * field text before that text is parsed as a number.
     */
    private var currencySymbol: String = ""
    /**
     * Only compared with the site's dateFormat text, never used as a pattern. In SimpleDateFormat,
     * upper-case D and Y mean day-in-year and week-year, which is why the lower-case patterns
     * below exist.
     */
    private val dateFormatSite: String = "DD/MM/YYYY"
    private val dateFormat1: String = "dd/MM/yyyy"
    private val dateFormat2: String = "MM/dd/yyyy"
    /**
     * Starting seeds for giftProperties. For a Fixed card initComponents replaces them with the
     * card's numbers as strings, and for a Variable card with empty strings. For any other type
     * they stay '0.0'.
     */
    private var amount: String = "0.0"
    private var value: String = "0.0"
    /**
     * Always empty when initComponents copies them into giftProperties. Save reads the live field
     * texts directly instead of these fields.
     */
    private var senderName: String = ""
    private var senderEmail: String = ""
    private var recipientName: String = ""
    private var recipientEmail: String = ""
    private var deliveryDate: String = ""
    private var personalMessage: String = ""
    /**
     * Card chosen earlier, parsed from the 'selectGiftCards' argument. Save does nothing while it
     * is null, and its type selects Fixed or Variable handling.
     */
    private var selectGiftCards: GiftCards? = null
    /**
     * SimpleDateFormat pattern used to render picked dates, to check typed dates and to compare a
     * date with today. It stays empty if siteDetailsInfo is null.
     */
    private var dateFormatterSite: String = ""
    /**
     * The site's raw format text, shown inside the delivery-date error message.
     */
    private var actualDateFormatSite: String? = ""
    /**
     * Both flags are handed to openCalenderBottomSheet each time the date field is tapped.
     */
    private val selectSingleDate = true
    private val selectFutureDate = true

    companion object {
        const val TAG = "GiftCardDetailFragment"
        private const val TITLE = "title"
        /**
         * Puts only the title into the arguments, as a Serializable String under 'title'.
         * onCreateView reads other keys, 'giftCardInfo' and 'selectGiftCards', from the same
         * arguments bundle.
         */
        fun newInstance(title: String): GiftCardDetailFragment {
            val fragment = GiftCardDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle

            return fragment
        }
        /**
         * Lives in the companion, so one value is shared by every instance of this fragment.
         */
        var viewByTag: String = ""

        /**
         * Same body as onSenderEmailFocusChange, onRecipientNameFocusChange and
         * onRecipientEmailFocusChange. A change to one needs the same change in the others or the
         * behaviours drift apart.
         */
        private fun onSenderNameFocusChange(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            // Acts only when the sender name field gains focus. The work is on the value field, so
            // moving from the value field into this field normalizes what was typed there.
            if (hasFocus) {
                if (fragment.binding.valueTextInputEditText.text.toString().isNotEmpty()) {
                    // A lone '$' counts as no value. Both the value and amount fields and their
                    // map entries are cleared, then the button state is recomputed.
                    if (fragment.binding.valueTextInputEditText.text.toString().trim() == "$") {
                        fragment.binding.valueTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Value.value] = ""
                        fragment.binding.amountTextInputEditText.setText("")
                        fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                        fragment.setButtonState()
                    } else {

                        // For a Variable card the amount follows the value. Example: value text
                        // '$25' with symbol '$' becomes '25', then 25.0, then '25.00'. That string
                        // is stored under Amount and shown through getPriceText.
                        if (fragment.selectGiftCards?.type == SelectedGiftCardType.Variable.value) {
                            val givenString = String.format(
                                Locale.US, "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }
                        // The value is reformatted in every non-empty, non-'$' case.
                        // setButtonState runs after each map update, so a Variable card sends the
                        // map twice.
                        val givenString = String.format(
                            Locale.US, "%.2f",
                            fragment.binding.valueTextInputEditText.text.toString()
                                .replace(fragment.currencySymbol, "").toDouble()
                        )
                        fragment.binding.valueTextInputEditText.setText(getPriceText(givenString.toDouble()))
                        fragment.giftProperties[GiftCardConstants.Value.value] = givenString
                        fragment.setButtonState()
                    }
                } else {
                    // An empty value field also clears the amount, so the map never keeps an
                    // amount without a value from this path.
                    fragment.binding.valueTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Value.value] = ""
                    fragment.binding.amountTextInputEditText.setText("")
                    fragment.giftProperties[GiftCardConstants.Amount.value] = ""
                    fragment.setButtonState()
                }
            }
        }

        private fun onSenderEmailFocusChange(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            // Same steps as the sender name handler, triggered when the sender email field gains
            // focus.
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
                                Locale.US, "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }
                        val givenString = String.format(
                            Locale.US, "%.2f",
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

        private fun onRecipientNameFocusChange(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            // Same steps, triggered when the recipient name field gains focus.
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
                                Locale.US, "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }

                        val givenString = String.format(
                            Locale.US, "%.2f",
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

        private fun onRecipientEmailFocusChange(
            fragment: GiftCardDetailFragment,
            view: View,
            hasFocus: Boolean,
        ) {
            // Same steps, triggered when the recipient email field gains focus.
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
                                Locale.US, "%.2f",
                                fragment.binding.valueTextInputEditText.text.toString()
                                    .replace(fragment.currencySymbol, "").toDouble()
                            )
                            fragment.binding.amountTextInputEditText.setText(getPriceText(givenString.toDouble()))
                            fragment.giftProperties[GiftCardConstants.Amount.value] = givenString
                            fragment.setButtonState()
                        }

                        val givenString = String.format(
                            Locale.US, "%.2f",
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
        // Inflated with attachToParent false; the fragment framework adds the returned root to the
        // container.
        binding = FragmentGiftCardDetailBinding.inflate(layoutInflater, container, false)
        // onCreateView runs while the fragment is attached, so the activity is present for this
        // cast. It is then passed to initComponents and to the click setup.
        val context: Activity = activity as Activity

        //Get Currency Symbol
        PreferenceHelper.defaultPrefs(OFSApplication.context).apply {
            // getString with a null default plus orEmpty yields an empty symbol when the
            // preference key is absent.
            currencySymbol = getString("currencySymbol", null).orEmpty()
        }

        //Get Info
        arguments?.let { it ->
            val json = it.getString("giftCardInfo")
            val type = object : TypeToken<GiftCardTypeInfo>() {}.type
            this.giftCardTypeInfo = Gson().fromJson(json, type) as GiftCardTypeInfo

            val cardJson = it.getString("selectGiftCards")
            val giftCardsType = object : TypeToken<GiftCards>() {}.type
            this.selectGiftCards = Gson().fromJson(cardJson, giftCardsType) as GiftCards
        }
        // The order is required. The view model must exist before any listener can call
        // setButtonState, and initComponents needs giftCardTypeInfo and selectGiftCards parsed
        // above.
        setUpViewModel()
        initComponents(context)
        setUpClickEvents(context)
        return binding.root
    }

    private fun setUpViewModel() {
        // ViewModelProvider with the activity as owner returns the same GiftCardDetailViewModel
        // while that activity lives. LiveData delivers its latest value to each newly registered
        // observer, so a new view can show the previous validation result at once.
        activity?.let {
            giftCardDetailViewModel = ViewModelProvider(
                it,
                MyViewModelFactory(it.application)
            )[GiftCardDetailViewModel::class.java]
            // Observers use the view lifecycle as owner, so they are removed when this view is
            // destroyed and registered again for each new view instance.
            giftCardDetailViewModel.onValidateSenderEmail.observe(viewLifecycleOwner, onValidateSenderEmailObserver)
            giftCardDetailViewModel.onValidateRecipientName.observe(
                viewLifecycleOwner,
                onValidateRecipientNameObserver
            )
            giftCardDetailViewModel.onValidatePersonalMessage.observe(
                viewLifecycleOwner,
                onValidatePersonalMessageObserver
            )
            giftCardDetailViewModel.onValidateRecipientEmail.observe(
                viewLifecycleOwner,
                onValidateRecipientEmailObserver
            )
            giftCardDetailViewModel.onValidateDeliveryDate.observe(
                viewLifecycleOwner,
                onValidateDeliveryDateObserver
            )
            giftCardDetailViewModel.validateButton.observe(viewLifecycleOwner, renderValidateButton)
        }
    }
    // Emits true when the sender email is invalid and the error has to be shown
    private val onValidateSenderEmailObserver = Observer<Boolean> { isInvalid ->
        activity?.apply {
            // True shows the secondaryColor underline and the invalid-email text. False resets the
            // line to grey16 and hides the text.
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

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Like the other observer properties, this one is created when the fragment is constructed, so
     * it already exists when setUpViewModel registers it. The required-name error appears only if
     * the view model emits true and recipientRequired is set. Every other case restores the grey16
     * line.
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
     * Same shape as the recipient name observer, using the personal message line and the
     * labelEnterPersonalMessage text.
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

    /**
     * Takes an Int state. On 0 the required-email error shows only when recipientRequired; on 1
     * the invalid-email error always shows. Null or any other number clears the error.
     */
    private val onValidateRecipientEmailObserver = Observer<Int?> { isEnableNext ->
        val context: Context = activity ?: return@Observer
        when (isEnableNext) {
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

    /**
     * Takes an Int state. On 0 the format error shows only for a required recipient. On 1 it
     * always shows, and in required mode the stored date is blanked and the button rechecked. On 2
     * the field text is copied into the map in required mode and the error is hidden. Null or
     * other values only hide it.
     */
    private val onValidateDeliveryDateObserver = Observer<Int?> { isEnableNext ->
        val context: Context = activity ?: return@Observer
        when (isEnableNext) {
            0 -> {
                if (recipientRequired) {
                    binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                        context.getColorCompat(R.color.secondaryColor)
                    )
                    binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility =
                        View.VISIBLE
                    // The message ends with the site's own format text. Example: with site format
                    // 'DD/MM/YYYY' it ends in ' DD/MM/YYYY format'.
                    binding.scheduleEmailDeliveryDateExpendErrorTextview.text =
                        resources.getString(R.string.invalidDeliveryDate) + " " + actualDateFormatSite + " format"
                } else {
                    binding.scheduleEmailDeliveryDateExpandLine.setBackgroundColor(
                        context.getColorCompat(R.color.grey16)
                    )
                    binding.scheduleEmailDeliveryDateExpendErrorTextview.visibility = View.GONE
                }
            }
            // A rejected date removes any earlier date from the map, so the button check no longer
            // sees a stale value.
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
     * Receives the view model's answer to setButtonState and restyles btContinueButton through the
     * setContainedButton and setDisabledButton extensions.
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
     * Called by the calendar sheet opened from the delivery date field. The picked text arrives in
     * DateFormat.DateFormat2 and is converted to dateFormatterSite before it is shown and stored,
     * so picked dates are held in the site's pattern.
     */
    override fun singleDateSelection(selectedDate: String) {
        val dateStr =
            selectedDate.convertDate(DateFormat.DateFormat2.value, dateFormatterSite)
        binding.scheduleEmailDeliveryDateExpendEditText.setText(dateStr)
        giftProperties[GiftCardConstants.DeliveryDate.value] = dateStr

        setButtonState()
    }

    /**
     * Left empty; this fragment opens the sheet with selectSingleDate set.
     */
    override fun dateRange(selectedDateRange: String) {}

    /**
     * Sends the whole map on every call. The result is not returned here; it arrives later through
     * the validateButton LiveData and renderValidateButton.
     */
    private fun setButtonState() {
        giftCardDetailViewModel.validateButton(giftProperties)
    }

    /**
     * Interface member with no work in this fragment.
     */
    override fun viewModelApiCall(startDate: String, endDate: String) {
    }

    // initializing the UI components
    private fun initComponents(activity: Activity) {
        // The site details are stored as JSON text in the default preferences.
        val preference = defaultPrefs(activity)
        val siteDetailsResponse: String? = preference["siteDetailsResponse", null]
        val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
        siteDetailsInfo =
            Gson().fromJson<SiteDetailsInfo>(siteDetailsResponse, siteType) as SiteDetailsInfo
        siteDetailsInfo?.let {
            actualDateFormatSite = it.dateFormat
            // Maps the site's upper-case text to a SimpleDateFormat pattern. 'DD/MM/YYYY' gives
            // 'dd/MM/yyyy', and any other text, for example 'MM/DD/YYYY', gives 'MM/dd/yyyy'.
            dateFormatterSite = if (it.dateFormat == dateFormatSite) dateFormat1 else dateFormat2
        }
        giftCardTypeInfo?.let {
            recipientRequired = it.recipientRequired
        }
        // "" + it.amount turns the card's numbers into their string form for the map. A Variable
        // card starts with an empty amount and value until the user types one.
        selectGiftCards?.let {
            giftCardType = it.type
            if (giftCardType == SelectedGiftCardType.Fixed.value) {
                amount = "" + it.amount
                value = "" + it.value
            } else if (giftCardType == SelectedGiftCardType.Variable.value) {
                amount = ""
                value = ""
            }
        }

        // The continue button starts in the disabled style. Only a validateButton emission can
        // switch it to the contained style.
        activity.setDisabledButton(binding.btContinueButton)
        binding.expendBoxLayout.apply {
            setRectangleOutlinedDrawable(
                3, activity.getColorCompat(R.color.borderColor),
                activity.getColorCompat(R.color.bgColor1), 12f
            )
        }
        // Seeds the map with the starting values. Here the recipient keys are added only when
        // recipientRequired, so for other cards the view model does not receive them from this
        // step.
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
        // Required mode clears the 'optional' labels and adds '*' to each recipient hint. The else
        // branch shows the labels and the plain hints.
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

        // The amount field is always dimmed. The value field is dimmed and prefilled only for
        // Fixed cards, while a Variable card's value field is made focusable in touch mode so the
        // user can type into it.
        binding.amountTextInputLayout.alpha = .7f
        if (giftCardType == SelectedGiftCardType.Fixed.value) {
            binding.valueTextInputLayout.alpha = .7f
            selectGiftCards?.let {
                binding.valueTextInputEditText.setText(it.value.getPriceText())
                binding.amountTextInputEditText.setText(it.amount.getPriceText())
            }
        }
        if (giftCardType == SelectedGiftCardType.Variable.value) {
            binding.valueTextInputEditText.isFocusableInTouchMode = true
        }
    }

    /** A click listener that runs action; the form's clicks go through it. */
    private fun classOnClickListener(action: () -> Unit) = View.OnClickListener { action() }

    private fun setUpClickEvents(context: Activity) {

        // Pops only when the back stack has entries, so with an empty stack the tap does nothing.
        binding.backButton.setOnClickListener(classOnClickListener {
            activity?.supportFragmentManager?.let { fragmentManager ->
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                }
            }
        })
        // An empty listener still makes the view clickable, so taps on it are consumed without any
        // action.
        binding.mBtnFitatStop.setOnClickListener(classOnClickListener {})
        // Done on the keyboard normalizes the value. The four focus listeners below run the same
        // normalization when the user moves into a sender or recipient field.
        binding.valueTextInputEditText.setOnEditorActionListener(::handleValueEditorAction)
        binding.senderNameTextInputEditText.setOnFocusChangeListener { view, hasFocus -> onSenderNameFocusChange(this, view, hasFocus) }
        binding.senderEmailTextInputEditText.setOnFocusChangeListener { view, hasFocus -> onSenderEmailFocusChange(this, view, hasFocus) }
        binding.addRecipientInfoExpendRecipientNameEditText.setOnFocusChangeListener { view, hasFocus -> onRecipientNameFocusChange(this, view, hasFocus) }
        binding.addRecipientInfoExpendRecipientEmailEditText.setOnFocusChangeListener { view, hasFocus -> onRecipientEmailFocusChange(this, view, hasFocus) }
        // When a recipient is required, the summary row stays visible and the expanded view is
        // hidden; otherwise the two rows swap. addRecipientBlockListener then toggles the inner
        // input layout.
        binding.addRecipientInfoContract.setOnClickListener(classOnClickListener {
            if (recipientRequired) {
                binding.addRecipientInfoContract.visibility = View.VISIBLE
                binding.addRecipientInfoExpend.visibility = View.GONE
            } else {
                binding.addRecipientInfoContract.visibility = View.GONE
                binding.addRecipientInfoExpend.visibility = View.VISIBLE
            }
            addRecipientBlockListener(context)
        })

        // The collapsed row and the expanded container both call the same toggle, so a tap on
        // either opens or closes the block.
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

        // Tapping the date field opens the calendar sheet with this fragment as listener. The
        // chosen date comes back through singleDateSelection.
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

        // Save proceeds only when a card was parsed. Without a required recipient, an optional
        // email or date that was filled in is checked first, and a toast stops the save on a bad
        // one. Empty fields pass.
        binding.mBtnSave.setOnClickListener(classOnClickListener {
            if (selectGiftCards != null) {
                if (!recipientRequired) {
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
                    // The date check uses the view model's isValidFormat with dateFormatterSite,
                    // so a typed date has to follow the site's pattern.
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

                    // Commas and the currency symbol are removed, then the number is rounded to
                    // two places. Example: '$1,250.5' gives '1250.5', then '1250.50', then 1250.5.
                    // Text that still does not parse ends the click silently, with no toast.
                    val value = binding.valueTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDoubleOrNull() ?: return@classOnClickListener
                    val finalValue = String.format(Locale.US, "%.2f", value)

                    val amount = binding.amountTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDoubleOrNull() ?: return@classOnClickListener
                    val finalAmout = String.format(Locale.US, "%.2f", amount)

                    // Arguments are positional: card id, type, an empty string, value, amount,
                    // then the six form texts as typed, without trimming.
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
                    // The next fragment gets the card, the params and the card type info as JSON.
                    // The keys match the ones this fragment reads, plus 'giftParams'.
                    val designSelectFragment = GiftCardDesignSelectFragment()
                    val args = Bundle()
                    val selectGiftCardsJson = Gson().toJson(selectGiftCards)
                    args.putString("selectGiftCards", selectGiftCardsJson)
                    val giftParamsJson = Gson().toJson(giftParams)
                    args.putString("giftParams", giftParamsJson)
                    val giftCardInfoJson = Gson().toJson(giftCardTypeInfo)
                    args.putString("giftCardInfo", giftCardInfoJson)
                    designSelectFragment.arguments = args
                    // add keeps this fragment in the container under the new one.
                    // addToBackStack(null) lets back remove the design screen and return to this
                    // form.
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
                    // the same early return on text that does not parse.
                    val value = binding.valueTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDoubleOrNull() ?: return@classOnClickListener
                    // Same rounding as the other branch. Example: 19.999 becomes '20.00', then
                    // 20.0.
                    val finalValue = String.format(Locale.US, "%.2f", value)

                    val amount = binding.amountTextInputEditText.text.toString().replace(",", "").replace(currencySymbol, "").toDoubleOrNull() ?: return@classOnClickListener
                    val finalAmout = String.format(Locale.US, "%.2f", amount)
                    // Same GiftParams as the other branch, built without that branch's email and
                    // date toast checks.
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


    /**
     * Handles only IME_ACTION_DONE and returns true to consume it. Any other action returns false,
     * so the default editor handling runs.
     */
    private fun handleValueEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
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

                    // The value is rewritten for every card type. The stored string keeps two
                    // decimals, while the field shows the getPriceText rendering of it.
                    val value = String.format(Locale.US, "%.2f", binding.valueTextInputEditText.text.toString()
                            .replace(currencySymbol, "").toDouble())
                    binding.valueTextInputEditText.setText(value.toDouble().getPriceText())
                    giftProperties[GiftCardConstants.Value.value] = value
                    setButtonState()
                }
            } else {
                // Empty text clears both fields and both map keys before the button is rechecked.
                binding.valueTextInputEditText.setText("")
                giftProperties[GiftCardConstants.Value.value] = ""
                binding.amountTextInputEditText.setText("")
                giftProperties[GiftCardConstants.Amount.value] = ""
                setButtonState()
            }
            return true
        }
        return false
    }

    /**
     * Same normalization as handleValueEditorAction, but run when the value field gains focus
     * rather than on Done. Losing focus does nothing.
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
     * Same steps as onValueFocusChanged, so a change in one has to be repeated in the other.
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

    /**
     * Toggle for the personal message block. The order of the when branches matters: a collapsed
     * block always opens, and only an open block reaches the required or optional branch.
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
                    // Posting waits for the layout pass after the visibility change, so fullScroll
                    // sees the height of the opened block.
                    binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
                })

                // The counter is set to '0' plus the limit label only when the message is empty.
                // Existing text keeps whatever count is already shown.
                if (binding.personalMessageExpandEditText.text.toString().isEmpty()) {
                    binding.personalMessageCount.text = "0" + context.resources.getString(R.string.labelCharLimit)
                }
            }
            // In required mode an empty message is sent to the view model, whose result shows the
            // error through onValidatePersonalMessageObserver, and the block stays open. It closes
            // only when there is text, which becomes the red summary.
            recipientRequired -> {
                if (binding.personalMessageExpandEditText.text.toString().isEmpty()) {
                    giftCardDetailViewModel.validatePersonalMessageValidOrNot(binding.personalMessageExpandEditText.text.toString())
                }
                if (binding.personalMessageExpandEditText.text.isNotEmpty()) {
                    binding.personalMessageArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.personalMessageExpandLayout.visibility = View.GONE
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
                // Optional mode always closes the block. The summary shows the message in red, or
                // falls back to the grey 'optional' label.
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

    private fun scheduleEmailDeliveryDateBlockListener(context: Activity) {
        // simpleDateFormat reads the field in the site pattern, and simpleDateFormatTwo reads
        // currentDate() in DateFormat2. Both yield Dates that can be compared.
        val simpleDateFormat = SimpleDateFormat(dateFormatterSite, Locale.US)
        val simpleDateFormatTwo = SimpleDateFormat(DateFormat.DateFormat2.value, Locale.US)

        // A collapsed block always opens first. Only an open block reaches the required or
        // optional logic below.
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
            // An empty required date goes to validateDateFormat. Its result arrives in
            // onValidateDeliveryDateObserver, and the block stays open.
            if (binding.scheduleEmailDeliveryDateExpendEditText.text.toString().isEmpty()) {
                giftCardDetailViewModel.validateDateFormat(dateFormatterSite, binding.scheduleEmailDeliveryDateExpendEditText.text.toString())
            }
            if (binding.scheduleEmailDeliveryDateExpendEditText.text.toString().isNotEmpty()) {
                // Collapse only when the entered date is not earlier than today
                if (runCatching {
                        // runCatching turns any exception while parsing or comparing into false,
                        // so text that does not match the pattern keeps the block open. The >= on
                        // Dates uses compareTo.
                        simpleDateFormat.parse(binding.scheduleEmailDeliveryDateExpendEditText.text.toString()) >= simpleDateFormatTwo.parse(
                            currentDate()
                        )
                    }.getOrDefault(false)
                ) {
                    binding.scheduleEmailDeliveryDateArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.scheduleEmailDeliveryDateExpendLayout.visibility = View.GONE
                    // The summary reads the 'send it on' label, a space, then the field text, in
                    // red.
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
            // In optional mode, text in the field closes the block with the red 'send it on'
            // summary. An empty field closes it with the grey colour and leaves the current
            // summary text unchanged.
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

    @SuppressLint("SetTextI18n")
    private fun addRecipientBlockListener(context: Activity) {
        if (binding.addRecipientInfoExpendLayout.visibility == View.GONE) {
            binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowup)
            binding.addRecipientInfoExpendLayout.visibility = View.VISIBLE
            binding.addRecipientOptionalText.setTextColor(ContextCompat.getColor(context, R.color.grey56))
            binding.nestedScrollView.post {
                binding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
            }
        } else {
            // -----------------------for the required part--------------
            if (recipientRequired) {
                // Only empty fields are sent for validation. Their results show the required
                // errors through the recipient name and email observers.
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

                // Required mode closes the block only when both fields have text and the email
                // matches Patterns.EMAIL_ADDRESS; otherwise it stays open. Example: with name text
                // A and email text B, the summary becomes 'A, B' in red.
                if (binding.addRecipientInfoExpendRecipientNameEditText.text.toString().isNotEmpty()) {
                    if (binding.addRecipientInfoExpendRecipientEmailEditText.text.toString().isNotEmpty()) {
                        if (Patterns.EMAIL_ADDRESS.matcher(binding.addRecipientInfoExpendRecipientEmailEditText.text.toString()).matches()) {
                            binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                            binding.addRecipientInfoExpendLayout.visibility = View.GONE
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
                    // Name empty and email filled gives the email as a red summary. In optional
                    // mode every case closes the block; the four cases differ only in summary text
                    // and colour, and no email format check is made.
                    binding.addRecipientArrow.setImageResource(R.drawable.ic_img_arrowdown)
                    binding.addRecipientInfoExpendLayout.visibility = View.GONE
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
                    // Both fields are empty, so the summary returns to the grey 'optional' label.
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

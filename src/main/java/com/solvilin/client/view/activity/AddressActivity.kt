/*
 * Collects a postal address in a form with country and state pickers, then returns the joined
 * address and its parts to the calling activity as a result. onCreate reads the address type and
 * any existing address from the intent, connects the CountryStateViewModel observers, and runs
 * setupCall and then setupUI. setupCall either fetches the country list or reuses the copy cached
 * in shared preferences, and setupUI styles the fields and attaches the click handlers. Country
 * and state lists flow from the view model's LiveData into preferences and into stateList, which
 * the picker dialogs read. Picking a country clears the state field and requests that country's
 * states; the continue button packs the field texts into a result intent and finishes.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.CountryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.StateInfo
import com.solvilin.client.databinding.ActivityAddressBinding
import com.solvilin.client.extensions.setBlockLoginButton
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getCircularStdBold
import com.solvilin.client.extensions.setBlockProperties
import com.solvilin.client.extensions.setProperties
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.CountryStateViewModel

/**
 * Expects the int extra "addressType" and an optional "userAddress" string. When no existing
 * address is passed, the country field is preselected from the cached site details if a matching
 * country exists.
 */
class AddressActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddressBinding
    private lateinit var viewModel: CountryStateViewModel

    /**
     * Read from the intent and defaults to 0. The value 1000 shows the primary address title, and
     * any other value shows the emergency title; the value is echoed back unchanged in the result
     * intent.
     */
    private var addressType = 0
    /**
     * Null until setupUI sets an empty list. Each tap on the country field replaces it with a
     * fresh copy parsed from preferences.
     */
    private var countryList: ArrayList<CountryInfo>? = null
    /**
     * Created empty in setupUI, refilled in place by renderStateList and emptied on NoData errors.
     * The state picker reads it, so an empty list means either that no states have loaded yet or
     * that the country has none.
     */
    private var stateList: ArrayList<StateInfo>? = null
    /**
     * These three fields are assigned only when continue is pressed, and they hold the text shown
     * in the country, state and city fields.
     */
    private var countryShortName = ""
    private var stateShortName = ""
    private var city = ""
    /**
     * Set only when a default country is preselected. The picker dialog requests states with its
     * own local ID and does not update this field.
     */
    private var countryID = ""
    /**
     * Stays empty when the extra is absent; an empty value is what triggers the default-country
     * preselection.
     */
    private var userAddress = ""

    /**
     * Observer for the fetched country list. It caches the whole list as JSON under "countryList",
     * so later taps on the country field and later launches can reuse it without a network call.
     */
    private val renderCountryList =
        Observer<ArrayList<CountryInfo>> { countryInfoResponse ->
            countryInfoResponse?.let {
                //Store country data in prefs
                val countryListJson = Gson().toJson(countryInfoResponse)
                val prefs = PreferenceHelper.defaultPrefs(this)
                PreferenceHelper.set(prefs, "countryList", countryListJson)
                // Preselect a default only when the caller passed no existing address, so a
                // supplied address is never overwritten with the site's country.
                if (userAddress.isEmpty()) {
                    //Load default country
                    val siteDetailsJson =
                        prefs.getString("siteDetailsResponse", null)
                    // This assumes "siteDetailsResponse" was already stored. If it is missing,
                    // siteDetails is null and no default country is set.
                    val siteDetails: SiteDetailsInfo? = Gson().fromJson(
                        siteDetailsJson,
                        object : TypeToken<SiteDetailsInfo>() {}.type
                    )
                    // Matches the country by exact, case-sensitive name against the site's
                    // country. If nothing matches, no default country is set.
                    val list = countryInfoResponse.filter {
                        // With null site details this compares each name to null. The siteDetails
                        // check below keeps that case from preselecting anything. Example: if
                        // siteCountry is "France" and the list holds "Spain" and "France", the
                        // first match is "France", whose ID is stored and used to request states.
                        it.countryName == siteDetails?.siteCountry
                    }
                    if (siteDetails != null && list.isNotEmpty()) {
                        binding.countryEditText.setText(list[0].countryName)
                        countryID = list[0].countryID
                        // The states arrive later through stateListLiveData and land in
                        // renderStateList.
                        viewModel.getStateList(countryID)
                    }
                }
            }

        }

    private val renderStateList =
        Observer<ArrayList<StateInfo>> { stateInfoResponse ->
            stateInfoResponse?.let {
                // Replaces the contents of the existing list rather than the reference. An empty
                // response leaves the list empty, so a later tap on the state field shows the
                // noState toast.
                stateList?.let {
                    it.clear()
                    it.addAll(stateInfoResponse)
                }
            }

        }
    /**
     * Shows the progress bar and makes the whole window ignore touches while a request runs.
     * FLAG_NOT_TOUCHABLE stays set until a false value arrives.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("BillingHistoryActivity", "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        binding.progressBar.visibility = visibility
        val isViewLoading = it
        if (isViewLoading) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into the enum's declaration order, so it must lie between
        // 0 and the number of constants minus one, or the array access throws.
        val networkErrorType = NetworkErrorType.values()[it.errorType]
        when (networkErrorType) {
            // Both no-internet variants show the same toast here; the message/layout distinction
            // has no effect on this screen.
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // A no-data answer empties the cached states, so the state picker shows the noState
            // toast instead of offering states fetched for an earlier country.
            NetworkErrorType.NoDataMessage -> {
                stateList?.clear()
            }
            NetworkErrorType.NoDataLayout -> {
                stateList?.clear()
            }
            // A server error is handed to MethodHelper.logoutDialog instead of being shown as a
            // toast.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.LogicError -> {
                // Logic errors and missing responses show the message text carried in the error
                // object.
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    /**
     * The order matters: the binding must exist before any view access, the extras must be read
     * before setupCall checks userAddress, and the view model must be created before setupCall
     * uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // A missing extra yields 0, which selects the emergency address title.
        addressType = intent.getIntExtra("addressType", 0)
        val address = intent.getStringExtra("userAddress")
        address?.let {
            userAddress = it
        }

        // The LiveData observers are registered here but are only called once the activity is
        // started, which is after setupUI has created the lists they write to.
        setupViewModel()
        setupCall()
        setupUI()
    }

    private fun setupViewModel() {
        val viewModelFactory = MyViewModelFactory(this.application)
        viewModel =
            ViewModelProvider(this, viewModelFactory)[CountryStateViewModel::class.java]

        viewModel.countryListLiveData.observe(this, renderCountryList)
        viewModel.stateListLiveData.observe(this, renderStateList)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        // These lists are created here, after setupCall, so the picker handlers and observers
        // always find non-null lists once the screen is interactive.
        countryList = ArrayList()
        stateList = ArrayList()

        // The country and state fields are made non-focusable, so a tap opens the picker dialog
        // through their click listeners instead of bringing up the keyboard.
        binding.countryEditText.isFocusable = false
        binding.stateEditText.isFocusable = false

        // The appType integer resource selects between the Block styling and the default styling
        // by comparing it with the ordinal of AppType.Block.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            //Set properties for Block design
            binding.toolbar.elevation = 0f
            binding.addressTitle.isAllCaps = true
            binding.btnContinue.isAllCaps = true
            setBlockProperties(
                binding.unitTextInputLayout,
                resources.getString(R.string.placeHolderUnit),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.streetNumberTextInputLayout,
                resources.getString(R.string.placeHolderStreetNumber),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.streetAddressTextInputLayout,
                resources.getString(R.string.placeHolderStreetAddress),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.countryTextInputLayout,
                resources.getString(R.string.placeHolderCountry),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.stateTextInputLayout,
                resources.getString(R.string.placeHolderState),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.cityTextInputLayout,
                resources.getString(R.string.placeHolderCity),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.postalCodeTextInputLayout,
                resources.getString(R.string.placeHolderPostalCodeZip),
                getColorCompat(R.color.blockMidGrey1),
                getAvertaSemiBoldFont()
            )
            setBlockProperties(
                binding.unitEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            setBlockProperties(
                binding.streetNumberEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            setBlockProperties(
                binding.streetAddressEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            setBlockProperties(
                binding.countryEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            setBlockProperties(
                binding.stateEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            setBlockProperties(
                binding.cityEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            setBlockProperties(
                binding.postalCodeEditText,
                getColorCompat(R.color.grey2),
                getColorCompat(R.color.grey56),
                getCircularStdBold()
            )
            // In the Block design each field gets a Done action, so the keyboard closes instead of
            // moving to the next field.
            binding.unitEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.streetNumberEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.streetAddressEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.countryEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.stateEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.cityEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.postalCodeEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            // Places the continue button at the bottom of its RelativeLayout parent, centred, with
            // dp values converted to pixels for the margins.
            val param = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            param.addRule(RelativeLayout.CENTER_IN_PARENT)
            val topMargin = MethodHelper.dpToPx(this, 30)
            val bottomMargin = MethodHelper.dpToPx(this, 24)
            val startMargin = MethodHelper.dpToPx(this, 28)
            val endMargin = MethodHelper.dpToPx(this, 28)
            param.setMargins(0, topMargin.toInt(), 0, bottomMargin.toInt())
            binding.btnContinue.layoutParams = param
            // The start and end values computed above are applied as horizontal padding inside the
            // button, not as margins.
            binding.btnContinue.setPadding(startMargin.toInt(), 0, endMargin.toInt(), 0)
            setBlockLoginButton(true, this, binding.btnContinue)
            binding.unitLine.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dividerColor2
                )
            )
            binding.streetNumberLine.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dividerColor2
                )
            )
            binding.streetAddressLine.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dividerColor2
                )
            )
            binding.countryLine.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dividerColor2
                )
            )
            binding.stateLine.setBackgroundColor(ContextCompat.getColor(this, R.color.dividerColor2))
            binding.cityLine.setBackgroundColor(ContextCompat.getColor(this, R.color.dividerColor2))
            binding.postalCodeLine.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.dividerColor2
                )
            )

        } else {
            // Default design
            setProperties(
                binding.unitTextInputLayout,
                resources.getString(R.string.placeHolderUnit),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.streetNumberTextInputLayout,
                resources.getString(R.string.placeHolderStreetNumber),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.streetAddressTextInputLayout,
                resources.getString(R.string.placeHolderStreetAddress),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.countryTextInputLayout,
                resources.getString(R.string.placeHolderCountry),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.stateTextInputLayout,
                resources.getString(R.string.placeHolderState),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.cityTextInputLayout,
                resources.getString(R.string.placeHolderCity),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.postalCodeTextInputLayout,
                resources.getString(R.string.placeHolderPostalCodeZip),
                getColorCompat(R.color.grey64),
                getAvertaSemiBoldFont()
            )
            setProperties(
                binding.unitEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )
            setProperties(
                binding.streetNumberEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )
            setProperties(
                binding.streetAddressEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )
            setProperties(
                binding.countryEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )
            setProperties(
                binding.stateEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )
            setProperties(
                binding.cityEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )
            setProperties(
                binding.postalCodeEditText,
                getColorCompat(R.color.grey80),
                getColorCompat(R.color.grey56),
                getAvertaRegularFont()
            )

            this.setContainedButton(binding.btnContinue)
            binding.unitLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
            binding.streetNumberLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
            binding.streetAddressLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
            binding.countryLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
            binding.stateLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
            binding.cityLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
            binding.postalCodeLine.setBackgroundColor(ContextCompat.getColor(this, R.color.grey16))
        }

        // The list is re-read from preferences on every tap, so a country list that arrived after
        // setupUI ran becomes available. If nothing is cached, the previous list, which starts out
        // empty, is kept and no dialog opens.
        binding.countryEditText.setOnClickListener {
            val prefs = PreferenceHelper.defaultPrefs(this)
            val countryListJson =
                prefs.getString("countryList", null)
            if (countryListJson != null) {
                countryList =
                    Gson().fromJson(
                        countryListJson,
                        object : TypeToken<ArrayList<CountryInfo>>() {}.type
                    ) as ArrayList<CountryInfo>
            }
            countryList?.let {
                if (it.size > 0) {
                    setCountryListData(binding.countryEditText, it)
                }
            }

        }
        binding.stateEditText.setOnClickListener {
            // States belong to the chosen country, so the picker opens only after the country
            // field has text.
            if (binding.countryEditText.text.toString().isNotEmpty()) {
                //Fetch the list from view model
                stateList?.let {
                    if (it.size > 0) {
                        setStateListData(binding.stateEditText, it)
                    } else {
                        Toast.makeText(this, resources.getString(R.string.noState), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.pleaseSelectCountryFirst),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
        // Only the value 1000 selects the primary title; 0 and every other value select the
        // emergency title.
        if (addressType == 1000) {//For primary address
            binding.addressTitle.text = resources.getString(R.string.primaryAddressTitle)
        } else {//For emergency address
            binding.addressTitle.text = resources.getString(R.string.emergencyAddressTitle)
        }

        binding.btnContinue.setOnClickListener {
            val address = binding.countryEditText.text.toString()
            // Country is the only required field; the other fields may be left empty and are
            // skipped when the address string is built.
            if (address.isEmpty()) {
                Toast.makeText(this, resources.getString(R.string.pleaseSelectCountry), Toast.LENGTH_SHORT).show()
            } else {
                val unit = binding.unitEditText.text.toString()
                val streetNumber = binding.streetNumberEditText.text.toString()
                val streetAddress = binding.streetAddressEditText.text.toString()
                val cityName = binding.cityEditText.text.toString()
                val state = binding.stateEditText.text.toString()
                val country = binding.countryEditText.text.toString()

                val postal = binding.postalCodeEditText.text.toString()
                val addressStr =
                    getAddress(unit, streetNumber, streetAddress, cityName, state, country, postal)

                countryShortName = binding.countryEditText.text.toString()
                stateShortName = binding.stateEditText.text.toString()
                city = binding.cityEditText.text.toString()

                // The result carries the address type, the comma-joined address string and the raw
                // country, state and city texts; the caller reads them by these keys after
                // RESULT_OK.
                val intent = Intent()
                intent.putExtra("addressType", addressType)
                intent.putExtra("selectAddressString", addressStr)
                intent.putExtra("countryShortName", countryShortName)
                intent.putExtra("stateShortName", stateShortName)
                intent.putExtra("city", city)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
    }

    /**
     * Decides whether countries must be fetched. A missing or empty cache triggers a network
     * request, and the default country is then handled in renderCountryList. With a cache, the
     * same default-country logic runs here on the stored list, with no request made for countries.
     */
    private fun setupCall() {
        val prefs = PreferenceHelper.defaultPrefs(this)
        val country = prefs.getString("countryList", null)
        if (country == null) {//get country list
            viewModel.getCountryList()
        }else{
            // An empty stored string is treated the same as a missing one.
            if(country.isEmpty()) {
                viewModel.getCountryList()
            }
            else{
                if (userAddress.isEmpty()) {
                    //Load default country
                    val siteDetailsJson =
                        prefs.getString("siteDetailsResponse", null)
                    // This has the same preconditions as the observer: site details must be
                    // cached, and their siteCountry must exactly match a cached countryName, or
                    // no default country is set.
                    val siteDetails: SiteDetailsInfo? = Gson().fromJson(
                        siteDetailsJson,
                        object : TypeToken<SiteDetailsInfo>() {}.type
                    )
                    // Parses the cached list with the same type token that the country picker
                    // uses.
                    val countryInfoResponse: ArrayList<CountryInfo> = Gson().fromJson(country,
                        object : TypeToken<ArrayList<CountryInfo>>() {}.type)
                    val list = countryInfoResponse.filter {
                        it.countryName == siteDetails?.siteCountry
                    }
                    if (siteDetails != null && list.isNotEmpty()) {
                        binding.countryEditText.setText(list[0].countryName)
                        countryID = list[0].countryID
                        viewModel.getStateList(countryID)
                    }
                }
            }
        }
    }

    /**
     * Shows a dialog of country names. The item index chosen by the user maps directly to the same
     * index in countryList, because the names array is built in list order.
     */
    private fun setCountryListData(
        editText: EditText,
        countryList: ArrayList<CountryInfo>
    ) {
        // The index strings only fill the array so it can be created at the right size; the loop
        // below replaces every entry.
        val countryNameList: Array<CharSequence> =
            Array(countryList.size) { i -> i.toString() }
        for (i in countryList.indices) {
            countryNameList[i] = countryList[i].countryName
        }
        val builder = AlertDialog.Builder(this)
        // Choosing a country clears the state text, because it belonged to the previous country,
        // and requests the new country's states. These replace stateList through renderStateList.
        builder.setItems(countryNameList) { _, which ->
            editText.setText(countryNameList[which])
            binding.stateEditText.setText("")
            val countryIDNew = countryList[which].countryID
            viewModel.getStateList(countryIDNew)
        }
        val dialog = builder.create()
        // The dialog is shown only when it has a window and is not already showing.
        if (dialog.window != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Same dialog pattern as the country picker, filled with state names. Choosing an item only
     * sets the text; nothing else is requested.
     */
    private fun setStateListData(
        editText: EditText,
        stateList: ArrayList<StateInfo>
    ) {
        val countryNameList: Array<CharSequence> =
            Array(stateList.size) { i -> i.toString() }

        for (i in stateList.indices) {
            countryNameList[i] = stateList[i].stateName
        }
        val builder = AlertDialog.Builder(this)
        builder.setItems(countryNameList) { _, which ->
            editText.setText(countryNameList[which])
        }
        val dialog = builder.create()
        if (dialog.window != null && !dialog.isShowing) {
            dialog.show()
        }
    }
    /**
     * Joins the fields in the order unit, street number, street address, city, state, country,
     * postal code. Example: "", "12", "Main St", "Springfield", "", "Canada", "" gives "12, Main
     * St, Springfield, Canada".
     */
    private fun getAddress(
        unit: String, streetNumber: String, streetAddress: String,
        cityName: String, state: String, country: String, postal: String,
    ): String {
        val biBuilder = StringBuilder()
        // Join the non-empty parts with ", "
        for (part in listOf(unit, streetNumber, streetAddress, cityName, state, country, postal)) {
            // Only zero-length parts are skipped; a part made only of spaces is still appended.
            if (!TextUtils.isEmpty(part)) {
                // The separator is added before every part except the first one appended, so the
                // result never starts or ends with ", ".
                if (biBuilder.isNotEmpty()) biBuilder.append(", ")
                biBuilder.append(part)
            }
        }
        return biBuilder.toString()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button finishes with the back animation, and the item is still
            // passed on to the superclass.
            android.R.id.home -> backPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The default back handling runs first, and backPressed then applies the back transition. No
     * result is set on this path, so the caller receives the default canceled result.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }
    /**
     * overridePendingTransition is called right after finish, so the exit uses these back
     * animations instead of the default ones.
     */
    fun backPressed() {
        finish()
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out) //back animation
    }

    companion object {
        /**
         * Log tag used by the error observer.
         */
        const val TAG = "AddressActivity"
    }
}

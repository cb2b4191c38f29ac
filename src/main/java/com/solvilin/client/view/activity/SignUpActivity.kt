/*
 * Runs the sign-up screen: it loads the site's sign-up form configuration, checks each typed field
 * as it changes, and submits the account either directly or through a policies screen.
 * PropertiesViewModel supplies the form configuration (which fields exist and which policies
 * apply). SignUpViewModel validates input and posts the sign-up and referral, and
 * SiteDetailsViewModel fetches site details after a successful sign-up. Each view model reports
 * through LiveData observers held as fields, and all three share one loading observer and one
 * error observer. A successful sign-up chains site details, push tags and analytics, an optional
 * referral credit, and finally opens PropertiesActivity.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.PrimaryInfoValue
import com.solvilin.client.data.response.SignUpDataInfo
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivitySignupScreenBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.start.SignUpViewModel
import com.onesignal.OneSignal
import java.util.Locale

class SignUpActivity : AppCompatActivity() {
    companion object {
        const val TAG = "SignUpActivity"
    }

    private lateinit var binding: ActivitySignupScreenBinding
    private lateinit var viewModel: PropertiesViewModel
    private lateinit var signUpViewModel: SignUpViewModel
    /**
     * Policies from the latest form configuration; when non-empty, the Next button leads to
     * PoliciesActivity instead of posting sign-up directly.
     */
    private lateinit var policiesList: ArrayList<Policies>
    /**
     * Sign-up request body keyed by SignUpFieldType values; postSignUp rebuilds it on every Next
     * tap, and it is then either posted or handed to PoliciesActivity.
     */
    private lateinit var postFields: HashMap<String, String>
    /**
     * Set by setData when the form configuration has a field named phone; once true it stays true
     * for the life of the activity. phoneFieldRequired holds that field's required flag and is
     * passed to every button validation.
     */
    private var phoneFieldAvailable = false
    private var phoneFieldRequired = false
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    /**
     * True when a referral deep link was stored; addReferralCredits resets it, so the referral is
     * posted at most once per true setting.
     */
    private var referFriend = false
    /**
     * Country name passed in by the caller, empty when absent; setupUI turns it into the default
     * country of the phone code picker.
     */
    private var siteCountryName = ""

    /**
     * Order matters here. setUpIntent must run before setupUI, which reads siteCountryName. The
     * lists and view models must exist before setupUI wires listeners that use them, and the form
     * configuration request is issued only after the observers are registered, so its result is
     * rendered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpIntent()
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        policiesList = arrayListOf()
        postFields = hashMapOf()
        setupViewModel()
        setupUI()
        viewModel.getPrimaryInfoSignUpData()
        // A stored referral deep link marks this sign-up as a referred one
        val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // A missing preference is treated as empty, so referFriend stays false.
        val deepLinkType: String =
            PreferenceHelper.get<String?>(preference, "deepLinkType") ?: ""
        if (!(deepLinkType.isEmpty())) {
            if (deepLinkType == LandingDeepLink.Referral.value) {
                referFriend = true
            }
        }
    }

    /**
     * Reads the selected site country from the launching intent, falling back to an empty string
     * when the extra is absent.
     */
    private fun setUpIntent() {
        val intent: Intent = intent
        siteCountryName = intent.getStringExtra("selectedSiteCountry")?.let {
            it
        } ?: run {
            ""
        }
    }

    private fun setupViewModel() {
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(this.application)).get(
                PropertiesViewModel::class.java
            )
        // The loading and error observers here are the same instances used by the other two view
        // models, so all three drive one progress overlay and one error display.
        viewModel.getSignUpLiveData().observe(this, renderSignUpData)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        signUpViewModel =
            ViewModelProvider(this, MyViewModelFactory(this.application)).get(
                SignUpViewModel::class.java
            )
        // The sign-up result starts the site details request; the referral result ends the flow by
        // navigating away.
        signUpViewModel.getSignUpInfoLiveData().observe(this, renderSignUpInfoData)
        signUpViewModel.getAddReferralLiveData().observe(this, renderAddReferralData)
        signUpViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        signUpViewModel.onMessageError.observe(this, onMessageErrorObserver)

        // Each validation LiveData drives one field's underline and error text; onValidateButton
        // enables or disables Next.
        signUpViewModel.onValidateFirstName.observe(this, renderValidateFirstName)
        signUpViewModel.onValidateEmail.observe(this, renderValidateEmail)
        signUpViewModel.onValidatePhone.observe(this, renderValidatePhone)
        signUpViewModel.onValidateNewPasswordError.observe(this, renderValidateNewPasswordError)
        signUpViewModel.onValidateNewPassword.observe(this, renderValidateNewPassword)
        signUpViewModel.onValidateConfirmNewPasswordError.observe(this, renderValidateConfirmNewPasswordError)
        signUpViewModel.onValidateConfirmNewPassword.observe(this, renderValidateConfirmNewPassword)
        signUpViewModel.onValidateButton.observe(this, renderValidateButton)

        siteDetailsViewModel =
            ViewModelProvider(this, MyViewModelFactory(this.application)).get(
                SiteDetailsViewModel::class.java
            )
        // Site details arrive only after a successful sign-up and trigger tagging, analytics and
        // navigation.
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        // Try again hides the error layouts and the Next button, then requests the form
        // configuration again; renderSignUpData shows Next once data arrives.
        setSecondaryColorContainedButton(this, binding.btnTryagain)
        binding.btnNext.visibility = View.GONE
        binding.noInternetLayout.visibility = View.GONE
        binding.recordNotFoundLayout.visibility = View.GONE
        binding.btnTryagain.setOnClickListener(View.OnClickListener {
            binding.btnNext.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.GONE
            viewModel.getPrimaryInfoSignUpData()
        })
        // Picks the phone picker's default country. The seven listed names are resolved to ISO
        // codes through getCountryCode; an empty name or any other name falls back to au. For
        // example, with an English default locale, United Kingdom resolves to GB.
        if (siteCountryName.isEmpty()) {
            binding.ccp.setCountryForNameCode("au")
        } else {
            when (siteCountryName) {
                "United States" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                "United Kingdom" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                "New Zealand" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                "China" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                "Japan" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                "Singapore" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                "Indonesia" -> {
                    val countryCode = getCountryCode(siteCountryName)
                    binding.ccp.setCountryForNameCode(countryCode)
                }
                else -> {
                    binding.ccp.setCountryForNameCode("au")
                }
            }
        }
        // Before any typing, the eight-character rule is shown as grey hint text;
        // renderValidateNewPasswordError turns it red on error.
        binding.createNewPasswordLengthError.visibility = View.VISIBLE
        binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        binding.createNewPasswordLengthError.setTextColor(ContextCompat.getColor(this, R.color.grey64))
        binding.createPasswordTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.confirmPasswordTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Next starts disabled and is enabled only when SignUpViewModel's button validation emits
        // true.
        setDisabledButton(this, binding.btnNext)
        binding.btnNext.setOnClickListener(View.OnClickListener {
            // Collects the current field values into postFields before either route uses them.
            postSignUp()
            // The button text, set by renderSignUpData, decides the route. The Next label means
            // policies exist, so the fields and the policies, serialized as a JSON string, go to
            // PoliciesActivity along with the screen type.
            if (binding.btnNext.text.toString() == resources.getString(R.string.btnNext)) {
                binding.progressBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                val gson = Gson()
                val json = gson.toJson(policiesList)
                val intent = Intent(this, PoliciesActivity::class.java)
                intent.putExtra(
                    "policyScreenType", PolicyScreenType.FromSignUp.ordinal
                )
                intent.putExtra("signUpPostFields", postFields)
                intent.putExtra("policiesList", json)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                // Without policies, sign-up is posted here, but only when a connection is
                // reported; otherwise a toast is shown and nothing is sent.
                binding.progressBar.setBackgroundColor(0)
                if (MethodHelper.isConnectingToInternet()) {
                    signUpViewModel.postSignUp(postFields)
                } else {
                    val noInternet = resources.getString(R.string.noInternetLongText)
                    Toast.makeText(this, noInternet, Toast.LENGTH_SHORT).show()
                }
            }
        })
        // p2 is the new vertical scroll position. The title and toolbar shadow appear past 170 and
        // disappear below 90. Between the two, for example at 120, neither branch runs and the
        // previous state is kept, so small scrolls near one threshold do not flicker.
        binding.nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                p0: NestedScrollView?,
                p1: Int,
                p2: Int,
                p3: Int,
                p4: Int
            ) {
                LogEx.d(TAG, p2.toString())
                if (p2 > 170) {
                    binding.toolbar.elevation = 8f
                    binding.signUpTextView.visibility = View.VISIBLE
                }
                if (p2 < 90) {
                    binding.toolbar.elevation = 0f
                    binding.signUpTextView.visibility = View.GONE
                }
            }
        })
        binding.ccp.setOnCountryChangeListener {
            LogEx.d(TAG, binding.ccp.selectedCountryCode)
        }
        // In the Block app type, every field's keyboard action is Done instead of moving to the
        // next field.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.firstNameTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.lastNameTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.emailAddressTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.phoneNumberInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.createPasswordTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.confirmPasswordTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        }
        // Every field watcher follows the same pattern: it validates its own field where a rule
        // exists, then recomputes the button state from all six current values, so an edit to any
        // one field can enable or disable Next. Names are trimmed for validation; email, phone and
        // passwords are passed as typed.
        binding.firstNameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                signUpViewModel.validateFirstNameValidOrNot(binding.firstNameTextInputEditText.text.toString().trim())
                val firstName = binding.firstNameTextInputEditText.text.toString().trim()
                val lastName = binding.lastNameTextInputEditText.text.toString().trim()
                val emailId = binding.emailAddressTextInputEditText.text.toString()
                val phoneNUmber = binding.phoneNumberInputEditText.text.toString()
                val newPassword = binding.createPasswordTextInputEditText.text.toString()
                val confirmPassword = binding.confirmPasswordTextInputEditText.text.toString()
                signUpViewModel.validateButton(
                    firstName,
                    lastName,
                    emailId,
                    phoneNUmber,
                    newPassword,
                    confirmPassword,
                    mPhoneRequired = phoneFieldRequired
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // Last name has no field-level rule; its watcher only recomputes the button state.
        binding.lastNameTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val firstName = binding.firstNameTextInputEditText.text.toString().trim()
                val lastName = binding.lastNameTextInputEditText.text.toString().trim()
                val emailId = binding.emailAddressTextInputEditText.text.toString()
                val phoneNUmber = binding.phoneNumberInputEditText.text.toString()
                val newPassword = binding.createPasswordTextInputEditText.text.toString()
                val confirmPassword = binding.confirmPasswordTextInputEditText.text.toString()
                signUpViewModel.validateButton(
                    firstName,
                    lastName,
                    emailId,
                    phoneNUmber,
                    newPassword,
                    confirmPassword,
                    mPhoneRequired = phoneFieldRequired
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        binding.emailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                signUpViewModel.validateEmailValidOrNot(binding.emailAddressTextInputEditText.text.toString())
                val firstName = binding.firstNameTextInputEditText.text.toString().trim()
                val lastName = binding.lastNameTextInputEditText.text.toString().trim()
                val emailId = binding.emailAddressTextInputEditText.text.toString()
                val phoneNUmber = binding.phoneNumberInputEditText.text.toString()
                val newPassword = binding.createPasswordTextInputEditText.text.toString()
                val confirmPassword = binding.confirmPasswordTextInputEditText.text.toString()
                signUpViewModel.validateButton(
                    firstName,
                    lastName,
                    emailId,
                    phoneNUmber,
                    newPassword,
                    confirmPassword,
                    mPhoneRequired = phoneFieldRequired
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        binding.phoneNumberInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                signUpViewModel.validatePhoneValidOrNot(binding.phoneNumberInputEditText.text.toString())
                val firstName = binding.firstNameTextInputEditText.text.toString().trim()
                val lastName = binding.lastNameTextInputEditText.text.toString().trim()
                val emailId = binding.emailAddressTextInputEditText.text.toString()
                val phoneNUmber = binding.phoneNumberInputEditText.text.toString()
                val newPassword = binding.createPasswordTextInputEditText.text.toString()
                val confirmPassword = binding.confirmPasswordTextInputEditText.text.toString()
                signUpViewModel.validateButton(
                    firstName,
                    lastName,
                    emailId,
                    phoneNUmber,
                    newPassword,
                    confirmPassword,
                    mPhoneRequired = phoneFieldRequired
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        binding.createPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Receives both password values; the confirm field's watcher calls its own rule
                // with the same pair.
                signUpViewModel.validateNewPassword(
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString()
                )
                val firstName = binding.firstNameTextInputEditText.text.toString().trim()
                val lastName = binding.lastNameTextInputEditText.text.toString().trim()
                val emailId = binding.emailAddressTextInputEditText.text.toString()
                val phoneNUmber = binding.phoneNumberInputEditText.text.toString()
                val newPassword = binding.createPasswordTextInputEditText.text.toString()
                val confirmPassword = binding.confirmPasswordTextInputEditText.text.toString()
                signUpViewModel.validateButton(
                    firstName,
                    lastName,
                    emailId,
                    phoneNUmber,
                    newPassword,
                    confirmPassword,
                    mPhoneRequired = phoneFieldRequired
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        binding.confirmPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                signUpViewModel.validateConfirmNewPassword(
                    binding.createPasswordTextInputEditText.text.toString(),
                    binding.confirmPasswordTextInputEditText.text.toString()
                )
                val firstName = binding.firstNameTextInputEditText.text.toString().trim()
                val lastName = binding.lastNameTextInputEditText.text.toString().trim()
                val emailId = binding.emailAddressTextInputEditText.text.toString()
                val phoneNUmber = binding.phoneNumberInputEditText.text.toString()
                val newPassword = binding.createPasswordTextInputEditText.text.toString()
                val confirmPassword = binding.confirmPasswordTextInputEditText.text.toString()
                signUpViewModel.validateButton(
                    firstName,
                    lastName,
                    emailId,
                    phoneNUmber,
                    newPassword,
                    confirmPassword,
                    mPhoneRequired = phoneFieldRequired
                )
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    /**
     * The toolbar home arrow closes the screen with the back animation; the call still falls
     * through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {// Press Back icon
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * After the default back handling, backPressed finishes the activity and applies the back
     * transition animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        this.finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

    }

    /**
     * Scans the form configuration for the first entry named phone. If one is found, the phone row
     * is shown with a hint marking it required or optional; otherwise the row is hidden and
     * postSignUp sends an empty phone.
     */
    private fun setData(primaryInfoValueList: ArrayList<PrimaryInfoValue>) {
        for (primaryInfoValue in primaryInfoValueList) {
            if (primaryInfoValue.fieldName == "phone") {
                phoneFieldAvailable = true
                phoneFieldRequired = primaryInfoValue.required
                break
            }
        }
        if (phoneFieldAvailable) {
            binding.phoneLayout.visibility = View.VISIBLE
            if (phoneFieldRequired) {
                binding.phoneNumberInputLayout.hint =
                    resources.getString(R.string.placeHolderPhoneNumber)
            } else {
                binding.phoneNumberInputLayout.hint =
                    resources.getString(R.string.placeHolderPhoneNumberOptional)
            }
        } else {
            binding.phoneLayout.visibility = View.GONE
        }
    }

    private fun postSignUp() {
        // Clearing first keeps values from an earlier tap from lingering.
        postFields.clear()
        val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // The site ID comes from the recentSiteID preference, empty when unset.
        val siteID = PreferenceHelper.get<String?>(preference, "recentSiteID") ?: ""
        postFields.put(SignUpFieldType.SiteID.value, siteID)
        // Names are stored as typed, untrimmed, unlike the values given to validation.
        postFields.put(
            SignUpFieldType.FirstName.value,
            binding.firstNameTextInputEditText.text.toString()
        )
        postFields.put(
            SignUpFieldType.LastName.value,
            binding.lastNameTextInputEditText.text.toString()
        )
        postFields.put(
            SignUpFieldType.Email.value,
            binding.emailAddressTextInputEditText.text.toString()
        )
        var phoneNumber: String
        // The phone is sent only when the field exists and is not blank, as a plus sign, the
        // picker's calling code and the typed digits: code 61 with 412345678 gives +61412345678.
        // Otherwise the key is still present with an empty value.
        if (phoneFieldAvailable && !binding.phoneNumberInputEditText.text.isNullOrBlank()) {
            phoneNumber = "+" + binding.ccp.selectedCountryCode + binding.phoneNumberInputEditText.text
            postFields.put(SignUpFieldType.Phone.value, phoneNumber)
        } else {
            phoneNumber = ""
            postFields.put(SignUpFieldType.Phone.value, phoneNumber)
        }
        postFields.put(
            SignUpFieldType.Password.value,
            binding.createPasswordTextInputEditText.text.toString()
        )
        postFields.put(
            SignUpFieldType.ConfirmPassword.value,
            binding.confirmPasswordTextInputEditText.text.toString()
        )
    }

    // Observer
    private val renderSignUpData = Observer<SignUpDataInfo?> {
        // A null value is ignored. The button label follows the policy count: one or more policies
        // gives the Next label, which the click handler reads to route to PoliciesActivity, and
        // zero gives Create Account. If policies is null, the list and label are left as they
        // were.
        if (it != null) {
            binding.btnNext.visibility = View.VISIBLE
            binding.noInternetLayout.visibility = View.GONE
            binding.recordNotFoundLayout.visibility = View.GONE
            it.primaryInfo?.let { primaryInfoList ->
                setData(primaryInfoList)
            }
            it.policies?.let { policiesInfo ->
                policiesList.clear()
                policiesList.addAll(policiesInfo)
                if (policiesInfo.size > 0) {
                    binding.btnNext.text = resources.getString(R.string.btnNext)
                } else {
                    binding.btnNext.text = resources.getString(R.string.btnCreateAccount)
                }
            }
        }
    }
    /**
     * Shared by all three view models. While loading, the window is made not touchable, so no taps
     * reach the form, and the loader matches the app type: an animated Glide image for Block, a
     * plain progress bar otherwise. On false, only progressBar is hidden and touches are restored.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = View.VISIBLE
                val imageViewTarget = Glide.with(this)
                    .load(R.drawable.ic_block_loader)
                imageViewTarget.into(binding.blockImageLoader)
            } else {
                binding.normalProgressBarLoader.visibility = View.VISIBLE
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal into NetworkErrorType, so a value outside the enum's
        // range throws. Layout errors replace the form with a full-screen state and hide Next;
        // message errors only show a toast.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoDataLayout -> {
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    binding.toolbar.elevation = 0f
                } else {
                    binding.toolbar.elevation = 8f
                }
                binding.signUpTextView.visibility = View.VISIBLE
                binding.btnNext.visibility = View.GONE
                binding.noInternetLayout.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoInternetLayout -> {
                binding.btnNext.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }
    // SIGN UP OBSERVER
    private val renderSignUpInfoData = Observer<SignUpInfo?> {
        // A null result is ignored, so nothing follows an empty sign-up response.
        if (it != null) {
            // Sign up success, so fetch the site detail info
            siteDetailsViewModel.getSiteDetails()
        }
    }
    /**
     * Final step of a referred sign-up. The server message is shown only when showReferralMsg is
     * set; then isSignUp is stored and PropertiesActivity opens, the same as the non-referral path
     * in renderSiteDetails.
     */
    private val renderAddReferralData = Observer<AddReferralInfo?> {
        if (it != null) {
            if (it.showReferralMsg) {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            }
            val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
            PreferenceHelper.set(preference, "isSignUp", true)
            val intent = Intent(this, PropertiesActivity::class.java)
            intent.putExtra("screenType", "signUp")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }
    /**
     * Runs after site details arrive. The stored email, site ID and region are sent as OneSignal
     * tags, and a manual registration event is logged before navigating. A referred sign-up goes
     * through addReferralCredits and navigates from renderAddReferralData instead.
     */
    private val renderSiteDetails = Observer<SiteDetailsInfo?> {
        if (it != null) {
            LogEx.d(TAG, "Site Details $it")
            val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val mEmail = PreferenceHelper.get<String?>(preference, "email")
            val mSiteID = PreferenceHelper.get<String?>(preference, "recentSiteID")
            val mRegion = PreferenceHelper.get<String?>(preference, "siteRegion")
            // These preference values are null when unset and are passed along as they are.
            OneSignal.sendTag("email", mEmail)
            OneSignal.sendTag("siteID", mSiteID)
            OneSignal.sendTag("region", mRegion)
            GTMLogger.logEvent(this, "Signup", "register", "Manual")
            if (referFriend) {
                addReferralCredits()
            } else {
                PreferenceHelper.set(preference, "isSignUp", true)
                val intent = Intent(this, PropertiesActivity::class.java)
                intent.putExtra("screenType", "signUp")
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Resetting referFriend before posting means a repeated site details emission goes straight to
     * PropertiesActivity rather than posting the referral again. The referrer ID is null when the
     * preference is unset.
     */
    fun addReferralCredits() {
        referFriend = false
        val preference = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val referrerId = PreferenceHelper.get<String?>(preference, "referrerId")
        signUpViewModel.addReferral(referrerId)
    }

    /**
     * In this and the following field observers, true means an error: the underline takes the
     * secondary color and the message is shown. False restores the grey underline and hides the
     * message.
     */
    private val renderValidateFirstName = Observer<Boolean> {
        LogEx.d(TAG, "ValidateFirstName $it")
        if (it) {
            binding.fNameViewLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.fNameErrorTextview.visibility = View.VISIBLE
            binding.fNameErrorTextview.text = resources.getString(R.string.firstNameErrorMsg)
        } else {
            binding.fNameViewLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.fNameErrorTextview.visibility = View.GONE
        }
    }
    private val renderValidateEmail = Observer<Boolean> {
        LogEx.d(TAG, "ValidateEmail $it")
        if (it) {
            binding.emailLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.emailErrorTextview.visibility = View.VISIBLE
            binding.emailErrorTextview.text = resources.getString(R.string.invalidEmailId)
        } else {
            binding.emailLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.emailErrorTextview.visibility = View.GONE
        }
    }
    private val renderValidatePhone = Observer<Boolean> {
        LogEx.d(TAG, "ValidatePhone $it")
        if (it) {
            binding.phoneLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.phoneErrorTextview.visibility = View.VISIBLE
            binding.phoneErrorTextview.text = resources.getString(R.string.phoneNumberMinimumSevenDigits)
        } else {
            binding.phoneLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.phoneErrorTextview.visibility = View.GONE
        }
    }
    /**
     * The length message stays visible either way: red text with a red underline on error, grey
     * hint styling otherwise. It is hidden only when renderValidateNewPassword receives true.
     */
    private val renderValidateNewPasswordError = Observer<Boolean> {
        LogEx.d(TAG, "ValidateNewPasswordError $it")
        binding.createNewPasswordLengthError.setTextColor(getColorCompat(this, R.color.secondaryColor))
        if (it) {
            binding.createPasswordLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
        } else {
            binding.createPasswordLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.VISIBLE
            binding.createNewPasswordLengthError.text = resources.getString(R.string.passMustBeAtLeastEightChar)
            binding.createNewPasswordLengthError.setTextColor(getColorCompat(this, R.color.grey64))
        }
    }
    /**
     * Only true is handled; false leaves whatever renderValidateNewPasswordError last set.
     */
    private val renderValidateNewPassword = Observer<Boolean> {
        LogEx.d(TAG, "ValidateNewPassword $it")
        if (it) {
            binding.createPasswordLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.createNewPasswordLengthError.visibility = View.GONE
        }
    }
    private val renderValidateConfirmNewPasswordError = Observer<Boolean> {
        LogEx.d(TAG, "ValidateConfirmNewPasswordError $it")
        if (it) {
            binding.confirmPasswordLine.setBackgroundColor(getColorCompat(this, R.color.secondaryColor))
            binding.confirmNewPasswordLengthError.visibility = View.VISIBLE
            binding.confirmNewPasswordLengthError.text = resources.getString(R.string.passNotMatch)
        } else {
            binding.confirmPasswordLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }
    /**
     * Only true clears the mismatch state; false changes nothing.
     */
    private val renderValidateConfirmNewPassword = Observer<Boolean> {
        LogEx.d(TAG, "ValidateConfirmNewPassword $it")
        if (it) {
            binding.confirmPasswordLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }
    /**
     * Mirrors the button validation result onto Next's enabled or disabled style.
     */
    private val renderValidateButton = Observer<Boolean> {
        LogEx.d(TAG, "ValidateButton $it")
        if (it) {
            setContainedButton(this, binding.btnNext)
        } else {
            setDisabledButton(this, binding.btnNext)
        }
    }

    /**
     * Linear search over all ISO country codes, comparing each code's country name in the device's
     * default locale. It returns the first match, or null when none matches, so the result depends
     * on that locale.
     */
    private fun getCountryCode(countryName: String): String? {
        val locales = Locale.getISOCountries()
        for (countryCode in locales) {
            val obj = Locale("", countryCode)
            if (obj.displayCountry == countryName) {
                return countryCode
            }
        }
        return null
    }

}

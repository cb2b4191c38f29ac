/*
 * A login screen that checks the email and password as they are typed, sends the login, and then
 * routes the user to the next screen. Each keystroke asks LoginViewModel to re-check the fields,
 * and its LiveData results restyle the email line and enable or disable the login button. A
 * successful login posts a user, which triggers a site details fetch. The site details result
 * sends OneSignal tags and runs the autofill check, which either shows a save-password dialog or
 * calls gotoDashboard to choose the destination from stored preferences. Both view models share
 * one loading observer and one error observer. The deliveredUser and deliveredSiteDetails
 * snapshots stop a value that LiveData replays on re-observation from running this chain again.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.instabug.library.Instabug
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.databinding.ActivityLoginScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.start.LoginViewModel
import com.onesignal.OneSignal
import java.util.ArrayList

class LoginActivity : AppCompatActivity() {
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    private lateinit var binding: ActivityLoginScreenBinding
    /**
     * Holds the value userLiveData already had when setupViewModel subscribed. LiveData redelivers
     * its current value to a new observer, and the view model survives configuration changes.
     * Without this snapshot, recreating the activity would repeat the site details fetch and the
     * navigation.
     */
    private var deliveredUser: UserInfo? = null
    private var deliveredSiteDetails: SiteDetailsInfo? = null
    /**
     * The check is by identity, so only the exact snapshotted object is skipped; a newly posted
     * user renders even if it equals the old one.
     */
    private val renderUser = Observer<UserInfo> { if (it !== deliveredUser) renderUserInfo(it) }
    private val renderSiteDetails = Observer<SiteDetailsInfo> {
        if (it !== deliveredSiteDetails) renderSiteDetailsInfo(it)
    }
    /**
     * Shared by both view models, so the progress bar follows whichever of them posted last.
     */
    private val isViewLoadingObserver = Observer<Boolean> { showLoading(it) }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { onMessageError(it) }
    private val onValidateEmailObserver = Observer<Boolean> { onValidateEmail(it) }
    private val onValidateButtonObserver = Observer<Boolean> { onValidateButton(it) }
    /**
     * Assigned only on API 26 and up when the system service exists, so every use must stay behind
     * the same SDK_INT check.
     */
    private lateinit var autoFillManager: AutofillManager

    companion object {
        const val TAG = "LoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ActivityLoginScreenBinding inflation and setting to activity
        binding = ActivityLoginScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        // Setting toolbar's title
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // The view models are set up before setupUI because the text watchers installed there call
        // loginViewModel.
        setupViewModel()
        setupUI()
    }

    /**
     * Setup Views
     */
    private fun setupUI() {
        binding.passwordTextInputEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.resetPasswordTextview.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // The button starts disabled and only changes when onValidateButton receives a result from
        // the view model.
        setDisabledButton(this, button = binding.btnLogin)
        if (SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(AutofillManager::class.java)?.let { autoFillManager = it }
        }

        /**
         * Button Login Click
         */
        binding.btnLogin.setOnClickListener {
            onLoginClick()
        }

        /**
         * Button Reset Password Click
         */
        binding.resetPasswordTextview.setOnClickListener {
            onResetPasswordClick()
        }

        binding.emailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Both checks read the current text of both fields rather than the changed
                // CharSequence. The email result arrives through onValidateEmail and the button
                // result through onValidateButton.
                loginViewModel.validateEmailValidOrNot(binding.emailAddressTextInputEditText.text.toString())
                loginViewModel.validateButton(
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.passwordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        binding.passwordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A password change only re-evaluates the button; the email error line is left as
                // it was.
                loginViewModel.validateButton(
                    binding.emailAddressTextInputEditText.text.toString(),
                    binding.passwordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Login button click
     */
    private fun onLoginClick() {
        // Returns nothing; the outcome arrives later through userLiveData, the loading observer or
        // the error observer.
        loginViewModel.postLogin(
            binding.emailAddressTextInputEditText.text.toString(),
            binding.passwordTextInputEditText.text.toString()
        )

    }

    /**
     * Reset Password button click
     */
    private fun onResetPasswordClick() {
        startActivity(Intent(this, ResetPasswordActivity::class.java))
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Setup ViewModel
     */
    private fun setupViewModel() {
        // Setup login View-Model
        loginViewModel =
            ViewModelProvider(
                this,
                MyViewModelFactory(this.application)
            ).get(LoginViewModel::class.java)
        // Taken before observe so that renderUser can recognise the replayed value.
        deliveredUser = loginViewModel.userLiveData.value
        loginViewModel.userLiveData.observe(this, renderUser)
        loginViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        loginViewModel.onMessageError.observe(this, onMessageErrorObserver)
        loginViewModel.onValidateEmail.observe(this, onValidateEmailObserver)
        loginViewModel.onValidateButton.observe(this, onValidateButtonObserver)
        // Setup SiteDetails View-Model
        siteDetailsViewModel =
            ViewModelProvider(
                this,
                MyViewModelFactory(this.application)
            ).get(SiteDetailsViewModel::class.java)
        // Same snapshot rule as for the user, applied to the site details stream.
        deliveredSiteDetails = siteDetailsViewModel.siteDetailsLiveData.value
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Render user details.
     * @param user UserInfo has Authorized user's data.
     */
    private fun renderUserInfo(user: UserInfo?) {
        // A null user is ignored. The Instabug identification runs only when the instaBug resource
        // flag is true. getSiteDetails is the next step, and its result lands in
        // renderSiteDetailsInfo.
        user?.let {
            if (resources.getBoolean(R.bool.instaBug)) {
                LogEx.d(TAG, "User Info $user")
                Instabug.identifyUser(it.firstName, it.email)
            }
            siteDetailsViewModel.getSiteDetails()
        }
    }

    /**
     * checkAutoFillEnable() checks whether autofill is supported but not enabled for saving username/password.
     * In that case a dialog offers to open the autofill service settings, unless the user opted out before;
     * otherwise it navigates to the dashboard.
     */
    private fun checkAutoFillEnable() {
        // Below API 26 there is no autofill handling, so navigation happens at once.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            // The dialog is considered only when the device supports autofill but no autofill
            // service is enabled; every other case goes straight to the dashboard.
            if (!autoFillManager.isEnabled && autoFillManager.isAutofillSupported) {
                val sp =
                    PreferenceHelper.defaultPrefs(application)
                val credentialSaveDialog =
                    sp.getBoolean("credentialSaveDialog", false)
                if (!credentialSaveDialog) {
                    showAlertdialog(
                        this,
                        resources.getString(R.string.labelAutofillEnableTitle),
                        resources.getString(R.string.labelAutofillEnableMessage)
                    )
                } else {
                    gotoDashboard()
                }
            } else {
                gotoDashboard()
            }
            // Runs after the dialog has been shown or navigation has started, and tells the
            // autofill framework the current form context is finished, which is when it may offer
            // to save the entered credentials.
            autoFillManager.commit()
        } else {
            LogEx.d("TAG", "")
            gotoDashboard()
        }
    }

    private fun showAlertdialog(mActivity: Activity, title: String, message: String) {
        val dialog = Dialog(mActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be dismissed by back or outside taps, so one of the two text buttons
        // always decides what comes next.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_save_password_dialog_layout)
        val name = dialog.findViewById<View>(R.id.title) as TextView
        name.text = title
        val textNo = dialog.findViewById<View>(R.id.textNo) as TextView
        val textYes = dialog.findViewById<View>(R.id.textYes) as TextView
        val textMessage = dialog.findViewById<View>(R.id.message) as TextView
        textMessage.text = message
        val rememberMe = dialog.findViewById<View>(R.id.rememberMe) as CheckBox
        textNo.setOnClickListener {
            // Stores the checkbox state, so leaving it unchecked writes false and the dialog
            // appears again at the next login.
            PreferenceHelper.set(
                PreferenceHelper.defaultPrefs(this),
                "credentialSaveDialog",
                rememberMe.isChecked
            )
            dialog.dismiss()
            gotoDashboard()
        }
        textYes.setOnClickListener {
            try {
                // The settings screen comes back through onActivityResult with request code 0,
                // which navigates. If starting that screen throws, the catch dismisses the dialog
                // and navigates directly instead.
                val intent = Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE)
                intent.data = Uri.parse("package:" + applicationContext.packageName)
                this@LoginActivity.startActivityForResult(intent, 0)
                dialog.dismiss()
            } catch (e: Exception) {
                dialog.dismiss()
                gotoDashboard()
            }
        }
        dialog.show()
    }

    /**
     * Render SiteDetails.
     * @param siteDetails SiteDetailsInfo has Site details.
     */

    private fun renderSiteDetailsInfo(siteDetails: SiteDetailsInfo?) {
        siteDetails?.let {
            LogEx.d(TAG, "Site Details $siteDetails")
            // These values are stored elsewhere, and any of them may be null when sent as a tag.
            val prefs = PreferenceHelper.defaultPrefs(this)
            val email = prefs.getString("email", null)
            val siteId = prefs.getString("recentSiteID", null)
            val region = prefs.getString("siteRegion", null)
            /**
             * OneSignal Tags
             */
            OneSignal.sendTag("email", email)
            OneSignal.sendTag("siteID", siteId)
            OneSignal.sendTag("region", region)
            checkAutoFillEnable()

        }
    }

    /**
     * View Model
     * showLoading(boolean) Function
     * @param isLoading is Boolean type.
     */
    private fun showLoading(isLoading: Boolean) {
        LogEx.d(TAG, "isViewLoading $isLoading")
        // The progress bar is GONE rather than INVISIBLE when not loading, so it takes no layout
        // space.
        if (isLoading)
            binding.progressBar.visibility = View.VISIBLE
        else
            binding.progressBar.visibility = View.GONE
    }

    /**
     * View Model
     * onMessageError(NetworkErrorInfo) Function
     * @param error holds the network error type and message.
     */
    private fun onMessageError(error: NetworkErrorInfo) {
        LogEx.d(TAG, "error $error")
        // errorType is used as an index into the declared order of NetworkErrorType; for example,
        // 0 selects the first constant. It must be a valid index, or the array access throws.
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
                // On NoResponse and NoDataMessage the autofill context is cancelled, so no save
                // prompt is offered for the rejected credentials. LogicError only shows the
                // message.
                if (SDK_INT >= Build.VERSION_CODES.O) autoFillManager.cancel()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
                if (SDK_INT >= Build.VERSION_CODES.O) autoFillManager.cancel()
            }
            else -> {

            }
        }
    }

    /**
     * View Model
     * onValidateEmail(boolean) Function
     * @param status is Boolean type.
     */
    private fun onValidateEmail(status: Boolean) {
        LogEx.d(TAG, "onValidateEmail $status")
        // true shows the invalid-email text and colours the line with secondaryColor; false
        // restores the grey line and hides the text.
        if (status) {
            binding.emailLine.setBackgroundColor(
                this.getColorCompat(
                    R.color.secondaryColor
                )
            )
            binding.emailErrorTextview.visibility = View.VISIBLE
            binding.emailErrorTextview.text = resources.getString(R.string.invalidEmailId)
        } else {
            binding.emailLine.setBackgroundColor(this.getColorCompat(R.color.grey16))
            binding.emailErrorTextview.visibility = View.GONE

        }
    }

    /**
     * View Model
     * onValidateButton(boolean) Function
     * @param isView is Boolean type.
     */
    private fun onValidateButton(isView: Boolean) {
        LogEx.d(TAG, "onValidateButton $isView")

        // true styles the login button as contained; false styles it as disabled.
        if (isView) {
            setContainedButton(this, button = binding.btnLogin)
        } else {
            setDisabledButton(this, button = binding.btnLogin)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one the dialog's settings intent uses. The result code is not
        // checked, so the user reaches the dashboard whether or not they enabled a service.
        if (requestCode == 0) gotoDashboard()
    }

    /**
     * On Toolbar Back Press
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item finishes the screen with the back animation and still returns the
        // superclass result.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // backPressed then applies the reverse transition after the default back handling.
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // overridePendingTransition comes after finish so that the back animation applies to this
        // closing transition.
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     *  navigate to dashboard
     */
    private fun gotoDashboard() {
        val prefs = PreferenceHelper.defaultPrefs(this)
        // A missing value becomes an empty string, which skips the JSON parse below.
        val myPendingPolicies = prefs.getString("pendingPolicies", null) ?: ""
        val isPasswordReset = prefs.getBoolean("passwordReset", false)
        val isPendingProperties = prefs.getBoolean("pendingProperties", false)

        val siteDetails =
            MethodHelper.siteDetailsInfo
        // With no cached site details, isActive is false and both PropertiesActivity branches are
        // ruled out.
        val isActive = siteDetails?.editProfile ?: false
        var policies: ArrayList<Policies> = arrayListOf()
        if (myPendingPolicies.isNotEmpty()) {
            val type = object : TypeToken<ArrayList<Policies>?>() {}.type
            // Gson turns the stored JSON array into a Policies list. The raw string itself is
            // still what gets forwarded to PoliciesActivity.
            policies = Gson().fromJson<Any>(myPendingPolicies, type) as ArrayList<Policies>
        }
        when {
            // The branches are tried in order and the first match wins. For example, with
            // passwordReset true and two pending policies, only CreateNewPassActivity opens;
            // policies are only reached when there is no password reset.
            isPasswordReset -> {
                startActivity(Intent(this, CreateNewPassActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            policies.isNotEmpty() -> {
                val intent = Intent(this, PoliciesActivity::class.java).apply {
                    // The screen type is passed as the ordinal of PolicyScreenType.FromLogin, so
                    // the receiver has to map the Int back through the same enum.
                    putExtra("policyScreenType", PolicyScreenType.FromLogin.ordinal)
                    putExtra("policiesList", myPendingPolicies)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            }

            isPendingProperties && isActive -> {
                val intent = Intent(this, PropertiesActivity::class.java).apply {
                    putExtra("screenType", "customProperty")
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            // Tried only when the earlier branches fail. checkRedirectToPropertiesOrHome is
            // evaluated before isActive, so it runs even when editProfile is false.
            MethodHelper.checkRedirectToPropertiesOrHome(this) && isActive -> {
                val intent = Intent(this, PropertiesActivity::class.java).apply {
                    putExtra("screenType", "customProperty")
                }
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

            else -> {
                // This is the fallback when no reset, policy or properties condition holds.
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }
}

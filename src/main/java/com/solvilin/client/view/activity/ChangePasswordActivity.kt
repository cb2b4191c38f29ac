/*
 * Runs a change-password screen with three masked fields (old, new and confirm), checks them live
 * through ChangePassViewModel, and on success returns to a tab host screen. Each keystroke sends
 * the current field texts to one or more validate calls on the view model, and the LiveData
 * observers registered in setupViewModel restyle the underline bars, hint texts and submit button
 * from the results. Pressing the button sends all three texts to changePassword, and the loading,
 * error and result observers handle the reply. Styling, the loader and the success destination
 * depend on whether the appType integer resource equals AppType.Block.ordinal. The text watchers
 * use the lateinit viewModel, so setupViewModel must have run before any text change is delivered.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityChangepasswordScreenBinding
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getCircularStdBold
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setBlockLoginButton
import com.solvilin.client.extensions.setBlockProperties
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setProperties
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.more.ChangePassViewModel

/**
 * Activity that owns the view binding and view model for the change-password form. All UI updates
 * happen either in setupUI or in the observer fields below.
 */
class ChangePasswordActivity : AppCompatActivity() {


    /**
     * Inflated in onCreate before setContentView. Every observer and listener reads views through
     * it, so none of them may run before onCreate.
     */
    private lateinit var binding: ActivityChangepasswordScreenBinding
    /**
     * Assigned only in setupViewModel. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ChangePassViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangepasswordScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // setupUI only registers the text watchers and the click listener, which use viewModel
        // when they fire. It therefore runs safely before setupViewModel, provided no text change
        // is delivered in between.
        setupUI()
        setupViewModel()

    }

    /**
     * Applies field masking, the initial hint state and the app-type styling, then wires the input
     * listeners and the submit button.
     */
    private fun setupUI() {
        // The class and variation flags are combined so that the typed characters are masked.
        binding.oldPasswordTextInputEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        binding.newPasswordTextInputEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.confirmNewPasswordTextInputEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD


        // The length rule starts as a visible neutral hint in grey64. The validation observers
        // later recolour it or hide it.
        binding.newPasswordLengthError.visibility = View.VISIBLE
        binding.newPasswordLengthError.text = "Password must be at least 8 characters"
        binding.newPasswordLengthError.setTextColor(getColorCompat(this, R.color.grey64))

        // Block styling is chosen when the integer resource matches the ordinal of AppType.Block.
        // Any other value takes the else branch.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.toolbar.elevation = 0f
            binding.title.isAllCaps = true
            binding.btnChangePassword.isAllCaps = true

            binding.oldPasswordTextInputLayout.setBlockProperties(
                resources.getString(R.string.placeHolderOldPassword),
                getColorCompat(this, R.color.blockMidGrey1),
                getAvertaSemiBoldFont(this)
            )
            binding.newPasswordTextInputLayout.setBlockProperties(
                resources.getString(R.string.placeHolderNewPassword),
                getColorCompat(this, R.color.blockMidGrey1),
                getAvertaSemiBoldFont(this)
            )
            binding.confirmNewPasswordTextInputLayout.setBlockProperties(
                resources.getString(R.string.placeHolderConfirmNewPassword),
                getColorCompat(this, R.color.blockMidGrey1),
                getAvertaSemiBoldFont(this)
            )
            binding.oldPasswordTextInputEditText.setBlockProperties(
                getColorCompat(this, R.color.grey2),
                getColorCompat(this, R.color.grey56),
                getCircularStdBold(this)
            )
            binding.newPasswordTextInputEditText.setBlockProperties(
                getColorCompat(this, R.color.grey2),
                getColorCompat(this, R.color.grey56),
                getCircularStdBold(this)
            )
            binding.confirmNewPasswordTextInputEditText.setBlockProperties(
                getColorCompat(this, R.color.grey2),
                getColorCompat(this, R.color.grey56),
                getCircularStdBold(this)
            )


            // With IME_ACTION_DONE on every field, the keyboard shows a done action rather than
            // moving to the next field.
            binding.oldPasswordTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.newPasswordTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.confirmNewPasswordTextInputEditText.imeOptions = EditorInfo.IME_ACTION_DONE


            // The button's layout is replaced here. It sits at the bottom of its RelativeLayout
            // parent and is centred, so any params from the layout file for it are discarded.
            val params =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)

            // dpToPx returns a non-Int value, and each result is truncated by toInt below. For
            // example, 39 dp at a density of 2.75 gives 107.25, which becomes 107 px.
            val topMargin = MethodHelper.dpToPx(this, 39)
            val bottomMargin = MethodHelper.dpToPx(this, 24)
            val startPadding = MethodHelper.dpToPx(this, 28)
            val endPadding = MethodHelper.dpToPx(this, 28)

            params.setMargins(0, topMargin.toInt(), 0, bottomMargin.toInt())
            binding.btnChangePassword.layoutParams = params
            binding.btnChangePassword.setPadding(
                startPadding.toInt(),
                0,
                endPadding.toInt(),
                0
            )
            // The false argument sets the Block button to its not-ready style.
            // onValidateButtonObserver switches it later.
            setBlockLoginButton(
                false,
                this,
                binding.btnChangePassword
            )
        } else {
            binding.oldPasswordTextInputLayout.setProperties(
                resources.getString(R.string.placeHolderOldPassword),
                getColorCompat(this, R.color.grey64),
                getAvertaSemiBoldFont(this)
            )
            binding.newPasswordTextInputLayout.setProperties(
                resources.getString(R.string.placeHolderNewPassword),
                getColorCompat(this, R.color.grey64),
                getAvertaSemiBoldFont(this)
            )
            binding.confirmNewPasswordTextInputLayout.setProperties(
                resources.getString(R.string.placeHolderConfirmNewPassword),
                getColorCompat(this, R.color.grey64),
                getAvertaSemiBoldFont(this)
            )
            binding.oldPasswordTextInputEditText.setProperties(
                getColorCompat(this, R.color.grey80),
                getColorCompat(this, R.color.grey56),
                getAvertaRegularFont(this)
            )
            binding.newPasswordTextInputEditText.setProperties(
                getColorCompat(this, R.color.grey80),
                getColorCompat(this, R.color.grey56),
                getAvertaRegularFont(this)
            )
            binding.confirmNewPasswordTextInputEditText.setProperties(
                getColorCompat(this, R.color.grey80),
                getColorCompat(this, R.color.grey56),
                getAvertaRegularFont(this)
            )
            // The non-Block button also starts in the disabled style until validateButton reports
            // otherwise.
            setDisabledButton(
                this,
                binding.btnChangePassword
            )
        }

        // Edits to the old password only affect whether the submit button is ready, so only
        // validateButton is called.
        binding.oldPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // All three fields are read fresh from the views rather than from s, so the check
                // always sees the current state of the whole form.
                viewModel.validateButton(
                    binding.oldPasswordTextInputEditText.text.toString(),
                    binding.newPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // A change to the new password can affect its own length rule, whether it still matches
        // the confirm field, and the button. All three checks run, in that order.
        binding.newPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateNewPassword(binding.newPasswordTextInputEditText.text.toString())
                viewModel.validateConfirmNewPassword(
                    binding.newPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
                viewModel.validateButton(
                    binding.oldPasswordTextInputEditText.text.toString(),
                    binding.newPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Edits to the confirm field re-run only the match check and the button check. The length
        // rule depends only on the new password.
        binding.confirmNewPasswordTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                viewModel.validateConfirmNewPassword(
                    binding.newPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )
                viewModel.validateButton(
                    binding.oldPasswordTextInputEditText.text.toString(),
                    binding.newPasswordTextInputEditText.text.toString(),
                    binding.confirmNewPasswordTextInputEditText.text.toString()
                )

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // The keyboard is hidden before submitting. changePassword receives the raw texts and does
        // no local check here, and the result arrives through the observers.
        binding.btnChangePassword.setOnClickListener {
            this.hideKeyboard()
            viewModel.changePassword(
                binding.oldPasswordTextInputEditText.text.toString(),
                binding.newPasswordTextInputEditText.text.toString(),
                binding.confirmNewPasswordTextInputEditText.text.toString()
            )
        }
    }

    /**
     * The view model comes from ViewModelProvider with the app-wide factory, so it is kept across
     * configuration changes of this activity. Each observer is tied to this lifecycle, so updates
     * are delivered only while the activity is started and are removed on destroy.
     */
    private fun setupViewModel() {
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(this.application))[ChangePassViewModel::class.java]
        // The observer fields are property initializers that run at construction, before onCreate,
        // so they are already non-null when passed here.
        viewModel.changePasswordInfoLiveData.observe(this, renderChangePasswordInfo)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.onValidateNewPasswordError.observe(this, onValidateNewPasswordErrorObserver)
        viewModel.onValidateNewPassword.observe(this, onValidateNewPasswordObserver)
        viewModel.onValidateConfirmNewPasswordError.observe(
            this,
            onValidateConfirmNewPasswordErrorObserver
        )
        viewModel.onValidateConfirmNewPassword.observe(
            this,
            onValidateConfirmNewPasswordObserver
        )
        viewModel.onValidateButton.observe(this, onValidateButtonObserver)
    }

    /**
     * A non-null value means the password change succeeded, and the string is shown as the toast
     * text. A null value is only logged.
     */
    private val renderChangePasswordInfo = Observer<String?> { data ->
        LogEx.d(TAG, "data updated $data")
        data?.let {
            val appType = resources.getInteger(R.integer.appType)
            val pref = PreferenceHelper.defaultPrefs(OFSApplication.context)
            Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
            // finish() does not stop this block. The code below still runs and starts the next
            // screen.
            finish()

            // This default intent carries the CLEAR_TOP and SINGLE_TOP flags, but it is used only
            // on the non-Block path.
            var intent = Intent(applicationContext, BottomMenuTabsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // For Block, a preference flag for the training day is set and the intent is replaced
            // by a new one for BlockTabsActivity. The new intent does not carry the flags added
            // above, and its extra selects the library tab.
            if (appType == AppType.Block.ordinal) {
                PreferenceHelper.set(pref, "reloadTrainingDay", true)
                intent = Intent(this, BlockTabsActivity::class.java)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabLibrary)
                )
            } else {
                // The non-Block path sets the reloadHome preference and asks
                // BottomMenuTabsActivity to show the home tab through the reload_screen extra.
                PreferenceHelper.set(pref, "reloadHome", true)
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabHome)
                )
            }
            startActivity(intent)
            // The back animations are used here, so the move after success looks like a normal
            // back navigation.
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }


    /**
     * When loading is true, only the loader that matches the app type is shown: the animated
     * drawable loaded with Glide for Block, or the progress bar otherwise. When it is false, both
     * are hidden, whatever the app type.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")

        if (it) {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = View.VISIBLE
                Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }

        } else {
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
        }
    }

    /**
     * errorType is used as an index into NetworkErrorType.values(), so it must be a valid position
     * in that enum's declaration order.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")


        when (NetworkErrorType.values()[it.errorType]) {
            // Both no-internet variants show the same fixed resource text and ignore it.msg.
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error does not show a toast. It opens the logout dialog from MethodHelper
            // instead.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            // The no-data and no-response cases show the message text sent with the error.
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }

    }

    /**
     * The text colour is set to the fixed hex value before branching, so the true branch shows the
     * message in that colour. The false branch overrides it back to the neutral grey64 hint.
     */
    private val onValidateNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateNewPasswordError $it")

        binding.newPasswordLengthError.setTextColor(Color.parseColor("#f76744"))
        if (it) {
            binding.newPassLine.setBackgroundColor(Color.parseColor("#f76744"))
            binding.newPasswordLengthError.visibility = View.VISIBLE
            binding.newPasswordLengthError.text = "Password must be at least 8 characters"
        } else {
            binding.newPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.newPasswordLengthError.visibility = View.VISIBLE
            binding.newPasswordLengthError.text = "Password must be at least 8 characters"
            binding.newPasswordLengthError.setTextColor(getColorCompat(this, R.color.grey64))
        }
    }

    /**
     * Only a true value acts: the underline goes neutral and the length hint is removed. A false
     * value leaves the view unchanged.
     */
    private val onValidateNewPasswordObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateNewPassword $it")

        if (it) {
            binding.newPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.newPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * When the value is true, the underline takes the same fixed hex colour and the mismatch text
     * is shown. When it is false, the message is hidden and the underline returns to grey16.
     */
    private val onValidateConfirmNewPasswordErrorObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateConfirmNewPasswordError $it")
        if (it) {
            binding.confirmNewPassLine.setBackgroundColor(Color.parseColor("#f76744"))

            binding.confirmNewPasswordLengthError.visibility = View.VISIBLE
            binding.confirmNewPasswordLengthError.text = "Password not match"
        } else {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }

    }

    /**
     * Like the new-password observer, only true changes the views. It clears the mismatch state
     * the same way as the false branch above.
     */
    private val onValidateConfirmNewPasswordObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateConfirmNewPassword $it")
        if (it) {
            binding.confirmNewPassLine.setBackgroundColor(getColorCompat(this, R.color.grey16))
            binding.confirmNewPasswordLengthError.visibility = View.GONE
        }
    }

    /**
     * Maps the readiness flag onto a pair of styles for each app type. For Block,
     * setBlockLoginButton takes true or false. Otherwise, setContainedButton marks the ready state
     * and setDisabledButton marks the not-ready state.
     */
    private val onValidateButtonObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateButton $it")
        if (it) {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                setBlockLoginButton(true, this, binding.btnChangePassword)
            } else {
                setContainedButton(this, binding.btnChangePassword)
            }

        } else {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                setBlockLoginButton(false, this, binding.btnChangePassword)
            } else {
                setDisabledButton(this, binding.btnChangePassword)
            }

        }
    }

    /**
     * The toolbar home item runs the same finish-and-animate path as back. The call still falls
     * through to the superclass result for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The default back handling runs first, and then backPressed calls finish and applies the back
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Closes the screen with the same back animation pair used after a successful change.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    companion object {
        /**
         * Log tag passed to LogEx.d in every observer.
         */
        const val TAG = "ChangePasswordActivity"
    }

}

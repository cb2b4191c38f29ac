/*
 * Drives a password-reset screen: the user enters an email, ResetPassViewModel validates it and
 * sends the request, and the activity reacts to the view model's LiveData. Two visual variants are
 * chosen at runtime by comparing the R.integer.appType resource with AppType.Block.ordinal; each
 * variant has its own email field, error views, loader and button style. onCreate inflates the
 * binding, then setupUI installs listeners, then setupViewModel creates the view model and
 * attaches observers. A successful response shows a toast and a full-screen dialog whose close
 * button returns to the variant's landing activity.
 */
package com.solvilin.client.view.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.ResetPasswordInfo
import com.solvilin.client.databinding.ActivityResetpasswordScreenBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.hideKeyboard
import com.solvilin.client.extensions.setBlockLoginButton
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.ResetPassViewModel

class ResetPasswordActivity : AppCompatActivity() {
    companion object {
        const val TAG = "ResetPasswordActivity"
    }

    /**
     * Assigned in onCreate before setupUI runs, so every listener and observer can reach views
     * through it.
     */
    private lateinit var binding: ActivityResetpasswordScreenBinding
    /**
     * Assigned in setupViewModel after setupUI has installed listeners; this works because those
     * listeners read the property only when the user types, taps or presses Done, which happens
     * after onCreate returns.
     */
    private lateinit var viewModel: ResetPassViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetpasswordScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this@ResetPasswordActivity, window)
        // setup toolbar
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)

        // setupUI must run first so the button starts in its disabled style before any validation
        // result arrives.
        setupUI()
        setupViewModel()
    }

    // MARK: Setup UI
    private fun setupUI() {
        // The Block variant swaps in its own email layout and starts the button disabled through
        // the Block helper; the other variant uses setDisabledButton. Either way the button only
        // changes style when onValidateButtonObserver fires.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.toolbar.elevation = 0f
            binding.emailAddressTextInputLayout.visibility = View.GONE
            binding.blockEmailAddressTextInputLayout.visibility = View.VISIBLE
            binding.enterTheEmail.setTextColor(getColorCompat(this@ResetPasswordActivity, R.color.blockMidGrey1))
            setBlockLoginButton(isBtnEnable = false, context = this@ResetPasswordActivity, binding.btnResetPassword)
        } else {
            setDisabledButton(context = this@ResetPasswordActivity, binding.btnResetPassword)
        }


        // The email is read from whichever field the variant shows, using the same appType check
        // as setup, so the hidden field's text is never sent.
        binding.btnResetPassword.setOnClickListener {
            hideKeyboard()
            val email = if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockEmailAddressTextInputEditText.text.toString()
            } else {
                binding.emailAddressTextInputEditText.text.toString()
            }
            viewModel.resetPassword(email)
        }

        binding.emailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validateEmailValidOrNot(binding.emailAddressTextInputEditText.text.toString())
                viewModel.validateButton(binding.emailAddressTextInputEditText.text.toString())
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // MARK: OnTextChange
        binding.blockEmailAddressTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Block layout re-validates only once the field is cleared; otherwise on IME "done"
                if (s.isEmpty()) {
                    // A non-empty edit triggers nothing here, so the error view and button keep
                    // the state from the last Done or clear; typing after a valid Done leaves the
                    // button enabled.
                    viewModel.validateEmailValidOrNot(binding.blockEmailAddressTextInputEditText.text.toString())
                    viewModel.validateButton(binding.blockEmailAddressTextInputEditText.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        // Done re-runs both validations and returns true to consume the action; any other action
        // returns false so the framework handles it.
        binding.blockEmailAddressTextInputEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.validateEmailValidOrNot(binding.blockEmailAddressTextInputEditText.text.toString())
                viewModel.validateButton(binding.blockEmailAddressTextInputEditText.text.toString())
                true
            } else {
                false
            }
        }

    }

    // MARK: setup viewmodel
    private fun setupViewModel() {
        // The provider is scoped to this activity, so the same view model instance is returned if
        // the activity is recreated; the factory receives the application.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(ResetPassViewModel::class.java)
        // Observers are tied to this activity's lifecycle, so updates are delivered only while it
        // is started and stop when it is destroyed.
        viewModel.getReSetPasswordInfoLiveData().observe(this, renderReSetPasswordInfoData)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        viewModel.onValidateEmail.observe(this, onValidateEmailObserver)
        viewModel.onValidateButton.observe(this, onValidateButtonObserver)

    }


    // MARK: LiveData Observers
    private val renderReSetPasswordInfoData = Observer<ResetPasswordInfo> {
        LogEx.d(TAG, "data updated $it")
        // Null values are skipped; a non-null result shows the server message as a toast and then
        // opens the success dialog.
        it?.let { castData ->
            Toast.makeText(this@ResetPasswordActivity, castData.message, Toast.LENGTH_SHORT).show()
            showSuccessDialog()
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            // Only the variant's own indicator is shown; the Block loader image is loaded through
            // Glide each time loading starts.
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = View.VISIBLE
                Glide.with(this@ResetPasswordActivity).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
            // Block touches while loading
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            // Both indicators are hidden regardless of variant, so the false branch needs no
            // appType check.
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType.values(). NoInternetMessage shows a
        // local string; the other four listed types show the message sent with the error; any
        // remaining type shows nothing.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> Toast.makeText(
                this@ResetPasswordActivity,
                resources.getString(R.string.noInternetLongText),
                Toast.LENGTH_SHORT
            ).show()
            NetworkErrorType.NoDataMessage -> Toast.makeText(this@ResetPasswordActivity, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.LogicError -> Toast.makeText(this@ResetPasswordActivity, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoResponse -> Toast.makeText(this@ResetPasswordActivity, it.msg, Toast.LENGTH_SHORT).show()

            NetworkErrorType.ServerError -> Toast.makeText(this@ResetPasswordActivity, it.msg, Toast.LENGTH_SHORT).show()

            else -> {}
        }

    }

    private val onValidateEmailObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateEmail $it")
        // A true value means the email is invalid: the invalidEmailId text is shown under the
        // field. The Block variant colours the line and text red, while the other variant colours
        // only the line with secondaryColor.
        if (it) {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockEmailLine.setBackgroundColor(getColorCompat(this@ResetPasswordActivity, R.color.red))
                binding.blockEmailErrorTextview.setTextColor(
                    getColorCompat(
                        this@ResetPasswordActivity,
                        R.color.red
                    )
                )
                binding.blockEmailErrorTextview.visibility = View.VISIBLE
                binding.blockEmailErrorTextview.text = resources.getString(R.string.invalidEmailId)
            } else {
                binding.emailLine.setBackgroundColor(getColorCompat(this@ResetPasswordActivity, R.color.secondaryColor))
                binding.emailErrorTextview.visibility = View.VISIBLE
                binding.emailErrorTextview.text = resources.getString(R.string.invalidEmailId)
            }
        } else {
            // A false value resets the line to grey16 and hides the error text for the active
            // variant.
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockEmailLine.setBackgroundColor(getColorCompat(this@ResetPasswordActivity, R.color.grey16))
                binding.blockEmailErrorTextview.visibility = View.GONE
            } else {
                binding.emailLine.setBackgroundColor(getColorCompat(this@ResetPasswordActivity, R.color.grey16))
                binding.emailErrorTextview.visibility = View.GONE
            }
        }
    }

    private val onValidateButtonObserver = Observer<Boolean> {
        LogEx.d(TAG, "onValidateButton $it")
        // True gives the button the variant's enabled style; false returns it to the same disabled
        // style used in setupUI.
        if (it) {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                setBlockLoginButton(isBtnEnable = true, context = this@ResetPasswordActivity, button = binding.btnResetPassword)
            } else {
                setContainedButton(context = this@ResetPasswordActivity, button = binding.btnResetPassword)
            }
        } else {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                setBlockLoginButton(isBtnEnable = false, context = this@ResetPasswordActivity, button = binding.btnResetPassword)
            } else {
                setDisabledButton(context = this@ResetPasswordActivity, button = binding.btnResetPassword)
            }
        }

    }

    private fun showSuccessDialog() {
        val dialog = Dialog(this@ResetPasswordActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_sent_email)
        // The transparent background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnClose = dialog.findViewById<ImageButton>(R.id.btnClose)
        dialog.show()
        // The width and height are set after show(); the current window attributes are copied
        // first, so only the size changes.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = lp
        btnClose.setOnClickListener {
            val intent = if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                Intent(this@ResetPasswordActivity, BlockLandingActivity::class.java)
            } else {
                Intent(this@ResetPasswordActivity, LandingActivity::class.java)
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing landing instance in the task and
            // finishes the activities above it, including this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes the screen with the back transition; the super result
        // is still returned.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, backPressed applies the back-slide transition so it
        // matches the toolbar home path.
        backPressed()
    }

    /**
     * finish() is called first and overridePendingTransition right after it, so the exit uses
     * activity_back_in and activity_back_out.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

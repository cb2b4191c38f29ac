/*
 * Runs the Block log in form against LoginViewModel. Typing in either field asks the view model to
 * revalidate. Its answers come back as LiveData that toggle the email error line and the login
 * button. Tapping the button posts both fields, and a returned user sends the app on to
 * NavigateActivity in a fresh task. Loading and errors appear as a progress bar and toasts.
 */
package com.solvilin.client.view.activity.block

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.databinding.ActivityBlockLoginBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setBlockLoginButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.view.activity.NavigateActivity
import com.solvilin.client.view.activity.ResetPasswordActivity
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.start.LoginViewModel

/**
 * The Block flavour's log in: email and password through the same login request as LoginActivity.
 * A logged-in user goes on to NavigateActivity, which loads the site details and opens the next
 * screen (the block tabs, or pending policies, password or properties first).
 */
class BlockLoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBlockLoginBinding
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Property initializers run at construction, so these observers exist before setupViewModel
     * attaches them.
     */
    private val renderUser = Observer<UserInfo> { renderUserInfo(it) }
    private val isViewLoadingObserver = Observer<Boolean> { showLoading(it) }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { onMessageError(it) }
    private val onValidateEmailObserver = Observer<Boolean> { onValidateEmail(it) }
    private val onValidateButtonObserver = Observer<Boolean> { onValidateButton(it) }

    companion object {
        const val TAG = "BlockLoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        // The view model must exist before setupUI, because its listeners call into it on the
        // first keystroke or tap.
        setupViewModel()
        setupUI()
    }

    private fun setupUI() {
        // The button stays disabled until both fields hold a valid email and a password.
        setBlockLoginButton(false, this, binding.btnLogin)

        binding.btnLogin.setOnClickListener {
            // Both fields are sent exactly as typed; nothing is trimmed here.
            loginViewModel.postLogin(
                binding.emailAddressEditText.text.toString(),
                binding.passwordEditText.text.toString()
            )
        }

        binding.resetPasswordTextview.setOnClickListener {
            startActivity(Intent(this, ResetPasswordActivity::class.java))
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.emailAddressEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only email edits rerun the email check. Both watchers rerun the button check
                // with both fields, since a change to either one can make the form complete or
                // incomplete.
                loginViewModel.validateEmailValidOrNot(binding.emailAddressEditText.text.toString())
                loginViewModel.validateButton(
                    binding.emailAddressEditText.text.toString(),
                    binding.passwordEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A password edit leaves the email error line as it is.
                loginViewModel.validateButton(
                    binding.emailAddressEditText.text.toString(),
                    binding.passwordEditText.text.toString()
                )
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setupViewModel() {
        loginViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(this.application)
        ).get(LoginViewModel::class.java)
        // Each stream drives one view: the user leads to navigation, loading to the progress bar,
        // an error to a toast, the email check to the error line, and the button check to the
        // login button.
        loginViewModel.userLiveData.observe(this, renderUser)
        loginViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        loginViewModel.onMessageError.observe(this, onMessageErrorObserver)
        loginViewModel.onValidateEmail.observe(this, onValidateEmailObserver)
        loginViewModel.onValidateButton.observe(this, onValidateButtonObserver)
    }

    /**
     * A logged-in user leaves the log in screens behind: NavigateActivity starts a new task.
     */
    private fun renderUserInfo(user: UserInfo?) {
        // A null user is ignored and the screen stays.
        user?.let {
            LogEx.d(TAG, "User Info $user")
            val intent = Intent(this, NavigateActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it from
            // the task, so the screens that follow cannot go back to it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onMessageError(error: NetworkErrorInfo) {
        LogEx.d(TAG, "error $error")
        // errorType indexes NetworkErrorType. No-internet errors show the fixed text, the four
        // listed types show the server's message, and any other type is dropped without a message.
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoResponse, NetworkErrorType.LogicError,
            NetworkErrorType.NoDataMessage, NetworkErrorType.ServerError -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }

    /**
     * true: the email is not valid, the error line shows.
     */
    private fun onValidateEmail(status: Boolean) {
        binding.emailErrorTextview.visibility = if (status) View.VISIBLE else View.GONE
    }

    /**
     * Passes the view model's verdict to setBlockLoginButton, the same call that disables the
     * button at start.
     */
    private fun onValidateButton(isView: Boolean) {
        setBlockLoginButton(isView, this, binding.btnLogin)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

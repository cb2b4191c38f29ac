/*
 * Shows a settings screen whose rows open the billing history, policies and change-password
 * screens, while the log-out row asks LogOutViewModel to log out. The rest is driven by the view
 * model's LiveData. A loading flag shows a loader and blocks touches, and errors become toasts or
 * a logout dialog. A non-null log-out result wipes the stored preferences and restarts the task at
 * a landing screen picked by the appType resource. setupViewModel runs before setupUI because the
 * log-out click uses the lateinit view model.
 */
package com.solvilin.client.view.activity.block

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityBlockSettingsBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.BillingHistoryActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.PoliciesAndAgreementsActivity
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory

class BlockSettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBlockSettingsBinding
    private lateinit var logOutViewModel: LogOutViewModel
    /**
     * Holds the credentialSaveDialog value between reading it and clearing the preferences, so it
     * can be written back afterwards; it starts as false.
     */
    private var saveDialogFlagValue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        setupViewModel()
        setupUI()
    }

    private fun setupViewModel() {
        // The view model is built through MyViewModelFactory with the application. Observing with
        // this activity as owner stops delivery once the activity is destroyed.
        logOutViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        ).get(LogOutViewModel::class.java)

        //LiveData
        logOutViewModel.logOutLiveData.observe(this, renderLogOutData)
        logOutViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        logOutViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    private fun setupUI() {
        binding.billingHistoryLayout.setOnClickListener {
            startActivity(Intent(this, BillingHistoryActivity::class.java))
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        binding.policiesAgreementLayout.setOnClickListener {
            startActivity(Intent(this, PoliciesAndAgreementsActivity::class.java))
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        binding.changePasswordLayout.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        binding.logOutLayout.setOnClickListener {
            logOutViewModel.logOut()
        }

    }

    /**
     * Called only after the preferences are cleared, so the credentialSaveDialog flag survives a
     * log-out.
     */
    private fun saveDialogFlag(saveDialogFlag: Boolean) {
        LogEx.d("LoginActivity", "Site Details $saveDialogFlag")
        val sharedPref = PreferenceHelper.defaultPrefs(application)
        sharedPref["credentialSaveDialog"] = saveDialogFlag
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item finishes the screen, but the method still returns the superclass
            // result.
            android.R.id.home -> backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    //region LiveData Observers
    private val renderLogOutData = Observer<String?> { value ->
        value?.let {
            // A null value does nothing. For a non-null value the steps run in order: the
            // saved-credential flag is read with false passed as the default, because clear()
            // would otherwise erase it, then the default preferences are cleared, and then the
            // flag is written back.
            val sharedPref =
                PreferenceHelper.defaultPrefs(application)
            sharedPref["credentialSaveDialog", false]?.let { flag -> saveDialogFlagValue = flag }
            sharedPref.edit().clear().apply()
            // Only builds with isCyclicPower set also wipe the separate ic_ble_devices file; a
            // null application context skips this step.
            if (resources.getBoolean(R.bool.isCyclicPower)) {
                OFSApplication.context?.getSharedPreferences("ic_ble_devices", Context.MODE_PRIVATE)
                    ?.edit()?.clear()?.apply()
            }
            saveDialogFlag(saveDialogFlagValue)
            // Compares the appType integer resource with the ordinal of AppType.Block: if they are
            // equal it opens BlockLandingActivity, and any other value opens LandingActivity.
            val intent = if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) { //start landing activity based on app type
                Intent(this, BlockLandingActivity::class.java)
            } else {
                Intent(this, LandingActivity::class.java)
            }
            // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so
            // Back cannot return to the logged-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    /**
     * While the value is true the window accepts no touches. Touches stay blocked until a false
     * value arrives.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("ViewProfileActivity", "isViewLoading $it")
        val visibility = if (it) View.VISIBLE else View.GONE
        binding.progressBar.visibility = visibility
        if(it) {
            Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { errorInfo ->
        LogEx.d("ViewProfileActivity", "error $errorInfo")
        // errorType is used as an ordinal into NetworkErrorType.values(); a number outside that
        // range throws before any toast is shown.
        val errorType = NetworkErrorType.values()[errorInfo.errorType]


        // Both no-internet types show the same fixed text. The data, logic and no-response types
        // show the message sent with the error. ServerError opens the logout dialog, and any other
        // type is ignored.
        when (errorType) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show();
            }

            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show();
            }

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, errorInfo.msg, Toast.LENGTH_SHORT).show();
            }

            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this, errorInfo.msg, Toast.LENGTH_SHORT).show();
            }

            NetworkErrorType.LogicError -> {
                Toast.makeText(this, errorInfo.msg, Toast.LENGTH_SHORT).show();
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, errorInfo.msg, Toast.LENGTH_SHORT).show();
            }

            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {}
        }
    }
    //endregion

    fun backPressed() {
        // The closing transition is set after finish so this screen leaves with the back
        // animation.
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    companion object {
        const val TAG = "BlockSettingsActivity"
    }

}

/*
 * Shows three settings rows through ViewProfileAdapter and reacts to taps in onClickItem: two rows
 * open screens, and the third asks LogOutViewModel to log out. The logout result, the loading flag
 * and errors come back as LiveData. A successful logout wipes local preferences, keeping only the
 * saved-credentials flag, and restarts at the flavour's landing screen on a fresh task. While the
 * call runs, the window ignores touches.
 */
package com.solvilin.client.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.view.adapters.ViewProfileAdapter
import com.solvilin.client.viewmodel.LogOutViewModel
import com.solvilin.client.viewmodel.MyViewModelFactory

/**
 * The member's settings, opened from the More tab: the policies and agreements they signed,
 * change password, and log out (as the Block flavour's settings screen does).
 */
class SettingsActivity : AppCompatActivity(), ViewProfileListener {

    companion object {
        const val TAG = "SettingsActivity"
    }

    private lateinit var logOutViewModel: LogOutViewModel
    private lateinit var progressBar: ProgressBar
    /**
     * Holds the credentialSaveDialog value across the preference wipe. It stays false when no
     * stored value is read.
     */
    private var saveDialogFlagValue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        statusBarColor(window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        progressBar = findViewById(R.id.progressBar)

        // The rows appear in this order. onClickItem matches the same strings, so a row's label
        // and its branch must use the same resource.
        val items = arrayListOf(
            getString(R.string.policiesAgreementTitle),
            getString(R.string.changePasswordTitle),
            getString(R.string.btnLogOut)
        )
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewSettings)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ViewProfileAdapter(this, items, this)

        logOutViewModel = ViewModelProvider(this, MyViewModelFactory(application))[LogOutViewModel::class.java]
        logOutViewModel.logOutLiveData.observe(this, renderLogOutData)
        logOutViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        logOutViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * itemName is compared with the localized titles, so matching works in any language as long as
     * the adapter passes back the label it showed. An unknown name does nothing.
     */
    override fun onClickItem(itemName: String) {
        when (itemName) {
            getString(R.string.policiesAgreementTitle) -> {
                startActivity(Intent(this, PoliciesAndAgreementsActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            getString(R.string.changePasswordTitle) -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            getString(R.string.btnLogOut) -> logOutViewModel.logOut()
        }
    }

    /** Logged out: every preference but the saved-credentials flag is cleared, then the landing screen. */
    private val renderLogOutData = Observer<String?> { value ->
        value?.let {
            val sharedPref = PreferenceHelper.defaultPrefs(application)
            // The flag is read before clear() and written back after it. A stored true therefore
            // survives the wipe, while the login state and everything else is removed.
            sharedPref["credentialSaveDialog", false]?.let { flag -> saveDialogFlagValue = flag }
            sharedPref.edit().clear().apply()
            // In the cyclic-power build, a second preference file for devices is emptied as well.
            if (resources.getBoolean(R.bool.isCyclicPower)) {
                OFSApplication.context?.getSharedPreferences("ic_ble_devices", Context.MODE_PRIVATE)
                    ?.edit()?.clear()?.apply()
            }
            sharedPref["credentialSaveDialog"] = saveDialogFlagValue
            // The appType integer is compared with AppType ordinals, so the resource must follow
            // the enum's declaration order.
            val intent = if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                Intent(this, BlockLandingActivity::class.java)
            } else {
                Intent(this, LandingActivity::class.java)
            }
            // NEW_TASK with CLEAR_TASK drops every activity of the old task, so back from the
            // landing screen cannot return to logged-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        progressBar.visibility = if (it) View.VISIBLE else View.GONE
        // FLAG_NOT_TOUCHABLE blocks all taps while logout runs, so the rows cannot be tapped
        // again. The flag is cleared as soon as loading ends.
        if (it) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType indexes NetworkErrorType's declaration order. No internet shows a toast,
        // ServerError opens the logout dialog, and anything else shows the server message.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage, NetworkErrorType.NoInternetLayout ->
                Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

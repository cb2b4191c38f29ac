/*
 * Shows the details of one purchased package and lets the user switch auto-renew and cancel a
 * membership. onCreate reads three IDs from the launching intent, connects a
 * PackageDetailViewModel whose LiveData streams are observed here, and then requests the detail.
 * renderPackageDetail passes the reply to populateData, which chooses texts, colours and visible
 * sections by package type and status. The auto-renew switch and the cancel dialogs call the view
 * model with the same IDs, and the replies return through the observers as toasts or a result
 * dialog. The loading and error observers switch between the content layouts and a shared
 * no-internet/no-data layout.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.CancelMembershipInfo
import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.databinding.ActivityMypackagedetailScreenBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setBlockLoginButton
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.extensions.switchDisabledTrackColor
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.PackageStatusType
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PackageDetailViewModel

/**
 * One screen instance serves one package subscription; the IDs below are fixed once setupIntent
 * has run and are sent with every request.
 */
class MyPackageDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMypackagedetailScreenBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    /**
     * Each ID stays an empty string when its extra is missing, and that empty value is then passed
     * unchanged to the view model.
     */
    private var packageSubscriptionID: String = ""
    private var siteID: String = ""
    private var packageID: String = ""
    /**
     * Holds the auto-renew value the user last chose on the switch; it is the value sent by
     * getAutoRenew and is read by the Cancel handler to decide which way to restore the switch.
     */
    private var autoRenewStatus: Boolean = false
    private lateinit var viewModel: PackageDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMypackagedetailScreenBinding.inflate(layoutInflater)
        // The no-internet/no-data views are bound from the same root as the main binding, so both
        // bindings point into one view tree.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // The order matters: the IDs must be read and the view model created before setUpCall
        // sends the first request, and the listeners are attached last.
        setupIntent()
        setupViewModel()
        setupUI()
        setUpCall()
        setClickEvents()
    }

    /**
     * Each extra replaces its default only when it is present, so a missing key keeps the empty
     * string.
     */
    private fun setupIntent() {
        intent.getStringExtra("packageSubscriptionID")?.let {
            packageSubscriptionID = it
        }
        intent.getStringExtra("packageID")?.let {
            packageID = it
        }
        intent.getStringExtra("siteID")?.let {
            siteID = it
        }
    }

    private fun setupUI() {
        // The integer resource is compared with the ordinal of AppType.Block. That build variant
        // hides the location row and styles the cancel button with setBlockLoginButton.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.locationLayout.visibility = View.GONE
            setBlockLoginButton(true, this, binding.btnSuspendMembership)
        } else {
            binding.locationLayout.visibility = View.VISIBLE
            setContainedButton(this, binding.btnSuspendMembership)
        }
        setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
        binding.pkgPrice.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.billingAmount.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.btnViewLocations.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        setRectangleOutlinedDrawable(
            binding.btnViewLocations,
            3,
            getColorCompat(this, R.color.borderColor),
            getColorCompat(this, R.color.bgColor1),
            50f
        )
        setSecondaryColorOnSwitch(binding.autoRenewToggleButton)

        // Runs on every layout pass and shows the down arrow whenever the content can still scroll
        // down.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.nestedScrollView.canScrollVertically(1)) {
                binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
            }
        }

        // The threshold is the last child's height minus the viewport height. For example, with a
        // 2000 px child in an 800 px view, the up arrow appears once scrollY reaches 1200 while
        // scrolling down. Any upward scroll, or any position above that mark, shows the down arrow
        // again.
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1) != null) {
                    if (scrollY >= (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1).measuredHeight - binding.nestedScrollView.measuredHeight) && scrollY > oldScrollY) {
                        LogEx.d(TAG, "onScrollChange BOTTOm")
                        binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowup)
                    } else {
                        LogEx.d(TAG, "onScrollChange TOP")
                        binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                    }
                }
            }
        )
    }

    private fun setClickEvents() {
        // Opens ViewLocationsActivity for this package's ID and plays the forward transition.
        binding.btnViewLocations.setOnClickListener {
            val intent = Intent(this, ViewLocationsActivity::class.java)
            intent.putExtra("packageID", packageID)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Try again repeats the whole detail request, including hiding the content and error
        // layouts first.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            setUpCall()
        }

        // Only user-pressed changes act here; the isChecked writes in showAutoRenew are skipped
        // by the isPressed check. A non-null tag makes the next change, such as the cancel
        // handler's isChecked write, get consumed and cleared instead of sending a request.
        binding.autoRenewToggleButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.getTag() != null) {
                binding.autoRenewToggleButton.tag = null
                return@setOnCheckedChangeListener
            }
            if (buttonView.isPressed) {
                // Turning the switch on sends the request at once with no confirmation and shows
                // the auto-renew message right away.
                if (isChecked) {
                    switchEnabledTrackColor(binding.autoRenewToggleButton)
                    autoRenewStatus = true
                    binding.autoRenewMessage.visibility = View.VISIBLE
                    viewModel.getAutoRenew(
                        packageSubscriptionID,
                        packageID,
                        siteID,
                        autoRenewStatus
                    )
                } else {

                    // Turning the switch off first asks for confirmation; the switch and its track
                    // colour already show off while the non-cancelable dialog is open.
                    switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                    autoRenewStatus = false
                    val message = resources.getString(R.string.labelAutoRenewOffMessage)
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    // Confirm sends the off request with autoRenewStatus, which is false at this
                    // point, and hides the auto-renew message.
                    builder.setPositiveButton(resources.getString(R.string.btnConfirm)) { dialog, which ->
                        dialog.dismiss()
                        viewModel.getAutoRenew(
                            packageSubscriptionID,
                            packageID,
                            siteID,
                            autoRenewStatus
                        )
                        binding.autoRenewMessage.visibility = View.GONE

                    }
                    // In the usual path autoRenewStatus was just set to false, so Cancel goes to
                    // the else branch. It sets the tag and checks the switch again, so the
                    // listener call this causes is swallowed and no request is sent.
                    builder.setNegativeButton(resources.getString(R.string.btnCancel)) { dialog, which ->
                        dialog.dismiss()
                        if (autoRenewStatus) {
                            // Marks the switch so that the next change is swallowed by the
                            // tag check at the top of the listener.
                            binding.autoRenewToggleButton.tag = IGNORE_TEXT
                            binding.autoRenewToggleButton.isChecked = false
                            switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                        } else {
                            binding.autoRenewToggleButton.tag = IGNORE_TEXT
                            binding.autoRenewToggleButton.isChecked = true
                            switchEnabledTrackColor(binding.autoRenewToggleButton)
                        }
                    }
                    builder.show()
                }
            }
        }
    }

    /**
     * The observers are registered against this activity's lifecycle, so they only deliver while
     * it is started; each render observer ignores null values.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        )[PackageDetailViewModel::class.java]

        viewModel.packageDetailedLiveData.observe(this, renderPackageDetail)
        viewModel.autorenewDetailedLiveData.observe(this, renderAutoRenew)
        viewModel.cancelMembershipLiveData.observe(this, renderCancelMembership)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Hides the content, the buttons and the error layout before requesting, so only the loading
     * indicator shows until an observer makes a layout visible again.
     */
    private fun setUpCall() {
        binding.mainLayout.visibility = View.GONE
        binding.btnLayout.visibility = View.GONE
        noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
        viewModel.getPackageDetail(packageSubscriptionID, siteID)
    }

    // Render OB for Package Detail
    private val renderPackageDetail = Observer<PackageDetailedInfo?> { info ->
        info?.let {
            LogEx.d(TAG, "Package Detail Info $info")
            // Sets a base state in which the divider and cancel button are hidden; populateData
            // shows them again only for an active membership whose cancellation is enabled.
            binding.mainLayout.visibility = View.VISIBLE
            binding.btnLayout.visibility = View.VISIBLE
            binding.line2.visibility = View.GONE
            binding.btnSuspendMembership.visibility = View.GONE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            populateData(info)
        }
    }

    // Render OB for Auto Renew
    private val renderAutoRenew = Observer<MessageInfo?> { info ->
        info?.let {
            LogEx.d(TAG, "AutoRenew Info $info.message")
            // Only the server's message is shown; the switch state is not changed here.
            Toast.makeText(this, info.message, Toast.LENGTH_SHORT).show()
        }
    }

    // Render OB for cancel membership
    private val renderCancelMembership = Observer<CancelMembershipInfo?> { info ->
        info?.let {
            LogEx.d(TAG, "Cancel Membership Info $info.message")
            // The reply's package name and cancellation date are built into the text of a type 1
            // dialog, whose OK button closes this screen with RESULT_OK.
            var string =
                "Your membership ${info.packageName} has been cancelled. " +
                        "You will have until ${info.cancellationDate} to continue to use your membership. Any booking after this date have been automatically cancelled"
            customAlertDialog(this, string, 1)
        }
    }


    // Render OB for Full Page Loading
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        // FLAG_NOT_TOUCHABLE stops the window from receiving touches while a request runs; the
        // false branch clears it so input works again.
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    // Render OB for Errors from API
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { info ->
        LogEx.d(TAG, "error $info")
        // errorType is used as an ordinal index into NetworkErrorType.values(), so it must lie
        // between zero and the enum's size minus one. The toast types leave the current layout as
        // it is, while the two layout types replace the content with the error view.
        when (NetworkErrorType.values()[info.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text =
                    resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(
                    this,
                    noInternetNoDataLayoutBinding.btnTryagain
                )
                noInternetNoDataLayoutBinding.btnTryagain.text =
                    resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE

            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noclassicon)
                noInternetNoDataLayoutBinding.noInternetTitle.text =
                    resources.getString(R.string.recordNotFound)
                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, info.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {}
        }
    }


    // Action bar button clicks
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button runs the same finish-and-animate path as back, and then the superclass
        // result is still returned.
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes with the reverse transition pair, which is the counterpart of the forward animation
     * used when opening ViewLocationsActivity.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Each call sets visibility explicitly for the sections it handles, so a fresh reply from Try
     * again shows the new data. Session and Membership types each have their own branch; other
     * types get only the shared parts (name, fees, hold notice, auto-renew, description, access).
     */
    private fun populateData(pkgDetailInfo: PackageDetailedInfo) {
        binding.pkgName.setText(pkgDetailInfo.packageName)

        // A setup fee of zero or less hides the joining-fee row and its divider.
        if (pkgDetailInfo.setupFee > 0) {
            binding.pkgJoiningFeesLayout.visibility = View.VISIBLE
            binding.joiningFeesViewLine.visibility = View.VISIBLE
            binding.joiningFeeVal.text = getPriceText(pkgDetailInfo.setupFee)
        } else {
            binding.pkgJoiningFeesLayout.visibility = View.GONE
            binding.joiningFeesViewLine.visibility = View.GONE
        }
        // The on-hold notice uses the server's status message and is independent of the package
        // type branch below.
        if (pkgDetailInfo.packageStatus == PackageStatusType.OnHold.value) {
            binding.onHoldViewLine.visibility = View.VISIBLE
            binding.onHoldLayout.visibility = View.VISIBLE
            binding.onHoldMessage.text = pkgDetailInfo.packageStatusMsg
        } else {
            binding.onHoldViewLine.visibility = View.GONE
            binding.onHoldLayout.visibility = View.GONE
        }

        // For session packages a null expirationDate skips the whole credit block, leaving the
        // status texts as they were.
        if (pkgDetailInfo.packageType == PackageType.SessionPackage.value) {
            binding.statusAndCredit.setTextColor(getColorCompat(this, R.color.grey64))
            pkgDetailInfo.expirationDate?.let { expirationDate ->
                if (expirationDate.isNotEmpty()) {
                    val creditVal = pkgDetailInfo.creditsRemaining ?: 0
                    // A credit count of 1000 or more is shown as the unlimited label, so 1000
                    // gives "Unlimited •" and 12 gives "12 Remaining •" (label text comes from
                    // resources).
                    if (creditVal >= 1000) {
                        binding.statusAndCredit.setText(resources.getString(R.string.labelUnlimited) + " \u2022 ")
                    } else {
                        binding.statusAndCredit.setText("${creditVal} " + resources.getString(R.string.labelRemaining) + " \u2022 ")
                    }

                    // The expiration date is compared as a string with the localized unending
                    // label; when they match, the label is shown instead of the "expires on" text.
                    if (pkgDetailInfo.expirationDate == resources.getString(R.string.labelUnending)) {
                        binding.statusAndCreditDate.setText(resources.getString(R.string.labelUnending) + " ")
                    } else {
                        binding.statusAndCreditDate.setText(
                            resources.getString(R.string.labelExpiresOnMessage) + " " + pkgDetailInfo.expirationDate
                        )
                    }
                } else {
                    // An empty expiration date hides the date line, and the credit text is then
                    // written without the trailing bullet.
                    binding.statusAndCreditDate.visibility = View.GONE
                    if ((pkgDetailInfo.creditsRemaining
                            ?: 0) >= 1000
                    ) {
                        binding.statusAndCredit.setText(resources.getString(R.string.labelUnlimited))
                    } else {
                        binding.statusAndCredit.setText("${pkgDetailInfo.creditsRemaining} " + resources.getString(R.string.labelRemaining) + " ")
                    }
                }
            }
            binding.pkgPrice.visibility = View.VISIBLE
            binding.pkgPrice.text = getPriceText(pkgDetailInfo.amount)
            binding.scheduleStatusText.visibility = View.GONE
            binding.location.text = pkgDetailInfo.siteName
            binding.pkgBillingLayout.visibility = View.GONE
            binding.billingViewLine.visibility = View.GONE
            binding.btnLayout.visibility = View.VISIBLE
            binding.line2.visibility = View.GONE
            binding.btnSuspendMembership.visibility = View.GONE
        } else if (pkgDetailInfo.packageType == PackageType.Membership.value) {
            binding.pkgPrice.visibility = View.GONE
            binding.location.text = pkgDetailInfo.siteName
            binding.pkgBillingLayout.visibility = View.VISIBLE
            binding.billingViewLine.visibility = View.VISIBLE

            // An active status is coloured green and, when a next billing date exists, shown with
            // it, such as "Active • [next billing on] date".
            if (pkgDetailInfo.packageStatus == PackageStatusType.Active.value) {
                binding.btnLayout.visibility = View.VISIBLE
                binding.line2.visibility = View.GONE
                binding.btnSuspendMembership.visibility = View.GONE
                pkgDetailInfo.nextBillingDate?.let { nextBillingDate ->
                    if (nextBillingDate.isNotEmpty()) {
                        binding.statusAndCredit.setText("${pkgDetailInfo.packageStatus} \u2022 ")
                        binding.statusAndCreditDate.setText(
                            resources.getString(R.string.labelNextBillingOn) + " " + pkgDetailInfo.nextBillingDate
                        )
                    } else {
                        binding.statusAndCredit.setText("${pkgDetailInfo.packageStatus}")
                        binding.statusAndCreditDate.visibility = View.GONE
                    }
                }
                binding.statusAndCredit.setTextColor(getColorCompat(this, R.color.green))

                // scheduledStatus is unwrapped with !!, so this branch needs it to be non-null for
                // active memberships.
                if (pkgDetailInfo.scheduledStatus!!.length == 0) {
                    binding.scheduleStatusText.visibility = View.GONE
                } else {
                    binding.scheduleStatusText.visibility = View.VISIBLE
                    binding.scheduleStatusText.setText(pkgDetailInfo.scheduledStatus)
                }
                // A suspension end turns the scheduled text orange; with none, a cancellation date
                // turns it red, and an empty cancellation date hides it. A null at either level
                // leaves the earlier visibility in place.
                pkgDetailInfo.suspensionEnd?.let { suspensionEnd ->
                    if (suspensionEnd.isNotEmpty()) {
                        binding.scheduleStatusText.visibility = View.VISIBLE
                        binding.scheduleStatusText.setTextColor(
                            getColorCompat(this, R.color.orange)
                        )
                    } else {
                        pkgDetailInfo.cancellationDate?.let { cancellationDate ->
                            if (cancellationDate.isNotEmpty()) {
                                binding.scheduleStatusText.visibility = View.VISIBLE
                                binding.scheduleStatusText.setTextColor(
                                    getColorCompat(this, R.color.red)
                                )
                            } else {
                                binding.scheduleStatusText.visibility = View.GONE
                            }
                        }
                    }
                }
                // cancellationEnabled alone decides whether the divider and cancel button appear;
                // a null value leaves the base state set in renderPackageDetail.
                pkgDetailInfo.cancellationEnabled?.let { cancellationEnabled ->
                    if (cancellationEnabled) {
                        binding.btnLayout.visibility = View.VISIBLE
                        binding.line2.visibility = View.VISIBLE
                        binding.btnSuspendMembership.visibility = View.VISIBLE
                    } else {
                        binding.btnLayout.visibility = View.VISIBLE
                        binding.line2.visibility = View.GONE
                        binding.btnSuspendMembership.visibility = View.GONE
                    }
                }
            } else if (pkgDetailInfo.packageStatus == PackageStatusType.Suspended.value) {
                // A suspended membership hides the name and price block and shows an orange
                // "Suspended until <end>" line, with the next billing date after a bullet when it
                // is present.
                binding.btnLayout.visibility = View.VISIBLE
                binding.line2.visibility = View.GONE
                binding.btnSuspendMembership.visibility = View.GONE
                binding.statusAndCredit.visibility = View.VISIBLE
                binding.statusLayout.visibility = View.VISIBLE
                binding.pkgNamePriceLayout.visibility = View.GONE
                pkgDetailInfo.suspensionEnd?.let { suspensionEnd ->
                    if (suspensionEnd.isNotEmpty()) {
                        binding.statusAndCredit.setText(
                            resources.getString(R.string.labelSuspended) + " " + resources.getString(R.string.labelUntil) + " " + pkgDetailInfo.suspensionEnd + " "
                        )
                        pkgDetailInfo.nextBillingDate?.let { nextBillingDate ->
                            if (nextBillingDate.isNotEmpty()) {
                                binding.statusAndCreditDate.setText("\u2022 " + resources.getString(R.string.labelNextBillingOn) + " " + pkgDetailInfo.nextBillingDate)
                            } else {
                                binding.statusAndCreditDate.setText("")
                                binding.statusAndCreditDate.visibility = View.GONE
                            }
                        }
                        binding.statusAndCredit.setTextColor(getColorCompat(this, R.color.orange))
                    } else {
                        binding.statusAndCredit.setText(resources.getString(R.string.labelSuspended))
                        binding.statusAndCredit.setTextColor(getColorCompat(this, R.color.orange))
                        binding.statusAndCreditDate.visibility = View.GONE
                    }
                }
            } else if (pkgDetailInfo.packageStatus == PackageStatusType.OnHold.value) {
                // On hold uses the same orange colouring, with or without the next billing date
                // line.
                binding.pkgNamePriceLayout.visibility = View.GONE
                pkgDetailInfo.nextBillingDate?.let { nextBillingDate ->
                    if (nextBillingDate.isNotEmpty()) {
                        binding.statusAndCredit.setTextColor(getColorCompat(this, R.color.orange))
                        binding.statusAndCredit.setText(resources.getString(R.string.labelOnHold) + " ")
                        binding.statusAndCreditDate.setText("\u2022 " + resources.getString(R.string.labelNextBillingOn) + " " + pkgDetailInfo.nextBillingDate)
                    } else {
                        binding.statusAndCredit.setTextColor(getColorCompat(this, R.color.orange))
                        binding.statusAndCredit.setText(resources.getString(R.string.labelOnHold))
                        binding.statusAndCreditDate.visibility = View.GONE
                    }
                }
            }
            // An empty billing cycle hides the billing row, even though it was made visible above.
            if (pkgDetailInfo.billingCycle.isEmpty()) {
                binding.pkgBillingLayout.visibility = View.GONE
                binding.billingViewLine.visibility = View.GONE
            } else {
                binding.pkgBillingLayout.visibility = View.VISIBLE
                binding.billingViewLine.visibility = View.VISIBLE
                binding.billingAmount.text = getPriceText(pkgDetailInfo.amount)
                // Every occurrence of the commitment label inside earliestCancel is replaced by
                // the minimum-commitment label before it is shown.
                val originalString = pkgDetailInfo.earliestCancel
                val charactersToRemove = resources.getString(R.string.labelCommitment)
                val remainingCharacters = resources.getString(R.string.labelMinimumCommitment)
                val modifiedString = originalString.replace(charactersToRemove, remainingCharacters)
                binding.commitment.text = modifiedString

                // The literal "Unlimited" counts like an empty period: with billing cycle "Month"
                // and period "6 Months" the text is " [every] Month [until] 6 Months", while with
                // "Unlimited" it stops after "Month".
                if (pkgDetailInfo.expirationPeriod.isNotEmpty() && pkgDetailInfo.expirationPeriod != "Unlimited")
                    binding.billingCycle.text = " " + resources.getString(R.string.labelSmallEvery) + " " +
                            pkgDetailInfo.billingCycle + " " + resources.getString(R.string.labelUntil) + " " + pkgDetailInfo.expirationPeriod
                else
                    binding.billingCycle.text =
                        " " + resources.getString(R.string.labelSmallEvery) + " " + pkgDetailInfo.billingCycle
            }

            // Runs whether or not a billing cycle exists, so the commitment text is set even when
            // the billing row is hidden.
            if (pkgDetailInfo.earliestCancel.isEmpty()) {
                binding.commitment.visibility = View.GONE
            } else {
                val originalString = pkgDetailInfo.earliestCancel
                val charactersToRemove = resources.getString(R.string.labelCommitment)
                val remainingCharacters = resources.getString(R.string.labelMinimumCommitment)
                val modifiedString = originalString.replace(charactersToRemove, remainingCharacters)
                binding.commitment.text = modifiedString
            }
        }

        // The auto-renew row is hidden only when renewal is off and the user cannot control it; a
        // renewing package without control still shows it, with a disabled switch.
        if (!pkgDetailInfo.autoRenew && !pkgDetailInfo.autoRenewControl) {
            binding.autoRenewLayout.visibility = View.GONE
            binding.autoRenewViewLine.visibility = View.GONE
        } else {
            binding.autoRenewLayout.visibility = View.VISIBLE
            binding.autoRenewViewLine.visibility = View.VISIBLE
            showAutoRenew(pkgDetailInfo)
        }

        if (pkgDetailInfo.packageDescription.isNotEmpty()) {
            binding.descriptionLayout.visibility = View.VISIBLE
            binding.descriptionString.text = pkgDetailInfo.packageDescription
        } else {
            binding.descriptionLayout.visibility = View.GONE
        }

        showAccessBlock(pkgDetailInfo)

        // The listener is replaced on each render, so the confirmation text uses the package name
        // from the latest reply.
        binding.btnSuspendMembership.setOnClickListener {
            var string = "Are you sure you want to cancel your " + pkgDetailInfo.packageName +
                    " membership? If you proceed, your membership will remain active until the end of your current billing cycle."
            customAlertDialog(this, string, 0)
        }
    }

    /**
     * Text is appended to accessString rather than set. Non-membership packages list the applied
     * credit plus the expiration period as a second bullet, while memberships list only the
     * credit.
     */
    private fun showAccessBlock(pkgDetailInfo: PackageDetailedInfo) {
        if (pkgDetailInfo.creditApplied.length == 0) {
            binding.accessLayout.visibility = View.GONE
        } else {
            binding.accessLayout.visibility = View.VISIBLE
            if (pkgDetailInfo.packageType != PackageType.Membership.value) {
                binding.accessString.append(
                    "\u2022 " + pkgDetailInfo.creditApplied
                )
                if (pkgDetailInfo.expirationPeriod.isNotEmpty()) {
                    binding.accessString.append(
                        "\n\u2022 " + pkgDetailInfo.expirationPeriod
                    )
                }
            } else {
                binding.accessString.append(
                    "\u2022 " + pkgDetailInfo.creditApplied
                )
            }
        }
        // sharedLocations alone decides whether the view-locations button row is shown.
        if (pkgDetailInfo.sharedLocations) {
            binding.viewLocationLayout.visibility = View.VISIBLE
        } else {
            binding.viewLocationLayout.visibility = View.GONE
        }
    }

    /**
     * The isChecked writes here happen without a press, so the switch listener does nothing for
     * them and no request is sent.
     */
    private fun showAutoRenew(packageDetailedInfo: PackageDetailedInfo) {
        // The boolean resource chooses between a fixed localized message and the server's
        // autoRenewDescription.
        val flag = resources.getBoolean(R.bool.changeAutoRenewMessage)
        if (flag) {
            val autoRenewText = resources.getString(R.string.labelAutoRenewAutomaticallyRenew)
            binding.autoRenewMessage.text = autoRenewText
        } else {
            binding.autoRenewMessage.text = packageDetailedInfo.autoRenewDescription
        }

        // Only when autoRenewControl is true is the switch enabled, and then an off state hides
        // the message completely.
        if (packageDetailedInfo.autoRenewControl) {
            if (packageDetailedInfo.autoRenew) {
                binding.autoRenewToggleButton.isChecked = true
                binding.autoRenewMessage.visibility = View.VISIBLE
                switchEnabledTrackColor(binding.autoRenewToggleButton)
            } else if (!packageDetailedInfo.autoRenew) {
                binding.autoRenewToggleButton.isChecked = false
                binding.autoRenewMessage.visibility = View.GONE
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
            }
            binding.autoRenewToggleButton.isEnabled = true
        } else {
            // Without control the switch is disabled. An on state uses the disabled track colour,
            // and an off state keeps the message's space with INVISIBLE.
            if (packageDetailedInfo.autoRenew) {
                binding.autoRenewToggleButton.isChecked = true
                binding.autoRenewMessage.visibility = View.VISIBLE
                switchDisabledTrackColor(binding.autoRenewToggleButton)
            } else if (!packageDetailedInfo.autoRenew) {
                binding.autoRenewToggleButton.isChecked = false
                binding.autoRenewMessage.visibility = View.INVISIBLE
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
            }
            binding.autoRenewToggleButton.isEnabled = false
        }
    }

    /**
     * dialogType 0 is the cancellation question with Proceed and Go back; any other value is the
     * result notice with a title and a single OK button. Both share one layout and neither can be
     * dismissed by back or an outside tap.
     */
    private fun customAlertDialog(activity: Activity, getmessage: String, dialogType: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_checkout_dialog_layout)
        val title = dialog.findViewById<View>(R.id.title) as TextView
        val message = dialog.findViewById<View>(R.id.message) as TextView
        if (dialogType == 1) {
            title.visibility = View.VISIBLE
            title.text = resources.getString(R.string.labelMembershipCancelTitle)
        } else {
            title.visibility = View.GONE
        }
        val textNo = dialog.findViewById<View>(R.id.textNo) as TextView
        val textYes = dialog.findViewById<View>(R.id.textYes) as TextView

        textNo.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        textYes.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        message.text = getmessage
        if (dialogType == 0) {
            textYes.text = resources.getString(R.string.labelProceedCancel)
            textNo.text = resources.getString(R.string.labelGoBack)
            textNo.visibility = View.VISIBLE
        } else {
            textYes.text = resources.getString(R.string.labelOkCheckoutDialog)
            textNo.visibility = View.GONE
        }
        textNo.setOnClickListener {
            dialog.dismiss()
        }

        // On type 0 the Yes button sends the cancel request, and the reply comes back through
        // renderCancelMembership, which opens the type 1 dialog. On type 1 the button closes this
        // screen with RESULT_OK.
        textYes.setOnClickListener {
            if (dialogType == 0) {
                viewModel.cancelMembership(
                    packageSubscriptionID,
                    siteID
                )
            } else {
                setResult(Activity.RESULT_OK, Intent())
                finish()
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
                super.onBackPressed()
            }
            dialog.dismiss()
        }
        dialog.show()
        // The window background is made transparent after show, so only the layout's own
        // background is visible.
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * TAG labels this screen's log lines. Only the fact that IGNORE_TEXT is non-null matters to
     * the switch listener; its value is never read.
     */
    companion object {
        const val TAG = "MyPackageDetailActivity"
        const val IGNORE_TEXT = "ignore"
    }

}

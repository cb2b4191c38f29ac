/*
 * Drives the final review-and-book step for a private session: it shows the chosen date, slot,
 * instructor and location, then books the session through credits, a paid checkout, pay-later or a
 * free booking. Session, instructor, date and slot come in as intent extras (two of them as JSON)
 * and are read once into fields that every later step uses. On start it fetches the private
 * policies; the confirm button shows them in a bottom sheet until they are accepted, then fetches
 * the valid credits, and bookSession picks a path from the session's rules and the usable
 * packages. The bottom sheet calls back through the SessionCheckoutListener methods, and every
 * booking call ends in the success observer, which flags other screens to reload and returns to
 * the tab screen.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.data.response.SessionDetailPolicy
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivityPrivateReviewBookingBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.instructorShortName
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.PrivateSessionBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PrivateValidCreditViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel
import com.solvilin.client.viewmodel.start.PolicyViewModel

class PrivateReviewBookingActivity : AppCompatActivity(), SessionCheckoutListener {
    /**
     * Set true just before each valid-credit fetch; the error observer reads it to tell a credits
     * request with no data apart from other empty replies.
     */
    private var callMyPackages = false
    private lateinit var binding: ActivityPrivateReviewBookingBinding
    private lateinit var policyViewModel: PolicyViewModel
    /**
     * Becomes true only after the server confirms the policy submission; until then a non-empty
     * policy list makes the confirm button show the policies first.
     */
    private var policiesAccepted = false
    private lateinit var privateValidCreditViewModel: PrivateValidCreditViewModel
    private lateinit var bookingViewModel: BookingViewModel
    /**
     * Compared with the literal string "true"; any other value, including the empty default, means
     * a specific instructor was chosen and instructorInfoData must be present.
     */
    private var anyAvailableInstructor = ""
    private var selectedDate = ""
    private var slotDuration = ""
    /**
     * Filled by the private-policy observer and handed to every bottom sheet; it stays empty if
     * the fetch returns null, and then the button skips the policy step.
     */
    private var policesList = ArrayList<SessionDetailPolicy>()
    private lateinit var privateSessionTypeInfo: PrivateSessionTypeInfo
    private lateinit var privateInstructorsInfo: PrivateInstructorsInfo
    /**
     * Holds only the most recently shown sheet, so dismiss() in onNewIntent and joinPayLater
     * closes that one.
     */
    private var privateSessionBottomSheetsDialogFragment: PrivateSessionBottomSheetsDialogFragment? =
        null

    companion object {
        const val TAG = "PrivateReviewActivity"
    }


    /**
     * The order matters: the extras must be read before setUpUI uses them, and the view models
     * must exist and be observed before setUpCall starts the policy fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateReviewBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpIntent()
        setUpUI()
        setUpViewModel()
        setUpCall()
    }

    /**
     * Each extra is read only when present; the two lateinit objects stay uninitialised if their
     * JSON extra is missing, and the first later access then throws.
     */
    private fun setUpIntent() {
        intent?.getStringExtra("privateSessionTypeInfo")?.let {
            val listType = object : TypeToken<PrivateSessionTypeInfo>() {}.type
            // Gson decodes the JSON string straight into the session type that the pricing and
            // booking calls read.
            privateSessionTypeInfo = Gson().fromJson(it, listType)
        }
            intent?.getStringExtra("anyAvailableInstructor")?.let {
                anyAvailableInstructor = it
            }
            intent?.getStringExtra("instructorInfoData")?.let {
                val listType = object : TypeToken<PrivateInstructorsInfo>() {}.type
                privateInstructorsInfo = Gson().fromJson(it, listType)
            }
            intent?.getStringExtra("selectedDate")?.let {
                selectedDate = it
            }
            intent?.getStringExtra("slotDuration")?.let {
                slotDuration = it
            }
        }


    /**
     * Needs setUpIntent to have run, because it reads the selected date, slot and the decoded
     * session and instructor objects.
     */
    private fun setUpUI() {
        statusBarColor(window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.newPrivateTitle)
        setSupportActionBar(binding.toolbar)

        this.setContainedButton(binding.btnConfirmAndBook)
        // Converts the date from DateFormat2 to DateFormat7 for display; the raw selectedDate is
        // still what is sent when booking.
        binding.reviewBookingSelectedDateValue.text =
            selectedDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
        binding.reviewBookingSlotDurationValue.text = slotDuration
        // When any available instructor is allowed, the profile block is hidden and
        // privateInstructorsInfo is not touched here.
        if (anyAvailableInstructor == "true") {
            binding.privateProfileLayout.visibility = View.GONE
        } else {
            binding.privateProfileLayout.visibility = View.VISIBLE
            binding.instructorName.text = privateInstructorsInfo.instructorName

            // A non-empty profile URL is loaded with Glide, with a placeholder while it loads;
            // otherwise a circle in the secondary colour shows the name's short form.
            if (privateInstructorsInfo.instructorProfile.isNotEmpty()) {
                binding.circleLayout.visibility = View.GONE
                binding.instructorImage.visibility = View.VISIBLE
                Glide.with(this).load(privateInstructorsInfo.instructorProfile)
                    .placeholder(R.drawable.no_img).into(binding.instructorImage)
            } else {
                binding.circleLayout.visibility = View.VISIBLE
                binding.circleLayout.setCircleContainedDrawable(
                    Color.parseColor(
                        ColorHelper.secondaryColor
                    )
                )
                binding.instructorImage.visibility = View.GONE
                binding.instructorShortName.text =
                    privateInstructorsInfo.instructorName.instructorShortName
            }
        }


        binding.sessionTypeName.text = privateSessionTypeInfo.sessionName
        // With a room the text reads siteName (roomName); with an empty room it is the site name
        // alone.
        if (privateSessionTypeInfo.roomName.isNotEmpty()) binding.locationName.text =
            ("${privateSessionTypeInfo.siteName} (" + privateSessionTypeInfo.roomName + ")")
        else binding.locationName.text = (privateSessionTypeInfo.siteName.toString())

        setUpClickEvents()
    }

    /**
     * All three view models share one loading and one error observer, so the spinner and error
     * handling work the same for policy, credit and booking requests.
     */
    private fun setUpViewModel() {
        policyViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        ).get(PolicyViewModel::class.java)

        policyViewModel.privatePolicyLiveData.observe(this, renderPrivatePolicyData)
        policyViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        policyViewModel.onMessageError.observe(this, onMessageErrorObserver)

        privateValidCreditViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        ).get(PrivateValidCreditViewModel::class.java)

        privateValidCreditViewModel.privateValidCreditsLiveData.observe(
            this,
            renderPrivateValidCreditsData
        )
        privateValidCreditViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        privateValidCreditViewModel.onMessageError.observe(this, onMessageErrorObserver)

        bookingViewModel = ViewModelProvider(
            this,
            MyViewModelFactory(application)
        ).get(BookingViewModel::class.java)

        // A booking success leads to postBtnAction; a policy submission success starts the credit
        // fetch again through renderOnPolicySuccess.
        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        bookingViewModel.onPolicySuccess.observe(this, renderOnPolicySuccess)
        bookingViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

   override fun onNewIntent(intent: Intent) {
       super.onNewIntent(intent)
       LogEx.d(TAG, "Private Review Activity onNewIntent called")
       privateSessionBottomSheetsDialogFragment?.dismiss()
       // Must be set before the fetch so that a NoDataMessage reply books with an empty list
       // instead of being only logged.
       callMyPackages = true
       privateValidCreditViewModel.getValidCredits(privateSessionTypeInfo.sessionTypeName,selectedDate)
    }

    /**
     * With no policies or after acceptance the click goes straight to the credit fetch; otherwise
     * the policy sheet opens with an empty credit list.
     */
    private fun setUpClickEvents() {
        binding.btnConfirmAndBook.setOnClickListener {
            if (!policiesAccepted && policesList.size > 0) showPoliciesModal(
                ArrayList()
            ) else {
                callMyPackages = true
                privateValidCreditViewModel.getValidCredits(privateSessionTypeInfo.sessionTypeName,selectedDate)
            }
        }
    }

    /**
     * Only the policies are fetched on start; credits wait for the button or a policy success.
     */
    private fun setUpCall() {
        policyViewModel.getPrivatePolicies()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes the activity and plays the back transition; used by both the toolbar home item and
     * the system back key.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Called from the bottom sheet with the policy payload; success comes back through
     * renderOnPolicySuccess.
     */
    override fun submitPolicy(policyString: String) {
        bookingViewModel.postSessionPolicies(policyString)
    }

    /**
     * Falls back to an empty site ID when no recentSiteID has been saved.
     */
    override fun getPolicy(policyID: String) {
        val siteId = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
        val intent = Intent(this, PolicyDetailsActivity::class.java)
        intent.putExtra("policyID", policyID)
        intent.putExtra("siteID", siteId)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    override fun showBuddyList() {

    }

    override fun bookWithBuddyCredits(packageData: ValidCredit, buddyID: String) {

    }

    /**
     * Only request 3001 with RESULT_OK is handled; it is the agreement screen started by
     * payWithCredits, which returns the same package as JSON.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    3001 -> {
                        if (data != null) {
                            try {
                                // The returned package goes straight to payWithValidCredits,
                                // skipping the agreement check in payWithCredits; a bad JSON
                                // string is caught and only printed.
                                if (data.getStringExtra("packageValidCredit") != null) {
                                    val packageValidCredit = Gson().fromJson(
                                        data.getStringExtra("packageValidCredit"),
                                        ValidCredit::class.java
                                    )
                                    payWithValidCredits(packageValidCredit)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the Private ordinal under parentBuyPackage before opening the purchase screen, which
     * is given this session type's ID.
     */
    override fun buyPackage() {
        PreferenceHelper.defaultPrefs(OFSApplication.context).set("parentBuyPackage", NavigatePackageType.Private.ordinal)
        val intent = Intent(this, BuyPackageActivity::class.java)
        intent.putExtra("sessionTypeID", privateSessionTypeInfo.sessionTypeID)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Opens checkout for the casual rate, with the template ID as checkout ID and the start time
     * from getSessionTime.
     */
    override fun payCasualRate() {
        PreferenceHelper.defaultPrefs(OFSApplication.context).set("sessionStatusName", privateSessionTypeInfo.sessionName)
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("checkoutID", privateSessionTypeInfo.templateID)
        intent.putExtra("CheckoutPrice", privateSessionTypeInfo.casualRate)
        intent.putExtra("paymentType", PaymentType.RequestBooking.ordinal)
        intent.putExtra("sessionDate", selectedDate)
        intent.putExtra("instructorID", privateInstructorsInfo.instructorID)
        intent.putExtra("sessionTime", getSessionTime())
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Disables the confirm button and closes the sheet before the request; a NoResponse error
     * turns the button back on.
     */
    override fun joinPayLater() {
        this.setDisabledButton(binding.btnConfirmAndBook)
        val siteId = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
        privateSessionBottomSheetsDialogFragment?.dismiss()
        bookingViewModel.makePayment(
            paymentType = PaymentType.RequestBooking,
            checkoutID = privateSessionTypeInfo.templateID,
            paymentMode = PaymentModeType.JoinPayLater.value,
            sessionDate = selectedDate,
            sessionFreezeCount = 0,
            siteID = siteId,
            sessionTime = getSessionTime(),
            instructorID = privateInstructorsInfo.instructorID

        )
    }

    /**
     * Goes through payWithCredits, so on-hold and agreement checks apply to a package picked in
     * the sheet too.
     */
    override fun payWithPackageCredits(packageData: ValidCredit) {
        payWithCredits(packageData)
    }


    /**
     * The three show methods differ only in the first argument to newInstance: 0 here for
     * policies, 1 for the payment method and 2 for picking among packages.
     */
    private fun showPoliciesModal(validCredits: ArrayList<ValidCredit>) {
        privateSessionBottomSheetsDialogFragment = PrivateSessionBottomSheetsDialogFragment.newInstance(
            0,
            privateSessionTypeInfo,
            privateInstructorsInfo,
            selectedDate,
            slotDuration,
            policesList,
            validCredits)

        privateSessionBottomSheetsDialogFragment?.show(supportFragmentManager, privateSessionBottomSheetsDialogFragment?.tag)
    }

    private fun selectPaymentMethod(validCredits: ArrayList<ValidCredit>) {
        privateSessionBottomSheetsDialogFragment = PrivateSessionBottomSheetsDialogFragment.newInstance(
            1,
            privateSessionTypeInfo,
            privateInstructorsInfo,
            selectedDate,
            slotDuration,
            policesList,
            validCredits)

        privateSessionBottomSheetsDialogFragment?.show(supportFragmentManager, privateSessionBottomSheetsDialogFragment?.tag)
    }

    private fun selectPackages(validCredits: ArrayList<ValidCredit>) {
        privateSessionBottomSheetsDialogFragment = PrivateSessionBottomSheetsDialogFragment.newInstance(
            2,
            privateSessionTypeInfo,
            privateInstructorsInfo,
            selectedDate,
            slotDuration,
            policesList,
            validCredits)

        privateSessionBottomSheetsDialogFragment?.show(supportFragmentManager, privateSessionBottomSheetsDialogFragment?.tag)
    }

    /**
     * A null list is ignored, so the previous policy list, empty at start, is kept.
     */
    private val renderPrivatePolicyData: Observer<ArrayList<SessionDetailPolicy>> =
        Observer<ArrayList<SessionDetailPolicy>> { dataList ->
            if (dataList != null) {
                policesList = dataList
            }
        }

    /**
     * The string payload is not used; success marks policies accepted and fetches credits so
     * booking can go on without another tap.
     */
    private val renderOnPolicySuccess: Observer<String> =
        Observer<String> { dataList ->
            policiesAccepted = true
            callMyPackages = true
            privateValidCreditViewModel.getValidCredits(privateSessionTypeInfo.sessionTypeName,selectedDate)
        }



    /**
     * A non-null credit list always goes to bookSession; an empty reply comes instead as
     * NoDataMessage in the error observer.
     */
    private val renderPrivateValidCreditsData: Observer<ArrayList<ValidCredit>> =
        Observer<ArrayList<ValidCredit>> { dataList ->
            if (dataList != null) {
                bookSession(dataList)
            }
        }

    private val renderOnSuccess: Observer<BookingInfo> =
        Observer<BookingInfo> { dataList ->
            dataList?.let {
                postBtnAction(it)
            }
        }

    /**
     * Picks exactly one path: the conditions are exclusive, and each paymentRequired pair picks
     * the same action, so only requiredCredits, casualRate and the usable package count matter.
     * Negative credits or rate match no branch and nothing happens.
     */
    private fun bookSession(allValidCredits: ArrayList<ValidCredit>) {
        val requiredCredits = privateSessionTypeInfo.creditsRequired
        val casualRate = privateSessionTypeInfo.casualRate
        val paymentRequired = privateSessionTypeInfo.paymentRequired
        // Only packages with enough remaining credits can pay for this session
        val myPackages = allValidCredits.filter { it.creditsRemaining >= requiredCredits }
        val validCreditPackages = arrayListOf<ValidCredit>()
        validCreditPackages.addAll(myPackages)
        // For example, with requiredCredits 2 and packages holding 1, 2 and 5 credits, the filter
        // keeps two, so the count is 2 and the package picker opens.
        val validCreditCount = validCreditPackages.size

        // When credits are needed: two or more usable packages open the picker, exactly one is
        // used at once unless on hold, and none offers the payment-method sheet.
        if (paymentRequired && requiredCredits > 0 && validCreditCount > 1) {
            selectPackages(validCreditPackages)
        }
        if (paymentRequired && requiredCredits > 0 && validCreditCount == 1) {
            // An on-hold single package only shows a toast, and the booking stops there.
            if (validCreditPackages[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelOnHoldMessage),
                    Toast.LENGTH_LONG
                ).show()
            else payWithCredits(validCreditPackages[0])
        }
        if (paymentRequired && requiredCredits > 0 && validCreditCount == 0) {
            selectPaymentMethod(validCreditPackages)
        }
        // A session needing no credits but with a price above zero opens the payment-method sheet;
        // with a zero price it is booked free.
        if (paymentRequired && requiredCredits == 0 && casualRate > 0.0) {
            selectPaymentMethod(validCreditPackages)
        }
        if (paymentRequired && requiredCredits == 0 && casualRate == 0.0) {
            bookFreeSession()
        }
        if (!paymentRequired && requiredCredits == 0 && casualRate == 0.0) {
            bookFreeSession()
        }
        if (!paymentRequired && requiredCredits == 0 && casualRate > 0.0) {
            selectPaymentMethod(
                validCreditPackages
            )
        }
        if (!paymentRequired && requiredCredits > 0 && validCreditCount > 1) {
            selectPackages(validCreditPackages)
        }
        if (!paymentRequired && requiredCredits > 0 && validCreditCount == 1) {
            if (validCreditPackages[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelOnHoldMessage),
                    Toast.LENGTH_LONG
                ).show()
            else payWithCredits(validCreditPackages[0])
        }
        if (!paymentRequired && requiredCredits > 0 && validCreditCount == 0) {
            selectPaymentMethod(
                validCreditPackages
            )
        }

    }

    /**
     * Disables the button first so a second tap can't send another booking while the request runs.
     */
    private fun bookFreeSession() {
        this.setDisabledButton(binding.btnConfirmAndBook)

        val siteId = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""

        bookingViewModel.makePayment(
            paymentType = PaymentType.RequestBooking,
            checkoutID = privateSessionTypeInfo.templateID,
            paymentMode = PaymentModeType.FreeSession.value,
            sessionDate = selectedDate,
            sessionFreezeCount = 0,
            siteID = siteId,
            sessionTime = getSessionTime(),
            instructorID = privateInstructorsInfo.instructorID

        )
    }

    /**
     * An on-hold package only shows its status message; an accepted agreement books at once,
     * otherwise the agreement screen opens and its result returns through onActivityResult under
     * 3001.
     */
    private fun payWithCredits(sessionPackage: ValidCredit) {
        if (sessionPackage.packageStatus == resources.getString(R.string.labelOnHold)) {
            Toast.makeText(this, " " + sessionPackage.packageStatusMsg, Toast.LENGTH_SHORT).show()
        } else {
            if (sessionPackage.packageAgreementAccepted) payWithValidCredits(sessionPackage)
            else {
                val siteId = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
                val pkgScreenMode = PackageAgreementMode.Session.ordinal
                val intent = Intent(this, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", sessionPackage.packageID)
                intent.putExtra("packageSubscriptionID", sessionPackage.packageSubscriptionID)
                intent.putExtra("siteID", siteId)
                intent.putExtra("pkgScreenMode", pkgScreenMode)
                // The whole package is passed as JSON so the agreement screen can hand it back
                // unchanged for payment.
                intent.putExtra("packageValidCredit", Gson().toJson(sessionPackage))
                startActivityForResult(intent, 3001)

                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Books against the chosen package's subscription ID; success arrives through renderOnSuccess.
     */
    private fun payWithValidCredits(sessionPackage: ValidCredit) {
        this.setDisabledButton(binding.btnConfirmAndBook)
        val siteId = PreferenceHelper.defaultPrefs(this).getString("recentSiteID", null) ?: ""
        bookingViewModel.makePaymentUsingCredits(
            paymentType = PaymentType.RequestBooking.value,
            checkoutID = privateSessionTypeInfo.templateID,
            paymentMode = PaymentModeType.ValidCredits.value,
            sessionDate = selectedDate,
            siteID = siteId,
            packageSubscriptionID = sessionPackage.packageSubscriptionID,
            sessionTime = getSessionTime(),
            instructorID = privateInstructorsInfo.instructorID
        )
    }

    /**
     * Only the text before the first " - " in slotDuration is the start time; without that
     * separator the whole string is converted from TimeFormat4 to TimeFormat5.
     */
    private fun getSessionTime(): String {
        val originalTime = slotDuration.split(" - ")[0]
        return originalTime.convertTime(
            DateFormat.TimeFormat4.value,
            DateFormat.TimeFormat5.value
        )
    }

    /**
     * Sets reload flags for the bookings, explore and home screens, stores the confirmation
     * message, then brings up the existing tab activity instead of stacking a new one, pointing it
     * at the bookings tab.
     */
    private fun postBtnAction(value: BookingInfo) {

        val getMessage = privateSessionTypeInfo.sessionName

        val sessionStatusMessage = "$getMessage booking confirmed"

        PreferenceHelper.defaultPrefs(OFSApplication.context).set("reloadMyBooking",true)
        PreferenceHelper.defaultPrefs(OFSApplication.context).set("reloadExplore",true)
        PreferenceHelper.defaultPrefs(OFSApplication.context).set("reloadHome",true)

        PreferenceHelper.defaultPrefs(OFSApplication.context).set("sessionStatusMsg", sessionStatusMessage)
        val intent = Intent(this, BottomMenuTabsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra( "reload_screen", resources.getString(R.string.tabMyBookings))
        startActivity(intent)
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE makes the window ignore touches, so no button can start a
     * second request; hiding the spinner clears the flag.
     */
    private val isViewLoadingObserver =
        Observer<Boolean> {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                binding.progressBar.visibility = View.GONE
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    private val onMessageErrorObserver =
        Observer<NetworkErrorInfo> {
            // The shared NoDataMessage error checks callMyPackages: when no credit list was
            // requested, it is only logged; when credits were requested and none came
            // back, it books against an empty list so bookSession picks the payment-method or free
            // path. The flag is reset so a later NoDataMessage from another request is only logged.
            when (NetworkErrorType.values()[it.errorType]) {
                // The errorType value is used as an index into NetworkErrorType.values(), so it
                // has to be a valid ordinal of that enum.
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

                NetworkErrorType.NoDataMessage -> {
                    if (callMyPackages) {
                        bookSession(arrayListOf())
                        callMyPackages = false
                    }
                    else  {
                        LogEx.d(TAG, "No data")
                    }
                }

                NetworkErrorType.NoDataLayout -> {
                    LogEx.d(TAG, "This case is not applicable ")
                }

                // The message is shown and the confirm button enabled again, because the booking
                // paths disable it before sending.
                NetworkErrorType.NoResponse -> {
                    Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
                    this.setContainedButton(binding.btnConfirmAndBook)
                }

                // A server error opens the logout dialog instead of showing the message.
                NetworkErrorType.ServerError -> {
                    MethodHelper.logoutDialog(this)
                }

                else -> {
                    LogEx.d(TAG, "else")
                }
            }
        }
}

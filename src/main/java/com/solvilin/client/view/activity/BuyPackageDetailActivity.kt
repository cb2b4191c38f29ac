/*
 * Shows one package's details, fetched by the packageID and siteID extras, and lets the user buy
 * or activate it. onCreate reads the extras, wires two view models whose LiveData streams drive
 * the screen, styles the views, requests the details and attaches click handlers. The details
 * observer stores the result in packagesdata, which the continue button and onActivityResult later
 * read. Continue opens the agreement screen (whose OK result triggers makePayment), opens the
 * payment screen, or pays at once when amount and setup fee are both zero. After a successful
 * payment, and on back, the user is routed by the "parentBuyPackage" preference, while loading
 * blocks touches and the back key through progressFlag.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AutoRenewInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.databinding.ActivityBuyapkgdetailScreenBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.setSecondaryColorOnSwitch
import com.solvilin.client.extensions.switchEnabledTrackColor
import com.solvilin.client.extensions.switchCheckedFalseTrackColor
import com.solvilin.client.extensions.switchDisabledTrackColor
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.adapters.PackageType
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.PackageDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

class BuyPackageDetailActivity : AppCompatActivity() {

    /**
     * View binding created in onCreate. Every view access goes through it, so no view code may run
     * before the inflate in onCreate.
     */
    private lateinit var binding: ActivityBuyapkgdetailScreenBinding

    /**
     * Supplies the package details together with its own loading and error streams.
     */
    private lateinit var viewModel: PackageDetailViewModel
    /**
     * Makes the payment call. Its loading stream feeds the same progress observer as viewModel,
     * while its errors have a separate observer.
     */
    private lateinit var bookingViewModel: BookingViewModel
    /**
     * True while either view model last reported loading. onBackPressed ignores the back key while
     * it is set.
     */
    private var progressFlag = false
    /**
     * Taken from the "packageID" extra and left empty if that extra is absent. It is sent
     * unchanged to the detail request and to the locations screen.
     */
    private var packageID = ""
    /**
     * Taken from the "siteID" extra. It is passed to the detail request, the agreement and payment
     * screens and the zero-cost payment; onActivityResult uses the "recentSiteID" preference
     * instead.
     */
    private var siteID = ""
    /**
     * Mirrors the auto-renew switch through its change listener. It starts false and is passed to
     * both makePayment calls.
     */
    private var packageAutoRenew = false
    /**
     * Set only when the details observer receives a non-null value. btnLayout stays hidden until
     * then, which keeps the continue button from reading it before it is set.
     */
    private lateinit var packagesdata: PackageDetailedInfo

    companion object {
        /**
         * Log tag passed to every LogEx call in this screen.
         */
        const val TAG = "BuyPkgDetailActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuyapkgdetailScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(this@BuyPackageDetailActivity, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        // Order matters here: setupIntent must fill packageID and siteID before setUpCall sends
        // them, and setupViewModel must create viewModel before setUpCall uses it.
        setupIntent()
        setupViewModel()
        setupUI()
        setUpCall()
        setClickEvents()
    }

    private fun setupIntent() {
        // A missing extra leaves the empty-string default in place instead of storing null.
        intent.getStringExtra("packageID")?.let {
            packageID = it
        }
        intent.getStringExtra("siteID")?.let {
            siteID = it
        }
    }

    /**
     * Applies the secondary colour to the buttons and the switch, then keeps the scroll-hint arrow
     * in step with the scroll position.
     */
    private fun setupUI() {
        setContainedButton(this@BuyPackageDetailActivity, binding.btnSelectAndContinue)
        setSecondaryColorContainedButton(this@BuyPackageDetailActivity, binding.btnTryagain)
        binding.btnViewLocations.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        setSecondaryColorOnSwitch(binding.autoRenewToggleButton)
        // Runs after every layout pass. It only switches to the down arrow, and only while the
        // content can still scroll further down.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.nestedScrollView.canScrollVertically(1)) {
                binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
            }
        }
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                val view =
                    binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1)
                view?.let {
                    val diff = it.measuredHeight - binding.nestedScrollView.measuredHeight
                    // The up arrow needs both conditions, reaching the bottom and moving downward,
                    // so any upward scroll, even one that starts at the bottom, brings back the
                    // down arrow.
                    if (scrollY >= diff && scrollY > oldScrollY) {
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
        binding.btnSelectAndContinue.setOnClickListener {
            // Packages that need an agreement always go through PkgAgreementActivity first, even
            // when free. The mode only tells that screen whether this is a purchase or an
            // activation.
            if (packagesdata.packageAgreement) {
                // Sent as an ordinal, so the receiving screen must read it with the same enum
                // order.
                var pkgScreenMode = PackageAgreementMode.Package.ordinal
                // Activation mode needs both amount and setupFee to convert to 0. A zero price
                // with a nonzero setup fee still uses Package mode.
                if (packagesdata.amount.toInt() == 0) {
                    if (packagesdata.setupFee.toInt() == 0) {
                        pkgScreenMode = PackageAgreementMode.PackageActivate.ordinal
                    }
                }
                // Bundles the four auto-renew fields from the details into a single extra.
                val objAutoRenewInfo = AutoRenewInfo(
                    packagesdata.autoRenew,
                    packagesdata.autoRenewDescription,
                    packagesdata.autoRenewControl,
                    packagesdata.autoRenewDefault
                )
                val intent = Intent(this@BuyPackageDetailActivity, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", packagesdata.packageID)
                intent.putExtra("CheckoutPrice", packagesdata.amount)
                intent.putExtra("pkgScreenMode", pkgScreenMode)
                intent.putExtra("pkgAgreementText", packagesdata.packageAgreementText)
                intent.putExtra("pkgAutoRenewInfo", objAutoRenewInfo)
                intent.putExtra("siteID", siteID)
                // Request code 3001 is matched in onActivityResult, where an OK result starts the
                // payment.
                startActivityForResult(intent, 3001)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                // Free packages with no agreement skip the payment screen. The button gets the
                // disabled style, and the outcome comes back through renderOnSuccess or the
                // booking error observer.
                if (packagesdata.amount.toInt() == 0) {
                    if (packagesdata.setupFee.toInt() == 0) {
                        setDisabledButton(this@BuyPackageDetailActivity, binding.btnSelectAndContinue)
                        bookingViewModel.makePayment(
                            PaymentType.Packages, packagesdata.packageID, PaymentModeType.Card.value, "", packageAutoRenew, 0, "", "", siteID
                        )
                        return@setOnClickListener
                    }
                }

                val objAutoRenewInfo = AutoRenewInfo(
                    packagesdata.autoRenew,
                    packagesdata.autoRenewDescription,
                    packagesdata.autoRenewControl,
                    packagesdata.autoRenewDefault
                )

                // Paid packages open PaymentActivity with startActivity, so no result returns
                // here. The package is sent under the "checkoutID" key, not "packageID".
                val intent = Intent(this@BuyPackageDetailActivity, PaymentActivity::class.java)
                intent.putExtra("checkoutID", packagesdata.packageID)
                intent.putExtra("CheckoutPrice", packagesdata.amount)
                intent.putExtra("paymentType", PaymentType.Packages.ordinal)
                intent.putExtra("pkgAutoRenewInfo", objAutoRenewInfo)
                intent.putExtra("siteID", siteID)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

        binding.btnViewLocations.setOnClickListener {
            // Uses the packageID from the intent, not the one in packagesdata.
            val intent = Intent(this@BuyPackageDetailActivity, ViewLocationsActivity::class.java)
            intent.putExtra("packageID", packageID)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        binding.btnTryagain.setOnClickListener {
            // Retry repeats the detail request, which first hides all three content layouts.
            setUpCall()
        }
        // The only place that writes packageAutoRenew. It also fires when setAutoRenew changes
        // isChecked in code, not only when the user taps the switch.
        binding.autoRenewToggleButton.setOnCheckedChangeListener { _, isChecked ->
            if ( isChecked == true) {
                switchEnabledTrackColor(binding.autoRenewToggleButton)
                // The message uses INVISIBLE rather than GONE when hidden, so it keeps its space
                // and the layout below does not shift.
                binding.autoRenewMessage.visibility = View.VISIBLE
                packageAutoRenew = true
            } else {
                switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                binding.autoRenewMessage.visibility = View.INVISIBLE
                packageAutoRenew = false
            }
        }
    }

    private fun setupViewModel() {
        // Both view models come from the same factory and are scoped to this activity, so they
        // outlive configuration changes while the observers are attached again each time.
        viewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        )[PackageDetailViewModel::class.java]
        bookingViewModel = ViewModelProvider(
            this, MyViewModelFactory(application)
        )[BookingViewModel::class.java]

        // Each observer is bound to this activity's lifecycle, so updates arrive only while the
        // screen is at least started.
        viewModel.getBuyPackageDetailedLiveData().observe(
            this@BuyPackageDetailActivity,
            renderBuyPackageDetail
        )
        bookingViewModel.getOnBookingSuccess().observe(
            this@BuyPackageDetailActivity,
            renderOnSuccess
        )
        // Both loading streams share one observer, so whichever reports last decides the state. A
        // false from bookingViewModel after a true from viewModel clears the overlay.
        viewModel.isViewLoading().observe(
            this@BuyPackageDetailActivity,
            isViewLoadingObserver
        )
        viewModel.getOnMessageError().observe(
            this@BuyPackageDetailActivity,
            onMessageErrorObserver
        )

        bookingViewModel.isViewLoading().observe(
            this@BuyPackageDetailActivity,
            isViewLoadingObserver
        )
        // Booking errors have their own observer because their ServerError and NoResponse handling
        // differs from the detail errors.
        bookingViewModel.getOnMessageError().observe(
            this@BuyPackageDetailActivity,
            onMessageErrorObserverBookingViewModel
        )
    }

    private val renderBuyPackageDetail =
        Observer<PackageDetailedInfo?> {
            LogEx.d(TAG, "Package Detail Info $it")
            // A null value is ignored, leaving the layouts as setUpCall left them, which is all
            // hidden.
            if (it != null) {
                binding.mainLayout.visibility = View.VISIBLE
                binding.btnLayout.visibility = View.VISIBLE
                binding.noInternetAndNoDataErrorLayout
                    .visibility = View.GONE
                // Storing the details here is what lets the continue button and onActivityResult
                // work. It happens before setData fills the views.
                packagesdata = it!!
                setData(it)
                // Logged on every delivery, including the latest value LiveData delivers again to
                // a new observer after the activity is recreated.
                GTMLogger.logPackageEvent(this, "Packages", "view", it.packageName, it.packageType)
            }
        }

    private val renderOnSuccess =
        Observer<String> {
            LogEx.d(TAG, "Package Action Info $it")
            // Any non-null string counts as success. Its content is only logged.
            if (it != null) {
                val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
                val mNavigatePackageType: Int? =
                    prefs["parentBuyPackage", -1]
                // A missing preference returns -1, not null. Any value outside the enum's range
                // falls back to the first entry.
                val mScreen =
                    NavigatePackageType.values().getOrNull(mNavigatePackageType ?: 0)
                        ?: NavigatePackageType.values()[0]

                // Only when the R.integer.variant resource equals 2 do the More, Home and
                // PushNotification branches also set the reloadPurchase flag.
                val refreshPurchase = resources.getInteger(R.integer.variant) == 2

                // More, Home and PushNotification do the same thing: set the reload flags and open
                // MyPackagesActivity. Digital sets reloadDigital instead. Session and Private
                // return to an earlier screen.
                when (mScreen) {
                    NavigatePackageType.More -> {
                        if(refreshPurchase){
                            prefs["reloadPurchase"] = true
                        }
                        val reloadHome = true
                        prefs["reloadHome"] = reloadHome
                        // No branch calls finish, so this activity stays in the back stack beneath
                        // MyPackagesActivity.
                        startActivity(
                            Intent(
                                this@BuyPackageDetailActivity,
                                MyPackagesActivity::class.java
                            )
                        )
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                    NavigatePackageType.Home -> {
                        if(refreshPurchase){
                            prefs["reloadPurchase"] = true
                        }
                        val reloadHome = true
                        prefs["reloadHome"] = reloadHome
                        startActivity(
                            Intent(
                                this@BuyPackageDetailActivity,
                                MyPackagesActivity::class.java
                            )
                        )
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                    NavigatePackageType.Digital -> {
                        val reloadDigital = true
                        prefs["reloadDigital"] = reloadDigital
                        startActivity(
                            Intent(
                                this@BuyPackageDetailActivity,
                                MyPackagesActivity::class.java
                            )
                        )
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                    NavigatePackageType.Session -> {
                        val intent2 =
                            (Intent(this@BuyPackageDetailActivity, SessionDetailActivity::class.java))
                        // With CLEAR_TOP and SINGLE_TOP, if SessionDetailActivity is already in
                        // the task, every activity above it, this one included, is removed. The
                        // existing instance then receives the intent instead of a new one being
                        // created.
                        intent2.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        startActivity(intent2)
                    }
                    NavigatePackageType.Private -> {
                        val intent2 =
                            (Intent(this@BuyPackageDetailActivity, PrivateReviewBookingActivity::class.java))
                        // Same flags as the Session branch, so an existing
                        // PrivateReviewBookingActivity is reused and the screens above it are
                        // cleared.
                        intent2.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        startActivity(intent2)
                    }
                    NavigatePackageType.PushNotification ->{
                        if(refreshPurchase){
                            prefs["reloadPurchase"] = true
                        }
                        val reloadHome = true
                        prefs["reloadHome"] = reloadHome
                        startActivity(
                            Intent(
                                this@BuyPackageDetailActivity,
                                MyPackagesActivity::class.java
                            )
                        )
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                    else -> {}
                }
            }
        }

    private val isViewLoadingObserver = Observer<Boolean?> {
        LogEx.d(TAG, "isViewLoading $it")
        // While loading, FLAG_NOT_TOUCHABLE makes the window ignore all touches and progressFlag
        // blocks the back key. Both are cleared when loading ends.
        val visibility = if (it!!) View.VISIBLE else View.GONE
        if (visibility == View.VISIBLE) {
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressFlag = false
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is used as an index into NetworkErrorType.values(), so it must match the
        // enum's ordinal order.
        val mError = NetworkErrorType.values()[it.errorType]

        when (mError) {
            NetworkErrorType.ServerError -> {
                val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
                // A missing preference returns -1, which matches no ordinal. So unless the screen
                // was opened from a push notification, a server error shows the logout dialog.
                val mNavigatePackageType: Int? =
                    prefs["parentBuyPackage", -1]

                if ((mNavigatePackageType ?: 0) == NavigatePackageType.PushNotification.ordinal) {
                    // Screens opened from a push notification show the server message in the
                    // deep-link dialog instead of the logout dialog.
                    MethodHelper.deepLinkErrorDialog(this@BuyPackageDetailActivity, it.msg)
                } else {
                    MethodHelper.logoutDialog(this@BuyPackageDetailActivity)
                }
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@BuyPackageDetailActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Swaps the content for the no-internet views. The retry button's visibility is not
            // changed here.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                binding.noInternetAndNoDataErrorLayout
                    .visibility = View.VISIBLE
                binding.imageViewNoData.visibility = View.GONE
                binding.noInternetLogo.visibility = View.VISIBLE
                binding.noDataTextView.visibility = View.GONE
                binding.noInternetTitle.visibility = View.VISIBLE
                binding.noInternetDescription.visibility = View.VISIBLE
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@BuyPackageDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Swaps the content for the no-data views and also hides the retry button, which the
            // NoInternetLayout branch leaves as it is.
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                binding.noInternetAndNoDataErrorLayout
                    .visibility = View.VISIBLE
                binding.imageViewNoData.visibility = View.VISIBLE
                binding.noInternetLogo.visibility = View.GONE
                binding.noDataTextView.visibility = View.VISIBLE
                binding.noInternetTitle.visibility = View.GONE
                binding.noInternetDescription.visibility = View.GONE
                binding.btnTryagain.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this@BuyPackageDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this@BuyPackageDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    /**
     * Mirrors onMessageErrorObserver, with two differences: ServerError always shows the logout
     * dialog with no push-notification check, and NoResponse also opens MyPackagesActivity.
     */
    private val onMessageErrorObserverBookingViewModel = Observer<NetworkErrorInfo> {

        LogEx.d(TAG, "error $it")
        val mError = NetworkErrorType.values()[it.errorType]
        when (mError) {
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(
                    this@BuyPackageDetailActivity
                )
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@BuyPackageDetailActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                binding.noInternetAndNoDataErrorLayout
                    .visibility = View.VISIBLE
                binding.imageViewNoData.visibility = View.GONE
                binding.noInternetLogo.visibility = View.VISIBLE
                binding.noDataTextView.visibility = View.GONE
                binding.noInternetTitle.visibility = View.VISIBLE
                binding.noInternetDescription.visibility = View.VISIBLE
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this@BuyPackageDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                binding.noInternetAndNoDataErrorLayout
                    .visibility = View.VISIBLE
                binding.imageViewNoData.visibility = View.VISIBLE
                binding.noInternetLogo.visibility = View.GONE
                binding.noDataTextView.visibility = View.VISIBLE
                binding.noInternetTitle.visibility = View.GONE
                binding.noInternetDescription.visibility = View.GONE
                binding.btnTryagain.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> {

                // After the toast it opens MyPackagesActivity as the success branches do, but
                // without setting any reload preference.
                Toast.makeText(this@BuyPackageDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
                val intent =
                    Intent(this@BuyPackageDetailActivity, MyPackagesActivity::class.java)
                startActivity(intent)
                this@BuyPackageDetailActivity.overridePendingTransition(
                    R.anim.activity_in,
                    R.anim.activity_out
                )
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this@BuyPackageDetailActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    private fun setUpCall() {
        // A missing clientID is sent as an empty string.
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val clientID =
            prefs.get<String>("clientID")

        // All three layouts are hidden while the request runs. The details observer or an error
        // layout brings the right one back.
        binding.mainLayout.visibility = View.GONE
        binding.btnLayout.visibility = View.GONE
        binding.noInternetAndNoDataErrorLayout
            .visibility = View.GONE

        viewModel.getBuyPackageDetail(packageID, siteID, clientID ?: "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button calls backPressed directly without checking progressFlag.
        // While loading, the window ignores touches anyway.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The button style is applied again each time the screen returns to the foreground,
        // including after the zero-cost path gave it the disabled style.
        setContainedButton(this@BuyPackageDetailActivity, binding.btnSelectAndContinue)
    }

    override fun onBackPressed() {
        // Back does nothing while loading. Otherwise super.onBackPressed finishes this activity
        // first, and backPressed then adds its own navigation and transition.
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    fun backPressed() {
        // A missing preference gives -1, so every entry except PushNotification just finishes with
        // the back animation.
        val prefs = PreferenceHelper.defaultPrefs(this)
        val mNavigatePackageType: Int? =
            prefs["parentBuyPackage", -1]

        if ((mNavigatePackageType ?: 0) == NavigatePackageType.PushNotification.ordinal) {
            // Push-notification entries return to BottomMenuTabsActivity, with CLEAR_TOP and
            // SINGLE_TOP, and ask it through the "reload_screen" extra to reload the More tab.
            val intent =
                (Intent(applicationContext, BottomMenuTabsActivity::class.java))
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        } else {
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }

    }

    private fun setData(buyPackageDetailedInfo: PackageDetailedInfo) {

        val mFont = getAvertaSemiBoldFont(this@BuyPackageDetailActivity)
        binding.pkgName.text = buyPackageDetailedInfo.packageName
        binding.pkgPrice.text = getPriceText(buyPackageDetailedInfo.amount)
        binding.pkgPrice.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        binding.location.text = buyPackageDetailedInfo.siteName

        // Three cases: 0 hides the fee row, a positive value shows it formatted, and a negative
        // value, for example -5, also hides it.
        if (buyPackageDetailedInfo.setupFee.toInt() == 0) {
            binding.pkgJoiningFeesLayout.visibility = View.GONE
            binding.joiningFeesViewLine.visibility = View.GONE
        } else if (buyPackageDetailedInfo.setupFee.toInt() > 0) {
            binding.pkgJoiningFeesLayout.visibility = View.VISIBLE
            binding.joiningFeesViewLine.visibility = View.VISIBLE
            binding.joiningFeeVal.text = getPriceText(buyPackageDetailedInfo.setupFee)
        } else {
            binding.pkgJoiningFeesLayout.visibility = View.GONE
            binding.joiningFeesViewLine.visibility = View.GONE
        }

        // The billing row appears only for membership packages with a non-empty billingCycle. In
        // every other case it is hidden together with its divider.
        if(buyPackageDetailedInfo.packageType == PackageType.Membership.value && buyPackageDetailedInfo.billingCycle.isNotEmpty()){
            var mString = ""
            // An "Unlimited" expiration is treated like an empty one, so the text ends after the
            // billing cycle.
            if (buyPackageDetailedInfo.expirationPeriod.isNotEmpty() && buyPackageDetailedInfo.expirationPeriod != "Unlimited") {
                mString = "${resources.getString(R.string.labelEvery)} ${buyPackageDetailedInfo.billingCycle} ${resources.getString(R.string.labelUntilBilling)} ${buyPackageDetailedInfo.expirationPeriod}"
                val mSpannableString = SpannableString(mString)
                // Bold spans use fixed offsets for the leading label texts
                val startValue = 6
                // Worked example: with a billingCycle of length 5, the first bold span covers 6 to
                // 11.
                val endValue = startValue + buyPackageDetailedInfo.billingCycle.length
                mSpannableString.setSpan(CustomTypefaceSpan("", mFont), startValue, endValue, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                // Continuing the example, the second span starts at 11 + 1 + 6 = 18 and runs to
                // the end of the string.
                val startNextValue = endValue + 1 + 6
                mSpannableString.setSpan(CustomTypefaceSpan("", mFont), startNextValue, mString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                binding.billingCycle.text = mSpannableString
            } else {
                mString = "${resources.getString(R.string.labelEvery)} ${buyPackageDetailedInfo.billingCycle}"
                val mSpannableString = SpannableString(mString)
                val startValue = 6
                // With no expiration there is one bold span, from offset 6 to the end.
                mSpannableString.setSpan(CustomTypefaceSpan("", mFont), startValue, mString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                binding.billingCycle.text = mSpannableString
            }

            // An empty value hides the row. Otherwise the last 11 characters are dropped and the
            // commitment label is added, so a 21-character value keeps its first 10.
            if (buyPackageDetailedInfo.earliestCancel.isEmpty()) {
                binding.earliestCancel.visibility = View.GONE
            } else {

                binding.earliestCancel.text =
                    buyPackageDetailedInfo.earliestCancel.substring(
                        0,
                        buyPackageDetailedInfo.earliestCancel.length - 11
                    ) + " " + resources.getString(
                        R.string.labelMinimumCommitment
                    )
            }
        } else {
            binding.billingLayout.visibility = View.GONE
            binding.billingViewLine.visibility = View.GONE
        }

        // Free packages, where both values are zero, relabel the button for activation and set up
        // the auto-renew switch. Paid packages hide the auto-renew section, so packageAutoRenew
        // stays false for them.
        if (buyPackageDetailedInfo.amount.toInt() == 0 && buyPackageDetailedInfo.setupFee.toInt() == 0) {
            binding.btnSelectAndContinue.text = resources.getString(R.string.btnActivatePackage)
            setAutoRenew(buyPackageDetailedInfo)
        } else {
            binding.autoRenewLayout.visibility = View.GONE
            binding.autoRenewViewLine.visibility = View.GONE
        }

        // If the description and credit are both empty and there are no shared locations, none of
        // the updates below run, so those layouts keep their layout-file visibility.
        if (buyPackageDetailedInfo.packageDescription.isNotEmpty() || buyPackageDetailedInfo.creditApplied.isNotEmpty() || buyPackageDetailedInfo.sharedLocations) {
            if (buyPackageDetailedInfo.packageDescription.isEmpty()) {
                binding.descriptionLayout.visibility = View.GONE
            } else {
                binding.descriptionLayout.visibility = View.VISIBLE
                binding.descriptionString.text = buyPackageDetailedInfo.packageDescription
            }

            if (buyPackageDetailedInfo.creditApplied.isEmpty()) {
                binding.accessLayout.visibility = View.GONE
            } else {
                binding.accessLayout.visibility = View.VISIBLE
                // Non-membership packages list the credit and, if present, the expiration as
                // bullet lines. Memberships list only the credit. append adds to the view's
                // current text rather than replacing it.
                if (buyPackageDetailedInfo.packageType != PackageType.Membership.value) {
                    binding.accessString.append("\u2022 ${buyPackageDetailedInfo.creditApplied}")

                    if (buyPackageDetailedInfo.expirationPeriod.isNotEmpty()) {
                        binding.accessString.append("\n\u2022 ${buyPackageDetailedInfo.expirationPeriod}")
                    }
                } else {
                    binding.accessString.append("\u2022 ${buyPackageDetailedInfo.creditApplied}")
                }
            }

            if (buyPackageDetailedInfo.sharedLocations) {
                binding.viewLocationLayout.visibility = View.VISIBLE
                // The locations button is drawn as an outlined rectangle using the border and
                // background colours.
                binding.btnViewLocations.setRectangleOutlinedDrawable(
                    4,
                    getColorCompat(
                        this@BuyPackageDetailActivity, R.color.borderColor
                    ),
                    getColorCompat(
                        this@BuyPackageDetailActivity, R.color.bgColor1
                    ),
                    75f
                )
            } else {
                binding.viewLocationLayout.visibility = View.GONE
            }
        }
    }

    private fun setAutoRenew(buyPackageDetailedInfo: PackageDetailedInfo) {
        // If any of the three flags is null, the whole auto-renew section is hidden.
        if (MethodHelper.isNull(buyPackageDetailedInfo.autoRenewDefault) || MethodHelper.isNull(
                buyPackageDetailedInfo.autoRenew
            ) || MethodHelper.isNull(buyPackageDetailedInfo.autoRenewControl)
        ) {
            binding.autoRenewLayout.visibility = View.GONE
            binding.autoRenewViewLine.visibility = View.GONE
            binding.autoRenewMessage.visibility = View.INVISIBLE
        } else {
            // A build resource chooses between a fixed app string and the server-supplied
            // description.
            if(resources.getBoolean(R.bool.changeAutoRenewMessage))
            {
                binding.autoRenewMessage.text = resources.getString(R.string.labelAutoRenewAutomaticallyRenew)
            } else{
                binding.autoRenewMessage.text = buyPackageDetailedInfo.autoRenewDescription
            }

            // Renewal is available but off by default. With user control the switch starts
            // unchecked and editable; without it, the switch is locked on and the message is
            // shown.
            if (!buyPackageDetailedInfo.autoRenewDefault && buyPackageDetailedInfo.autoRenew) {
                if (buyPackageDetailedInfo.autoRenewControl) {
                    binding.autoRenewToggleButton.isEnabled = true
                    switchCheckedFalseTrackColor(binding.autoRenewToggleButton)
                    binding.autoRenewToggleButton.isChecked = false
                    binding.autoRenewMessage.visibility = View.INVISIBLE
                } else {
                    binding.autoRenewToggleButton.isEnabled = false
                    switchEnabledTrackColor(binding.autoRenewToggleButton)
                    // Turning the switch on here fires the change listener if the state changes,
                    // so packageAutoRenew becomes true even though the user cannot turn it off.
                    binding.autoRenewToggleButton.isChecked = true
                    binding.autoRenewMessage.visibility = View.VISIBLE
                }

            } else if (!buyPackageDetailedInfo.autoRenewDefault && !buyPackageDetailedInfo.autoRenew) {
                binding.autoRenewLayout.visibility = View.GONE
                binding.autoRenewViewLine.visibility = View.GONE
                binding.autoRenewMessage.visibility = View.INVISIBLE
            } else if (buyPackageDetailedInfo.autoRenewDefault && buyPackageDetailedInfo.autoRenew) {
                // Setting isChecked can fire the change listener, which updates packageAutoRenew
                // and the message visibility. The calls after it then set the track colour
                // and message.
                binding.autoRenewToggleButton.isChecked = true
                // With user control the switch stays editable with the enabled track colour.
                // Without it, the switch is locked on and uses the disabled track colour.
                if (buyPackageDetailedInfo.autoRenewControl) {
                    binding.autoRenewToggleButton.isEnabled = true
                    switchEnabledTrackColor(binding.autoRenewToggleButton)
                } else {
                    binding.autoRenewToggleButton.isEnabled = false
                    switchDisabledTrackColor(binding.autoRenewToggleButton)
                }
                binding.autoRenewMessage.visibility = View.VISIBLE
            } else if (buyPackageDetailedInfo.autoRenewDefault && !buyPackageDetailedInfo.autoRenew) {
                binding.autoRenewLayout.visibility = View.GONE
                binding.autoRenewViewLine.visibility = View.GONE
                binding.autoRenewMessage.visibility = View.INVISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the agreement request, code 3001, triggers the payment. Any other
        // result leaves the screen as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            try {
                var tempIndex = ""
                if (data != null && data.extras != null) {
                    // The signature ID from the agreement screen becomes tempIndex, which stays
                    // empty if no extras or no ID came back.
                    val packageSignatureID =
                        data.extras!!.getString("packageSignatureID")
                    if (packageSignatureID != null) tempIndex = packageSignatureID
                }
                val prefs = PreferenceHelper.defaultPrefs(this)
                // Uses the "recentSiteID" preference, or an empty string, instead of the siteID
                // extra this screen received.
                val mSiteID = prefs.get<String>("recentSiteID") ?: ""
                // packagesdata is set at this point because the agreement screen is only started
                // from the continue button, which appears after the details arrive.
                bookingViewModel.makePayment(
                    PaymentType.Packages,
                    packagesdata.packageID,
                    PaymentModeType.Card.value,
                    "",
                    packageAutoRenew,
                    0,
                    "",
                    tempIndex,
                    mSiteID
                )
            } catch (e: Exception) {
                // Any exception is printed and dropped, so no payment is made and the user sees no
                // message.
                e.printStackTrace()
            }
        }
    }
}

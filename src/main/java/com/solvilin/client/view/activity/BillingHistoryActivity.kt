/*
 * Shows the user's billing history for a date range. It loads the last 90 days on start and
 * reloads whenever a period is picked from a horizontal period strip. onCreate reads the optional
 * screen-type extra, wires four LiveData observers on the view model, and then builds the lists
 * and sends the first request. The observers handle the incoming data: history refills the shared
 * list, the loading flag toggles a loader and blocks touches, and errors either show a toast or
 * logout dialog or swap in a shared offline/no-data layout. The label on that layout's button
 * decides what the button does. Period choices come back through the CalenderItemSelectListener
 * callbacks, which store the chosen range so "try again" can repeat it.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PeriodItem
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.ActivityBillingHistoryBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getPreviousDate
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.BillingHistoryAdapter
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.billing.BillingHistoryViewModel
import com.google.gson.reflect.TypeToken
import unnamed.PeriodAdapter

/**
 * The period strip reports back through the listener methods at the bottom: dateRange relabels the
 * custom period slot, and viewModelApiCall runs a new query.
 */
class BillingHistoryActivity : AppCompatActivity(),
        CalenderItemSelectListener {

    private lateinit var billingHistoryAdapter: BillingHistoryAdapter

    /**
     * Parsed from preferences in setupUI and read only in the NoDataLayout branch of
     * onMessageErrorObserver, so that branch depends on setupUI having completed.
     */
    lateinit var siteDetailsInfo: SiteDetailsInfo
    /**
     * Holds the range from the last viewModelApiCall; the initial 90-day request in setupUI does
     * not write here, so these stay empty strings until a period is chosen.
     */
    internal var startDATE: String = ""
    internal var endDATE: String = ""
    /**
     * Filled from the "giftCardScreenType" extra; the value "home" makes backPressed reopen the
     * tab screen on its Home tab instead of only finishing.
     */
    private var giftCardScreenType: String = ""
    internal var selectFutureDate: Boolean = false
    internal var selectSingleDate: Boolean = false

    /**
     * Filled by setupPeriods; dateRange writes index 3, so it needs at least four items by the
     * time a range is reported.
     */
    internal lateinit var periodArray: ArrayList<PeriodItem>

    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    internal lateinit var viewModel: BillingHistoryViewModel
    /**
     * One list instance shared with every BillingHistoryAdapter created here; renderHistory clears
     * and refills it in place rather than replacing it.
     */
    internal lateinit var billingHistoryArray: ArrayList<BillingHistoryInfo>
    private lateinit var binding: ActivityBillingHistoryBinding
    /**
     * setupViewModel must run before setupUI, because setupUI calls viewModel.getBillingHistory
     * and would otherwise hit an uninitialised lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillingHistoryBinding.inflate(layoutInflater)
        // Binds the offline/no-data views from the same root view, so both bindings point into a
        // single view tree and toggling visibility on one affects what the other shows.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupIntent()
        setupViewModel()
        setupUI()
    }

    /**
     * When the extra is absent, giftCardScreenType keeps its empty default and back navigation
     * just finishes.
     */
    private fun setupIntent() {
        intent.getStringExtra("giftCardScreenType")?.let {
            giftCardScreenType = it
        }
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        binding.toolbarTitle.text = resources.getString(R.string.billingHistoryTitle)
        setSupportActionBar(binding.toolbar)

        // The Block app type uses a flat toolbar.
        if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            binding.toolbar.elevation = 0.0f
        }

        billingHistoryArray = ArrayList()
        periodArray = ArrayList()

        // The period chips scroll horizontally, while the history list below scrolls vertically.
        binding.periodsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val mLayoutManager = LinearLayoutManager(this)
        binding.rvBillingHistory.layoutManager = mLayoutManager
        binding.rvBillingHistory.itemAnimator = DefaultItemAnimator()
        billingHistoryAdapter = BillingHistoryAdapter(billingHistoryArray, this)
        binding.rvBillingHistory.adapter = billingHistoryAdapter


        // The first load covers from 90 days before today up to today, using the date extension
        // helpers.
        viewModel.getBillingHistory(getPreviousDate(90), currentDate())
        val preferenceHelper = PreferenceHelper.defaultPrefs(this)
        // Reads the site settings cached as JSON under "siteDetailsResponse"; the TypeToken gives
        // Gson the target class to build.
        val json = preferenceHelper.getString("siteDetailsResponse", null)
        val type = object : TypeToken<SiteDetailsInfo>() {}.type
        siteDetailsInfo = Gson().fromJson(json, type)

        setupClickEvents()
    }

    /**
     * One button serves two purposes, chosen by the label onMessageErrorObserver last set: "Try
     * Again" repeats the stored range, and the Explore label sends the user to the Explore tab.
     */
    private fun setupClickEvents() {
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.btnTryAgain)) {
                viewModel.getBillingHistory(startDATE, endDATE)
            } else if (noInternetNoDataLayoutBinding.btnTryagain.text == resources.getString(R.string.tabExplore)) {
                // Stores a reloadExplore flag in the application-wide preferences before returning
                // to the tab activity.
                PreferenceHelper.set(
                    PreferenceHelper.defaultPrefs(OFSApplication.getContext()),
                    "reloadExplore", true
                )

                // CLEAR_TOP with SINGLE_TOP brings an existing tab activity to the front, removes
                // activities above it, and delivers this intent to that instance.
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                intent.putExtra(
                    "reload_screen",
                    resources.getString(R.string.tabExplore)
                )
                startActivity(intent)
            }
        }
        // Records NavigatePackageType.More as the origin of the purchase flow before opening
        // BuyPackageActivity.
        noInternetNoDataLayoutBinding.purchasePackageTitle.setOnClickListener {
            PreferenceHelper.set(
                PreferenceHelper.defaultPrefs(this),
                "parentBuyPackage", NavigatePackageType.More.ordinal
            )
            val intent = Intent(this, BuyPackageActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private fun setupViewModel() {
        // The factory receives the Application so the view model can be built with it.
        val factory = MyViewModelFactory(application)
        viewModel =
            ViewModelProvider(this, factory).get(BillingHistoryViewModel::class.java)


        // Each observer is tied to this activity's lifecycle, so updates stop when the activity is
        // destroyed.
        viewModel.getPeriodsLiveData().observe(this, setupPeriods)
        viewModel.getBillingHistoryLiveData().observe(this, renderHistory)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.getOnMessageError().observe(this, onMessageErrorObserver)
    }

    /**
     * Appends each emitted batch to periodArray and attaches a fresh PeriodAdapter over the whole
     * list, passing a BillingPeriodSelector built with this activity.
     */
    private val setupPeriods = Observer<List<PeriodItem>> {
        it?.let { periods ->
            for (period in periods) {
                periodArray.add(period)
            }
            binding.periodsRecyclerView.adapter =
                PeriodAdapter(this, periodArray, BillingPeriodSelector(this))
        }
    }
    /**
     * The list is cleared before the null check, so a null emission leaves it empty. A non-null
     * emission of, say, 3 items shows the list, hides the error layout and leaves 3 rows.
     */
    private val renderHistory = Observer<ArrayList<BillingHistoryInfo>> {
        LogEx.d(TAG, "Billing History Info " + it)
        billingHistoryArray.clear()

        if (it != null) {
            binding.billingHistoryLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            for (billingHistory in it) {
                billingHistoryArray.add(billingHistory)
            }
        }
        populateData()
    }

    /**
     * True shows the loader, which is an animated Glide image for the Block app type and the
     * progress bar otherwise, and makes the window ignore touches. False hides both loaders and
     * restores touch input.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading " + it)
        if (it) {
            if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                binding.blockImageLoader.visibility = View.VISIBLE
                Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
            this.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            binding.blockImageLoader.visibility = View.GONE
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        // errorType is an ordinal index into NetworkErrorType.values(), so the order of the enum
        // constants determines the mapping.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.ServerError -> {
                // A server error is handled as a session problem and shows the logout dialog.
                MethodHelper.logoutDialog(this)
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // Offline variant: it labels the button "Try Again" so a click repeats the stored
            // range, and hides the purchase section.
            NetworkErrorType.NoInternetLayout -> {
                binding.billingHistoryLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.btnTryAgain)
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }
            // Empty-history variant: it labels the button with the Explore tab name so a click
            // navigates instead of retrying.
            NetworkErrorType.NoDataLayout -> {
                binding.billingHistoryLayout.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                // Layout params take pixels, so the logo becomes a fixed 300 by 300 pixel square
                // stretched by FIT_XY.
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
                noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
                noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodata_billing)
                noInternetNoDataLayoutBinding.noInternetTitle.text = resources.getString(R.string.noBillingHistoryTitle)

                setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = resources.getString(R.string.tabExplore)

                noInternetNoDataLayoutBinding.purchasePackageTitle.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // Description two appears only when classes, workshops and privates are all off
                // and buyPackage is on. In that case the "or" separator is hidden, and the button
                // becomes invisible but keeps its space. Every other combination shows description
                // one with the purchase section and the button. For example, exploreClasses false
                // with exploreWorkshop true takes the third else.
                if (!siteDetailsInfo.exploreClasses) {
                    if (!siteDetailsInfo.exploreWorkshop) {
                        if (!siteDetailsInfo.explorePrivates) {
                            if (siteDetailsInfo.buyPackage) {
                                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionTwo)
                                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
                                noInternetNoDataLayoutBinding.or.visibility = View.GONE
                                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.INVISIBLE
                            } else {
                                noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                                noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionOne)
                                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
                                noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                            }
                        } else {
                            noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                            noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionOne)
                            noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
                            noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                        }
                    } else {
                        noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                        noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionOne)
                        noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
                        noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                    }
                } else {
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetDescription.text = resources.getString(R.string.noBillingHistoryDescriptionOne)
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.VISIBLE
                }
                // Runs after the branches above and overrides them: the Block app type hides the
                // button, the purchase section and the description while keeping their space.
                if (resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.INVISIBLE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.INVISIBLE
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.INVISIBLE
                }
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Any other error type is ignored.
            NetworkErrorType.NoResponse -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            else -> {
            }
        }
    }

    //region global clicks
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up arrow uses the same navigation as the back key, and the event is still
        // passed to the superclass.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super.onBackPressed runs first and already finishes the activity, then backPressed runs as
     * well. For "home" it also starts the tab activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        // From the home screen, going back reopens the tab activity on its Home tab and reuses the
        // existing instance through CLEAR_TOP and SINGLE_TOP.
        if (giftCardScreenType == "home") {
            val intent = Intent(this, BottomMenuTabsActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(
                "reload_screen",
                resources.getString(R.string.tabHome)
            )
            startActivity(intent)
        } else {
            // Otherwise the activity closes with the reverse slide animation.
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
    }

    //endregion
    fun populateData() {
        // Builds a new adapter over the same shared list and attaches it, which redraws the whole
        // list after every history emission.
        billingHistoryAdapter = BillingHistoryAdapter(billingHistoryArray, this)
        binding.rvBillingHistory.adapter = billingHistoryAdapter

    }

    /**
     * Index 3 of the period strip is the custom-range slot. It shows the chosen range text, or the
     * "choose date" label when an empty string arrives. notifyDataSetChanged then redraws the
     * strip.
     */
    override fun dateRange(selectedDateRange: String) {
        if (selectedDateRange.isEmpty()) {
            val selectedDateRange = resources.getString(R.string.labelChooseDate)
            periodArray[3] = PeriodItem(selectedDateRange)
        } else {
            periodArray[3] = PeriodItem(selectedDateRange)
        }
        binding.periodsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Single-date picks are not used here, so this only logs.
     */
    override fun singleDateSelection(startDate: String) {
        Log.d("Not used  ", "this method in BillingHistory")
    }

    /**
     * Stores the range first so the offline "Try Again" button can repeat this exact query, then
     * requests history for it.
     */
    override fun viewModelApiCall(startDate: String, endDate: String) {
        startDATE = startDate
        endDATE = endDate
        viewModel.getBillingHistory(startDate, endDate)
    }

    /**
     * Tag used for the LogEx debug messages in the observers.
     */
    companion object {
        const val TAG = "BillingHistoryActivity"
    }
}

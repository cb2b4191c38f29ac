/*
 * Lets the user pick a site from a list loaded by SitesViewModel, or, when started with a "siteID"
 * extra, loads that one site's details at once. onCreate attaches observers to three view models
 * and reads the intent extras, then picks a mode from siteID. In list mode the adapter reports row
 * selections through onSelectLocation, which enables or disables the next button through
 * validateButton LiveData. The next button requests the site's details, and their arrival sets
 * reload flags in the default preferences. navigateScreen then either routes to a tab or purchase
 * screen by pushType, or finishes with RESULT_OK. All three view models report loading through one
 * shared observer, and two of them report errors through another, which blocks touches or swaps
 * layouts.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkErrorType.LogicError
import com.solvilin.client.data.response.NetworkErrorType.NoDataLayout
import com.solvilin.client.data.response.NetworkErrorType.NoDataMessage
import com.solvilin.client.data.response.NetworkErrorType.NoInternetLayout
import com.solvilin.client.data.response.NetworkErrorType.NoInternetMessage
import com.solvilin.client.data.response.NetworkErrorType.NoResponse
import com.solvilin.client.data.response.NetworkErrorType.ServerError
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.databinding.ActivitySitechangeScreenBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.onesignal.PushType
import com.solvilin.client.view.adapters.SiteListAdapter
import com.solvilin.client.view.callbacks.GetSelectLocation
import com.solvilin.client.view.fragment.ExploreNotification
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.MyPackagesViewModel
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.sites.SitesViewModel

/**
 * The activity is its own GetSelectLocation, so the SiteListAdapter built in renderSites calls
 * straight back into onSelectLocation.
 */
class SiteChangeActivity : AppCompatActivity(), GetSelectLocation {
    private lateinit var binding: ActivitySitechangeScreenBinding
    private lateinit var sitesViewModel: SitesViewModel
    private lateinit var siteListAdapter: SiteListAdapter
    private lateinit var viewModel: MyPackagesViewModel
    /**
     * Empty means list mode and non-empty means direct-load mode; navigateScreen checks it again
     * to choose between routing and finishing.
     */
    private var siteID = ""
    /**
     * Compared against PushType values in navigateScreen; an empty or unmatched value falls to the
     * else branch, which opens the home tab.
     */
    private var pushType = ""

    /**
     * Assigned to this in onCreate before any list can render, because renderSites hands it to
     * each new adapter.
     */
    private lateinit var getSelectLocation: GetSelectLocation
    /**
     * The site chosen in the list; the next-button handler reads it when it requests site details.
     */
    private var changeSiteId = ""
    private var changeSiteName = ""
    /**
     * Both branches pass isSelected on to validateButton, whose observer turns nextBtn on or off,
     * so the button's state follows the most recent row event.
     */
    override fun onSelectLocation(
        siteID: String,
        siteName: String,
        siteCountry: String,
        isSelected: Boolean
    ) {
        if (isSelected) {
            changeSiteId = siteID
            changeSiteName = siteName
            sitesViewModel.validateButton(isSelected)
        } else {
            // Clearing the fields means a deselected row no longer counts as the chosen site.
            changeSiteId = ""
            changeSiteName = ""
            sitesViewModel.validateButton(isSelected)
        }
    }

    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    /**
     * setupViewModel must run before the mode branch, because both branches call lateinit view
     * models that would otherwise throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySitechangeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        getSelectLocation = this
        setupViewModel()
        setUpIntent()

        // Direct-load mode hides the toolbar and bottom layout and never fetches the list; the
        // screen stays blank until the details arrive and navigateScreen leaves it.
        if (siteID.isNotEmpty()) {
            binding.toolbar.visibility = INVISIBLE
            binding.bottomLayout.visibility = INVISIBLE
            siteDetailsViewModel.getSiteDetails(siteID)
        } else {
            binding.toolbar.visibility = VISIBLE
            binding.bottomLayout.visibility = VISIBLE
            setupUI()
            setUpClickEvents()
            setupCall()
        }
    }

    /**
     * If an extra is absent, its field keeps the empty default, which selects list mode and the
     * else route.
     */
    private fun setUpIntent() {
        intent.getStringExtra("siteID")?.let {
            siteID = it
        }

        intent.getStringExtra("pushType")?.let {
            pushType = it
        }
    }

    private fun setupUI() {
        // The next button starts disabled until validateButtonObserver receives true from a row
        // selection.
        setDisabledButton(this, binding.nextBtn)
        setSecondaryColorContainedButton(this, binding.btnTryagain)
        binding.noDataLayout.visibility = GONE
    }

    private fun setUpClickEvents() {
        // The packages request and the details request start together, but only the details
        // response leads on to navigation through renderSiteDetailsData.
        binding.nextBtn.setOnClickListener {
            viewModel.getMyPackages("active")
            siteDetailsViewModel.getSiteDetails(changeSiteId)
            GTMLogger.logSiteEvent(this, "Site", "view", changeSiteName)
        }
        // The no-internet layout is hidden before the list is requested again; a new failure shows
        // it again through onMessageErrorObserver.
        binding.btnTryagain.setOnClickListener {
            binding.noInternetLayout.visibility = GONE
            setupCall()
        }
    }

    /**
     * Each view model gets its own MyViewModelFactory. isViewLoadingObserver is attached to all
     * three, so the last emission from any of them decides whether the spinner shows and touches
     * are blocked.
     */
    private fun setupViewModel() {
        sitesViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            SitesViewModel::class.java
        )
        sitesViewModel.sitesLiveData.observe(this, renderSites)
        sitesViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        sitesViewModel.onMessageError.observe(this, onMessageErrorObserver)
        sitesViewModel.validateButton.observe(this, validateButtonObserver)

        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            MyPackagesViewModel::class.java
        )
        // Only the loading state of the packages model is observed here; its package results are
        // not used on this screen.
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)

        siteDetailsViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            SiteDetailsViewModel::class.java
        )
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetailsData)
        siteDetailsViewModel.isViewLoading.observe(this, isViewLoadingObserver)
        siteDetailsViewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Called on first setup and again from the retry button.
     */
    private fun setupCall() {
        sitesViewModel.getAllSites()
    }

    /**
     * Every emission builds a new adapter and layout manager, so a reload replaces the whole list;
     * changeSiteId is not reset here.
     */
    private val renderSites = Observer<SitesListResponse> {
        it?.let {
            // Shows the bottom layout and hides both error panels that onMessageErrorObserver may
            // have made visible.
            binding.bottomLayout.visibility = VISIBLE
            binding.noDataLayout.visibility = GONE
            binding.noInternetLayout.visibility = GONE
            siteListAdapter =
                SiteListAdapter(
                    this,
                    it.siteListRows,
                    getSelectLocation
                )

            binding.recyclerViewSites.layoutManager = LinearLayoutManager(this)
            binding.recyclerViewSites.itemAnimator = DefaultItemAnimator()
            binding.recyclerViewSites.adapter = siteListAdapter
        }
    }

    /**
     * The four reload flags are set to true on every details response, in both modes, before
     * navigateScreen runs.
     */
    private val renderSiteDetailsData = Observer<SiteDetailsInfo> {
        it?.let {
            LogEx.d(TAG, "Site Details $it")
            PreferenceHelper.defaultPrefs(OFSApplication.getContext()).also { prefs ->
                prefs["reloadHome"] = true
                prefs["reloadExplore"] = true
                prefs["reloadMyBooking"] = true
                prefs["reloadDigital"] = true

                navigateScreen(it,prefs)
            }
        }
    }

    /**
     * In list mode it just finishes with RESULT_OK. In direct mode, Sessions, Workshops and
     * Privates open the Explore tab and store notificationType when the matching site flag is
     * true, otherwise the home tab. BuyPackage and BuyGiftCard open their purchase screen when
     * allowed, otherwise the More tab. Example: pushType equal to PushType.Workshops.value with
     * exploreWorkshop false opens the tabs activity with tabHome and writes no notificationType.
     */
    private fun navigateScreen(it: SiteDetailsInfo, prefs: SharedPreferences) {
        if (siteID.isNotEmpty()) {
              when (pushType) {
                    PushType.Sessions.value -> {
                        if (it.exploreClasses) {
                            prefs["notificationType"] = ExploreNotification.Sessions.value
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            // On a new Intent no flags are set yet, so assigning flags here and
                            // calling addFlags in the other branches produce the same result.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The target tab is passed as the text of a string resource, not as a
                            // resource id.
                            intent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                            startActivity(intent)
                        }
                    }
                    PushType.Workshops.value -> {
                        if (it.exploreWorkshop) {
                            prefs["notificationType"] = ExploreNotification.Workshops.value
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            intent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                            startActivity(intent)
                        }
                    }
                    PushType.Privates.value -> {
                        if (it.explorePrivates) {
                            prefs["notificationType"] = ExploreNotification.Privates.value
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            intent.putExtra("reload_screen", resources.getString(R.string.tabExplore))
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                            startActivity(intent)
                        }
                    }
                    PushType.BuyPackage.value -> {
                        if (it.buyPackage) {
                            // This stores the enum's ordinal, so reordering NavigatePackageType
                            // would change the saved number.
                            prefs["parentBuyPackage"] = NavigatePackageType.More.ordinal
                            val intent = Intent(this, BuyPackageActivity::class.java)
                            intent.putExtra("giftCardScreenType", "more")
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
                            startActivity(intent)
                        }
                    }
                    PushType.BuyGiftCard.value -> {
                        if (it.buyGiftCard) {
                            val intent = Intent(this, BuyAGiftCardActivity::class.java)
                            intent.putExtra("giftCardScreenType", "more")
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, BottomMenuTabsActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            intent.putExtra("reload_screen", resources.getString(R.string.tabMore))
                            startActivity(intent)
                        }
                    }
                    // A Sites push always opens the home tab, whatever flags the site details
                    // hold.
                    PushType.Sites.value -> {
                        val intent = Intent(this, BottomMenuTabsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this, BottomMenuTabsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
                        startActivity(intent)
                    }
                }
            } else {
               // The result has to be set before finish so that the caller receives RESULT_OK.
               setResult(Activity.RESULT_OK)
                finish()
                overridePendingTransition(
                    R.anim.activity_back_in,
                    R.anim.activity_back_out
                )
            }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore every touch while loading; the false branch must
     * clear it or the screen stays frozen.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            // display loader
            binding.progressBar.visibility = VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            // hide loader
            binding.progressBar.visibility = GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * errorType is an Int used as an index into NetworkErrorType.values(), so the producer's
     * numbering must match the enum's declaration order; an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        val errorTypeEnum = NetworkErrorType.values()[it.errorType]
        when (errorTypeEnum) {
            NoInternetMessage -> {
                Toast.makeText(this, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            // Hiding bottomLayout also takes away the next button while the retry panel shows.
            NoInternetLayout -> {
                binding.bottomLayout.visibility = GONE
                binding.noDataLayout.visibility = GONE
                binding.noInternetLayout.visibility = VISIBLE
            }
            LogicError -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            NoDataMessage -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // Hides the next button and shows the empty-state panel instead of the list controls.
            NoDataLayout -> {
                binding.bottomLayout.visibility = GONE
                binding.noDataLayout.visibility = VISIBLE
                binding.noInternetLayout.visibility = GONE
            }
            NoResponse -> {
                Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
            // A server error opens the logout dialog rather than showing a message.
            ServerError -> {
                MethodHelper.logoutDialog(this)
            }
            else -> {
                // do nothing.
            }
        }
    }

    /**
     * Driven only by SitesViewModel.validateButton, which onSelectLocation feeds.
     */
    private val validateButtonObserver = Observer<Boolean> {
        if (it) {
            setContainedButton(this, binding.nextBtn)
        } else {
            setDisabledButton(this, binding.nextBtn)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The toolbar's home arrow runs backPressed, which finishes with the back animation, and the
     * item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Neither back path sets a result, so a caller that waits for one receives RESULT_CANCELED,
     * unlike the RESULT_OK from a completed selection.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    companion object {
        /**
         * Log tag for the LogEx.d calls in the observers.
         */
        const val TAG = "SiteChangeActivity"
    }
}

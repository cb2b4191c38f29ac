/*
 * Shows the home screen: it asks HomeViewModel for home data and, when the payload arrives, builds
 * the scrolling list by chaining one adapter per section into a ConcatAdapter. The flow runs
 * onCreateView, then setupViewModel, then setupCall to homeViewModel.getHome, then renderHomeInfo,
 * then setData, which drives the header, the site bar, createUI and the buddy-invite sheet. The
 * homeInfo, siteDetailsInfo and cmsActivePackageNames fields carry state between these steps, and
 * SharedPreferences carry state between screens (deep links, reloadHome, checkInStatusMsg,
 * buddyHashMap). Loading and error observers toggle the progress bar, the error layouts, toasts
 * and a touch block on the window. The fragment implements two listener interfaces so that
 * adapters and the buddy bottom sheet can route check-in and buddy-accept actions to the view
 * models.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat.getColor
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.instabug.library.Instabug
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.AcceptBuddyAccountInfo
import com.solvilin.client.data.response.ActivePackages
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeConCurrentApiCallInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.InfinityEvoltMHRDataInfo
import com.solvilin.client.data.response.LastAttendanceFeedbackInfo
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NextBooking
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentHomeBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.BarcodeCheckinActivity
import com.solvilin.client.view.activity.NotificationsActivity
import com.solvilin.client.view.activity.QRCodeScanActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import com.solvilin.client.view.adapters.SessionBookStatus
import com.solvilin.client.view.adapters.home.HomeAlertsAdapter
import com.solvilin.client.view.adapters.home.HomeBodyBannerCarouselAdapter
import com.solvilin.client.view.adapters.home.HomeContentBannerAdapter
import com.solvilin.client.view.adapters.home.HomeHeadlineBodyBannerAdapter
import com.solvilin.client.view.adapters.home.HomeInfinityEvoltBannerAdapter
import com.solvilin.client.view.adapters.home.HomeInstructorAdapter
import com.solvilin.client.view.adapters.home.HomeLastAttendanceFeedbackAdapter
import com.solvilin.client.view.adapters.home.HomeMilestonesAdapter
import com.solvilin.client.view.adapters.home.HomePackagesIntroAdapter
import com.solvilin.client.view.adapters.home.HomeRfrFrdBuyGiftCardAdapter
import com.solvilin.client.view.adapters.home.HomeSessionsNextBookingAdapter
import com.solvilin.client.view.adapters.home.HomeStatsAdapter
import com.solvilin.client.view.adapters.home.HomeVoltBannerAdapter
import com.solvilin.client.view.callbacks.BookABuddyListener
import com.solvilin.client.view.callbacks.CheckInHomeListener
import com.solvilin.client.view.callbacks.ContentBannerListListener
import com.solvilin.client.view.callbacks.MoreBannerListListener
import com.solvilin.client.view.callbacks.SwitchFragmentListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.home.EvoltViewModel
import com.solvilin.client.viewmodel.home.HomeViewModel
import com.solvilin.client.viewmodel.home.InfinityEvoltViewModel
import com.solvilin.client.viewmodel.more.FeedBackViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel
import java.lang.reflect.Type

/**
 * As a CheckInHomeListener it receives check-ins from the sessions adapter and sends them to
 * bookingViewModel. As a BookABuddyListener it receives the accept tap from the buddy sheet and
 * sends it to homeViewModel.
 */
class HomeFragment : Fragment(), CheckInHomeListener, BookABuddyListener {
    private lateinit var rootViewBinding: FragmentHomeBinding
    /**
     * Bound in onCreateView to the same root view as rootViewBinding, so the no-internet and
     * no-data layouts live inside the home layout and are toggled by visibility only.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    /**
     * Each of these fields is reassigned on every createUI pass. Where a section loops (alerts,
     * banners, carousel groups), the field ends up holding only the last instance, while the
     * ConcatAdapter holds every one of them.
     */
    private lateinit var homeAlertsAdapter: HomeAlertsAdapter
    private lateinit var homeHeadlineBannerAdapter: HomeHeadlineBodyBannerAdapter
    private lateinit var homePackagesIntroAdapter: HomePackagesIntroAdapter
    private lateinit var homeSessionsNextBookingAdapter: HomeSessionsNextBookingAdapter
    private lateinit var homeContentBannerAdapter: HomeContentBannerAdapter
    private lateinit var homeBodyBannerAdapter: HomeHeadlineBodyBannerAdapter
    private lateinit var homeInstructorAdapter: HomeInstructorAdapter
    private lateinit var homeBodyBannerCarouselAdapter : HomeBodyBannerCarouselAdapter
    private lateinit var homeEvoltBannerAdapter: HomeVoltBannerAdapter
    private lateinit var homeInfinityEvoltBannerAdapter: HomeInfinityEvoltBannerAdapter
    private lateinit var homeLastAttendanceFeedbackAdapter: HomeLastAttendanceFeedbackAdapter
    private lateinit var homeStatsAdapter : HomeStatsAdapter
    private lateinit var homeMilestonesAdapter : HomeMilestonesAdapter
    private lateinit var homeRfrFrdBuyGiftCardAdapter: HomeRfrFrdBuyGiftCardAdapter

    /**
     * homeViewModel and bookingViewModel are created in setupViewModel. The other three are
     * created in createUI only when their section is enabled, so they can stay uninitialized for
     * the fragment's whole life.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var evoltViewModel: EvoltViewModel
    private lateinit var infinityEvoltViewModel: InfinityEvoltViewModel
    private lateinit var lastAttendanceFeedBackViewModel: FeedBackViewModel

    /**
     * Replaced with a fresh instance at the start of each createUI. The Evolt, Infinity Evolt and
     * feedback adapters are each given the instance that is current while they are built.
     */
    private var concatAdapter: ConcatAdapter = ConcatAdapter()
    /**
     * Copied from MethodHelper in initComponents and again in each setData. createUI stops early
     * while it is null.
     */
    private var siteDetailsInfo: SiteDetailsInfo? = null
    /**
     * The same list object is cleared and refilled in setData. Because it is then handed to the
     * listener and to HomeContentBannerAdapter, both of them hold this one list rather than a
     * copy.
     */
    private lateinit var cmsActivePackageNames: ArrayList<String>
    /**
     * These three listeners are cast from the host context in onAttach. A host that does not
     * implement all of them fails there with a ClassCastException.
     */
    private var switchFragmentListener: SwitchFragmentListener? = null
    private var moreBannerListListener: MoreBannerListListener? = null
    private var contentBannerListListener : ContentBannerListListener? = null
    /**
     * siteId and siteName are refreshed from the "recentSiteID" and "siteName" preferences in
     * setData. Both become "" when the key is absent.
     */
    private var siteId: String = ""
    private var siteName: String = ""
    /**
     * Holds the most recent HomeInfo from a payload. A payload without homeInfo leaves the
     * previous value in place, and createUI and the header keep using that value.
     */
    private var homeInfo: HomeInfo? = null
    private var title: String? = null

    // Initialize SharedPreferences
    private val prefs = PreferenceHelper.defaultPrefs(context = OFSApplication.context)

    companion object {
        private const val TITLE = "title"
        const val TAG = "HomeFragment"

        // Stores the title in the arguments bundle under TITLE so that it survives the system
        // recreating the fragment. onCreate reads it back.
        fun newInstance(title: String): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Casts the attaching context to each listener interface in turn. The fragment therefore works
     * only inside an activity that implements all three.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        switchFragmentListener = context as SwitchFragmentListener
        moreBannerListListener = context as MoreBannerListListener
        contentBannerListListener = context as ContentBannerListListener
    }


    /**
     * Logs whether the device is in light or dark mode. Undefined night-mode values match neither
     * branch and log nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {

                LogEx.d(TAG, "App in Light Mode")
            }
            Configuration.UI_MODE_NIGHT_YES -> {

                LogEx.d(TAG, "App in Dark Mode")
            }
        }

        // Restores the title saved by newInstance. It stays null if the fragment was created
        // without arguments.
        arguments?.let {
            title = it.getSerializable(TITLE) as String?
        }
    }

    override fun onResume() {
        super.onResume()



    }

    /**
     * Dismisses the dialog fragment tagged "dialog" in the activity's fragment manager when the
     * home screen pauses. The cast requires that any fragment under that tag be a
     * MilestoneDialogFragment.
     */
    override fun onPause() {
        super.onPause()
        LogEx.d(TAG, "HomeFragment Dialog dismiss in onPause")
        val fragment =
            activity?.supportFragmentManager?.findFragmentByTag("dialog")
        if (fragment != null) {
            val dialog = (fragment as MilestoneDialogFragment)
            dialog.dismiss()
        }

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The order matters. initComponents wires the refresh and retry controls, which call
     * setupCall. setupViewModel must run before setupCall, because setupCall reads the lateinit
     * homeViewModel.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        rootViewBinding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(rootViewBinding.root)
        initComponents(rootViewBinding, activity as Activity)
        setupViewModel()
        setupCall()
        return rootViewBinding.root
    }

    /**
     * Runs any pending deep link before building the list, then sets up the RecyclerView, the
     * swipe-to-refresh control and the retry button. It also takes a first snapshot of
     * siteDetailsInfo and allocates cmsActivePackageNames, which setData later fills.
     */
    private fun initComponents(rootView: FragmentHomeBinding, activity: Activity)
    {
        // Handle any pending deep link first
        deepLinkNavigation()

        val linearLayoutManager = LinearLayoutManager(activity)
        cmsActivePackageNames = ArrayList()
        siteDetailsInfo = MethodHelper.siteDetailsInfo
        rootView.recyclerViewHome.layoutManager = linearLayoutManager
        rootView.recyclerViewHome.itemAnimator = DefaultItemAnimator()

        // isRefreshing is reset right after the request starts, so the swipe spinner disappears at
        // once. isViewLoadingObserver then shows the progress bar for the actual load.
        rootView.itemsSwipeToRefresh.setOnRefreshListener {
            setupCall()
            rootView.itemsSwipeToRefresh.isRefreshing = false
        }

        // Hides both error layouts before asking again. The error observer shows one of them again
        // if the new request fails the same way.
        noInternetNoDataLayoutBinding.btnTryAgainNoInternetLayout.setOnClickListener {
            noInternetNoDataLayoutBinding.noInternetErrorLayout.visibility = View.GONE
            noInternetNoDataLayoutBinding.recordNotFoundErrorLayout.visibility = View.GONE
            setupCall()
        }
    }

    /**
     * The observers use the activity as lifecycle owner, so they stay active for the activity's
     * lifecycle rather than this fragment's view. Both view models share isViewLoadingObserver and
     * onMessageErrorObserver, so either one can show the progress bar or an error.
     */
    private fun setupViewModel() {
        activity?.let {
            homeViewModel = ViewModelProvider(this, MyViewModelFactory(it.application)).get(
                HomeViewModel::class.java)
            homeViewModel.homeDetailLiveData.observe(it, renderHomeInfo)
            homeViewModel.linkedBuddyAccountLiveInfo.observe(it, renderAcceptBuddyAccount)
            homeViewModel.isViewLoading.observe(it, isViewLoadingObserver)
            homeViewModel.onMessageError.observe(it, onMessageErrorObserver)
            bookingViewModel = ViewModelProvider(this, MyViewModelFactory(it.application)).get(BookingViewModel::class.java)
            bookingViewModel.checkInLiveData.observe(it, renderCheckInInfo)
            bookingViewModel.isViewLoading.observe(it, isViewLoadingObserver)
            bookingViewModel.onMessageError.observe(it, onMessageErrorObserver)


        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity. Otherwise getHome's result
     * comes back through homeDetailLiveData to renderHomeInfo.
     */
    private fun setupCall() {
        activity?.let {
            homeViewModel.getHome(it)

        }
    }

    /**
     * A null payload is ignored entirely. Otherwise the more banners go to the host first. If the
     * payload has homeInfo, its barcode is saved to preferences and homeInfo is stored. Then the
     * toolbar and location bar are shown, both error layouts are hidden, and setData builds the
     * screen.
     */
    private val renderHomeInfo = Observer<HomeConCurrentApiCallInfo?> {
        it?.let { moreBannerListListener?.onSetMoreBannerList(it.moreBanners, it.moreCarouselBanner) }
        it?.homeInfo?.let { homeInfo ->
            LogEx.d(TAG, "Home Info $homeInfo")
            // Update the 'barcode' in SharedPreferences
            PreferenceHelper.set(prefs, "barcode", homeInfo.barcode)
            this.homeInfo = homeInfo
        }

        it?.let { apiInfo->
            rootViewBinding.toolbarLayout.visibility = View.VISIBLE
            rootViewBinding.locationLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetErrorLayout.visibility = View.GONE
            noInternetNoDataLayoutBinding.recordNotFoundErrorLayout.visibility = View.GONE
            setData(apiInfo)
        }
    }

    /**
     * Reads the user and site values from preferences. It configures the location bar by site
     * count, draws the header only when homeInfo is known, and publishes the CMS package names
     * before createUI, so that the content banner adapter is built over an already filled list. It
     * finishes by checking for a pending buddy invite.
     */
    private fun setData(homeConCurrentApiCallInfo: HomeConCurrentApiCallInfo) {

        // Retrieve 'firstName' and 'siteName' from SharedPreferences
        val firstName = prefs.getString("firstName", null)
        siteName = prefs.getString("siteName", null) ?: ""
        siteId = prefs.getString("recentSiteID", null) ?: ""
        val siteCount = prefs.getInt("siteCount", -1)
        siteDetailsInfo = MethodHelper.siteDetailsInfo
        // A missing "siteCount" reads as -1 and takes the multi-site branch. With exactly one
        // site, the location bar is hidden and the refresh spinner's start/end offsets move up
        // from 400/500 to 280/350 pixels.
        if (siteCount == 1) {
            rootViewBinding.locationLayout.visibility = View.GONE
            rootViewBinding.view.visibility = View.GONE
            rootViewBinding.itemsSwipeToRefresh.setProgressViewOffset(
                false, 280, 350
            )
        } else {
            rootViewBinding.locationLayout.visibility = View.VISIBLE
            rootViewBinding.view.visibility = View.VISIBLE
            rootViewBinding.itemsSwipeToRefresh.setProgressViewOffset(
                false, 400, 500
            )
        }

        this.homeInfo?.let {
            // Pass the retrieved data to relevant functions to update the UI
            topHeaderBlock(rootViewBinding, firstName, it)
            siteChangeBlock(rootViewBinding, siteName)
        }
        cmsActivePackageNames.clear()
        cmsActivePackageNames.addAll(homeConCurrentApiCallInfo.cmsActivePackageNames)
        contentBannerListListener?.onSetCmsActivePackageNames(cmsActivePackageNames)
        createUI(homeConCurrentApiCallInfo)
        showAcceptBuddy()
    }

    /**
     * Offers the accept-buddy bottom sheet on every home payload while "bookABuddy" is true and
     * "buddyHashMap" holds a non-empty JSON map. It stops once that entry is removed, either by
     * renderAcceptBuddyAccount or by the NoDataMessage, NoDataLayout or NoResponse error branches.
     */
    private fun showAcceptBuddy() {
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val clientID = prefs.getString("clientID", null) ?: ""
        val bookABuddy = prefs.getBoolean("bookABuddy", false)

        if (bookABuddy){

            var hashMap: HashMap<String,String> = HashMap()
            val buddyHashMapString = prefs.getString("buddyHashMap", null) ?: ""

            // An absent or empty "buddyHashMap" leaves the map empty, which skips the sheet. A
            // stored string is parsed as a String-to-String map through Gson and a TypeToken.
            if (buddyHashMapString.isNotEmpty()) {
                val type: Type = object: TypeToken<HashMap<String,String>>() {}.type
                hashMap = Gson().fromJson(buddyHashMapString, type )
            }

            if (hashMap.isNotEmpty()){
                // Offer the accept dialog only for invites sent by another client
                val invitedBuddyClientId = hashMap["invitedby"]
                // A missing "invitedby" key gives null, which never equals the clientID string, so
                // the sheet is shown. For example, with clientID "42", an invite from "17" shows
                // the sheet and an invite from "42" does not.
                if (clientID != invitedBuddyClientId) {
                    val acceptBuddybottomSheet = BookABuddyBottomSheetsDialogFragment.newInstanceAcceptBuddy(
                        BuddyBottomSheetType.AcceptBuddy.ordinal, hashMap ,this)
                    activity?.let { activity ->
                        acceptBuddybottomSheet.show(
                            activity.supportFragmentManager,
                            acceptBuddybottomSheet.tag
                        )
                    }
                }
            }
        }




    }

    /**
     * Rebuilds the whole list in this fixed order: alerts, headline banners, packages intro,
     * sessions and next booking, content banner, body banners, instructors, carousel groups,
     * Evolt, Infinity Evolt, feedback, stats, milestones, and refer/gift card. Each section gets
     * its own adapter, and most get a one-item list. Sections are gated by resource flags,
     * HomeInfo fields and site details.
     */
    private fun createUI(homeConCurrentApiCallInfo: HomeConCurrentApiCallInfo) {
        val homeHeadlineBanner: ArrayList<HomeBannerInfo>  = homeConCurrentApiCallInfo.homeHeadlineBanners
        val homeBodyBanner: ArrayList<HomeBannerInfo> = homeConCurrentApiCallInfo.homeBodyBanners
        val milestones: ArrayList<MilestonesInfo> = homeConCurrentApiCallInfo.milestones
        val newsImageUrl: String = homeConCurrentApiCallInfo.newsImageUrl
        val homeInstructor: ArrayList<ArticleInstructorInfo>  = homeConCurrentApiCallInfo.homeInstructors
        val homeCarouselGroupBanners: ArrayList<ArrayList<HomeBannerInfo>> = homeConCurrentApiCallInfo.homeCarouselGroupBanners
        // Resource flag that gates every CMS-driven section below. It reads false when the
        // fragment has no context.
        val isNewsFeedAvailable = context?.resources?.getBoolean(R.bool.isNewsFeedAvailable)?:false

        // Initialize a new ConcatAdapter
        concatAdapter = ConcatAdapter()
        // These early returns happen after concatAdapter has been replaced but before it is
        // attached. If any of the three values is null, the RecyclerView keeps showing the
        // previous list.
        val tempsiteDetailsInfo=siteDetailsInfo?:return
        val tempHomeInfo=homeInfo?:return
        val tempActivity=activity?:return

        /**Alert Message to user */

        if (!tempHomeInfo.failedPayments.isNullOrEmpty()){
            homeAlertsAdapter = HomeAlertsAdapter(tempActivity)
            val payments = ArrayList<HomeInfo>()
            payments.add(tempHomeInfo)
            homeAlertsAdapter.submitList(payments as List<Any>)
            concatAdapter.addAdapter(homeAlertsAdapter)
        }

        // One alert adapter is created per package whose packageStatus is "onHold". For example,
        // two held packages produce two alert rows. A null activePackages list skips this step.
        if(tempHomeInfo.packages=="activePackage"){
            tempHomeInfo.activePackages?.
            filter { it.packageStatus == "onHold" }?.
            let {
                if (!it.isNullOrEmpty()){
                    for (payments in it){
                        homeAlertsAdapter = HomeAlertsAdapter(tempActivity)
                        val paymentList = ArrayList<ActivePackages>()
                        paymentList.add(payments)
                        homeAlertsAdapter.submitList(paymentList as List<Any>)
                        concatAdapter.addAdapter(homeAlertsAdapter)
                    }
                }
            }
        }
        if (!tempHomeInfo.pendingAgreement.isNullOrEmpty()) {
            homeAlertsAdapter = HomeAlertsAdapter(tempActivity)
            val payments = ArrayList<HomeInfo>()
            // The pending-agreement alert gets a copy with failedPayments set to null, so this
            // entry carries no failed payments even when the first alert did. The stored homeInfo
            // is not changed.
            payments.add(tempHomeInfo.copy(failedPayments = null))
            homeAlertsAdapter.submitList(payments as List<Any>)
            concatAdapter.addAdapter(homeAlertsAdapter)
        }

        // Each headline banner gets a separate adapter holding a single-item list. Three banners
        // produce three adapters, placed in the list's order.
        if (isNewsFeedAvailable && homeHeadlineBanner.isNotEmpty()) {

            // Create and add HomeHeadlineBodyAdapter instances for each banner to the ConcatAdapter.
            for (headline_bannerInfo in homeHeadlineBanner) {
                homeHeadlineBannerAdapter = HomeHeadlineBodyBannerAdapter(tempActivity, tempHomeInfo,homeViewModel)
                val headline_bannerList = ArrayList<HomeBannerInfo>()
                headline_bannerList.add(headline_bannerInfo)
                homeHeadlineBannerAdapter.submitList(headline_bannerList)
                concatAdapter.addAdapter(homeHeadlineBannerAdapter)
            }
        }
        // Show the packages intro when there is no active package
        if (tempHomeInfo.packages != "activePackage") {
            homePackagesIntroAdapter = HomePackagesIntroAdapter(tempActivity)
            val free_sessionsList = ArrayList<HomeInfo>()
            free_sessionsList.add(tempHomeInfo)
            homePackagesIntroAdapter.submitList(free_sessionsList)
            concatAdapter.addAdapter(homePackagesIntroAdapter)
        }
        /**Check in Block */
        val checkInListener: CheckInHomeListener = this as CheckInHomeListener
        homeSessionsNextBookingAdapter = HomeSessionsNextBookingAdapter(tempActivity,tempsiteDetailsInfo,switchFragmentListener,checkInListener)
        val homeInfoList = ArrayList<HomeInfo>()
        homeInfoList.add(tempHomeInfo)
        homeSessionsNextBookingAdapter.submitList(homeInfoList)
        concatAdapter.addAdapter(homeSessionsNextBookingAdapter)

        if (isNewsFeedAvailable){
            //add content banner home CMS
            if(newsImageUrl.isNotEmpty()) {
                homeContentBannerAdapter = HomeContentBannerAdapter(tempActivity,cmsActivePackageNames)
                val contentBannerList = ArrayList<String>()
                contentBannerList.add(newsImageUrl)
                homeContentBannerAdapter.submitList(contentBannerList)
                concatAdapter.addAdapter(homeContentBannerAdapter)
            }

            // add body banner home cms
            if(homeBodyBanner.isNotEmpty()){

                for (bodyBannerInfo in homeBodyBanner){
                    homeBodyBannerAdapter = HomeHeadlineBodyBannerAdapter(tempActivity,tempHomeInfo,homeViewModel)
                    val bodyBannerList = ArrayList<HomeBannerInfo>()
                    bodyBannerList.add(bodyBannerInfo)
                    homeBodyBannerAdapter.submitList(bodyBannerList)
                    concatAdapter.addAdapter(homeBodyBannerAdapter)
                }

            }
        }


        //add home instructor layout
        if (tempsiteDetailsInfo.digitalLocation && isNewsFeedAvailable){
                if (homeInstructor.isNotEmpty()) {
                    // One adapter holds the whole instructor list
                    homeInstructorAdapter = HomeInstructorAdapter(tempActivity)
                    val instructorList = ArrayList<ArrayList<ArticleInstructorInfo>>()
                    instructorList.add(homeInstructor)
                    homeInstructorAdapter.submitList(instructorList)
                    concatAdapter.addAdapter(homeInstructorAdapter)
                }
        }

        //add carousel banner groups
        if (isNewsFeedAvailable && homeCarouselGroupBanners.isNotEmpty()){
            for (carouselBannerInfo in homeCarouselGroupBanners){
                homeBodyBannerCarouselAdapter = HomeBodyBannerCarouselAdapter(tempActivity,tempHomeInfo)
                val carouselBannerList = ArrayList<ArrayList<HomeBannerInfo>>()
                carouselBannerList.add(carouselBannerInfo)
                homeBodyBannerCarouselAdapter.submitList(carouselBannerList)
                concatAdapter.addAdapter(homeBodyBannerCarouselAdapter)
            }

        }


        /**Evolt banner*/
        val isEvoltAvailable = context?.resources?.getBoolean(R.bool.isEvoltAvailable)?:false
        // ViewModelProvider scoped to this fragment returns the same EvoltViewModel on each
        // rebuild. The adapter starts from one empty EvoltScanInfo placeholder and is given the
        // current concatAdapter.
        if(isEvoltAvailable) {
            evoltViewModel = ViewModelProvider(
                this,
                MyViewModelFactory(tempActivity.application)
            ).get(EvoltViewModel::class.java)
            homeEvoltBannerAdapter = HomeVoltBannerAdapter(tempActivity, evoltViewModel,concatAdapter)
            val evoltPlaceHolderList = ArrayList<EvoltScanInfo>()
            evoltPlaceHolderList.add(EvoltScanInfo())
            homeEvoltBannerAdapter.submitList(evoltPlaceHolderList)
            concatAdapter.addAdapter(homeEvoltBannerAdapter)
        }
        // Check if the app type is 'InfinityBeyondFitness'
        if(OFSApplication.context?.resources?.getInteger(R.integer.appType) == AppType.InfinityBeyondFitness.ordinal){
            infinityEvoltViewModel = ViewModelProvider(
                this,
                MyViewModelFactory(tempActivity.application)
            ).get(InfinityEvoltViewModel::class.java)
            homeInfinityEvoltBannerAdapter = HomeInfinityEvoltBannerAdapter(tempActivity, infinityEvoltViewModel,concatAdapter)
            val infinityEvoltPlaceHolderList = ArrayList<InfinityEvoltMHRDataInfo>()
            infinityEvoltPlaceHolderList.add(InfinityEvoltMHRDataInfo())
            homeInfinityEvoltBannerAdapter.submitList(infinityEvoltPlaceHolderList)
            concatAdapter.addAdapter(homeInfinityEvoltBannerAdapter)
        }
        /**Last Attendance FeedBack */
        if(tempHomeInfo.sessionFeedBackPending){
            lastAttendanceFeedBackViewModel = ViewModelProvider(
                this,
                MyViewModelFactory(tempActivity.application)
            ).get(FeedBackViewModel::class.java)
            homeLastAttendanceFeedbackAdapter = HomeLastAttendanceFeedbackAdapter(tempActivity,lastAttendanceFeedBackViewModel,concatAdapter)
            val lastAttendanceFeedbackList = ArrayList<LastAttendanceFeedbackInfo>()
            lastAttendanceFeedbackList.add(LastAttendanceFeedbackInfo("","","","","",
                "","","","","","",
                false,"","","",false,"","","",true))
            homeLastAttendanceFeedbackAdapter.submitList(lastAttendanceFeedbackList)
            concatAdapter.addAdapter(homeLastAttendanceFeedbackAdapter)
        }
        /**Stats */
        val isStatsAvailable = context?.resources?.getBoolean(R.bool.isStatsAvailable)?:false
        // The stats card is hidden only when all three counters are negative. For example, -1, -1
        // and 0 still show it, while -1, -1 and -1 hide it.
        if(isStatsAvailable && !(tempHomeInfo.statsLifetime < 0 && tempHomeInfo.statsLast30 < 0 && tempHomeInfo.statsWeekly < 0)){
            homeStatsAdapter = HomeStatsAdapter(tempActivity)
            val homeStatsList = ArrayList<HomeInfo>()
            homeStatsList.add(tempHomeInfo)
            homeStatsAdapter.submitList(homeStatsList)
            concatAdapter.addAdapter(homeStatsAdapter)
        }

        val isInstaBugAvailable = context?.resources?.getBoolean(R.bool.instaBug)?:false
        // In the active case, each attribute is removed and then set again. In the other case,
        // only MosoMember is reset to "False", and MosoAttendance and OFSAttendance keep whatever
        // values were set earlier.
        if(isInstaBugAvailable){
            if(tempHomeInfo.mosoStatus == "active") {
                Instabug.removeUserAttribute("MosoMember")
                Instabug.removeUserAttribute("OFSAttendance")
                Instabug.removeUserAttribute("MosoAttendance")
                Instabug.setUserAttribute("MosoAttendance", tempHomeInfo.statsMoso.toString())
                Instabug.setUserAttribute("OFSAttendance", tempHomeInfo.statsLifetime.toString())
                Instabug.setUserAttribute("MosoMember", "True")
            }else{
                Instabug.removeUserAttribute("MosoMember")
                Instabug.setUserAttribute("MosoMember", "False")
            }
        }

        // All milestones go into one item of one adapter, and the current HomeInfo is passed
        // alongside.
        if (isNewsFeedAvailable && milestones.isNotEmpty()) {
            homeMilestonesAdapter = HomeMilestonesAdapter(tempActivity,tempHomeInfo)
            val milestonesList= ArrayList<ArrayList<MilestonesInfo>>()
            milestonesList.add(milestones)
            homeMilestonesAdapter.submitList(milestonesList)
            concatAdapter.addAdapter(homeMilestonesAdapter)
        }

        // Added when the site offers either referral or gift cards. The adapter receives the whole
        // SiteDetailsInfo.
        if (tempsiteDetailsInfo.referFriend || tempsiteDetailsInfo.buyGiftCard){
            homeRfrFrdBuyGiftCardAdapter = HomeRfrFrdBuyGiftCardAdapter(tempActivity)
            val shopAndShareList = ArrayList<SiteDetailsInfo>()
            shopAndShareList.add(tempsiteDetailsInfo)
            homeRfrFrdBuyGiftCardAdapter.submitList(shopAndShareList)
            concatAdapter.addAdapter(homeRfrFrdBuyGiftCardAdapter)
        }

        //Set the ConcatAdapter as the adapter for the RecyclerView
        rootViewBinding.recyclerViewHome.adapter = concatAdapter
    }

    /**
     * After a successful accept, it shows the server message and deletes "buddyHashMap". That
     * deletion stops showAcceptBuddy from offering the sheet on later payloads.
     */
    private val renderAcceptBuddyAccount = Observer<AcceptBuddyAccountInfo?> {
        it?.let {
            Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
            val sharedPreference = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val editor = sharedPreference.edit()
            editor.remove("buddyHashMap")
            editor.apply()
        }
    }

    /**
     * Fills the toolbar with the primary color and the first name, and sizes the check-in buttons
     * as white fills with alpha 80 of 255 and a 75F corner value. The click listeners capture the
     * homeInfo passed in, so each setData call re-registers them with the newest data.
     */
    private fun topHeaderBlock(
        rootViewBinding: FragmentHomeBinding,
        firstName: String?,
        homeInfo: HomeInfo)
    {

        val activity = activity as Activity

        val primarycolor = android.graphics.Color.parseColor(ColorHelper.primaryColor)
        rootViewBinding.toolbarLayout.visibility = View.VISIBLE
        rootViewBinding.toolbarLayout.setBackgroundColor(primarycolor)
        rootViewBinding.accountHolderName.text = firstName
        rootViewBinding.contactLessCheckInLayout.setRectangleContainedDrawable(ColorUtils.setAlphaComponent(
            getColor(activity,R.color.white),80),75F)
        rootViewBinding.checkInLayout.setRectangleContainedDrawable(ColorUtils.setAlphaComponent(
            getColor(activity,R.color.white),80),75F)


        // Without a barcode there is nothing to show on BarcodeCheckinActivity, so that button is
        // hidden.
        if (homeInfo.barcode.isEmpty()) {
            rootViewBinding.checkInLayout.visibility = View.GONE
        } else {
            rootViewBinding.checkInLayout.visibility = View.VISIBLE
        }
        val isContactLessCheckIn = context?.resources?.getBoolean(R.bool.isContactLessCheckIn)?:false
        if(isContactLessCheckIn){
            rootViewBinding.contactLessCheckInLayout.visibility = View.VISIBLE
        }else{
            rootViewBinding.contactLessCheckInLayout.visibility = View.GONE
        }


        // The contactless check-in decision works as follows. Failed payments block it with an
        // alert. If the first next booking is checked in, an alert says so. If it is booked for
        // today, the time window decides. Any other case falls to general check-in with a suitable
        // message.
        rootViewBinding.contactLessCheckInLayout.setOnClickListener {
            val containsFailedPayment = homeInfo.failedPayments?: ArrayList()
            if (containsFailedPayment.isNotEmpty()) {
                val title = context?.resources?.getString(R.string.labelCustomDialogTitle)?:""
                val message = context?.resources?.getString(R.string.labelCustomDialogFailedPaymentsCheckingIn)?:""
                showAlertdialog(activity, title, message)

            } else {
                val nextBooking: ArrayList<NextBooking> = homeInfo.nextBooking ?: ArrayList()
                if (nextBooking.size > 0) {
                    if (nextBooking[0].bookingStatus == SessionBookStatus.CheckedIn.value) {
                        val title = context?.resources?.getString(R.string.labelCustomDialogTitle)?:""
                        val message = context?.resources?.getString(R.string.labelAlreadyCheckedIn)?:""
                        showAlertdialog(activity, title, message)
                    } else if (nextBooking[0].bookingStatus == SessionBookStatus.Booked.value){
                        if (nextBooking[0].sessionDate ==  currentDate()){
                            // Joins the booking's date and time into one string. Both converted
                            // strings are then turned into a difference from now in the booking's
                            // own timezone.
                            val startTime= nextBooking[0].sessionDate+" "+ nextBooking[0].startTime
                            val endTime= nextBooking[0].sessionDate+" "+ nextBooking[0].endTime

                            val startDateTime = startTime.convertTime(DateFormat.CalendarDateFormat.value,
                                DateFormat.CalendarDateFormat.value,nextBooking[0].timezone)
                            val endDateTime = endTime.convertTime(DateFormat.CalendarDateFormat.value,
                                DateFormat.CalendarDateFormat.value,nextBooking[0].timezone)

                            val startDiffTime = calculateStartTimeDiff(startDateTime,nextBooking[0].timezone)
                            val endDiffTime = calculateStartTimeDiff(endDateTime,nextBooking[0].timezone)

                            // Minutes until the session starts, or until it ends once it has started
                            var minsDiff=0
                            // Worked examples, using the minutes that the comment above describes.
                            // A session starting in 45 gives 45 and opens the scanner. A session
                            // that started 10 ago and ends in 50 gives 50. A session starting in
                            // 180, or one already over, gives 0 and falls to general check-in.
                            if(startDiffTime in 1..120){
                                minsDiff=startDiffTime.toInt()
                            }else if(startDiffTime<=0 && endDiffTime>0){
                                minsDiff=endDiffTime.toInt()
                            }
                            //Session check-in when the session starts within 2 hours or is running
                            if (minsDiff>0) {
                                val intent = Intent(activity, QRCodeScanActivity::class.java)
                                intent.putExtra("checkInType",CheckInType.SessionCheckin.value)
                                activity.startActivity(intent)
                                activity.overridePendingTransition(
                                    R.anim.activity_in,
                                    R.anim.activity_out
                                )
                            }else{
                                val title = context?.resources?.getString(R.string.labelGeneralCheckInTitle)?:""
                                val message = context?.resources?.getString(
                                    R.string.labelNoSessionBooked2Hrs
                                )?:""
                                showGeneralCheckin(activity,homeInfo,title,message )
                            }
                        }else{
                            val title = context?.resources?.getString(R.string.labelGeneralCheckInTitle)?:""
                            val message = context?.resources?.getString(
                                R.string.labelCustomDialogNoSessionBookedCheckingIn
                            )?:""
                            showGeneralCheckin(activity,homeInfo,title,message )
                        }

                    }else{
                        val title = context?.resources?.getString(R.string.labelGeneralCheckInTitle)?:""
                        val message = context?.resources?.getString(
                            R.string.labelCustomDialogMembershipCheckingIn
                        )?:""
                        showGeneralCheckin(activity,homeInfo,title,message )
                    }

                } else {
                    val title = context?.resources?.getString(R.string.labelGeneralCheckInTitle)?:""
                    val message = context?.resources?.getString(R.string.labelCustomDialogMembershipCheckingIn)?:""
                    showGeneralCheckin(activity,homeInfo,title,message)
                }


            }
        }

        rootViewBinding.checkInLayout.setOnClickListener {
            val intent = Intent(activity, BarcodeCheckinActivity::class.java)
            intent.putExtra("barcode", homeInfo.barcode)
            intent.putExtra("joinDate", homeInfo.joinDate)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Opens the scanner for general check-in only if some active package's sessionType contains
     * the passed title text. Because that title is the localized labelGeneralCheckInTitle string,
     * the match depends on that resource's wording. Otherwise, or when there are no packages, the
     * given message is shown in an alert.
     */
    private fun showGeneralCheckin(activity: Activity, homeInfo: HomeInfo,generalCheckinTitle:String,errorMessage:String) {
        val activePackages = homeInfo.activePackages?: ArrayList()
        if (activePackages.size>0){
            activePackages.
            filter { it.sessionType.contains(generalCheckinTitle) }.let {
                if (it.isNotEmpty()) {
                    val intent = Intent(activity, QRCodeScanActivity::class.java)
                    intent.putExtra("checkInType",CheckInType.GeneralCheckin.value)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(
                        R.anim.activity_in,
                        R.anim.activity_out
                    )
                } else {
                    val title = context?.resources?.getString(R.string.labelCustomDialogTitle)?:""
                    showAlertdialog(activity, title, errorMessage)
                }

            }
        }else{
            val title = context?.resources?.getString(R.string.labelCustomDialogTitle)?:""
            showAlertdialog(activity, title, errorMessage)
        }
    }

    /**
     * The dialog is not cancelable, so the cross button is the only way to dismiss it. The
     * transparent background is set after show so that the window exists when it is applied.
     */
    private fun showAlertdialog(activity: Activity, gettitle: String, getmessage: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog_layout)
        val dialoitemtitle = dialog.findViewById<TextView>(R.id.title)
        dialoitemtitle.text = gettitle
        val messagetodisplayintxt = dialog.findViewById<TextView>(R.id.message)
        val crosstxtview1 = dialog.findViewById<ImageView>(R.id.crossBtn)

        messagetodisplayintxt.text = getmessage
        crosstxtview1.setImageResource(R.drawable.ic_cross)
        crosstxtview1.setColorFilter(getColor(activity,R.color.blackAndWhiteColor))
        crosstxtview1.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })


        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Sets the site label and the secondary-colored change link, and wires the site-change and
     * notification buttons. It is called again after a site change or when the fragment is shown,
     * so that the label follows the "siteName" preference.
     */
    private fun siteChangeBlock(rootViewBinding: FragmentHomeBinding, siteName: String)
    {
        val activity = activity as Activity

        rootViewBinding.locationName.text = siteName
        rootViewBinding.change.setTextColor(android.graphics.Color.parseColor(ColorHelper.secondaryColor))

        rootViewBinding.change.setOnClickListener {
            val intent = Intent(activity, SiteChangeActivity::class.java)
            intent.putExtra("fragmentName", "Home")
            // Started from the activity rather than the fragment, so request 2001 is delivered to
            // the activity's onActivityResult. The handler in this fragment runs only if the host
            // passes the result on.
            activity.startActivityForResult(intent, 2001)
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        rootViewBinding.notificationImage.setOnClickListener {
            activity.startActivity(Intent(activity, NotificationsActivity::class.java))
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    private val renderCheckInInfo = Observer<CheckInInfo?> {info ->
        info?.let {
            LogEx.d(TAG, "CheckIn Info ${info.message}")
        }
    }

    /**
     * Either view model can toggle this. While loading, the whole window ignores touches. When
     * loading ends, the progress bar is hidden and touches are re-enabled.
     */
    private val isViewLoadingObserver = Observer<Boolean> { isLoading ->
        LogEx.d(TAG, "isViewLoading $isLoading")
        if (isLoading!!) {
            rootViewBinding.progressBar.visibility = View.VISIBLE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            rootViewBinding.progressBar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * errorType is an ordinal index into NetworkErrorType.values(), so it must be within that
     * enum's range. Three branches also delete "buddyHashMap", which ends any pending accept-buddy
     * prompt. ServerError hands over to MethodHelper's logout dialog.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        val activity = activity as Activity
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    activity, context?.resources?.getString(R.string.noInternetLongText) ?: "",
                    Toast.LENGTH_SHORT
                ).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                noInternetNoDataLayoutBinding.noInternetErrorLayout.visibility = View.VISIBLE
                activity.setSecondaryColorContainedButton(
                    noInternetNoDataLayoutBinding.btnTryAgainNoInternetLayout
                )
            }
            NetworkErrorType.NoDataMessage -> {
                // Clear the 'buddyHashMap' from SharedPreferences
                val editor = prefs.edit()
                editor.remove("buddyHashMap")
                editor.apply()
                // Tell the user the buddy link already exists
                Toast.makeText(activity, resources.getString(R.string.buddyLinkAlreadyEstablished), Toast.LENGTH_SHORT).show()

            }
            NetworkErrorType.NoDataLayout -> {
                val editor = prefs.edit()
                editor.remove("buddyHashMap")
                editor.apply()

                noInternetNoDataLayoutBinding.recordNotFoundErrorLayout.visibility =
                    View.VISIBLE
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                val editor = prefs.edit()
                editor.remove("buddyHashMap")
                editor.apply()
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(activity)
            }
            else -> {
            }
        }
    }

    /**
     * Each stored link is cleared before it is handled, so it is processed once, even if handling
     * navigates away. Both an external link and a push link can be handled in the same pass.
     */
    private fun deepLinkNavigation() {

        activity?.let {

            val externalDeepLink = prefs.getString("externalDeepLink", null) ?: ""
            val pushNotificationDeepLink = prefs.getString("pushNotificationDeepLink", null) ?: ""

            if ((externalDeepLink).isNotEmpty()) {
                // Clear deep link
                PreferenceHelper.set(prefs, "externalDeepLink", "")
                val deepLinkUri = Uri.parse(externalDeepLink)
                DeepLinkManager.handleExternalDeepLink(it, deepLinkUri)
            }
            if (pushNotificationDeepLink.isNotEmpty()) {
                // Clear deep link
                PreferenceHelper.set(prefs, "pushNotificationDeepLink", "")
                DeepLinkManager.handlePushNotificationDynamicLink(it, pushNotificationDeepLink)
            }

        }
    }

    /**
     * For request 2001 after RESULT_OK, it refreshes the site label from preferences and fetches
     * the home data again. The view model is created first if onCreateView has not yet run. Any
     * exception here is printed and swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                2001 -> {
                    try {
                        // Retrieve the updated 'siteName' from SharedPreferences
                        val siteName = prefs.getString("siteName", null) ?: ""
                        siteChangeBlock(rootViewBinding, siteName)

                        activity?.let {
                            if (!::homeViewModel.isInitialized) {
                                homeViewModel = ViewModelProvider(
                                    this,
                                    MyViewModelFactory(it.application)
                                ).get(HomeViewModel::class.java)
                            }
                            setupCall()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }



                else -> {
                    // Nothing to do here
                }
            }
        }
    }

    /**
     * Runs when the fragment is shown or hidden rather than recreated. The site label is refreshed
     * on every show. A full reload, and any pending check-in toast, happen only while "reloadHome"
     * is true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {

            // Retrieve 'reloadHome' from SharedPreferences
            val reloadHome = prefs.getBoolean("reloadHome", false)
            val siteCount = prefs.getInt("siteCount", -1)
            val siteName = prefs.getString("siteName", null) ?: ""

            // Update the UI with the 'siteName'
            if (::rootViewBinding.isInitialized) siteChangeBlock(rootViewBinding, siteName)

            if (reloadHome) {
                activity?.let {
                    // Retrieve 'checkInStatusMsg' from SharedPreferences
                    val checkInStatusMsg = prefs.getString("checkInStatusMsg", null) ?: ""

                    // Show toast message if 'checkInStatusMsg' is not empty
                    if (checkInStatusMsg.isNotEmpty()) {
                        // The toast's vertical offset follows the header height: 390 when the
                        // location bar is visible and 280 with a single site, matching the offsets
                        // set in setData.
                        if (siteCount != 1) {
                            MethodHelper.showColorToastCheckIn(
                                it,
                                checkInStatusMsg,
                                R.color.green,
                                390
                            )
                        } else {
                            MethodHelper.showColorToastCheckIn(
                                it,
                                checkInStatusMsg,
                                R.color.green,
                                280
                            )
                        }

                        // Clear 'checkInStatusMsg' from SharedPreferences
                        PreferenceHelper.set(prefs, "checkInStatusMsg", "")
                    }

                    // Set 'reloadHome' to false in SharedPreferences
                    PreferenceHelper.set(prefs, "reloadHome", false)
                    // Both flags are cleared before the request, so a second show does not repeat
                    // the toast or the reload. The view model is created if onCreateView has not
                    // run yet.
                    if (!::homeViewModel.isInitialized) {
                        homeViewModel = ViewModelProvider(
                            this,
                            MyViewModelFactory(it.application)
                        ).get(HomeViewModel::class.java)
                    }

                    homeViewModel.getHome(it)
                }
            }
            LogEx.d(TAG, "homefragment shown")
        } else {
            LogEx.d(TAG, "homefragment hide")
        }
    }

    /**
     * Called by the sessions adapter through CheckInHomeListener. The result arrives at
     * renderCheckInInfo, which only logs it.
     */
    override fun postCheckIn(bookingId: String) {
        bookingViewModel.postCheckIn(bookingId)
    }
    /**
     * Called by the accept-buddy sheet. The outcome comes back through renderAcceptBuddyAccount,
     * or through the error observer on failure.
     */
    override fun acceptButtonClick(
        buddySiteID: String,
        buddyID: String,
        sessionID: String,
        sessionDate: String
    ) {
        homeViewModel.postAcceptBuddyAccount(buddySiteID,buddyID,sessionID,sessionDate)
    }

    override fun cancelBuddyClick(buddyDetails: LinkedAccountsInfo) {

    }
}

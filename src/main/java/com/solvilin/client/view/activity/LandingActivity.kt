/*
 * Runs the landing screen. It requests settings and walkthrough feeds from LandingViewModel and
 * uses the results to show a looping background video, an auto-scrolling walkthrough pager or a
 * static image. It also shows login, sign-up and member buttons that depend on the app type
 * resource. Data flows through LiveData observers: walkthrough data fills mainWalkThroughList and
 * triggers a settings request, and the settings result picks the background and the button layout.
 * Sign-up asks SitesViewModel for sites, and a member login, from a stored deep link or the bottom
 * sheet, flows through user info and site details into gotoDashboard, which picks the next screen
 * from stored flags. The video position is saved on pause and restored when the whole app returns
 * to the foreground, observed through ProcessLifecycleOwner.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.MediaController
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.instabug.bug.BugReporting
import com.instabug.chat.Replies
import com.instabug.library.Instabug
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.Policies
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.SitesListResponse
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.data.response.Walkthrough
import com.solvilin.client.databinding.ActivityLandingScreenBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setContainedButtonLanding
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.setOutlinedButtonLanding
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.view.adapters.WalkThroughAdapter
import com.solvilin.client.view.callbacks.NYSCBottomSheetListener
import com.solvilin.client.view.fragment.NYSCBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.sites.SiteDetailsViewModel
import com.solvilin.client.viewmodel.sites.SitesViewModel
import com.solvilin.client.viewmodel.start.LandingViewModel
import com.vincan.medialoader.MediaLoader
import java.lang.reflect.Type
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements LifecycleObserver so the annotated methods near the end receive app-wide start and
 * stop events once registered with ProcessLifecycleOwner. Implements NYSCBottomSheetListener so
 * the member bottom sheet can hand a member ID back through getMemberID.
 */
class LandingActivity : AppCompatActivity(), LifecycleObserver, NYSCBottomSheetListener {

    companion object {
        /**
         * Log tag for every LogEx call in this class; the lifecycle callbacks log under a separate
         * literal tag instead.
         */
        const val TAG = "LandingActivity"
    }

    /**
     * Assigned in onCreate before setContentView; every observer and listener below reads views
     * through it.
     */
    lateinit var binding: ActivityLandingScreenBinding
    /**
     * Assigned in setupViewModel. getMemberID also creates it if it is still uninitialized, and
     * ViewModelProvider returns the same instance for this activity either way.
     */
    lateinit var landingViewModel: LandingViewModel
    private lateinit var sitesViewModel: SitesViewModel
    private lateinit var siteDetailsViewModel: SiteDetailsViewModel
    /**
     * Holds the walkthrough pages. It is created empty in setupUI, refilled by
     * renderWalkThroughData and replaced by a sorted copy in loadData, so a reference taken
     * earlier can go stale.
     */
    private lateinit var mainWalkThroughList: ArrayList<Walkthrough>
    /**
     * Mirrors the signupAllowed setting and stays false until the first settings result arrives;
     * the MosoError branch reads it again to rebuild the buttons.
     */
    private var regReq = false
    /**
     * Non-empty once a member login has started, either from the deep link in onCreate or from
     * getMemberID. While it is non-empty, the loading observer toggles nyscProgressBarLayout
     * instead of the regular progress views.
     */
    private var memberID: String = ""

    // ViewPager Layout
    private var currentPage = 0
    /**
     * The single active auto-scroll timer; each viewPagerAutoScroll call replaces it, and
     * onDestroy cancels it so its thread stops posting page changes.
     */
    private var swipeTimer: Timer? = null
    /**
     * Video position in milliseconds, captured in onPause and used by onAppForegrounded to resume
     * from the same spot. The button handlers reset it to 0, but a later onPause overwrites it
     * with the current position.
     */
    private var currentVideoPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLandingScreenBinding.inflate(layoutInflater)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(binding.root)

        // Registered on the process lifecycle rather than this activity's, so onAppForegrounded
        // fires when the whole app returns to the foreground; onDestroy removes it again.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // View models and observers must be set up before setupUI, because setupUI immediately
        // calls landingViewModel through newsFeedSetUpCall.
        setupViewModel()

        setupUI()

        // Deep link
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // A missing key reads as null and is treated as an empty string, which skips all deep-link
        // handling.
        var deepLinkType: String? = prefs["deepLinkType"]
        if (deepLinkType == null) {
            deepLinkType = ""
        }

        if (deepLinkType.isNotEmpty()) {
            // Member deep link: a stored memberID starts the NYSC login, whose user result leads
            // through renderUser and renderSiteDetails to gotoDashboard. With an empty memberID
            // nothing further happens.
            if (deepLinkType == LandingDeepLink.Moso.value) {
                var memberID: String? = prefs["memberID"]
                if (memberID == null) {
                    memberID = ""
                }
                // Copied to the field so the loading observer shows the NYSC progress layout
                // during this login.
                this.memberID = memberID

                if (memberID.isNotEmpty()) {
                    landingViewModel.postLoginNYSC(memberID)
                }
            } else if (deepLinkType == LandingDeepLink.Referral.value) {
                // Referral deep link: each referrer value falls back to an empty string when
                // absent.
                var referrerSiteID: String? = prefs["referrerSiteId"]
                if (referrerSiteID == null) {
                    referrerSiteID = ""
                }

                var referrerSiteName: String? = prefs["referrerSiteName"]
                if (referrerSiteName == null) {
                    referrerSiteName = ""
                }

                var referrerSiteCountryName: String? = prefs["referrerSiteCountryName"]
                if (referrerSiteCountryName == null) {
                    referrerSiteCountryName = ""
                }

                // Stores the referrer site as the current site before opening sign-up, using the
                // same keys renderSiteData writes for a single-site list.
                prefs["recentSiteID"] = referrerSiteID
                prefs["siteName"] = referrerSiteName
                val intent = Intent(this, SignUpActivity::class.java)
                intent.putExtra("selectedSiteCountry", referrerSiteCountryName)
                this.startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Runs for every settings result, which can arrive more than once per launch, because settings
     * are requested at startup and again after walkthrough data. Each time it re-runs loadData and
     * reapplies the button layout. For example, signupAllowed true on a NYSC build shows both
     * buttons, the member button and the contact-support line, while a Block build always shows
     * only login.
     */
    private val renderSettings = Observer<SettingsInfo> {
        if (it != null) {
            LogEx.d(TAG, "Settings info $it")
            regReq = it.signupAllowed
            // For showing background image in the UI
            loadData()

            if (regReq && this.resources.getInteger(R.integer.appType) != AppType.Block.ordinal) {
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.VISIBLE
                setOutlinedButtonLanding(this, binding.btnLogin)
                setContainedButtonLanding(this, binding.btnSignUp)
            } else {
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.GONE
                setContainedButtonLanding(this, binding.btnLogin)
            }

            // The NYSC build also gets the member button and an underlined contact-support link,
            // whatever signupAllowed says.
            if (this.resources.getInteger(R.integer.appType) == AppType.NYSC.ordinal) {
                binding.btnIamACurrentMember.visibility = View.VISIBLE
                setOutlinedButton(this, binding.btnIamACurrentMember)
                binding.needHelpContactSupportLayout.visibility = View.VISIBLE
                binding.contactSupport.paintFlags =
                    binding.contactSupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
    }

    /**
     * Copies the feed into the existing list instead of replacing it, then requests settings so
     * renderSettings can choose the background from the fresh list. A null result leaves the list
     * unchanged and requests nothing.
     */
    private val renderWalkThroughData = Observer<ArrayList<Walkthrough>> { walkThroughList ->
        if (walkThroughList != null) {
            mainWalkThroughList.clear()
            mainWalkThroughList.addAll(walkThroughList)
            landingViewModel.getSettings(this)
        }
    }

    /**
     * Result of postLoginNYSC. It identifies the user to Instabug only when the instaBug flag
     * resource is set, then requests site details, which must arrive before gotoDashboard runs.
     */
    private val renderUser = Observer<UserInfo> { user ->
        if (user != null) {
            if (this.resources.getBoolean(R.bool.instaBug)) {
                LogEx.d(TAG, "User Info $user")
                Instabug.identifyUser(user.firstName, user.email)
            }
            siteDetailsViewModel.getSiteDetails()
        }
    }

    /**
     * Any non-null site details end the member-login chain by routing to the next screen.
     */
    private val renderSiteDetails = Observer<SiteDetailsInfo> {
        if (it != null) {
            LogEx.d(TAG, "Site Details $it")
            gotoDashboard()
        }
    }

    /**
     * Result of getAllSites, started by the sign-up button. With one site, that site is stored as
     * the current site with siteCount 1 and sign-up opens directly. With three sites, siteListRows
     * is serialised to JSON and passed to SitesActivity so the user can choose.
     */
    private val renderSiteData = Observer<SitesListResponse> {
        LogEx.d(TAG, "site data $it")
        if (it != null) {
            if (it.siteList.size == 0) {
                Toast.makeText(this, "No Sites Found", Toast.LENGTH_SHORT).show()
            } else if (it.siteList.size == 1) {
                val prefs = PreferenceHelper.defaultPrefs(this)
                prefs["recentSiteID"] = it.siteList[0].siteID
                prefs["siteCount"] = 1
                prefs["siteName"] = it.siteList[0].siteName
                val intent = Intent(this, SignUpActivity::class.java)
                intent.putExtra("selectedSiteCountry", it.siteList[0].siteCountry)
                this.startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val siteList: String = Gson().toJson(it.siteListRows)
                val intent = Intent(this, SitesActivity::class.java)
                intent.putExtra("siteList", siteList)
                startActivity(intent)
                this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Shared by the loading flags of all three view models, so whichever request is running drives
     * the same indicator. In a Block build the regular progress bar is never shown here, and when
     * loading ends blockImageLoader is hidden instead.
     */
    private val settingsViewLoadingObserver = Observer<Boolean> { isViewLoading ->
        LogEx.d(TAG, "isViewLoading $isViewLoading")
        if (isViewLoading) {
            // memberID is read at each event, so a login started later switches the following
            // events to the NYSC overlay.
            if (memberID.isNotEmpty()) {
                binding.nyscProgressBarLayout.visibility = View.VISIBLE
            } else {
                if (this.resources.getInteger(R.integer.appType) != AppType.Block.ordinal) {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
        } else {
            if (memberID.isNotEmpty()) {
                binding.nyscProgressBarLayout.visibility = View.GONE
            } else {
                if (this.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    binding.blockImageLoader.visibility = View.GONE
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handles errors from LandingViewModel and SiteDetailsViewModel. errorType is used as an
     * ordinal of NetworkErrorType, so it must lie within the enum's index range, or indexing
     * values() throws. The no-internet types fall back to the static image and buttons, and
     * MosoError shows the server message and rebuilds the buttons.
     */
    private val settingsMessageErrorObserver = Observer<NetworkErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT).show()
                // Settings never arrived, so the static image stands in for the walkthrough or
                // video background, and sign-up stays visible except in Block builds.
                setLandingImage()
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.VISIBLE
                if (this.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    binding.btnSignUp.visibility = View.GONE
                }
                setOutlinedButtonLanding(this, binding.btnLogin)
                setContainedButton(this, binding.btnSignUp)
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT).show()
                setLandingImage()
                binding.btnLogin.visibility = View.VISIBLE
                binding.btnSignUp.visibility = View.VISIBLE
                if (this.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                    binding.btnSignUp.visibility = View.GONE
                }
                setOutlinedButtonLanding(this, binding.btnLogin)
                setContainedButton(this, binding.btnSignUp)
            }
            // These types are only logged; the screen keeps whatever state it already had.
            NetworkErrorType.LogicError -> {
                LogEx.d(TAG, "LogicError")
            }
            NetworkErrorType.NoDataMessage -> {
                LogEx.d(TAG, "NoDataMessage")
            }
            NetworkErrorType.NoDataLayout -> {
                LogEx.d(TAG, "NoDataLayout")
            }
            NetworkErrorType.NoResponse -> {
                LogEx.d(TAG, "NoResponse")
            }
            NetworkErrorType.ServerError -> {
                LogEx.d(TAG, "ServerError")
            }
            // A failed member login. regReq still holds the last settings value, so the buttons
            // match the layout renderSettings last built, but with the non-landing button styles.
            NetworkErrorType.MosoError -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
                if (regReq && this.resources.getInteger(R.integer.appType) != AppType.Block.ordinal) {
                    binding.btnLogin.visibility = View.VISIBLE
                    binding.btnSignUp.visibility = View.VISIBLE
                    setOutlinedButton(this, binding.btnLogin)
                    setContainedButton(this, binding.btnSignUp)
                } else {
                    binding.btnLogin.visibility = View.VISIBLE
                    binding.btnSignUp.visibility = View.GONE
                    setContainedButton(this, binding.btnLogin)
                }

                if (this.resources.getInteger(R.integer.appType) == AppType.NYSC.ordinal) {
                    binding.btnIamACurrentMember.visibility = View.VISIBLE
                    setOutlinedButton(this, binding.btnIamACurrentMember)
                    binding.needHelpContactSupportLayout.visibility = View.VISIBLE
                    binding.contactSupport.paintFlags =
                        binding.contactSupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Handles errors from the site-list request only. Connectivity errors show the no-internet
     * string; logic, no-data, no-response and server errors show the server's msg; MosoError and
     * any other type fall to else and show nothing. The layout is not changed, so the user stays
     * on the landing screen and can retry sign-up.
     */
    private val sitesMessageErrorObserver = Observer<NetworkErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetLayout -> {
                Toast.makeText(this,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(this,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.LogicError -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Each provider call with this activity as owner returns a view model scoped to it. Observers
     * are attached with this activity as lifecycle owner, so results are delivered only while it
     * is at least started, and the observers detach on destroy.
     */
    private fun setupViewModel() {
        // For main VM
        landingViewModel = ViewModelProvider(this,
                MyViewModelFactory(this.application)).get(LandingViewModel::class.java)
        landingViewModel.settingsLiveData.observe(this, renderSettings)
        landingViewModel.walkThroughLiveData.observe(this, renderWalkThroughData)
        landingViewModel.userLiveData.observe(this, renderUser)
        landingViewModel.settingsViewLoading.observe(this, settingsViewLoadingObserver)
        landingViewModel.settingsMessageError.observe(this, settingsMessageErrorObserver)

        // For sites VM
        sitesViewModel = ViewModelProvider(this,
                MyViewModelFactory(this.application)).get(SitesViewModel::class.java)
        sitesViewModel.sitesLiveData.observe(this, renderSiteData)
        // The loading observer is reused across view models; its notes describe what it shows.
        sitesViewModel.isViewLoading.observe(this, settingsViewLoadingObserver)
        sitesViewModel.onMessageError.observe(this, sitesMessageErrorObserver)

        // For site details VM
        siteDetailsViewModel = ViewModelProvider(this,
                MyViewModelFactory(this.application)).get(SiteDetailsViewModel::class.java)
        siteDetailsViewModel.siteDetailsLiveData.observe(this, renderSiteDetails)
        siteDetailsViewModel.isViewLoading.observe(this, settingsViewLoadingObserver)
        // Site-detail errors reuse the settings handler, so a MosoError there also rebuilds the
        // landing buttons.
        siteDetailsViewModel.onMessageError.observe(this, settingsMessageErrorObserver)
    }

    private fun setupUI() {
        // Created before newsFeedSetUpCall, because that call starts the requests whose results
        // fill this list.
        mainWalkThroughList = ArrayList()

        newsFeedSetUpCall()

        binding.btnLogin.setOnClickListener {
            currentVideoPosition = 0
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Sign-up does not navigate directly: it fetches the sites and lets renderSiteData choose
        // between sign-up and site selection.
        binding.btnSignUp.setOnClickListener {
            currentVideoPosition = 0
            sitesViewModel.getAllSites()
        }

        // The sheet reports back through getMemberID, which starts the NYSC login.
        binding.btnIamACurrentMember.setOnClickListener {
            val bottomSheetFragment: NYSCBottomSheetsDialogFragment =
                    NYSCBottomSheetsDialogFragment.newInstance()
            bottomSheetFragment.show(this@LandingActivity.supportFragmentManager,
                    bottomSheetFragment.tag)
        }

        // Opens the existing support chats when there are any; otherwise it opens Instabug bug
        // reporting.
        binding.contactSupport.setOnClickListener {
            if (Replies.hasChats()) {
                Replies.show()
            } else {
                BugReporting.show(2)
            }
        }
    }

    /**
     * Settings are requested on every path, so the button layout is always built. Only an online
     * build with the news-feed flag also fetches feeds; their result triggers another settings
     * request through renderWalkThroughData, and that second renderSettings pass picks the video
     * or the pager. Offline, or without a news feed, the static image is shown at once.
     */
    private fun newsFeedSetUpCall() {
        val isConnected = MethodHelper.isConnectingToInternet()
        if (isConnected) {
            landingViewModel.getSettings(this)
            if (this.resources.getBoolean(R.bool.isNewsFeedAvailable)) {
                landingViewModel.getFeeds(this)
            } else {
                setLandingImage()
                landingViewModel.getSettings(this)
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT).show()
            setLandingImage()
            landingViewModel.getSettings(this)
        }
    }

    /**
     * Picks the background for the current walkthrough list: a video when some entry is an mp4,
     * otherwise the pager, and the static image when the list is empty. The list is first replaced
     * by a copy sorted by sortOrder, which keeps equal keys in feed order, so the mp4 chosen is
     * the one with the lowest sortOrder.
     */
    private fun loadData() {
        if (mainWalkThroughList.size > 0) {
            mainWalkThroughList =
                    mainWalkThroughList.sortedBy { it.sortOrder }.toCollection(ArrayList())
            // First walkthrough entry whose media is an mp4 video
            var mediaUrl = ""
            for (item in mainWalkThroughList) {
                // Only the last path segment is tested, so a query string does not matter. A
                // mediaID ending in /media/intro.mp4 matches, while a URI with no path yields the
                // text null and does not.
                if (item.mediaID.isNotEmpty() && (Uri.parse(item.mediaID).lastPathSegment.toString()
                                .contains(".mp4"))) {
                    mediaUrl = item.mediaID
                    break
                }
            }

            if (mediaUrl.isNotEmpty()) {
                setLandingVideo(mediaUrl)
            } else {
                showPageController()
            }
        } else {
            setLandingImage()
        }
    }

    /**
     * Shows the video layer over the hidden image, logo and pager. It falls back to the pager on
     * any exception during setup and on any playback error. The bottom bar becomes black with
     * alpha 75 of 255, roughly 29 percent opaque, and NYSC builds get white help text over the
     * video.
     */
    private fun setLandingVideo(mediaID: String) {
        try {
            if (this.resources.getInteger(R.integer.appType) == AppType.NYSC.ordinal) {
                binding.btnIamACurrentMember.visibility = View.VISIBLE
                setOutlinedButton(this, binding.btnIamACurrentMember)
                binding.needHelpContactSupportLayout.visibility = View.VISIBLE
                binding.needHelp.setTextColor(this.getColorCompat(R.color.white))
                binding.contactSupport.paintFlags =
                    binding.contactSupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                binding.contactSupport.setTextColor(this.getColorCompat(R.color.white))
            }
            binding.btmLayout.setBackgroundColor(ColorUtils.setAlphaComponent(
                ContextCompat.getColor(this, R.color.black), 75))
            landingViewModel.isLoading(true)
            binding.landingBgImageView.visibility = View.INVISIBLE
            binding.landingLogoLayout.visibility = View.INVISIBLE
            binding.viewPagerLayout.visibility = View.INVISIBLE
            // Playback goes through the URL MediaLoader returns for mediaID, not through the raw
            // address.
            var proxyUrl = MediaLoader.getInstance(this).getProxyUrl(mediaID)
            val mediaController = MediaController(this)
            mediaController.hide()
            binding.videoView.setVideoURI(Uri.parse(proxyUrl))
            // Runs once the media is prepared. The try covers only launching the coroutine and
            // setting looping; exceptions thrown inside landingVideoCoroutine run on the IO
            // dispatcher and are not caught here.
            binding.videoView.setOnPreparedListener { mp ->
                try {
                    GlobalScope.launch(Dispatchers.IO) {
                        OFSApplication.instance.landingVideoCoroutine(this@LandingActivity)
                    }
                    // Looping keeps the background playing, so the completion listener below has
                    // nothing to do.
                    mp.isLooping = true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    landingViewModel.isLoading(false)
                    showPageController()
                }
            }
            binding.videoView.setOnCompletionListener { mp: MediaPlayer? -> }
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not call the completion listener; the pager takes over instead.
            binding.videoView.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                landingViewModel.isLoading(false)
                showPageController()
                true
            }
            binding.videoView.requestFocus()
            binding.videoView.start()
        } catch (ex: Exception) {
            ex.printStackTrace()
            landingViewModel.isLoading(false)
            showPageController()
        }
    }

    /**
     * Switches the background to the walkthrough pager. With 1 page the indicator is hidden, and
     * with 2 or more pages it is shown. With an empty list it falls back to the static image.
     */
    private fun showPageController() {
        if (mainWalkThroughList.size > 0) {
            if (mainWalkThroughList.size == 1) {
                binding.circlePageIndicator.visibility = View.INVISIBLE
            } else {
                binding.circlePageIndicator.visibility = View.VISIBLE
            }
            binding.landingBgImageView.visibility = View.INVISIBLE
            binding.landingLogoLayout.visibility = View.INVISIBLE
            binding.viewPagerLayout.visibility = View.VISIBLE
            binding.videoLayout.visibility = View.INVISIBLE
            // A new adapter is attached on each call, and viewPagerAutoScroll cancels any previous
            // timer, so repeated settings results do not stack timers.
            binding.viewPager.adapter = WalkThroughAdapter(this, mainWalkThroughList)
            binding.circlePageIndicator.setViewPager(binding.viewPager)
            // ColorHelper.secondaryColor must be a colour string that Color.parseColor accepts,
            // such as #RRGGBB, or this throws IllegalArgumentException.
            binding.circlePageIndicator.setFillColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.circlePageIndicator.setStrokeColor(Color.GRAY)
            viewPagerAutoScroll()
            if (this.resources.getInteger(R.integer.appType) == AppType.NYSC.ordinal) {
                binding.btnIamACurrentMember.visibility = View.VISIBLE
                setOutlinedButton(this, binding.btnIamACurrentMember)
                binding.needHelpContactSupportLayout.visibility = View.VISIBLE
                // Grey text here, versus white in setLandingVideo, because the pager sits above a
                // white bottom bar.
                binding.needHelp.setTextColor(this.getColorCompat(R.color.grey64))
                binding.contactSupport.paintFlags =
                    binding.contactSupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                binding.contactSupport.setTextColor(this.getColorCompat(R.color.grey64))
            }
            binding.btmLayout.setBackgroundColor(
                ContextCompat.getColor(this, R.color.white))
        } else {
            setLandingImage()
        }
    }

    /**
     * Static fallback used when there is no walkthrough data, no connection or no settings. Logo
     * visibility follows the landingLogo bool resource.
     */
    private fun setLandingImage() {

        val isShowLogo = resources.getBoolean(R.bool.landingLogo)
        if (isShowLogo.not()) {
            binding.landingLogo.visibility = View.GONE
        } else {
            binding.landingLogo.visibility = View.VISIBLE
        }

        binding.landingBgImageView.visibility = View.VISIBLE
        binding.landingLogoLayout.visibility = View.VISIBLE
        binding.viewPagerLayout.visibility = View.INVISIBLE
        binding.videoLayout.visibility = View.INVISIBLE
        if (this.resources.getInteger(R.integer.appType) == AppType.NYSC.ordinal) {
            binding.btnIamACurrentMember.visibility = View.VISIBLE
            setOutlinedButton(this, binding.btnIamACurrentMember)
            binding.needHelpContactSupportLayout.visibility = View.VISIBLE
            binding.needHelp.setTextColor(this.getColorCompat(R.color.grey64))
            binding.contactSupport.paintFlags =
                binding.contactSupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.contactSupport.setTextColor(this.getColorCompat(R.color.grey64))
        }
        binding.btmLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Advances one page every 10 s after a 0.5 s delay. The Timer thread posts to the main thread
     * through the Handler, because the pager may only be touched on the UI thread. The index wraps
     * to 0 once it reaches the list size. Each call cancels the previous Timer before starting a new one.
     */
    private fun viewPagerAutoScroll() {
        // Created on the calling thread, which is the main thread here, so posted updates run
        // where views may be changed.
        val handler = Handler()
        val update = Runnable {
            if (currentPage == mainWalkThroughList.size) {
                currentPage = 0
            }
            // The post-increment shows currentPage and then advances it; with 3 pages the shown
            // sequence is 0, 1, 2, and then 3 resets to 0.
            binding.viewPager.setCurrentItem(currentPage++, true)
        }
        this.swipeTimer?.cancel()
        val swipeTimer = Timer()
        this.swipeTimer = swipeTimer
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 500, 10000)
    }

    /**
     * Chooses the screen after a member login from stored flags, in priority order: password
     * reset, then pending policies, then custom properties, then the shared properties check, and
     * finally the home tabs. Both properties routes apply only when site details allow
     * editProfile; missing details count as false.
     */
    private fun gotoDashboard() {
        val prefs = PreferenceHelper.defaultPrefs(this)
        var isNoticesAvailable = ""
        var isTokenExpired = false
        var isCustomPropertyRequired = false

        val pendingPolicies: String? = prefs["pendingPolicies"]
        // pendingPolicies holds a JSON array of Policies; the raw string, not the parsed list, is
        // forwarded to PoliciesActivity.
        pendingPolicies?.let { isNoticesAvailable = it }

        val passwordReset: Boolean? = prefs["passwordReset"]
        passwordReset?.let { isTokenExpired = it }

        val pendingProperties: Boolean? = prefs["pendingProperties"]
        pendingProperties?.let { isCustomPropertyRequired = it }

        val showIncentives: Boolean =
                MethodHelper.getSiteDetailsInfo()?.editProfile ?: false
        var noticesList = ArrayList<Policies>()
        // An empty array string parses to an empty list, which skips the policies screen.
        if (isNoticesAvailable.isNotEmpty()) {
            val listType: Type = object : TypeToken<ArrayList<Policies>>() {}.type
            noticesList = Gson().fromJson(isNoticesAvailable, listType)
        }

        if (isTokenExpired) {
            val intent = Intent(this, CreateNewPassActivity::class.java)
            this.startActivity(intent)
        } else if (noticesList.isNotEmpty()) {
            val intent = Intent(this, PoliciesActivity::class.java)
            intent.putExtra("policyScreenType", PolicyScreenType.FromLogin.ordinal)
            intent.putExtra("policiesList", isNoticesAvailable)
            this.startActivity(intent)
        } else if (isCustomPropertyRequired && showIncentives) {
            val intent = Intent(this, PropertiesActivity::class.java)
            intent.putExtra("screenType", "customProperty")
            this.startActivity(intent)
        } else if (MethodHelper.checkRedirectToPropertiesOrHome(this) && showIncentives) {
            val intent = Intent(this, PropertiesActivity::class.java)
            intent.putExtra("screenType", "customProperty")
            this.startActivity(intent)
        } else {
            // Block builds land on BlockTabsActivity, and all others on BottomMenuTabsActivity.
            if (this.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
                this.startActivity(Intent(this, BlockTabsActivity::class.java))
            } else {
                this.startActivity(Intent(this, BottomMenuTabsActivity::class.java))
            }
        }
    }

    /**
     * Restarts playback each time the activity resumes, including on return from a screen launched
     * here.
     */
    override fun onResume() {
        super.onResume()
        binding.videoView.requestFocus()
        binding.videoView.start()
        Log.d("lifecycle", "onResume invoked")
    }

    override fun onPause() {
        super.onPause()
        // Saved for onAppForegrounded; VideoView reports the position in milliseconds.
        currentVideoPosition = binding.videoView.currentPosition
        Log.d("lifecycle", "onPause invoked")
    }

    override fun onStart() {
        super.onStart()
        Log.d("lifecycle", "onStart invoked")
    }

    override fun onStop() {
        super.onStop()
        Log.d("lifecycle", "onStop invoked")
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("lifecycle", "onRestart invoked")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the process lifecycle stops calling into this destroyed activity, and
        // cancels the timer so its thread stops posting to the pager.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        swipeTimer?.cancel()
        Log.d("lifecycle", "onDestroy invoked")
    }

    /**
     * Fires on the process-level ON_START, when the app returns to the foreground, and resumes the
     * video from the position saved in onPause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        binding.videoView.requestFocus()
        binding.videoView.seekTo(currentVideoPosition)
        binding.videoView.start()
    }

    /**
     * The process-level stop is observed but needs no action, because onPause has already saved
     * the position.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
    }

    /**
     * super finishes this activity; backPressed then finishes every activity below it with the
     * same task affinity, which closes the app's stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finishAffinity()
    }

    /**
     * Callback from the member bottom sheet. Storing the ID first makes the loading observer show
     * the NYSC overlay during the login. The initialization check covers a call made before
     * setupViewModel has run, and the login result then follows the same path as the member deep
     * link.
     */
    override fun getMemberID(memberBarCodeID: String) {
        this.memberID = memberBarCodeID
        if (!this::landingViewModel.isInitialized) {
            landingViewModel = ViewModelProvider(this,
                    MyViewModelFactory(this.application)).get(LandingViewModel::class.java)
        }
        landingViewModel.postLoginNYSC(memberID)
    }
}

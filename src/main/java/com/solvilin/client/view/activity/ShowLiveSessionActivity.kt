/*
 * Plays a live-session video stream in a landscape, full-screen player with its own tap-toggled
 * control overlay, a Cast button and an optional Bluetooth pairing screen. onCreate reads the
 * launch extras, wires the two view models, and in the Block build starts a chain: check-in, then
 * the feed for the session, then the first article's completion status, then a content update
 * marking it completed. Playback start runs a countdown whose finish may charge credits for an
 * unbooked live session, and that payment's success also triggers the content update. The
 * isArticleCompleted flag is shared between the status observer and the timer so content already
 * completed is not paid for again.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.CheckInInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.databinding.ActivityShowLiveSessionBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getDrawableCompat
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.infinitecycle.presentation.common.getConnectionStatus
import com.solvilin.client.infinitecycle.presentation.common.putVideoUrl
import com.solvilin.client.infinitecycle.presentation.main.BleActivity
import com.solvilin.client.infinitecycle.util.activitycontracts.EnableBluetooth
import com.solvilin.client.view.activity.cms.ContentStatus
import com.solvilin.client.view.adapters.SessionBookStatus
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.view.video.KeepScreenOnHandler
import com.solvilin.client.view.widgets.JWPlayerNativeControls
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.block.BlockVideoDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

import java.util.concurrent.TimeUnit

class ShowLiveSessionActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    companion object {
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD = "com.google.market"
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW = "com.android.vending"
        const val TAG = "ShowLiveSessionActivity"
    }

    /**
     * Compared against LiveSessionFrom.IsLiveSession.ordinal when the countdown ends; it defaults
     * to 0 when the extra is missing.
     */
    private var liveSessionFrom: Int = 0
    private lateinit var mCastContext: CastContext
    private var mNativePlayerControls: JWPlayerNativeControls? = null
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var blockVideoDetailViewModel: BlockVideoDetailViewModel
    private var videoUrl = ""
    private var mPlayer: JWPlayer? = null
    private var hideControllersTime = 5000
    private var packageSubscriptionID = ""
    private var sessionInfo: SessionInfo? = null
    private var blockArticleInfo: BlockArticleInfo? = null
    private lateinit var binding: ActivityShowLiveSessionBinding
    private var countdownTimer: CountDownTimer? = null
    /**
     * Length of the countdown most recently started, either the full 120 000 ms or a saved
     * remainder.
     */
    private var timeInMilliSeconds: Long = 0
    /**
     * Remaining countdown time saved on every tick, so a countdown cancelled by a pause can resume
     * from where it stopped.
     */
    private var milliLeft: Long = 0
    /**
     * Never reassigned, so it stays 0; milliLeft equal to it means no countdown time has been
     * saved yet.
     */
    private var defaultMilli: Long = 0
    /**
     * Playback position and duration in whole seconds, filled only when the countdown finishes in
     * the Block build; until then postUpdateContentApiCall sends 0 for both.
     */
    private var seekTime: Int = 0
    private var videoLength: Int = 0
    private var isArticleCompleted: Boolean = false
    private val bluetoothAdapter by lazy { this.getAppComponent().bluetoothAdapter }
    /**
     * Receives the result of the Bluetooth screen; a result without data is ignored, otherwise the
     * connection flag is stored and the menu is rebuilt so the Bluetooth icon matches it.
     */
    private val bleActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val intent = result.data ?: return@registerForActivityResult
            connectStatus = intent.getConnectionStatus()
            invalidateOptionsMenu()
        }
    private var connectStatus = false
    /**
     * If the user refuses to turn Bluetooth on, the activity ends with RESULT_CANCELED; if they
     * accept, showBleScreen runs again and now gets past the enabled check.
     */
    private val enableBluetooth = registerForActivityResult(EnableBluetooth()) { result ->
        if (!result) {
            cancelAndFinish()
        } else {
            showBleScreen()
        }
    }
    /**
     * Session id used for the check-in feed request and for content updates; it is set only in the
     * Block build, so it stays empty elsewhere.
     */
    private var coreSessionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view models and the player are set up, because both the check-in branch
        // below and setJwPlayer read the sessionInfo and videoUrl it fills in.
        setUpIntent()
        binding = ActivityShowLiveSessionBinding.inflate(layoutInflater)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Landscape is requested again in onConfigurationChanged so the screen stays in landscape
        // after configuration changes.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        setContentView(binding.root)
        statusBarColor(this, window)
        setupViewModel()

        // In the Block build a booked session is checked in first, and the check-in observer then
        // loads the feed; any other booking status loads the feed directly.
        if (sessionInfo != null) {
            val buildflavour = resources.getInteger(R.integer.appType)
            if (buildflavour == AppType.Block.ordinal) {
                coreSessionId = sessionInfo!!.sessionID
                val bookingStatus = sessionInfo!!.bookingStatus.lowercase()
                if (bookingStatus == SessionBookStatus.Booked.value) {
                    bookingViewModel.postCheckIn(sessionInfo!!.bookingID)
                } else {
                    blockVideoDetailViewModel.getFeedWithSessionId(
                        this,
                        sessionInfo!!.sessionID
                    )
                }

            }
        }

        if (sessionInfo != null) {
            val bookingStatus = sessionInfo!!.bookingStatus.lowercase()
            if (bookingStatus == BookingStatus.Booked.value) {
                bookingViewModel.postCheckIn(sessionInfo!!.bookingID)
            }
        }
        // The player licence key is set here, before setJwPlayer configures the player.
        LicenseUtil().setLicenseKey(this, resources.getString(R.string.JWLicenseKey))

        supportActionBar?.title = ""
        supportActionBar?.show()

        binding.apply {
            // The spinner stays visible until onJwPlay hides it.
            progressBar.visibility = View.VISIBLE
            mCastContext = CastContext.getSharedInstance(this@ShowLiveSessionActivity)
            mPlayer = jwplayer.player
            mPlayer?.addListener(EventType.READY, this@ShowLiveSessionActivity)
            // The custom control overlay is attached over the player view and starts hidden; a tap
            // on the player shows or hides it, and the back arrow is shown only while the overlay
            // is visible.
            mNativePlayerControls = JWPlayerNativeControls(this@ShowLiveSessionActivity, 1)
            mNativePlayerControls!!.setJWView(mPlayer)
            jwplayer.addView(mNativePlayerControls)
            mNativePlayerControls?.visibility = View.INVISIBLE
            supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                    getColorCompat(
                        this@ShowLiveSessionActivity,
                        android.R.color.transparent
                    )
                )
            )
            val backArrow: Drawable? =
                getDrawableCompat(this@ShowLiveSessionActivity, R.drawable.ic_back)

            backArrow?.setColorFilter(
                getColorCompat(this@ShowLiveSessionActivity, R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(backArrow)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)

            setJwPlayer()
        }
    }

    /**
     * Missing extras leave videoUrl and packageSubscriptionID empty, sessionInfo null and
     * liveSessionFrom 0; sessionInfo arrives as a JSON string and is parsed with Gson.
     */
    private fun setUpIntent() {
        liveSessionFrom =
            intent.getIntExtra("liveSessionFrom", 0)
        videoUrl =
            intent.getStringExtra("playerUrl")?.let { it as String } ?: ""
        val sessionInfo1 =
            intent.getStringExtra("sessionInfo")?.let { it as String }
        if (sessionInfo1 != null) {
            val type = object : TypeToken<SessionInfo>() {}.type
            sessionInfo = Gson().fromJson<Any>(sessionInfo1, type) as SessionInfo
        }
        packageSubscriptionID =
            intent.getStringExtra("packageSubscriptionID")?.let { it as String } ?: ""
    }

    /**
     * Both view models come from the same factory with no extra arguments, and every observer is
     * registered against this activity's lifecycle, so results are only delivered while it is
     * active.
     */
    private fun setupViewModel() {
        bookingViewModel = ViewModelProvider(this,
            MyViewModelFactory(
                application,
                arrayOf()
            )
        ).get(
            BookingViewModel::class.java
        )


        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)

        bookingViewModel.checkInLiveData.observe(this, renderCheckInInfo)

        blockVideoDetailViewModel = ViewModelProvider(this,
            MyViewModelFactory(application, arrayOf())
        )[BlockVideoDetailViewModel::class.java]

        blockVideoDetailViewModel.onBlockDetailArticleSource.observe(
            this,
            renderDataSource
        )

        blockVideoDetailViewModel.contentStatusInfoLiveData.observe(
            this,
            renderContentStatusInfo
        )

        blockVideoDetailViewModel.onMessageError.observe(
            this,
            onMessageErrorObserver
        )
    }

    /**
     * Builds a one-item playlist from videoUrl, hides all of the player's built-in controls in
     * favour of the overlay, and starts playback automatically once setup is done.
     */
    private fun setJwPlayer() {
        KeepScreenOnHandler(binding.jwplayer, window)
        // Creating the playlist item for the stream
        val jwPlayerItem =
            PlaylistItem.Builder().file(
                videoUrl
            )
                .build()
        // Adding the item to the playlist
        val playlistItem = ArrayList<PlaylistItem>()
        playlistItem.add(jwPlayerItem)
        val uiConfig = UiConfig.Builder().hideAllControls().build()

        val config = PlayerConfig.Builder().uiConfig(uiConfig)
            .playlist(playlistItem)
            .autostart(true)
            .build()
        mPlayer?.setup(config)

        // The Cast context is replaced with the application-context instance only when a Play
        // Store package is installed and Play services report success; otherwise the instance set
        // in onCreate is kept.
        if (isGoogleApiAvailable(this)) {
            mCastContext = CastContext.getSharedInstance(this.applicationContext)
        }

        mPlayer?.setControls(false)

        setUpClickEvents()

    }

    private fun setUpClickEvents() {
        binding.jwplayer.setOnClickListener {
            // Each tap flips between the two states; nothing happens if the overlay has not been
            // created.
            if (mNativePlayerControls != null && mNativePlayerControls!!.visibility == View.INVISIBLE) {
                mNativePlayerControls!!.visibility = View.VISIBLE
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            } else if (mNativePlayerControls != null && mNativePlayerControls!!.visibility == View.VISIBLE) {
                mNativePlayerControls!!.visibility = View.INVISIBLE
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }
    }

    /**
     * Returns true only when either Play Store package name is installed and Google Play services
     * report ConnectionResult.SUCCESS; for example, services present but neither store package
     * installed gives false.
     */
    private fun isGoogleApiAvailable(context: Context): Boolean {
        val isGmsStoreAvailable: Boolean = doesPackageExist(GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD)
        val isStoreAvailable: Boolean =
            doesPackageExist(GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW) || isGmsStoreAvailable

        val availability = GoogleApiAvailability.getInstance()
        val resultCode: Int = availability.isGooglePlayServicesAvailable(context)
        val isSuccess = ConnectionResult.SUCCESS == resultCode

        return isStoreAvailable && isSuccess
    }

    /**
     * A package that is not installed makes getPackageInfo throw NameNotFoundException, which is
     * reported as false; any successful lookup counts as present.
     */
    private fun doesPackageExist(targetPackage: String): Boolean {
        try {
            packageManager.getPackageInfo(
                targetPackage,
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Does nothing unless the isCyclicPower resource is true; if Bluetooth is off, the enable
     * request is launched instead and its callback calls this again after the user agrees.
     */
    private fun showBleScreen() {
        if (!resources.getBoolean(R.bool.isCyclicPower)) return
        if (!ensureBluetoothIsEnabled()) return
        val intent = Intent(
            this,
            BleActivity::class.java
        )
        intent.putVideoUrl(videoUrl)
        bleActivity.launch(intent)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Seeking to the player's current position when resuming makes it continue from the same
        // point after the pause in onPause.
        binding.jwplayer.player.seek(binding.jwplayer.player.position)
    }

    override fun onPause() {
        super.onPause()
        binding.jwplayer.player.pause()
    }

    override fun onStop() {
        super.onStop()
        binding.jwplayer.player.stop()
    }

    /**
     * The countdown is cancelled so its onFinish cannot run, and so cannot request a payment,
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribe from JWPlayer events.
        mNativePlayerControls?.unSubscribeFromJWEvents()
        binding.jwplayer.player.stop()

        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }

    override fun onReady(readyEvent: ReadyEvent) {
    }

    /**
     * Hides the spinner, starts or resumes the countdown and asks the player to leave fullscreen
     * mode.
     */
    fun onJwPlay() {
        binding.progressBar.visibility = View.GONE
        startCountDownTimer()
        mPlayer?.setFullscreen(false, true)
    }

    private fun hideControllers() {
        Handler(Looper.getMainLooper()).postDelayed({

            mNativePlayerControls?.visibility = View.INVISIBLE

            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }, hideControllersTime.toLong())
    }

    fun onJwComplete() {
    }

    /**
     * Cancelling keeps milliLeft at the last tick, so the next onJwPlay resumes from that
     * remainder instead of restarting at 120 seconds.
     */
    fun onJwPause() {
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_jwplayerview, menu)
        // Set the media chooser button
        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)
        val mediaRouterMenuItem = menu.findItem(R.id.media_route_menu_item)
        val itemBluetoothMenuItem = menu.findItem(R.id.bluetooth_item)
        val isBluetoothAPowerenabled = resources.getBoolean(R.bool.isCyclicPower)
        mediaRouterMenuItem?.icon =
            ContextCompat.getDrawable(this, R.drawable.ic_chrome_cast)

        mediaRouterMenuItem?.icon?.setTint(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )

        // The connected icon is tinted with the secondary colour from ColorHelper, parsed as a
        // colour string; the disconnected icon is tinted white like the Cast button.
        if (connectStatus) {
            itemBluetoothMenuItem?.icon =
                ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_connected_24)
            itemBluetoothMenuItem?.icon?.setTint(
                Color.parseColor(
                    ColorHelper.getSecondaryColor()
                )
            )
        } else {
            itemBluetoothMenuItem?.icon =
                ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_24)

            itemBluetoothMenuItem?.icon?.setTint(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        }
        // The Bluetooth item appears only in builds where isCyclicPower is true, matching the
        // check in showBleScreen.
        itemBluetoothMenuItem.isVisible = isBluetoothAPowerenabled

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.bluetooth_item -> {
                showBleScreen()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        backPressed()
    }

    /**
     * Ends any current Cast session, with casting stopped, before closing the screen with the back
     * transition; mCastContext is always assigned in onCreate before a back press can reach here.
     */
    fun backPressed() {
        val sessionMgr = mCastContext.sessionManager
        sessionMgr.endCurrentSession(true)

        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * A null adapter, meaning the device has no Bluetooth, returns false without asking the user
     * anything.
     */
    private fun ensureBluetoothIsEnabled(): Boolean {
        val adapter = bluetoothAdapter ?: return false

        return if (adapter.isEnabled) {
            true
        } else {
            enableBluetooth.launch(Unit)
            false
        }
    }


    private fun startCountDownTimer() {
        // With no saved remainder the countdown runs 120 s; after a pause at 45 000 ms left it
        // runs 45 000 ms instead.
        timeInMilliSeconds = if (milliLeft == defaultMilli)
            TimeUnit.SECONDS.toMillis(120)
        else {
            LogEx.d(TAG, "milliLeftTimer $milliLeft")
            milliLeft
        }


        countdownTimer = object : CountDownTimer(timeInMilliSeconds, 1000) {
            // Ticks arrive about once per second, so after a pause the saved remainder can be up
            // to about one second later than the true time left.
            override fun onTick(milliTillFinish: Long) {
                LogEx.d(TAG, "onTimeMilli $milliTillFinish")
                milliLeft = milliTillFinish
                LogEx.d(TAG, "onTickTime $milliLeft")


            }

            override fun onFinish() {
                LogEx.d(TAG, "CountdownTimer $timeInMilliSeconds")
                // A payment is requested only for a live session that is not booked, in the Block
                // build, and only while the content is not already completed.
                if (liveSessionFrom == LiveSessionFrom.IsLiveSession.ordinal) {
                    val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
                    val sessionInfo1 = sessionInfo
                    if (sessionInfo1 != null) {
                        val bookingStatus = sessionInfo1.bookingStatus.lowercase()
                        if (bookingStatus != BookingStatus.Booked.value) {
                            val siteId = preferences.getString("recentSiteID", null) ?: ""
                            val buildflavour = resources.getInteger(R.integer.appType)
                            if (buildflavour == AppType.Block.ordinal) {
                                // Position and duration are formatted with no decimals, so they
                                // are rounded to whole seconds; for example 83.6 becomes "84" and
                                // then 84.
                                val positionSec =
                                    String.format("%.0f", binding.jwplayer.player.position)
                                seekTime = positionSec.toInt()
                                val durationSec =
                                    String.format("%.0f", binding.jwplayer.player.duration)
                                videoLength = durationSec.toInt()
                                // isArticleCompleted is set by renderContentStatusInfo and once a
                                // payment is requested; content already marked completed is not
                                // charged again.
                                if (!isArticleCompleted) {
                                    // If this payment succeeds, renderOnSuccess marks the content
                                    // as completed through postUpdateContentApiCall, using the
                                    // seekTime and videoLength captured just above.
                                    bookingViewModel.makePaymentUsingCredits(
                                        PaymentType.Sessions.value,
                                        sessionInfo1.sessionID,
                                        PaymentModeType.ValidCredits.value,
                                        sessionInfo1.sessionDate,
                                        siteId,
                                        packageSubscriptionID,
                                        "true"
                                    )
                                    isArticleCompleted = true
                                }
                            }
                        }
                    }

                }
            }
        }.start()
    }

    /**
     * Fires on a successful credit payment and marks the current article completed.
     */
    private val renderOnSuccess = Observer<BookingInfo?> {
        if (it != null) {
            LogEx.d(TAG, it.toString())
            postUpdateContentApiCall()
        }

    }

    /**
     * After a successful check-in, the session feed is loaded with coreSessionId; its articles
     * then arrive in renderDataSource.
     */
    private val renderCheckInInfo = Observer<CheckInInfo?> {
        if (it != null) {
            LogEx.d(TAG, it.message)
            blockVideoDetailViewModel.getFeedWithSessionId(
                this,
                coreSessionId
            )
        }
    }

    /**
     * Stores the server's completion flag for the countdown to check; unfinished content is marked
     * completed straight away only when the session is booked or checked in, while other statuses
     * wait for the payment path.
     */
    private val renderContentStatusInfo = Observer<ContentStatusInfo?> {
        if (it != null) {
            isArticleCompleted = it.completed
            if (!it.completed) {
                if (sessionInfo != null) {
                    val bookingStatus = sessionInfo!!.bookingStatus.lowercase()
                    if (bookingStatus == BookingStatus.Booked.value || bookingStatus == BookingStatus.CheckedIn.value) {
                        postUpdateContentApiCall()
                    }

                }
            } else {
                isArticleCompleted = true
            }

        }
    }

    /**
     * Sends a completed video update for the current article, including the article serialised to
     * JSON, the captured position and length, and coreSessionId; it does nothing until an article
     * with a non-null entryID has been loaded.
     */
    private fun postUpdateContentApiCall() {
        if (blockArticleInfo != null) {
            val contentitem = Gson().toJson(blockArticleInfo!!)
            val entryID = blockArticleInfo!!.entryID
            if (entryID != null) {
                blockVideoDetailViewModel.updateContent(
                    entryID,
                    ContentType.Video.value,
                    blockArticleInfo!!.title.toString(),
                    ContentStatus.Completed.value,
                    blockArticleInfo!!.image.toString(),
                    seekTime,
                    contentitem.toString(),
                    videoLength,
                    coreSessionId

                )
            }
        }

    }

    /**
     * Only the first article of the feed is used; its entryID is used to fetch the completion
     * status handled in renderContentStatusInfo.
     */
    private val renderDataSource = Observer<ArrayList<BlockArticleInfo>?> {
        if (it != null) {
            LogEx.d(TAG, it.toString())
            blockArticleInfo = it[0]
            val entryID = blockArticleInfo?.entryID
            if (entryID != null) {
                blockVideoDetailViewModel.getContentStatus(entryID)
            }
        }

    }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        // errorType is used as an index into NetworkErrorType.values(), so it must match an enum
        // ordinal.
        when (NetworkErrorType.values()[error.errorType]) {
            // A no-data response still leads to a content update, which is sent only if an article
            // has already been loaded.
            NetworkErrorType.NoDataMessage -> {
                LogEx.d(TAG, error.msg)
                postUpdateContentApiCall()


            }
            else -> {
                // NOOP Ignore all other error types
            }
        }
    }


}

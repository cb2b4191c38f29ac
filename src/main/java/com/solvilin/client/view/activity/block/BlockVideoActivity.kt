/*
 * Plays one video in a fullscreen, landscape JW Player with the player's own UI hidden. A custom
 * native controls view appears when the player is tapped, and up to six jump buttons seek to
 * offsets taken from a BlockArticleInfo in the launching intent. onCreate reads the intent first,
 * then styles the views, configures the player, wires the clicks and observes a view model. Each
 * onJwPlay call starts a countdown of a quarter of the video's duration unless the article is
 * already completed. When it finishes, the position, duration and article JSON are posted through
 * the view model, and its success marks the article completed; on back, that flag is returned to
 * the caller as the activity result.
 */
package com.solvilin.client.view.activity.block

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.GET_META_DATA
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.solvilin.client.R
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityBlockVideoBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getDrawableCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.infinitecycle.presentation.common.getVideoUrl
import com.solvilin.client.view.activity.cms.ContentStatus
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.view.video.KeepScreenOnHandler
import com.solvilin.client.view.widgets.JWPlayerNativeControls
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.block.BlockVideoDetailViewModel
import java.util.concurrent.TimeUnit

class BlockVideoActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    private lateinit var binding: ActivityBlockVideoBinding
    /**
     * Taken from the layout's player view in onCreate; other methods also reach the same player
     * directly through binding.jwplayer.player.
     */
    var mPlayer: JWPlayer? = null
    /**
     * Assigned in onCreate when blockArticleInfo is present, and again from the application
     * context when the Play checks pass; backPressed reads it to end the current cast session.
     */
    private lateinit var mCastContext: CastContext
    private lateinit var chromeCastItem: MenuItem
    var mNativePlayerControls: JWPlayerNativeControls? = null
    private var blockArticleInfo: BlockArticleInfo? = null
    private lateinit var viewModel: BlockVideoDetailViewModel
    /**
     * Zero marker compared with milliLeft to tell a fresh countdown from a resumed one.
     */
    private var defaultMilli: Long = 0
    /**
     * Full countdown length in milliseconds, computed in onJwPlay as a quarter of the duration.
     */
    private var timeInMilliSecond: Long = 0
    /**
     * Length actually handed to the current CountDownTimer, either the full length or the
     * remainder.
     */
    private var timeInMilliSeconds: Long = 0
    private var masterTime = 0
    /**
     * Playback position in whole seconds, captured when the countdown finishes and sent with the
     * update.
     */
    private var seekTime = 0
    /**
     * Duration in whole seconds, rounded from the player's value.
     */
    private var videoLength = 0
    private var countdownTimer: CountDownTimer? = null
    /**
     * Milliseconds remaining at the last tick, kept so a countdown cancelled by a pause resumes
     * from there instead of restarting.
     */
    private var milliLeft: Long = 0
    /**
     * Stays true until the first pause; onCreateOptionsMenu reads it to decide cast button
     * visibility.
     */
    private var firstTimePlay = true
    /**
     * Seeded from the intent, set true by a successful content update, and returned under the same
     * key by backPressed.
     */
    private var isArticleCompleted = false
    private var videoUrl = ""
    /**
     * True while the activity is paused or leaving, so onJwPause skips showing the overlay for
     * lifecycle pauses; onResume clears it.
     */
    private var isBackPressed = false
    private var isJwPlayerPaused = false
    /**
     * Delay in milliseconds before hideControllers hides the native controls.
     */
    private var hideControllersTime = 5000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockVideoBinding.inflate(layoutInflater)
        // Fullscreen and landscape are requested before the content view is set, so the first
        // layout pass already uses them.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        setContentView(binding.root)
        // Must run before anything below, because the visibility checks, the playlist URL and
        // setUpClickEvents all read what it stores.
        setUpIntent()
        val context = this
        statusBarColor(context, window)

        // The license key is set here, before the player is configured further down.
        val licenseUtil = LicenseUtil()
        licenseUtil.setLicenseKey(context, resources.getString(R.string.JWLicenseKey))
        supportActionBar?.title = ""
        supportActionBar?.show()

        // The loader stays up until onJwPlay, onError or the view model's loading observer hides
        // the progress bar.
        binding.progressBar.setVisibility(View.VISIBLE)
        Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
        // All six jump buttons get the same outlined style, using white and a translucent black
        // with alpha 60 out of 255.
        binding.btnBlock1.setRectangleOutlinedDrawable(
            3,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ),
            3f
        )
        binding.btnBlock2.setRectangleOutlinedDrawable(
            3,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ),
            3f
        )
        binding.btnBlock3.setRectangleOutlinedDrawable(
            3,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ),
            3f
        )
        binding.btnBlock4.setRectangleOutlinedDrawable(
            3,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ),
            3f
        )
        binding.btnBlock5.setRectangleOutlinedDrawable(
            3,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ),
            3f
        )
        binding.btnBlock6.setRectangleOutlinedDrawable(
            3,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ),
            3f
        )
        binding.blockLayout.setRectangleContainedDrawable(
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.black),
                60
            ), 3f
        )
        // A zero offset hides its button; for example, block3 == 0 leaves btnBlock3 GONE. With no
        // blockArticleInfo, all six stay visible but get no click listeners.
        blockArticleInfo?.let {
            mCastContext = CastContext.getSharedInstance(context)
            if (it.block1 == 0)
                binding.btnBlock1.visibility = View.GONE
            if (it.block2 == 0)
                binding.btnBlock2.visibility = View.GONE
            if (it.block3 == 0)
                binding.btnBlock3.visibility = View.GONE
            if (it.block4 == 0)
                binding.btnBlock4.visibility = View.GONE
            if (it.block5 == 0)
                binding.btnBlock5.visibility = View.GONE
            if (it.block6 == 0)
                binding.btnBlock6.visibility = View.GONE
        }

        // The activity registers itself for READY events on the player taken from the layout.
        mPlayer = binding.jwplayer.player
        mPlayer?.addListener(EventType.READY, this)

        // The custom controls are added over the player view and start INVISIBLE; tapping the
        // player toggles them.
        mNativePlayerControls = JWPlayerNativeControls(this, 0)
        mNativePlayerControls?.setJWView(mPlayer)
        binding.jwplayer.addView(mNativePlayerControls)
        mNativePlayerControls?.visibility = View.INVISIBLE

        // A transparent action bar lets the back arrow and cast button float over the video.
        val backgroundColor = context.getColorCompat(android.R.color.transparent)

        val colorDrawable = ColorDrawable(backgroundColor)
        supportActionBar?.setBackgroundDrawable(colorDrawable)
        val upArrow = context.getDrawableCompat(
            R.drawable.ic_back
        )
        upArrow?.setColorFilter(
            context.getColorCompat(R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        // The up arrow stays hidden until the controls are shown or playback is paused.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        KeepScreenOnHandler(binding.jwplayer, window)

        // A one-item playlist is built from videoUrl, which keeps its initial value when the
        // intent carries none.
        val sampleMediaOne = PlaylistItem.Builder()
            .file(videoUrl)
            .build()

        val mediaList = mutableListOf<PlaylistItem>()
        mediaList.add(sampleMediaOne)

        // hideAllControls removes the player's built-in UI, so only the native controls view is
        // seen; autostart begins playback once setup completes.
        val playerConfig = PlayerConfig.Builder()
            .uiConfig(
                UiConfig.Builder()
                    .hideAllControls()
                    .build()
            )
            .playlist(mediaList)
            .autostart(true)
            .build()

        mPlayer?.setup(playerConfig)

        // The cast context is replaced with the application-context instance only when a store
        // package and Play services are both present.
        if (isGoogleApiAvailable(this)) {
            mCastContext = CastContext.getSharedInstance(applicationContext)
        }
        mPlayer?.setControls(false)
        // Click wiring needs blockArticleInfo from setUpIntent; the view model is observed last,
        // once the views it toggles exist.
        setUpClickEvents()
        setupViewModel()
    }


    /**
     * Reads the display's current rotation; for 0, 180 and 270 it shows the rotation as a toast
     * and requests fixed landscape.
     */
    private fun lockScreenOrientation() {
        val rotation =
            (getSystemService(
                WINDOW_SERVICE
            ) as WindowManager).defaultDisplay.rotation
        when (rotation) {
            Surface.ROTATION_0 -> {
                Toast.makeText(baseContext, "0", Toast.LENGTH_SHORT).show()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            Surface.ROTATION_90 -> {
                requestedOrientation = Log.d("Hello", "Hello")

            }
            Surface.ROTATION_180 -> {
                Toast.makeText(baseContext, "180", Toast.LENGTH_SHORT).show()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            Surface.ROTATION_270 -> {
                Toast.makeText(baseContext, "270", Toast.LENGTH_SHORT).show()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    private fun setUpClickEvents() {
        // Toggles the controls between INVISIBLE and VISIBLE, and the up arrow follows; a GONE
        // state matches neither branch, so nothing changes.
        binding.jwplayer.setOnClickListener {
            if (mNativePlayerControls?.visibility == View.INVISIBLE) {
                mNativePlayerControls?.visibility = View.VISIBLE
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            } else if (mNativePlayerControls?.visibility == View.VISIBLE) {
                mNativePlayerControls?.visibility = View.INVISIBLE
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }
        // Listeners are attached only when article info exists. Each button seeks to its own
        // offset, passed to seek as seconds, then resumes play, and non-positive offsets are
        // ignored; for example, block2 = 45 jumps to 45 seconds.
        blockArticleInfo?.let { info ->
            binding.btnBlock1.setOnClickListener {
                if (info.block1 > 0) {
                    mPlayer?.seek(info.block1.toDouble())
                    mPlayer?.play()
                }
            }
            binding.btnBlock2.setOnClickListener {
                if (info.block2 > 0) {
                    mPlayer?.seek(info.block2.toDouble())
                    mPlayer?.play()
                }
            }
            binding.btnBlock3.setOnClickListener {
                if (info.block3 > 0) {
                    mPlayer?.seek(info.block3.toDouble())
                    mPlayer?.play()
                }
            }
            binding.btnBlock4.setOnClickListener {
                if (info.block4 > 0) {
                    mPlayer?.seek(info.block4.toDouble())
                    mPlayer?.play()
                }
            }
            binding.btnBlock5.setOnClickListener {
                if (info.block5 > 0) {
                    mPlayer?.seek(info.block5.toDouble())
                    mPlayer?.play()
                }
            }
            binding.btnBlock6.setOnClickListener {
                if (info.block6 > 0) {
                    mPlayer?.seek(info.block6.toDouble())
                    mPlayer?.play()
                }
            }
        }
    }

    private fun setUpIntent() {
        // The extra is cast directly, so a serializable of another type would throw
        // ClassCastException.
        val data = intent.getSerializableExtra("blockArticleInfo")
        if (data != null) {
            blockArticleInfo = data as BlockArticleInfo
        }
        // videoUrl changes only when the extension returns a non-null value.
        intent.getVideoUrl()?.let {
            videoUrl = it
        }
        // Defaults to false; backPressed returns the value under the same key.
        isArticleCompleted = intent.getBooleanExtra("articleStatus", false)
    }

    private fun setupViewModel() {
        // The view model is scoped to this activity, and all three observers are bound to its
        // lifecycle.
        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(
            BlockVideoDetailViewModel::class.java
        )
        viewModel.updateContentLiveData.observe(this, renderUpdateContent)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Any non-null reply marks the article completed, so the next onJwPlay starts no timer and
     * backPressed reports true.
     */
    private val renderUpdateContent = Observer<String> {
        if (it != null) {
            LogEx.d(TAG, it)
            isArticleCompleted = true
        }
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE stops the window from taking any touch; the false branch
     * clears it.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("BlockVideoDetailActivity", "isViewLoading $it")
        if (it) {
            binding.progressBar.visibility = View.VISIBLE
            Glide.with(this).load(R.drawable.ic_block_loader).into(binding.blockImageLoader)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> {
        LogEx.d("BlockVideoActivity", "error $it")
        // errorType is used as an ordinal index into NetworkErrorType, so it must be in range or
        // the lookup throws ArrayIndexOutOfBoundsException.
        when (NetworkErrorType.values()[it.errorType]) {

            NetworkErrorType.NoInternetLayout -> {
                // Only getFeeds failures reach the user as a toast; the others are only logged.
                if (it.apiType == "getFeeds")
                    Toast.makeText(
                        this,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                else
                    LogEx.d("BlockVideoActivity", it.msg)
            }

            NetworkErrorType.NoInternetMessage -> {
                // Unlike NoInternetLayout, this toast is shown whatever the apiType is.
                Toast.makeText(
                    this,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
                if (it.apiType == "getContentStatus") {

                }
            }

            // These three types are only logged, so the user sees nothing.
            NetworkErrorType.LogicError, NetworkErrorType.NoResponse, NetworkErrorType.ServerError -> {
                LogEx.d("BlockVideoActivity", it.msg)
                if (it.apiType == "getContentStatus") {

                }
            }
            NetworkErrorType.NoDataMessage -> {
                LogEx.d("BlockVideoActivity", it.msg)
            }
            else -> {
            }
        }
    }


    /**
     * Checks whether the user's device has a suitable Google API Available on their device
     *
     * @param ctx client context
     *
     * @return boolean representing whether or not the GoogleAPI is available or not.
     */
    private fun isGoogleApiAvailable(ctx: Context): Boolean {
        // Returns true only when one of the two store packages resolves and Play services reports
        // SUCCESS; with services present but neither package installed, the result is false.
        val isOldPlayServiceInstalled = doesPackageExist(
            GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD
        )
        val isNewerPlayServiceInstalled = doesPackageExist(
            GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW
        )
        val isGooglePlayServicesAvailable = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS
        return (isNewerPlayServiceInstalled || isOldPlayServiceInstalled) && isGooglePlayServicesAvailable
    }

    /**
     * Checks if the package exists on the client's device or not
     *
     * @param targetPackage the target package name we're checking for
     *
     * @return- boolean whether or not the target package exists
     */
    private fun doesPackageExist(targetPackage: String): Boolean {
        // Absence is detected only through NameNotFoundException; any successful lookup counts as
        // present.
        try {
            packageManager.getPackageInfo(targetPackage, GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Forces the orientation of the application to be user landscape when the device is rotated
     *
     * @param config the current android resources configuration
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
    }

    fun onJwPause() {
        // Pauses caused by onPause or backPressed skip the overlay and arrow, but the countdown is
        // cancelled in every case; milliLeft keeps the remainder for the next start.
        if (!isBackPressed) {
            firstTimePlay = false
            isJwPlayerPaused = true
            binding.blockLayoutOverlay.visibility = View.VISIBLE
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        countdownTimer?.cancel()
    }

    fun onJwPlay() {
        // Duration is rounded to whole seconds; for example, 125.6 formats to "126".
        videoLength = String.format("%.0f", binding.jwplayer.player.duration).toInt()
        LogEx.d(TAG, "videoLength $videoLength")
        // Integer quarter of the length in seconds: 126 / 4 = 31, so timeInMilliSecond becomes
        // 31000.
        val milliSeconds = videoLength / 4
        LogEx.d(TAG, "MinVideoLength $milliSeconds")
        timeInMilliSecond = TimeUnit.SECONDS.toMillis(milliSeconds.toLong())
        LogEx.d(TAG, "TimeInMilliSeconds $timeInMilliSecond")
        // The timer starts on every play call until the article is completed; pauses cancel it
        // through onJwPause.
        if (!isArticleCompleted)
            startCountDownTimer()
        isJwPlayerPaused = false
        binding.blockLayoutOverlay.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        mPlayer?.setFullscreen(false, true)
    }

    fun onJwComplete() {
        // Playback is paused at the end of the video, and the flag is set so the menu treats it
        // like a user pause.
        binding.jwplayer.player.pause()
        isJwPlayerPaused = true
    }


    private fun hideControllers() {
        // After hideControllersTime milliseconds, posted on the main looper, the controls and up
        // arrow are hidden.
        Handler(Looper.getMainLooper()).postDelayed({

            mNativePlayerControls?.visibility = View.INVISIBLE
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }, hideControllersTime.toLong())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_jwplayerview, menu)
        // The media route menu item is handed to the cast framework, which turns it into a cast
        // button.
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu,
            R.id.media_route_menu_item
        )
        chromeCastItem = menu.findItem(R.id.media_route_menu_item)
        menu.findItem(R.id.bluetooth_item).isVisible = false
        chromeCastItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_chrome_cast)
        chromeCastItem.icon?.setTint(ContextCompat.getColor(this, R.color.white))
        // The cast button is shown only when article info exists and all six offsets are zero,
        // that is, a video without jump points; for example, block1 = 30 hides it. After the first
        // pause, playing hides both the cast button and the up arrow.
        if (isJwPlayerPaused) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            chromeCastItem.isVisible = blockArticleInfo != null && blockArticleInfo?.block1 == 0 && blockArticleInfo?.block2 == 0 && blockArticleInfo?.block3 == 0
                    && blockArticleInfo?.block4 == 0 && blockArticleInfo?.block5 == 0 && blockArticleInfo?.block6 == 0
        } else {
            if (firstTimePlay)
                chromeCastItem.isVisible = blockArticleInfo != null && blockArticleInfo?.block1 == 0 && blockArticleInfo?.block2 == 0 && blockArticleInfo?.block3 == 0
                        && blockArticleInfo?.block4 == 0 && blockArticleInfo?.block5 == 0 && blockArticleInfo?.block6 == 0
            else {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                chromeCastItem.isVisible = false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home arrow goes through onBackPressed, so the completion result is set before
            // the activity closes.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag lets user pauses show the overlay again; the player is then sought to
        // its own current position.
        isBackPressed = false
        binding.jwplayer.player.seek(binding.jwplayer.player.position)
    }

    override fun onPause() {
        super.onPause()
        // Set before pause() so that onJwPause, if it is called for this pause, skips the overlay.
        isBackPressed = true
        binding.blockLayoutOverlay.visibility = View.GONE
        binding.jwplayer.player.pause()
    }

    override fun onStop() {
        super.onStop()
        // Playback is fully stopped whenever the activity leaves the screen.
        binding.jwplayer.player.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controls are unsubscribed and the timer cancelled so that no listener or onFinish
        // runs against a destroyed activity.
        mNativePlayerControls?.unSubscribeFromJWEvents()
        mPlayer?.stop()
        countdownTimer?.cancel()
    }

    fun onError() {
        // Hides the loader so an error does not leave the spinner up.
        binding.progressBar.visibility = View.GONE
    }

    override fun onBackPressed() {
        backPressed()
        super.onBackPressed()
    }

    /**
     * Ends any cast session, with the stop-casting flag set, then returns RESULT_OK with
     * articleStatus and closes with the custom back animation.
     */
    fun backPressed() {
        mCastContext.sessionManager.endCurrentSession(true)
        isBackPressed = true
        val intent = Intent()
        intent.putExtra("articleStatus", isArticleCompleted)
        setResult(RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onReady(readyEvent: ReadyEvent) {

    }

    private fun startCountDownTimer() {
        // Resumes from the remainder when one is stored. For example, a 31000 ms run paused with
        // 12000 left restarts for 12000; with milliLeft at 0 the full length is used.
        timeInMilliSeconds = if (milliLeft == defaultMilli)
            timeInMilliSecond
        else
            milliLeft

        countdownTimer = object :
            CountDownTimer(
                timeInMilliSeconds, 1000
            ) {
            // On expiry the rounded position and duration are captured, and the content is
            // reported as Completed.
            override fun onFinish() {
                seekTime = String.format("%.0f", binding.jwplayer.player.position).toInt()
                videoLength =
                    String.format("%.0f", binding.jwplayer.player.duration).toInt()
                postUpdateContentApiCall(ContentStatus.Completed.value)
            }

            // Ticks arrive every 1000 ms and store the remaining time for a later resume.
            override fun onTick(milliTillFinish: Long) {
                milliLeft = milliTillFinish
                LogEx.d("BlockVideoActivity", "onTickTime $milliLeft")
            }
        }
        countdownTimer?.start()
    }

    private fun postUpdateContentApiCall(contentStatus: String) {
        // The update is sent only when online and when entryID, title and image are all non-null;
        // any of them missing returns with nothing sent. The whole article info is passed along as
        // JSON.
        if (MethodHelper.isConnectingToInternet()) {
            blockArticleInfo?.let {
                val json = Gson().toJson(it)
                viewModel.updateContent(
                    it.entryID ?: return,
                    ContentType.Video.value,
                    it.title ?: return,
                    contentStatus,
                    it.image ?: return,
                    seekTime,
                    json,
                    videoLength
                )
            }
        } else {
            // Offline, the completion is not queued; the user only sees a toast.
            Toast.makeText(
                this,
                resources.getString(R.string.noInternetLongText),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * TAG is used as the log tag, and the two package names are the ones isGoogleApiAvailable
     * checks.
     */
    companion object{
        const val TAG = "BlockVideoActivity"
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD = "com.google.market"
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW = "com.android.vending"
    }
}

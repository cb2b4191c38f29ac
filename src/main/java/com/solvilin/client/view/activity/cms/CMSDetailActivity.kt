/*
 * Shows one CMS entry (an article, a recipe or a video) and records the user's progress with it.
 * The launching intent carries a full ArticleInfo, an ID, or both. onCreate picks the theme and,
 * for JW-hosted videos, builds the player; it then subscribes the view-model observers and starts
 * loading. Fetched data drives the rest: a fetched article may redirect to a purchase screen or
 * first load related videos, then the header is built and stored status is fetched, and the status
 * observer renders the body. Mark-complete, add-to-list, playback end and back navigation all
 * write status through postUpdateContentApiCall, and the button tags hold the current toggle
 * state.
 */
package com.solvilin.client.view.activity.cms

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.FacebookSdk
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.android.MarkyMarkAndroid
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.databinding.RecipeDetailDynamicLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.FBLogger
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.infinitecycle.presentation.common.getConnectionStatus
import com.solvilin.client.infinitecycle.presentation.common.putVideoUrl
import com.solvilin.client.infinitecycle.presentation.main.BleActivity
import com.solvilin.client.infinitecycle.util.activitycontracts.EnableBluetooth
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.activity.InstructorsActivity
import com.solvilin.client.view.adapters.cms.MoreInVideoAdapter
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.view.video.KeepScreenOnHandler
import com.solvilin.client.view.widgets.JWPlayerNativeControls
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSDetailViewModel
import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The activity is registered as the JW player's READY listener in onCreate, but its onReady
 * override at the end of the class has an empty body. Play, pause, completion and fullscreen are
 * handled by the public onJw* and onFullscreen methods instead.
 */
class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    companion object {
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW = "com.android.vending"
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD = "com.google.market"
        const val TAG = "CMSDetailActivity"
    }

    private lateinit var binding: ActivityCmsDetailBinding
    private lateinit var viewModel: CMSDetailViewModel
    /**
     * The entry on screen. It is set from the "newsFeedObj" extra and replaced by renderDataSource
     * when an ID fetch returns. Every view builder here reads it through a null check and does
     * nothing while it is null.
     */
    private var newsItem: ArticleInfo? = null
    /**
     * Created only for JW-hosted videos. Its visibility is toggled by tapping the player and
     * decides which options-menu items onCreateOptionsMenu shows.
     */
    var mNativePlayerControls: JWPlayerNativeControls? = null

    /**
     * Taken from JWPlayerView in onCreate and only used there and in setJwPlayer. Lifecycle, seek
     * and fullscreen code reach the player through binding.JWPlayerView.player directly.
     */
    var mPlayer: JWPlayer? = null

    private var mCastContext: CastContext?=null

    /**
     * Lazily read from the app component. A null adapter makes ensureBluetoothIsEnabled return
     * false, so the BLE screen is never opened on such a device.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        this.getAppComponent().bluetoothAdapter
    }

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which the Activity Result API requires. If the user declines enabling Bluetooth, the
     * activity finishes with RESULT_CANCELED. If they accept, showBleScreen runs again and passes
     * the enabled check this time.
     */
    private val enableBluetooth: ActivityResultLauncher<Unit> =
        registerForActivityResult(EnableBluetooth()) {
            if (!it) cancelAndFinish() else showBleScreen()
        }

    /**
     * Connection state reported back by the BLE screen. It only changes which Bluetooth icon and
     * tint onCreateOptionsMenu applies.
     */
    private var connectStatus: Boolean = false

    /**
     * If the BLE screen returns no data Intent, connectStatus keeps its old value and the menu is
     * not refreshed. Otherwise the menu is rebuilt to show the new icon.
     */
    private val bleActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let {
                connectStatus = it.getConnectionStatus()
                invalidateOptionsMenu()
            }
        }

    /**
     * Starts as the "VideoList" extra (or empty). loadMoreListData appends to it rather than
     * replacing it, so suggestions pile onto whatever the caller passed.
     */
    private var cmsArticleList: ArrayList<ArticleInfo> = ArrayList()
    private var isFromDeepLink: Boolean = false

    /**
     * Filled only in the JW branch of setHeaderView, so it stays empty for YouTube and WebView
     * videos. It feeds the JW playlist, the play_video analytics label and the BLE screen intent.
     */
    private var videoUrl = ""
    /**
     * Compared against MoreTitle values in setMoreListLayout to pick the "More in" label.
     * renderDataSource overwrites it with the Videos value for fetched videos.
     */
    private var fromScreen: String = ""
    /**
     * While it is non-empty, setUpCall fetches the entry by ID. renderDataSource and
     * renderMoreVideoList clear it before calling setUpCall again, so the second call takes the
     * newsItem branch instead of fetching the same ID again in a loop.
     */
    private var articleID: String = ""
    private var contentStatus: String = ""
    private var contentType: String = ""
    /**
     * Keeps the launch ID after articleID has been cleared. backPressed uses it to choose between
     * its two result-reporting branches.
     */
    private var articleIdForBack: String = ""
    /**
     * True from onPause and while leaving, false again in onResume. onJwPause checks it so a pause
     * caused by leaving does not bring the up arrow back.
     */
    private var isBackPressed: Boolean = false
    /**
     * Remembers that the user toggled mark-complete during this visit. backPressed then returns
     * RESULT_OK even when it has no progress to post.
     */
    private var isMarkCompleteClicked:Boolean = false

    /*********************************************************************************/
    //YOUTUBE
    /*********************************************************************************/
    private var mYouTubePlayer: YouTubePlayer? = null
    /**
     * Attached to the YouTube player in onReady, so its currentSecond and videoDuration only move
     * while a YouTube video plays. markCompleteClick and backPressed read it to get the seek
     * position in seconds.
     */
    private val tracker = YouTubePlayerTracker()
    /**
     * Set when the stored status reports a video in progress. onJwPlay consumes it once, seeking
     * to seekTime and clearing it so later play events don't jump back.
     */
    private var isSeeking:Boolean = false
    /**
     * Whole seconds. Float positions are rounded through "%.0f" and parsed, so 12.6 becomes "13"
     * and then 13. It also serves as the resume point: YouTube's loadVideo starts there and
     * onJwPlay seeks there.
     */
    private var seekTime:Int = 0
    /**
     * Only assigned in backPressed, from the active player's duration. Earlier status posts send
     * its current value, which starts at 0.
     */
    private var videoLength:Int = 0

    /**
     * Assigned in onCreateOptionsMenu. Reading it before the menu has been created would throw.
     */
    private lateinit var chromeCastItem: MenuItem
    /**
     * Remembers that add-to-list was toggled during this visit. backPressed uses it in deciding
     * whether to report RESULT_OK.
     */
    private var isAddToListClicked:Boolean = false

    /**
     * Handles an entry fetched by ID. A locked entry opens BuyPackageActivity with its slug tags
     * and leaves this screen underneath. An ArticleType3 entry (a video) first requests related
     * videos, and renderMoreVideoList continues the flow. Any other type clears articleID and
     * calls setUpCall, which now builds the header and fetches status for the fetched entry.
     */
    private val renderDataSource = Observer<ArticleInfo> { article ->
        if (article != null) {
            newsItem = article

            if (article.isLocked) {
                val intent = Intent(this, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", article.slugArray)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                when (article.contentTypeID) {
                    ContentfulType.ArticleType3.value -> {
                        binding.toolbar.visibility = View.GONE
                        if (!newsItem?.mediaID.isNullOrEmpty()) {
                            setTheme(R.style.AppTheme2)
                        }
                        fromScreen = MoreTitle.Videos.value
                        contentType = ContentType.Video.value
                        viewModel.getAllMoreVideos(this, ContentfulType.ArticleType3.value, article)
                    }
                    else -> {
                        articleID = ""
                        setUpCall()
                    }
                }
            }
        }
    }

    /**
     * Update responses are only logged. The buttons were already switched when the user acted, so
     * a failed update does not revert them.
     */
    private val renderUpdateContent = Observer<String> { result ->
        result?.let {
            LogEx.d(TAG, it)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before inflation. setupIntent may call setTheme, and a theme only affects views
        // inflated after it is applied.
        setupIntent()
        binding = ActivityCmsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)

        binding.toolbar.title = ""
        // newsItem is known here only when the intent carried the full object. When the activity
        // is opened with just an ID, this block is skipped, mPlayer stays null and no native
        // controls are added.
        if (newsItem?.contentTypeID == ContentfulType.ArticleType3.value) {
            this.binding.toolbar.visibility = View.GONE
            if (!newsItem?.mediaID.isNullOrEmpty()) {
                //JW Player video
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.title = ""
                supportActionBar?.show()
                // The license key is applied before the player is taken from the view and
                // configured.
                val util = LicenseUtil()
                util.setLicenseKey(this, resources.getString(R.string.JWLicenseKey))
                binding.jWProgressBar.visibility = View.VISIBLE
                mPlayer = binding.JWPlayerView.player
                mPlayer?.addListener(EventType.READY, this)

                // Add native player controls to player
                mNativePlayerControls = JWPlayerNativeControls(this, 2)
                mNativePlayerControls?.setJWView(mPlayer)
                binding.JWPlayerView.addView(mNativePlayerControls)

                // hide native controls by default
                mNativePlayerControls?.visibility = View.INVISIBLE

                //Google ChromeCast
                mCastContext = CastContext.getSharedInstance(this)
            }

        }

        // The view model must exist before setUpCall uses it, and the observers are registered
        // here so every response that setUpCall triggers has a handler.
        setupViewModel()
        setUpCall()
    }

    /**
     * Reads the launch extras. When both "newsFeedObj" and "cmsArticleId" are present, the ID
     * takes priority in setUpCall, and the fetched entry later replaces the passed object. Missing
     * extras leave the field defaults: null item, empty strings, empty list, not from a deep link.
     */
    private fun setupIntent() {
        if (intent.getSerializableExtra(
                "newsFeedObj"
            ) != null
        )
            newsItem = intent.getSerializableExtra("newsFeedObj") as ArticleInfo

        if (intent.getStringExtra("cmsArticleId")!=null){
            articleID = intent.getStringExtra("cmsArticleId").toString()
            articleIdForBack = articleID
        }

        if (intent.getSerializableExtra("VideoList")!= null){
            cmsArticleList =  intent.getSerializableExtra("VideoList") as ArrayList<ArticleInfo>
        }

        if (intent.getStringExtra("fromScreen")!= null){
            fromScreen = intent.getStringExtra("fromScreen").toString()
        }

        isFromDeepLink = intent.getBooleanExtra("isFromDeeplink", false)

        // AppTheme2 is chosen for videos and for ID-only launches whose type is not known yet. It
        // is set here, before inflation, so the layout picks it up.
        if (newsItem?.contentTypeID == ContentfulType.ArticleType3.value ){
            setTheme(R.style.AppTheme2)
        }

        if (articleID.isNotEmpty()){
            setTheme(R.style.AppTheme2)
        }
    }

    /**
     * Each LiveData is tied to this activity's lifecycle, so callbacks stop once it is destroyed.
     * renderContentStatusInfo and onMessageErrorObserver are the two routes that end in setupUI.
     */
    private fun setupViewModel() {
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(application)).get(CMSDetailViewModel::class.java)

        viewModel.onDataSourceLiveData.observe(this, renderDataSource)
        viewModel.updateContentLiveData.observe(this, renderUpdateContent)
        viewModel.contentStatusInfoLiveData.observe(this, renderContentStatusInfo)
        viewModel.moreVideoListLiveData.observe(this, renderMoreVideoList)
        viewModel.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Two paths. An ID starts a fetch whose result arrives in renderDataSource. Otherwise the
     * header is drawn right away and the stored status for the entry is requested, and its reply
     * (or error) renders the rest of the page.
     */
    private fun setUpCall() {
        if (articleID.isNotEmpty()) {
            viewModel.getFeeds(this, articleID)
        } else {
            newsItem?.let {
                setHeaderView(it)
                viewModel.getContentStatus(it.entryID)
            }
        }
    }

    /**
     * Renders the body and wires the buttons for the current entry. It only runs after a status
     * reply or a status-related error, so the buttons already hold their tags when their listeners
     * are attached.
     */
    private fun setupUI() {
        newsItem?.let { data ->
            setTitleView(data)
            setDurationView(data)
            setDescriptionView(data)
            setMoreListLayout(data)
            markCompleteClick(data)
            addToListClick(data)

            binding.backButton.setOnClickListener {
                onBackPressed()
            }

            // The view-content event is only sent once the Facebook SDK reports that it has been
            // initialized.
            if (FacebookSdk.isInitialized()) {
                FBLogger.viewContent(this, data.title)
            }
        }
    }

    /**
     * Works as a toggle driven by the layout's tag. With the MarkAsComplete tag, the entry becomes
     * Completed. Otherwise it reverts to InProgress for videos and to Viewed for other types. For
     * example, tapping a finished video posts InProgress with the tracker's current second.
     */
    private fun markCompleteClick(data: ArticleInfo) {
        binding.markCompleteLayout.setOnClickListener {
            isMarkCompleteClicked = true
            // The seek position always comes from the YouTube tracker. The tracker only advances
            // while a YouTube video is playing.
            seekTime = "%.0f"
                .format(tracker.currentSecond)
                .toInt()
            if (binding.markCompleteLayout.tag == ContentButtonStatus.MarkAsComplete.ordinal) {
                contentStatus = ContentStatus.Completed.value
                makeButtonCompleted()
            } else {
                contentStatus =
                    if (data.contentTypeID == ContentfulType.ArticleType3.value) ContentStatus.InProgress.value else ContentStatus.Viewed.value
                makeButtonMarkAsCompleted()
            }
            postUpdateContentApiCall(seekTime, videoLength)
        }
    }

    /**
     * Toggles between Added and Removed, based on the tag that makeButtonAdded or
     * makeButtonAddToList set last. Each tap flips the button, shows the undo snackbar and posts
     * the new status with seek position 0.
     */
    private fun addToListClick(data: ArticleInfo) {
        binding.addToListTextView.setOnClickListener { safeView ->
            isAddToListClicked = true
            if (binding.addToListTextView.tag == ContentButtonStatus.AddToList.ordinal) {
                contentStatus = ContentStatus.Added.value
                makeButtonAdded()
                showSnackBar(safeView, data, contentStatus)
            } else {
                contentStatus = ContentStatus.Removed.value
                makeButtonAddToList()
                showSnackBar(safeView, data, contentStatus)
            }
            postUpdateContentApiCall(0, videoLength)
        }
    }

    /**
     * Builds a snackbar from a custom layout. Snackbar.make gets empty text, and snack_bar_layout
     * is inserted at index 0 of the snackbar's own layout. The title string depends on both the
     * status and the content type. If the content type matches none of the three types, the title
     * keeps the layout's own text.
     */
    private fun showSnackBar(
        v: View,
        data: ArticleInfo,
        contentStatus: String
    ) {
        val snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG)
        val snackView =
            layoutInflater.inflate(R.layout.snack_bar_layout, null)
        snackView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbarPopUpColor))
        val layout = snackbar.view as Snackbar.SnackbarLayout

        // Clearing the padding lets the inflated custom view fill the snackbar edge to edge.
        snackbar.view.setPadding(0, 0, 0, 0)

        val titleTextView = snackView.findViewById(R.id.snackTitle) as TextView

        if (contentStatus == ContentStatus.Added.value) {
            when (data.contentTypeID) {
                ContentfulType.ArticleType1.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleArticleAdded)
                ContentfulType.ArticleType2.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleRecipeAdded)
                ContentfulType.ArticleType3.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleVideoAdded)
            }
        } else {
            when (data.contentTypeID) {
                ContentfulType.ArticleType1.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleArticleRemoved)
                ContentfulType.ArticleType2.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleRecipeRemoved)
                ContentfulType.ArticleType3.value ->
                    titleTextView.text =
                        resources.getString(R.string.labelSnackTitleVideoRemoved)
            }
        }

        val actionUndoButton =
            snackView.findViewById(R.id.undoBtn) as TextView
        actionUndoButton.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

        // By the time undo is tapped, the add-to-list button has already switched. An Added tag
        // therefore means the user just added the entry, so undo posts Removed and restores the
        // add button, and the reverse for a removal. The activity's contentStatus field is
        // qualified explicitly because the function parameter has the same name.
        actionUndoButton.setOnClickListener { safeView ->
            if (binding.addToListTextView.tag == ContentButtonStatus.Added.ordinal) {
                this@CMSDetailActivity.contentStatus = ContentStatus.Removed.value
                postUpdateContentApiCall(seekTime, videoLength)
                makeButtonAddToList()
            } else {
                this@CMSDetailActivity.contentStatus = ContentStatus.Added.value
                postUpdateContentApiCall(seekTime, videoLength)
                makeButtonAdded()
            }
            snackbar.dismiss()
        }
        layout.addView(snackView, 0)
        snackbar.show()
    }

    /**
     * While a request runs, FLAG_NOT_TOUCHABLE makes the window ignore touches, and only a later
     * false clears it. The spinner is shown for articles and recipes but stays hidden for videos.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("CMSDetailActivity", "isViewLoading $it")
        if (it) {
            /*handle code for the progress bar*/
            if (this@CMSDetailActivity.newsItem?.contentTypeID == ContentfulType.ArticleType3.value) {
                binding.progressBar.visibility = View.GONE
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            /*handle code for showing remaining layout*/
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * A null list is ignored. Otherwise the suggestions are merged first, then articleID is
     * cleared so setUpCall draws the header and requests status for the fetched video, which leads
     * to setMoreListLayout reading the merged list.
     */
    private val renderMoreVideoList = Observer<ArrayList<ArticleInfo>?> {
        if (it != null) {
            loadMoreListData(it)
            articleID = ""
            setUpCall()
        }
    }

    // Suggests up to five other articles, preferring the same sub-category, then the same category,
    // and otherwise any other article.
    private fun loadMoreListData(articleList: ArrayList<ArticleInfo>) {
        // The current entry is excluded first. If it has no sub-category, the comparison is
        // against null, so other entries whose subCategoryID is null count as matches, and the
        // same holds for category. Example: of 8 other entries, if 3 share the sub-category,
        // exactly those 3 are appended. If none share either field, the first 5 are appended, in
        // their original order.
        newsItem?.let { data ->
            val otherArticles = articleList.filter { it.entryID != data.entryID }
            val subCategoryArticles = otherArticles.filter { it.subCategoryID == data.subCategory?.entryID }
            val categoryArticles = otherArticles.filter { it.categoryID == data.category?.entryID }
            if (subCategoryArticles.isEmpty() && categoryArticles.isEmpty()) {
                if (otherArticles.size > 5) {
                    cmsArticleList.addAll(otherArticles.subList(0, 5).toCollection(ArrayList()))
                } else {
                    cmsArticleList.addAll(otherArticles)
                }
            } else if (subCategoryArticles.isNotEmpty()) {
                if (subCategoryArticles.size > 5) {
                    cmsArticleList.addAll(subCategoryArticles.subList(0, 5).toCollection(ArrayList()))
                } else {
                    cmsArticleList.addAll(subCategoryArticles)
                }
            } else {
                if (categoryArticles.size > 5) {
                    cmsArticleList.addAll(categoryArticles.subList(0, 5).toCollection(ArrayList()))
                } else {
                    cmsArticleList.addAll(categoryArticles)
                }
            }
        }
    }

    /**
     * Button state is restored before setupUI runs. markCompleteClick and addToListClick then see
     * the correct tags and seekTime when the user first taps.
     */
    private val renderContentStatusInfo = Observer<ContentStatusInfo?> {
        it?.let { safeInfo ->
            updateContentSuccessButtonAction(safeInfo)
            setupUI()
        }
    }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> {
        LogEx.d("CMSDetailActivity", "error $it")
        // errorType is an ordinal into NetworkErrorType.values(), so a value outside that range
        // throws instead of reaching the else branch. apiType names which call failed, and the
        // "getContentStatus" failures still call setupUI so the content appears without stored
        // status.
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.None -> {
            }
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this@CMSDetailActivity,
                    resources.getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                ).show()
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            NetworkErrorType.NoInternetLayout -> {
                if (it.apiType == "getFeeds") {
                    Toast.makeText(
                        this@CMSDetailActivity,
                        resources.getString(R.string.noInternetLongText),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    LogEx.d("CMSDetailActivity", it.msg)
                }
            }
            NetworkErrorType.NoDataLayout -> {
                if (it.apiType == "getFeeds") {
                    Toast.makeText(
                        this@CMSDetailActivity,
                        resources.getString(R.string.recordNotFound),
                        Toast.LENGTH_SHORT
                    ).show()
                    // An ID fetch that returned no entry closes the screen after the toast,
                    // because there is nothing to show.
                    finish()
                } else {
                    LogEx.d("CMSDetailActivity", it.msg)
                }
            }
            NetworkErrorType.NoDataMessage -> {
                // No stored status for this entry yet. Both buttons are reset to their defaults,
                // the body is rendered, and the first visit is recorded as Viewed. setupUI runs
                // before the post so setTitleView has already filled contentType for the payload.
                if (it.apiType == "getContentStatus") {
                    makeButtonMarkAsCompleted()
                    makeButtonAddToList()
                    setupUI()
                    contentStatus = ContentStatus.Viewed.value
                    postUpdateContentApiCall(seekTime, videoLength)
                } else {
                    LogEx.d("CMSDetailActivity", it.msg)
                }

            }
            NetworkErrorType.NoResponse -> {
                LogEx.d("CMSDetailActivity", it.msg)
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            NetworkErrorType.LogicError -> {
                LogEx.d("CMSDetailActivity", it.msg)
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            NetworkErrorType.ServerError -> {
                LogEx.d("CMSDetailActivity", it.msg)
                if (it.apiType == "getContentStatus") {
                    setupUI()
                }
            }
            else -> {}
        }
    }

    /**
     * Completed takes priority over in-progress. Progress is only restored for unfinished entries:
     * seekTime becomes the stored position, YouTube's onReady loads from it, and isSeeking makes
     * onJwPlay jump there on the first play. The added flag independently picks the add-to-list
     * state.
     */
    private fun updateContentSuccessButtonAction(contentStatus: ContentStatusInfo) {
        if (contentStatus.completed) {
            makeButtonCompleted()
        } else {
            makeButtonMarkAsCompleted()
            if (contentStatus.progress){
                seekTime = contentStatus.seekTime
                isSeeking = true
            }
        }
        if (contentStatus.added) {
            makeButtonAdded()
        } else {
            makeButtonAddToList()
        }
    }

    /**
     * Builds the top of the page by type. Articles and recipes get a cover image. Videos use one
     * of three players: the YouTube view when there is no mediaID and the URL yields a YouTube ID,
     * a WebView for any other URL, and JW Player when a mediaID is set.
     */
    private fun setHeaderView(newsItem: ArticleInfo) {
        if (newsItem.contentTypeID == ContentfulType.ArticleType1.value || newsItem.contentTypeID == ContentfulType.ArticleType2.value) {

            // Without a mediaID the window may draw under the system bars, which lets the cover
            // image reach the top edge.
            if (newsItem.mediaID.isNullOrEmpty()) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
            binding.toolBarBackLayout.visibility = View.VISIBLE

            (binding.toolBarBackLayout.background as GradientDrawable).setStroke(
                0,
                ContextCompat.getColor(this, R.color.white)
            )
            val drawable: Drawable =
                binding.toolBarBackLayout.background as GradientDrawable
            val g = drawable.mutate() as GradientDrawable
            g.setColor(ContextCompat.getColor(this, R.color.white))
            binding.toolbar.visibility = View.VISIBLE
            binding.newsCoverImage.visibility = View.VISIBLE
            binding.youTubePlayerView.visibility = View.GONE

            showImage(image = newsItem.image, newsCoverImage = binding.newsCoverImage)

        } else if (newsItem.contentTypeID == ContentfulType.ArticleType3.value) {

            supportActionBar?.show()

            // action bar background
            val colorDrawable = ColorDrawable(Color.parseColor("#000000"))
            supportActionBar?.setBackgroundDrawable(colorDrawable)

            // back arrow color change
            val upArrow = resources.getDrawable(R.drawable.ic_back)
            upArrow.setColorFilter(
                resources.getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(upArrow)
            // The up arrow starts hidden. playerStatus and the JW callbacks show it whenever
            // playback is not running.
            supportActionBar?.setDisplayHomeAsUpEnabled(false)

            if (newsItem.mediaID.isNullOrEmpty()) {
                // open WebView
                binding.newsCoverImage.visibility = View.GONE
                binding.JWPlayerView.visibility = View.GONE

                // JavaScript is required for embedded web players. Setting a WebViewClient makes
                // links load inside the view instead of opening a browser. Overview mode together
                // with the wide viewport scales the page to the view's width.
                val webSettings: WebSettings = binding.videoWebView.getSettings()
                webSettings.setJavaScriptEnabled(true)
                binding.videoWebView.setWebViewClient(WebViewClient())
                binding.videoWebView.setWebChromeClient(WebChromeClient())

                binding.videoWebView.getSettings().setLoadWithOverviewMode(true)
                binding.videoWebView.getSettings().setUseWideViewPort(true)

                LogEx.d("CMSDetailActivity", "Youtube videoUrl=" + newsItem.videoUrl)
                // extracts the video id from the common YouTube URL forms
                val pattern =
                    Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*")

                val matcher: Matcher = pattern.matcher(newsItem.videoUrl)

                // find() must succeed here, because onReady later calls matcher.group() on this
                // same matcher and relies on the match state set now. A URL also has to contain
                // "youtube" to use the native player.
                if (matcher.find() && newsItem.videoUrl.toString().contains("youtube")) {
                    // to hide webview and show youtube player view
                    binding.videoWebView.visibility = View.GONE
                    binding.youTubePlayerView.visibility = View.VISIBLE
                    binding.markCompleteLayout.visibility = View.VISIBLE
                    // The YouTube view is added as a lifecycle observer so that it follows the
                    // activity's lifecycle.
                    lifecycle.addObserver(binding.youTubePlayerView)

                    LogEx.d("CMSDetailActivity", "Youtube video matched , Youtube Case")

                    binding.youTubePlayerView.addYouTubePlayerListener(object :
                        AbstractYouTubePlayerListener() {

                        // Each state change updates the up arrow. When the video ends, it is
                        // marked completed with the tracker's last second, which mirrors
                        // onJwComplete for JW videos.
                        override fun onStateChange(
                            // this is my youtube player object
                            youTubePlayer: YouTubePlayer,
                            state: PlayerConstants.PlayerState
                        ) {
                            super.onStateChange(youTubePlayer, state)
                            playerStatus(state)

                            if (state == PlayerConstants.PlayerState.ENDED) {
                                // this is complete button Action

                                seekTime = String.format("%.0f", tracker.currentSecond).toInt()
                                contentStatus = ContentStatus.Completed.value
                                makeButtonCompleted()

                                postUpdateContentApiCall(seekTime, videoLength)
                            }
                        }

                        // Runs once the embedded player is usable. The tracker is attached before
                        // loading so that currentSecond starts counting from this video. Playback
                        // starts at seekTime, which is the restored position or 0.
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            // this is my youtube player object
                            mYouTubePlayer = youTubePlayer
                            youTubePlayer.addListener(tracker);

                            val videoId = matcher.group();

                            LogEx.d("videoId===", videoId.toString())
                            youTubePlayer.loadVideo(videoId, seekTime.toFloat())
                            GTMLogger.logEvent(
                                this@CMSDetailActivity,
                                "CMS Videos",
                                "play_video",
                                Uri.parse(newsItem.videoUrl).lastPathSegment.toString()
                            )
                        }

                        override fun onError(
                            youTubePlayer: YouTubePlayer,
                            error: PlayerConstants.PlayerError
                        ) {
                            super.onError(youTubePlayer, error)
                        }

                    })

                } else {
                    // A URL that is not YouTube is loaded as a plain page. The mark-complete
                    // button is hidden because this path gets no playback events.
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    LogEx.d("CMSDetailActivity", "Youtube video not matched ,vimeo case")
                    binding.markCompleteLayout.visibility = View.GONE
                    binding.youTubePlayerView.visibility = View.GONE
                    binding.videoWebView.visibility = View.VISIBLE
                    newsItem.videoUrl?.let {
                        binding.videoWebView.loadUrl(it)
                        GTMLogger.logEvent(
                            this,
                            "CMS Videos",
                            "play_video",
                            Uri.parse(it).lastPathSegment.toString()
                        )
                    }
                }

            } else {
                LogEx.d("", "Jwplayer Case")

                // Live entries get an HLS stream URL that ends in ".m3u8?DVR". On-demand entries
                // get an MP4 URL of the form mediaID + "-" + the JWPlayerID string + ".mp4".
                // Either result is kept in videoUrl for analytics and for the BLE screen.
                val liveStream = newsItem.liveStream
                val mediaID = newsItem.mediaID
                mediaID?.let {
                    if (it.isNotEmpty()) {
                        if (liveStream) {
                            videoUrl =
                                "https://cdn.jwplayer.com/live/events/" + mediaID + ".m3u8?DVR"
                            LogEx.d("CMSDetailActivity", "videoUrl=$videoUrl")
                        } else {
                            val jwPlayerID =
                                resources.getString(R.string.JWPlayerID)
                            videoUrl =
                                "https://content.jwplatform.com/videos/" + mediaID + "-" + jwPlayerID + ".mp4"
                            LogEx.d("CMSDetailActivity", "videoUrl=$videoUrl")
                        }
                    } else {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.labelPleaseCheckMediaID),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
                binding.newsCoverImage.visibility = View.GONE
                binding.youTubePlayerView.visibility = View.GONE
                binding.videoWebView.visibility = View.GONE
                binding.JWPlayerView.visibility = View.VISIBLE
                LogEx.d("CMSDetailActivity", "videoUrl=$videoUrl")

                // The JW player is configured after the other header views are hidden, so only its
                // view remains in the header.
                setJwPlayer(videoUrl)
            }
        }
    }

    /**
     * The up arrow is shown in every listed state except PLAYING, so the user can leave whenever
     * playback is not running.
     */
    private fun playerStatus(state: PlayerConstants.PlayerState) {
        if (state == PlayerConstants.PlayerState.PAUSED) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else if (state == PlayerConstants.PlayerState.PLAYING) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else if (state == PlayerConstants.PlayerState.BUFFERING) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else if (state == PlayerConstants.PlayerState.UNSTARTED) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else if (state == PlayerConstants.PlayerState.ENDED) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Plays a single-item playlist with every built-in JW control hidden and autostart on. The
     * native controls added in onCreate provide the UI instead. The cast context is only refreshed
     * when the Play Store and Play Services checks pass.
     */
    private fun setJwPlayer(videoUrl: String) {
        val playerView = binding.JWPlayerView
        val screenOnHandler = KeepScreenOnHandler(playerView, window)

        val playlistItem = PlaylistItem.Builder().file(videoUrl).build()
        val playlist = listOf(playlistItem)

        val uiConfigBuilder = UiConfig.Builder().hideAllControls()

        val playerConfig = PlayerConfig.Builder().uiConfig(uiConfigBuilder.build()).playlist(playlist)
                .autostart(true)
                .build()

        binding.JWPlayerView.player.setup(playerConfig)
        if (isGoogleApiAvailable(this)) {
            mCastContext = CastContext.getSharedInstance(applicationContext)
        }

        mPlayer?.apply {
            setControls(false)
        }
        setUpClickEvents()
    }

    // Tapping the player toggles the native controls between visible and invisible
    private fun setUpClickEvents(){
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, and that method shows the
        // cast and Bluetooth items only while the controls are visible.
        binding.JWPlayerView.setOnClickListener {
            if (mNativePlayerControls?.visibility ==View.INVISIBLE){
                mNativePlayerControls?.visibility =View.VISIBLE
                invalidateOptionsMenu()
            }else if (mNativePlayerControls?.visibility == View.VISIBLE ){
                mNativePlayerControls?.visibility = View.INVISIBLE
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Besides the title, this sets contentType, which every status update sends. The recipe
     * badge's fill alpha of 25 out of 255 is about 10% opacity of the secondary color. For videos,
     * a null instructor list leaves the instructor row at its layout default.
     */
    private fun setTitleView(newsItem: ArticleInfo){
        binding.nameTitle.text = newsItem.title
        when (newsItem.contentTypeID) {
            ContentfulType.ArticleType1.value -> {
                contentType = ContentTypeUpdateContent.Article.value
                GTMLogger.logEvent(this, "CMS News", "view", newsItem.title)
            }
            ContentfulType.ArticleType2.value -> {
                contentType = ContentTypeUpdateContent.Recipe.value
                binding.contentTypeLayout.visibility = View.VISIBLE
                val bg: GradientDrawable = (binding.contentTypeLayout.background as GradientDrawable).mutate() as GradientDrawable
                bg.alpha = 25
                bg.setColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.contentTypeName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.contentTypeName.compoundDrawables[0].setTint(Color.parseColor(ColorHelper.secondaryColor))
                GTMLogger.logEvent(this, "CMS News", "view", newsItem.title)
            }
            ContentfulType.ArticleType3.value -> {
                contentType = ContentTypeUpdateContent.Video.value
                newsItem.instructorsList?.let {
                    if (it.isNotEmpty()){
                        binding.instructorViewLayout.visibility = View.VISIBLE
                        showInstructorView(it)
                    }else{
                        binding.instructorViewLayout.visibility = View.GONE
                    }
                }
                GTMLogger.logEvent(this, "CMS Videos", "view", newsItem.title)
            }
        }
    }

    private fun setDurationView(newsItem: ArticleInfo){

        // Only videos show this row. It is hidden entirely when duration is 0 and intensity, focus
        // and equipment are all empty. Otherwise each of the four cells is hidden on its own when
        // empty.
        if ((newsItem.contentTypeID == ContentfulType.ArticleType1.value) || (newsItem.contentTypeID == ContentfulType.ArticleType2.value)){
            binding.durationViewLayout.visibility = View.GONE
        }else if (newsItem.contentTypeID == ContentfulType.ArticleType3.value) {
            if (newsItem.duration.toInt() == 0 && newsItem.intensity.isNullOrEmpty()
                    && newsItem.focus.isNullOrEmpty() && newsItem.equipment.isNullOrEmpty()){
                binding.durationViewLayout.visibility = View.GONE
            }else{
                binding.spaceLayout.visibility = View.VISIBLE
                binding.durationViewLayout.visibility = View.VISIBLE
                if (newsItem.duration.toInt() == 0){
                    binding.durationLayout.visibility = View.GONE
                }else{
                    binding.durationLayout.visibility = View.VISIBLE
                    binding.durationValue.text = newsItem.duration.toInt().toString() + resources.getString(R.string.labelDurationValLabel)
                }
                if (newsItem.intensity.isNullOrEmpty()){
                    binding.intensityLayout.visibility = View.GONE
                }else{
                    binding.intensityLayout.visibility = View.VISIBLE
                    binding.intensityValue.text = newsItem.intensity
                }
                if (newsItem.focus.isNullOrEmpty()){
                    binding.focusLayout.visibility = View.GONE
                }else{
                    binding.focusLayout.visibility = View.VISIBLE
                    // Comma-separated focus values get a space after each comma, so "core,legs"
                    // displays as "core, legs".
                    binding.focusValue.text =  newsItem.focus?.replace(",",", ")
                }
                if (newsItem.equipment.isNullOrEmpty()){
                    binding.equipmentsLayout.visibility = View.GONE
                }else{
                    binding.equipmentsLayout.visibility = View.VISIBLE
                    binding.equipmentsValue.text = newsItem.equipment
                }
            }
        }

    }

    /**
     * Articles and videos render their content as Markdown, and recipes get the structured layout
     * from setRecipeView. The only difference between the article and video branches is the
     * divider `view`, which is shown for videos with content and hidden for articles.
     */
    private fun setDescriptionView(newsItem: ArticleInfo)  {
        when (newsItem.contentTypeID) {
            ContentfulType.ArticleType1.value -> {
                binding.mMarkDownView.visibility = View.VISIBLE
                binding.recipeLayoutView.visibility=View.GONE

                val mMarkyMark = MarkyMarkAndroid.getMarkyMark(this, ContentfulFlavor(), GlideImageLoader(this))
                binding.mMarkDownView.setMarkyMark(mMarkyMark)
                if (TextUtils.isEmpty(newsItem.content)) {
                    binding.mMarkDownDescriptionLayout.visibility = View.GONE
                    binding.view.visibility = View.GONE
                } else {
                    binding.view.visibility = View.GONE
                    binding.mMarkDownDescriptionLayout.visibility = View.VISIBLE

                    // Deep links in the content are switched to the app:// scheme
                    val oldDeepLink = resources.getString(R.string.deepLink)
                    val newDeepLink = oldDeepLink.replace("https://", "app://")
                    if (newsItem.content.contains(resources.getString(R.string.deepLink))) {
                        val replaceWith = newsItem.content.replace(resources.getString(R.string.deepLink), newDeepLink)
                        LogEx.d("CMSDetailActivity", replaceWith)
                        binding.mMarkDownView.setMarkdown(replaceWith)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    } else {
                        binding.mMarkDownView.setMarkdown(newsItem.content)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    }

                }

            }
            ContentfulType.ArticleType3.value -> {
                binding.mMarkDownView.visibility = View.VISIBLE
                binding.recipeLayoutView.visibility=View.GONE
                val mMarkyMark = MarkyMarkAndroid.getMarkyMark(this, ContentfulFlavor(), GlideImageLoader(this))
                binding.mMarkDownView.setMarkyMark(mMarkyMark)
                if (TextUtils.isEmpty(newsItem.content)) {
                    binding.mMarkDownDescriptionLayout.visibility = View.GONE
                    binding.view.visibility = View.GONE
                } else {
                    binding.view.visibility = View.VISIBLE
                    binding.mMarkDownDescriptionLayout.visibility = View.VISIBLE

                    // Deep links in the content are switched to the app:// scheme
                    val oldDeepLink = resources.getString(R.string.deepLink)
                    val newDeepLink = oldDeepLink.replace("https://", "app://")
                    if (newsItem.content.contains(resources.getString(R.string.deepLink))) {
                        val replaceWith = newsItem.content.replace(resources.getString(R.string.deepLink), newDeepLink)
                        LogEx.d("CMSDetailActivity", replaceWith)
                        binding.mMarkDownView.setMarkdown(replaceWith)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    } else {
                        binding.mMarkDownView.setMarkdown(newsItem.content)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    }

                }
            }
            ContentfulType.ArticleType2.value -> {
                binding.mMarkDownDescriptionLayout.visibility = View.GONE
                binding.recipeLayoutView.visibility=View.VISIBLE
                setRecipeView(newsItem)
            }
        }
    }

    /**
     * Only videos show the "More in" section. The label comes from fromScreen, and falls back to
     * an empty string when fromScreen matches no known value. The list section is shown only when
     * cmsArticleList has entries.
     */
    private fun setMoreListLayout(newsItem: ArticleInfo) {
        when (newsItem.contentTypeID) {
            ContentfulType.ArticleType1.value,
            ContentfulType.ArticleType2.value -> {
                binding.recyclerViewMoreLayout.visibility=View.GONE
            }
            ContentfulType.ArticleType3.value -> {
                binding.recyclerViewMoreLayout.visibility=View.VISIBLE
                Log.d("CMSDetailActivity","from screen=$fromScreen")
                if (fromScreen==MoreTitle.Category.value){
                    binding.moreInValue.text =newsItem.categoryName
                } else if (fromScreen==MoreTitle.Subcategory.value){
                    binding.moreInValue.text =newsItem.subCategory?.title
                } else if (fromScreen==MoreTitle.Videos.value){
                    binding.moreInValue.text =resources.getString(R.string.labelMoreInVideos)
                }else{
                    binding.moreInValue.text =""
                }
                if (cmsArticleList.isNullOrEmpty()){
                    binding.spaceLayout1.visibility =View.GONE
                    binding.moreInLayout.visibility =View.GONE
                    binding.rvMoreVideosList.visibility =View.GONE

                } else{
                    binding.spaceLayout1.visibility =View.VISIBLE
                    binding.moreInLayout.visibility =View.VISIBLE
                    loadMoreVideoList(cmsArticleList as ArrayList<ArticleInfo>)
                }
            }
        }
    }

    private fun setRecipeView(newsItem: ArticleInfo) {
        binding.recipeDurationServingMealTypeParentLayout.visibility = View.VISIBLE

        //Set Duration and Servings Layout
        if (newsItem.duration.toInt() == 0 && newsItem.servings == 0) {
            binding.recipeDurationServingViewLayout.visibility = View.GONE
        } else {
            binding.recipeDurationServingViewLayout.visibility = View.VISIBLE
            if (newsItem.duration.toInt() == 0) {
                binding.recipeDurationLayout.visibility = View.GONE
            } else {
                binding.recipeDurationLayout.visibility = View.VISIBLE
            }
            if (newsItem.servings == 0) {
                binding.recipeServingsLayout.visibility = View.GONE
            } else {
                binding.recipeServingsLayout.visibility = View.VISIBLE
            }
        }
        binding.recipeDurationValue.text = newsItem.duration.toInt()
            .toString() + " " + resources.getString(R.string.labelDurationValLabel)
        binding.recipeServingsValue.text = newsItem.servings.toString() + " " + resources.getString(
            R.string.labelServingsValLabel
        )
        if (!newsItem.mealType.isNullOrEmpty()) { //			Adding MealType data from json "newsItem"
            binding.mealTypeLayout.visibility = View.VISIBLE
            binding.mealTypeValue.text = newsItem.mealType?.replace(",", ", ")
        }

        binding.view.visibility = View.GONE
        //Set Macros Layout
        if (newsItem.carbs.toInt() == 0 && newsItem.fat.toInt() == 0 && newsItem.protein.toInt() == 0) {
            binding.lineAbovePercentageView.visibility = View.GONE
            binding.percentageView.visibility = View.GONE
        } else {
            binding.lineAbovePercentageView.visibility = View.VISIBLE
            binding.percentageView.visibility = View.VISIBLE
            if (newsItem.carbs.toInt() == 0) {
                binding.carbsLayout.visibility = View.GONE
                binding.carbsView.visibility = View.GONE
            } else {
                binding.carbsLayout.visibility = View.VISIBLE
                if (newsItem.fat.toInt() == 0 && newsItem.protein.toInt() == 0) {
                    binding.carbsView.visibility = View.GONE
                } else {
                    binding.carbsView.visibility = View.VISIBLE
                }
            }
            if (newsItem.fat.toInt() == 0) {
                binding.fatLayout.visibility = View.GONE
                binding.fatView.visibility = View.GONE
            } else {
                binding.fatLayout.visibility = View.VISIBLE
                if (newsItem.protein.toInt() == 0) {
                    binding.fatView.visibility = View.GONE
                } else {
                    binding.fatView.visibility = View.VISIBLE
                }
            }
            if (newsItem.protein.toInt() == 0) {
                binding.proteinLayout.visibility = View.GONE
            } else {
                binding.proteinLayout.visibility = View.VISIBLE
            }
        }

        binding.carbsValue.text =
            newsItem.carbs.toString() + resources.getString(R.string.labelPercentageSign)
        binding.fatValue.text =
            newsItem.fat.toString() + resources.getString(R.string.labelPercentageSign)
        binding.proteinValue.text =
            newsItem.protein.toString() + resources.getString(R.string.labelPercentageSign)

        //Set Ingredients Layout
        val ingredientsDataList: ArrayList<String>? = newsItem.ingredients
        val directions: String? = newsItem.directions
        val nutrientsList: ArrayList<String>? = newsItem.nutrients

        binding.viewIngredients.setBackgroundColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.viewDirections.setBackgroundColor(Color.parseColor(ColorHelper.secondaryColor))
        binding.viewNutrients.setBackgroundColor(Color.parseColor(ColorHelper.secondaryColor))

        if (ingredientsDataList != null) {
            val inflater = layoutInflater
            if (ingredientsDataList.isEmpty()) {
                binding.ingredientsBtnLayout.visibility = View.GONE
                binding.ingredientsDetailView.visibility = View.GONE
            } else {
                binding.ingredientsBtnLayout.visibility = View.VISIBLE
            }
            // Ingredients without a comma are skipped. The rest are split on every comma, and only
            // the first two parts are shown: "Flour,200 g" gives title "Flour" and value "200 g",
            // while "Salt,1,5 g" gives "Salt" and "1".
            for (data in ingredientsDataList) {
                if (data.contains(",")) {
                    val bi = RecipeDetailDynamicLayoutBinding.inflate(
                        inflater,
                        binding.ingredientsDetailView,
                        false
                    )
                    val value = data.split(",")
                    bi.title.text = value[0]
                    bi.value.text = value[1]
                    binding.ingredientsDetailView.addView(bi.dynamicMainLayout)
                }
            }
        }

        //Set Nutrient Layout
        if (nutrientsList != null) {
            val inflater = layoutInflater
            if (nutrientsList.isEmpty()) {
                binding.nutrientsBtnLayout.visibility = View.GONE
                binding.nutrientsDetailView.visibility = View.GONE
            } else {
                binding.nutrientsBtnLayout.visibility = View.VISIBLE
            }
            // Unlike ingredients, every nutrient row is added. An entry without a comma gets an
            // empty value through getOrElse.
            for (data in nutrientsList) {
                val bi =
                    RecipeDetailDynamicLayoutBinding.inflate(
                        inflater,
                        binding.nutrientsDetailView,
                        false
                    )
                val value = data.split(",")
                bi.title.text = value[0]
                bi.value.text = value.getOrElse(1) { "" }
                binding.nutrientsDetailView.addView(bi.dynamicMainLayout)
            }
        }

        val markyMark = MarkyMarkAndroid.getMarkyMark(this, ContentfulFlavor(),
            GlideImageLoader(this)
        )

        binding.mMarkDownRecipeView.markyMark = markyMark
        // A null directions value leaves the directions tab at its layout default. An empty value
        // hides it.
        if (directions != null) {
            if (TextUtils.isEmpty(directions)) {
                binding.directionsBtnLayout.visibility = View.GONE
                binding.directionsDetailView.visibility = View.GONE
                binding.mMarkDownRecipeDescriptionLayout.visibility = View.GONE
            } else {
                binding.directionsBtnLayout.visibility = View.VISIBLE
                binding.mMarkDownRecipeDescriptionLayout.visibility = View.VISIBLE

                // Deep links inside the directions are rewritten to the in-app scheme
                val baseUrl2 = resources.getString(R.string.deepLink).replace("https://", "app://")

                if (directions.contains(resources.getString(R.string.deepLink))) {
                    val fDirection =
                        directions.replace(resources.getString(R.string.deepLink), baseUrl2)
                    LogEx.d("CMSDetailActivity", fDirection)
                    binding.mMarkDownRecipeView.setMarkdown(fDirection)
                    binding.mMarkDownRecipeView.visibility = View.VISIBLE
                } else {
                    binding.mMarkDownRecipeView.setMarkdown(directions)
                    binding.mMarkDownRecipeView.visibility = View.VISIBLE
                }
            }
        }
        // When all three tabs are hidden, the tab strip and every detail pane are removed.
        // Otherwise the first visible tab, in the order ingredients, directions, nutrients, starts
        // selected.
        if (binding.ingredientsBtnLayout.visibility == View.GONE && binding.directionsBtnLayout.visibility == View.GONE && binding.nutrientsBtnLayout.visibility == View.GONE) {
            binding.tabLayouts.visibility = View.GONE
            binding.recipeLine.visibility = View.GONE
            binding.ingredientsDetailView.visibility = View.GONE
            binding.directionsDetailView.visibility = View.GONE
            binding.nutrientsDetailView.visibility = View.GONE
        } else {
            binding.tabLayouts.visibility = View.VISIBLE
            binding.recipeLine.visibility = View.VISIBLE
            if (binding.ingredientsBtnLayout.visibility == View.VISIBLE) {
                binding.btnIngredients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.viewIngredients.visibility = View.VISIBLE
                binding.ingredientsDetailView.visibility = View.VISIBLE
            } else if (binding.directionsBtnLayout.visibility == View.VISIBLE) {
                binding.btnDirections.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.viewDirections.visibility = View.VISIBLE
                binding.directionsDetailView.visibility = View.VISIBLE
            } else if (binding.nutrientsBtnLayout.visibility == View.VISIBLE) {
                binding.btnNutrients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.viewNutrients.visibility = View.VISIBLE
                binding.nutrientsDetailView.visibility = View.VISIBLE
            }
        }
        binding.ingredientsBtnLayout.setOnClickListener { onIngredientsTabClick(this, it) }
        binding.directionsBtnLayout.setOnClickListener { onDirectionsTabClick(this, it) }
        binding.nutrientsBtnLayout.setOnClickListener { onNutrientsTabClick(this, it) }
    }

    /**
     * Each tab handler shows its own pane, colors its label with the secondary color and the other
     * two grey64. The other underlines become INVISIBLE rather than GONE, so the tab row keeps its
     * layout.
     */
    private fun onIngredientsTabClick(activity: CMSDetailActivity, view: View) {
        activity.binding.directionsDetailView.visibility = View.GONE
        activity.binding.nutrientsDetailView.visibility = View.GONE
        activity.binding.ingredientsDetailView.visibility = View.VISIBLE
        activity.binding.btnIngredients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        activity.binding.btnDirections.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.btnNutrients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.viewIngredients.visibility = View.VISIBLE
        activity.binding.viewDirections.visibility = View.INVISIBLE
        activity.binding.viewNutrients.visibility = View.INVISIBLE
    }

    private fun onDirectionsTabClick(activity: CMSDetailActivity, view: View) {
        activity.binding.directionsDetailView.visibility = View.VISIBLE
        activity.binding.nutrientsDetailView.visibility = View.GONE
        activity.binding.ingredientsDetailView.visibility = View.GONE
        activity.binding.btnDirections.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        activity.binding.btnIngredients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.btnNutrients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.viewDirections.visibility = View.VISIBLE
        activity.binding.viewIngredients.visibility = View.INVISIBLE
        activity.binding.viewNutrients.visibility = View.INVISIBLE
    }

    private fun onNutrientsTabClick(activity: CMSDetailActivity, view: View) {
        activity.binding.directionsDetailView.visibility = View.GONE
        activity.binding.nutrientsDetailView.visibility = View.VISIBLE
        activity.binding.ingredientsDetailView.visibility = View.GONE
        activity.binding.btnNutrients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        activity.binding.btnDirections.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.btnIngredients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.viewNutrients.visibility = View.VISIBLE
        activity.binding.viewDirections.visibility = View.INVISIBLE
        activity.binding.viewIngredients.visibility = View.INVISIBLE
    }

    /**
     * The adapter receives the current entry along with the suggestions, in vertical list order.
     */
    private fun loadMoreVideoList(
        cmsArticleList: ArrayList<ArticleInfo>
    ) {
        if (cmsArticleList.isNotEmpty()) {
            binding.rvMoreVideosList.visibility = View.VISIBLE
            newsItem?.let { newsItem ->
                val manager = LinearLayoutManager(this)
                binding.rvMoreVideosList.layoutManager = manager
                binding.rvMoreVideosList.itemAnimator = DefaultItemAnimator()
                val adapter = MoreInVideoAdapter(this, cmsArticleList, newsItem)
                binding.rvMoreVideosList.adapter = adapter
            }
        } else {
            binding.rvMoreVideosList.visibility = View.GONE
        }
    }

    private fun showImage(
        image: String?, newsCoverImage: ImageView
    ) {
        // The cover keeps a fixed 0.65 height-to-width ratio, so a 1080-pixel-wide screen gives a
        // 702-pixel-tall image.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthInPixels = displayMetrics.widthPixels
        // Cover image height is a fixed ratio of the screen width
        val heightInPixels = ((displayMetrics.widthPixels) * 0.65).toInt()
        LogEx.d("widthInPixels", "widthInPixels==$widthInPixels")
        LogEx.d("heightInPixels", "heightInPixels==$heightInPixels")
        val params = ConstraintLayout.LayoutParams(widthInPixels, heightInPixels)
        binding.newsCoverImage.layoutParams = params
        // An empty or null image URL shows the bundled no_img drawable. In both cases the primary
        // color is shown while loading.
        if (TextUtils.isEmpty(image)) {
            Glide.with(this)
                .load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(newsCoverImage)
        } else {
            Glide.with(this)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false from both callbacks lets Glide place the result into the
                        // ImageView itself. onResourceReady only adds a grey tint to the back
                        // button's background once a real image has loaded.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogEx.d("SpotActivity", "OnResourceReady")
                        resource?.let {
                            binding.backButton.background.setTint(
                                ContextCompat.getColor(
                                    this@CMSDetailActivity, R.color.grey100
                                )
                            )
                        }
                        return false
                    }
                }).into(newsCoverImage)
        }
    }

    private fun showInstructorView(feedInstList: ArrayList<ArticleInstructorInfo>) {
        val nameList = setInstructorName(feedInstList)
        // More than two names show the first two followed by the remaining count. For four
        // instructors the text is "A, B" + labelAnd + "2" + labelMoreText. One or two names are
        // shown in full.
        if (nameList.isNotEmpty()) {
            if (nameList.size > 2) {
                binding.tvInstructorName.text =
                    nameList[0].toString() + ", " + nameList[1] + resources.getString(R.string.labelAnd) + (nameList.size - 2) + resources.getString(
                        R.string.labelMoreText
                    )
            } else if (nameList.size == 2) {
                binding.tvInstructorName.text = nameList[0].toString() + ", " + nameList[1]
            } else if (nameList.size == 1) {
                binding.tvInstructorName.text = nameList[0].toString()
            }
        }
        // At most two avatars are drawn, overlapping by a negative gap. Image URLs come from
        // setImageResources in the same order as the names.
        binding.stackImageView.setImageLists(setImageResources(feedInstList))
        binding.stackImageView.setMaxVisibleImage(2)
        binding.stackImageView.setImageGap(-10)
        binding.stackImageView.setImageDimen(20)
        binding.stackImageView.setImageBorderWidth(1)
        binding.stackImageView.setImageBorderColor(R.color.white)
        binding.stackImageView.setImageLoaderVisibility(false)
        binding.stackImageView.setImageLoaderDimen(16)
        binding.stackImageView.setImageLoaderColor(R.color.white)
        binding.stackImageView.setImagePHVisibility(true)
        binding.stackImageView.setImagePHDimen(24)
        binding.stackImageView.setImagePlaceHolder(R.drawable.policiesdrawable)
        binding.stackImageView.setImageBackgroundColor(R.color.grey12)
        binding.stackImageView.setCountDimen(20)
        binding.stackImageView.setCountBorderColor(R.color.white)
        binding.stackImageView.setCountViewPosition(2)
        binding.stackImageView.setCountBorderWidth(1)
        binding.stackImageView.setCountBgColor(R.color.grey40)
        binding.stackImageView.setCountTextSize(12)
        binding.stackImageView.setCountTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        binding.stackImageView.setCountTextFont(R.font.averta_regular)
        binding.stackImageView.setCountImageDimen(12)
        binding.stackImageView.setCountImageInsteadOfText(false)
        binding.stackImageView.setOverlapType(4)
        binding.instructorViewLayout.setOnClickListener {
            // A tap on several instructors opens the list screen with all of them. A tap on a
            // single instructor opens that instructor's profile directly.
            if (feedInstList.isNotEmpty()) {
                if (feedInstList.size > 1) {
                    val intent = Intent(this, InstructorsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("instructorList", feedInstList as Serializable)
                    intent.putExtra(
                        "instructorScreenType",
                        InstructorScreenType.CmsFeedDetail.value
                    )
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (feedInstList.size == 1) {
                    val intent = Intent(this, InstructorProfileActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("instructorObject", feedInstList[0] as Serializable)
                    intent.putExtra(
                        "instructorScreenType",
                        InstructorScreenType.CmsFeedDetail.value
                    )
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * Collects the instructor names in list order, including any null names.
     */
    private fun setInstructorName(feedInstList: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        val nameList: ArrayList<Any?> = ArrayList()
        for (info in feedInstList) {
            nameList.add(info.instructorName)
        }
        return nameList
    }

    /**
     * Collects the profile image values, in the same order as setInstructorName so avatars and
     * names line up.
     */
    private fun setImageResources(feedInstList: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        val nameList: ArrayList<Any?> = ArrayList()
        for (info in feedInstList) {
            nameList.add(info.profileImage)
        }
        return nameList
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Clearing isBackPressed lets onJwPause show the up arrow again after the user returns. For JW
     * videos, seeking to the current position resumes at the point where onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        isBackPressed = false
        newsItem?.let {
            val contentTypeId = it.contentTypeID
            if (contentTypeId == ContentfulType.ArticleType3.value &&
                !it.mediaID.isNullOrEmpty()
            ) {
                binding.JWPlayerView.player.seek(binding.JWPlayerView.player.position)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Set before the JW player is paused, so the resulting pause callback does not re-enable
        // the up arrow.
        isBackPressed = true
        newsItem?.let {
            val contentTypeId = it.contentTypeID
            if (contentTypeId == ContentfulType.ArticleType3.value &&
                !it.mediaID.isNullOrEmpty()
            ) {
                binding.JWPlayerView.player.pause()
            }
        }
    }

    /**
     * The stop calls in onStop and onDestroy run only for JW-hosted videos. YouTube and WebView
     * playback are not touched here.
     */
    override fun onStop() {
        super.onStop()
        newsItem?.let {
            val contentTypeId = it.contentTypeID
            if (contentTypeId == ContentfulType.ArticleType3.value &&
                !it.mediaID.isNullOrEmpty()
            ) {
                binding.JWPlayerView.player.stop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        newsItem?.let {
            val contentTypeId = it.contentTypeID
            if (contentTypeId == ContentfulType.ArticleType3.value &&
                !it.mediaID.isNullOrEmpty()
            ) {
                binding.JWPlayerView.player.stop()
            }
        }
    }

    /**
     * Runs only when the activity handles the orientation change itself. Landscape switches the JW
     * player to fullscreen and portrait leaves it, whatever the content type.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        binding.JWPlayerView.player.setFullscreen(
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true
        )
        super.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back leaves fullscreen playback first instead of closing the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.JWPlayerView.player.fullscreen) {
                // While the player is fullscreen, a back press only exits fullscreen.
                // super.onKeyDown is skipped, so the screen stays open.
                binding.JWPlayerView.player.setFullscreen(false, true)
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On the first play after restoring progress, this jumps once to the saved second. Every play
     * event logs the last path segment of videoUrl.
     */
    fun onJwPlay() {
        binding.jWProgressBar.visibility = View.GONE
        Log.d("CMSDetailActivity", "onPlay")
        if (isSeeking) {
            isSeeking = false
            binding.JWPlayerView.player.seek(seekTime.toDouble())
        }
        GTMLogger.logEvent(
            this,
            "CMS Videos",
            "play_video",
            Uri.parse(videoUrl).lastPathSegment.toString()
        )
    }

    fun onJwPause() {
        // Shows the up arrow on a user pause, but not when the pause came from leaving the screen.
        if (!isBackPressed) {
            this.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun onJwComplete() {
        // The final position is rounded to whole seconds, so 245.4 becomes 245, and completion is
        // posted just as the YouTube ENDED state does it.
        seekTime = java.lang.String.format("%.0f", binding.JWPlayerView.player.position)
            .toInt()
        contentStatus = ContentStatus.Completed.value
        makeButtonCompleted()
        postUpdateContentApiCall(seekTime, videoLength)
    }

    /**
     * The action bar is hidden in fullscreen and shown again on exit.
     */
    fun onFullscreen(fullscreenEvent: FullscreenEvent) {
        val actionBar = this.getSupportActionBar()
        if (actionBar != null) {
            if (fullscreenEvent.fullscreen) {
                actionBar.hide()
            } else {
                actionBar.show()
            }
        }
    }

    fun onError() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Cast and Bluetooth items are shown only while the native controls are visible. Bluetooth
     * also requires the isCyclicPower flag. The Bluetooth icon shows the last connection state
     * reported by the BLE screen. With hidden controls on a JW video, the up arrow is hidden as
     * well.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_jwplayerview, menu)
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu,
            R.id.media_route_menu_item
        )
        chromeCastItem = menu.findItem(R.id.media_route_menu_item)
        val bluetoothItem = menu.findItem(R.id.bluetooth_item)
        val isCyclicPower: Boolean = resources.getBoolean(R.bool.isCyclicPower)
        chromeCastItem.icon = ContextCompat.getDrawable(this, R.drawable.ic_chrome_cast)
        chromeCastItem.icon?.setTint(ContextCompat.getColor(this, R.color.white))
        if (connectStatus) {
            bluetoothItem?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_connected_24)
            bluetoothItem?.icon?.setTint(Color.parseColor(ColorHelper.secondaryColor))
        } else {
            bluetoothItem?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_24)
            bluetoothItem?.icon?.setTint(ContextCompat.getColor(this, R.color.white))
        }
        if (mNativePlayerControls?.visibility == View.VISIBLE) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            bluetoothItem.isVisible = isCyclicPower
            chromeCastItem.isVisible = true
        } else {
            if (!newsItem?.mediaID.isNullOrEmpty()) {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
            bluetoothItem.isVisible = false
            chromeCastItem.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow follows the same path as the system back button, so progress is
            // saved either way.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.bluetooth_item -> {
                showBleScreen()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Every back press goes through backPressed, which decides what to save and which result to
     * report.
     */
    override fun onBackPressed() {
        backPressed()
    }

    /**
     * Deep-link launches clear "cmsFrom", set the home and digital reload flags, and return to the
     * home tab with CLEAR_TOP and SINGLE_TOP. Otherwise, for a video with a URL, the code checks
     * for "vimeo"; if it is absent and the video is not yet completed, the current position and
     * duration are taken from the active player and posted as InProgress before leaving. For ID
     * launches the result is RESULT_OK after a mark-complete or add-to-list tap. Object launches
     * report RESULT_OK for every non-vimeo video, and for other content only after mark-complete.
     */
    fun backPressed() {
        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.getContext())
        isBackPressed = true

        if (isFromDeepLink) {
            PreferenceHelper.set(preferences, "cmsFrom", "")
            PreferenceHelper.set(preferences, "reloadHome", true)
            PreferenceHelper.set(preferences, "reloadDigital", true)
            val intent = Intent(this, BottomMenuTabsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("reload_screen", resources.getString(R.string.tabHome))
            startActivity(intent)
        } else {
            if (articleIdForBack.isNotEmpty()) {
                newsItem?.let {
                    if (it.contentTypeID == ContentfulType.ArticleType3.value) {
                        if (it.videoUrl != null) {
                            if (!  it.videoUrl?.contains("vimeo")!!) {
                                if (binding.markCompleteLayout.getTag() ==
                                    ContentButtonStatus.MarkAsComplete.ordinal) {
                                    contentStatus = ContentStatus.InProgress.value
                                    // An empty mediaID means YouTube played, so the tracker
                                    // supplies position and duration. Otherwise the JW player's
                                    // position and duration are rounded to whole seconds.
                                    if (it.mediaID.isNullOrEmpty()) {
                                        seekTime = String.format("%.0f", tracker.currentSecond).toInt()
                                        videoLength = String.format("%.0f", tracker.videoDuration).toInt()
                                    } else {
                                        seekTime = String.format(
                                            "%.0f",
                                            binding.JWPlayerView.player.position
                                        ).toInt()
                                        videoLength = String.format(
                                            "%.0f",
                                            binding.JWPlayerView.player.duration
                                        ).toInt()
                                    }
                                    postUpdateContentApiCall(seekTime, videoLength)
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                    binding.progressBar.visibility = View.GONE
                                } else if (isMarkCompleteClicked) {
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                } else if (isAddToListClicked) {
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                } else {
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                }
                            } else {
                                if (isAddToListClicked) {
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                } else {
                                    super.onBackPressed()
                                }
                            }
                        }
                        super.onBackPressed()
                    } else {
                        if (isMarkCompleteClicked) {
                            setResult(Activity.RESULT_OK, Intent())
                            this@CMSDetailActivity.finish()
                            super.onBackPressed()
                        } else if (isAddToListClicked) {
                            setResult(Activity.RESULT_OK, Intent())
                            this@CMSDetailActivity.finish()
                            super.onBackPressed()
                        } else {
                            super.onBackPressed()
                        }
                    }
                }?: super.onBackPressed()

            } else {
                newsItem?.let {
                    // This branch mirrors the ID-launch branch above, except that add-to-list taps
                    // are not checked, so they alone never produce RESULT_OK here.
                    if (it.contentTypeID == ContentfulType.ArticleType3.value) {
                        if (it.videoUrl != null) {
                            if (!  it.videoUrl?.contains("vimeo")!!) {
                                if (binding.markCompleteLayout.getTag() ==
                                    ContentButtonStatus.MarkAsComplete.ordinal) {
                                    contentStatus = ContentStatus.InProgress.value
                                    if (it.mediaID.isNullOrEmpty()) {
                                        seekTime = String.format("%.0f", tracker.currentSecond).toInt()
                                        videoLength = String.format("%.0f", tracker.videoDuration).toInt()
                                    } else {
                                        seekTime = String.format(
                                            "%.0f",
                                            binding.JWPlayerView.player.position
                                        ).toInt()
                                        videoLength = String.format(
                                            "%.0f",
                                            binding.JWPlayerView.player.duration
                                        ).toInt()
                                    }
                                    postUpdateContentApiCall(seekTime, videoLength)
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                    binding.progressBar.visibility = View.GONE
                                } else if (isMarkCompleteClicked) {
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                } else {
                                    setResult(Activity.RESULT_OK, Intent())
                                    this@CMSDetailActivity.finish()
                                    super.onBackPressed()
                                }
                            } else {
                                super.onBackPressed()
                            }
                        }
                        super.onBackPressed()
                    } else {
                        if (isMarkCompleteClicked) {
                            setResult(Activity.RESULT_OK, Intent())
                            this@CMSDetailActivity.finish()
                            super.onBackPressed()
                        } else {
                            super.onBackPressed()
                        }
                    }
                }?: super.onBackPressed()
            }
        }
    }

    /**
     * Every listed status sends the same update: entry ID, contentType, title, status, image, seek
     * position, JSON details and length. Any other status value, including the initial empty
     * string, sends nothing. The parameters shadow the fields of the same name.
     */
    private fun postUpdateContentApiCall(seekTime: Int,videoLength:Int) {
        newsItem?.let {
            when (contentStatus) {
                ContentStatus.InProgress.value -> {
                    val info = contentInfoDta(it)
                    viewModel.updateContent(it.entryID, contentType, it.title, contentStatus,it.image,seekTime,info,videoLength)
                }
                ContentStatus.Viewed.value, ContentStatus.Added.value -> {
                    val info = contentInfoDta(it)
                    viewModel.updateContent(it.entryID, contentType, it.title, contentStatus,it.image,seekTime,info,videoLength)
                }
                ContentStatus.Completed.value, ContentStatus.Removed.value -> {
                    val info = contentInfoDta(it)
                    viewModel.updateContent(it.entryID, contentType, it.title, contentStatus,it.image,seekTime,info,videoLength)
                }
            }
        }
    }

    /**
     * Builds the JSON details payload, for example
     * {"duration":…,"videoUrl":…,"publishDateTime":…,"instructor":[{"instructorName":…,"profileImage":…}]}.
     * Gson skips null map values by default, so a null duration or publish time is left out, and
     * videoUrl and instructor appear only when present. Key order follows the HashMap and is not
     * fixed.
     */
    private fun contentInfoDta(newsItem: ArticleInfo): String {

        val properties = HashMap<String, Any?>()

        properties["duration"] = newsItem.duration
        newsItem.videoUrl?.let { properties["videoUrl"] = it }
        properties["publishDateTime"] = newsItem.publishDateTime

        newsItem.instructorsList?.let { instructorsList ->
            properties["instructor"] = instructorsList.map {
                hashMapOf("instructorName" to it.instructorName, "profileImage" to it.profileImage)
            }
        }
        return Gson().toJson(properties)
    }

    /**
     * The Completed tag is what makes the next tap in markCompleteClick revert the status and
     * makes backPressed skip saving progress. The button gets white text and icon on a
     * secondary-colored fill and border.
     */
    private fun makeButtonCompleted() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.markCompleteTextView.text = resources.getString(R.string.labelCompleted)
        binding.markCompleteTextView.setTextColor(
            ContextCompat.getColor(this, R.color.white)
        )

        binding.markCompleteLayout.setRectangleOutlinedDrawable(
            2,
            Color.parseColor(ColorHelper.secondaryColor),
            Color.parseColor(ColorHelper.secondaryColor),
            72f
        )

        binding.markCompleteTextView.compoundDrawables[0].setTint(
            ContextCompat.getColor(this, R.color.white)
        )

        binding.markCompleteLayout.tag = ContentButtonStatus.Completed.ordinal

    }

    /**
     * The MarkAsComplete tag is the state that makes a tap complete the entry and makes
     * backPressed post InProgress on exit.
     */
    private fun makeButtonMarkAsCompleted() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.markCompleteTextView.text = resources.getString(R.string.labelMarkAsCompleted)
        binding.markCompleteTextView.setTextColor(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.markCompleteLayout.setRectangleOutlinedDrawable(
            2,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1),
            72f
        )

        binding.markCompleteTextView.compoundDrawables[0].setTint(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.markCompleteLayout.tag = ContentButtonStatus.MarkAsComplete.ordinal
    }

    /**
     * The AddToList tag makes the next tap add the entry. Both visual states also make the shared
     * button row visible.
     */
    private fun makeButtonAddToList() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.addToListTextView.text = resources.getString(R.string.labelAddToList)
        binding.addToListTextView.setTextColor(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.addToListTextView.compoundDrawables[0].setTint(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.addToListTextView.tag = ContentButtonStatus.AddToList.ordinal
    }

    /**
     * The Added tag makes the next tap remove the entry, and it tells the snackbar's undo action
     * which way to revert.
     */
    private fun makeButtonAdded() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.addToListTextView.text = resources.getString(R.string.labelAdded)
        binding.addToListTextView.setTextColor(
            ContextCompat.getColor(this, R.color.grey40)
        )
        binding.addToListTextView.compoundDrawables[0].setTint(
            ContextCompat.getColor(this, R.color.grey40))

        binding.addToListTextView.tag = ContentButtonStatus.Added.ordinal
    }

    /**
     * Does nothing unless the build enables isCyclicPower. If Bluetooth is off, the enable request
     * launches, and its callback calls this method again. The BLE screen receives the current
     * videoUrl, which is empty for non-JW videos.
     */
    private fun showBleScreen() {
        val isCyclicPower = resources.getBoolean(R.bool.isCyclicPower)

        if (!isCyclicPower) return
        if (!ensureBluetoothIsEnabled()) return

        bleActivity.launch(Intent(this, BleActivity::class.java).apply { putVideoUrl(videoUrl) })
    }

    /**
     * Both checks must pass: either Play Store package name is installed, and Play Services
     * reports SUCCESS.
     */
    private fun isGoogleApiAvailable(context: Context): Boolean {
        val packageManagerCheck = doesPackageExist("com.google.market") ||
                doesPackageExist("com.android.vending")
        val availabilityCheck = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        return packageManagerCheck && availabilityCheck
    }

    /**
     * getPackageInfo throwing NameNotFoundException means the package is not installed. Any
     * successful lookup counts as present.
     */
    private fun doesPackageExist(targetPackage: String): Boolean {
        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    /**
     * Returns true only when an adapter exists and is on. When it is off, this starts the enable
     * prompt and returns false, and the prompt's result decides what happens next.
     */
    private fun ensureBluetoothIsEnabled(): Boolean {
        val bluetoothAdapter = bluetoothAdapter ?: return false
        if (!bluetoothAdapter.isEnabled) {
            enableBluetooth.launch(Unit)
            return false
        }
        return true
    }

    /**
     * Reports RESULT_CANCELED to the caller and closes the screen, after the user refuses to
     * enable Bluetooth.
     */
    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Required by OnReadyListener. The READY event does nothing here.
     */
    override fun onReady(event: ReadyEvent) {
    }
}

package com.solvilin.client.view.activity.cms

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.cast.framework.CastContext
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAppComponent
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.infinitecycle.presentation.common.getConnectionStatus
import com.solvilin.client.infinitecycle.util.activitycontracts.EnableBluetooth
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.view.widgets.JWPlayerNativeControls
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSDetailViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker

class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    companion object {
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_NEW = "com.android.vending"
        private const val GOOGLE_PLAY_STORE_PACKAGE_NAME_OLD = "com.google.market"
        const val TAG = "CMSDetailActivity"
    }

    private lateinit var binding: ActivityCmsDetailBinding
    private lateinit var viewModel: CMSDetailViewModel
    private var newsItem: ArticleInfo? = null
    var mNativePlayerControls: JWPlayerNativeControls? = null


    var mPlayer: JWPlayer? = null

    private var mCastContext: CastContext?=null

    /**
     * The adapter is fetched lazily from the app component on first use, not while the activity is
     * being constructed.
     */
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        this.getAppComponent().bluetoothAdapter
    }

    private val enableBluetooth: ActivityResultLauncher<Unit> =
        registerForActivityResult(EnableBluetooth()) {
            // If the user declines to enable Bluetooth, the activity is cancelled and finished.
            // Otherwise the BLE screen opens.
            if (!it) cancelAndFinish() else showBleScreen()
        }

    private var connectStatus: Boolean = false

    /**
     * A result with no data intent leaves connectStatus unchanged. When data is present, the menu
     * is rebuilt so it reflects the new status.
     */
    private val bleActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let {
                connectStatus = it.getConnectionStatus()
                invalidateOptionsMenu()
            }
        }

    private var cmsArticleList: ArrayList<ArticleInfo> = ArrayList()
    private var isFromDeepLink: Boolean = false

    private var videoUrl = ""
    private var fromScreen: String = ""
    private var articleID: String = ""
    private var contentStatus: String = ""
    private var contentType: String = ""
    /**
     * This keeps the id the activity was opened with, because articleID itself can be cleared
     * later by renderDataSource.
     */
    private var articleIdForBack: String? = ""
    private var isBackPressed: Boolean = false
    private var isMarkCompleteClicked:Boolean = false

    /*********************************************************************************/
    //YOUTUBE
    /*********************************************************************************/
    private var mYouTubePlayer: YouTubePlayer? = null
    private val tracker = YouTubePlayerTracker()
    private var isSeeking:Boolean = false
    private var seekTime:Int = 0
    private var videoLength:Int = 0

    private var chromeCastItem: MenuItem?=null
    private var isAddToListClicked:Boolean = false

    /**
     * A null article is ignored. Otherwise the article replaces newsItem before the branches below
     * read it.
     */
    private val renderDataSource = Observer<ArticleInfo> { article ->
        if (article != null) {
            newsItem = article

            // A locked article opens the purchase screen with its slugs as "tagsArray" and does
            // not render any content.
            if (article.isLocked) {
                val intent = Intent(this, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", article.slugArray)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                when (article.contentTypeID) {
                    ContentfulType.ArticleType3.value -> {
                        binding.toolbar.visibility = View.GONE
                        // The theme changes only when there is a JW media id, matching the player
                        // setup in onCreate.
                        if (!newsItem?.mediaID.isNullOrEmpty()) {
                            setTheme(R.style.AppTheme2)
                        }
                        fromScreen = MoreTitle.Videos.value
                        contentType = ContentType.Video.value
                        // A video article asks for its related videos instead of calling
                        // setUpCall, and the list is handled by renderMoreVideoList.
                        viewModel.getAllMoreVideos(this, ContentfulType.ArticleType3.value, article)
                    }
                    else -> {
                        // articleID is cleared before setUpCall so that it takes the newsItem
                        // branch; otherwise the fetch by id would run again and feed back into
                        // this observer.
                        articleID = ""
                        setUpCall()
                    }
                }
            }
        }
    }

    private val renderUpdateContent = Observer<String> { result ->
        result?.let {
            LogEx.d(TAG, it)
        }

    }

    private val renderContentStatusInfo = Observer<ContentStatusInfo> {
        renderContentStatusInfo(it )
    }

    private val renderMoreVideoList = Observer<ArrayList<ArticleInfo>> { it ->
       renderMoreVideoList(it)
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        isViewLoadingObserver(it)
    }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> {
        onMessageErrorObserver(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Intent extras must be read before inflating, because setupIntent may change the theme
        // and the JW Player branch below depends on newsItem.
        setupIntent()
        binding = ActivityCmsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)

        binding.toolbar.title = ""
        // Only a video article passed in the intent sets up the player here; an article loaded
        // later by id never reaches this branch.
        if (newsItem?.contentTypeID == ContentfulType.ArticleType3.value) {
            this.binding.toolbar.visibility = View.GONE
            if (!newsItem?.mediaID.isNullOrEmpty()) {
                //JW Player video
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.title = ""
                supportActionBar?.show()
                val util = LicenseUtil()
                util.setLicenseKey(this, resources.getString(R.string.JWLicenseKey))
                binding.jWProgressBar.visibility = View.VISIBLE
                mPlayer = binding.JWPlayerView.player
                // This activity is the READY listener, so the player's ready callback arrives
                // here.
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

        // The view model and its observers must exist before setUpCall, which calls into viewModel
        // and relies on the observers to render results.
        setupViewModel()
        setUpCall()
    }

    private fun setupIntent() {
        if (intent.getSerializableExtra(
                "newsFeedObj"
            ) != null
        )
            newsItem = intent.getSerializableExtra("newsFeedObj") as ArticleInfo

        if (intent.getStringExtra("cmsArticleId")!=null){
            // The null check above makes toString() return the actual id here, never the text
            // "null".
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

        // Video articles use AppTheme2; this runs from onCreate before the layout is inflated so
        // the theme applies.
        if (newsItem?.contentTypeID == ContentfulType.ArticleType3.value ){
            setTheme(R.style.AppTheme2)
        }

        // A cmsArticleId extra alone also switches to AppTheme2, since the article type is only
        // known after the feed loads; setTheme must run before setContentView to take effect.
        if (articleID.isNotEmpty()){
            setTheme(R.style.AppTheme2)
        }
    }

    private fun setupViewModel() {
        viewModel =
            ViewModelProvider(this, MyViewModelFactory(application)).get(CMSDetailViewModel::class.java)

        viewModel.onDataSourceLiveData.observe(this, renderDataSource)
        viewModel.updateContentLiveData.observe(this, renderUpdateContent)
        viewModel.contentStatusInfoLiveData.observe(this, renderContentStatusInfo)
        viewModel.moreVideoListLiveData.observe(this, renderMoreVideoList)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
    }


    /**
     * A non-empty articleID fetches the article by id; otherwise the article from the intent is
     * rendered directly and its status is requested. If both are missing, nothing is loaded.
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

}

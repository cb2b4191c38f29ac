package com.solvilin.client.view.activity.cms

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.cast.framework.CastButtonFactory
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.widgets.JWPlayerNativeControls
import com.solvilin.client.viewmodel.cms.CMSDetailViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker

/**
 * Detail screen for a CMS article that may play video through JW Player or a YouTube player and,
 * on leaving, reports watched progress and list or completion changes.
 */
class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {
    private var articleIdForBack = ""
    private var newsItem: ArticleInfo? = null
    private var isFromDeepLink = false
    private var isBackPressed = false
    private var isMarkCompleteClicked = false
    private var isAddToListClicked = false
    private var connectStatus = false
    private var seekTime = 0
    private var videoLength = 0
    private var videoUrl = ""
    private var contentStatus = ""
    private var contentType = ""
    private lateinit var viewModel: CMSDetailViewModel
    private lateinit var binding: ActivityCmsDetailBinding
    private var mNativePlayerControls: JWPlayerNativeControls? = null
    private lateinit var chromeCastItem: MenuItem
    private val tracker = YouTubePlayerTracker()

    /**
     * Restores the up arrow so the user can still leave when the player fails.
     */
    fun onError() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_jwplayerview, menu)
        // Wires the cast route button to the menu item before its icon is replaced below.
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
        // connectStatus picks the connected icon tinted with the secondary brand colour, otherwise
        // the plain icon tinted white.
        if (connectStatus) {
            bluetoothItem?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_connected_24)
            bluetoothItem?.icon?.setTint(Color.parseColor(ColorHelper.secondaryColor))
        } else {
            bluetoothItem?.icon = ContextCompat.getDrawable(this, R.drawable.ic_baseline_bluetooth_24)
            bluetoothItem?.icon?.setTint(ContextCompat.getColor(this, R.color.white))
        }
        // The cast and bluetooth actions appear only while the JW Player controls are visible;
        // bluetooth also needs the isCyclicPower resource flag.
        if (mNativePlayerControls?.visibility == View.VISIBLE) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            bluetoothItem.isVisible = isCyclicPower
            chromeCastItem.isVisible = true
        } else {
            // With a mediaID but hidden controls the up arrow is removed, so the toolbar does not
            // show navigation over the player.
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

    override fun onBackPressed() {
        backPressed()
    }

    fun backPressed() {
        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.getContext())
        // Set before any navigation so other callbacks can tell the screen is closing by back
        // press.
        isBackPressed = true

        // Opened from a deep link there may be no screen below this one, so the tab screen is
        // started with flags that reuse an existing instance, and home and digital are told to
        // reload.
        if (isFromDeepLink) {
            // Clears the stored origin so a later CMS screen is not treated as coming from the
            // same source.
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
                    // Only ArticleType3 items carry a video whose progress is tracked; other types
                    // only report whether mark-complete or add-to-list was used.
                    if (it.contentTypeID == ContentfulType.ArticleType3.value) {
                        if (it.videoUrl != null) {
                            // Vimeo URLs skip progress saving; only the add-to-list flag decides
                            // whether a result is set for them.
                            if (!  it.videoUrl?.contains("vimeo")!!) {
                                // A tag equal to MarkAsComplete means the content was not yet
                                // completed, so leaving saves the current position as in-progress
                                // progress.
                                if (binding.markCompleteLayout.getTag() ==
                                    ContentButtonStatus.MarkAsComplete.ordinal) {
                                    contentStatus = ContentStatus.InProgress.value
                                    if (it.mediaID.isNullOrEmpty()) {
                                        // Rounds the YouTube tracker's fractional seconds to a
                                        // whole number before storing them, e.g. 12.6 becomes "13"
                                        // and then 13; the "%.0f" format follows the default
                                        // locale.
                                        seekTime = String.format("%.0f", tracker.currentSecond).toInt()
                                        videoLength = String.format("%.0f", tracker.videoDuration).toInt()
                                    } else {
                                        // When a mediaID is present the JW Player is the active
                                        // player, so the position and duration come from it
                                        // instead of the YouTube tracker.
                                        seekTime = String.format(
                                            "%.0f",
                                            binding.JWPlayerView.player.position
                                        ).toInt()
                                        videoLength = String.format(
                                            "%.0f",
                                            binding.JWPlayerView.player.duration
                                        ).toInt()
                                    }
                                    // The update call is posted before finish, so the progress
                                    // reaches the view model while this screen is being closed.
                                    postUpdateContentApiCall(seekTime, videoLength)
                                    // RESULT_OK tells the caller that content state may have
                                    // changed and should be refreshed.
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
                        // This runs after every branch above, including branches that already
                        // called super.onBackPressed, so back handling can run twice on the same
                        // press.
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
                }

            } else {
                // Same handling as the branch above, except isAddToListClicked is not checked here
                // and a missing newsItem still falls back to the default back handling.
                newsItem?.let {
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
     * Every handled status sends the same update; a status outside these values sends nothing.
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
}

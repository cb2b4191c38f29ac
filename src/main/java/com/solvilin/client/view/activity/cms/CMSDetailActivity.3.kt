package com.solvilin.client.view.activity.cms

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Shows one detail item in one of three ways: cover image for two article types, and for the third
 * a YouTube player, a WebView or a JW Player view. Resume position and completion state live in
 * the fields below.
 */
class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    private lateinit var binding: ActivityCmsDetailBinding

    private var mYouTubePlayer: YouTubePlayer? = null
    private var videoUrl = ""
    private var contentStatus = ""
    private var seekTime = 0
    private var videoLength = 0
    private var isSeeking = false
    private val tracker = YouTubePlayerTracker()

    /**
     * The completed flag takes priority. A resume position is read only for unfinished content
     * that has progress. The "added" button state is set on its own, whatever the completion
     * state.
     */
    private fun updateContentSuccessButtonAction(contentStatus: ContentStatusInfo) {
        if (contentStatus.completed) {
            makeButtonCompleted()
        } else {
            makeButtonMarkAsCompleted()
            if (contentStatus.progress){
                seekTime = contentStatus.seekTime
                // isSeeking marks a pending resume, and seekTime is then used as the start offset
                // when the video loads.
                isSeeking = true
            }
        }
        if (contentStatus.added) {
            makeButtonAdded()
        } else {
            makeButtonAddToList()
        }
    }

    private fun setHeaderView(newsItem: ArticleInfo) {
        if (newsItem.contentTypeID == ContentfulType.ArticleType1.value || newsItem.contentTypeID == ContentfulType.ArticleType2.value) {

            if (newsItem.mediaID.isNullOrEmpty()) {
                // When there is no media, the layout is drawn edge to edge so the cover image can
                // extend under the status bar.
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
            // mutate() gives this view its own drawable state, so the white fill does not change
            // other views that share the same background resource.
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
            supportActionBar?.setDisplayHomeAsUpEnabled(false)

            if (newsItem.mediaID.isNullOrEmpty()) {
                // open WebView
                binding.newsCoverImage.visibility = View.GONE
                binding.JWPlayerView.visibility = View.GONE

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

                // Both checks are needed: the pattern also matches short youtu.be links and other
                // "/v/" or "/videos/" paths, and only URLs that contain "youtube" go to the native
                // player. Everything else is loaded in the WebView.
                if (matcher.find() && newsItem.videoUrl.toString().contains("youtube")) {
                    // to hide webview and show youtube player view
                    binding.videoWebView.visibility = View.GONE
                    binding.youTubePlayerView.visibility = View.VISIBLE
                    binding.markCompleteLayout.visibility = View.VISIBLE
                    // The player view is registered with the lifecycle so it can follow the
                    // activity's pause and destroy events.
                    lifecycle.addObserver(binding.youTubePlayerView)

                    LogEx.d("CMSDetailActivity", "Youtube video matched , Youtube Case")

                    binding.youTubePlayerView.addYouTubePlayerListener(object :
                        AbstractYouTubePlayerListener() {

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

                                // Completion is sent with the final position and videoLength.
                                postUpdateContentApiCall(seekTime, videoLength)
                            }
                        }

                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            // this is my youtube player object
                            mYouTubePlayer = youTubePlayer
                            youTubePlayer.addListener(tracker);

                            // The match comes from the matcher found while the view was being set
                            // up, so the id is the first URL segment after a known YouTube prefix,
                            // up to the next '#', '&', '?' or newline. The matcher is used after
                            // the lookup has finished, so it must not be reset or reused before
                            // onReady runs.
                            val videoId = matcher.group();

                            LogEx.d("videoId===", videoId.toString())
                            // seekTime is set only when saved progress exists and the item is not
                            // completed, so a fresh or finished video starts at 0.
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

                    binding.youTubePlayerView.getPlayerUiController()
                } else {
                    // Only the WebView path turns the up arrow back on, because the ArticleType3
                    // setup above turned it off.
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    LogEx.d("CMSDetailActivity", "Youtube video not matched ,vimeo case")
                    binding.markCompleteLayout.visibility = View.GONE
                    binding.youTubePlayerView.visibility = View.GONE
                    binding.videoWebView.visibility = View.VISIBLE
                    newsItem.videoUrl?.let {
                        // A null videoUrl leaves the WebView empty and logs no analytics event.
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

                val liveStream = newsItem.liveStream
                val mediaID = newsItem.mediaID
                // If the media id is empty, only a toast is shown. videoUrl keeps its earlier
                // value, "" by default, and that value is still passed to setJwPlayer below.
                mediaID?.let {
                    if (it.isNotEmpty()) {
                        if (liveStream) {
                            // Live events use the HLS stream path with the DVR query. On-demand
                            // items combine the media id with the configured player id to form the
                            // mp4 URL.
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

                setJwPlayer(videoUrl)
            }
        }
    }

}

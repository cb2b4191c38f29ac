package com.solvilin.client.view.activity.cms

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.cast.framework.CastContext
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.view.video.KeepScreenOnHandler
import com.solvilin.client.view.widgets.JWPlayerNativeControls
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    private lateinit var binding: ActivityCmsDetailBinding
    private var mNativePlayerControls: JWPlayerNativeControls? = null
    private var mCastContext: CastContext? = null
    private var mPlayer: JWPlayer? = null

    /**
     * Empty until setTitleView matches a known content type; unknown types leave it empty.
     */
    private var contentType: String = ""

    /**
     * The up button is hidden only while the video is playing; every other listed state shows it.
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

    private fun setJwPlayer(videoUrl: String) {
        val playerView = binding.JWPlayerView
        val screenOnHandler = KeepScreenOnHandler(playerView, window)

        val playlistItem = PlaylistItem.Builder().file(videoUrl).build()
        val playlist = listOf(playlistItem)

        // Built-in controls are hidden so only the native controls overlay is used.
        val uiConfigBuilder = UiConfig.Builder().hideAllControls()

        val playerConfig = PlayerConfig.Builder().uiConfig(uiConfigBuilder.build()).playlist(playlist)
                .autostart(true)
                .build()

        // Setup is called on the view's own player; mPlayer is not assigned here, so the apply
        // block below runs only if mPlayer was set elsewhere.
        binding.JWPlayerView.player.setup(playerConfig)
        // The cast context is fetched only when Google APIs are available, so mCastContext stays
        // null otherwise.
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
        binding.JWPlayerView.setOnClickListener {
            // A null controls view matches neither branch, so taps do nothing; GONE is likewise
            // ignored.
            if (mNativePlayerControls?.visibility ==View.INVISIBLE){
                mNativePlayerControls?.visibility =View.VISIBLE
                // The options menu is rebuilt so its items can follow the controls' visibility.
                invalidateOptionsMenu()
            }else if (mNativePlayerControls?.visibility == View.VISIBLE ){
                mNativePlayerControls?.visibility = View.INVISIBLE
                invalidateOptionsMenu()
            }
        }
    }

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
                // The background drawable is mutated before tinting so the alpha and color apply
                // only to this view, not to other views sharing the same drawable state.
                val bg: GradientDrawable = (binding.contentTypeLayout.background as GradientDrawable).mutate() as GradientDrawable
                // Alpha is on a 0-255 scale, so 25 gives a faint tint of about 10% opacity behind
                // the label.
                bg.alpha = 25
                bg.setColor(Color.parseColor(ColorHelper.secondaryColor))
                binding.contentTypeName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // Index 0 is the start/left compound drawable; this line assumes the label always
                // has one set.
                binding.contentTypeName.compoundDrawables[0].setTint(Color.parseColor(ColorHelper.secondaryColor))
                GTMLogger.logEvent(this, "CMS News", "view", newsItem.title)
            }
            ContentfulType.ArticleType3.value -> {
                contentType = ContentTypeUpdateContent.Video.value
                // When instructorsList is null, the instructor layout's visibility is left
                // unchanged.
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

        if ((newsItem.contentTypeID == ContentfulType.ArticleType1.value) || (newsItem.contentTypeID == ContentfulType.ArticleType2.value)){
            binding.durationViewLayout.visibility = View.GONE
        }else if (newsItem.contentTypeID == ContentfulType.ArticleType3.value) {
            // The whole duration row is hidden only when all four fields are empty; otherwise each
            // field below is shown or hidden on its own.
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
                    // Duration is truncated to an integer before display, so a value such as 12.7
                    // shows as "12" followed by the unit label.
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
                    // A comma-separated focus list like "core,legs" is shown as "core, legs".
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


}

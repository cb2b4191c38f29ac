package com.solvilin.client.view.activity.cms

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.activity.InstructorsActivity
import java.io.Serializable

/**
 * Screen showing one ArticleInfo; the JW Player view is driven only when the item is ArticleType3
 * with a non-empty mediaID, so the lifecycle hooks check both before touching the player.
 */
class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {
    private lateinit var binding: ActivityCmsDetailBinding
    private var newsItem: ArticleInfo? = null
    /**
     * Set in onPause and cleared in onResume, so a pause event fired while the screen is going
     * away does not re-enable the up arrow.
     */
    private var isBackPressed = false
    private var isSeeking = false
    private var seekTime = 0
    private var videoLength = 0
    private var videoUrl = ""
    private var contentStatus = ""

    private fun showInstructorView(feedInstList: ArrayList<ArticleInstructorInfo>) {
        val nameList = setInstructorName(feedInstList)
        if (nameList.isNotEmpty()) {
            // With more than two names only the first two are shown, then the count of the rest:
            // five instructors give "A, B" plus labelAnd, 3 and labelMoreText.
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
        binding.stackImageView.setImageLists(setImageResources(feedInstList))
        // At most two avatars are drawn; the remaining ones are represented by the count view.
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
            // An empty list makes the tap do nothing; several instructors open the list screen,
            // exactly one opens that instructor's profile.
            if (feedInstList.isNotEmpty()) {
                if (feedInstList.size > 1) {
                    val intent = Intent(this, InstructorsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The list is passed as a Serializable extra, so ArticleInstructorInfo has to
                    // stay serializable for the receiving screen to read it.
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
     * Returns one entry per instructor in the same order, keeping names aligned with the avatars
     * built by setImageResources; null names are kept as they are.
     */
    private fun setInstructorName(feedInstList: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        val nameList: ArrayList<Any?> = ArrayList()
        for (info in feedInstList) {
            nameList.add(info.instructorName)
        }
        return nameList
    }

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

    override fun onResume() {
        super.onResume()
        isBackPressed = false
        newsItem?.let {
            val contentTypeId = it.contentTypeID
            if (contentTypeId == ContentfulType.ArticleType3.value &&
                !it.mediaID.isNullOrEmpty()
            ) {
                // Seeking to the current position resumes playback where it was left after onPause
                // paused it.
                binding.JWPlayerView.player.seek(binding.JWPlayerView.player.position)
            }
        }
    }

    override fun onPause() {
        super.onPause()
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The second argument passed to setFullscreen is true, so rotating to landscape enters
        // fullscreen and rotating back leaves it.
        binding.JWPlayerView.player.setFullscreen(
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true
        )
        super.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back leaves fullscreen playback first instead of closing the screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.JWPlayerView.player.fullscreen) {
                binding.JWPlayerView.player.setFullscreen(false, true)
                // Returning false here consumes the back press without calling super, so the
                // activity is not finished while leaving fullscreen.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun onJwPlay() {
        binding.jWProgressBar.visibility = View.GONE
        Log.d("CMSDetailActivity", "onPlay")
        // A pending seek is applied only once the player reports play, and the flag is cleared
        // first so later play events do not jump back again.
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
        if (!isBackPressed) {
            this.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun onJwComplete() {
        // The position in seconds is rounded to a whole number by formatting with no decimals, for
        // example 12.6 becomes "13" and then 13. The format follows the default locale, so the
        // string must stay parseable by toInt.
        seekTime = java.lang.String.format("%.0f", binding.JWPlayerView.player.position)
            .toInt()
        contentStatus = ContentStatus.Completed.value
        makeButtonCompleted()
        // The completed position and the stored video length are reported together once playback
        // finishes.
        postUpdateContentApiCall(seekTime, videoLength)
    }

    fun onFullscreen(fullscreenEvent: FullscreenEvent) {
        val actionBar = this.getSupportActionBar()
        if (actionBar != null) {
            // The action bar is hidden in fullscreen and shown again on exit; if there is no
            // support action bar nothing changes.
            if (fullscreenEvent.fullscreen) {
                actionBar.hide()
            } else {
                actionBar.show()
            }
        }
    }
}

/*
 * Shows one Block video with its done state and plays it. onCreate reads the video and the tab
 * from the intent and fills the screen from the video alone. It then asks the view model for the
 * member's content status by the video's entry id. Both that answer and the player's later result
 * go through showCompleted, which keeps isArticleCompleted and the completed line in step. Without
 * a video in the intent the screen stays empty and Play does nothing.
 */
package com.solvilin.client.view.activity.block

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.BlockFilterType
import com.solvilin.client.data.response.ContentStatusInfo
import com.solvilin.client.data.response.EquipmentInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityBlockVideoDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.infinitecycle.presentation.common.putVideoUrl
import com.solvilin.client.view.adapters.block.BlockEquipmentSportsRowAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.block.BlockVideoDetailViewModel

/**
 * A Block video's details, opened from a tab row with the video ("blockArticleInfo") and the tab
 * ("fragmentType"): picture, title, duration, coaches and athletes, and its equipment and sports
 * (shown, not selectable). Shows whether the member has done the video (BlockVideoDetailViewModel's
 * content status) and plays it in BlockVideoActivity, which answers whether it now counts as done.
 */
class BlockVideoDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBlockVideoDetailBinding
    private var blockArticleInfo: BlockArticleInfo? = null
    private var fragmentType: String = ""
    private lateinit var viewModel: BlockVideoDetailViewModel
    /**
     * Starts false and changes only through showCompleted. It is sent to the player and used as
     * the fallback when the player's answer has no flag.
     */
    private var isArticleCompleted = false

    companion object {
        const val TAG = "BlockVideoDetailActivity"

        /** The screenType that makes BlockEquipmentSportsRowAdapter's items not clickable. */
        private const val SCREEN_TYPE = "BlockVideoDetail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockVideoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColored(window = window)
        setUpIntent()
        setupUI()
        // This must follow setUpIntent, because the status request needs the video's entry id; a
        // video without one never asks and stays not done.
        setupViewModel()
        binding.backButton.setOnClickListener { backPressed() }
        binding.btnPlay.setOnClickListener { playVideo() }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this, MyViewModelFactory(application))
            .get(BlockVideoDetailViewModel::class.java)
        viewModel.contentStatusInfoLiveData.observe(this, renderContentStatusInfo)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)
        blockArticleInfo?.entryID?.let { viewModel.getContentStatus(it) }
    }

    private val renderContentStatusInfo = Observer<ContentStatusInfo> { showCompleted(it.completed) }

    /** A video the member never started answers "no data": it stays not done, nothing to show. */
    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> { error ->
        LogEx.d(TAG, "error $error")
        // Only NoDataMessage is silent. Any other error type shows its message and leaves the done
        // state unchanged.
        if (NetworkErrorType.values()[error.errorType] != NetworkErrorType.NoDataMessage) {
            Toast.makeText(this, error.msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCompleted(completed: Boolean) {
        isArticleCompleted = completed
        binding.completedTextview.visibility = if (completed) View.VISIBLE else View.GONE
    }

    /** The player answers whether the video now counts as done ("articleStatus"). */
    private val videoPlayer =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let { showCompleted(it.getBooleanExtra("articleStatus", isArticleCompleted)) }
        }

    /** Plays the video's JW Player media (an mp4 of the app's player) in BlockVideoActivity. */
    private fun playVideo() {
        // Without a video, Play does nothing.
        val info = blockArticleInfo ?: return
        val intent = Intent(this, BlockVideoActivity::class.java).apply {
            putExtra("blockArticleInfo", info)
            putExtra("articleStatus", isArticleCompleted)
            // The address is built from the video's media id and the app's player id string.
            putVideoUrl("https://content.jwplatform.com/videos/${info.mediaID}-${getString(R.string.JWPlayerID)}.mp4")
        }
        // The player's answer arrives through the videoPlayer callback; a return without data
        // leaves the done state as it was.
        videoPlayer.launch(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    private fun setUpIntent() {
        blockArticleInfo = intent.getSerializableExtra("blockArticleInfo") as? BlockArticleInfo
        fragmentType = intent.getStringExtra("fragmentType") ?: ""
        LogEx.d(TAG, "$fragmentType video $blockArticleInfo")
    }

    private fun setupUI() {
        val info = blockArticleInfo ?: return
        val image = info.image
        // A null or empty image loads the bundled no-image drawable, and the primary colour shows
        // until the image loads.
        Glide.with(this)
            .load(if (image.isNullOrEmpty()) R.drawable.no_img else image)
            .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
            .into(binding.articleImage)
        binding.articleName.text = info.title
        // Without a media id there is nothing to play.
        binding.btnPlay.visibility = if (info.mediaID.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (info.duration > 0) {
            // "%.0f" rounds to whole minutes, so 12.6 shows as 13. Because only zero and below
            // hide the line, a duration of 0.4 shows as 0.
            binding.duration.text = getString(R.string.blockDurationMinutes, "%.0f".format(info.duration))
        } else {
            binding.duration.visibility = View.GONE
        }
        showInstructors(binding.coachesValue, R.string.blockCoachesValue, info.coaches)
        showInstructors(binding.athletesValue, R.string.blockAthletesValue, info.athletes)
        showEquipment(
            info.equipment, BlockFilterType.Equipment.value,
            binding.equipmentTitle, binding.equipmentRecyclerView
        )
        // A sport titled "None" stands for no sport, as in the tab rows.
        showEquipment(
            info.sports?.filterTo(ArrayList()) { it.title != "None" },
            BlockFilterType.Sports.value, binding.sportsTitle, binding.sportsRecyclerView
        )
    }

    private fun showInstructors(
        view: TextView,
        format: Int,
        instructors: ArrayList<ArticleInstructorInfo>?
    ) {
        // Names are trimmed and blank ones dropped, so [" Ann ", " "] reads "Ann"; if no names
        // remain, the line is hidden.
        val names = instructors.orEmpty().map { it.instructorName.trim() }.filter { it.isNotEmpty() }
        if (names.isEmpty()) {
            view.visibility = View.GONE
        } else {
            view.text = getString(format, names.joinToString(", "))
        }
    }

    private fun showEquipment(
        items: ArrayList<EquipmentInfo>?,
        filterType: String,
        title: View,
        recyclerView: RecyclerView
    ) {
        // An empty group hides its title too; a sports list holding only "None" entries arrives
        // here empty and is hidden the same way.
        if (items.isNullOrEmpty()) {
            title.visibility = View.GONE
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        // The listener is null, so nothing on this screen reports selections.
        recyclerView.adapter = BlockEquipmentSportsRowAdapter(
            this, ArrayList(items), null, filterType, SCREEN_TYPE
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * The on-screen back button's path; it finishes with the same back slide as system back.
     */
    private fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

package com.solvilin.client.view.activity.block

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.BlockFilterType
import com.solvilin.client.data.response.EquipmentInfo
import com.solvilin.client.databinding.ActivityBlockVideoDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.view.adapters.block.BlockEquipmentSportsRowAdapter

/**
 * A Block video's details, opened from a tab row with the video ("blockArticleInfo") and the tab
 * ("fragmentType"): picture, title, duration, coaches and athletes, and its equipment and sports
 * (shown, not selectable).
 */
class BlockVideoDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBlockVideoDetailBinding
    private var blockArticleInfo: BlockArticleInfo? = null
    private var fragmentType: String = ""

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
        binding.backButton.setOnClickListener { backPressed() }
    }

    private fun setUpIntent() {
        blockArticleInfo = intent.getSerializableExtra("blockArticleInfo") as? BlockArticleInfo
        fragmentType = intent.getStringExtra("fragmentType") ?: ""
        LogEx.d(TAG, "$fragmentType video $blockArticleInfo")
    }

    private fun setupUI() {
        val info = blockArticleInfo ?: return
        val image = info.image
        Glide.with(this)
            .load(if (image.isNullOrEmpty()) R.drawable.no_img else image)
            .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
            .into(binding.articleImage)
        binding.articleName.text = info.title
        if (info.duration > 0) {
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
        if (items.isNullOrEmpty()) {
            title.visibility = View.GONE
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = BlockEquipmentSportsRowAdapter(
            this, ArrayList(items), null, filterType, SCREEN_TYPE
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    private fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

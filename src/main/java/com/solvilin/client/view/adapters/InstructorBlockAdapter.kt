/*
 * Shows each ArticleInstructorInfo as a row with its name and a rounded image. Tapping a row opens
 * InstructorProfileActivity, passing the instructor object and the CmsFeedDetail screen type, and
 * applies a custom transition. bind casts holders to ChildViewHolder, which is the only type
 * onCreateViewHolder creates.
 */
package com.solvilin.client.view.adapters

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.databinding.InstructorBlockRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType

import java.util.ArrayList

class InstructorBlockAdapter(
    private val mContext: FragmentActivity,
    private var instructorList: ArrayList<ArticleInstructorInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val instructorBlockRowBinding =
            InstructorBlockRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(instructorBlockRowBinding)
    }

    /**
     * The count is read from the list directly. Changes to it show only after a notify call.
     */
    override fun getItemCount() = instructorList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns ChildViewHolder.
        val instructorData = instructorList[position]
        (holder as ChildViewHolder).bind(instructorData)
    }

    inner class ChildViewHolder(private val instructorBlockRowBinding: InstructorBlockRowBinding) : RecyclerView.ViewHolder(
        instructorBlockRowBinding.root
    ) {
        fun bind(instructorData: ArticleInstructorInfo) {
            // TextUtils.isEmpty treats null and "" alike. Either gives blank text, so a recycled
            // row never keeps the previous instructor's name.
            if (TextUtils.isEmpty(instructorData.instructorName)) {
                instructorBlockRowBinding.instructorName.text = ""
            } else {
                instructorBlockRowBinding.instructorName.text = instructorData.instructorName
            }

            // An empty URL falls back to the no_img drawable. Both paths apply RoundedCorners(4),
            // which Glide reads as a 4-pixel radius.
            if (instructorData.profileImage.isEmpty()) {
                Glide.with(mContext)
                    .load(R.drawable.no_img)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(4))
                    .into(instructorBlockRowBinding.instructorImage)
            } else {
                Glide.with(mContext)
                    .load(instructorData.profileImage)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(4))
                    .into(instructorBlockRowBinding.instructorImage)
            }

            instructorBlockRowBinding.instructorBlockRowLayout.setOnClickListener {
                val intent = Intent(mContext, InstructorProfileActivity::class.java)
                // If InstructorProfileActivity is already on the back stack, CLEAR_TOP removes the
                // activities above it instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The profile screen reads the instructor back from the "instructorObject" key and
                // picks its mode from "instructorScreenType".
                intent.putExtra("instructorObject", instructorData)
                intent.putExtra(
                    "instructorScreenType",
                    InstructorScreenType.CmsFeedDetail.value
                )
                mContext.startActivity(intent)
                // This must follow startActivity directly to replace the default transition with
                // these animations.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    companion object {
        const val TAG = "InstructorBlockAdapter"
    }
}

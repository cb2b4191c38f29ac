package com.solvilin.client.view.adapters.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.databinding.HomeHorizontalBlockBinding
import com.solvilin.client.databinding.HomeInstructorRowBinding
import com.solvilin.client.extensions.ColorHelper

/**
 * Home's instructors block (digital sites): one item, the whole list of instructors, shown side
 * by side with their photos.
 */
class HomeInstructorAdapter(private val mContext: FragmentActivity) :
    ListAdapter<ArrayList<ArticleInstructorInfo>, HomeInstructorAdapter.InstructorBlockViewHolder>(InstructorDiffCallBack()) {

    inner class InstructorBlockViewHolder(private val binding: HomeHorizontalBlockBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(instructors: ArrayList<ArticleInstructorInfo>) {
            binding.blockTitle.text = mContext.resources.getString(R.string.labelOurInstructors)
            binding.recyclerViewBlock.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerViewBlock.adapter = RowAdapter(instructors)
        }
    }

    private inner class RowAdapter(private val instructors: ArrayList<ArticleInstructorInfo>) :
        RecyclerView.Adapter<RowAdapter.RowHolder>() {
        inner class RowHolder(val row: HomeInstructorRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(HomeInstructorRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = instructors.size

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val instructor = instructors[position]
            holder.row.instructorName.text = instructor.instructorName
            Glide.with(mContext)
                .load(instructor.profileImage.ifEmpty { R.drawable.no_img })
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(4))
                .into(holder.row.instructorImage)
        }
    }

    private class InstructorDiffCallBack : DiffUtil.ItemCallback<ArrayList<ArticleInstructorInfo>>() {
        override fun areItemsTheSame(oldItem: ArrayList<ArticleInstructorInfo>, newItem: ArrayList<ArticleInstructorInfo>) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ArrayList<ArticleInstructorInfo>, newItem: ArrayList<ArticleInstructorInfo>) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InstructorBlockViewHolder(HomeHorizontalBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: InstructorBlockViewHolder, position: Int) = holder.bind(getItem(position))
}

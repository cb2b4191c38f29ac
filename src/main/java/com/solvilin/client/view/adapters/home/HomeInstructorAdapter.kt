/*
 * Nests a horizontal list inside a single row of an outer RecyclerView. The outer ListAdapter's
 * items are whole instructor lists, and binding a row titles the block and attaches an
 * InstructorBlockAdapter over that list. New data comes in through submitList and is diffed by
 * list equality.
 */
package com.solvilin.client.view.adapters.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.databinding.HomeHorizontalBlockBinding
import com.solvilin.client.view.adapters.InstructorBlockAdapter

/**
 * Home's instructors block (digital sites): one item, the whole list of instructors, shown side
 * by side with their photos (InstructorBlockAdapter); one opens its profile.
 */
class HomeInstructorAdapter(private val mContext: FragmentActivity) :
    ListAdapter<ArrayList<ArticleInstructorInfo>, HomeInstructorAdapter.InstructorBlockViewHolder>(InstructorDiffCallBack()) {

    inner class InstructorBlockViewHolder(private val binding: HomeHorizontalBlockBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A new horizontal layout manager and a new inner adapter are set on every bind. A rebind
         * after a changed list therefore shows the new instructors and starts the inner scroll
         * from the beginning.
         */
        fun bind(instructors: ArrayList<ArticleInstructorInfo>) {
            binding.blockTitle.text = mContext.resources.getString(R.string.labelOurInstructors)
            binding.recyclerViewBlock.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerViewBlock.adapter = InstructorBlockAdapter(mContext, instructors)
        }
    }

    private class InstructorDiffCallBack : DiffUtil.ItemCallback<ArrayList<ArticleInstructorInfo>>() {
        /**
         * Both checks use ArrayList equality, element by element. Resubmitting an equal list
         * leaves the row untouched, while any changed instructor makes it a new item.
         */
        override fun areItemsTheSame(oldItem: ArrayList<ArticleInstructorInfo>, newItem: ArrayList<ArticleInstructorInfo>) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ArrayList<ArticleInstructorInfo>, newItem: ArrayList<ArticleInstructorInfo>) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InstructorBlockViewHolder(HomeHorizontalBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: InstructorBlockViewHolder, position: Int) = holder.bind(getItem(position))
}

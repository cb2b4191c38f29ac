/*
 * Nests the milestones in one outer RecyclerView row. The outer ListAdapter holds whole milestone
 * lists, and binding a row sets the title and attaches a MilestoneBlockAdapter given the list and
 * the lifetime attendance count. The HomeInfo passed at construction is never replaced here, so
 * every bind uses the count from that moment.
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
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.databinding.HomeHorizontalBlockBinding
import com.solvilin.client.view.adapters.MilestoneBlockAdapter

/**
 * Home's milestones block: one item, the site's milestones side by side, each reached or not by
 * the member's lifetime attendances (homeInfo.statsLifetime).
 */
class HomeMilestonesAdapter(private val mContext: FragmentActivity, private var homeInfo: HomeInfo) :
    ListAdapter<ArrayList<MilestonesInfo>, HomeMilestonesAdapter.MilestonesViewHolder>(MilestonesDiffCallBack()) {

    inner class MilestonesViewHolder(private val binding: HomeHorizontalBlockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(milestones: ArrayList<MilestonesInfo>) {
            binding.blockTitle.text = mContext.resources.getString(R.string.labelMilestones)
            binding.recyclerViewBlock.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // The inner adapter and layout manager are rebuilt on each bind, which resets the
            // inner scroll.
            binding.recyclerViewBlock.adapter = MilestoneBlockAdapter(mContext, milestones, homeInfo.statsLifetime)
        }
    }

    private class MilestonesDiffCallBack : DiffUtil.ItemCallback<ArrayList<MilestonesInfo>>() {
        /**
         * Only the milestone lists are compared, element by element. An equal list is not rebound,
         * and the attendance count plays no part in the diff.
         */
        override fun areItemsTheSame(oldItem: ArrayList<MilestonesInfo>, newItem: ArrayList<MilestonesInfo>) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ArrayList<MilestonesInfo>, newItem: ArrayList<MilestonesInfo>) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MilestonesViewHolder(HomeHorizontalBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MilestonesViewHolder, position: Int) = holder.bind(getItem(position))
}

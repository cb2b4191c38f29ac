/*
 * Shows each HomeInfo item as a stats block in a RecyclerView. Each item fills three counters and
 * a "see more" link that opens StatsActivity with custom enter and exit animations. The DiffUtil
 * callback compares items by HomeInfo equality alone.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.databinding.StatsBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.StatsActivity

class  HomeStatsAdapter (private val mContext: FragmentActivity) : ListAdapter<HomeInfo, HomeStatsAdapter.StatsViewHolder>(StatsDiffCallBack()) {

    //Stats Holder
    inner class StatsViewHolder(private val statsHolder: StatsBlockBinding) :
        RecyclerView.ViewHolder(statsHolder.root) {

        /**
         * Runs for each bind, including on recycled holders. Setting the text and the click
         * listener again replaces whatever the previous item left on these views.
         */
        fun bind(homeInfo: HomeInfo) {
            statsHolder.statsLifeTimeValue.text = homeInfo.statsLifetime.toString()
            statsHolder.statsLast30DaysValue.text = homeInfo.statsLast30.toString()
            statsHolder.statsWeeklyStreakValue.text = homeInfo.statsWeekly.toString()
            // The link colour is read from ColorHelper on each bind, so a change there shows the
            // next time the block is bound.
            statsHolder.statsSeeMore.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            statsHolder.statsSeeMore.setOnClickListener {
                val intent = Intent(mContext, StatsActivity::class.java)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    //Stats Diff CallBack
    private class StatsDiffCallBack : DiffUtil.ItemCallback<HomeInfo>() {
        /**
         * Identity and content both use equals. An item with any changed field is treated as a
         * removal plus an insertion rather than an in-place change.
         */
        override fun areItemsTheSame(oldItem: HomeInfo, newItem: HomeInfo): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HomeInfo, newItem: HomeInfo): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsViewHolder {
        val view = StatsBlockBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return StatsViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatsViewHolder, position: Int) {
        // The cast is a no-op because holder is already typed StatsViewHolder.
        val statsFeature = getItem(position)
        (holder as StatsViewHolder).bind(statsFeature)
    }
}

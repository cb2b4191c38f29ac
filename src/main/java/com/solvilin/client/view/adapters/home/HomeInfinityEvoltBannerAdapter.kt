/*
 * Sits inside Home's ConcatAdapter and takes its data from InfinityEvoltViewModel. Binding an item
 * whose isLoading is true shows a progress bar and calls getInfinityEvoltData. When
 * infinityEvoltLiveData delivers a scan, isLoading is cleared and the scan replaces the whole
 * list, so the next bind shows the figures. Any value on onMessageError removes this adapter from
 * the ConcatAdapter, and nothing here adds it back.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.InfinityEvoltMHRDataInfo
import com.solvilin.client.databinding.EvoltBannerBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.view.activity.BannerDetailActivity

/**
 * Home's Infinity banner (Infinity Beyond Fitness): the member's latest scan with their maximum
 * and resting heart rates. It starts with a loading placeholder, asks the view model for the scan
 * when that is bound, and takes itself out of Home when the view model reports an error (no scan).
 */
class HomeInfinityEvoltBannerAdapter(
    private val mContext: FragmentActivity,
    private var infinityEvoltViewModel: com.solvilin.client.viewmodel.home.InfinityEvoltViewModel,
    private var concatAdapter: ConcatAdapter
) : ListAdapter<InfinityEvoltMHRDataInfo, HomeInfinityEvoltBannerAdapter.InfinityViewHolder>(InfinityDiffCallBack()) {

    init {
        // Both observers are tied to the activity's lifecycle and registered once, at
        // construction. A null scan is ignored, so the loading item stays in place.
        infinityEvoltViewModel.infinityEvoltLiveData.observe(mContext) { scan ->
            if (scan != null) {
                // isLoading must be cleared before the scan is submitted, or binding it would show
                // the spinner and request the data again.
                scan.isLoading = false
                submitList(arrayListOf(scan))
            }
        }
        infinityEvoltViewModel.onMessageError.observe(mContext) {
            // Removing the adapter drops its row from Home without disturbing the other adapters
            // in the ConcatAdapter.
            concatAdapter.removeAdapter(this@HomeInfinityEvoltBannerAdapter)
        }
    }

    inner class InfinityViewHolder(private val binding: EvoltBannerBlockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(scan: InfinityEvoltMHRDataInfo) {
            // The Evolt layout is always hidden, so this row only ever shows the Infinity layout.
            binding.mainEvoltLayout.visibility = View.GONE
            if (scan.isLoading) {
                binding.evoltProgressBar.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the layout's space, so the row keeps its height
                // while loading.
                binding.mainInfinityLayout.visibility = View.INVISIBLE
                // The request is made from bind, so it runs whenever a loading item is bound.
                infinityEvoltViewModel.getInfinityEvoltData()
                return
            }
            binding.evoltProgressBar.visibility = View.GONE
            binding.mainInfinityLayout.visibility = View.VISIBLE
            // The title is the scan label followed by scanDate, converted from the DateFormat13
            // pattern to the DateFormat22 pattern.
            binding.blockTitle.text = mContext.resources.getString(R.string.labelInfinityScan) +
                convertDate(scan.scanDate, DateFormat.DateFormat13.value, DateFormat.DateFormat22.value)
            binding.tvMaxHeartRate.text = scan.maxHeartRate.toString()
            binding.tvRestingHeartRate.text = scan.restingHeartRate.toString()
            binding.tvInfinityWeight.text = scan.weight.toString()
            binding.seeAllResults.visibility = View.GONE
            binding.tvInfinityReport.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            // The report link shows only when reportUrl is not empty. It opens
            // BannerDetailActivity with the URL, the "Infinity" screen type and the full-report
            // title.
            binding.tvInfinityReport.visibility = if (scan.reportUrl.isEmpty()) View.GONE else View.VISIBLE
            binding.tvInfinityReport.setOnClickListener {
                val intent = Intent(mContext, BannerDetailActivity::class.java)
                intent.putExtra("bannerLink", scan.reportUrl)
                intent.putExtra("screenType", "Infinity")
                intent.putExtra("title", mContext.resources.getString(R.string.labelSeeFullReport))
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    private class InfinityDiffCallBack : DiffUtil.ItemCallback<InfinityEvoltMHRDataInfo>() {
        /**
         * Items are compared with equals, so a delivered scan that is not equal to the loading
         * item counts as a new item and its row is replaced.
         */
        override fun areItemsTheSame(oldItem: InfinityEvoltMHRDataInfo, newItem: InfinityEvoltMHRDataInfo) = oldItem == newItem
        override fun areContentsTheSame(oldItem: InfinityEvoltMHRDataInfo, newItem: InfinityEvoltMHRDataInfo) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InfinityViewHolder(EvoltBannerBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: InfinityViewHolder, position: Int) = holder.bind(getItem(position))
}

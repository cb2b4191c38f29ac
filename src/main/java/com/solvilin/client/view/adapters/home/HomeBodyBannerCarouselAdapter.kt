/*
 * A ListAdapter whose items are whole banner lists. Each item becomes one row holding a horizontal
 * RecyclerView with its own HomeBannerSmallCarouselRowAdapter. Diffing compares the lists by
 * equality, so unchanged groups keep their rows, while a changed group rebinds its row and gets a
 * new inner adapter. homeInfo is passed unchanged to every inner adapter.
 */
package com.solvilin.client.view.adapters.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.databinding.HomeHorizontalBlockBinding
import com.solvilin.client.view.adapters.HomeBannerSmallCarouselRowAdapter

/**
 * One carousel of Home banners (the banners of one carousel group), side by side; the group's
 * title shows above it when the group asks for it (displayTitle). The first banner's type sizes
 * every banner of the carousel.
 */
class HomeBodyBannerCarouselAdapter(private val mContext: FragmentActivity, private var homeInfo: HomeInfo) :
    ListAdapter<ArrayList<HomeBannerInfo>, HomeBodyBannerCarouselAdapter.CarouselViewHolder>(CarouselDiffCallBack()) {

    inner class CarouselViewHolder(private val binding: HomeHorizontalBlockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(banners: ArrayList<HomeBannerInfo>) {
            // For an empty list, first is null, the title stays hidden, and an empty banner type
            // is passed to the inner adapter.
            val first = banners.firstOrNull()
            if (first != null && first.displayTitle && first.carouselGroupTitle.isNotEmpty()) {
                binding.blockTitle.visibility = View.VISIBLE
                binding.blockTitle.text = first.carouselGroupTitle
            } else {
                binding.blockTitle.visibility = View.GONE
            }
            // The layout manager and inner adapter are replaced on every bind, so a reused row
            // never shows another group's banners.
            binding.recyclerViewBlock.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerViewBlock.adapter =
                HomeBannerSmallCarouselRowAdapter(mContext, banners, first?.bannerType ?: "", homeInfo)
        }
    }

    private class CarouselDiffCallBack : DiffUtil.ItemCallback<ArrayList<HomeBannerInfo>>() {
        /**
         * Both checks use ArrayList equality, which compares the banners one by one with equals.
         */
        override fun areItemsTheSame(oldItem: ArrayList<HomeBannerInfo>, newItem: ArrayList<HomeBannerInfo>) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ArrayList<HomeBannerInfo>, newItem: ArrayList<HomeBannerInfo>) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CarouselViewHolder(HomeHorizontalBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) = holder.bind(getItem(position))
}

/*
 * Each item is an image URL shown as a rounded card, and the list is diffed by string equality. A
 * tap logs the active package names, then asks the hosting activity, if it implements
 * SwitchFragmentListener, to switch to the tab whose name is the tabDigital string.
 */
package com.solvilin.client.view.adapters.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.databinding.HomeContentBannerRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.callbacks.SwitchFragmentListener

/**
 * Home's banner into the digital content (its image URL): a tap opens the Digital tab, whose
 * content is unlocked by the member's active packages (cmsActivePackageNames).
 */
class HomeContentBannerAdapter(
    private val mContext: FragmentActivity,
    private val cmsActivePackageNames: ArrayList<String>
) : ListAdapter<String, HomeContentBannerAdapter.ContentBannerViewHolder>(ContentBannerDiffCallBack()) {

    inner class ContentBannerViewHolder(private val binding: HomeContentBannerRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(imageUrl: String) {
            // Rounds the image with a 12-pixel radius and shows the primary colour until it loads.
            Glide.with(mContext)
                .load(imageUrl)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(12))
                .into(binding.contentBannerImage)
            // If the activity does not implement SwitchFragmentListener, the safe cast gives null
            // and the tap only logs. The tab is chosen by its resource string.
            binding.contentBannerCard.setOnClickListener {
                LogEx.d("HomeContentBanner", "digital content for packages $cmsActivePackageNames")
                (mContext as? SwitchFragmentListener)?.switchTab(mContext.resources.getString(R.string.tabDigital))
            }
        }
    }

    private class ContentBannerDiffCallBack : DiffUtil.ItemCallback<String>() {
        /**
         * The URL is the item's identity, so two equal URLs count as the same item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContentBannerViewHolder(HomeContentBannerRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ContentBannerViewHolder, position: Int) = holder.bind(getItem(position))
}

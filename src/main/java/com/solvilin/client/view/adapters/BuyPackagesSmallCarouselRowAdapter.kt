/*
 * Shows a carousel of package banners where one bannerType, fixed when the adapter is built,
 * decides the shape of every row. This differs from a per-banner type. onBindViewHolder takes the
 * banner at the row's position and calls ChildViewHolder.bind. bind wires the click only for
 * banners with a link, sizes the row and image for the shared type, and loads the image with Glide
 * without corner rounding. A click reads the recent site id, logs the banner and hands the link
 * and the packages list to DeepLinkManager.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.PackageBannerInfo
import com.solvilin.client.databinding.LayoutBuypackagesSmallCarouselRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.fragment.BannerType

class BuyPackagesSmallCarouselRowAdapter(
    private val mContext: Activity,
    private val bannerType: String,
    private var buyPackagesBannersList: ArrayList<PackageBannerInfo>,
    private var buyPackagesList: ArrayList<BuyPackagesInfo>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class ChildViewHolder constructor(
        private val layoutBuyPackagesSmallCarouselRowBinding: LayoutBuypackagesSmallCarouselRowBinding
    ) :
        RecyclerView.ViewHolder(layoutBuyPackagesSmallCarouselRowBinding.root) {
        fun bind(packageBannerInfo: PackageBannerInfo) {
            // An empty link leaves the row with no click handler. The else branch clears a
            // listener kept from this holder's previous banner.
            if (packageBannerInfo.bannerLink.isNotEmpty()) {
                layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowLayout.setOnClickListener {
                    // The site id is read at click time. A missing stored value becomes an empty
                    // string.
                    val siteId = with(PreferenceHelper) {
                        PreferenceHelper.defaultPrefs(OFSApplication.context).getValue<String>(
                            "recentSiteID", null
                        )
                    } ?: ""
                    // The banner's title is sent with the event so each banner can be told apart
                    // in the logged data.
                    GTMLogger.logBannerEvent(
                        mContext,
                        "CMS Banner",
                        "view",
                        packageBannerInfo.title,
                        "PackageBanner"
                    )
                    // The full packages list is passed along with the link, title and site id, so
                    // navigation for the link is handled inside DeepLinkManager rather than here.
                    DeepLinkManager.handlePackageDeepLink(
                        packageBannerInfo.bannerLink,
                        buyPackagesList,
                        mContext,
                        packageBannerInfo.title,
                        siteId
                    )
                }
            } else {
                layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowLayout.setOnClickListener(null)
            }
            // Because bannerType never changes for this adapter, every row takes the same branch.
            // Params set on one bind therefore never need undoing for a later banner. Any type not
            // matched below, including an unknown one, falls to the final branch and gets 1:1.
            if (bannerType == BannerType.BannerSmall11.value) {
                // The small square type lets the row wrap its content instead of using the
                // inflated size.
                layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowLayout.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                // The image gets a fixed 160dp square in pixels. These are freshly built params,
                // so they carry no constraints or ratio from the inflated layout.
                val pixels: Int = MethodHelper.dpToPx(mContext, 160).toInt()
                layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage.layoutParams =
                    ConstraintLayout.LayoutParams(pixels, pixels)
            } else if (bannerType == BannerType.Banner21.value) {
                (layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,2:1"
            } else if (bannerType == BannerType.Banner31.value) {
                (layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,3:1"
            } else if (bannerType == BannerType.Banner41.value) {
                (layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,4:1"
            } else {
                (layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,1:1"
            }
            // An empty image URL loads the bundled no_img drawable. Both branches show the primary
            // colour while loading.
            if (packageBannerInfo.image.isEmpty()) {
                Glide.with(mContext).load(R.drawable.no_img)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .into(layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage)
            } else {
                // Unlike the banner adapter, no RoundedCorners transform is applied, so images
                // keep their square corners.
                Glide.with(mContext).load(packageBannerInfo.image)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .into(layoutBuyPackagesSmallCarouselRowBinding.smallCarouselRowImage)
            }
        }
    }

    /**
     * Each row is inflated with attachToParent set to false, because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val v: LayoutBuypackagesSmallCarouselRowBinding =
            LayoutBuypackagesSmallCarouselRowBinding.inflate(layoutInflater, parent, false)
        return ChildViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The banner list alone defines the row positions.
        val banner: PackageBannerInfo = buyPackagesBannersList[position]
        (holder as ChildViewHolder).bind(banner)
    }

    /**
     * The number of rows equals the number of banners, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return buyPackagesBannersList.size
    }

    companion object {
        const val TAG: String = "BuyPackagesSmallCarouselRowAdapter"
    }
}

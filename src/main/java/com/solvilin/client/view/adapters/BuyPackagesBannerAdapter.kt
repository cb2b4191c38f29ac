/*
 * Shows package banners as RecyclerView rows, one row per entry in the banner list, each with its
 * image loaded through Glide with rounded corners. onBindViewHolder picks the banner at the row's
 * position and hands it to ChildViewHolder.bind. bind sets up a click handler only when the banner
 * has a link. It then resets the card size and sets the image's aspect ratio from that banner's
 * own type. A click reads the stored recent site id, logs a banner event and passes the link and
 * the packages list to DeepLinkManager.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.PackageBannerInfo
import com.solvilin.client.databinding.BuyPackageBannersRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.fragment.BannerType

class BuyPackagesBannerAdapter(private val mContext: Activity, private var buyPackagesBannersList: ArrayList<PackageBannerInfo>, private var buyPackagesList: ArrayList<BuyPackagesInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class ChildViewHolder constructor(
        private val itemControllerChild: BuyPackageBannersRowBinding

    ) : RecyclerView.ViewHolder(itemControllerChild.root) {
        /**
         * Keeps the card's layout params as inflated so that bind can restore them. Holders are
         * recycled, so without this a row that once showed a small square banner would keep its
         * fixed 160dp size for a later wide banner.
         */
        private val defaultCardLayoutParams = itemControllerChild.cardViewLayout.layoutParams
        fun bind(packageBannerInfo: PackageBannerInfo) {

            // A banner with an empty link gets no click handler. The else branch clears any
            // listener left on this recycled holder by an earlier banner.
            if (packageBannerInfo.bannerLink.isNotEmpty()) {
                itemControllerChild.buyPackageBannerCardViewLayout.setOnClickListener {
                    // The site id is read when the banner is clicked, not when it is bound, so it
                    // reflects the current preference. If no value is stored it falls back to an
                    // empty string.
                    val siteId = with(PreferenceHelper) {
                        PreferenceHelper.defaultPrefs(OFSApplication.context).getValue<String>(
                            "recentSiteID", null
                        )
                    } ?: ""
                    GTMLogger.logBannerEvent(mContext, "CMS Banner", "view", packageBannerInfo.title, "PackageBanner")
                    DeepLinkManager.handlePackageDeepLink(packageBannerInfo.bannerLink, buyPackagesList, mContext, packageBannerInfo.title, siteId)
                }
            } else {
                itemControllerChild.buyPackageBannerCardViewLayout.setOnClickListener(null)
            }
            // This must run before the type checks, because only the small 1:1 branch replaces the
            // card's params.
            itemControllerChild.cardViewLayout.layoutParams = defaultCardLayoutParams
            // The "H,w:h" ratio makes the image's height follow its width. For example, a
            // 600px-wide image under 2:1 gets a height of 300px, and under 4:1 a height of 150px.
            if(packageBannerInfo.bannerType == BannerType.Banner21.value) {
                (itemControllerChild.buyPackageBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,2:1"
            }
            else if(packageBannerInfo.bannerType == BannerType.Banner31.value){
                (itemControllerChild.buyPackageBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,3:1"
            }
            else if(packageBannerInfo.bannerType == BannerType.Banner41.value){
                (itemControllerChild.buyPackageBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,4:1"
            }
            else if(packageBannerInfo.bannerType == BannerType.BannerSmall11.value){
                (itemControllerChild.buyPackageBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                    "H,1:1"
                // The small square banner also fixes the card itself to 160dp on both sides,
                // converted to pixels for the current screen.
                val pixels = MethodHelper.dpToPx(mContext, 160).toInt()
                // The params class has to match the card's parent layout, which is why
                // RelativeLayout params are built here.
                itemControllerChild.cardViewLayout.layoutParams = RelativeLayout.LayoutParams(pixels, pixels)
            }
            // An empty image URL shows the bundled no_img drawable instead. Both branches show the
            // primary colour while loading and round the corners with a 12-pixel radius.
            if (packageBannerInfo.image.isEmpty()) {
                Glide.with(mContext).load(R.drawable.no_img)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(itemControllerChild.buyPackageBannerImageView)

            } else {
                Glide.with(mContext).load(packageBannerInfo.image)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(itemControllerChild.buyPackageBannerImageView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val v: BuyPackageBannersRowBinding = BuyPackageBannersRowBinding.inflate(layoutInflater, parent, false)
        return ChildViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are indexed into the banner list only. The packages list is used only when a banner
        // is clicked.
        val banner: PackageBannerInfo = buyPackagesBannersList[position]
        (holder as ChildViewHolder).bind(banner)
    }

    override fun getItemCount(): Int {
        return buyPackagesBannersList.size
    }

    companion object {
        const val TAG: String = "BuyPackagesBannerAdapter"
    }
}

/*
 * Shows banner rows in a RecyclerView, one row for each MoreBannerInfo in the list.
 * onCreateViewHolder inflates a row binding and wraps it in a ChildViewHolder, and
 * onBindViewHolder hands that holder the entry at its position. The holder's bind picks a click
 * action from the banner link, sizes the image by banner type and loads the picture with Glide.
 * Rows are recycled, so bind resets the click listener and the card's layout params on every call.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.databinding.MoreBannersRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.fragment.BannerType

/**
 * The context must be an Activity because the click handlers start activities from it directly and
 * Glide.with ties image loads to its lifecycle.
 */
class MoreBannerAdapter(
    private val mContext: Activity,
    private var moreBannersList: ArrayList<MoreBannerInfo>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "MoreBannerAdapter"
    }

    /**
     * On CreateViewHolder method, used to Inflate the View
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Passing false keeps the row unattached, because RecyclerView adds it to the parent
        // itself. Passing the parent still lets the row root's layout params resolve against it.
        val itemBinding = MoreBannersRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(itemBinding)
    }

    /**
     * On BindViewHolder method, used to set data to Views
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder creates only ChildViewHolder, whatever the
        // viewType.
        val moreBannerInfo = moreBannersList[position]
        (holder as ChildViewHolder).bind(moreBannerInfo)
    }

    /**
     * Returns the Size of Banners
     */
    override fun getItemCount(): Int {
        // An empty list gives zero rows, so onBindViewHolder is never called and no index lookup
        // happens.
        return moreBannersList.size
    }

    /**
     * ViewHolder class
     */
    inner class ChildViewHolder(private val itemControllerChild: MoreBannersRowBinding) : RecyclerView.ViewHolder(itemControllerChild.root) {
        /**
         * This is captured once at construction, before any bind can swap it, so it holds the
         * params from the inflated layout. Each bind reassigns this same object.
         */
        private val defaultCardParams = itemControllerChild.cardViewLayout.layoutParams

        /**
         * Binds a banner to the row: click handling, aspect ratio and image
         */
        fun bind(moreBannerInfo: MoreBannerInfo) {
            // The click listener is set only when bannerLink is non-empty and is cleared
            // otherwise, so a recycled row does not keep the earlier banner's action.
            if (moreBannerInfo.bannerLink.isNotEmpty()) {
                itemControllerChild.moreBannerCardViewLayout.setOnClickListener {
                    GTMLogger.logBannerEvent(mContext, "CMS Banner", "view", moreBannerInfo.title, "MoreBanner")
                    // Links are matched by substring and checked in this order. A link containing
                    // both "spivihome" and "nyscapp.app" takes this first branch.
                    if (moreBannerInfo.bannerLink.contains("spivihome")) {
                        if (MethodHelper.appInstalledOrNot(mContext, "com.spivitech.Spivi.Home")) {
                            // When the package has no launch intent, the let block is skipped and
                            // the click opens nothing.
                            mContext.packageManager.getLaunchIntentForPackage("com.spivitech.Spivi.Home")?.let {
                                mContext.startActivity(it)
                            }
                        } else {
                            // The market scheme targets the store app. If no activity handles it,
                            // the catch opens the web store page for the same package id.
                            try {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=${"com.spivitech.Spivi.Home"}"),
                                    ),
                                )
                            } catch (e: ActivityNotFoundException) {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=${"com.spivitech.Spivi.Home"}"),
                                    ),
                                )
                            }
                        }
                    } else if (moreBannerInfo.bannerLink.contains("nyscapp.app")) {
                        val mySporstClubPackage = "com.tsi.mysportsclubs"
                        val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
                        // A missing barcode becomes an empty string, so the member id appended
                        // below is empty rather than "null".
                        val memberId = sharedPrefs.get<String>("barcode") ?: ""
                        // The id is appended only when the link contains that exact prefix. For
                        // example, that prefix with barcode "123" becomes "...memberID=123". Any
                        // other nyscapp.app link is used unchanged.
                        val mySportsUrl =
                            if (moreBannerInfo.bannerLink.contains("https://nyscapp.app.link/moso?memberID=")) {
                                moreBannerInfo.bannerLink + memberId
                            } else {
                                moreBannerInfo.bannerLink
                            }

                        if (MethodHelper.isAppInstalled(mContext, mySporstClubPackage)) {
                            val uri = Uri.parse(mySportsUrl)
                            val launch = mContext.packageManager.getLaunchIntentForPackage(mySporstClubPackage)
                            if (launch != null) {
                                // The app's launcher intent is reused with ACTION_VIEW and the
                                // built URL as data, so the installed app receives the link. If
                                // there is no launcher intent, nothing is started.
                                launch.action = Intent.ACTION_VIEW
                                launch.data = uri
                                mContext.startActivity(launch)
                            }
                        } else {
                            val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mySportsUrl))
                            // NEW_TASK lets the browser open in its own task rather than stacking
                            // inside this app's task.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            sendIntent.setPackage("com.android.chrome")
                            try {
                                mContext.startActivity(sendIntent)
                            } catch (ex: ActivityNotFoundException) {
                                // Chrome not available, let the system pick a browser
                                sendIntent.setPackage(null)
                                mContext.startActivity(sendIntent)
                            }
                        }
                    } else {
                        // Every other non-empty link is handed to DeepLinkManager together with
                        // the banner title.
                        DeepLinkManager.handleContentfulDeepLink(mContext, moreBannerInfo.bannerLink, moreBannerInfo.title)
                    }
                }
            } else {
                itemControllerChild.moreBannerCardViewLayout.setOnClickListener(null)
            }
            // Views are recycled, and only BannerSmall11 replaces cardViewLayout's params. The
            // inflated params are restored first, so a row that showed a small banner does not keep
            // the 160dp square card. Any other bannerType leaves the image's previous
            // ratio in place too.
            itemControllerChild.cardViewLayout.layoutParams = defaultCardParams
            // In "H,2:1" the H means the height is computed from the width. A 1080px-wide image
            // gets 540px of height. The 3:1 and 4:1 branches work the same way, giving 360px and
            // 270px.
            if (moreBannerInfo.bannerType == BannerType.Banner21.value) {
                (itemControllerChild.moreBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H,2:1"
            } else if (moreBannerInfo.bannerType == BannerType.Banner31.value) {
                (itemControllerChild.moreBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H,3:1"
            } else if (moreBannerInfo.bannerType == BannerType.Banner41.value) {
                (itemControllerChild.moreBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H,4:1"
            } else if (moreBannerInfo.bannerType == BannerType.BannerSmall11.value) {
                (itemControllerChild.moreBannerImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "H,1:1"
                // The 160dp is converted to pixels for the current screen density. At a density of
                // 2.0 that gives 320px, used for both width and height so the card is square.
                val ht = MethodHelper.dpToPx(mContext, 160).toInt()
                val rLimgParam = RelativeLayout.LayoutParams(ht, ht)
                itemControllerChild.cardViewLayout.layoutParams = rLimgParam
            }

            // An empty image string loads the bundled no_img drawable instead of a URL. Both
            // branches share the primary-colour placeholder and 12px corner rounding, so rows look
            // the same while loading.
            if (moreBannerInfo.image.isEmpty()) {
                Glide.with(mContext)
                    .load(R.drawable.no_img)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(itemControllerChild.moreBannerImageView)
            } else {
                Glide.with(mContext)
                    .load(moreBannerInfo.image)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(itemControllerChild.moreBannerImageView)
            }
        }
    }
}

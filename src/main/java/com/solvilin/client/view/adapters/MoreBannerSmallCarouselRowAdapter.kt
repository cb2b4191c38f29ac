/*
 * Shows a list of banner items as image tiles in a RecyclerView, sizes each image according to one
 * banner type string shared by the whole adapter, and turns a tap into an app launch, store page,
 * browser visit or in-app deep link. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder looks up the item by position and hands it to ChildViewHolder.bind. bind does
 * the sizing, loads the image with Glide and replaces the row's click listener. The list is only
 * read by position here, and bannerType applies the same sizing to every row.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.databinding.LayoutMoreBannerSmallCarouselRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.fragment.BannerType
import java.util.ArrayList

/**
 * bannerType is compared against BannerType values inside bind, so all rows of one adapter share
 * one shape.
 */
class MoreBannerSmallCarouselRowAdapter(private val mContext: Activity, private val moreBannersSmallCarouselList: ArrayList<MoreBannerInfo>, private val bannerType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return moreBannersSmallCarouselList.size
    }

    /**
     * attachToRoot is false because RecyclerView attaches each row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutCarouselBannerRowBinding =
            LayoutMoreBannerSmallCarouselRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ChildViewHolder(layoutCarouselBannerRowBinding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val moreBannerSmallCarouselsInfo = moreBannersSmallCarouselList[position]
        // The cast holds because onCreateViewHolder only returns ChildViewHolder instances; any
        // other holder type would throw ClassCastException.
        val childChildView = holder as ChildViewHolder
        childChildView.bind(moreBannerSmallCarouselsInfo)
    }

    inner class ChildViewHolder(private val layoutMoreBannerSmallCarouselRowBinding: LayoutMoreBannerSmallCarouselRowBinding) :
        RecyclerView.ViewHolder(layoutMoreBannerSmallCarouselRowBinding.root) {
        fun bind(moreBannerInfo: MoreBannerInfo) {
            // BannerSmall11 replaces both the row and image layout params with new objects, while
            // the other branches change the image's existing params in place. Those in-place
            // branches cast the params to ConstraintLayout.LayoutParams, so the image must sit
            // inside a ConstraintLayout.
            when (bannerType) {
                BannerType.BannerSmall11.value -> {
                    layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowLayout.layoutParams =
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )

                    // Gives a fixed square image, 160 dp on each side, converted to pixels by
                    // MethodHelper.dpToPx and cut to Int.
                    val layp = ConstraintLayout.LayoutParams(
                        MethodHelper.dpToPx(mContext, 160).toInt(),
                        MethodHelper.dpToPx(mContext, 160).toInt()
                    )

                    layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams =
                        layp
                }
                BannerType.Banner21.value -> {
                    val layp =
                        layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams
                    // The "H," prefix makes ConstraintLayout work out the height from the width,
                    // keeping width:height at 2:1, so a 300 px wide image gets 150 px of height.
                    layp.dimensionRatio = "H,2:1"
                }
                BannerType.Banner31.value -> {
                    val layp =
                        layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams
                    layp.dimensionRatio = "H,3:1"
                }
                BannerType.Banner41.value -> {
                    val layp =
                        layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams
                    layp.dimensionRatio = "H,4:1"
                }
                else -> {
                    val layp =
                        layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams
                    // Any type that no branch above matches falls back to a square 1:1 ratio.
                    layp.dimensionRatio = "H,1:1"
                }
            }

            // An empty image string shows the bundled no_img drawable instead. Both paths show a
            // solid primary-color placeholder while loading, and Color.parseColor throws if that
            // color string cannot be parsed.
            if (moreBannerInfo.image.isEmpty()) {
                Glide.with(mContext)
                    .load(R.drawable.no_img)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .into(layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage)
            } else {
                Glide.with(mContext)
                    .load(moreBannerInfo.image)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .into(layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowImage)
            }

            val bannerLink = moreBannerInfo.bannerLink
            // Holders are recycled, so the previous item's listener is cleared first. Without
            // this, an item with an empty link would still act on an older item's tap; setting a
            // new listener makes the view clickable again.
            layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowLayout.setOnClickListener(null)
            layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowLayout.isClickable = false
            if (bannerLink.isNotEmpty()) {
                layoutMoreBannerSmallCarouselRowBinding.smallCarouselRowLayout.setOnClickListener {
                    // Every tap is logged with the item's title before any branch runs.
                    GTMLogger.logBannerEvent(mContext, "CMS Banner", "view", moreBannerInfo.title, "MoreBanner")
                    // The branches are checked in order, so a link containing both "spivihome" and
                    // "nyscapp.app" takes this first branch.
                    if (moreBannerInfo.bannerLink.contains("spivihome")) {
                        // If the app is installed, its launch intent is started, and a null launch
                        // intent does nothing. Otherwise the store app is tried, and if no
                        // activity handles the market URI, the store's web page is opened.
                        val isAppInstalled = MethodHelper.appInstalledOrNot(mContext, "com.spivitech.Spivi.Home")
                        if (isAppInstalled) {
                            val intent = mContext.packageManager.getLaunchIntentForPackage("com.spivitech.Spivi.Home")
                            if (intent != null) {
                                mContext.startActivity(intent)
                            }
                        } else {
                            try {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "com.spivitech.Spivi.Home")
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(
                                            "https://play.google.com/store/apps/details?id=" + "com.spivitech.Spivi.Home"
                                        )
                                    )
                                )
                            }
                        }
                    }else if (moreBannerInfo.bannerLink.contains("nyscapp.app")) {
                        val preferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
                        // A missing barcode becomes an empty string, so the member link is then
                        // used with nothing appended.
                        val barCodeNumber = preferences.getString("barcode", null) ?: ""
                        var url = moreBannerInfo.bannerLink
                        // Member links expect the stored barcode as the member id
                        if (moreBannerInfo.bannerLink.contains("https://nyscapp.app.link/moso?memberID=")) {
                            // For example, a link ending in "memberID=" with stored barcode "123"
                            // becomes the same link ending in "memberID=123".
                            url =  moreBannerInfo.bannerLink + barCodeNumber
                        }
                        val isAppInstalled = MethodHelper.isAppInstalled(mContext, "com.tsi.mysportsclubs")
                        if (isAppInstalled) {
                            val uri = Uri.parse(url)
                            // The app's launch intent is reused as a VIEW intent carrying the
                            // built URL. If the package gives no launch intent, the tap does
                            // nothing.
                            val myAppIntent = mContext.packageManager.getLaunchIntentForPackage("com.tsi.mysportsclubs")
                            myAppIntent?.let {
                                it.action = "android.intent.action.VIEW";
                                it.data = uri;
                                mContext.startActivity(myAppIntent);
                            }
                        }else{
                            // The link opens in Chrome first; if Chrome cannot handle it, the
                            // package is cleared so the system picks any activity that can view
                            // the URL.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                            intent.setPackage("com.android.chrome")
                            try {
                                mContext.startActivity(intent)
                            } catch (ex: ActivityNotFoundException) {
                                intent.setPackage(null)
                                mContext.startActivity(intent)
                            }
                        }

                    } else {
                        // Every other non-empty link is passed to DeepLinkManager together with
                        // the banner title.
                        DeepLinkManager.handleContentfulDeepLink(mContext,
                            moreBannerInfo.bannerLink, moreBannerInfo.title)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "MoreBannerSmallCarouselRowAdapter"
    }
}

/*
 * Binds each HomeBannerInfo to a row that shows its image, an optional caption and a click action.
 * The bannerType string is fixed when the adapter is built, so every row gets the same sizing: a
 * fixed 160 dp square for BannerSmall11, a height-from-width ratio for the 2:1, 3:1 and 4:1 types,
 * and 1:1 for any other value. Clicking a row with a non-empty bannerLink first logs a banner
 * event. It then launches or offers an external app, opens a referral link with homeInfo's barcode
 * appended, or passes the link to DeepLinkManager.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.databinding.LayoutHomeBannerSmallCarouselRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.fragment.BannerType

/**
 * Adapter for the rows of the home small carousel banner.
 */

class HomeBannerSmallCarouselRowAdapter(
private val mContext: Activity,
private val homeBannersSmallCarouselList: ArrayList<HomeBannerInfo>,
private val bannerType: String,
private var homeInfo: HomeInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "HomeBannerSmallCarouselRowAdapter"
    }

    /**
     * The count is read from the caller's list each time. If that list changes elsewhere, the
     * owner must call a notify method before the rows update.
     */
    override fun getItemCount() = homeBannersSmallCarouselList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutHomeBannerSmallCarouselRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns ChildViewHolder, so this cast holds for every holder the
        // adapter gets back.
        val homeBannerInfo = homeBannersSmallCarouselList[position]
        (holder as ChildViewHolder).bind(homeBannerInfo)
    }

    /**
     * It is inner so bind can read the adapter's mContext, bannerType and homeInfo.
     */
    inner class ChildViewHolder(private val layoutHomeBannerSmallCarouselRowBinding: LayoutHomeBannerSmallCarouselRowBinding): RecyclerView.ViewHolder(layoutHomeBannerSmallCarouselRowBinding.root) {
        fun bind(homeBannerInfo: HomeBannerInfo) {
            when (bannerType) {
                BannerType.BannerSmall11.value -> {
                    // This branch replaces the params with fresh objects, which carry no
                    // constraints from the layout file. The ratio branches below edit the existing
                    // params in place and keep those constraints.
                    layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowLayout.layoutParams =
                        ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    //Making Height = Width
                    val dpSize = MethodHelper.dpToPx(mContext, 160)
                    // toInt drops any fraction, so a value of 440.9 becomes 440. The image then
                    // gets the same width and height.
                    val finalDpSize = dpSize.toInt()
                    layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams =
                        ConstraintLayout.LayoutParams(finalDpSize, finalDpSize)

                    //Caption width matches the image width
                    val captionWidth = LinearLayout.LayoutParams(finalDpSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The caption gets the image's width so long titles wrap under the image
                    // instead of widening the row.
                    layoutHomeBannerSmallCarouselRowBinding.smallCaptionTitle.layoutParams = captionWidth
                }
                BannerType.Banner21.value -> {
                    (layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // "H,2:1" makes ConstraintLayout derive the height from the width. For
                        // example, a 600 px wide image becomes 300 px tall.
                        dimensionRatio = "H,2:1"
                    }
                }
                BannerType.Banner31.value -> {
                    (layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                        dimensionRatio = "H,3:1"
                    }
                }
                BannerType.Banner41.value -> {
                    (layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                        dimensionRatio = "H,4:1"
                    }
                }
                else -> {
                    (layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Any type string not matched above, including an unknown one, gets a
                        // square image.
                        dimensionRatio = "H,1:1"
                    }
                }
            }

            // An empty image string shows the no_img drawable instead. In both cases the
            // primary-colour placeholder shows while Glide loads. Color.parseColor throws if
            // ColorHelper.primaryColor is not a valid colour string.
            if (homeBannerInfo.image.isEmpty()) {
                Glide.with(mContext)
                    .load(R.drawable.no_img)
                    .placeholder(
                        ColorDrawable(
                            Color.parseColor(
                                ColorHelper.primaryColor
                            )
                        )
                    )
                    .into(layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage)
            } else {
                Glide.with(mContext)
                    .load(homeBannerInfo.image)
                    .placeholder(
                        ColorDrawable(
                            Color.parseColor(
                                ColorHelper.primaryColor
                            )
                        )
                    )
                    .into(layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowImage)
            }

            // Both branches set visibility, so a recycled holder never keeps the previous row's
            // caption state.
            if (homeBannerInfo.displayCaption) {
                layoutHomeBannerSmallCarouselRowBinding.smallCaptionLayout.visibility = View.VISIBLE
                layoutHomeBannerSmallCarouselRowBinding.smallCaptionTitle.text = homeBannerInfo.title
            } else {
                layoutHomeBannerSmallCarouselRowBinding.smallCaptionLayout.visibility = View.GONE
            }

            // A listener is attached only for a non-empty link. Otherwise it is cleared below, so
            // a recycled row cannot fire another banner's action.
            if (homeBannerInfo.bannerLink.isNotEmpty()) {
                layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowLayout.setOnClickListener {
                    LogEx.d("", "HomeBannerLink== ${homeBannerInfo.bannerLink}")
                    // The event is logged on every click, before any of the three link branches
                    // runs.
                    GTMLogger.logBannerEvent(
                        mContext,
                        "CMS Banner",
                        "view",
                        homeBannerInfo.title,
                        "HomeBanner"
                    )

                    // This is a substring match, so a link containing the marker anywhere takes
                    // this branch.
                    if (homeBannerInfo.bannerLink.contains("spivihome")) {
                        if (MethodHelper.appInstalledOrNot(mContext, "com.spivitech.Spivi.Home")) {
                            val intent =
                                mContext.packageManager.getLaunchIntentForPackage("com.spivitech.Spivi.Home")
                            // getLaunchIntentForPackage returns null when the package has no
                            // launchable activity. In that case the click does nothing.
                            if (intent != null) {
                                mContext.startActivity(intent)
                            }
                        } else {
                            // The market: scheme is tried first. If no app handles it, the https
                            // store page is opened instead, and that second call is not wrapped in
                            // a try.
                            try {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.spivitech.Spivi.Home")
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.spivitech.Spivi.Home")
                                    )
                                )
                            }
                        }
                    } else if (homeBannerInfo.bannerLink.contains("nyscapp.app")) {
                        var referralLink = ""
                        // Only links with this exact prefix get the barcode appended. For example,
                        // a link ending in "memberID=" with barcode 12345 becomes
                        // "...memberID=12345". Any other link is used unchanged.
                        if (homeBannerInfo.bannerLink.contains("https://nyscapp.app.link/moso?memberID=")) {
                            referralLink = "${homeBannerInfo.bannerLink}${homeInfo.barcode}"
                        } else {
                            referralLink = homeBannerInfo.bannerLink
                        }

                        if (MethodHelper.appInstalledOrNot(mContext, "com.tsi.mysportsclubs")) {
                            //Open the app
                            val uri =
                                Uri.parse(referralLink)

                            // The launch intent is reused with action VIEW and the referral URI as
                            // data, so the launched app receives the link.
                            val intent =
                                mContext.packageManager.getLaunchIntentForPackage("com.tsi.mysportsclubs")
                            if (intent != null) {
                                intent.action = Intent.ACTION_VIEW
                                intent.data = uri
                                mContext.startActivity(intent)
                            }
                        } else {
                            // setPackage limits the intent to one fixed browser package. NEW_TASK
                            // lets the browser start in its own task.
                            val openURL = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse(
                                    referralLink
                                )
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                setPackage("com.android.chrome")
                            }
                            try {
                                mContext.startActivity(openURL)
                            } catch (e: ActivityNotFoundException) {
                                // Chrome is probably not installed
                                // Try with the default browser
                                openURL.setPackage(null)
                                // With the package cleared, the system may pick any handler. If
                                // none exists, this call throws uncaught.
                                mContext.startActivity(openURL)
                            }
                        }
                    } else {
                        // Every link that matches neither marker is routed through DeepLinkManager
                        // along with the banner title.
                        DeepLinkManager.handleContentfulDeepLink(
                            mContext,
                            homeBannerInfo.bannerLink,
                            homeBannerInfo.title
                        )
                    }
                }
            } else {
                // This clears a listener left over from a previous binding of this recycled
                // holder.
                layoutHomeBannerSmallCarouselRowBinding.smallCarouselRowLayout.setOnClickListener(null)
            }
        }
    }
}

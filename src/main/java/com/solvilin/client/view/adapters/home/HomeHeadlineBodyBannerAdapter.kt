/*
 * Shows home-screen banners in a RecyclerView and sends each tap to a destination chosen from the
 * banner link. Items arrive through ListAdapter's submitted list and are compared by the diff
 * callback. onCreateViewHolder inflates one card layout per holder, and onBindViewHolder passes
 * the item at that position to the holder's bind. bind sets the caption, click routing, cover
 * aspect ratio and image for that item.
 */
package com.solvilin.client.view.adapters.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.databinding.NewsFeedBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.onesignal.DeepLinkManager
import com.solvilin.client.view.activity.BannerDetailActivity
import com.solvilin.client.view.fragment.BannerType
import com.solvilin.client.viewmodel.home.HomeViewModel

/**
 * mContext is the host activity and is used to start activities, read the package manager and
 * scope Glide loads. homeInfo supplies the barcode that is appended to member links.
 */
class HomeHeadlineBodyBannerAdapter(private val mContext: FragmentActivity, private var homeInfo: HomeInfo,
                                    private var viewModel: HomeViewModel
) : ListAdapter<HomeBannerInfo, HomeHeadlineBodyBannerAdapter.HeadlineBodyBannerViewHolder>(
    HeadlineBodyBannerDiffCallBack()
) {
    private var webSettings: WebSettings? = null

    /**
     * Both checks use full equality of HomeBannerInfo, so an item whose fields change counts as
     * removed and reinserted rather than updated in place.
     */
    private class HeadlineBodyBannerDiffCallBack : DiffUtil.ItemCallback<HomeBannerInfo>() {
        override fun areItemsTheSame(
            oldItem: HomeBannerInfo,
            newItem: HomeBannerInfo,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: HomeBannerInfo,
            newItem: HomeBannerInfo,
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class HeadlineBodyBannerViewHolder(private val newsFeedHolder: NewsFeedBlockBinding):
        RecyclerView.ViewHolder(newsFeedHolder.root) {
        /**
         * Views are recycled, so caption visibility and the click listener are reset on every bind
         * and a holder does not keep the previous item's caption or link.
         */
        fun bind(homeBannerData: HomeBannerInfo) {
            // The title row is hidden for every banner; only the caption row depends on the item.
            newsFeedHolder.newsTitleLayout.visibility = View.GONE
            if(homeBannerData.displayCaption) {
                newsFeedHolder.captionLayout.visibility = View.VISIBLE
                newsFeedHolder.captionTitle.text = homeBannerData.title
            } else {
                newsFeedHolder.captionLayout.visibility = View.GONE
            }
            // With an empty link any earlier listener is cleared, so the card is not clickable.
            if(homeBannerData.bannerLink.isNotEmpty()){
                newsFeedHolder.cardView.setOnClickListener {
                    // Each tap logs a banner event with the item's title before any navigation
                    // runs.
                    mContext.let {
                        GTMLogger.logBannerEvent(
                            mContext, "CMS Banner", "view",
                            homeBannerData.title, "HomeBanner"
                        )
                    }
                    // Routing goes by substring checks in order, and the first match wins. A link
                    // containing "spivihome" takes this branch even if it also contains one of the
                    // later host strings.
                    if(homeBannerData.bannerLink.contains("spivihome")){
                        // If the package is installed but the package manager returns no launch
                        // intent, the tap does nothing.
                        if (MethodHelper.isAppInstalled(mContext, "com.spivitech.Spivi.Home")) {
                            val launchIntent: Intent? =
                                mContext.packageManager.getLaunchIntentForPackage("com.spivitech.Spivi.Home")
                            launchIntent?.let {
                                mContext.startActivity(it)
                            }
                        } else {
                            // Not installed: the store-app URI is tried first, and the web store
                            // page is opened only if no activity handles that URI.
                            try {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + "com.spivitech.Spivi.Home")
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                mContext.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.spivitech.Spivi.Home")
                                    )
                                )
                            }
                        }
                    } else if(homeBannerData.bannerLink.contains("https://api.partner-one.example")){
                        // Partner links open in the in-app detail activity, which receives the
                        // link, the screen type "Infinity" and an empty title as extras.
                        val intent = Intent(mContext, BannerDetailActivity::class.java)
                        intent.putExtra("bannerLink", homeBannerData.bannerLink)
                        intent.putExtra("screenType", "Infinity")
                        intent.putExtra("title", "")
                        mContext.startActivity(intent)
                        // This is called right after startActivity, so the custom enter and exit
                        // animations apply to this transition.
                        mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else if(homeBannerData.bannerLink.contains("sportsclub.example")){
                        var bannerLink = ""
                        // Only the member-ID link gets the barcode appended. For example, a link
                        // ending in "memberID=" with barcode "12345" becomes "...memberID=12345".
                        // Other links for this host are used unchanged.
                        if(homeBannerData.bannerLink.contains("https://link.sportsclub.example/moso?memberID=")){
                            bannerLink = "${homeBannerData.bannerLink}${homeInfo.barcode}"
                        }else{
                            bannerLink = homeBannerData.bannerLink
                        }
                        if (MethodHelper.isAppInstalled(mContext, "com.tsi.mysportsclubs")){
                            val uri = Uri.parse(bannerLink)
                            val launchIntent: Intent? =
                                mContext.packageManager.getLaunchIntentForPackage("com.tsi.mysportsclubs")
                            launchIntent?.let {
                                // The app's launch intent is reused with its action and data
                                // replaced, so the app is opened on the link rather than on its
                                // start screen.
                                it.action = Intent.ACTION_VIEW
                                it.data = uri
                                mContext.startActivity(it)
                            }
                        }else{
                            // With the app absent, the link opens in a browser. NEW_TASK starts it
                            // in its own task, and the intent is first pinned to one browser
                            // package.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.setPackage("com.android.chrome")
                            try {
                                mContext.startActivity(intent)
                            } catch (ex: ActivityNotFoundException) {
                                // Chrome browser presumably not installed so allow user to choose instead
                                intent.setPackage(null);
                                mContext.startActivity(intent)
                            }
                        }
                    }else{
                        // Any other non-empty link goes to the deep-link handler. The cast always
                        // succeeds because FragmentActivity is an Activity.
                        DeepLinkManager.handleContentfulDeepLink(mContext as Activity, homeBannerData.bannerLink, homeBannerData.title)
                    }
                }
            } else {
                newsFeedHolder.cardView.setOnClickListener(null)
                newsFeedHolder.cardView.isClickable = false
            }
            // "H,w:h" tells ConstraintLayout to derive the cover's height from its width. For
            // example, a 600 px wide cover with "H,3:1" is 200 px tall. The ratio is set on every
            // bind because a recycled holder may still carry another item's ratio.
            if(homeBannerData.bannerType == BannerType.Banner11.value){
                val layoutParams = newsFeedHolder.newsCover.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "H,1:1"
            }else if(homeBannerData.bannerType == BannerType.Banner21.value){
                val layoutParams = newsFeedHolder.newsCover.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "H,2:1"
            }else if(homeBannerData.bannerType == BannerType.Banner31.value){
                val layoutParams = newsFeedHolder.newsCover.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "H,3:1"
            }else if(homeBannerData.bannerType == BannerType.Banner41.value){
                val layoutParams = newsFeedHolder.newsCover.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "H,4:1"
            }else{
                val layoutParams = newsFeedHolder.newsCover.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = "H,2:1"
            }
            // An empty image string loads the bundled no-image drawable. Both paths show the
            // primary color while loading and round the corners by 12 px.
            if(homeBannerData.image.isEmpty()){
                Glide.with(mContext)
                    .load(R.drawable.no_img)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(newsFeedHolder.newsCover)
            }else{
                Glide.with(mContext)
                    .load(homeBannerData.image)
                    .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                    .transform(RoundedCorners(12))
                    .into(newsFeedHolder.newsCover)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): HeadlineBodyBannerViewHolder {
        // Passing false for attachToParent leaves attaching the view to RecyclerView, as its
        // adapter contract requires.
        val binding = NewsFeedBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HeadlineBodyBannerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HeadlineBodyBannerViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to this ListAdapter.
        val item = getItem(position)
        holder.bind(item)
    }
}

/*
 * Binds a home-screen block that either promotes intro offers or prompts the user to buy a
 * package, and the HomeInfo.packages string decides which. ListAdapter diffs submitted HomeInfo
 * lists with PackagesIntroDiffCallBack. onCreateViewHolder inflates one
 * IntroofferPackagesBlockBinding per row, and onBindViewHolder hands each item to
 * PackagesIntroViewHolder.bind. bind shows the matching layout and styles its button. It then
 * attaches a click listener that stores NavigatePackageType.Home's ordinal under parentBuyPackage
 * in the default preferences. That listener then starts either BuyPackageActivity or
 * BuyPackageDetailActivity with the activity_in/activity_out transition.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.IntroOffer
import com.solvilin.client.databinding.IntroofferPackagesBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.set
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.NavigatePackageType

/**
 * mContext must be a FragmentActivity because it is used for resources, colors, preferences,
 * starting activities and overridePendingTransition, not only for inflating.
 */
class HomePackagesIntroAdapter(private val mContext: FragmentActivity) :
    ListAdapter<HomeInfo, HomePackagesIntroAdapter.PackagesIntroViewHolder>(
        PackagesIntroDiffCallBack()) {
    
    /**
     * Every row uses the same layout, so viewType is ignored. attachToParent is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackagesIntroViewHolder {
        val binding =
            IntroofferPackagesBlockBinding.inflate(LayoutInflater.from(parent.context),
                                                   parent, false)
        
        return PackagesIntroViewHolder(binding)
    }
    
    /**
     * getItem reads from the list last given to submitList, so position must lie within that
     * list's size.
     */
    override fun onBindViewHolder(holder: PackagesIntroViewHolder, position: Int) {
        val item = getItem(position)
        
        holder.bind(item)
    }
    
    /**
     * Declared inner so that bind can reach the adapter's mContext.
     */
    inner class PackagesIntroViewHolder(private val introOfferPackagesHolder: IntroofferPackagesBlockBinding) :
        RecyclerView.ViewHolder(introOfferPackagesHolder.root) {
        
        /**
         * Only the two packages values "introOffer" and "inactive" change any view. Any other
         * value, including null, leaves the recycled row as it was.
         */
        fun bind(homeInfo: HomeInfo) {
            
            val introOffer: ArrayList<IntroOffer>?
            when {
                homeInfo.packages == "introOffer" -> {
                    // A null introOffer list is treated as empty. The layout is then still shown
                    // with its button styled, but this bind sets no title, description or click
                    // listener.
                    introOffer = homeInfo.introOffer ?: arrayListOf()
                    introOfferPackagesHolder.introOfferLayout.visibility = VISIBLE
                    
                    // Title and description are filled from the first offer before the size check,
                    // even though the multi-offer branch then hides both.
                    if (introOffer.isNotEmpty()) {
                        introOfferPackagesHolder.introOfferTitle.text = introOffer[0].packageName
                        introOfferPackagesHolder.introOfferDescription.text =
                            introOffer[0].packageDescription
                    }
                    
                    introOfferPackagesHolder.btnIntroOffer.setRectangleOutlinedDrawable(
                        2,
                        mContext.getColorCompat(R.color.borderColor),
                        mContext.getColorCompat(R.color.bgColor1),
                        50f)
                    
                    // Color.parseColor throws IllegalArgumentException if
                    // ColorHelper.secondaryColor is not a valid color string.
                    introOfferPackagesHolder.btnIntroOffer.setTextColor(Color.parseColor(
                        ColorHelper.secondaryColor))
                    
                    if (introOffer.isNotEmpty()) {
                        
                        // With three offers, for example, the individual details are hidden and
                        // the button opens the full list. With exactly one offer, its title and
                        // price stay visible and the button goes straight to that package's detail
                        // screen.
                        if (introOffer.size > 1) {
                            
                            introOfferPackagesHolder.introOfferTitle.visibility = GONE
                            introOfferPackagesHolder.introOfferDescription.visibility = GONE
                            introOfferPackagesHolder.introOfferPrice.visibility = GONE
                            introOfferPackagesHolder.btnIntroOffer.text =
                                mContext.resources.getString(R.string.btnViewIntroOffers)
                            introOfferPackagesHolder.introOfferPrice.text =
                                introOffer[0].packagePrice.getPriceText()
                            // Opening The Activity If Intro Offers Are More than One
                            introOfferPackagesHolder.btnIntroOffer.setOnClickListener {
                                // The parentBuyPackage entry is written through PreferenceHelper's
                                // imported set operator before startActivity. No extras are put on
                                // the intent, so the preference is the only value this click sets
                                // for the opened screen.
                                var sharedPref = PreferenceHelper.defaultPrefs(mContext)
                                sharedPref["parentBuyPackage"] = NavigatePackageType.Home.ordinal
                                val intent = Intent(mContext,
                                                    BuyPackageActivity::class.java)
                                mContext.startActivity(intent)
                                mContext.overridePendingTransition(
                                    R.anim.activity_in,
                                    R.anim.activity_out)
                            }
                        } else if (introOffer.size == 1) {
                            
                            introOfferPackagesHolder.introOfferTitle.visibility = VISIBLE
                            introOfferPackagesHolder.introOfferDescription.visibility = GONE
                            introOfferPackagesHolder.introOfferPrice.visibility = VISIBLE
                            introOfferPackagesHolder.introOfferPrice.setTextColor(Color.parseColor(
                                ColorHelper.secondaryColor))
                            introOfferPackagesHolder.btnIntroOffer.text =
                                mContext.resources.getString(R.string.btnPurchaseIntroOffers)
                            // A positive price is formatted with getPriceText. A price of exactly
                            // 0.0 hides the price view instead of showing a zero amount.
                            if (introOffer[0].packagePrice > 0.0) {
                                introOfferPackagesHolder.introOfferPrice.text =
                                    introOffer[0].packagePrice.getPriceText()
                            } else if (introOffer[0].packagePrice == 0.0) {
                                introOfferPackagesHolder.introOfferPrice.visibility = GONE
                            }
                            
                            // Opening Detail Activity If only one Intro Offer is there i.e... if List Size is 1
                            introOfferPackagesHolder.btnIntroOffer.setOnClickListener {
                                var sharedPref = PreferenceHelper.defaultPrefs(mContext)
                                sharedPref["parentBuyPackage"] = NavigatePackageType.Home.ordinal
                                // Falls back to an empty string when no recentSiteID has been
                                // stored, so the siteID extra is always a non-null String.
                                val siteID = sharedPref.getString("recentSiteID", null) ?: ""
                                
                                val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
                                // The listener captures the introOffer list from this bind. A
                                // later click therefore uses the offer that was bound, not one
                                // read again from the adapter.
                                intent.putExtra("packageID", introOffer[0].packageID)
                                intent.putExtra("siteID", siteID)
                                mContext.startActivity(intent)
                                mContext.overridePendingTransition(
                                    R.anim.activity_in,
                                    R.anim.activity_out)
                            }
                        }
                    }
                    
                }
                // Shows the no-active-packages layout. This branch does not read introOffer, and
                // its button always opens BuyPackageActivity with the same preference write as the
                // multi-offer case.
                homeInfo.packages == "inactive" -> {
                    introOfferPackagesHolder.noActivePackagesLayout.visibility = VISIBLE
                    introOfferPackagesHolder.btnNoActPackages.setRectangleOutlinedDrawable(
                        2,
                        mContext.getColorCompat(R.color.borderColor),
                        mContext.getColorCompat(R.color.bgColor1),
                        50f)
                    
                    introOfferPackagesHolder.btnNoActPackages.setTextColor(Color.parseColor(
                        ColorHelper.secondaryColor))
                    
                    //  On Below Button Click Opening BuyPackageActivity , Here No new Launch Mode here
                    introOfferPackagesHolder.btnNoActPackages.setOnClickListener {
                        var sharedPref = PreferenceHelper.defaultPrefs(mContext)
                        sharedPref["parentBuyPackage"] = NavigatePackageType.Home.ordinal
                        val intent = Intent(mContext,
                                            BuyPackageActivity::class.java)
                        mContext.startActivity(intent)
                        mContext.overridePendingTransition(
                            R.anim.activity_in,
                            R.anim.activity_out)
                    }
                    
                }
            }
            
        }
        
    }
    
    
    /**
     * Both checks use ==, so an item counts as the same only when it is equal in full. Any changed
     * HomeInfo is diffed as a removal plus an insertion rather than an in-place update.
     * areContentsTheSame is only reached for items that are already equal.
     */
    private class PackagesIntroDiffCallBack : DiffUtil.ItemCallback<HomeInfo>() {
        override fun areItemsTheSame(oldItem: HomeInfo, newItem: HomeInfo): Boolean {
            return (oldItem == newItem)
        }
        
        override fun areContentsTheSame(oldItem: HomeInfo, newItem: HomeInfo): Boolean {
            return (oldItem == newItem)
        }
    }
}

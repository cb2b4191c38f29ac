/*
 * Shows a list of introductory package offers as rows in a RecyclerView and opens the package
 * detail screen when a row is tapped. Each row is bound from one BuyPackagesInfo, tinted with the
 * app's primary color, and shows either a price or a free label. On tap, the most recent site ID
 * is read from preferences and sent along with the package ID.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.databinding.IntroofferRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.activity.BuyPackageDetailActivity

/**
 * The list is read only when rows are bound, so callers who change it must notify the adapter;
 * mContext launches the detail screen and its transition.
 */
class BuyPkgIntroOfferAdapter(val mContext: Activity,
                              var introOfferList: ArrayList<BuyPackagesInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "BuyPkgIntroOfferAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = IntroofferRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    /**
     * This cast holds because onCreateViewHolder returns a ChildViewHolder for every view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val introOfferData: BuyPackagesInfo = introOfferList[position]
        (holder as ChildViewHolder).bind(introOfferData)
    }

    override fun getItemCount(): Int {
           return introOfferList.size
    }

    inner class ChildViewHolder(private val itemBinding: IntroofferRowBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(introOfferData: BuyPackagesInfo) {
            itemBinding.nameTextView.text = introOfferData.name
            itemBinding.descriptionTextView.text = introOfferData.description
            itemBinding.priceTextView.text = introOfferData.amount.getPriceText()
            // Only an amount of exactly 0.0 shows the free label instead of the price; 4.99 keeps
            // the price visible.
            if (introOfferData.amount == 0.0) {
                itemBinding.freeTextView.visibility = View.VISIBLE
                itemBinding.priceTextView.visibility = View.GONE
            } else {
                itemBinding.freeTextView.visibility = View.GONE
                itemBinding.priceTextView.visibility = View.VISIBLE
            }
            // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable
            // color string.
            itemBinding.introOfferLayout.setBackgroundColor(Color.parseColor(ColorHelper.primaryColor))
            // An alpha of 200 out of 255 makes the name strip about 78% opaque over the same
            // color.
            itemBinding.introOfferNameLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.primaryColor), 200))
            itemBinding.introOfferMainLayout.setOnClickListener {
                val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
                // A missing site ID becomes an empty string, so the siteID extra is never null.
                val siteID = prefs.get<String>("recentSiteID", null) ?: ""
                val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
                intent.putExtra("packageID", introOfferData.packageID)
                intent.putExtra("siteID",siteID)
                mContext.startActivity(intent)
                // This must run right after startActivity for the custom enter and exit animations
                // to apply.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }
}

/*
 * A StatelessSection for the sectioned RecyclerView library. The host sectioned adapter creates
 * the header and item holders from the layouts given in SectionParameters. It then binds the
 * header with categoryName and each item with its package. The position passed to
 * onBindItemViewHolder counts from the start of this section. A tap reads the recent site from
 * preferences and starts BuyPackageDetailActivity.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * One category of the buy-packages screen: the category's name, then its packages (name,
 * description, price). A package opens its detail screen for the recent site.
 */
class BuyPackagesAdapter(
    private val mContext: Activity,
    private val categoryName: String,
    private val buyPackagesList: ArrayList<BuyPackagesInfo>
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.buy_packages_row)
        .headerResourceId(R.layout.buy_packages_header_row)
        .build()
) {

    companion object {
        const val TAG = "BuyPackagesAdapter"
    }

    /**
     * Only the packages count as content items; the header is added by the library because a
     * header layout is set.
     */
    override fun getContentItemsTotal(): Int = buyPackagesList.size

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as? HeaderViewHolder)?.categoryTitle?.text = categoryName
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Positions count within this section, so they index this list directly.
        val item = buyPackagesList[position]
        (holder as? ItemViewHolder)?.apply {
            packageName.text = item.name
            packageDescription.text = item.description
            // Visibility is set both ways because rows are recycled; an empty description
            // collapses its line.
            packageDescription.visibility = if (item.description.isEmpty()) View.GONE else View.VISIBLE
            // Only an amount of exactly 0.0 shows the free label; 9.5, for example, goes through
            // getPriceText.
            packagePrice.text = if (item.amount == 0.0) mContext.getString(R.string.labelFree) else item.amount.getPriceText()
            packagePrice.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            itemView.setOnClickListener {
                // The site is read at tap time, so a site changed after binding is used.
                val siteID = PreferenceHelper.defaultPrefs(OFSApplication.context).get<String>("recentSiteID", null) ?: ""
                val intent = Intent(mContext, BuyPackageDetailActivity::class.java)
                intent.putExtra("packageID", item.packageID)
                // When recentSiteID is absent, an empty siteID extra is sent.
                intent.putExtra("siteID", siteID)
                mContext.startActivity(intent)
                // Applies the forward animation pair to the opening of the detail screen.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryTitle: TextView = view.findViewById(R.id.categoryTitle)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val packageName: TextView = view.findViewById(R.id.packageName)
        val packageDescription: TextView = view.findViewById(R.id.packageDescription)
        val packagePrice: TextView = view.findViewById(R.id.packagePrice)
    }
}

/*
 * An outer adapter with at most one row, which holds a horizontal RecyclerView. Each bind sets the
 * group title and installs a new BuyPackagesSmallCarouselRowAdapter. The row adapter gets the
 * first banner's type, the banners and the packages list.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.PackageBannerInfo

/**
 * One carousel of package banners (the banners of one carousel group): a single row holding the
 * group's title, when the group asks for it shown, and its banners side by side, all in the first
 * banner's shape.
 */
class BuyPackagesSmallCarouselAdapter(
    private val mContext: Activity,
    private val carouselBannersList: ArrayList<PackageBannerInfo>,
    private val buyPackagesList: ArrayList<BuyPackagesInfo>
) : RecyclerView.Adapter<BuyPackagesSmallCarouselAdapter.CarouselViewHolder>() {

    companion object {
        const val TAG = "BuyPackagesSmallCarouselAdapter"
    }

    class CarouselViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val carouselTitle: TextView = view.findViewById(R.id.carouselTitle)
        val carouselRecyclerView: RecyclerView = view.findViewById(R.id.carouselRecyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder =
        CarouselViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.buy_packages_small_carousel, parent, false))

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        // first is null only for an empty list, which getItemCount already turns into zero rows;
        // "" is the fallback banner type.
        val first = carouselBannersList.firstOrNull()
        // The title shows only when all three conditions hold; displayTitle true with an empty
        // group title still hides it.
        if (first != null && first.displayTitle && first.carouselGroupTitle.isNotEmpty()) {
            holder.carouselTitle.text = first.carouselGroupTitle
            holder.carouselTitle.visibility = View.VISIBLE
        } else {
            holder.carouselTitle.visibility = View.GONE
        }
        // position is not read because there is only one row; a new layout manager and row adapter
        // are set on every bind.
        holder.carouselRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The packages list is passed through to the row adapter without being read here.
        holder.carouselRecyclerView.adapter = BuyPackagesSmallCarouselRowAdapter(
            mContext, first?.bannerType ?: "", carouselBannersList, buyPackagesList
        )
    }

    /** The whole group is one row; an empty group shows nothing. */
    override fun getItemCount(): Int = if (carouselBannersList.isEmpty()) 0 else 1
}

/*
 * An outer adapter with zero or one row. Its inner ChildViewHolder reads the adapter's banner list
 * directly. Each bind sets the title and installs a horizontal MoreBannerSmallCarouselRowAdapter
 * with the first banner's type.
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
import com.solvilin.client.data.response.MoreBannerInfo

/**
 * One carousel of the More tab's banners (one carousel group) as a single row: the group's title
 * when it asks for one, over a horizontal list of its banners, all in the first banner's layout.
 */
class MoreBannerSmallCarouselAdapter(
    private val mContext: Activity,
    private val moreCarouselBannersList: ArrayList<MoreBannerInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "MoreBannerSmallCarouselAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_more_banner_small_carousel, parent, false))

    /**
     * The cast holds because onCreateViewHolder creates only ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChildViewHolder).bind()
    }

    /** One row, or none when the group is empty. */
    override fun getItemCount(): Int = if (moreCarouselBannersList.isEmpty()) 0 else 1

    inner class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val carouselTitle: TextView = view.findViewById(R.id.carouselTitle)
        private val carouselRecyclerView: RecyclerView = view.findViewById(R.id.carouselRecyclerView)

        fun bind() {
            // Index 0 is reached only when getItemCount reports a row, which happens only when the
            // list is not empty.
            val first = moreCarouselBannersList[0]
            // The title shows only when displayTitle is true and the group title is not empty.
            if (first.displayTitle && first.carouselGroupTitle.isNotEmpty()) {
                carouselTitle.visibility = View.VISIBLE
                carouselTitle.text = first.carouselGroupTitle
            } else {
                carouselTitle.visibility = View.GONE
            }
            carouselRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // Every banner is passed on together with the first banner's bannerType, and a new
            // adapter is set on each bind.
            carouselRecyclerView.adapter = MoreBannerSmallCarouselRowAdapter(mContext, moreCarouselBannersList, first.bannerType)
        }
    }
}

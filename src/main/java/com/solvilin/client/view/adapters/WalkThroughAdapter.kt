/*
 * Inflates each walkthrough page on demand in instantiateItem, attaches it to the container, and
 * returns the page's root view as its key. isViewFromObject matches views against that key by
 * identity, and destroyItem detaches the same view. The image is loaded from mediaID through
 * Glide, with the landing background used as a fallback.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.Walkthrough
import com.solvilin.client.databinding.WalkthroughPageRowBinding

/**
 * The landing screen's walkthrough pager: one page per walkthrough entry, its image filling the
 * page with its title and description over it.
 */
class WalkThroughAdapter(
    private val mContext: Context,
    private val walkThroughList: ArrayList<Walkthrough>
) : PagerAdapter() {

    companion object {
        const val TAG = "WalkThroughAdapter"
    }

    override fun getCount(): Int = walkThroughList.size

    /**
     * The object is the root view that instantiateItem returned, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = WalkthroughPageRowBinding.inflate(LayoutInflater.from(mContext), container, false)
        val item = walkThroughList[position]

        binding.walkthroughTitle.text = item.title
        // An empty title or description is hidden, so a page with only an image shows no blank
        // text block.
        binding.walkthroughTitle.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        binding.walkthroughDescription.text = item.description
        binding.walkthroughDescription.visibility =
            if (item.description.isEmpty()) View.GONE else View.VISIBLE

        // The landing background serves as the placeholder while loading and as the image on
        // failure. With an empty mediaID it is set directly, without Glide.
        if (item.mediaID.isNotEmpty()) {
            Glide.with(mContext)
                .load(item.mediaID)
                .centerCrop()
                .placeholder(R.drawable.landing_background)
                .error(R.drawable.landing_background)
                .into(binding.walkthroughImage)
        } else {
            binding.walkthroughImage.setImageResource(R.drawable.landing_background)
        }

        // The page must be attached to the container before it is returned, because the pager only
        // shows views that instantiateItem added.
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

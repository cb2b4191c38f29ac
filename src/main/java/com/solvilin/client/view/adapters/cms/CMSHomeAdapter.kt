/*
 * Shows one row per category feed in a vertical list. Each row is either a locked teaser that
 * leads to a package purchase screen, or an open category with a nested horizontal list of its
 * items. onCreateViewHolder inflates every row from the same binding, and onBindViewHolder chooses
 * a branch from categoryLocked. Each branch sets the visibility of both the header and the locked
 * layout, so a recycled row never shows leftover state from its other mode. Taps start either the
 * category list screen, with JSON-encoded lists, or the purchase screen, with the category's tags.
 */
package com.solvilin.client.view.adapters.cms

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.CategoryFeedInfo
import com.solvilin.client.databinding.ContentArticleRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButtons
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSCategoryListActivity

/**
 * categoryFeedsList sets the row count and order. cmsActivePackageNames and contentTypeArrayList
 * are only forwarded, as JSON, to the category list screen.
 */
class CMSHomeAdapter(private val mContext: Activity, private var categoryFeedsList: List<CategoryFeedInfo>, private var cmsActivePackageNames: ArrayList<String>, private val contentTypeArrayList: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each unlocked bind overwrites this field, so it holds only the child adapter of the row
     * bound most recently, not one per row.
     */
    private lateinit var articleHorizontalScrollAdapter: CMSArticleHorizontalScrollAdapter

    /**
     * viewType is ignored: every row uses the same layout, which contains both the open and the
     * locked variants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutRows = ContentArticleRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ChildViewHolder(layoutRows)
    }

    override fun getItemCount(): Int {
        return categoryFeedsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val categoryFeedInfo = categoryFeedsList[position]
        // This cast holds because onCreateViewHolder only ever returns ChildViewHolder.
        val childViewHolder = holder as ChildViewHolder
        // The animation is loaded and started on every bind, so a row replays it each time it is
        // rebound while scrolling.
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.layout_animation)
        childViewHolder.cellViewLayout.startAnimation(animation)

        if (categoryFeedInfo.categoryLocked) {
            // Locked category: show a preview of its first feed item with a purchase prompt
            childViewHolder.categoriesHeaderLayout.visibility = View.GONE
            // The icon background below gets a zero-width stroke and a grey100 fill at alpha 180
            // of 255. mutate() before setColor gives this background its own state, so the fill
            // does not spread to other views built from the same drawable.
            childViewHolder.categoryLockedLayout.visibility = View.VISIBLE

            (childViewHolder.categoryLockedIconLayout.background as GradientDrawable).setStroke(0, ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.grey100), 180))
            ((childViewHolder.categoryLockedIconLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.grey100), 180))

            // A null or empty feed list skips the preview entirely.
            categoryFeedInfo.feedInfoArray?.takeIf { it.isNotEmpty() }?.let {
                // Only the first feed item is previewed; the rest of a locked category is not
                // shown.
                val lockedFeedInfo = it[0]

                // Article items take their image and title text from articleInfo, and all other
                // items take them from subCategory.
                if (lockedFeedInfo.isArticle) {
                    val imagePath = lockedFeedInfo.articleInfo?.image
                    // A null or empty path loads the bundled no_img drawable instead. The
                    // primary-color placeholder shows while loading, and RoundedCorners(20) rounds
                    // the corners with a 20-pixel radius.
                    if (imagePath.isNullOrEmpty()) {
                        Glide
                                .with(mContext)
                                .load(R.drawable.no_img)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .transform(RoundedCorners(20))
                                .into(childViewHolder.categoryLockedImage)
                    } else {
                        Glide
                                .with(mContext)
                                .load(imagePath)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .transform(RoundedCorners(20))
                                .into(childViewHolder.categoryLockedImage)
                    }
                    // If articleInfo is null, the title is set to null and shows nothing.
                    childViewHolder.categoryLockedTitle.text = lockedFeedInfo.articleInfo?.categoryName


                } else {
                    val imagePath = lockedFeedInfo.subCategory?.image
                    if (imagePath.isNullOrEmpty()) {
                        Glide
                                .with(mContext)
                                .load(R.drawable.no_img)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .transform(RoundedCorners(20))
                                .into(childViewHolder.categoryLockedImage)
                    } else {
                        Glide
                                .with(mContext)
                                .load(imagePath)
                                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                                .transform(RoundedCorners(20))
                                .into(childViewHolder.categoryLockedImage)
                    }
                    // The title comes from the subcategory's own title, whereas articles show
                    // their categoryName.
                    childViewHolder.categoryLockedTitle.text = lockedFeedInfo.subCategory?.title


                }
            }


            mContext.setContainedButtons(false, childViewHolder.btnPurchaseAccess, Color.parseColor(ColorHelper.secondaryColor))

            // The button forwards to the locked layout's click, so both taps run the single
            // purchase handler below.
            childViewHolder.btnPurchaseAccess.setOnClickListener {
                childViewHolder.categoryLockedLayout.performClick()
            }

            // The listener captures this row's categoryFeedInfo. Rebinding a recycled holder
            // replaces it, so a tap always uses the row's current category.
            childViewHolder.categoryLockedLayout.setOnClickListener {

                val categoryTagArray = categoryFeedInfo.categoryTagsArray

                val intent = Intent(mContext, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", categoryTagArray)
                mContext.startActivity(intent)
                // This is called right after startActivity, so the custom enter and exit
                // animations apply to that transition.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } else {
            // Both visibilities are set here because a holder recycled from a locked row would
            // otherwise still show the locked layout.
            childViewHolder.categoriesHeaderLayout.visibility = View.VISIBLE
            childViewHolder.categoryLockedLayout.visibility = View.GONE
            childViewHolder.categoryTitle.text = categoryFeedInfo.categoryName
            // A new layout manager and child adapter are created on every bind, so the nested list
            // is rebuilt from categoryFeedInfo each time the row is bound.
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            childViewHolder.rvCategoriesList.layoutManager = linearLayoutManager
            childViewHolder.rvCategoriesList.itemAnimator = DefaultItemAnimator()

            articleHorizontalScrollAdapter = CMSArticleHorizontalScrollAdapter(mContext, categoryFeedInfo)
            childViewHolder.rvCategoriesList.adapter = articleHorizontalScrollAdapter
            childViewHolder.categoriesHeaderLayout.setOnClickListener {
                // The lists are serialized at tap time, so the category list screen receives their
                // contents as they are when the header is tapped.
                val contentTypeString = Gson().toJson(contentTypeArrayList)
                val cmsActivePackageNamesListString = Gson().toJson(cmsActivePackageNames)
                val intent = Intent(mContext, CMSCategoryListActivity::class.java)
                intent.putExtra("cmsActivePackageNamesListString", cmsActivePackageNamesListString)
                intent.putExtra("newsCategoryTitle", categoryFeedInfo.categoryName)
                // The category id and name travel as plain extras, and the two lists as JSON
                // strings under the keys shown.
                intent.putExtra("cmsCategoryId", categoryFeedInfo.categoryID)
                intent.putExtra("newsContentTypeArray", contentTypeString)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }

    }

    /**
     * The row's views are read from the binding once, at creation, and onBindViewHolder reuses
     * them on every rebind.
     */
    inner class ChildViewHolder(contentArticleRowBinding: ContentArticleRowBinding) :
        RecyclerView.ViewHolder(contentArticleRowBinding.root) {
        val categoryTitle = contentArticleRowBinding.categoryTitle
        val rvCategoriesList = contentArticleRowBinding.rvCategoriesList
        val categoriesHeaderLayout = contentArticleRowBinding.categoriesHeaderLayout
        val cellViewLayout = contentArticleRowBinding.cellViewLayout
        val categoriesListLayout = contentArticleRowBinding.categoriesListLayout
        val categoryLockLayout = contentArticleRowBinding.categoryLockLayout
        val categoryLockedLayout = contentArticleRowBinding.categoryLockedLayout
        val categoryLockedImage = contentArticleRowBinding.categoryLockedImage
        val categoryLockedTitle = contentArticleRowBinding.categoryLockedTitle
        val btnPurchaseAccess = contentArticleRowBinding.btnPurchaseAccess
        val categoryLockedIconLayout = contentArticleRowBinding.categoryLockedIconLayout
    }

    companion object {
        const val TAG = "CMSHomeAdapter"

    }
}

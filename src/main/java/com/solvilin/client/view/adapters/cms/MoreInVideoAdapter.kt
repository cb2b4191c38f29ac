/*
 * Fills a RecyclerView with related CMS items, one row per ArticleInfo in moreArticle, inflated
 * from a single row layout. onBindViewHolder sets the lock overlay, resets the duration and
 * instructor areas, then picks one of three row-filling methods by contentTypeID; an item matching
 * none of the three only gets those shared steps. The three methods share showImage for the cover
 * and set a click listener: locked items open BuyPackageActivity with the item's slugArray,
 * unlocked ones open CMSDetailActivity. Only video rows add a duration badge and instructor names
 * and avatars, pass the other items plus newsItem to the detail screen, and finish the hosting
 * activity.
 */
package com.solvilin.client.view.adapters.cms

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.CmsListItemRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.MoreTitle
import java.io.Serializable
import java.util.ArrayList

/**
 * context must be an Activity, not just a Context, because the click handlers call
 * overridePendingTransition and finish on it; newsItem is never shown as a row and is only
 * appended to the list handed to the detail screen from video rows.
 */
class MoreInVideoAdapter(
    val context: Activity,
    private val moreArticle: ArrayList<ArticleInfo>,
    private val newsItem: ArticleInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "MoreInVideoAdapter"
    }

    /**
     * on create view holder assigning the item list
     *
     * @param parent
     * @param viewType
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // create a new view
        val allVideosListItemRowBinding =
            CmsListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // getItemViewType is not overridden, so viewType is always the default and every row gets
        // this same ChildViewHolder.
        return ChildViewHolder(allVideosListItemRowBinding)
    }

    /**
     * function used to get the size of the items
     *
     * @return
     */
    override fun getItemCount(): Int {
        // An empty moreArticle list shows no rows and onBindViewHolder is never called.
        return moreArticle.size
    }

    /**
     * function used to set the data on the views on the basis of list of items being selected
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val moreInfo = moreArticle[position]
        // The cast always succeeds because onCreateViewHolder only creates ChildViewHolder. After
        // it, the lock background is filled with grey100 at alpha 180 of 255. mutate() before
        // setColor gives this view's drawable its own state, so the fill stays off other views
        // inflated from the same background resource.
        val itemControllerChild: MoreInVideoAdapter.ChildViewHolder =
            holder as MoreInVideoAdapter.ChildViewHolder

        (itemControllerChild.articleLockLayout.background as GradientDrawable)
            .setStroke(
                0, ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(context, R.color.grey100), 180
                )
            )

        ((itemControllerChild.articleLockLayout.background as GradientDrawable)
            .mutate() as GradientDrawable).setColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(context, R.color.grey100), 180
                )
            )

        // Lock visibility is set on every bind because recycled rows keep the previous item's
        // state.
        if (moreInfo.isLocked)
            itemControllerChild.articleLockLayout.visibility = View.VISIBLE
        else
            itemControllerChild.articleLockLayout.visibility = View.GONE

        // Both layouts are hidden here on every bind; only setVideoRowData can make them visible
        // again, so article and recipe rows never show a leftover badge or instructor strip.
        itemControllerChild.articleDurationLayout.visibility = View.GONE
        itemControllerChild.multipleUsersLayout.visibility = View.GONE

        // Dispatch is by exact match of contentTypeID against the three ContentfulType values,
        // checked in this order.
        if (moreInfo.contentTypeID == ContentfulType.ArticleType1.value) {
            setArticleRowData(moreInfo, itemControllerChild)
        } else if (moreInfo.contentTypeID == ContentfulType.ArticleType2.value) {
            setRecipeRowData(moreInfo, itemControllerChild)
        } else if (moreInfo.contentTypeID == ContentfulType.ArticleType3.value) {
            setVideoRowData(moreInfo, itemControllerChild)
        }
    }

    /**
     * Same steps as setArticleRowData: title, hidden subtitle, cover image and click target.
     */
    private fun setRecipeRowData(
        itemName: ArticleInfo,
        itemControllerChild: ChildViewHolder
    ) {
        // TextUtils.isEmpty is true for both null and "", so either hides the title instead of
        // showing blank text.
        if (TextUtils.isEmpty(itemName.title))
            itemControllerChild.articleTitle.visibility = View.GONE
        else {
            itemControllerChild.articleTitle.visibility = View.VISIBLE
            itemControllerChild.articleTitle.text = itemName.title
        }

        itemControllerChild.articleSubTitle.visibility = View.GONE

        showImage(itemControllerChild.articleCoverImage, itemName.image)

        // The listener is replaced on each bind and captures this itemName, so a recycled row
        // opens the item it now shows.
        itemControllerChild.card.setOnClickListener {

            if (itemName.isLocked) {
                val intent = Intent(context, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", itemName.slugArray)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(context, CMSDetailActivity::class.java)
                // The whole ArticleInfo goes into the extra, which this putExtra overload only
                // accepts if the type is Parcelable or Serializable; fromScreen tells
                // CMSDetailActivity no special list follows.
                intent.putExtra("newsFeedObj", itemName)
                intent.putExtra("fromScreen", MoreTitle.NoCase.value)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    private fun setArticleRowData(
        itemName: ArticleInfo,
        itemControllerChild: ChildViewHolder
    ) {
        if (TextUtils.isEmpty(itemName.title))
            itemControllerChild.articleTitle.visibility = View.GONE
        else {
            itemControllerChild.articleTitle.visibility = View.VISIBLE
            itemControllerChild.articleTitle.text = itemName.title
        }

        itemControllerChild.articleSubTitle.visibility = View.GONE

        showImage(itemControllerChild.articleCoverImage, itemName.image)

        itemControllerChild.card.setOnClickListener {

            if (itemName.isLocked) {
                val intent = Intent(context, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", itemName.slugArray)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(context, CMSDetailActivity::class.java)
                intent.putExtra("newsFeedObj", itemName)
                intent.putExtra("fromScreen", MoreTitle.NoCase.value)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * Extends the shared title, subtitle and image steps with a duration badge, instructor text
     * and a stacked avatar view.
     */
    private fun setVideoRowData(itemName: ArticleInfo,
                                itemControllerChild: ChildViewHolder) {
        if (TextUtils.isEmpty(itemName.title))
            itemControllerChild.articleTitle.visibility = View.GONE
        else {
            itemControllerChild.articleTitle.visibility = View.VISIBLE
            itemControllerChild.articleTitle.text = itemName.title
        }

        itemControllerChild.articleSubTitle.visibility = View.GONE

        showImage(itemControllerChild.articleCoverImage, itemName.image)

        // The badge appears only when the integer value of duration is non-zero; for example 12
        // shows "12 min", and 0 hides the badge.
        if (itemName.duration.toInt() != 0) {
            itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
            (itemControllerChild.articleDurationLayout.background as GradientDrawable)
                .setStroke(
                    0, ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(
                            context, R.color.grey100
                        ), 180
                    )
                )

            ((itemControllerChild.articleDurationLayout.background as GradientDrawable)
                .mutate() as GradientDrawable).setColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100), 180
                    )
                )

            itemControllerChild.articleTimeDuration.text =
                (itemName.duration.toInt()).toString() + " min"
        } else {
            itemControllerChild.articleDurationLayout.visibility = View.GONE
        }

        // Names come back in list order; a null instructorsList yields an empty list, which hides
        // the instructor layout.
        val instructorList = setInstructorName(itemName.instructorsList)
        if (instructorList.size != 0) {
            itemControllerChild.multipleUsersLayout.visibility = View.VISIBLE
            // Examples: names A, B, C, D give "A, B and 2 more"; A, B give "A and B"; A alone
            // gives "A".
            if (instructorList.size > 2)
                itemControllerChild.tvInstructorName.text =
                    instructorList[0] + ", " + instructorList[1] + " and " + (instructorList.size - 2) + " more"
            else if (instructorList.size == 2)
                itemControllerChild.tvInstructorName.text =
                    instructorList[0] + " and " + instructorList[1]
            else if (instructorList.size == 1)
                itemControllerChild.tvInstructorName.text = instructorList[0]
        } else {
            itemControllerChild.multipleUsersLayout.visibility = View.GONE
        }

        // The avatar list is built from the same instructorsList as the names, so both stay in the
        // same order and are empty together.
        itemControllerChild.stackImageView.setImageLists(setImageResources(itemName.instructorsList))
        itemControllerChild.stackImageView.setMaxVisibleImage(2)
        itemControllerChild.stackImageView.setImageGap(-10)
        itemControllerChild.stackImageView.setImageDimen(20)
        itemControllerChild.stackImageView.setImageBorderWidth(1)
        itemControllerChild.stackImageView.setImageBorderColor(R.color.white)

        itemControllerChild.stackImageView.setImageLoaderVisibility(false)
        itemControllerChild.stackImageView.setImageLoaderDimen(16)
        itemControllerChild.stackImageView.setImageLoaderColor(R.color.white)

        itemControllerChild.stackImageView.setImagePHVisibility(true)
        itemControllerChild.stackImageView.setImagePHDimen(24)
        itemControllerChild.stackImageView.setImagePlaceHolder(R.drawable.policiesdrawable)
        itemControllerChild.stackImageView.setImageBackgroundColor(R.color.grey12)
        itemControllerChild.stackImageView.setCountDimen(20)
        itemControllerChild.stackImageView.setCountBorderColor(R.color.white)
        itemControllerChild.stackImageView.setCountViewPosition(2)
        itemControllerChild.stackImageView.setCountBorderWidth(1)
        itemControllerChild.stackImageView.setCountBgColor(R.color.grey40)
        itemControllerChild.stackImageView.setCountTextSize(12)
        // Unlike the other color setters here, which receive resource ids, the count text color is
        // resolved to a color int first.
        itemControllerChild.stackImageView.setCountTextColor(ContextCompat.getColor(context, R.color.white))
        itemControllerChild.stackImageView.setCountTextFont(R.font.averta_regular)
        itemControllerChild.stackImageView.setCountImageDimen(12)
        itemControllerChild.stackImageView.setCountImageInsteadOfText(false)
        itemControllerChild.stackImageView.setOverlapType(4)
        itemControllerChild.card.setOnClickListener {

            if (itemName.isLocked) {
                val intent = Intent(context, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", itemName.slugArray)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                // Drops every item whose sortOrder equals the tapped item's, the tapped item
                // included, then appends newsItem. For example, sortOrders 1, 2, 3 with 2 tapped
                // give [1, 3, newsItem]. Despite its name the result is a List.
                val mutableSet = moreArticle.filter { it.sortOrder != itemName.sortOrder }
                val mutableList = mutableSet.toMutableList()
                mutableList.add(newsItem)

                val intent = Intent(context, CMSDetailActivity::class.java)
                intent.putExtra("newsFeedObj", itemName)
                // toMutableList returns an ArrayList, which is Serializable. The cast makes Kotlin
                // pick the Serializable putExtra overload.
                intent.putExtra("VideoList", mutableList as Serializable)
                intent.putExtra("fromScreen", MoreTitle.Videos.value)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                // Finishing here makes the detail screen replace the current one; article and
                // recipe rows leave the hosting activity open.
                context.finish()
            }
        }
    }

    /**
     * Whether image is empty or not, the same request runs: load the URL, show the primary color
     * as placeholder, and round corners by 20 pixels. Color.parseColor throws
     * IllegalArgumentException if getPrimaryColor returns a string it cannot parse.
     */
    private fun showImage(articleCoverImage: ImageView, image: String) {
        if (image.isEmpty()) {
            Glide.with(context)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor())))
                .transform(RoundedCorners(20))
                .into(articleCoverImage)
        } else {
            Glide.with(context)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.getPrimaryColor())))
                .transform(RoundedCorners(20))
                .into(articleCoverImage)
        }
    }

    /**
     * View holder class to assign the item to every view
     *
     */
    inner class ChildViewHolder(allVideosListItemRowBinding: CmsListItemRowBinding) :
        RecyclerView.ViewHolder(allVideosListItemRowBinding.root) {

        /*
        This is declaration of Views
         */
        val articleTitle = allVideosListItemRowBinding.articleTitle
        val articleSubTitle = allVideosListItemRowBinding.articleSubTitle
        val verticalMoreIcon = allVideosListItemRowBinding.verticalMore
        val articleTimeDuration = allVideosListItemRowBinding.articleTimeDuration
        val articleCoverImage = allVideosListItemRowBinding.articleCover
        val cardView = allVideosListItemRowBinding.cardView
        val card = allVideosListItemRowBinding.card
        /**
         * onBindViewHolder casts this layout's background to GradientDrawable, so the row layout
         * must give it a shape drawable or binding throws ClassCastException.
         */
        val articleLockLayout = allVideosListItemRowBinding.articleLockLayout
        /**
         * Same requirement as the lock layout: setVideoRowData casts this background to
         * GradientDrawable whenever the duration is non-zero.
         */
        val articleDurationLayout = allVideosListItemRowBinding.articleDurationLayout
        val articleCheckBoxLayout = allVideosListItemRowBinding.checkBoxLayout
        val articleWatchProgressLayout = allVideosListItemRowBinding.watchProgressLayout
        /**
         * Configured on every video bind through its setters; article and recipe rows never touch
         * it.
         */
        val stackImageView = allVideosListItemRowBinding.stackImageView
        val tvInstructorName = allVideosListItemRowBinding.tvInstructorName
        val checkboxBtn = allVideosListItemRowBinding.checkboxBtn
        val cardLayout = allVideosListItemRowBinding.cardLayout
        val multipleUsersLayout = allVideosListItemRowBinding.multipleUsersLayout
        val progressBar = allVideosListItemRowBinding.simpleProgressBar
    }

    /**
     * Collects instructorName from each entry in order. A null or empty list gives an empty list,
     * which setVideoRowData uses to hide the instructor layout.
     */
    private fun setInstructorName(instructor: ArrayList<ArticleInstructorInfo>?): ArrayList<String> {
        val instructorNames = ArrayList<String>()
        instructor?.forEach {
            instructorNames.add(it.instructorName)
        }
        return instructorNames
    }

    /**
     * Entries are typed Any, so each profileImage is added exactly as stored, one per instructor,
     * in the same order as setInstructorName's names.
     */
    private fun setImageResources(instructor: ArrayList<ArticleInstructorInfo>?): ArrayList<Any> {
        val instructorImages = ArrayList<Any>()
        instructor?.forEach {
            // Logs each profile image value through LogEx before it is added.
            LogEx.d("Instructor Image=", it.profileImage.toString())

            instructorImages.add(it.profileImage)
        }
        return instructorImages
    }

}

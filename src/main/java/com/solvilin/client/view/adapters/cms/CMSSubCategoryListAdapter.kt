/*
 * Shows a list of ArticleInfo items as cards in a RecyclerView, each with a rounded cover image, a
 * title and a lock overlay for locked items. onBindViewHolder first resets the views it shares
 * across rows, then picks showArticleData, showRecipeData or showVideosData by contentTypeID; each
 * of these styles its row and sets the card's click listener. Every click listener opens
 * BuyPackageActivity with the item's slug array when the item is locked, and CMSDetailActivity
 * otherwise. Video rows also build an instructor line and an image stack from the item's
 * instructors list. Because holders are recycled, optional parts are hidden on each bind before a
 * type-specific method shows them again.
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import app.com.stackimageview.customviews.StackImageView

import cn.refactor.library.SmoothCheckBox

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.CmsSubcategoryListitemRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.MoreTitle
import com.solvilin.client.view.fragment.cms.ContentType

import java.io.Serializable

/**
 * Keeps the list passed in, not a copy, and reads it both to bind rows and to build the video list
 * when a video card is tapped.
 */
class CMSSubCategoryListAdapter(
    val context: Activity,
    private val items: ArrayList<ArticleInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "CMSSubCategoryListAdapter"
    }

    /**
     * Has a single view type, so every row is a ChildViewHolder; passing false lets the
     * RecyclerView attach the inflated row itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutBinding = CmsSubcategoryListitemRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ChildViewHolder(layoutBinding)
    }

    /**
     * Returns the size of the constructor's list.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemName: ArticleInfo = items[position]
        // The cast holds because onCreateViewHolder only ever creates ChildViewHolder.
        val itemControllerChild: ChildViewHolder = holder as ChildViewHolder
        showImage(itemControllerChild.articleCoverImage, itemName.image)
        // TextUtils.isEmpty is true for both null and "", so either hides the title instead of
        // showing an empty line.
        if (TextUtils.isEmpty(itemName.title)) {
            itemControllerChild.articleTitle.visibility = View.GONE
        } else {
            itemControllerChild.articleTitle.visibility = View.VISIBLE
            itemControllerChild.articleTitle.text = itemName.title
        }
        // The more icon and the subtitle are hidden for every row in this list, whatever its type.
        itemControllerChild.verticalMoreIcon.visibility = View.GONE
        itemControllerChild.articleSubTitle.visibility = View.GONE

        (itemControllerChild.articleLockLayout.background as GradientDrawable).setStroke(
            0,
            ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180)
        )
        ((itemControllerChild.articleLockLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(
            ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180)
        )


        // The lock overlay background set above uses grey100 at alpha 180 of 255 with a zero-width
        // stroke. mutate() gives this view its own drawable state before setColor, so the fill
        // does not spread to other views inflated from the same resource.
        if (itemName.isLocked) {
            itemControllerChild.articleLockLayout.visibility = View.VISIBLE
        } else {
            itemControllerChild.articleLockLayout.visibility = View.GONE
        }

        // The type badge, the duration badge and the instructor strip are hidden on every bind,
        // because a recycled holder may still show them from an earlier row; only showRecipeData
        // and showVideosData turn them on again.
        itemControllerChild.articleTypeLayout.visibility = View.GONE
        itemControllerChild.articleDurationLayout.visibility = View.GONE
        itemControllerChild.multipleUsersLayout.visibility = View.GONE

        // Only these three type IDs are handled; a row with any other value gets only the common
        // setup above and no new click listener in this bind.
        when (itemName.contentTypeID) {
            ContentfulType.ArticleType1.value -> {
                showArticleData(itemControllerChild, itemName)
            }
            ContentfulType.ArticleType2.value -> {
                showRecipeData(itemControllerChild, itemName)
            }
            ContentfulType.ArticleType3.value -> {
                showVideosData(itemControllerChild, itemName)
            }
        }




        // A tap on the more icon shows detailPopupLayout and hides cardDetailLayout in the same
        // holder.
        itemControllerChild.verticalMoreIcon.setOnClickListener {

            itemControllerChild.detailPopupLayout.visibility = View.VISIBLE
            itemControllerChild.cardDetailLayout.visibility = View.GONE

        }
    }


    /**
     * Article rows get no extra styling; the method only sets the card's click route.
     */
    private fun showArticleData(itemControllerChild: ChildViewHolder, itemName: ArticleInfo) {

        itemControllerChild.cardView.setOnClickListener {

            val contentType = ContentType.Article.value
            // A locked item goes to the purchase screen with only its slugArray under "tagsArray";
            // slugArray must be Serializable at runtime, or the cast throws a ClassCastException.
            if (itemName.isLocked) {
                val intent = Intent(
                    context, BuyPackageActivity::class.java
                )
                intent.putExtra("tagsArray", itemName.slugArray as Serializable)
                context.startActivity(intent)
                // Called right after startActivity so that the custom enter and exit animations
                // replace the default transition.
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(
                    context, CMSDetailActivity::class.java
                )
                // An unlocked item is sent whole as "newsFeedObj", together with the Article
                // content type under "newsContentType".
                intent.putExtra("newsFeedObj", itemName as Serializable)
                intent.putExtra("newsContentType", contentType)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }


        }
    }

    /**
     * Recipe rows show the type badge in secondaryColor: the badge background is drawn at alpha 25
     * of 255, while the text and its icon use the full color.
     */
    private fun showRecipeData(itemControllerChild: ChildViewHolder, itemName: ArticleInfo) {
        itemControllerChild.articleTypeLayout.visibility = View.VISIBLE
        // mutate() comes before setting alpha and color so that only this badge's background
        // changes.
        val typeBackground = (itemControllerChild.articleTypeLayout.background as GradientDrawable).mutate()
        typeBackground.alpha = 25
        (typeBackground as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
        itemControllerChild.articleTypeName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // Index 0 of compoundDrawables is the left drawable; the layout must set one, or this call
        // fails with a null pointer.
        itemControllerChild.articleTypeName.compoundDrawables[0].setTint(Color.parseColor(ColorHelper.secondaryColor))

        itemControllerChild.cardView.setOnClickListener {

            val contentType = ContentType.Recipe.value
            if (itemName.isLocked) {
                val intent = Intent(
                    context, BuyPackageActivity::class.java
                )

                intent.putExtra("tagsArray", itemName.slugArray as Serializable)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                val intent = Intent(
                    context, CMSDetailActivity::class.java
                )
                intent.putExtra("newsFeedObj", itemName as Serializable)
                intent.putExtra("newsContentType", contentType)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            }
        }
    }


    /**
     * Video rows add a duration badge and an instructor strip with stacked profile images, and
     * their unlocked click also passes a list of other items.
     */
    private fun showVideosData(
        itemControllerChild: ChildViewHolder, itemName: ArticleInfo
    ) {
        // The same toInt() value decides whether the badge shows and what it reads: when it is 12
        // the badge reads "12 min", and when it is 0 the badge stays hidden.
        if (itemName.duration.toInt() == 0) {
            itemControllerChild.articleDurationLayout.visibility = View.GONE
        } else {
            itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
            itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
            (itemControllerChild.articleDurationLayout.background as GradientDrawable).setStroke(
                0,
                ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180)
            )
            ((itemControllerChild.articleDurationLayout.background as GradientDrawable).mutate() as GradientDrawable)
                .setColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100),
                        180
                    )

                )
            itemControllerChild.articleTimeDuration.text =
                "${itemName.duration.toInt()} min"
        }

        val instructorsList = itemName.instructorsList
        // onBindViewHolder hides multipleUsersLayout, articleTypeLayout and articleDurationLayout
        // before each bind, so a null instructorsList leaves the instructor strip hidden.
        if (instructorsList != null) {
            // Gives one entry per instructor, in list order; a null name stays in the list and
            // prints as "null" in the templates below.
            val instructorsArray = setInstructorName(instructorsList)
            if (instructorsArray.size != 0) {
                itemControllerChild.multipleUsersLayout.visibility = View.VISIBLE
                // With names A, B, C and D the text is "A, B and 2 more"; with A and B it is "A
                // and B"; with only A it is "A".
                if (instructorsArray.size > 2) {
                    itemControllerChild.tvInstructorName.text = "${instructorsArray[0]}" + ", ${
                        instructorsArray[1]
                    } and ${instructorsArray.size - 2} more"
                } else if (instructorsArray.size == 2) {
                    itemControllerChild.tvInstructorName.text =
                        "${instructorsArray[0]} and ${instructorsArray[1]}"
                } else if (instructorsArray.size == 1) {
                    itemControllerChild.tvInstructorName.text = "${instructorsArray[0]}"
                }
            } else {
                // An empty instructors list keeps the strip hidden.
                itemControllerChild.multipleUsersLayout.visibility = View.GONE
            }
        }
        // The stack gets one profile image entry per instructor, or null when instructorsList is
        // null.
        itemControllerChild.stackImageView.setImageLists(itemName.instructorsList?.let { setImageResources(it) })
        // The same fixed style values are applied on every bind, after the image list is set.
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
        // Unlike the other color setters here, which receive color resource IDs, setCountTextColor
        // is given a color int resolved through ContextCompat.
        itemControllerChild.stackImageView.setCountTextColor(
            ContextCompat.getColor(
                context, R.color.white
            )
        )

        itemControllerChild.stackImageView.setCountTextFont(R.font.averta_regular)
        itemControllerChild.stackImageView.setCountImageDimen(12)
        itemControllerChild.stackImageView.setCountImageInsteadOfText(false)
        itemControllerChild.stackImageView.setOverlapType(4)
        itemControllerChild.cardView.setOnClickListener {
            val contentType = ContentType.Video.value
            if (!itemName.isLocked) {
                // other videos of this list, at most five, passed on to the detail screen
                var dataList = ArrayList(items.filter { it.sortOrder != itemName.sortOrder })
                if (dataList.size > 5) {
                    // Copying the subList into a new ArrayList gives a standalone list for the
                    // extra, not a view backed by the filtered list.
                    dataList = ArrayList(dataList.subList(0, 5))
                }
                val intent = Intent(
                    context,
                    CMSDetailActivity::class.java
                )
                intent.putExtra("newsFeedObj", itemName as Serializable)
                intent.putExtra("VideoList", dataList as Serializable)
                // Only the video route sends "VideoList" and "fromScreen", with
                // MoreTitle.Subcategory.value as the origin.
                intent.putExtra("fromScreen", MoreTitle.Subcategory.value)
                intent.putExtra("newsContentType", contentType)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {

                val intent = Intent(
                    context, BuyPackageActivity::class.java
                )
                intent.putExtra("tagsArray", itemName.slugArray as Serializable)
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

            }


        }
    }


    /**
     * Maps each instructor to its instructorName, keeping nulls, so the result is the same size
     * and order as the input.
     */
    private fun setInstructorName(instructor: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        var instructorName: ArrayList<Any?> = arrayListOf()
        instructor.forEach {
            instructorName.add(it.instructorName)
        }
        return instructorName
    }

    /**
     * Maps each instructor to its profileImage in the same way, so the image stack lines up with
     * the name order.
     */
    private fun setImageResources(instructor: ArrayList<ArticleInstructorInfo>): ArrayList<Any?> {
        var imageName: ArrayList<Any?> = arrayListOf()
        instructor.forEach {
            imageName.add(it.profileImage)
        }
        return imageName
    }

    /**
     * A null or empty image loads the bundled no_img drawable and anything else loads from the
     * given string; both use a primaryColor placeholder and a 20-pixel corner radius.
     * Color.parseColor throws if primaryColor is not a valid color string.
     */
    private fun showImage(articleCoverImage: ImageView, image: String?) {
        if (TextUtils.isEmpty(image)) {
            Glide.with(context).load(R.drawable.no_img).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(20)).into(articleCoverImage)
        } else {
            Glide.with(context).load(image).placeholder(
                ColorDrawable(
                    Color.parseColor(ColorHelper.primaryColor)
                )
            ).transform(RoundedCorners(20)).into(articleCoverImage)
        }
    }


    /**
     * Looks up each row view once through the binding when the holder is created, so binding a row
     * does not search the view tree again.
     */
    inner class ChildViewHolder(cmsSubcategoryListitemRowBinding: CmsSubcategoryListitemRowBinding) :
        RecyclerView.ViewHolder(cmsSubcategoryListitemRowBinding.root) {
        val articleTitle: TextView = cmsSubcategoryListitemRowBinding.articleTitle
        val articleSubTitle: TextView = cmsSubcategoryListitemRowBinding.articleSubTitle
        val verticalMoreIcon: ImageView = cmsSubcategoryListitemRowBinding.verticalMore
        val articleTimeDuration: TextView = cmsSubcategoryListitemRowBinding.articleTimeDuration
        val articleCoverImage: ImageView = cmsSubcategoryListitemRowBinding.articleCover
        /**
         * This RelativeLayout is the row's tap target; each type-specific method replaces its
         * click listener on every bind.
         */
        val cardView: RelativeLayout = cmsSubcategoryListitemRowBinding.cardViewMain
        val card: CardView = cmsSubcategoryListitemRowBinding.card
        val cardParent: LinearLayout = cmsSubcategoryListitemRowBinding.cardParent
        val articleTypeName: TextView = cmsSubcategoryListitemRowBinding.articleTypeName
        val articleTypeLayout: RelativeLayout =
            cmsSubcategoryListitemRowBinding.articleTypeLayout
        val articleLockLayout: RelativeLayout =
            cmsSubcategoryListitemRowBinding.articleLockLayout
        val articleDurationLayout: RelativeLayout =
            cmsSubcategoryListitemRowBinding.articleDurationLayout
        val stackImageView: StackImageView = cmsSubcategoryListitemRowBinding.stackImageView
        val tvInstructorName: TextView = cmsSubcategoryListitemRowBinding.tvInstructorName
        val multipleUsersLayout: RelativeLayout = cmsSubcategoryListitemRowBinding.multipleUsersLayout
        val checkboxBtn: SmoothCheckBox = cmsSubcategoryListitemRowBinding.checkboxBtn
        val watchProgress: View =  cmsSubcategoryListitemRowBinding.watchProgress
        val cardLayout: LinearLayout =  cmsSubcategoryListitemRowBinding.cardLayout


        /**
         * These two layouts are swapped by the more icon's click listener in onBindViewHolder.
         */
        val detailPopupLayout: RelativeLayout =  cmsSubcategoryListitemRowBinding.detailPopupLayout
        val cardDetailLayout: LinearLayout =  cmsSubcategoryListitemRowBinding.cardDetailLayout

    }
}

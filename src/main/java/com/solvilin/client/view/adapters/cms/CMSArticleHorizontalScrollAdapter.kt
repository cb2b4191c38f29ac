/*
 * A RecyclerView adapter that shows one category feed as a horizontal row of up to six cards,
 * where each card is an article or a subcategory. onBindViewHolder checks each entry's isArticle
 * flag and hands the shared ChildViewHolder to setArticleData or setSubCategoryData. Each of these
 * fills the text, loads the cover through showImage, tints the lock badge and attaches a click
 * listener. A tap opens BuyPackageActivity when the category or the item is locked. Otherwise it
 * opens CMSDetailActivity for articles or CMSSubCategoryActivity for subcategories, with the item
 * passed as intent extras. Holders are reused across rows, so the binders set the visibility of
 * the shared layouts themselves instead of relying on the layout's defaults.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import app.com.stackimageview.customviews.StackImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.CategoryFeedInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.FeedInfo
import com.solvilin.client.databinding.ContentArticleHorizontalRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.CMSSubCategoryActivity
import com.solvilin.client.view.activity.cms.MoreTitle
import com.solvilin.client.view.fragment.cms.ContentType

/**
 * mContext supplies resources, colours, the Glide scope, and the activity that starts the next
 * screen and sets its transition animations. categoryFeedInfo is read both when binding and later
 * when a card is tapped, so its lock flag and feed list at tap time decide where the tap goes.
 */
class CMSArticleHorizontalScrollAdapter(
    private val mContext: Activity,
    private val categoryFeedInfo: CategoryFeedInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both card kinds use the same row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params resolve.
        val itemRowBinding = ContentArticleHorizontalRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChildViewHolder(itemRowBinding)
    }

    /**
     * Caps the row at six cards. For example, a feed of 10 entries shows 6, a feed of 4 shows 4,
     * and a null feed shows 0.
     */
    override fun getItemCount(): Int {
        return categoryFeedInfo.feedInfoArray?.let {
            if (it.size > 6)
                6
            else
                it.size
        } ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // This cast cannot fail, because onCreateViewHolder only ever builds ChildViewHolder.
        val itemController = holder as ChildViewHolder
        categoryFeedInfo.feedInfoArray?.let {
            // position is always below getItemCount, and getItemCount never exceeds the array
            // size, so this index stays in range.
            val feedInfoData = it[position]

            if (feedInfoData.isArticle) {
                setArticleData(itemController, feedInfoData.articleInfo, categoryFeedInfo)
            } else {
                setSubCategoryData(itemController, feedInfoData, categoryFeedInfo)
            }
        }
    }

    /**
     * Fills a card from an ArticleInfo and wires its tap. When newsArticleInfoData is null, no
     * view is changed and only the click listener is attached. In that case the listener sees a
     * null contentTypeID and ends up in the last else branch.
     */
    private fun setArticleData(
        itemControllerChild: ChildViewHolder,
        newsArticleInfoData: ArticleInfo?,
        categoryFeedInfo: CategoryFeedInfo
    ) {
        newsArticleInfoData?.let { newsArticleInfoData ->
            if (TextUtils.isEmpty(newsArticleInfoData.title)) {
                itemControllerChild.articleTitle.visibility = View.GONE
            } else {
                itemControllerChild.articleTitle.visibility = View.VISIBLE
                itemControllerChild.articleTitle.text = newsArticleInfoData.title
            }
            // Article cards never show the subtitle row. Only subcategory cards use it for their
            // item count.
            itemControllerChild.subTitleLayout.visibility = View.GONE
            // The lock badge gets a zero-width stroke and a fill of grey100 with alpha 180 out of
            // 255. Calling mutate() before setColor gives this view its own drawable state, so the
            // tint does not spread to other views that share the same background resource.
            showImage(itemControllerChild.articleCoverImage, newsArticleInfoData.image)
            ((itemControllerChild.articleLockLayout.background) as GradientDrawable).setStroke(
                0,
                ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.grey100), 180)
            )
            ((itemControllerChild.articleLockLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(
                ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.grey100), 180)
            )


            // The category lock takes priority: when it is set, the badge shows whatever the
            // article's own isLocked says. Otherwise the badge follows the article flag.
            if (categoryFeedInfo.categoryLocked) {
                itemControllerChild.articleLockLayout.visibility = View.VISIBLE
            } else {
                if (newsArticleInfoData.isLocked) {
                    itemControllerChild.articleLockLayout.visibility = View.VISIBLE
                } else {
                    itemControllerChild.articleLockLayout.visibility = View.GONE
                }
            }

            // The duration badge starts visible with the same translucent grey as the lock badge.
            // Only the ArticleType3 branch may hide it again, when there is no positive duration.
            itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
            ((itemControllerChild.articleDurationLayout.background) as GradientDrawable).setStroke(
                0,
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                        mContext,
                        R.color.grey100
                    ), 180
                )
            )
            ((itemControllerChild.articleDurationLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                        mContext,
                        R.color.grey100
                    ), 180
                )
            )
            // ArticleType1 cards show the article icon and a fixed label instead of a time, and
            // they hide the instructor row.
            if (newsArticleInfoData.contentTypeID == ContentfulType.ArticleType1.value) {
                itemControllerChild.articleTimeDuration.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_article_img,
                    0,
                    0,
                    0
                )
                itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                itemControllerChild.articleTimeDuration.text =
                    "${mContext.resources.getString(R.string.labelArticleDurationStatus)} "
                itemControllerChild.multipleUsersLayout.visibility = View.GONE

            } else if (newsArticleInfoData.contentTypeID == ContentfulType.ArticleType2.value) {
                itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                itemControllerChild.articleTimeDuration.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_recipe_img,
                    0,
                    0,
                    0
                )
                itemControllerChild.articleTimeDuration.text =
                    mContext.resources.getString(R.string.labelRecipeDurationStatus).toString()
                itemControllerChild.multipleUsersLayout.visibility = View.GONE

            } else if (newsArticleInfoData.contentTypeID == ContentfulType.ArticleType3.value) {
                // Only a positive whole-minute duration is shown. For example, a duration of 12
                // gives "12 min", while 0 hides the badge.
                if (newsArticleInfoData.duration.toInt() > 0) {
                    itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                    itemControllerChild.articleTimeDuration.text =
                        "${newsArticleInfoData.duration.toInt()} min"
                } else {
                    itemControllerChild.articleDurationLayout.visibility = View.GONE
                }

                // The names are taken in list order, and a null instructor list gives an empty
                // list, which hides the instructor row.
                val instructorList: ArrayList<String> =
                    setInstructorName(newsArticleInfoData.instructorsList)

                if (instructorList.size != 0) {
                    itemControllerChild.multipleUsersLayout.visibility = View.VISIBLE
                    // More than two names are shortened with a count. For example, [A, B, C, D]
                    // gives "A, B and 2 more", [A, B] gives "A and B", and [A] gives "A".
                    if (instructorList.size > 2) {
                        itemControllerChild.tvInstructorName.text =
                            instructorList[0] + ", " + instructorList[1] + " and " + (instructorList.size - 2) + " more"
                    } else if (instructorList.size == 2) {
                        itemControllerChild.tvInstructorName.text =
                            instructorList[0] + " and " + instructorList[1]
                    } else if (instructorList.size == 1) {
                        itemControllerChild.tvInstructorName.text =
                            instructorList[0].toString()
                    }
                } else {
                    itemControllerChild.multipleUsersLayout.visibility = View.GONE
                }

                // The avatar stack receives the instructors' profile images in the same order as
                // the names. The settings that follow set the stack's size, borders, placeholder
                // and the count bubble, with at most two avatars visible.
                itemControllerChild.stackImageView.setImageLists(
                    setImageResources(
                        newsArticleInfoData.instructorsList
                    )
                )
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
                itemControllerChild.stackImageView.setCountTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
                itemControllerChild.stackImageView.setCountTextFont(R.font.averta_regular)
                itemControllerChild.stackImageView.setCountImageDimen(12)
                itemControllerChild.stackImageView.setCountImageInsteadOfText(false)
                itemControllerChild.stackImageView.setOverlapType(4)
            }
        }
        // The listener is attached on every bind, which replaces the one left by the row this
        // holder showed before.
        itemControllerChild.cardView.setOnClickListener(View.OnClickListener {
            // Maps the content type id to the value CMSDetailActivity receives as newsContentType.
            // Any unknown or null type maps to an empty string.
            val contentType =
                when (newsArticleInfoData?.contentTypeID) {
                    ContentfulType.ArticleType1.value -> ContentType.Article.value
                    ContentfulType.ArticleType2.value -> ContentType.Recipe.value
                    ContentfulType.ArticleType3.value -> ContentType.Video.value
                    else -> ""
                }

            // A locked category sends the user to the purchase screen with the category's tags. A
            // locked article that is not in a locked category sends its own slugArray instead.
            if (categoryFeedInfo.categoryLocked) {
                val intent = Intent(mContext, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", categoryFeedInfo.categoryTagsArray)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (newsArticleInfoData?.isLocked ?: false) {
                val intent = Intent(mContext, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", newsArticleInfoData?.slugArray)
                mContext.startActivity(intent)
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else {
                // Other articles of this category, without the tapped one, at most five
                var moreArticles: ArrayList<ArticleInfo> = arrayListOf()
                // Entries whose articleInfo is null are dropped, and distinct() removes duplicates
                // by ArticleInfo equality before the tapped article is filtered out by entryID.
                // For example, 8 article entries that include the tapped one give 7 articles,
                // which are then cut to 5.
                categoryFeedInfo.feedInfoArray?.let { array ->
                    moreArticles = ArrayList(array.mapNotNull {
                        it.articleInfo
                    }.distinct())
                }
                moreArticles = ArrayList(moreArticles.filter {
                    it.entryID != newsArticleInfoData?.entryID
                })
                if (moreArticles.count() > 5) {
                    moreArticles = ArrayList(moreArticles.subList(0, 5))
                }
                // Only video taps carry the related-articles list. A video with no mediaID opens
                // nothing, so the tap has no effect.
                if (newsArticleInfoData?.contentTypeID == ContentfulType.ArticleType3.value) {
                    if (newsArticleInfoData?.mediaID != null) {
                        val intent = Intent(mContext, CMSDetailActivity::class.java)
                        intent.putExtra("newsFeedObj", newsArticleInfoData)
                        intent.putExtra("VideoList", moreArticles)
                        intent.putExtra("fromScreen", MoreTitle.Videos.value)
                        intent.putExtra(
                            "newsContentType", contentType
                        )
                        mContext.startActivity(intent)
                        mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                } else {
                    // Article and recipe taps, and taps on unknown types, open the detail screen
                    // with just the article and its content type.
                    val intent = Intent(mContext, CMSDetailActivity::class.java)
                    intent.putExtra("newsFeedObj", newsArticleInfoData)
                    intent.putExtra("newsContentType", contentType)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        })
    }

    /**
     * Fills a card from a subcategory entry. When subCategory is null, nothing is changed and no
     * listener is attached, so the holder keeps the listener from its previous row.
     */
    private fun setSubCategoryData(
        itemControllerChild: ChildViewHolder,
        feedInfoData: FeedInfo,
        categoryFeedInfo: CategoryFeedInfo
    ) {
        PreferenceHelper.defaultPrefs(mContext)

        feedInfoData.subCategory?.let { subCategoryInfo ->
            if (TextUtils.isEmpty(subCategoryInfo.title)) {
                itemControllerChild.articleTitle.visibility = View.GONE
            } else {
                itemControllerChild.articleTitle.visibility = View.VISIBLE
                itemControllerChild.articleTitle.text = subCategoryInfo.title
            }

            // Subcategory cards show the subtitle row for the item count, and hide the duration
            // and instructor rows that only articles use.
            itemControllerChild.subTitleLayout.visibility = View.VISIBLE
            itemControllerChild.articleSubTitle.visibility = View.VISIBLE
            itemControllerChild.articleDurationLayout.visibility = View.GONE
            itemControllerChild.multipleUsersLayout.visibility = View.GONE

            // The count is written only for a non-empty list. For example, 3 articles give "3
            // items", while an empty or null list leaves the subtitle text unchanged.
            feedInfoData.subCategoryArticles?.let { it ->
                if (it.size > 0) {
                    itemControllerChild.articleSubTitle.text = "${it.size} items"
                }
            }

            // The cover and the lock badge tint work the same way as on article cards.
            showImage(itemControllerChild.articleCoverImage, subCategoryInfo.image)
            ((itemControllerChild.articleLockLayout.background) as GradientDrawable).setStroke(
                0,
                ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.grey100), 180)
            )
            ((itemControllerChild.articleLockLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(
                ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.grey100), 180)
            )

            // As with articles, the category lock takes priority over the subcategory's own
            // isLocked flag.
            if (categoryFeedInfo.categoryLocked) {
                itemControllerChild.articleLockLayout.visibility = View.VISIBLE
            } else {
                if (subCategoryInfo.isLocked) {
                    itemControllerChild.articleLockLayout.visibility = View.VISIBLE
                } else {
                    itemControllerChild.articleLockLayout.visibility = View.GONE
                }
            }

            itemControllerChild.cardView.setOnClickListener {
                // A locked category or subcategory opens the purchase screen, passing either the
                // category tags or the subcategory's tagsArray.
                if (categoryFeedInfo.categoryLocked) {
                    val intent = Intent(mContext, BuyPackageActivity::class.java)
                    intent.putExtra("tagsArray", categoryFeedInfo.categoryTagsArray)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (subCategoryInfo.isLocked) {
                    val intent = Intent(mContext, BuyPackageActivity::class.java)
                    intent.putExtra("tagsArray", subCategoryInfo.tagsArray)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    // The subcategory and its article list are passed as Gson JSON strings, so
                    // CMSSubCategoryActivity must parse them back into matching types. A null
                    // article list is written as the JSON text null.
                    val subCatId = Gson().toJson(subCategoryInfo)
                    val articles = Gson().toJson(feedInfoData.subCategoryArticles)
                    val intent = Intent(mContext, CMSSubCategoryActivity::class.java)
                    intent.putExtra("subCategoryObj", subCatId)
                    intent.putExtra("subCategoryArticlesList", articles)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * Collects the instructor names in list order. A null list gives an empty list, which the
     * caller uses to hide the instructor row.
     */
    private fun setInstructorName(instructor: java.util.ArrayList<ArticleInstructorInfo>?): java.util.ArrayList<String> {
        val nameList = arrayListOf<String>()
        instructor?.forEach {
            nameList.add(it.instructorName)
        }
        return nameList
    }

    /**
     * Collects the profile images in the same order as setInstructorName. A null image is kept as
     * a null entry, so the positions still line up with the names.
     */
    private fun setImageResources(instructor: java.util.ArrayList<ArticleInstructorInfo>?): java.util.ArrayList<Any?> {
        val imageList = arrayListOf<Any?>()
        instructor?.forEach {
            imageList.add(it.profileImage)
        }
        return imageList
    }

    /**
     * An empty image string loads the bundled no_img drawable instead of a URL. Both paths show
     * the primary colour while loading and round the corners with a 20-pixel radius.
     * Color.parseColor throws IllegalArgumentException if ColorHelper.primaryColor is not a valid
     * colour string.
     */
    private fun showImage(articleCoverImage: ImageView, image: String) {

        if (image.isEmpty()) {
            Glide.with(mContext).load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20)).into(articleCoverImage)
        } else {
            Glide.with(mContext).load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20)).into(articleCoverImage)
        }
    }

    /**
     * Resolves the binding's views once when the holder is created, so rebinding a reused row does
     * not look them up again. The binders in this adapter reach the row only through these fields.
     */
    inner class ChildViewHolder(private val contentArticleHorizontalRowBinding: ContentArticleHorizontalRowBinding) :
        RecyclerView.ViewHolder(
            contentArticleHorizontalRowBinding.root
        ) {
        val articleTitle: TextView = contentArticleHorizontalRowBinding.articleTitle
        val articleSubTitle: TextView = contentArticleHorizontalRowBinding.articleSubTitle
        val subTitleLayout: RelativeLayout = contentArticleHorizontalRowBinding.subTitleLayout
        val articleTimeDuration: TextView = contentArticleHorizontalRowBinding.articleTimeDuration
        val tvInstructorName: TextView = contentArticleHorizontalRowBinding.tvInstructorName
        val stackImageView: StackImageView = contentArticleHorizontalRowBinding.stackImageView
        val articleCoverImage: ImageView = contentArticleHorizontalRowBinding.articleCover
        val cardView: RelativeLayout = contentArticleHorizontalRowBinding.cardView
        val articleLockLayout: RelativeLayout = contentArticleHorizontalRowBinding.articleLockLayout
        val articleDurationLayout: RelativeLayout =
            contentArticleHorizontalRowBinding.articleDurationLayout
        val multipleUsersLayout: RelativeLayout =
            contentArticleHorizontalRowBinding.multipleUsersLayout
    }
}

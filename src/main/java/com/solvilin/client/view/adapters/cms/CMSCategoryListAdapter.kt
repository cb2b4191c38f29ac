/*
 * Binds a list of feed entries into card rows of a RecyclerView, where each entry is either a
 * single article or a sub category. onBindViewHolder picks a path for each row. setArticleData
 * fills article cards and, depending on the content type id, shows an article, recipe or video
 * badge. setSubCategoryData fills category cards with an item count. Both paths load the cover
 * through showImage, tint the lock overlay, and set a card click listener that opens the purchase
 * screen for locked content, or a detail or sub category screen otherwise. Holders are recycled,
 * so each path sets the visibility of the overlays it uses.
 */
package com.solvilin.client.view.adapters.cms

import android.annotation.SuppressLint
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
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.FeedInfo
import com.solvilin.client.databinding.CmsCategorylistItemRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.CMSSubCategoryActivity
import com.solvilin.client.view.activity.cms.MoreTitle
import com.solvilin.client.view.fragment.cms.ContentType

/**
 * Adapter class which displays the content type of sub categories and it's title,
 *
 *  and article-> type, name, thumbnail and instructor full names.
 *
 *  Also based on to condition to show or hide the locked sign in the container thumbnail image.
 *
 *  */

class CMSCategoryListAdapter(
    val context: Activity,
    private val items: ArrayList<FeedInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Log tag that names this adapter.
         */
        const val TAG = "CMSCategoryListAdapter"

    }

    /**
     * Only one row layout is used, so viewType is ignored and every holder is a ChildViewHolder
     * wrapping a freshly inflated binding that is not yet attached to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding =
            CmsCategorylistItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)

    }

    /**
     * Counts the list passed to the constructor, which the adapter holds by reference rather than
     * copying, so changes made to it elsewhere appear here once the adapter is notified.
     */
    override fun getItemCount(): Int {
        return items.count()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val feedInfoData = items[position]
        // The cast holds because onCreateViewHolder only ever creates ChildViewHolder instances.
        val itemControllerChild = holder as ChildViewHolder

        // Rows flagged as articles take the article path even if articleInfo is null; in that case
        // setArticleData leaves the recycled views exactly as they were.
        when {
            feedInfoData.isArticle -> {
                setArticleData(itemControllerChild, feedInfoData.articleInfo)
            }
            else -> {
                setSubCategoryData(itemControllerChild, feedInfoData)
            }
        }


    }

    /**
     * ChildViewHolder -> holds the set of views which will be used to display data for CMSCategoryContentList
     *                    features: sub categories and articles of the different content types.
     * */
    inner class ChildViewHolder(cmsCategoryListItemRowBinding: CmsCategorylistItemRowBinding) :
        RecyclerView.ViewHolder(cmsCategoryListItemRowBinding.root) {

        /**
         * Each view reference is looked up once, when the holder is created, so binding a recycled
         * row reuses these references instead of searching the layout again.
         */
        val articleTitle = cmsCategoryListItemRowBinding.articleTitle
        val articleSubTitle = cmsCategoryListItemRowBinding.articleSubTitle
        val verticalMoreIcon = cmsCategoryListItemRowBinding.verticalMore
        val articleTimeDuration = cmsCategoryListItemRowBinding.articleTimeDuration
        val articleCoverImage = cmsCategoryListItemRowBinding.articleCover
        val cardView = cmsCategoryListItemRowBinding.cardView
        val articleLockLayout = cmsCategoryListItemRowBinding.articleLockLayout
        val articleDurationLayout = cmsCategoryListItemRowBinding.articleDurationLayout
        val articleCheckBoxLayout = cmsCategoryListItemRowBinding.checkBoxLayout
        val articleWatchProgressLayout = cmsCategoryListItemRowBinding.watchProgressLayout
        val stackImageView = cmsCategoryListItemRowBinding.stackImageView
        val tvInstructorName = cmsCategoryListItemRowBinding.tvInstructorName
        val checkboxBtn = cmsCategoryListItemRowBinding.checkboxBtn
        val watchProgress = cmsCategoryListItemRowBinding.watchProgress
        val cardLayout = cmsCategoryListItemRowBinding.cardLayout
        val multipleUsersLayout = cmsCategoryListItemRowBinding.multipleUsersLayout

    }

    /**
     *  setArticleData -> Used to set and display article specific data, including the duration
     *                    and, for videos, the instructors and their photos.
     *
     *  @param itemControllerChild -> It is the view holder instance
     *  @param newsArticleInfoData -> each of these object has details related to the display of an item.
     * */
    private fun setArticleData(itemControllerChild: ChildViewHolder, newsArticleInfoData: ArticleInfo?) {

        // When the article info is null, nothing in the row is updated.
        newsArticleInfoData?.let {

            if (TextUtils.isEmpty(newsArticleInfoData.title)) {
                itemControllerChild.articleTitle.visibility = View.GONE
            } else {
                itemControllerChild.articleTitle.visibility = View.VISIBLE
                itemControllerChild.articleTitle.text = newsArticleInfoData.title
            }
            // Article cards never show a subtitle; it is hidden because a recycled holder may
            // still show a sub category item count.
            itemControllerChild.articleSubTitle.visibility = View.GONE

            showImage(itemControllerChild.articleCoverImage, newsArticleInfoData.image)

            // Sets a zero-width border on the lock overlay background, so only the translucent
            // fill below is visible; the alpha of 180 out of 255 makes the grey100 colour about 70
            // percent opaque.
            val drawable = itemControllerChild.articleLockLayout.background as GradientDrawable
            drawable.setStroke(0, ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180))

            (itemControllerChild.articleLockLayout.background as GradientDrawable).mutate().apply {
                this as GradientDrawable
                setColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100), 180
                    )
                )
            }

            // The overlay only tracks the locked flag; the click listeners below check the same
            // flag to decide between the purchase screen and the content screen.
            if (newsArticleInfoData.isLocked) {
                itemControllerChild.articleLockLayout.visibility = View.VISIBLE

            } else {
                itemControllerChild.articleLockLayout.visibility = View.GONE
            }

            // Visible by default; the video branch hides it again when there is no positive
            // duration.
            itemControllerChild.articleDurationLayout.visibility = View.VISIBLE

            // Uses the same zero-width border and 180-alpha grey fill as the lock overlay, so both
            // badges share one look.
            val drawableListArticle = itemControllerChild.articleDurationLayout.background as GradientDrawable
            drawableListArticle.setStroke(
                0, ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180)
            )

            (itemControllerChild.articleDurationLayout.background as GradientDrawable).mutate().apply {
                this as GradientDrawable

                setColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100), 180
                    )
                )

            }

            val contentTypeId = newsArticleInfoData.contentTypeID

            // Only the three known content type ids are handled. For any other id, no branch runs,
            // so only the common setup above applies.
            when (contentTypeId) {

                ContentfulType.ArticleType1.value -> {

                    // Places the article icon at the start of the duration text, with no drawables
                    // on the other three sides.
                    itemControllerChild.articleTimeDuration.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_article_img, 0, 0, 0
                    )

                    // Index 0 of compoundDrawables is the start drawable just set, tinted white so
                    // it reads against the grey badge.
                    itemControllerChild.articleTimeDuration.compoundDrawables[0].setTint(
                        ContextCompat.getColor(context, R.color.white)
                    )
                    itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                    itemControllerChild.articleTimeDuration.text = context.resources.getString(
                        R.string.labelArticleDurationStatus
                    )
                    itemControllerChild.multipleUsersLayout.visibility = View.GONE

                    // A locked article opens the purchase screen, passing its slugArray under the
                    // tagsArray key. An unlocked one opens CMSDetailActivity with the whole
                    // ArticleInfo and the Article content type.
                    itemControllerChild.cardView.setOnClickListener {

                        if (newsArticleInfoData.isLocked) {
                            val intent = Intent(context, BuyPackageActivity::class.java)
                            intent.putExtra("tagsArray", newsArticleInfoData.slugArray)
                            context.startActivity(intent)
                            // overridePendingTransition is called right after startActivity, which
                            // Android requires for the custom enter and exit animations to apply
                            // to that transition.
                            context.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        } else {
                            val intent = Intent(context, CMSDetailActivity::class.java)
                            // Intent.putExtra accepts an object like this only as Serializable or
                            // Parcelable, so ArticleInfo must stay one of those for this extra to
                            // compile and be delivered.
                            intent.putExtra("newsFeedObj", newsArticleInfoData)
                            intent.putExtra("newsContentType", ContentType.Article.value)
                            context.startActivity(intent)
                            context.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }

                    }

                }
                // Recipes get the same badge layout as articles, with the recipe icon and label,
                // and are opened as ContentType.Recipe.
                ContentfulType.ArticleType2.value -> {

                    itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                    itemControllerChild.articleTimeDuration.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_recipe_img, 0, 0, 0
                    )

                    itemControllerChild.articleTimeDuration.compoundDrawables[0].setTint(
                        ContextCompat.getColor(context, R.color.white)
                    )
                    itemControllerChild.articleTimeDuration.text = context.resources.getString(
                        R.string.labelRecipeDurationStatus
                    )
                    itemControllerChild.multipleUsersLayout.visibility = View.GONE
                    itemControllerChild.cardView.setOnClickListener {

                        if (newsArticleInfoData.isLocked) {
                            val intent = Intent(context, BuyPackageActivity::class.java)
                            intent.putExtra("tagsArray", newsArticleInfoData.slugArray)
                            context.startActivity(intent)
                            context.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        } else {
                            val intent = Intent(context, CMSDetailActivity::class.java)
                            intent.putExtra("newsFeedObj", newsArticleInfoData)
                            intent.putExtra("newsContentType", ContentType.Recipe.value)
                            context.startActivity(intent)
                            context.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }

                    }
                }
                ContentfulType.ArticleType3.value -> {

                    // The badge appears only when the duration converts to a positive whole
                    // number; the text uses the same converted value, so a duration converting to
                    // 12 reads "12 min", while 0 hides the badge.
                    if (newsArticleInfoData.duration.toInt() > 0) {

                        itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                        itemControllerChild.articleTimeDuration.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.waitlist, 0, 0, 0
                        )

                        itemControllerChild.articleTimeDuration.compoundDrawables[0].setTint(
                            ContextCompat.getColor(context, R.color.white)
                        )
                        itemControllerChild.articleTimeDuration.text =
                            "${newsArticleInfoData.duration.toInt()} min"

                    } else {
                        itemControllerChild.articleDurationLayout.visibility = View.GONE
                    }

                    // Names come back in the order of instructorsList, and an empty list comes
                    // back when it is null.
                    val instructorArrList = setInstructorName(newsArticleInfoData.instructorsList)

                    if (instructorArrList.size != 0) {

                        itemControllerChild.multipleUsersLayout.visibility = View.VISIBLE

                        // With more than two names, the first two are shown and the rest are
                        // counted; for example, four instructors A, B, C and D read "A, B and 2
                        // more".
                        if (instructorArrList.size > 2) {
                            itemControllerChild.tvInstructorName.text =
                                instructorArrList[0] + ", " + instructorArrList[1] + " and " + (instructorArrList.size - 2) + " more"
                        } else if (instructorArrList.size == 2) {

                            itemControllerChild.tvInstructorName.text =
                                instructorArrList[0] + " and " + instructorArrList[1]
                        } else if (instructorArrList.size == 1) {

                            itemControllerChild.tvInstructorName.text =
                                instructorArrList[0]
                        }
                    } else {
                        // With no instructors, the whole group of names and photos is hidden.
                        itemControllerChild.multipleUsersLayout.visibility = View.GONE
                    }

                    // The photo list is built from the same instructorsList as the names, so
                    // photos and names follow the same order; entries with a null profileImage are
                    // kept in the list.
                    itemControllerChild.stackImageView.imageLists =
                        setImageResources(newsArticleInfoData.instructorsList)
                    // These settings are reapplied on every bind of a video row, so a recycled
                    // holder never keeps the look configured for an earlier row.
                    itemControllerChild.stackImageView.maxVisibleImage = 2
                    itemControllerChild.stackImageView.imageGap = -10 //Integer
                    itemControllerChild.stackImageView.imageDimen = 20 //Integer
                    itemControllerChild.stackImageView.imageBorderWidth = 1 //Integer
                    itemControllerChild.stackImageView.imageBorderColor = R.color.white //Int
                    itemControllerChild.stackImageView.imageLoaderVisibility = false // Boolean
                    itemControllerChild.stackImageView.imageLoaderDimen = 16 // Integer
                    itemControllerChild.stackImageView.imageLoaderColor = R.color.white // Int
                    itemControllerChild.stackImageView.imagePHVisibility = true // Boolean
                    itemControllerChild.stackImageView.imagePHDimen = 24 // Integer
                    itemControllerChild.stackImageView.imagePlaceHolder = R.drawable.policiesdrawable // Int
                    itemControllerChild.stackImageView.imageBackgroundColor = R.color.grey12 // Int
                    itemControllerChild.stackImageView.countDimen = 20 // Integer
                    itemControllerChild.stackImageView.countBorderColor = R.color.white // Int
                    itemControllerChild.stackImageView.countViewPosition = 2 // Integer
                    itemControllerChild.stackImageView.countBorderWidth = 1 // Integer
                    itemControllerChild.stackImageView.countBgColor = R.color.grey40 //Int
                    itemControllerChild.stackImageView.countTextSize = 12 // Integer
                    itemControllerChild.stackImageView.countTextColor =
                        ContextCompat.getColor(context, R.color.white) // Int
                    itemControllerChild.stackImageView.countTextFont = R.font.averta_regular // Integer
                    itemControllerChild.stackImageView.countImageDimen = 12
                    itemControllerChild.stackImageView.countImageInsteadOfText = false //Boolean
                    itemControllerChild.stackImageView.overlapType = 4

                    // videoContentType is read when the card is tapped; the locked case ignores it
                    // and opens the purchase screen exactly as the other types do.
                    itemControllerChild.cardView.setOnClickListener {
                        val videoContentType = ContentType.Video.value

                        if (newsArticleInfoData.isLocked) {
                            val intent = Intent(context, BuyPackageActivity::class.java)
                            intent.putExtra("tagsArray", newsArticleInfoData.slugArray)
                            context.startActivity(intent)
                            context.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        } else {
//                    Getting Video Based Sub Category Articles
                            var moreVideosList: ArrayList<ArticleInfo>

                            // Collected from the video rows in this adapter; rows with
                            // a null articleInfo are left out.
                            val articleInfoList = arrayListOf<ArticleInfo>()
                            // The list is built when the card is tapped, from every row currently
                            // in the adapter, including rows that are not on screen.
                            items.forEach { item ->
                                item.articleInfo?.let {
                                    if (it.contentTypeID == ContentfulType.ArticleType3.value) articleInfoList.add(it)
                                }
                            }

                            /* Here we display the videos related to particular sub category, excluding
                            the one user has tapped on currently. */
                            moreVideosList = articleInfoList.filter { it.entryID != newsArticleInfoData.entryID }.toCollection(ArrayList())


                            // Keeps at most the first five in adapter order; for example, eight
                            // video rows minus the tapped one leave seven, and the first five of
                            // those are sent.
                            if (moreVideosList.count() > 5) {

                                // subList returns a view backed by the source list, so it is
                                // copied into a new ArrayList before being put into the intent.
                                moreVideosList = moreVideosList.subList(0, 5).toCollection(ArrayList())
                            }

                            val intent = Intent(context, CMSDetailActivity::class.java)
                            intent.putExtra("newsFeedObj", newsArticleInfoData)
                            intent.putExtra("VideoList", moreVideosList)
                            // fromScreen tells the detail screen that it was opened from a
                            // category list, alongside the related videos passed as VideoList.
                            intent.putExtra("fromScreen", MoreTitle.Category.value)
                            intent.putExtra("newsContentType", videoContentType)
                            context.startActivity(intent)
                            context.overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     *  setSubCategoryData -> Used to set and display subcategory related content as per the CMS content.
     *                        As it is the sub category, we can expect items in it, how many itemscount.
     *
     *  @param itemControllerChild -> It is the view holder instance
     *  @param feedInfoData -> each of these object has details related to the display of an item.
     *
     * */
    private fun setSubCategoryData(
        itemControllerChild: ChildViewHolder, feedInfoData: FeedInfo
    ) {

        // When the row has no sub category, none of its views are updated.
        feedInfoData.subCategory?.let { subCategoryInfo ->

            if (TextUtils.isEmpty(subCategoryInfo.title)) {
                itemControllerChild.articleTitle.visibility = View.GONE
            } else {
                itemControllerChild.articleTitle.visibility = View.VISIBLE
                itemControllerChild.articleTitle.text = subCategoryInfo.title
            }
            // Category cards carry no duration badge or instructor group, so both are hidden in
            // case the recycled holder last showed an article.
            itemControllerChild.articleDurationLayout.visibility = View.GONE
            itemControllerChild.multipleUsersLayout.visibility = View.GONE

            // When the article list is null, the subtitle visibility is left as it was. An empty
            // list makes the subtitle visible but leaves its text unchanged. Three articles read
            // "3 items".
            feedInfoData.subCategoryArticles?.let { subCategoryArticlesArr ->
                itemControllerChild.articleSubTitle.visibility = View.VISIBLE
                if (subCategoryArticlesArr.isNotEmpty()) {
                    itemControllerChild.articleSubTitle.text =
                        subCategoryArticlesArr.size.toString() + " items"
                }
            }

            showImage(itemControllerChild.articleCoverImage, subCategoryInfo.image)

            // The same zero-width border, mutate() and 180-alpha grey fill as on article cards, so
            // locked categories and locked articles look alike.
            val drawableLayout = itemControllerChild.articleLockLayout.background as GradientDrawable
            drawableLayout.setStroke(
                0, ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(context, R.color.grey100), 180
                )
            )

            (itemControllerChild.articleLockLayout.background as GradientDrawable).mutate().apply {
                this as GradientDrawable

                setColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100), 180
                    )
                )
            }

            // Read once at bind time, so the click listener below acts on the locked state the row
            // had when it was bound.
            val isLocked = subCategoryInfo.isLocked

            if (isLocked) {
                itemControllerChild.articleLockLayout.visibility = View.VISIBLE

            } else {
                itemControllerChild.articleLockLayout.visibility = View.GONE
            }

            itemControllerChild.cardView.setOnClickListener {

                if (isLocked) {

                    val intent = Intent(context, BuyPackageActivity::class.java)
                    // Sub categories pass their own tagsArray under the same key that articles use
                    // for slugArray, so the purchase screen receives tags in one way.
                    intent.putExtra("tagsArray", subCategoryInfo.tagsArray)
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {

                    // Both the category and its article list are sent as JSON strings rather than
                    // objects, so CMSSubCategoryActivity has to parse them back into matching
                    // types.
                    val gson1 = Gson()
                    val subCategoryContentObj = gson1.toJson(subCategoryInfo)

                    val gson2 = Gson()
                    val subCategoryArticlesArr = gson2.toJson(feedInfoData.subCategoryArticles)

                    val intent = Intent(context, CMSSubCategoryActivity::class.java)
                    intent.putExtra("subCategoryObj", subCategoryContentObj)
                    intent.putExtra("subCategoryArticlesList", subCategoryArticlesArr)
                    context.startActivity(intent)
                    context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * @return  It returns the instructor names who have been a part of the video, article etc
     *
     * @param instructor -> It will be the list of instructors those instructors associated with this
     *                      particular content type.
     * */
    private fun setInstructorName(instructor: ArrayList<ArticleInstructorInfo>?): ArrayList<String> {

        // A null list gives an empty result, and callers treat an empty result as "no
        // instructors".
        val instructorList = ArrayList<String>()
        instructor?.forEach {
            instructorList.add(it.instructorName)
        }
        return instructorList
    }

    /**
     * @return -> It will return the list of images related to instructor.
     *
     *
     * @param instructor -> It will be the list of instructors those instructors associated with this
     *                      particular content type.
     * */
    private fun setImageResources(instructor: ArrayList<ArticleInstructorInfo>?): ArrayList<Any?> {

        // The element type is Any? so that profile images can go straight into the stack image
        // view's list; null entries are kept, one for each instructor.
        val instructorList = ArrayList<Any?>()
        instructor?.forEach {
            instructorList.add(it.profileImage)
        }
        return instructorList
    }

    /**
     * By using glide, the image is loaded with rounded corners, or a fallback image when the path is empty.
     *
     * @param articleCoverImage -> Image view component where image shall be displayed
     * @param image             -> This will be the path of the image which was sent by the CMS server.
     * */
    private fun showImage(articleCoverImage: ImageView, image: String) {

        // Both paths use the same placeholder and 20-pixel corner radius. Only the source differs:
        // the bundled no_img drawable when the path is empty, or the CMS path otherwise.
        if (image.isEmpty()) {

            // The placeholder colour is parsed from ColorHelper.primaryColor on every call, and
            // Color.parseColor throws IllegalArgumentException if that string is not a valid
            // colour.
            Glide.with(context).load(R.drawable.no_img).placeholder(
                ColorDrawable(Color.parseColor(ColorHelper.primaryColor))
            ).transform(RoundedCorners(20)).into(articleCoverImage)

        } else {

            // Glide.with(context) ties the load to the activity's lifecycle, so the request is
            // stopped when the activity is destroyed.
            Glide.with(context).load(image).placeholder(
                ColorDrawable(Color.parseColor(ColorHelper.primaryColor))
            ).transform(RoundedCorners(20)).into(articleCoverImage)

        }

    }
}

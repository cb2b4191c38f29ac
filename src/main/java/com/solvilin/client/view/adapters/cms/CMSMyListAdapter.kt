/*
 * Binds a list of saved content entries into RecyclerView rows, using one of two row layouts for
 * the whole adapter depending on screenViewType. For ordinary rows, onBindViewHolder dispatches on
 * contentType to the article, recipe or video setup. Those methods mark completion from
 * contentCompletedArrayList and, for videos, playback progress from contentProgressList. Workout
 * rows instead get a progress bar and a start–end time label parsed from the JSON in contentInfo.
 * Tapping a card or the join button opens CMSDetailActivity for a result. Tapping the more icon
 * looks up that item's completion and progress and shows MyListBottomSheetDialogFragment with
 * them.
 */
package com.solvilin.client.view.adapters.cms

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.network.ContentInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.ContentAddedInfo
import com.solvilin.client.data.response.ContentCompletedInfo
import com.solvilin.client.data.response.ContentProgressInfo
import com.solvilin.client.databinding.MylistItemRowBinding
import com.solvilin.client.databinding.MylistWorkoutRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.yesterdayDate
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.ContentTypeUpdateContent
import com.solvilin.client.view.activity.cms.MoreTitle
import com.solvilin.client.view.callbacks.MyListRecyclerClick
import com.solvilin.client.view.fragment.cms.MyListBottomSheetDialogFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

/**
 * All three lists are matched to rows by contentID, and a content ID may appear in the completed
 * and progress lists independently. Only the first matching progress entry is used. The adapter
 * only reads the lists and never adds to or removes from them.
 */
class CMSMyListAdapter(
    val context: Activity,
    private val items: ArrayList<ContentAddedInfo>,
    private val contentCompletedArrayList: ArrayList<ContentCompletedInfo>,
    private val contentProgressList: ArrayList<ContentProgressInfo>,
    private val recyclerListener: MyListRecyclerClick,
    private val selectedContentAddedObj: ContentAddedInfo?,
    private val screenViewType: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "CMSMyListAdapter"
    }

    /**
     * Assigned afresh in each more-icon click just before show(), so it refers to the latest
     * sheet. Reading it before any click would throw UninitializedPropertyAccessException.
     */
    private lateinit var myListBottomSheetsDialogFragment: MyListBottomSheetDialogFragment

    /**
     * Shared across rows: overwritten on every more-icon click with whether the clicked item's
     * contentID is in contentCompletedArrayList, then passed to the bottom sheet. After a click it
     * reflects only the last clicked row.
     */
    var isCompletedMatchedItem: Boolean = false
    /**
     * Progress entry of the last clicked row, or null when that row has none. It is reset and
     * refilled on each more-icon click.
     */
    var contentProgressInfo: ContentProgressInfo? = null

    /**
     * viewType is ignored, so every holder of this adapter is the same kind. It is a workout row
     * when screenViewType equals "WorkoutsFragment" case-sensitively, and an item row otherwise,
     * including when screenViewType is null. onBindViewHolder casts using the same test, so the
     * two checks must stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (screenViewType.equals("WorkoutsFragment", ignoreCase = false)) {
            val binding = MylistWorkoutRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            ChildViewWorkoutHolder(binding)
        } else {
            val binding = MylistItemRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ChildViewHolder(binding)
        }
    }

    /**
     * Row count follows items only; the completed and progress lists add no rows.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows map one-to-one by position to items.
        val itemController = items[position]
        if (screenViewType.equals("WorkoutsFragment", ignoreCase = false)) {
            val itemControllerWorkOutChild = holder as ChildViewWorkoutHolder
            // Only video entries get the workout time, progress and join-button setup. Other
            // content types in a workout list show just the name, cover image and more menu.
            if (itemController.contentType.equals(ContentTypeUpdateContent.Video.value)) {
                setWorkOutVideoView(itemControllerWorkOutChild, itemController)
            }

            // TextUtils.isEmpty treats null and "" alike and hides the title in both cases.
            // Visibility is set in both branches, so a recycled row does not keep the previous
            // row's state.
            if (TextUtils.isEmpty(itemController.contentName)) {
                itemControllerWorkOutChild.articleName.visibility = View.GONE
            } else {
                itemControllerWorkOutChild.articleName.visibility = View.VISIBLE
                itemControllerWorkOutChild.articleName.text = itemController.contentName
            }

            val imageUrl = if (itemController.contentImageUrl.contains("https:")) {
                itemController.contentImageUrl
            } else {
                "https:" + itemController.contentImageUrl
            }

            // The listener captures this row's itemController, so it opens the sheet for the item
            // most recently bound to this holder. Rebinding replaces the listener.
            itemControllerWorkOutChild.workoutVerticalMore.setOnClickListener {

                LogEx.d("", "ContentInfo=2222=" + itemController.contentInfo)

                // Computed at click time rather than bind time, so the sheet sees the lists as
                // they are when the icon is tapped.
                isCompletedMatchedItem = contentCompletedArrayList.any { contentCompletedItem ->
                    contentCompletedItem.contentID == itemController.contentID
                }

                // This any() check and the firstOrNull() below use the same predicate. Together
                // they give the first progress entry for this contentID, or null.
                val isContentLengthFound = contentProgressList.any { contentCompletedItem ->
                    contentCompletedItem.contentID == itemController.contentID
                }

                // contentProgressInfo is cleared first and only set again when a progress entry
                // with this contentID exists.
                contentProgressInfo = null
                if (isContentLengthFound) {
                    contentProgressInfo =
                        contentProgressList.firstOrNull { contentCompletedItem ->
                            contentCompletedItem.contentID == itemController.contentID
                        }
                }

                // The sheet receives the item, the shared click listener, the completion flag and
                // the progress entry, which may be null.
                myListBottomSheetsDialogFragment = MyListBottomSheetDialogFragment
                    .newInstanceForMyList(
                        itemController,
                        recyclerListener,
                        isCompletedMatchedItem,
                        contentProgressInfo
                    )

                // The cast throws ClassCastException if context is not a FragmentActivity, so the
                // hosting activity must be one for the menu to open.
                myListBottomSheetsDialogFragment.show(
                    (context as FragmentActivity).supportFragmentManager,
                    myListBottomSheetsDialogFragment.tag
                )
            }

            // Workout covers load without corner rounding, unlike item-row covers.
            showImageWorkout(itemControllerWorkOutChild.articleCoverImage, imageUrl)
        } else {
            val itemControllerChild = holder as ChildViewHolder
            LogEx.d("", "ContentAddedInfo=1111=" + itemController)
            // contentType values other than article, recipe or video get no type-specific setup.
            // Their badge, checkbox and progress views keep whatever the layout or an earlier
            // binding left.
            when (itemController.contentType) {
                ContentTypeUpdateContent.Article.value -> {
                    setArticleView(itemControllerChild, itemController)
                }

                ContentTypeUpdateContent.Recipe.value -> {
                    setRecipeView(itemControllerChild, itemController)
                }

                ContentTypeUpdateContent.Video.value -> {
                    setVideoView(itemControllerChild, itemController)
                }
            }

            if (TextUtils.isEmpty(itemController.contentName)) {
                itemControllerChild.articleTitle.visibility = View.GONE
            } else {
                itemControllerChild.articleTitle.visibility = View.VISIBLE
                itemControllerChild.articleTitle.text = itemController.contentName
            }

            // Same "https:" prefixing as in the workout branch.
            val imageUrl = if (itemController.contentImageUrl.contains("https:")) {
                itemController.contentImageUrl
            } else {
                "https:" + itemController.contentImageUrl
            }

            showImage(itemControllerChild.articleCoverImage, imageUrl)

            // The more icon is re-tinted with blackAndWhiteColor on every bind.
            itemControllerChild.verticalMoreIcon.setColorFilter(
                context.resources.getColor(
                    R.color.blackAndWhiteColor
                )
            )
            // Same lookup and bottom-sheet flow as the workout branch's more button, and it writes
            // the same shared fields.
            itemControllerChild.verticalMoreIcon.setOnClickListener {

                LogEx.d("", "ContentInfo=2222=" + itemController.contentInfo)

                isCompletedMatchedItem = contentCompletedArrayList.any { contentCompletedItem ->
                    contentCompletedItem.contentID == itemController.contentID
                }

                val isContentLengthFound = contentProgressList.any { contentCompletedItem ->
                    contentCompletedItem.contentID == itemController.contentID
                }

                contentProgressInfo = null
                if (isContentLengthFound) {
                    contentProgressInfo =
                        contentProgressList.firstOrNull { contentCompletedItem ->
                            contentCompletedItem.contentID == itemController.contentID
                        }
                }

                myListBottomSheetsDialogFragment = MyListBottomSheetDialogFragment
                    .newInstanceForMyList(
                        itemController, recyclerListener, isCompletedMatchedItem, contentProgressInfo
                    )

                myListBottomSheetsDialogFragment.show(
                    (context as FragmentActivity).supportFragmentManager,
                    myListBottomSheetsDialogFragment.tag
                )
            }
        }
    }

    /**
     * Articles show no duration, type badge or instructor strip; only the completion checkbox and
     * the detail link apply.
     */
    private fun setArticleView(
        itemControllerChild: ChildViewHolder,
        itemName: ContentAddedInfo
    ) {
        itemControllerChild.articleDurationLayout.visibility = View.GONE
        itemControllerChild.articleTypeLayout.visibility = View.GONE
        itemControllerChild.multipleUsersLayout.visibility = View.GONE

        // The checkbox is display-only. Its checked colour comes from ColorHelper.secondaryColor,
        // which must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        itemControllerChild.checkboxBtn.isClickable = false // disable click event
        val colorChecked = Color.parseColor(ColorHelper.secondaryColor)
        itemControllerChild.checkboxBtn.colorChecked = colorChecked // color change on checked change
        val tickColor = ContextCompat.getColor(context, R.color.white)
        itemControllerChild.checkboxBtn.colorTick = tickColor // tick color change on checked change

        // Completion state is set only when the completed list has entries; with an empty list,
        // the checkbox and progress bar keep their current visibility. A match shows a checked box
        // and hides the bar. No match makes the box INVISIBLE, so it keeps its space, rather than
        // GONE.
        if (contentCompletedArrayList.isNotEmpty()) {
            val isExist = contentCompletedArrayList.any { it.contentID == itemName.contentID }
            if (isExist) {
                itemControllerChild.checkboxBtn.visibility = View.VISIBLE
                itemControllerChild.checkboxBtn.isChecked = true // checked state used here
                itemControllerChild.progressBar.visibility = View.GONE
            } else {
                itemControllerChild.checkboxBtn.visibility = View.INVISIBLE
                itemControllerChild.progressBar.visibility = View.GONE
            }
        }


        // Opens the detail screen for this contentID with request code 1100, so the result returns
        // to the hosting activity's onActivityResult. Articles pass MoreTitle.NoCase as the source
        // screen.
        itemControllerChild.cardView.setOnClickListener {
            val intent = Intent(context, CMSDetailActivity::class.java)
            intent.putExtra("cmsArticleId", itemName.contentID)
            intent.putExtra("fromScreen", MoreTitle.NoCase.value)
            context.startActivityForResult(intent, 1100)
            context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Like articles, but recipes also show a type badge tinted with secondaryColor.
     */
    private fun setRecipeView(
        itemControllerChild: ChildViewHolder,
        itemName: ContentAddedInfo
    ) {
        itemControllerChild.articleDurationLayout.visibility = View.GONE
        itemControllerChild.articleTypeLayout.visibility = View.VISIBLE

        val drawable =
            itemControllerChild.articleTypeLayout.background as GradientDrawable
        // mutate() gives this view its own drawable state, so the alpha and colour changes do not
        // affect other views that share the same background resource.
        val mutateDrawable = drawable.mutate() as GradientDrawable
        // Sets 10% opacity: 0.10 × 255 = 25.5, truncated by toInt() to 25.
        mutateDrawable.alpha = 0.10f.times(255f).toInt()
        mutateDrawable.setColor(Color.parseColor(ColorHelper.secondaryColor))

        itemControllerChild.articleTypeName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // compoundDrawables[0] is the left drawable. It must be set on articleTypeName in the
        // layout, or this line fails on a null entry.
        itemControllerChild.articleTypeName.compoundDrawables[0].setTint(Color.parseColor(ColorHelper.secondaryColor))

        itemControllerChild.checkboxBtn.isClickable = false // disable click event
        val colorChecked = Color.parseColor(ColorHelper.secondaryColor)
        itemControllerChild.checkboxBtn.colorChecked = colorChecked // color change on checked change
        val tickColor = ContextCompat.getColor(context, R.color.white)
        itemControllerChild.checkboxBtn.colorTick = tickColor // tick color change on checked change

        if (contentCompletedArrayList.isNotEmpty()) {
            val isExist = contentCompletedArrayList.any { it.contentID == itemName.contentID }
            if (isExist) {
                itemControllerChild.checkboxBtn.visibility = View.VISIBLE
                itemControllerChild.checkboxBtn.isChecked = true // checked state used here
                itemControllerChild.progressBar.visibility = View.GONE
            } else {
                itemControllerChild.checkboxBtn.visibility = View.INVISIBLE
                itemControllerChild.progressBar.visibility = View.GONE
            }
        }

        // Recipes open the detail screen the same way as articles, with MoreTitle.NoCase.
        itemControllerChild.cardView.setOnClickListener {
            val intent = Intent(context, CMSDetailActivity::class.java)
            intent.putExtra("cmsArticleId", itemName.contentID)
            intent.putExtra("fromScreen", MoreTitle.NoCase.value)
            context.startActivityForResult(intent, 1100)
            context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Parses the contentInfo JSON with Gson into ContentInfo to drive the duration badge and
     * instructor strip. When contentInfo is null or empty, those views are left untouched, and
     * only completion, progress and the click handler are set.
     */
    private fun setVideoView(
        itemControllerChild: ChildViewHolder,
        itemName: ContentAddedInfo
    ) {
        if (!itemName.contentInfo.isNullOrEmpty()) {

            val listType = object : TypeToken<ContentInfo>() {}.type
            // Gson.fromJson throws JsonSyntaxException on malformed JSON, and the exception
            // propagates out of onBindViewHolder.
            val contentInfo = Gson().fromJson(itemName.contentInfo, listType) as ContentInfo

            // The duration badge shows only for a nonzero value after toInt(). The same whole
            // number becomes the label, e.g. 25 gives "25 min".
            if (contentInfo.duration.toInt() == 0) {
                itemControllerChild.articleDurationLayout.visibility = View.GONE
            } else {
                itemControllerChild.articleDurationLayout.visibility = View.VISIBLE
                val gradientDrawable =
                    itemControllerChild.articleDurationLayout.background as GradientDrawable

                // A stroke width of 0 draws no border. Alpha 180 of 255 makes grey100 about 71%
                // opaque.
                gradientDrawable.setStroke(
                    0, ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100), 180
                    )
                )

                val mutateDrawable = gradientDrawable.mutate() as GradientDrawable
                mutateDrawable.setColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(context, R.color.grey100), 180
                    )
                )

                itemControllerChild.articleTimeDuration.text =
                    contentInfo.duration.toInt().toString() + " min"
            }


            if (!contentInfo.instructor.isNullOrEmpty()) {
                val instructorNamesList = setInstructorName(contentInfo.instructor)
                if (instructorNamesList.size != 0) {
                    itemControllerChild.multipleUsersLayout.visibility = View.VISIBLE

                    // Instructor names are joined by count: one name shows alone, two show as "A
                    // and B", and more show the first two plus a count of the rest, e.g. four
                    // instructors give "A, B and 2 more".
                    when {
                        instructorNamesList.size > 2 -> {
                            itemControllerChild.tvInstructorName.text = instructorNamesList[0] + ", " + instructorNamesList[1] + " and " + (instructorNamesList.size - 2) + " more"
                        }
                        instructorNamesList.size == 2 -> {
                            itemControllerChild.tvInstructorName.text = instructorNamesList[0] + " and " + instructorNamesList[1]
                        }
                        instructorNamesList.size == 1 -> {
                            itemControllerChild.tvInstructorName.text = instructorNamesList[0].toString()
                        }
                    }
                } else {
                    itemControllerChild.multipleUsersLayout.visibility = View.GONE
                }
            }

            if (!contentInfo.instructor.isNullOrEmpty()) {
                // The stacked avatar view receives one https-prefixed profile URL per instructor,
                // in instructor order. The settings below are passed to that view as given.
                itemControllerChild.stackImageView.setImageLists(setImageResources(contentInfo.instructor))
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
                        context,
                        R.color.white
                    )
                )
                itemControllerChild.stackImageView.setCountTextFont(R.font.averta_regular)
                itemControllerChild.stackImageView.setCountImageDimen(12)
                itemControllerChild.stackImageView.setCountImageInsteadOfText(false)
                itemControllerChild.stackImageView.setOverlapType(4)
            }
        }

        // Checkbox styling is the same as for articles and recipes.
        itemControllerChild.checkboxBtn.isClickable = false // disable click event
        val colorChecked = Color.parseColor(ColorHelper.secondaryColor)
        itemControllerChild.checkboxBtn.colorChecked = colorChecked // color change on checked change
        val tickColor = ContextCompat.getColor(context, R.color.white)
        itemControllerChild.checkboxBtn.colorTick = tickColor // tick color change on checked change

        // A completed video shows a checked box and a full bar, 100 of 100, tinted with
        // secondaryColor.
        if (contentCompletedArrayList.isNotEmpty()) {
            val isContainsArticle =
                contentCompletedArrayList.any { it.contentID == itemName.contentID }
            if (isContainsArticle) {
                itemControllerChild.checkboxBtn.visibility = View.VISIBLE
                itemControllerChild.checkboxBtn.isChecked = true // checked state used here
                itemControllerChild.progressBar.visibility = View.VISIBLE
                itemControllerChild.progressBar.max = 100
                itemControllerChild.progressBar.progress = 100
                itemControllerChild.progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                itemControllerChild.progressBar.indeterminateTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))

            } else {
                itemControllerChild.checkboxBtn.visibility = View.INVISIBLE
                itemControllerChild.progressBar.visibility = View.GONE
            }
        }

        // Progress is applied after completion. For a video that is both completed and has a
        // progress entry, the entry's values replace the full bar.
        if (contentProgressList.isNotEmpty()) {
            val isContentLengthFound = contentProgressList.any { contentProgressItem ->
                contentProgressItem.contentID == itemName.contentID
            }

            if (isContentLengthFound) {

                val contentProgressItem: ContentProgressInfo? =
                    contentProgressList.firstOrNull { contentProgressItem ->
                        contentProgressItem.contentID == itemName.contentID
                    }

                if (contentProgressItem != null) {

                    itemControllerChild.progressBar.progressTintList =
                        ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                    itemControllerChild.progressBar.indeterminateTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.progressBarIndeterminateColor)
                        )

                    // The bar is shown only when both videoLength and seekTime are nonzero, e.g.
                    // videoLength 600 and seekTime 150 fill a quarter of it. In every branch, max
                    // is set before progress, so progress is clamped against the new max rather
                    // than the old one.
                    if (contentProgressItem.videoLength == 0 && contentProgressItem.seekTime == 0) {
                        itemControllerChild.progressBar.visibility = View.GONE
                        itemControllerChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerChild.progressBar.progress = contentProgressItem.seekTime
                    } else if (contentProgressItem.videoLength != 0 && contentProgressItem.seekTime == 0) {
                        itemControllerChild.progressBar.visibility = View.GONE
                        itemControllerChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerChild.progressBar.progress = contentProgressItem.seekTime
                    } else if (contentProgressItem.videoLength == 0 && contentProgressItem.seekTime != 0) {
                        itemControllerChild.progressBar.visibility = View.GONE
                        itemControllerChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerChild.progressBar.progress = contentProgressItem.seekTime
                    } else {
                        itemControllerChild.progressBar.visibility = View.VISIBLE
                        itemControllerChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerChild.progressBar.progress = contentProgressItem.seekTime
                    }
                }
            }
        }

        // Videos pass MoreTitle.Videos as the source screen, with the same request code 1100.
        itemControllerChild.cardView.setOnClickListener {
            val intent = Intent(context, CMSDetailActivity::class.java)
            intent.putExtra("cmsArticleId", itemName.contentID)
            intent.putExtra("fromScreen", MoreTitle.Videos.value)
            context.startActivityForResult(intent, 1100)
            context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Collects instructorName from each instructor in list order, giving one entry per instructor.
     */
    private fun setInstructorName(instructor: java.util.ArrayList<ArticleInstructorInfo>): java.util.ArrayList<String> {
        val insArray = java.util.ArrayList<String>()
        for (data in instructor) {
            insArray.add(data.instructorName)
        }

        return insArray
    }

    /**
     * Builds the avatar source list with the same "https:" prefixing used for cover URLs. Entries
     * are Strings typed as Any to suit the stack view's setter.
     */
    private fun setImageResources(instructor: java.util.ArrayList<ArticleInstructorInfo>): java.util.ArrayList<Any> {
        val imageResourcesArray = java.util.ArrayList<Any>()
        for (data in instructor) {
            if (data.profileImage.contains("https:")) {
                imageResourcesArray.add(data.profileImage)
            } else {
                imageResourcesArray.add("https:" + data.profileImage)
            }
        }

        return imageResourcesArray
    }

    /**
     * Holds the item-row views, exposing binding ids under row names, e.g. verticalMore as
     * verticalMoreIcon and simpleProgressBar as progressBar.
     */
    inner class ChildViewHolder(myListItemRowBinding: MylistItemRowBinding) :
        RecyclerView.ViewHolder(myListItemRowBinding.root) {
        val articleTitle = myListItemRowBinding.articleTitle
        val articleSubTitle = myListItemRowBinding.articleSubTitle
        val verticalMoreIcon = myListItemRowBinding.verticalMore
        val articleTimeDuration = myListItemRowBinding.articleTimeDuration
        val articleCoverImage = myListItemRowBinding.articleCover
        val cardView = myListItemRowBinding.cardView
        val card = myListItemRowBinding.card
        val articleCategoryLayout = myListItemRowBinding.articleCategoryLayout
        val articleDurationLayout = myListItemRowBinding.articleDurationLayout
        val stackImageView = myListItemRowBinding.stackImageView
        val tvInstructorName = myListItemRowBinding.tvInstructorName
        val checkboxBtn = myListItemRowBinding.checkboxBtn
        val cardLayout = myListItemRowBinding.cardLayout
        val cardDetailLayout = myListItemRowBinding.cardDetailLayout
        val multipleUsersLayout = myListItemRowBinding.multipleUsersLayout
        val articleTypeName = myListItemRowBinding.articleTypeName
        val articleTypeLayout = myListItemRowBinding.articleTypeLayout
        val progressBar = myListItemRowBinding.simpleProgressBar
    }

    /**
     * Holds the workout-row views used by onBindViewHolder and setWorkOutVideoView.
     */
    inner class ChildViewWorkoutHolder(myListWorkoutItemRowBinding: MylistWorkoutRowBinding) :
        RecyclerView.ViewHolder(myListWorkoutItemRowBinding.root) {
        val articleName = myListWorkoutItemRowBinding.workOutArticleName
        val articleCoverImage = myListWorkoutItemRowBinding.workOutContentImage
        val progressBar = myListWorkoutItemRowBinding.simpleProgressBar
        val layoutJoinLiveBtn = myListWorkoutItemRowBinding.layoutJoinLiveBtn
        val timeLayout = myListWorkoutItemRowBinding.workOutTimeLayout
        val workOutDateTime = myListWorkoutItemRowBinding.workOutDateTime
        val workoutVerticalMore = myListWorkoutItemRowBinding.verticalMore
    }

    /**
     * An empty URL loads a solid primaryColor drawable; otherwise the URL loads with that colour
     * as the placeholder. Both are cropped with a 20-pixel corner radius.
     */
    private fun showImage(articleCoverImage: ImageView, image: String) {
        if (image.isEmpty()) {
            Glide.with(context)
                .load(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20)).into(articleCoverImage)

        } else {
            Glide.with(context)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .transform(RoundedCorners(20)).into(articleCoverImage)
        }
    }

    /**
     * Same as showImage, but without corner rounding.
     */
    private fun showImageWorkout(articleCoverImage: ImageView, image: String) {
        if (image.isEmpty()) {
            Glide.with(context)
                .load(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(articleCoverImage)

        } else {
            Glide.with(context)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(articleCoverImage)
        }
    }

    /**
     * Styles the workout video row, sets its progress bar and writes a day-plus-time label from
     * contentInfo's publishDateTime and duration. The label has a time range when duration is
     * nonzero.
     */
    private fun setWorkOutVideoView(
        itemControllerWorkOutChild: ChildViewWorkoutHolder,
        contentAddedInfo: ContentAddedInfo
    ) {
        // Here contentInfo is the raw JSON string, read with org.json rather than Gson.
        val contentInfo = contentAddedInfo.contentInfo

        // Alpha 120 of 255 makes grey100 about 47% opaque.
        itemControllerWorkOutChild.timeLayout.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.grey100), 120
            )
        )

        itemControllerWorkOutChild.layoutJoinLiveBtn.setRectangleOutlinedDrawable(
            2,
            context.getColorCompat(R.color.white),
            ColorUtils.setAlphaComponent(
                context.getColorCompat(R.color.grey100), 120
            ),
            70f
        )

        // Same progress rule as video item rows: the bar shows only when both videoLength and
        // seekTime are nonzero, and max is set before progress.
        if (contentProgressList.isNotEmpty()) {
            val isContentLengthFound = contentProgressList.any { contentProgressItem ->
                contentProgressItem.contentID == contentAddedInfo.contentID
            }

            if (isContentLengthFound) {

                val contentProgressItem: ContentProgressInfo? =
                    contentProgressList.firstOrNull { contentProgressItem ->
                        contentProgressItem.contentID == contentAddedInfo.contentID
                    }

                if (contentProgressItem != null) {

                    itemControllerWorkOutChild.progressBar.progressTintList =
                        ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                    itemControllerWorkOutChild.progressBar.indeterminateTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                R.color.progressBarIndeterminateColor
                            )
                        )

                    if (contentProgressItem.videoLength == 0 && contentProgressItem.seekTime == 0) {
                        itemControllerWorkOutChild.progressBar.visibility = View.GONE
                        itemControllerWorkOutChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerWorkOutChild.progressBar.progress = contentProgressItem.seekTime
                    } else if (contentProgressItem.videoLength != 0 && contentProgressItem.seekTime == 0) {
                        itemControllerWorkOutChild.progressBar.visibility = View.GONE
                        itemControllerWorkOutChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerWorkOutChild.progressBar.progress = contentProgressItem.seekTime
                    } else if (contentProgressItem.videoLength == 0 && contentProgressItem.seekTime != 0) {
                        itemControllerWorkOutChild.progressBar.visibility = View.GONE
                        itemControllerWorkOutChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerWorkOutChild.progressBar.progress = contentProgressItem.seekTime
                    } else {
                        itemControllerWorkOutChild.progressBar.visibility = View.VISIBLE
                        itemControllerWorkOutChild.progressBar.max = contentProgressItem.videoLength
                        itemControllerWorkOutChild.progressBar.progress = contentProgressItem.seekTime
                    }
                }
            }
        }

        // These defaults skip the label when publishDateTime is absent and treat empty contentInfo
        // as zero duration.
        var publishDateTime: String = ""
        var duration: Double = 0.00
        // JSONObject throws JSONException on malformed text. publishDateTime is optional through
        // has(), but getDouble needs a duration key and throws when it is missing.
        if (contentInfo.isNotEmpty()) {
            val contentInfoJson = JSONObject(contentInfo)
            if (contentInfoJson.has("publishDateTime")) {
                publishDateTime = contentInfoJson.getString("publishDateTime")
            }
            duration = contentInfoJson.getDouble("duration")
        }

        if (publishDateTime.isNotEmpty()) {
            // convertContentfulDate throws ParseException when publishDateTime does not match its
            // pattern, and that happens before the second parse below.
            val dateConvert = convertContentfulDate(publishDateTime)

            // date conversion
            val sdfSource2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX", Locale.US)
            // The XXX pattern reads an ISO 8601 offset such as +05:30 or Z, so the parsed Date is
            // an absolute instant. The Calendar and formatter below show it in the device's
            // default time zone.
            val date = sdfSource2.parse(publishDateTime)

            val cal: Calendar = Calendar.getInstance()
            cal.time = date

            // dateTime2 is the day reformatted to DateFormat2. It is compared as a string with
            // yesterdayDate() and currentDate(), so the day label depends on an exact text match.
            val dateTime2 =
                convertDate(dateConvert, DateFormat.CalendarDateFormat.value, DateFormat.DateFormat2.value)

            val sdf: SimpleDateFormat = SimpleDateFormat(DateFormat.TimeFormat3.value)
            val slotStartTime: String = sdf.format(cal.time)
            // uppercase(Locale.ROOT) upper-cases the formatted time without locale-specific case
            // rules.
            val apiFormattedSlotStartTime: String = slotStartTime.uppercase(Locale.ROOT)
            LogEx.d("slotStartTime", "slotStartTime==" + apiFormattedSlotStartTime)

            // With a nonzero duration, the end time is the start plus that many whole minutes,
            // e.g. 45 minutes on an 18:30 start gives 19:15. Calendar.add rolls into the next day
            // when needed.
            if (duration.toInt() != 0) {
                cal.add(Calendar.MINUTE, duration.toInt())
                val slotEndTime: String = sdf.format(cal.time)
                val apiFormattedSlotEndTime: String = slotEndTime.uppercase(Locale.ROOT)
                LogEx.d("slotEndTime", "slotEndTime==" + apiFormattedSlotEndTime)

                // The prefix is the labelYesterday or labelToday resource when dateTime2 matches;
                // otherwise it is the date converted from DateFormat2 to DateFormat3.
                if (dateTime2 == yesterdayDate()) {
                    if (apiFormattedSlotEndTime.isEmpty()) {
                        itemControllerWorkOutChild.workOutDateTime.text =
                            context.resources.getString(R.string.labelYesterday) + " " + apiFormattedSlotStartTime
                    } else {
                        itemControllerWorkOutChild.workOutDateTime.text =
                            context.resources.getString(R.string.labelYesterday) + " " + apiFormattedSlotStartTime + " - " + apiFormattedSlotEndTime
                    }
                } else if (dateTime2 == currentDate()) {
                    if (apiFormattedSlotEndTime.isEmpty()) {
                        itemControllerWorkOutChild.workOutDateTime.text =
                            context.resources.getString(R.string.labelToday) + " " + apiFormattedSlotStartTime
                    } else {
                        itemControllerWorkOutChild.workOutDateTime.text =
                            context.resources.getString(R.string.labelToday) + " " + apiFormattedSlotStartTime + " - " + apiFormattedSlotEndTime
                    }
                } else {
                    if (apiFormattedSlotEndTime.isEmpty()) {
                        itemControllerWorkOutChild.workOutDateTime.text =
                            convertDate(dateTime2, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value) + " " + apiFormattedSlotStartTime
                    } else {
                        itemControllerWorkOutChild.workOutDateTime.text =
                            convertDate(dateTime2, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value) + " " + apiFormattedSlotStartTime + " - " + apiFormattedSlotEndTime
                    }
                }
            } else {
                // With zero duration, only the start time follows the day label.
                if (dateTime2 == yesterdayDate()) {
                    itemControllerWorkOutChild.workOutDateTime.text =
                        context.resources.getString(R.string.labelYesterday) + " " + apiFormattedSlotStartTime
                } else if (dateTime2 == currentDate()) {
                    itemControllerWorkOutChild.workOutDateTime.text =
                        context.resources.getString(R.string.labelToday) + " " + apiFormattedSlotStartTime
                } else {
                    itemControllerWorkOutChild.workOutDateTime.text =
                        convertDate(dateTime2, DateFormat.DateFormat2.value, DateFormat.DateFormat3.value) + " " + apiFormattedSlotStartTime
                }
            }
        } else {
            // Without publishDateTime, workOutDateTime keeps its previous text.
            LogEx.d("publishDateTime", "publishDateTime")
        }

        // The join button opens the detail screen like a video item row, with MoreTitle.Videos and
        // request code 1100.
        itemControllerWorkOutChild.layoutJoinLiveBtn.setOnClickListener {
            val intent = Intent(context, CMSDetailActivity::class.java)
            intent.putExtra("cmsArticleId", contentAddedInfo.contentID)
            intent.putExtra("fromScreen", MoreTitle.Videos.value)
            context.startActivityForResult(intent, 1100)
            context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * Reparses publishDateTime and returns it as "yyyy-MM-dd hh:mm a" in the US locale, a 12-hour
     * clock with an AM/PM marker. The caller passes the result to convertDate with
     * CalendarDateFormat as the source format.
     */
    @Throws(ParseException::class)
    private fun convertContentfulDate(mDate: String): String {
        val sdfSource = SimpleDateFormat("yyyy-MM-dd'T'HH:mm+HH:mm", Locale.US)
        val date = sdfSource.parse(mDate)
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US)
        return sdf.format(date)
    }
}

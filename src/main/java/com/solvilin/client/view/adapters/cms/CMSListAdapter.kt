/*
 * Binds every ArticleInfo into the same card layout through ChildViewHolder. Each optional part is
 * set or hidden on every bind, because holders are reused and any view left alone would keep the
 * previous item's state. isLocked and contentTypeID decide which parts the card shows.
 * contentListObj, when present, is searched by entryID for completion and watch progress. The
 * click listener chooses between the packages screen and the detail screen, and only the detail
 * screen is started for a result.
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentListInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.CmsListItemRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.MoreTitle
import java.io.Serializable

/**
 * The rows of the content list (all videos, articles or recipes): cover, title, a video's length
 * and instructors, a lock when the member has no access, and from the member's content list
 * (contentListObj) a tick for completed content and a progress bar for a video part watched.
 * A row opens the detail screen (request 1100, so the list reloads the member's status when it
 * comes back), or the packages screen for locked content.
 */
class CMSListAdapter(
    private val context: Activity,
    private val items: ArrayList<ArticleInfo>,
    private val contentViewType: String?,
    private val contentListObj: ContentListInfo?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "CMSListAdapter"
        /**
         * Passed to startActivityForResult for the detail screen, so the result reaches the
         * hosting activity under this code.
         */
        const val DETAIL_REQUEST_CODE = 1100
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(CmsListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val row = holder as ChildViewHolder
        // grey100 with an alpha of 180 out of 255, so the lock and duration badges are partly
        // see-through over the cover.
        val grey = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180)

        // TextUtils.isEmpty treats null and an empty title the same way and hides the title view.
        if (TextUtils.isEmpty(item.title)) {
            row.articleTitle.visibility = View.GONE
        } else {
            row.articleTitle.visibility = View.VISIBLE
            row.articleTitle.text = item.title
        }
        // The subtitle and the more icon are always hidden in this list.
        row.articleSubTitle.visibility = View.GONE
        row.verticalMoreIcon.visibility = View.GONE
        showImage(row.articleCoverImage, item.image)

        ((row.articleLockLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(grey)
        // The badge background was tinted just above through a mutated copy of its
        // GradientDrawable, so other views sharing that drawable keep their colour.
        row.articleLockLayout.visibility = if (item.isLocked) View.VISIBLE else View.GONE

        // a video's length and instructors
        if (item.contentTypeID == ContentfulType.ArticleType3.value && item.duration.toInt() > 0) {
            // The badge shows only for ArticleType3 items whose duration, taken with toInt(), is
            // above zero. For example, a duration of 12 shows as "12 min".
            row.articleDurationLayout.visibility = View.VISIBLE
            ((row.articleDurationLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(grey)
            row.articleTimeDuration.text = "${item.duration.toInt()} min"
        } else {
            row.articleDurationLayout.visibility = View.GONE
        }
        // orEmpty makes a null instructor list count as no instructors, which hides the whole
        // block.
        val instructors = item.instructorsList.orEmpty().map { it.instructorName }
        if (item.contentTypeID == ContentfulType.ArticleType3.value && instructors.isNotEmpty()) {
            row.multipleUsersLayout.visibility = View.VISIBLE
            // For example, ["A","B","C","D"] gives "A, B and 2 more", ["A","B"] gives "A and B",
            // and ["A"] gives "A".
            row.tvInstructorName.text = when {
                instructors.size > 2 -> "${instructors[0]}, ${instructors[1]} and ${instructors.size - 2} more"
                instructors.size == 2 -> "${instructors[0]} and ${instructors[1]}"
                else -> instructors[0]
            }
            // Every profile image is handed to the stack view, which shows at most two because of
            // setMaxVisibleImage(2). All stack settings are reapplied on each bind.
            row.stackImageView.setImageLists(item.instructorsList.orEmpty().mapTo(ArrayList<Any>()) { it.profileImage })
            row.stackImageView.setMaxVisibleImage(2)
            row.stackImageView.setImageGap(-10)
            row.stackImageView.setImageDimen(20)
            row.stackImageView.setImageBorderWidth(1)
            row.stackImageView.setImageBorderColor(R.color.white)
            row.stackImageView.setImagePlaceHolder(R.drawable.policiesdrawable)
            row.stackImageView.setImageBackgroundColor(R.color.grey12)
            row.stackImageView.setCountDimen(20)
            row.stackImageView.setCountBgColor(R.color.grey40)
            row.stackImageView.setCountTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            row.multipleUsersLayout.visibility = View.GONE
        }

        // the member's status: completed, or part of a video watched
        val completed = contentListObj?.contentCompleted.orEmpty().any { it.contentID == item.entryID }
        // Completed means some contentCompleted entry has this item's entryID, and a null
        // contentListObj means nothing is completed. The checkbox only shows that state; it is not
        // clickable, so taps fall through to the card.
        row.checkboxBtn.isClickable = false
        row.checkboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        row.checkboxBtn.setColorTick(ContextCompat.getColor(context, R.color.white))
        row.checkboxBtn.isChecked = completed
        row.articleCheckBoxLayout.visibility = if (completed) View.VISIBLE else View.GONE
        // Only the first progress entry with a matching entryID is used.
        val progress = contentListObj?.contentProgress.orEmpty().firstOrNull { it.contentID == item.entryID }
        // The bar shows only for unfinished content with a positive length and seek time. For
        // example, videoLength 600 and seekTime 150 give a bar one quarter full, since max and
        // progress use the same units.
        if (!completed && progress != null && progress.videoLength > 0 && progress.seekTime > 0) {
            row.articleWatchProgressLayout.visibility = View.VISIBLE
            row.progressBar.progressTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
            row.progressBar.max = progress.videoLength
            row.progressBar.progress = progress.seekTime
        } else {
            row.articleWatchProgressLayout.visibility = View.GONE
        }

        // The listener captures this bind's item and is set again on every bind.
        row.card.setOnClickListener {
            if (item.isLocked) {
                val intent = Intent(context, BuyPackageActivity::class.java)
                // Locked content opens the packages screen with the item's slugArray as
                // "tagsArray", without asking for a result.
                intent.putExtra("tagsArray", item.slugArray)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, CMSDetailActivity::class.java)
                // The cast throws ClassCastException at click time if ArticleInfo is not
                // Serializable.
                intent.putExtra("newsFeedObj", item as Serializable)
                intent.putExtra("newsContentType", contentViewType)
                if (item.contentTypeID == ContentfulType.ArticleType3.value) {
                    // the other videos of the list, at most five, for the "more videos" list
                    val moreVideos = items.filter { it.entryID != item.entryID && !it.isLocked }.take(5).toCollection(ArrayList())
                    // The filter drops the tapped item and locked items but does not check content
                    // type. The first five left, in list order, are passed on. For example, from 8
                    // items with the tapped one and one locked removed, 6 remain and the first 5
                    // are sent.
                    intent.putExtra("VideoList", moreVideos)
                    intent.putExtra("fromScreen", MoreTitle.Videos.value)
                } else {
                    intent.putExtra("fromScreen", MoreTitle.NoCase.value)
                }
                context.startActivityForResult(intent, DETAIL_REQUEST_CODE)
            }
            // The slide transition applies to whichever screen was just started.
            context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    /**
     * An empty URL loads the bundled no_img drawable instead. Both paths show a primary-colour
     * placeholder while loading and round the corners with a 20-pixel radius.
     */
    private fun showImage(cover: ImageView, image: String) {
        val placeholder = ColorDrawable(Color.parseColor(ColorHelper.primaryColor))
        if (image.isEmpty()) {
            Glide.with(context).load(R.drawable.no_img).placeholder(placeholder).transform(RoundedCorners(20)).into(cover)
        } else {
            Glide.with(context).load(image).placeholder(placeholder).transform(RoundedCorners(20)).into(cover)
        }
    }

    /**
     * Holds the binding's views under the names onBindViewHolder uses; some names differ from the
     * binding's, such as verticalMoreIcon for verticalMore and progressBar for simpleProgressBar.
     */
    inner class ChildViewHolder(binding: CmsListItemRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val articleTitle = binding.articleTitle
        val articleSubTitle = binding.articleSubTitle
        val verticalMoreIcon = binding.verticalMore
        val articleTimeDuration = binding.articleTimeDuration
        val articleCoverImage = binding.articleCover
        val card = binding.card
        val articleLockLayout = binding.articleLockLayout
        val articleDurationLayout = binding.articleDurationLayout
        val articleCheckBoxLayout = binding.checkBoxLayout
        val articleWatchProgressLayout = binding.watchProgressLayout
        val stackImageView = binding.stackImageView
        val tvInstructorName = binding.tvInstructorName
        val checkboxBtn = binding.checkboxBtn
        val multipleUsersLayout = binding.multipleUsersLayout
        val progressBar = binding.simpleProgressBar
    }
}

/*
 * Reuses the content list's card layout but binds only the cover, title, duration badge and lock.
 * The instructor stack, completion tick and watch progress are hidden, because no member status is
 * passed in. Every optional part is reset on each bind since holders are reused. The detail screen
 * is started without a request code and receives the item's own contentTypeID as its content type.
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
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.CmsListItemRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.MoreTitle
import java.io.Serializable

/**
 * The workouts (Contentful articles) an instructor appears in, on the instructor profile: cover,
 * title, a video's length, a lock when the member has no access. A row opens the detail screen,
 * or the packages screen for locked content.
 */
class InstructorArticleAdapter(
    private val context: Activity,
    private val items: ArrayList<ArticleInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChildViewHolder(CmsListItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The holder exposes the binding directly, so the card's views are reached through it.
        val row = (holder as ChildViewHolder).binding
        val grey = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.grey100), 180)

        row.articleTitle.text = item.title
        // These parts are forced to GONE on every bind, so a recycled card never shows them.
        row.articleTitle.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        row.articleSubTitle.visibility = View.GONE
        row.verticalMore.visibility = View.GONE
        row.multipleUsersLayout.visibility = View.GONE
        row.checkBoxLayout.visibility = View.GONE
        row.watchProgressLayout.visibility = View.GONE

        val placeholder = ColorDrawable(Color.parseColor(ColorHelper.primaryColor))
        // An empty image URL loads the bundled no_img drawable. A primary-colour placeholder shows
        // while loading, and corners are rounded with a 20-pixel radius.
        Glide.with(context).load(if (item.image.isEmpty()) R.drawable.no_img else item.image)
            .placeholder(placeholder).transform(RoundedCorners(20)).into(row.articleCover)

        ((row.articleLockLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(grey)
        // The lock badge is tinted through a mutated copy of its drawable, the same way as the
        // duration badge below, and shows only for locked items.
        row.articleLockLayout.visibility = if (item.isLocked) View.VISIBLE else View.GONE

        // The duration badge shows only for ArticleType3 items whose duration, taken with toInt(),
        // is above zero.
        if (item.contentTypeID == ContentfulType.ArticleType3.value && item.duration.toInt() > 0) {
            row.articleDurationLayout.visibility = View.VISIBLE
            ((row.articleDurationLayout.background as GradientDrawable).mutate() as GradientDrawable).setColor(grey)
            row.articleTimeDuration.text = "${item.duration.toInt()} min"
        } else {
            row.articleDurationLayout.visibility = View.GONE
        }

        // Locked items open the packages screen with slugArray as "tagsArray". Unlocked items open
        // the detail screen with MoreTitle.NoCase and no list of other videos.
        row.card.setOnClickListener {
            if (item.isLocked) {
                val intent = Intent(context, BuyPackageActivity::class.java)
                intent.putExtra("tagsArray", item.slugArray)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, CMSDetailActivity::class.java)
                // The cast throws ClassCastException at click time if ArticleInfo is not
                // Serializable.
                intent.putExtra("newsFeedObj", item as Serializable)
                intent.putExtra("newsContentType", item.contentTypeID)
                intent.putExtra("fromScreen", MoreTitle.NoCase.value)
                context.startActivity(intent)
            }
            // The transition runs after either screen is started.
            context.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    inner class ChildViewHolder(val binding: CmsListItemRowBinding) : RecyclerView.ViewHolder(binding.root)
}

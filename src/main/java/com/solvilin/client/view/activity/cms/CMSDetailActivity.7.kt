package com.solvilin.client.view.activity.cms

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.adapters.cms.MoreInVideoAdapter

/**
 * Shows an article's detail screen with a cover image, a list of further articles, and three
 * mutually exclusive recipe tabs (ingredients, directions, nutrients).
 */
class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    private lateinit var binding: ActivityCmsDetailBinding
    private lateinit var newsItem: ArticleInfo
    private var cmsArticleList: ArrayList<ArticleInfo>? = null

    /**
     * Each tab handler leaves exactly one detail view visible and the other two GONE. It tints the
     * chosen button with the secondary colour and greys the rest, then shows only that tab's
     * underline. The other underlines stay INVISIBLE, not GONE, so the tab row keeps its layout.
     */
    private fun onIngredientsTabClick(activity: CMSDetailActivity, view: View) {
        activity.binding.directionsDetailView.visibility = View.GONE
        activity.binding.nutrientsDetailView.visibility = View.GONE
        activity.binding.ingredientsDetailView.visibility = View.VISIBLE
        activity.binding.btnIngredients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        activity.binding.btnDirections.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.btnNutrients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.viewIngredients.visibility = View.VISIBLE
        activity.binding.viewDirections.visibility = View.INVISIBLE
        activity.binding.viewNutrients.visibility = View.INVISIBLE
    }

    private fun onDirectionsTabClick(activity: CMSDetailActivity, view: View) {
        activity.binding.directionsDetailView.visibility = View.VISIBLE
        activity.binding.nutrientsDetailView.visibility = View.GONE
        activity.binding.ingredientsDetailView.visibility = View.GONE
        activity.binding.btnDirections.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        activity.binding.btnIngredients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.btnNutrients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.viewDirections.visibility = View.VISIBLE
        activity.binding.viewIngredients.visibility = View.INVISIBLE
        activity.binding.viewNutrients.visibility = View.INVISIBLE
    }

    private fun onNutrientsTabClick(activity: CMSDetailActivity, view: View) {
        activity.binding.directionsDetailView.visibility = View.GONE
        activity.binding.nutrientsDetailView.visibility = View.VISIBLE
        activity.binding.ingredientsDetailView.visibility = View.GONE
        activity.binding.btnNutrients.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        activity.binding.btnDirections.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.btnIngredients.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.grey64
            )
        )
        activity.binding.viewNutrients.visibility = View.VISIBLE
        activity.binding.viewDirections.visibility = View.INVISIBLE
        activity.binding.viewIngredients.visibility = View.INVISIBLE
    }

    /**
     * An empty list hides the list view. A non-empty list is shown, but the adapter is only
     * attached once newsItem is set. Without it the view stays visible with whatever adapter it
     * had before, or none.
     */
    private fun loadMoreVideoList(
        cmsArticleList: ArrayList<ArticleInfo>
    ) {
        if (cmsArticleList.isNotEmpty()) {
            binding.rvMoreVideosList.visibility = View.VISIBLE
            if (this::newsItem.isInitialized) {
                val manager = LinearLayoutManager(this)
                binding.rvMoreVideosList.layoutManager = manager
                binding.rvMoreVideosList.itemAnimator = DefaultItemAnimator()
                // The adapter receives both the list and the current article.
                val adapter = MoreInVideoAdapter(this, cmsArticleList, newsItem)
                binding.rvMoreVideosList.adapter = adapter
            }
        } else {
            binding.rvMoreVideosList.visibility = View.GONE
        }
    }

    /**
     * Sizes the cover view to the full screen width and a height of 0.65 of that width. For
     * example, 1080 px wide gives a height of 702 px.
     */
    private fun showImage(
        image: String?, newsCoverImage: ImageView
    ) {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthInPixels = displayMetrics.widthPixels
        // Cover image height is a fixed ratio of the screen width
        val heightInPixels = ((displayMetrics.widthPixels) * 0.65).toInt()
        LogEx.d("widthInPixels", "widthInPixels==$widthInPixels")
        LogEx.d("heightInPixels", "heightInPixels==$heightInPixels")
        val params = ConstraintLayout.LayoutParams(widthInPixels, heightInPixels)
        // The size is applied to binding.newsCoverImage, not to the newsCoverImage parameter. The
        // two are only the same view when the caller passes that one.
        binding.newsCoverImage.layoutParams = params
        // A null or empty URL falls back to the bundled no-image drawable instead of making a
        // network request.
        if (TextUtils.isEmpty(image)) {
            Glide.with(this)
                .load(R.drawable.no_img)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(newsCoverImage)
        } else {
            Glide.with(this)
                .load(image)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide continue its normal failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogEx.d("SpotActivity", "OnResourceReady")
                        // The back button is re-tinted only after an image has actually loaded. A
                        // failed load leaves its tint unchanged.
                        resource?.let {
                            binding.backButton.background.setTint(
                                ContextCompat.getColor(
                                    this@CMSDetailActivity, R.color.grey100
                                )
                            )
                        }
                        // Returning false lets Glide still set the drawable on the view, since
                        // true would mean the listener handled it.
                        return false
                    }
                }).into(newsCoverImage)
        }
    }

}

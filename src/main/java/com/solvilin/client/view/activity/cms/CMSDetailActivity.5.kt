package com.solvilin.client.view.activity.cms

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.contentful.ContentfulFlavor
import com.solvilin.client.contentful.GlideImageLoader
import com.solvilin.client.contentful.android.MarkyMarkAndroid
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.LogEx

class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {

    private lateinit var binding: ActivityCmsDetailBinding
    private var cmsArticleList: ArrayList<ArticleInfo>? = null
    private var fromScreen: String =""
    /**
     * Picks the body layout from contentTypeID: types 1 and 3 render markdown, type 2 shows the
     * recipe layout. Any other ID changes no visibility and leaves the layout as it was.
     */
    private fun setDescriptionView(newsItem: ArticleInfo)  {
        when (newsItem.contentTypeID) {
            ContentfulType.ArticleType1.value -> {
                binding.mMarkDownView.visibility = View.VISIBLE
                binding.recipeLayoutView.visibility=View.GONE

                // A new MarkyMark renderer with Glide image loading is built on every call and
                // must be set before setMarkdown.
                val mMarkyMark = MarkyMarkAndroid.getMarkyMark(this, ContentfulFlavor(), GlideImageLoader(this))
                binding.mMarkDownView.setMarkyMark(mMarkyMark)
                // Empty or null content hides the whole description block, but the markdown view
                // itself stays visible.
                if (TextUtils.isEmpty(newsItem.content)) {
                    binding.mMarkDownDescriptionLayout.visibility = View.GONE
                    binding.view.visibility = View.GONE
                } else {
                    // This type hides the divider even when there is content, while ArticleType3
                    // shows it; the two branches otherwise match.
                    binding.view.visibility = View.GONE
                    binding.mMarkDownDescriptionLayout.visibility = View.VISIBLE

                    // Deep links in the content are switched to the app:// scheme
                    val oldDeepLink = resources.getString(R.string.deepLink)
                    val newDeepLink = oldDeepLink.replace("https://", "app://")
                    // Only exact matches of the deepLink string are rewritten, so a link that
                    // differs in case or scheme from the resource stays as it is.
                    if (newsItem.content.contains(resources.getString(R.string.deepLink))) {
                        val replaceWith = newsItem.content.replace(resources.getString(R.string.deepLink), newDeepLink)
                        LogEx.d("CMSDetailActivity", replaceWith)
                        binding.mMarkDownView.setMarkdown(replaceWith)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    } else {
                        binding.mMarkDownView.setMarkdown(newsItem.content)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    }

                }

            }
            ContentfulType.ArticleType3.value -> {
                binding.mMarkDownView.visibility = View.VISIBLE
                binding.recipeLayoutView.visibility=View.GONE
                val mMarkyMark = MarkyMarkAndroid.getMarkyMark(this, ContentfulFlavor(), GlideImageLoader(this))
                binding.mMarkDownView.setMarkyMark(mMarkyMark)
                if (TextUtils.isEmpty(newsItem.content)) {
                    binding.mMarkDownDescriptionLayout.visibility = View.GONE
                    binding.view.visibility = View.GONE
                } else {
                    binding.view.visibility = View.VISIBLE
                    binding.mMarkDownDescriptionLayout.visibility = View.VISIBLE

                    // Deep links in the content are switched to the app:// scheme
                    val oldDeepLink = resources.getString(R.string.deepLink)
                    val newDeepLink = oldDeepLink.replace("https://", "app://")
                    if (newsItem.content.contains(resources.getString(R.string.deepLink))) {
                        val replaceWith = newsItem.content.replace(resources.getString(R.string.deepLink), newDeepLink)
                        LogEx.d("CMSDetailActivity", replaceWith)
                        binding.mMarkDownView.setMarkdown(replaceWith)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    } else {
                        binding.mMarkDownView.setMarkdown(newsItem.content)
                        binding.mMarkDownView.visibility = View.VISIBLE
                    }

                }
            }
            ContentfulType.ArticleType2.value -> {
                binding.mMarkDownDescriptionLayout.visibility = View.GONE
                binding.recipeLayoutView.visibility=View.VISIBLE
                setRecipeView(newsItem)
            }
        }
    }

    /**
     * The "more" section is only shown for ArticleType3; types 1 and 2 hide it, and any other ID
     * leaves it untouched.
     */
    private fun setMoreListLayout(newsItem: ArticleInfo) {
        when (newsItem.contentTypeID) {
            ContentfulType.ArticleType1.value,
            ContentfulType.ArticleType2.value -> {
                binding.recyclerViewMoreLayout.visibility=View.GONE
            }
            ContentfulType.ArticleType3.value -> {
                binding.recyclerViewMoreLayout.visibility=View.VISIBLE
                Log.d("CMSDetailActivity","from screen=$fromScreen")
                // fromScreen defaults to an empty string, so an unset or unknown source screen
                // leaves the heading blank.
                if (fromScreen==MoreTitle.Category.value){
                    binding.moreInValue.text =newsItem.categoryName
                } else if (fromScreen==MoreTitle.Subcategory.value){
                    // A null subCategory sets the heading to null, which the TextView shows as
                    // empty.
                    binding.moreInValue.text =newsItem.subCategory?.title
                } else if (fromScreen==MoreTitle.Videos.value){
                    binding.moreInValue.text =resources.getString(R.string.labelMoreInVideos)
                }else{
                    binding.moreInValue.text =""
                }
                // A null or empty list hides the heading and the list, so no empty "more" section
                // is shown.
                if (cmsArticleList.isNullOrEmpty()){
                    binding.spaceLayout1.visibility =View.GONE
                    binding.moreInLayout.visibility =View.GONE
                    binding.rvMoreVideosList.visibility =View.GONE

                } else{
                    binding.spaceLayout1.visibility =View.VISIBLE
                    binding.moreInLayout.visibility =View.VISIBLE
                    // The cast cannot fail here because isNullOrEmpty has already ruled out null.
                    loadMoreVideoList(cmsArticleList as ArrayList<ArticleInfo>)
                }
            }
        }
    }

}

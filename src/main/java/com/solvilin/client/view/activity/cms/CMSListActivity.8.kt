package com.solvilin.client.view.activity.cms

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.viewmodel.cms.CMSListViewModel

class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener,
        ViewResultsListener, MostRecentRecyclerClickListener {

    companion object

    private lateinit var binding: ActivityCmsListBinding
    /**
     * The working copy handed to the view model, rebuilt from cmsMasterArticleList before each
     * filter.
     */
    private lateinit var cmsFilterArticlesList: ArrayList<ArticleInfo>
    private lateinit var cmsMasterArticleList: ArrayList<ArticleInfo>
    private var contentViewType = ""
    private var isBackApi = false
    private var selectedFilters = HashMap<String, ArrayList<String>>()
    private lateinit var viewModel: CMSListViewModel
    private lateinit var mostRecentSelectedItem: ArrayList<String>

    private fun filterFeedList(selectedFilters: HashMap<String, ArrayList<String>>, articleType: String, sortValue: String) {
        viewModel.filterFeed(this, selectedFilters, cmsFilterArticlesList, articleType, sortValue)
    }

    override fun onMostRecentRecyclerClick(selectedItem: String) {
        binding.mostRecentTextView.text = selectedItem
        // The list holds at most one entry, the latest sort choice, which index 0 below relies on.
        mostRecentSelectedItem.clear()
        mostRecentSelectedItem.add(selectedItem)
        // A fresh layout manager and animator are set on every sort choice.
        binding.rvCmsList.layoutManager = LinearLayoutManager(this)
        binding.rvCmsList.itemAnimator = DefaultItemAnimator()

        // Start again from the full list before applying the new sort.
        cmsFilterArticlesList.clear()
        // The master list stays untouched, so repeated sorts never compound earlier filtering of
        // cmsFilterArticlesList.
        cmsFilterArticlesList.addAll(cmsMasterArticleList)
        // Audio and Workout content get no filtering here, so the copied master list is left as is
        // for them.
        if (contentViewType == ContentType.Article.value) {
            filterFeedList(selectedFilters, ContentfulType.ArticleType1.value, mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Recipe.value) {
            filterFeedList(selectedFilters, ContentfulType.ArticleType2.value, mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Video.value) {
            filterFeedList(selectedFilters, ContentfulType.ArticleType3.value, mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Audio.value) {
        } else if (contentViewType == ContentType.Workout.value) {
        }

        // This runs after filtering, so the chosen sort label is set again after the view model
        // call returns.
        if (mostRecentSelectedItem.isNotEmpty()) {
            binding.mostRecentTextView.text = mostRecentSelectedItem[0].toString()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                when (requestCode) {
                    // Only request code 1100 with RESULT_OK and non-null data triggers a reload;
                    // every other result is ignored.
                    1100 -> {
                        try {
                            isBackApi = true
                            binding.progressBar.visibility = View.VISIBLE
                            // Reload the content list after a short delay.
                            Handler().postDelayed({
                                viewModel.getContentList()
                            }, 4000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}

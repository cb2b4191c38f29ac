package com.solvilin.client.view.activity.cms

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentListInfo
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.view.adapters.cms.CMSListAdapter
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.ContentType

class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener, ViewResultsListener,
    MostRecentRecyclerClickListener {
    private var isFilter = false
    private lateinit var binding: ActivityCmsListBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private var contentViewType: String? = ""
    private var contentListObj: ContentListInfo? = null
    private lateinit var cmsMasterArticleList: ArrayList<ArticleInfo>
    private lateinit var cmsFilterArticlesList: ArrayList<ArticleInfo>
    private var filterDictonary: HashMap<String, ArrayList<String>> = HashMap()
    private var selectedFilters: HashMap<String, ArrayList<String>> = HashMap()
    private lateinit var deeplinkSelectedFiltersMap: HashMap<String, ArrayList<String>>
    private lateinit var cmsListAdapter: CMSListAdapter

    /**
     * Runs on each data delivery, whether the first load or a filtered result; isFilter and
     * whether cmsFilterArticlesList is still empty together tell which one this is.
     */
    private fun setData(cmsDataSourceList: Pair<ArrayList<ArticleInfo>, HashMap<String, ArrayList<String>>>) {

        // Only the first unfiltered delivery fills the master list and filter dictionary, so later
        // filtered deliveries cannot overwrite them. If that first delivery is empty, this branch
        // can run again on the next one.
        if (cmsFilterArticlesList.size == 0 && !isFilter) {
            cmsMasterArticleList.addAll(cmsDataSourceList.first)
            filterDictonary.putAll(cmsDataSourceList.second)
            // Deep-link filters are applied only when there are articles to filter; with none, the
            // tabs are hidden instead.
            if (deeplinkSelectedFiltersMap.isNotEmpty()) {
                if (cmsMasterArticleList.size > 0) {
                    // This assigns the same map rather than a copy, so later changes to
                    // selectedFilters also change deeplinkSelectedFiltersMap.
                    selectedFilters = deeplinkSelectedFiltersMap
                    filterVideosByDeepLink()
                } else {
                    binding.tabsLayout.visibility = View.INVISIBLE
                }
            }
        }
        // The shown list is replaced by this delivery's articles even when the deep-link filter
        // has just run above.
        cmsFilterArticlesList.clear()
        cmsFilterArticlesList.addAll(cmsDataSourceList.first)
        // Filter options are rebuilt from the master dictionary, so every filter stays offered
        // even after a narrowing result. Audio and Workout build no filter data.
        when (contentViewType) {
            ContentType.Video.value -> {
                setVideosFilterData(filterDictonary)
            }

            ContentType.Article.value -> {
                setArticlesFilterData(filterDictonary)
            }

            ContentType.Recipe.value -> {
                setRecipesFilterData(filterDictonary)
            }

            ContentType.Audio.value -> {
            }

            ContentType.Workout.value -> {
            }
        }

        // An empty result after filtering keeps the tabs visible so the user can change filters;
        // the branch below hides them because there is nothing to filter.
        if (cmsFilterArticlesList.size == 0 && isFilter) {
            binding.tabsLayout.visibility = View.VISIBLE
            binding.cmsLayout.visibility = View.GONE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
            // Setting both size and image here is moot for display, since the logo is made
            // invisible a few lines down.
            noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
            noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
            noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
            noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
            noInternetNoDataLayoutBinding.noInternetLogo.visibility = View.INVISIBLE
            noInternetNoDataLayoutBinding.noInternetTitle.text =
                resources.getString(R.string.recordNotFound)
            noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
            noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
            noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
        } else if (cmsFilterArticlesList.size == 0 && !isFilter) {
            binding.tabsLayout.visibility = View.INVISIBLE
            binding.cmsLayout.visibility = View.GONE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
            noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
            noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
            noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
            noInternetNoDataLayoutBinding.noInternetLogo.visibility = View.INVISIBLE
            noInternetNoDataLayoutBinding.noInternetTitle.text =
                resources.getString(R.string.recordNotFound)
            noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
            noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
            noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
        } else {
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            binding.cmsLayout.visibility = View.VISIBLE
            // A new layout manager and adapter are built on every non-empty delivery rather than
            // updating the existing adapter.
            val manager = LinearLayoutManager(this)
            binding.rvCmsList.layoutManager = manager
            binding.rvCmsList.itemAnimator = DefaultItemAnimator()
            cmsListAdapter = CMSListAdapter(
                this,
                cmsFilterArticlesList,
                contentViewType,
                contentListObj
            )
            binding.rvCmsList.adapter = cmsListAdapter
        }
    }

}

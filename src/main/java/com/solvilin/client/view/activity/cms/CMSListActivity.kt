package com.solvilin.client.view.activity.cms

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentListInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.ErrorTypes
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.adapters.cms.CMSListAdapter
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.view.fragment.cms.FilterBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.cms.SortBottomSheetDialogFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSListViewModel

class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener, ViewResultsListener,
    MostRecentRecyclerClickListener {
    companion object {
        const val TAG = "CMSListActivity"
    }
    private lateinit var binding: ActivityCmsListBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: CMSListViewModel
    private var contentViewType = ""
    private var contentListObj: ContentListInfo? = null
    private var filterDictonary = HashMap<String, ArrayList<String>>()
    private var selectedFilters = HashMap<String, ArrayList<String>>()
    private lateinit var deeplinkSelectedFiltersMap: HashMap<String, ArrayList<String>>
    private lateinit var sortBottomSheetsDialogFragment: SortBottomSheetDialogFragment
    private lateinit var filterBottomSheetsDialogFragment: FilterBottomSheetsDialogFragment
    private lateinit var cmsListAdapter: CMSListAdapter
    private lateinit var cmsMasterArticleList:ArrayList<ArticleInfo>
    private lateinit var cmsFilterArticlesList:ArrayList<ArticleInfo>
    private lateinit var packageTagList: ArrayList<String>
    private lateinit var cmsActivePackageNames: ArrayList<String>
    private lateinit var mostRecentSelectedItem: ArrayList<String>
    private lateinit var categoryList: ArrayList<String>
    private lateinit var equipmentList: ArrayList<String>
    private var isBackApi = false
    private var isFilter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCmsListBinding.inflate(layoutInflater)
        // Binds the included error layout from the same root, so both bindings share one view
        // tree.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        // Must run before setupCall, since getArticleFeeds reads the tags, package names and
        // content type set here.
        setupIntent()
        // Observers are added before the first request so no result is missed.
        setupViewModel()
        setupUI()
        setupCall()
    }

    /**
     * get data from intent
     */
    private fun setupIntent() {
        packageTagList = ArrayList()
        // A missing extra leaves an empty list, so later code never gets null.
        val packageTagListObj = intent.getSerializableExtra("newsArticleTags")
        if (packageTagListObj != null) {
            // Unchecked cast: a non-ArrayList extra fails here, while wrong element types fail
            // only when the items are read.
            packageTagList = packageTagListObj as ArrayList<String>
        }
        val contentTypeObj = intent.getStringExtra("newsContentType")
        if (contentTypeObj != null) {
            // Unset type stays "", which matches no branch in getArticleFeeds.
            contentViewType = contentTypeObj
        }
        cmsActivePackageNames = ArrayList()
        val cmsPackageNamesObj = intent.getStringExtra("cmsActivePackageNamesListString")
        if (cmsPackageNamesObj != null) {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            // The extra is a JSON string array; bad JSON throws from Gson.
            cmsActivePackageNames = Gson().fromJson<Any>(cmsPackageNamesObj, type) as ArrayList<String>
        }
        // Defaults to empty so later reads never hit an uninitialised lateinit.
        deeplinkSelectedFiltersMap = HashMap()
        val deeplinkSelectedFiltersHashmapObj = intent.getSerializableExtra("selectFilters")
        if (deeplinkSelectedFiltersHashmapObj != null) {
            deeplinkSelectedFiltersMap = deeplinkSelectedFiltersHashmapObj as HashMap<String, ArrayList<String>>
        }
    }

    /**
     * Set up viewmodel
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(this.application)
        ).get(CMSListViewModel::class.java)
        // The getters may return null, which skips the observer with no error.
        viewModel!!.getMyContentListLiveData()?.observe(this, renderContentListData)
        viewModel!!.getOnDataSourceLiveData()?.observe(this, renderDataSource)
        viewModel!!.isMyContentViewLoading.observe(this, isMyContentViewLoadingObserver)
        viewModel!!.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel!!.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Request the content list
     */
    private fun setupCall() {
        viewModel.getContentList()
    }

    /**
     * handle content list Observer data
     */
    private val renderContentListData = Observer<ContentListInfo?> { contentListObj ->
        if (contentListObj != null) {
            // Saved before the feed is requested so setData can pass the progress info to the
            // adapter when the feed result arrives.
            this@CMSListActivity.contentListObj = contentListObj

            val contentAddedList = contentListObj.contentAdded
            val contentViewedList = contentListObj.contentViewed
            val contentCompletedList = contentListObj.contentCompleted
            val contentProgressList = contentListObj.contentProgress
            LogEx.d("", "contentAddedList=" + contentAddedList)
            LogEx.d("", "contentViewedList=" + contentViewedList)
            LogEx.d("", "contentCompletedList=" + contentCompletedList)
            LogEx.d("", "contentProgressList=" + contentProgressList)

            // When isBackApi is true the list is rebuilt from cmsFilterArticlesList with the new
            // progress info instead of fetching the feed again, so that list must already be set
            // by setData.
            if (isBackApi){
                val lLayoutManager = LinearLayoutManager(this@CMSListActivity)
                binding.rvCmsList.layoutManager = lLayoutManager
                binding.rvCmsList.itemAnimator = DefaultItemAnimator()
                // A new adapter is built instead of updating the old one, so it picks up the new
                // contentListObj.
                cmsListAdapter = CMSListAdapter(this@CMSListActivity, cmsFilterArticlesList, contentViewType, this@CMSListActivity.contentListObj)
                binding.rvCmsList.adapter = cmsListAdapter
            }else{
                // The content list always arrives before the feed call, so articles are never
                // shown without the progress info.
                getArticleFeeds(contentViewType)
            }

        }
    }


    /**
     * Get Contentful Feed API call
     */
    private fun getArticleFeeds(contentViewType: String?) {
        //article type 1 for article,article type 2 for recipe and article type 3 for video
        when (contentViewType) {
            ContentType.Video.value -> {
                viewModel!!.getFeeds(
                    this,
                    ContentfulType.ArticleType3.value,
                    packageTagList,
                    cmsActivePackageNames
                )
            }
            ContentType.Article.value -> {
                viewModel!!.getFeeds(
                    this,
                    ContentfulType.ArticleType1.value,
                    packageTagList,
                    cmsActivePackageNames
                )
            }
            ContentType.Recipe.value -> {
                viewModel!!.getFeeds(
                    this,
                    ContentfulType.ArticleType2.value,
                    packageTagList,
                    cmsActivePackageNames
                )
            }
            // Audio and Workout start no feed, so the list stays empty.
            ContentType.Audio.value -> {
                //not-Handled
            }
            ContentType.Workout.value -> {
                //not-Handled
            }
        }
    }

    /**
     * handle contentful data Observer
     */
    private val renderDataSource = Observer<Pair<ArrayList<ArticleInfo>, HashMap<String, ArrayList<String>>>?> { cmsDataSourceList ->
        if (cmsDataSourceList != null) {

            LogEx.d("Result CMSList", Gson().toJson(cmsDataSourceList).toString())
            binding.mainLayout.visibility = View.VISIBLE
            // A good result hides any earlier error layout, since handleViewLoading hides the main
            // layout while loading.
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            setData(cmsDataSourceList)
        }
    }

    /**
     * update UI with data
     * @param cmsDataSourceList Pair<Articles, Filters>
     */
    private fun setData(cmsDataSourceList: Pair<ArrayList<ArticleInfo>, HashMap<String, ArrayList<String>>>){
        cmsMasterArticleList = cmsDataSourceList.first
        // Both names point at the same ArrayList, so changing one changes the other.
        cmsFilterArticlesList = cmsMasterArticleList
        filterDictonary = cmsDataSourceList.second
        val lLayoutManager = LinearLayoutManager(this@CMSListActivity)
        binding.rvCmsList.layoutManager = lLayoutManager
        binding.rvCmsList.itemAnimator = DefaultItemAnimator()
        // The adapter reads contentListObj at build time; a feed result that arrives before any
        // content list gives it null.
        cmsListAdapter = CMSListAdapter(this@CMSListActivity, cmsMasterArticleList, contentViewType, this@CMSListActivity.contentListObj)
        binding.rvCmsList.adapter = cmsListAdapter
    }

    /**
     * handle MyContentView loading
     */
    private val isMyContentViewLoadingObserver = Observer<Boolean?> { isLoading -> handleMyContentViewLoading(this@CMSListActivity,isLoading) }
    private fun handleMyContentViewLoading(activity: CMSListActivity,isLoading: Boolean?) {
        // Any non-null value shows the spinner, so a posted false still shows it; only null hides
        // it, unlike handleViewLoading.
        if (isLoading != null) {
            activity.binding.clProgressBar.progressBar.visibility = View.VISIBLE

        }else{
            activity.binding.clProgressBar.progressBar.visibility = View.GONE
        }
    }


    /**
     * handle View loading
     */
    private val isViewLoadingObserver = Observer<Boolean?> { isLoading -> handleViewLoading(this@CMSListActivity, isLoading) }
    private fun handleViewLoading(activity: CMSListActivity, isLoading: Boolean?) {
        // Only an explicit true enters the loading state; false or null both just hide the spinner
        // and leave the main and error layouts as they were.
        if (isLoading == true) {
            activity.binding.mainLayout.visibility = View.GONE
            activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            activity.binding.clProgressBar.progressBar.visibility = View.VISIBLE
        } else {
            activity.binding.clProgressBar.progressBar.visibility = View.GONE
        }
    }

    /**
     * handle error Observer
     */
    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo?> { noDataMessage -> handleMessageError(this@CMSListActivity, noDataMessage) }
    private fun handleMessageError(activity: CMSListActivity, noDataMessage: NetworkContentErrorInfo?) {
        // A null value is ignored, so the layouts stay as they were.
        if (noDataMessage != null) {
            activity.binding.mainLayout.visibility = View.GONE
            // Unknown errors only show a snackbar; the main layout is already hidden and the error
            // layout stays as it was.
            if (noDataMessage.errorTypes == ErrorTypes.UNKNOWN_ERROR) {
                Snackbar.make(activity.binding.rootLayout, noDataMessage.message, Snackbar.LENGTH_LONG).show()
            } else if ((noDataMessage.errorTypes == ErrorTypes.NETWORK_CONNECTION_EXCEPTION) or (noDataMessage.errorTypes == ErrorTypes.NO_CONTENT_FEED_API) or (noDataMessage.errorTypes ==
                        ErrorTypes.NO_CONTENT_BACK_API)
            ) {
                activity.binding.mainLayout.visibility = View.GONE
                activity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                activity.noInternetNoDataLayoutBinding.textView43.text = noDataMessage.message
                activity.noInternetNoDataLayoutBinding.tvOurMotionAndTripBetterWhenConnected.visibility = View.VISIBLE
                activity.noInternetNoDataLayoutBinding.tvBrowseOtherContentInstead.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Setup UI
     */
    private fun setupUI() {
    }

    /**
     * handle article and cta click
     * @param id articleId/ctaId
     * @param type articleType
     */
    override fun cmsClickAction(id: String, type: String) {

    }

}

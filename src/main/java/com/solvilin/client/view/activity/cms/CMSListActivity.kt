/*
 * Shows articles, recipes or videos for the content type named in the launching intent. onCreate
 * reads the intent, registers view-model observers, prepares the toolbar and lists, then requests
 * the content list. When the content list arrives it triggers the feed request, and every feed
 * result passes through setData, which keeps a master list, a working list and a filter
 * dictionary. Applying filters, a deep-link selection or a new sort refills the working list from
 * the master list and hands it to the view model. Loading and error streams drive a spinner, touch
 * blocking, a no-connection screen and an automatic feed retry.
 */
package com.solvilin.client.view.activity.cms

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ContentListInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.cms.CMSListAdapter
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.ContentType
import com.solvilin.client.view.fragment.cms.FilterBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.cms.SortBottomSheetDialogFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSListViewModel

/**
 * The activity implements the three callback interfaces itself, through onSelectedFilters,
 * onViewResultsClick and onMostRecentRecyclerClick. It passes itself into every filter sheet it
 * opens, so selections and the apply action come back to this instance.
 */
class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener, ViewResultsListener,
    MostRecentRecyclerClickListener {
    /**
     * These static helpers receive the activity as a parameter. Because they are declared inside
     * the class, they can reach its private bindings and flags. The Observer properties further
     * down only forward LiveData values to them.
     */
    companion object {
        const val TAG = "CMSListActivity"

        /**
         * While loading, the spinner shows and FLAG_NOT_TOUCHABLE is set on the window, so taps
         * are not delivered to the screen. When loading ends, both are undone. The set and clear
         * calls must stay paired, otherwise the screen stays unresponsive after a request.
         */
        private fun observeViewLoading(cmsActivity: CMSListActivity, isLoading: Boolean) {
            LogEx.d("CMSListActivity", "isViewLoading $isLoading")
            // The caller already turns a null LiveData value into false, so only a true value from
            // the view model enters this branch.
            if (isLoading == true) {
                cmsActivity.binding.progressBar.setVisibility(View.VISIBLE)
                cmsActivity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                cmsActivity.binding.progressBar.setVisibility(View.GONE)
                cmsActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }

        /**
         * This works like observeViewLoading, for the content-list request, with one difference:
         * when loading ends, the spinner is hidden only if isBackApi is set. Touch blocking is
         * cleared either way, so the user can interact even while the spinner is still showing.
         */
        private fun observeMyContentViewLoading(
            cmsActivity: CMSListActivity,
            isLoading: Boolean
        ) {
            LogEx.d("CMSListActivity", "isViewLoading $isLoading")
            if (isLoading == true) {
                cmsActivity.binding.progressBar.setVisibility(View.VISIBLE)
                cmsActivity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                // On a normal load isBackApi is false, so the spinner stays visible after the
                // content list arrives, because renderContentListData goes on to request the feed.
                // In that case only a false value on isViewLoading, through observeViewLoading,
                // hides it. After a 1100 result no feed request follows, so the spinner is hidden
                // here.
                if (cmsActivity.isBackApi) {
                    cmsActivity.binding.progressBar.setVisibility(View.GONE)
                } else {
                    cmsActivity.binding.progressBar.setVisibility(View.VISIBLE)
                }
                cmsActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }

        /**
         * Turns a NetworkContentErrorInfo into a reaction: a toast, the full no-connection screen,
         * a logout dialog, or a silent feed reload. Enum constants without a branch are ignored.
         */
        private fun observeErrorMessage(cmsActivity: CMSListActivity, error: NetworkContentErrorInfo) {
            LogEx.d("CMSListActivity", "error $error")
            // errorType is used as an index into NetworkErrorType.values(), so it must lie between
            // 0 and the enum's size minus one. Any other value throws before a branch is chosen.
            when (
                error.errorType.let {
                    NetworkErrorType.values()[it]
                }
            ) {
                // This branch only shows a short message. The list and layout currently on screen
                // stay as they are.
                NetworkErrorType.NoInternetMessage -> {
                    Toast.makeText(
                        cmsActivity,
                        cmsActivity.resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT
                    )
                        .show()
                }
                // Replaces the whole screen with the shared no-connection layout. That layout
                // lives inside the same root as the main layout, so hiding mainLayout and showing
                // the error container swaps what the user sees.
                NetworkErrorType.NoInternetLayout -> {
                    cmsActivity.binding?.mainLayout!!.setVisibility(View.GONE)
                    cmsActivity.noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.setVisibility(
                        View.VISIBLE
                    )
                    // The logo, title, description and button text are all set here each time. The
                    // same views are reused by setData for the no-data state, which changes the
                    // logo size, scale and visibility.
                    cmsActivity.noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                    cmsActivity.noInternetNoDataLayoutBinding.noInternetTitle
                        .setText(cmsActivity.resources.getString(R.string.noConnection))

                    cmsActivity.noInternetNoDataLayoutBinding.noInternetDescription
                        .setText(cmsActivity.resources.getString(R.string.noInternetLongText))
                    cmsActivity.setSecondaryColorContainedButton(cmsActivity.noInternetNoDataLayoutBinding.btnTryagain)
                    cmsActivity.noInternetNoDataLayoutBinding.btnTryagain
                        .setText(cmsActivity.resources.getString(R.string.btnTryAgain))
                    // Try Again calls setupCall, which restarts from the content-list request.
                    // Recovery therefore follows the same path as first launch: content list, then
                    // feed, then setData.
                    cmsActivity.noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
                        cmsActivity.setupCall()
                    }
                }
                // NoDataMessage, LogicError and NoResponse all log the message and reload the feed
                // once for the current content type instead of showing an error.
                NetworkErrorType.NoDataMessage -> {
                    // The message text is only logged; the user sees nothing unless the reload
                    // also fails in a way that shows UI.
                    LogEx.d("CMSListActivity", error.msg)
                    // feedRetried limits each failure run to one reload. renderDataSource clears
                    // it when a feed result arrives, so a later failure may retry again. Example:
                    // a failure triggers a reload, the reload fails too, and no third request is
                    // made.
                    if (!cmsActivity.feedRetried) {
                        cmsActivity.feedRetried = true
                        cmsActivity.contentViewType?.let {
                            cmsActivity.getArticleFeeds(cmsActivity.contentViewType!!)
                        }
                    }
                }
                NetworkErrorType.LogicError -> {
                    LogEx.d("CMSListActivity", error.msg)
                    // This branch has the same single-reload guard as NoDataMessage, with the
                    // condition written as one test.
                    if (cmsActivity.contentViewType != null && !cmsActivity.feedRetried) {
                        cmsActivity.feedRetried = true
                        cmsActivity.getArticleFeeds(cmsActivity.contentViewType!!)
                    }
                }
                // A server error does not retry. It hands the activity to
                // MethodHelper.logoutDialog and leaves the current screen as it is underneath.
                NetworkErrorType.ServerError -> {
                    MethodHelper.logoutDialog(cmsActivity)
                }
                // Same single-reload behaviour as NoDataMessage, driven by the shared feedRetried
                // flag. A NoResponse followed by a LogicError therefore gets only one reload
                // between them.
                NetworkErrorType.NoResponse -> {
                    LogEx.d("CMSListActivity", error.msg)
                    if (!cmsActivity.feedRetried) {
                        cmsActivity.feedRetried = true
                        cmsActivity.contentViewType?.let {
                            cmsActivity.getArticleFeeds(cmsActivity.contentViewType!!)
                        }
                    }
                }
                else -> {}
            }
        }
    }
    private lateinit var binding: ActivityCmsListBinding
    /**
     * This binding is bound to the main layout's root rather than inflated on its own, so its
     * views are the no-internet/no-data views included in that layout. It is shared by the error,
     * no-connection and no-data states.
     */
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: CMSListViewModel
    /**
     * The content type string from the intent. It picks the toolbar title, the feed type, the
     * filter tiles and the filterFeedList type. It stays empty when the extra is missing, and then
     * none of the when branches match.
     */
    private var contentViewType = ""
    /**
     * The latest content-list result. It is handed to every CMSListAdapter built here, together
     * with the articles to show.
     */
    private var contentListObj: ContentListInfo? = null
    /**
     * Filter options per facet key, with keys compared against ContentfulType values. It is filled
     * from feed results that setData treats as initial. A tile is shown only for a facet with a
     * non-empty list, and deep-link selections are checked against it.
     */
    private var filterDictonary = HashMap<String, ArrayList<String>>()
    /**
     * Maps each facet key to its chosen values. It is filled by onSelectedFilters or a deep link,
     * and pruned of empty facets when filters are applied. It is passed to every filter sheet and
     * to filterFeedList.
     */
    private var selectedFilters = HashMap<String, ArrayList<String>>()
    /**
     * The filter selection carried by the launching intent. setData applies it when a feed result
     * arrives that is treated as initial and contains articles.
     */
    private lateinit var deeplinkSelectedFiltersMap: HashMap<String, ArrayList<String>>
    private lateinit var sortBottomSheetsDialogFragment: SortBottomSheetDialogFragment
    private lateinit var filterBottomSheetsDialogFragment: FilterBottomSheetsDialogFragment
    /**
     * A new adapter is created each time the list is displayed, in setData or after a 1100 result;
     * no existing instance is updated.
     */
    private lateinit var cmsListAdapter: CMSListAdapter
    /**
     * Every article from the feed results that setData treats as initial. Each filter or sort run
     * starts by copying it into cmsFilterArticlesList.
     */
    private lateinit var cmsMasterArticleList:ArrayList<ArticleInfo>
    /**
     * The working list shown in the RecyclerView. It is refilled from the master list before each
     * filterFeedList call and replaced by each feed result in setData. Its emptiness also tells
     * setData whether a result counts as initial.
     */
    private lateinit var cmsFilterArticlesList:ArrayList<ArticleInfo>
    /**
     * Tags from the intent, forwarded unchanged to every getFeeds call. The list is empty when the
     * extra is absent.
     */
    private lateinit var packageTagList: ArrayList<String>
    /**
     * Package names decoded from a JSON string extra and forwarded with the tags to getFeeds.
     */
    private lateinit var cmsActivePackageNames: ArrayList<String>
    /**
     * Always holds exactly one entry, the current sort label. setupUI seeds it and
     * onMostRecentRecyclerClick clears it and adds one, so index 0 is always readable. It is also
     * passed to the sort sheet.
     */
    private lateinit var mostRecentSelectedItem: ArrayList<String>
    private lateinit var categoryList: ArrayList<String>
    private lateinit var equipmentList: ArrayList<String>
    /**
     * Set to true when a 1100 result comes back; nothing in this class sets it back. From then on,
     * content-list results rebuild the adapter instead of refetching the feed, and the spinner is
     * hidden when that load ends.
     */
    private var isBackApi = false
    /**
     * True when the last filter run started with at least one facet key. setData uses it to tell
     * an empty filtered result, where the tabs stay visible, from an empty feed, where the tabs
     * are hidden.
     */
    private var isFilter = false
    /**
     * Guards the single automatic feed reload in observeErrorMessage. It is cleared whenever feed
     * data arrives.
     */
    private var feedRetried = false

    /**
     * The order matters. The intent must be read before setupUI chooses the title from
     * contentViewType, and setupUI must create the lateinit lists before setData runs. Observers
     * registered in setupViewModel receive values only once the activity is started, after this
     * method returns, so the lists exist by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated first because every later step, including binding the
        // no-internet views, reads from its root.
        binding = ActivityCmsListBinding.inflate(layoutInflater)
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)
        setContentView(binding.root)
        setupIntent()
        setupViewModel()
        setupUI()
        // Starts the chain that fills the screen: content list, then feed, then setData.
        setupCall()
    }

    /**
     * get data from intent
     */
    private fun setupIntent() {
        // Each extra falls back to an empty value when absent, so every lateinit collection here
        // is always initialised. The casts below are unchecked for element types. A value of
        // another collection type throws ClassCastException at the cast, while wrong element types
        // surface only when an element is read.
        packageTagList = ArrayList()
        val packageTagListObj = intent.getSerializableExtra("newsArticleTags")
        if (packageTagListObj != null) {
            packageTagList = packageTagListObj as ArrayList<String>
        }
        // A null value leaves contentViewType as the empty string, so no feed is requested and no
        // title or tiles are set.
        val contentTypeObj = intent.getStringExtra("newsContentType")
        if (contentTypeObj != null) {
            contentViewType = contentTypeObj
        }
        cmsActivePackageNames = ArrayList()
        val cmsPackageNamesObj = intent.getStringExtra("cmsActivePackageNamesListString")
        if (cmsPackageNamesObj != null) {
            // TypeToken keeps the generic ArrayList<String> type for Gson. Malformed JSON makes
            // fromJson throw here, during onCreate.
            val type = object : TypeToken<ArrayList<String>>() {}.type
            cmsActivePackageNames = Gson().fromJson<Any>(cmsPackageNamesObj, type) as ArrayList<String>
        }
        deeplinkSelectedFiltersMap = HashMap()
        // The value must map facet keys to value lists, because setData later assigns this map
        // directly to selectedFilters.
        val deeplinkSelectedFiltersHashmapObj = intent.getSerializableExtra("selectFilters")
        if (deeplinkSelectedFiltersHashmapObj != null) {
            deeplinkSelectedFiltersMap = deeplinkSelectedFiltersHashmapObj as HashMap<String, ArrayList<String>>
        }
    }

    /**
     * Set up viewmodel
     */
    private fun setupViewModel() {
        // The view model is scoped to this activity through ViewModelProvider and built by
        // MyViewModelFactory from the Application. It survives configuration changes, while the
        // observers are registered again on each onCreate.
        viewModel = ViewModelProvider(
            this,
            MyViewModelFactory(this.application)
        ).get(CMSListViewModel::class.java)
        // There are five streams: the content list, feed data, two loading flags and errors.
        // Observing with the activity as owner removes the observers automatically when it is
        // destroyed.
        viewModel!!.myContentListLiveData.observe(this, renderContentListData)
        viewModel!!.onDataSourceLiveData.observe(this, renderDataSource)
        viewModel!!.isMyContentViewLoading.observe(this, isMyContentViewLoadingObserver)
        viewModel!!.isViewLoading.observe(this, isViewLoadingObserver)
        viewModel!!.onMessageError.observe(this, onMessageErrorObserver)
    }

    /**
     * Request the content list
     */
    private fun setupCall() {
        // Called from onCreate and from the no-connection Try Again button. Its result arrives
        // through renderContentListData.
        viewModel.getContentList()
    }

    /**
     * handle content list Observer data
     */
    private val renderContentListData = Observer<ContentListInfo?> { contentListObj ->
        if (contentListObj != null) {
            // The result is stored before the branch so both paths hand the new object to the
            // adapter. A null value is ignored entirely.
            this@CMSListActivity.contentListObj = contentListObj

            // The four lists are only logged here; the whole object goes to the adapter.
            val contentAddedList = contentListObj.contentAdded
            val contentViewedList = contentListObj.contentViewed
            val contentCompletedList = contentListObj.contentCompleted
            val contentProgressList = contentListObj.contentProgress
            LogEx.d("", "contentAddedList=" + contentAddedList)
            LogEx.d("", "contentViewedList=" + contentViewedList)
            LogEx.d("", "contentCompletedList=" + contentCompletedList)
            LogEx.d("", "contentProgressList=" + contentProgressList)

            // After a 1100 result, only the adapter is rebuilt. It reuses the current working list
            // with the new content list, so filters and sort stay as they were. On a normal load,
            // the feed for contentViewType is requested instead, and setData renders it.
            if (isBackApi){
                // A fresh layout manager and animator are attached before the adapter, as in the
                // non-empty branch of setData.
                val lLayoutManager = LinearLayoutManager(this@CMSListActivity)
                binding.rvCmsList.layoutManager = lLayoutManager
                binding.rvCmsList.itemAnimator = DefaultItemAnimator()
                cmsListAdapter = CMSListAdapter(this@CMSListActivity, cmsFilterArticlesList, contentViewType, this@CMSListActivity.contentListObj)
                binding.rvCmsList.adapter = cmsListAdapter
            }else{
                // While isBackApi is false, the feed is requested on every content-list result,
                // including loads started by Try Again.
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
            // Maps the screen's content type to a feed type and asks the view model for that feed,
            // with the intent's tags and package names. Audio, Workout and any unmatched value,
            // including the empty default, send no request. In those cases no feed result and no
            // list follow.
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

            // The Pair holds the articles and the facet-to-options map. A result clears the retry
            // guard and takes the screen out of the no-connection state before setData decides
            // what to show.
            LogEx.d("Result CMSList", Gson().toJson(cmsDataSourceList).toString())
            feedRetried = false
            binding.mainLayout.visibility = View.VISIBLE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            setData(cmsDataSourceList)
        }
    }

    /**
     * Treats a result as initial when the working list is empty and no filter is active. Only then
     * are articles appended to the master list, options merged into filterDictonary, and any deep
     * link applied. Example: a first result of 8 articles finds the working list at 0 and isFilter
     * false, so the master list becomes 8 and 8 are shown. A later filtered result of 3, with
     * isFilter true, skips that block and shows 3.
     */
    private fun setData(cmsDataSourceList: Pair<ArrayList<ArticleInfo>, HashMap<String, ArrayList<String>>>) {

        if (cmsFilterArticlesList.size == 0 && !isFilter) {
            // addAll appends rather than replaces, so the master list grows each time this block
            // runs.
            cmsMasterArticleList.addAll(cmsDataSourceList.first)
            // putAll replaces the option list of any facet key already present and keeps the
            // others.
            filterDictonary.putAll(cmsDataSourceList.second)
            if (deeplinkSelectedFiltersMap.isNotEmpty()) {
                if (cmsMasterArticleList.size > 0) {
                    // This assigns the same map object, so later removals from selectedFilters
                    // also change deeplinkSelectedFiltersMap.
                    selectedFilters = deeplinkSelectedFiltersMap
                    // It runs before the working list is overwritten below. filterVideosByDeepLink
                    // acts only for the video type.
                    filterVideosByDeepLink()
                } else {
                    // When a deep link is present but the feed has no articles, the filter tabs
                    // are hidden and the selection is not applied.
                    binding.tabsLayout.visibility = View.INVISIBLE
                }
            }
        }
        // The working list always takes the incoming articles, whether the result is initial or
        // filtered.
        cmsFilterArticlesList.clear()
        cmsFilterArticlesList.addAll(cmsDataSourceList.first)
        // Tile visibility and listeners are set again on every result from the cumulative
        // filterDictonary, not only from this result's options.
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

        // An empty filtered result keeps the tabs visible so the selection can be changed. An
        // empty unfiltered feed hides them. Both show the no-data view with only its title.
        if (cmsFilterArticlesList.size == 0 && isFilter) {
            binding.tabsLayout.visibility = View.VISIBLE
            binding.cmsLayout.visibility = View.GONE
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
            // Layout params are in pixels. The logo gets a 300 by 300 slot but is set INVISIBLE
            // below, so it reserves the space without being drawn.
            noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.height = 300
            noInternetNoDataLayoutBinding.noInternetLogo.layoutParams.width = 300
            noInternetNoDataLayoutBinding.noInternetLogo.scaleType = ImageView.ScaleType.FIT_XY
            noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_nodatafound)
            noInternetNoDataLayoutBinding.noInternetLogo.visibility = View.INVISIBLE
            noInternetNoDataLayoutBinding.noInternetTitle.text =
                resources.getString(R.string.recordNotFound)
            noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
            // The retry and purchase controls are hidden for the no-data case. The description is
            // hidden as well, leaving only the recordNotFound title.
            noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
            noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
        } else if (cmsFilterArticlesList.size == 0 && !isFilter) {
            // Unlike the filtered case, the tabs are hidden because there is no data to narrow.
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
            // With articles to show, the error container is hidden. A new layout manager, animator
            // and adapter are built from the working list and the latest contentListObj.
            noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.GONE
            binding.cmsLayout.visibility = View.VISIBLE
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

    /**
     * handle MyContentView loading
     */
    private val isMyContentViewLoadingObserver = Observer<Boolean?> { isLoading -> observeMyContentViewLoading(this@CMSListActivity, isLoading == true) }

    /**
     * handle View loading
     */
    private val isViewLoadingObserver = Observer<Boolean?> { isLoading -> observeViewLoading(this@CMSListActivity, isLoading == true) }

    /**
     * handle error Observer
     */
    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo?> { noDataMessage -> noDataMessage?.let { observeErrorMessage(this@CMSListActivity, it) } }

    /**
     * handle article and cta click
     * @param id articleId/ctaId
     * @param type articleType
     */
    fun cmsClickAction(id: String, type: String) {

    }

    // Refreshes the filter labels and colours from the deep-link selection, then applies the feed filter
    private fun filterVideosByDeepLink() {
        // Applies a deep-link selection for the video type only. For each of the six facets it
        // checks the selected values against filterDictonary and either styles the tile as active
        // with a count or resets it. It then runs filterFeedList on a copy of the master list with
        // the current sort label. Other content types fall through the when unchanged.
        LogEx.d("View Result Deeplink==", selectedFilters.toString())

        // This is computed before unknown facets are removed below. Example: a deep link holding
        // only category ['x'], where 'x' is not offered, leaves isFilter true even after the
        // category key is dropped and selectedFilters is empty.
        isFilter = selectedFilters.size != 0
        cmsFilterArticlesList.clear()
        // Filtering always starts from the full master list, not from a previous filter's output.
        cmsFilterArticlesList.addAll(cmsMasterArticleList)

        when (contentViewType) {
            ContentType.Video.value -> {

                // Category
                if (selectedFilters.containsKey(ContentfulType.Category.value)) {

                    // Only the count of the cleaned list reaches the label. The entry in
                    // selectedFilters keeps its original values, and those values are what
                    // filterFeedList receives.
                    selectedFilters[ContentfulType.Category.value]?.let { it ->
                        val arrSelectedCategories =
                            removeNotContainData(it, ContentfulType.Category.value)
                        if (arrSelectedCategories.size > 0) {
                            // The label is the count, the facet text, a space and the selected
                            // word. Two valid categories make it start with 2, directly followed
                            // by lableCategoriesText.
                            binding.allCategoriesTextView.text =
                                (arrSelectedCategories.size).toString() + resources.getString(
                                    R.string.lableCategoriesText
                                ) + " " + resources.getString(R.string.lableSelected)
                            // An active tile uses the secondary colour for both stroke and fill,
                            // with white text and arrow. Stroke 3 and radius 12f match the neutral
                            // style set in setupUI.
                            binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allCategoriesTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allCategoriesArrow.setColorFilter(
                                getColorCompat(R.color.white),
                            )
                            // Any active facet repaints the sort tile in the neutral style.
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,
                            )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(R.color.grey80),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        } else {
                            // No offered value survives, so the facet is dropped from
                            // selectedFilters and its tile returns to the neutral label and
                            // colours.
                            selectedFilters.remove(ContentfulType.Category.value)
                            binding.allCategoriesTextView.text =
                                resources.getString(R.string.labelFilterCategories)
                            binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allCategoriesTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allCategoriesArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    // When the facet is absent from the selection, the tile is reset. This also
                    // clears styling left from an earlier run.
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allCategoriesTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                // Lengths
                if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                    // The same check-and-style sequence as categories, for the Length key.
                    // Example: 3 selected lengths, 2 of them offered, make the label start with 2
                    // and the tile active.
                    selectedFilters[ContentfulType.Length.value]?.let { it ->
                        val arrSelectedLengths =
                            removeNotContainData(it, ContentfulType.Length.value)
                        if (arrSelectedLengths.size > 0) {

                            binding.allLengthTextView.text =
                                (arrSelectedLengths.size).toString() + resources.getString(R.string.lableLengthText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allLengthLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )

                            binding.allLengthTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allLengthArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )

                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            // All selected lengths were unknown, so the key is removed, although
                            // isFilter was already computed above.
                            selectedFilters.remove(ContentfulType.Length.value)
                            binding.allLengthTextView.text =
                                resources.getString(R.string.labelFilterLengths)
                            binding.allLengthLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allLengthTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allLengthArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    binding.allLengthTextView.text =
                        resources.getString(R.string.labelFilterLengths)
                    binding.allLengthLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allLengthTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allLengthArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     focuses
                if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                    // The same sequence for the Focus facet, using the focus label and tile views.
                    selectedFilters[ContentfulType.Focus.value]?.let { it ->
                        val arrSelectedFocuses =
                            removeNotContainData(it, ContentfulType.Focus.value)
                        if (arrSelectedFocuses.size > 0) {

                            binding.allFocusTextView.text =
                                (arrSelectedFocuses.size).toString() + resources.getString(R.string.lableFocusText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allFocusLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allFocusTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allFocusArrow.setColorFilter(getColorCompat(R.color.white))
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(R.color.grey80),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        } else {
                            selectedFilters.remove(ContentfulType.Focus.value)
                            binding.allFocusTextView.text =
                                resources.getString(R.string.labelFilterFocuses)
                            binding.allFocusLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allFocusTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allFocusArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    binding.allFocusTextView.text =
                        resources.getString(R.string.labelFilterFocuses)
                    binding.allFocusLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allFocusTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allFocusArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     Intensities
                if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                    // The same sequence for the Intensity facet. The unknown-value check uses the
                    // options stored under ContentfulType.Intensity.
                    selectedFilters[ContentfulType.Intensity.value]?.let { it ->
                        val arrSelectedIntensity =
                            removeNotContainData(it, ContentfulType.Intensity.value)
                        if (arrSelectedIntensity.size > 0) {

                            binding.allIntensityTextView.text =
                                (arrSelectedIntensity.size).toString() + resources.getString(R.string.lableIntensityText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allIntensityLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allIntensityTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allIntensityArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            selectedFilters.remove(ContentfulType.Intensity.value)
                            binding.allIntensityTextView.text =
                                resources.getString(R.string.labelFilterIntensity)
                            binding.allIntensityLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allIntensityTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allIntensityArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    binding.allIntensityTextView.text =
                        resources.getString(R.string.labelFilterIntensity)
                    binding.allIntensityLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allIntensityTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allIntensityArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     Equipments
                if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                    // The same sequence for the Equipment facet.
                    selectedFilters[ContentfulType.Equipment.value]?.let { it ->
                        val arrSelectedEquipment =
                            removeNotContainData(it, ContentfulType.Equipment.value)
                        if (arrSelectedEquipment.size > 0) {

                            binding.allEquipmentTextView.text =
                                (arrSelectedEquipment.size).toString() + resources.getString(R.string.lableEquipmentText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allEquipmentTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allEquipmentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            selectedFilters.remove(ContentfulType.Equipment.value)
                            binding.allEquipmentTextView.text =
                                resources.getString(R.string.labelFilterEquipments)
                            binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allEquipmentTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allEquipmentArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    binding.allEquipmentTextView.text =
                        resources.getString(R.string.labelFilterEquipments)
                    binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allEquipmentTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allEquipmentArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                //     Instructors
                if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                    // The same sequence for the Instructors facet. It is the last one before
                    // filtering starts.
                    selectedFilters[ContentfulType.Instructors.value]?.let { it ->
                        val arrSelectedInstructors =
                            removeNotContainData(it, ContentfulType.Instructors.value)
                        if (arrSelectedInstructors.size > 0) {

                            binding.allInstructorsTextView.text =
                                (arrSelectedInstructors.size).toString() + resources.getString(R.string.lableInstructorText) + " " + resources.getString(
                                    R.string.lableSelected
                                )
                            binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                                3,
                                Color.parseColor(ColorHelper.secondaryColor),
                                Color.parseColor(ColorHelper.secondaryColor),
                                12f
                            )
                            binding.allInstructorsTextView.setTextColor(getColorCompat(R.color.white))
                            binding.allInstructorsArrow.setColorFilter(
                                getColorCompat(
                                    R.color.white
                                ),
                            )
                            binding.mostRecentLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.mostRecentTextView.setTextColor(
                                getColorCompat(
                                    R.color.grey80
                                ),
                            )
                            binding.leftIcon.setColorFilter(getColorCompat(R.color.grey56))
                            binding.mostRecentArrow.setColorFilter(
                                getColorCompat(
                                    R.color.grey56
                                ),
                            )
                        } else {
                            selectedFilters.remove(ContentfulType.Instructors.value)
                            binding.allInstructorsTextView.text =
                                resources.getString(R.string.labelFilterInstructors)
                            binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                                3,
                                getColorCompat(R.color.borderColor),
                                getColorCompat(R.color.bgColor1),
                                12f,

                                )
                            binding.allInstructorsTextView.setTextColor(getColorCompat(R.color.grey80))
                            binding.allInstructorsArrow.setColorFilter(
                                getColorCompat(R.color.grey56),
                            )
                        }

                    }
                } else {
                    binding.allInstructorsTextView.text =
                        resources.getString(R.string.labelFilterInstructors)
                    binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(R.color.borderColor),
                        getColorCompat(R.color.bgColor1),
                        12f,

                        )
                    binding.allInstructorsTextView.setTextColor(getColorCompat(R.color.grey80))
                    binding.allInstructorsArrow.setColorFilter(
                        getColorCompat(R.color.grey56),
                    )
                }

                // The video feed type ArticleType3 matches the one getArticleFeeds uses.
                // mostRecentSelectedItem[0] is always present, as explained at its declaration.
                filterFeedList(
                    selectedFilters,
                    ContentfulType.ArticleType3.value,
                    mostRecentSelectedItem[0]
                )
            }

        }

    }

    /**
     * Removes items from a list that are not present in the filter dictionary for a specific filter type.
     * @param arrDeeplinkSelectFilters The list of selected filters from a deep link.
     * @param filterType The type of filter being processed.
     * @return A cleaned-up list containing only valid filters.
     */
    private fun removeNotContainData(
        arrDeeplinkSelectFilters: java.util.ArrayList<String>,
        filterType: String
    ): java.util.ArrayList<String> {
        // Returns a new list holding the selected values that filterDictonary offers for
        // filterType, in their original order; the input list is left unchanged. If the dictionary
        // has no entry for that facet, nothing is removed. Example: selected [a, b, c] with
        // options [a, c] gives [a, c]; an empty selection gives an empty list.
        val filtersList = filterDictonary[filterType]
        val filterStr = java.util.ArrayList<String>() // List to hold valid filter options.
        filterStr.addAll(arrDeeplinkSelectFilters) // Add all selected filters by default.
        for (i in 0 until arrDeeplinkSelectFilters.size) {
            if (filtersList != null) {
                // The loop walks the input while removing from the copy, so the list being
                // iterated never changes. Each removal drops one occurrence, and a repeated
                // unknown value is met once per repetition, so every copy goes.
                if (!filtersList.contains(arrDeeplinkSelectFilters.get(i))) {
                    filterStr.remove(arrDeeplinkSelectFilters.get(i)) // Remove invalid filters.
                }
            }
        }
        return filterStr
    }

    /**
     * Configures UI elements and logic for recipes-specific filters, including sorting and categorization.
     * @param filterDict A dictionary containing filter options categorized by type.
     */
    private fun setRecipesFilterData(filterDict: HashMap<String, ArrayList<String>>) {
        // Configure the "Most Recent" filter.
        binding.mostRecentLayout.setVisibility(View.VISIBLE)
        // Recipes get the sort tile plus the category and meal tiles. The sort tile is always
        // shown; the others appear only when their option list is non-empty. Each click pulses the
        // tile, shrinking it to 95% over 500 ms and restoring it over 100 ms, then opens a newly
        // created sheet kept in the field.
        binding.mostRecentLayout.setOnClickListener(
            View.OnClickListener {
                binding.mostRecentLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.mostRecentLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // The same arguments, including 7, open the sort sheet in all three set*FilterData
                // methods: the current single-entry sort list and a fixed title string.
                sortBottomSheetsDialogFragment =
                    SortBottomSheetDialogFragment.newInstanceForMostRecent(
                        7,
                        mostRecentSelectedItem,
                        "Sort by"
                    )
                sortBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    sortBottomSheetsDialogFragment.tag
                )
            }
        )

        // Configure the "All Categories" filter.
        val filtersCat = filterDict.get(ContentfulType.Category.value)
        if (filtersCat != null && filtersCat.size > 0) {
            binding.allCategoriesLayout.setVisibility(View.VISIBLE)
            binding.allCategoriesLayout.setOnClickListener(View.OnClickListener {
                binding.allCategoriesLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allCategoriesLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // The listener captures filtersCat from this call, so the sheet lists the options
                // present when the tiles were last set up. The activity passes itself for both
                // callback parameters, and the selectedFilters map object itself is handed over.
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForCategory(
                        0,
                        filtersCat,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "categories"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            })
        }

        // Configure the "All Meals" filter.
        val filtersMeal = filterDict.get(ContentfulType.Meals.value)
        // Meals appear only in the recipe set-up, and onViewResultsClick reads their selection
        // under ContentfulType.Meals. Index 1 and the string "meals" are passed through to the
        // sheet unchanged.
        if (filtersMeal != null && filtersMeal.size > 0) {
            binding.allMealsLayout.setVisibility(View.VISIBLE)
            binding.allMealsLayout.setOnClickListener(View.OnClickListener {
                binding.allMealsLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allMealsLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForMeals(
                        1,
                        filtersMeal,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "meals"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            })
        }
    }

    /**
     * Configures UI elements and logic for video-specific filters, including categories, lengths, focus, and more.
     * @param filterDict A dictionary containing filter options categorized by type.
     */
    private fun setVideosFilterData(filterDict: HashMap<String, ArrayList<String>>) {
        // Similar structure as `setRecipesFilterData` but tailored for video filters.
        // Mostly filter-specific options like "Length," "Focus," "Intensity," etc.
        // Each filter includes UI animations and listeners to handle user interactions.

        // Configuration for the "Most Recent" filter, shared with `setRecipesFilterData`.
        binding.mostRecentLayout.setVisibility(View.VISIBLE)
        // The video tiles take their sheet index from the FilterBottomSheetsDialogFragment ALL_*
        // constants rather than literal numbers. The category tile still passes 0, as the recipe
        // and article set-ups do.
        binding.mostRecentLayout.setOnClickListener {
            binding.mostRecentLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                .withEndAction {
                    binding.mostRecentLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                        .start()
                }
            sortBottomSheetsDialogFragment =
                SortBottomSheetDialogFragment.newInstanceForMostRecent(
                    7,
                    mostRecentSelectedItem,
                    "Sort by"
                )
            sortBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sortBottomSheetsDialogFragment.tag
            )
        }

        // Configuration for "All Categories."
        val filtersCat = filterDict.get(ContentfulType.Category.value)
        // The category tile is shown only when the dictionary offers at least one category for the
        // feed seen so far.
        if (filtersCat != null && filtersCat.size > 0) {
            binding.allCategoriesLayout.setVisibility(View.VISIBLE)
            binding.allCategoriesLayout.setOnClickListener{binding.allCategoriesLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500).withEndAction {
                binding.allCategoriesLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForCategory(
                        0,
                        filtersCat,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "categories"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Lengths."
        val filtersLength = filterDict.get(ContentfulType.Length.value)
        if (filtersLength != null && filtersLength.size > 0) {
            binding.allLengthLayout.setVisibility(View.VISIBLE)
            binding.allLengthLayout.setOnClickListener {
                binding.allLengthLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allLengthLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // The last string argument differs per facet: "length", "focus", "intensity",
                // "equipmentType" and "instructorIds". Each is passed to its sheet as written.
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForLength(
                        FilterBottomSheetsDialogFragment.ALL_LENGTH,
                        filtersLength,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "length"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }
        // Configuration for "All Focus."
        val filtersFocus = filterDict.get(ContentfulType.Focus.value)
        // The focus tile follows the same pattern, capturing filtersFocus at set-up time.
        if (filtersFocus != null && filtersFocus.size > 0) {
            binding.allFocusLayout.setVisibility(View.VISIBLE)
            binding.allFocusLayout.setOnClickListener {
                binding.allFocusLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allFocusLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForFocus(
                        FilterBottomSheetsDialogFragment.ALL_FOCUS,
                        filtersFocus,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "focus"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Intensity."
        val filtersIntensity = filterDict.get(ContentfulType.Intensity.value)
        // The intensity tile follows the same pattern with ALL_INTENSITY.
        if (filtersIntensity != null && filtersIntensity.size > 0) {
            binding.allIntensityLayout.setVisibility(View.VISIBLE)
            binding.allIntensityLayout.setOnClickListener {
                binding.allIntensityLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allIntensityLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForIntensity(
                        FilterBottomSheetsDialogFragment.ALL_INTENSITY,
                        filtersIntensity,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "intensity"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Equipment."
        val filtersEquipment = filterDict.get(ContentfulType.Equipment.value)
        // The equipment tile follows the same pattern with ALL_EQUIPMENT.
        if (filtersEquipment != null && filtersEquipment.size > 0) {
            binding.allEquipmentLayout.setVisibility(View.VISIBLE)
            binding.allEquipmentLayout.setOnClickListener {
                binding.allEquipmentLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allEquipmentLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForEquipment(
                        FilterBottomSheetsDialogFragment.ALL_EQUIPMENT,
                        filtersEquipment,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "equipmentType"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Instructors."
        val filtersInstructors = filterDict.get(ContentfulType.Instructors.value)
        // The instructors tile follows the same pattern with ALL_INSTRUCTORS. It is the last tile
        // configured for videos.
        if (filtersInstructors != null && filtersInstructors.size > 0) {
            binding.allInstructorsLayout.setVisibility(View.VISIBLE)
            binding.allInstructorsLayout.setOnClickListener{
                binding.allInstructorsLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allInstructorsLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForInstructor(
                        FilterBottomSheetsDialogFragment.ALL_INSTRUCTORS,
                        filtersInstructors,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "instructorIds"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }
    }

    // Each handler pulses its filter tile and opens the matching filter sheet.
    private fun showLengthFilter(instance: CMSListActivity, lengthsList: ArrayList<String>, View: View?){
        // These helpers take the activity as an explicit parameter instead of using this. They use
        // literal indices 2 to 6 and plural tags such as "lengths", while the tile listeners in
        // setVideosFilterData use the ALL_* constants and singular tags.
        instance.binding.allLengthLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allLengthLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForLength(2,lengthsList,instance,instance,instance.selectedFilters,"lengths")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    /**
     * The focus sheet opened here uses index 3 and the tag "focus".
     */
    private fun showFocusFilter(instance: CMSListActivity, focusList: ArrayList<String>, View: View?){
        instance.binding.allFocusLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allFocusLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForFocus(3,focusList,instance,instance,instance.selectedFilters, "focus")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    private fun showIntensityFilter(instance: CMSListActivity, intensityList: ArrayList<String>, View: View?){
        instance.binding.allIntensityLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allIntensityLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForIntensity(4,intensityList,instance,instance,instance.selectedFilters, "intensity")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    private fun showEquipmentFilter(instance: CMSListActivity, equipmentList: ArrayList<String>, View: View?){
        instance.binding.allLengthLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allLengthLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForEquipment(5,equipmentList,instance,instance,instance.selectedFilters,"equipments")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    private fun showInstructorFilter(instance: CMSListActivity, instructorsList: ArrayList<String>, View: View?){
        instance.binding.allInstructorsLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allInstructorsLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForInstructor(6,instructorsList,instance,instance,instance.selectedFilters,"instructors")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    /**
     * Articles get only the sort tile and, when options exist, the category tile. The listeners
     * match the recipe set-up, including index 0 and the tag "categories".
     */
    private fun setArticlesFilterData(filterDict: HashMap<String, ArrayList<String>>){
        binding.mostRecentLayout.visibility = View.VISIBLE
        binding.mostRecentLayout.setOnClickListener {
            binding.mostRecentLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f)
                .withEndAction {
                    binding.mostRecentLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
                }
            sortBottomSheetsDialogFragment = SortBottomSheetDialogFragment.newInstanceForMostRecent(7,mostRecentSelectedItem,"Sort by")
            sortBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sortBottomSheetsDialogFragment.tag
            )
        }
        // No category options means the category tile gets no listener, so only sorting is
        // available for articles.
        val fixedCategories = filterDict[ContentfulType.Category.value]
        if(fixedCategories != null && fixedCategories.size > 0) {
            binding.allCategoriesLayout.visibility = View.VISIBLE
            binding.allCategoriesLayout.setOnClickListener {
                binding.allCategoriesLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f)
                    .withEndAction {
                        binding.allCategoriesLayout.animate().setDuration(100).scaleX(1.0f)
                            .scaleY(1.0f).start()
                    }
                filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForCategory(
                    0,
                    fixedCategories,
                    this,
                    this,
                    selectedFilters,
                    "categories"
                )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }
    }

    /**
     * Must run before any data arrives. It creates the working, master and sort lists that setData
     * and the filter paths use, and seeds the sort list with the default label. The toolbar title
     * is chosen from contentViewType, and for any other type this method leaves it unchanged.
     */
    private fun setupUI() {

        statusBarColor(this, window)
        // The Toolbar's own title is emptied; the visible title is set on toolBarTitle below.
        binding.toolbar.setTitle("")
        contentViewType?.let {
            if (contentViewType.equals(ContentType.Video.value))
                binding.toolBarTitle.setText(resources.getString(R.string.allVideosTitle))
        }
        contentViewType?.let {
            if (contentViewType.equals(ContentType.Article.value))
                binding.toolBarTitle.setText(resources.getString(R.string.allArticlesTitle))
        }
        contentViewType?.let {
            if (contentViewType.equals(ContentType.Recipe.value))
                binding.toolBarTitle.setText(resources.getString(R.string.allRecipesTitle))
        }

        // Once the toolbar is the support action bar, its home and menu clicks reach
        // onOptionsItemSelected.
        setSupportActionBar(binding.toolbar)

        cmsFilterArticlesList = arrayListOf()
        cmsMasterArticleList = arrayListOf()
        // Replaces the map created by the field initializer with a new empty one before any filter
        // sheet can receive it.
        selectedFilters = hashMapOf()
        mostRecentSelectedItem = arrayListOf()
        categoryList = arrayListOf()
        equipmentList = arrayListOf()

        // This seed makes mostRecentSelectedItem[0] valid for every filterFeedList call and for
        // the sort sheet's first opening.
        mostRecentSelectedItem.add(resources.getString(R.string.labelFilterMostRecent))

        // Every tile starts in the neutral style: stroke 3, border colour, background colour and
        // corner radius 12. The filter methods switch tiles between this style and the
        // secondary-colour active style.
        setRectangleOutlinedDrawable(
            binding.mostRecentLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allCategoriesLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allLengthLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allEquipmentLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allInstructorsLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )

        setRectangleOutlinedDrawable(
            binding.allMealsLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allFocusLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
        setRectangleOutlinedDrawable(
            binding.allIntensityLayout, 3,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1), 12.0F
        )
    }

    /**
     * Home closes the screen with the back transition. super is still called afterwards, and its
     * return value is returned for every item, home included.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        when (id) {
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The default back handling runs first, then backPressed applies the custom exit animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishes the activity and replaces the default exit transition with the back-in and back-out
     * animations. overridePendingTransition has to come right after finish to apply to this exit.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Merges a sheet's selection into selectedFilters: keys in the incoming map replace existing
     * ones, and other keys are kept. Example: {category:[a]} followed by {length:[b]} leaves both.
     * Sending {category:[]} keeps an empty category entry, which onViewResultsClick then removes.
     */
    override fun onSelectedFilters(selectedFiltersFromAdapter: HashMap<String, ArrayList<String>>) {
        selectedFilters.putAll(selectedFiltersFromAdapter)
    }

    /**
     * Applies the current selection for the screen's type. It restyles each facet tile, prunes
     * facets whose list is empty, then filters a fresh copy of the master list with the current
     * sort. Unlike the deep-link path, values are not checked against filterDictonary. For Audio
     * and Workout only isFilter and the working list change.
     */
    override fun onViewResultsClick() {
        LogEx.d("View Result Click==", selectedFilters.toString())
        // As in the deep-link path, isFilter is fixed before empty facets are removed, so
        // {category:[]} alone still counts as filtering.
        isFilter = selectedFilters.size != 0
        cmsFilterArticlesList.clear()
        // Filtering restarts from the full list, so narrowing and widening the selection both
        // start from the same base.
        cmsFilterArticlesList.addAll(cmsMasterArticleList)
        if (contentViewType == ContentType.Video.value) {
            if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                // If the key maps to a null list, the count is null and neither branch below runs,
                // leaving the tile as it was.
                val categoriesCount = selectedFilters[ContentfulType.Category.value]?.size
                if (categoriesCount != null && categoriesCount > 0) {
                    // Example: 3 categories give "3" followed by lableCategoriesText, a space and
                    // lableSelected.
                    binding.allCategoriesTextView.text =
                        "$categoriesCount${resources.getString(R.string.lableCategoriesText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (categoriesCount != null) {
                    // An emptied facet is dropped here so it no longer reaches filterFeed.
                    selectedFilters.remove(ContentfulType.Category.value)
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)

                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allCategoriesTextView.text =
                    resources.getString(R.string.labelFilterCategories)

                binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Lengths follow the same three-way pattern: active with a count, emptied and removed,
            // or absent and reset.
            if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                val lengthCount = selectedFilters[ContentfulType.Length.value]?.size
                if (lengthCount != null && lengthCount > 0) {
                    binding.allLengthTextView.text =
                        "$lengthCount${resources.getString(R.string.lableLengthText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allLengthLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allLengthTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allLengthArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (lengthCount != null) {
                    selectedFilters.remove(ContentfulType.Length.value)
                    binding.allLengthTextView.text =
                        resources.getString(R.string.labelFilterLengths)
                    binding.allLengthLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allLengthTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allLengthArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allLengthTextView.text = resources.getString(R.string.labelFilterLengths)
                binding.allLengthLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allLengthTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allLengthArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Focuses follow the same pattern, using the focus label strings.
            if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                val focusCount = selectedFilters[ContentfulType.Focus.value]?.size
                if (focusCount != null && focusCount > 0) {
                    binding.allFocusTextView.text =
                        "$focusCount${resources.getString(R.string.lableFocusText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allFocusLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allFocusTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allFocusArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (focusCount != null) {
                    selectedFilters.remove(ContentfulType.Focus.value)
                    binding.allFocusTextView.text = resources.getString(R.string.labelFilterFocuses)
                    binding.allFocusLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allFocusTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allFocusArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allFocusTextView.text = resources.getString(R.string.labelFilterFocuses)
                binding.allFocusLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allFocusTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allFocusArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Intensities follow the same pattern.
            if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                val intensityCount = selectedFilters[ContentfulType.Intensity.value]?.size
                if (intensityCount != null && intensityCount > 0) {
                    binding.allIntensityTextView.text =
                        "$intensityCount${resources.getString(R.string.lableIntensityText)} ${resources.getString(
                            R.string.lableSelected
                        )}"
                    binding.allIntensityLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allIntensityTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allIntensityArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (intensityCount != null) {
                    selectedFilters.remove(ContentfulType.Intensity.value)
                    binding.allIntensityTextView.text =
                        resources.getString(R.string.labelFilterIntensity)
                    binding.allIntensityLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allIntensityTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allIntensityArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allIntensityTextView.text =
                    resources.getString(R.string.labelFilterIntensity)
                binding.allIntensityLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allIntensityTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allIntensityArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Equipment follows the same pattern.
            if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                val equipmentCount = selectedFilters[ContentfulType.Equipment.value]?.size
                if (equipmentCount != null && equipmentCount > 0) {
                    binding.allEquipmentTextView.text =
                        "$equipmentCount${resources.getString(R.string.lableEquipmentText)} ${resources.getString(
                            R.string.lableSelected
                        )}"
                    binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allEquipmentTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allEquipmentArrow.setColorFilter(getColorCompat(this, R.color.white))

                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (equipmentCount != null) {
                    selectedFilters.remove(ContentfulType.Equipment.value)
                    binding.allEquipmentTextView.text =
                        resources.getString(R.string.labelFilterEquipments)
                    binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allEquipmentTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allEquipmentArrow.setColorFilter(getColorCompat(this, R.color.grey56))
                }
            } else {
                binding.allEquipmentTextView.text =
                    resources.getString(R.string.labelFilterEquipments)
                binding.allEquipmentLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allEquipmentTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allEquipmentArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Instructors follow the same pattern and are the last video facet styled before
            // filtering.
            if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                val instructorsCount = selectedFilters[ContentfulType.Instructors.value]?.size
                if (instructorsCount != null && instructorsCount > 0) {
                    binding.allInstructorsTextView.text =
                        "$instructorsCount${resources.getString(R.string.lableInstructorText)} ${resources.getString(
                            R.string.lableSelected
                        )}"
                    binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allInstructorsTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allInstructorsArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.white
                        )
                    )
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (instructorsCount != null) {
                    selectedFilters.remove(ContentfulType.Instructors.value)
                    binding.allInstructorsTextView.text =
                        resources.getString(R.string.labelFilterInstructors)
                    binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allInstructorsTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allInstructorsArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allInstructorsTextView.text =
                    resources.getString(R.string.labelFilterInstructors)
                binding.allInstructorsLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allInstructorsTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allInstructorsArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Video filtering uses ArticleType3 and the single current sort label, as the
            // deep-link path does.
            filterFeedList(selectedFilters, ContentfulType.ArticleType3.value,mostRecentSelectedItem[0])

        } else if (contentViewType == ContentType.Article.value) {
            // Articles have only a category tile, so only that facet is styled here. Any other
            // keys in selectedFilters are still passed to filterFeedList.
            if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                val categoriesCount = selectedFilters[ContentfulType.Category.value]?.size
                if (categoriesCount != null && categoriesCount > 0) {
                    binding.allCategoriesTextView.text =
                        "$categoriesCount${resources.getString(R.string.lableCategoriesText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.white))
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (categoriesCount != null) {
                    selectedFilters.remove(ContentfulType.Category.value)
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allCategoriesTextView.text =
                    resources.getString(R.string.labelFilterCategories)
                binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Articles are filtered as ArticleType1, matching getArticleFeeds.
            filterFeedList(selectedFilters, ContentfulType.ArticleType1.value,mostRecentSelectedItem[0])

        } else if (contentViewType == ContentType.Recipe.value) {
            // Recipes style two facets, category here and meals below, before filtering.
            if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                val categoriesCount = selectedFilters[ContentfulType.Category.value]?.size
                if (categoriesCount != null && categoriesCount > 0) {
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allCategoriesTextView.text =
                        "$categoriesCount${resources.getString(R.string.lableCategoriesText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.white))
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (categoriesCount != null) {
                    selectedFilters.remove(ContentfulType.Category.value)
                    binding.allCategoriesTextView.text =
                        resources.getString(R.string.labelFilterCategories)
                    binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allCategoriesTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.allCategoriesArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allCategoriesTextView.text =
                    resources.getString(R.string.labelFilterCategories)
                binding.allCategoriesLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allCategoriesTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allCategoriesArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // The meals facet uses the same pattern as categories, with the lableMealsText and
            // labelFilterMeals strings.
            if (selectedFilters.containsKey(ContentfulType.Meals.value)) {

                val mealsCount = selectedFilters[ContentfulType.Meals.value]?.size
                if (mealsCount != null && mealsCount > 0) {
                    binding.allMealsLayout.setRectangleOutlinedDrawable(
                        3,
                        Color.parseColor(ColorHelper.secondaryColor),
                        Color.parseColor(ColorHelper.secondaryColor),
                        12f
                    )
                    binding.allMealsTextView.text =
                        "$mealsCount${resources.getString(R.string.lableMealsText)} ${resources.getString(R.string.lableSelected)}"
                    binding.allMealsTextView.setTextColor(getColorCompat(this, R.color.white))
                    binding.allMealsArrow.setColorFilter(getColorCompat(this, R.color.white))
                    binding.mostRecentLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.mostRecentTextView.setTextColor(
                        getColorCompat(
                            this,
                            R.color.grey80
                        )
                    )
                    binding.leftIcon.setColorFilter(getColorCompat(this, R.color.grey56))
                    binding.mostRecentArrow.setColorFilter(getColorCompat(this, R.color.grey56))

                } else if (mealsCount != null) {
                    selectedFilters.remove(ContentfulType.Meals.value)
                    binding.allMealsTextView.text =
                        resources.getString(R.string.labelFilterMeals)
                    binding.allMealsLayout.setRectangleOutlinedDrawable(
                        3,
                        getColorCompat(this, R.color.borderColor),
                        getColorCompat(this, R.color.bgColor1),
                        12f
                    )
                    binding.allMealsTextView.setTextColor(getColorCompat(this, R.color.grey80))
                    binding.allMealsArrow.setColorFilter(
                        getColorCompat(
                            this,
                            R.color.grey56
                        )
                    )
                }
            } else {
                binding.allMealsTextView.text =
                    resources.getString(R.string.labelFilterMeals)
                binding.allMealsLayout.setRectangleOutlinedDrawable(
                    3,
                    getColorCompat(this, R.color.borderColor),
                    getColorCompat(this, R.color.bgColor1),
                    12f
                )
                binding.allMealsTextView.setTextColor(getColorCompat(this, R.color.grey80))
                binding.allMealsArrow.setColorFilter(getColorCompat(this, R.color.grey56))
            }
            // Recipes are filtered as ArticleType2, matching getArticleFeeds.
            filterFeedList(selectedFilters, ContentfulType.ArticleType2.value,mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Audio.value) {
        } else if (contentViewType == ContentType.Workout.value) {

        }
    }

    /**
     * A pass-through to the view model. It receives the selection, the working list, the feed type
     * and the sort label; every caller in this class refills the working list from the master list
     * first. Nothing here renders; the screen changes only when a data-source value reaches
     * renderDataSource.
     */
    private fun filterFeedList(selectedFilters: HashMap<String, ArrayList<String>>, articleType: String, sortValue: String) {
        viewModel.filterFeed(this, selectedFilters, cmsFilterArticlesList, articleType, sortValue)
    }

    /**
     * Records the chosen sort as the only entry, rebuilds the list's layout manager and animator,
     * and reruns the current filters on a fresh copy of the master list with that sort. Existing
     * filter selections are kept; only the sort argument changes. Audio and Workout update the
     * label but request nothing.
     */
    override fun onMostRecentRecyclerClick(selectedItem: String) {
        binding.mostRecentTextView.text = selectedItem
        // Clearing before adding keeps the list at exactly one element, which the index-0 reads
        // here and elsewhere rely on.
        mostRecentSelectedItem.clear()
        mostRecentSelectedItem.add(selectedItem)
        binding.rvCmsList.layoutManager = LinearLayoutManager(this)
        binding.rvCmsList.itemAnimator = DefaultItemAnimator()

        // Start again from the full list before applying the new sort.
        cmsFilterArticlesList.clear()
        cmsFilterArticlesList.addAll(cmsMasterArticleList)
        if (contentViewType == ContentType.Article.value) {
            filterFeedList(selectedFilters, ContentfulType.ArticleType1.value, mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Recipe.value) {
            filterFeedList(selectedFilters, ContentfulType.ArticleType2.value, mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Video.value) {
            filterFeedList(selectedFilters, ContentfulType.ArticleType3.value, mostRecentSelectedItem[0])
        } else if (contentViewType == ContentType.Audio.value) {
        } else if (contentViewType == ContentType.Workout.value) {
        }

        // The list always holds the item just added, so this writes the same text as the first
        // line of the method.
        if (mostRecentSelectedItem.isNotEmpty()) {
            binding.mostRecentTextView.text = mostRecentSelectedItem[0].toString()
        }
    }

    /**
     * Acts only on request code 1100 with RESULT_OK and a non-null Intent; every other result is
     * ignored after super runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                when (requestCode) {
                    1100 -> {
                        try {
                            // Setting the flag before the reload makes renderContentListData
                            // rebuild the adapter, and observeMyContentViewLoading hide the
                            // spinner, instead of the feed being fetched again.
                            isBackApi = true
                            binding.progressBar.visibility = View.VISIBLE
                            // Reload the content list after a short delay.
                            Handler().postDelayed({
                                // This runs on the main thread's looper 4000 ms later, and the
                                // spinner shown above covers the wait. Its result reaches
                                // renderContentListData like any other content-list load.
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

/*
 * Loads the digital tab in two steps. loadCategories first asks MyPackagesViewModel for the
 * member's packages, and either the result or the error then calls loadFeeds. loadFeeds asks
 * CMSHomeViewModel for categories, using tags and active package names read from preferences or
 * arguments. renderCategories sorts the categories and builds a fresh CMSHomeAdapter each time,
 * while onMessageError turns failures into a tappable message that restarts the chain. Tags and
 * package names are JSON string arrays, parsed on every use so each read sees the latest saved
 * values, and the list buttons pass the same values on to CMSListActivity.
 */
package com.solvilin.client.view.fragment.cms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.CategoryFeedInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.HeadlineInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.cms.CMSListActivity
import com.solvilin.client.view.activity.cms.CMSMyListActivity
import com.solvilin.client.view.adapters.cms.CMSHomeAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.cms.CMSHomeViewModel
import com.solvilin.client.viewmodel.packages.MyPackagesViewModel

/**
 * The Digital tab: the categories of the digital content (CMSHomeAdapter, each with a horizontal
 * row of its subcategories and articles), and the ways into all videos, articles and recipes and
 * into the member's list. What the member may open follows their tags (the "tags" preference) and
 * active packages (the argument cmsActivePackageNamesListString the tab host hands over, else the
 * "activePackageNames" preference), both saved from the member's packages before each load.
 * Shown again with the "reloadDigital" flag set, it reloads.
 */
class CMSHomeFragment : Fragment() {

    companion object {
        const val TAG = "CMSHomeFragment"
        /**
         * Argument key for the header text; a missing or null value shows the tabDigital string
         * instead.
         */
        private const val TITLE = "title"

        /** The article kinds the tab lists, in the order the category screens show them. */
        val contentTypes = arrayListOf(
            ContentfulType.ArticleType1.value, ContentfulType.ArticleType2.value, ContentfulType.ArticleType3.value
        )

        fun newInstance(title: String?): CMSHomeFragment = CMSHomeFragment().apply {
            arguments = Bundle().apply { putString(TITLE, title) }
        }
    }

    private lateinit var viewModel: CMSHomeViewModel
    private lateinit var packagesViewModel: MyPackagesViewModel
    private lateinit var categoriesList: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var messageView: TextView

    /**
     * Parses a JSON array of strings, so ["a","b"] gives a and b; null or empty input gives an
     * empty list without calling Gson.
     */
    private fun jsonList(json: String?): ArrayList<String> =
        if (json.isNullOrEmpty()) ArrayList() else Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)

    /**
     * Reads the preference on each call, so values saved by the latest packages load are used.
     */
    private fun preferenceList(key: String): ArrayList<String> =
        jsonList(PreferenceHelper.defaultPrefs(requireContext()).getString(key, null))

    /**
     * The argument wins when it holds any entry; an absent, empty or "[]" argument falls back to
     * the activePackageNames preference.
     */
    private fun activePackageNames(): ArrayList<String> =
        jsonList(arguments?.getString(IntentsConstants.CMS_ACTIVE_PACKAGE_NAME_LIST_STRING)).ifEmpty { preferenceList("activePackageNames") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cms_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.digitalTitle).text = arguments?.getString(TITLE) ?: getString(R.string.tabDigital)
        categoriesList = view.findViewById(R.id.rvCategories)
        progressBar = view.findViewById(R.id.progressBar)
        messageView = view.findViewById(R.id.digitalMessage)
        categoriesList.layoutManager = LinearLayoutManager(requireContext())
        categoriesList.itemAnimator = DefaultItemAnimator()

        // Each button opens CMSListActivity for one ContentType; Audio and Workout have no button
        // here.
        view.findViewById<View>(R.id.allVideosButton).setOnClickListener { openList(ContentType.Video) }
        view.findViewById<View>(R.id.allArticlesButton).setOnClickListener { openList(ContentType.Article) }
        view.findViewById<View>(R.id.allRecipesButton).setOnClickListener { openList(ContentType.Recipe) }
        view.findViewById<View>(R.id.myListButton).setOnClickListener {
            startActivity(Intent(requireContext(), CMSMyListActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        viewModel = ViewModelProvider(this, MyViewModelFactory(requireActivity().application)).get(CMSHomeViewModel::class.java)
        viewModel.onDataSourceLiveData.observe(viewLifecycleOwner, renderCategories)
        viewModel.isViewLoading.observe(viewLifecycleOwner, Observer { progressBar.visibility = if (it) View.VISIBLE else View.GONE })
        viewModel.onMessageError.observe(viewLifecycleOwner, onMessageError)
        // the member's packages save the tags and active package names first (as My packages does)
        packagesViewModel = ViewModelProvider(this, MyViewModelFactory(requireActivity().application)).get(MyPackagesViewModel::class.java)
        // Success and failure both go on to loadFeeds, so categories still load when the packages
        // call fails, using the tags and names saved earlier.
        packagesViewModel.getMyPackagesLiveData().observe(viewLifecycleOwner, Observer { loadFeeds() })
        packagesViewModel.getOnMessageError().observe(viewLifecycleOwner, Observer { loadFeeds() })
        // Starts the chain; feeds load only once the packages LiveData emits.
        loadCategories()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val prefs = PreferenceHelper.defaultPrefs(requireContext())
        // The view != null check skips a reshow before onViewCreated, when the views and view
        // models aren't set yet; the flag then waits for a later reshow.
        if (!hidden && view != null && prefs.getBoolean("reloadDigital", false)) {
            // The flag is cleared before loading, so one flag gives one reload.
            PreferenceHelper.set(prefs, "reloadDigital", false)
            loadCategories()
        }
    }

    private fun loadCategories() {
        // Hides an earlier error message before the new load.
        messageView.visibility = View.GONE
        packagesViewModel.getMyPackages("")
    }

    private fun loadFeeds() {
        // contentTypes go as one comma-separated string, with the three values in list order.
        viewModel.getFeeds(requireActivity(), contentTypes.joinToString(","), preferenceList("tags"), activePackageNames(), 0)
    }

    /** All content of one kind: the content list with its filters and sort. */
    private fun openList(type: ContentType) {
        val intent = Intent(requireContext(), CMSListActivity::class.java)
        intent.putExtra("newsContentType", type.value)
        intent.putExtra("newsArticleTags", preferenceList("tags"))
        // Tags travel as a list extra and the package names as a JSON string.
        intent.putExtra("cmsActivePackageNamesListString", Gson().toJson(activePackageNames()))
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Categories are sorted ascending by sortOrder, so orders 3, 1, 2 show as 1, 2, 3; an empty
     * result shows recordNotFound over an empty list.
     */
    private val renderCategories = Observer<Triple<ArrayList<HeadlineInfo>, ArrayList<ArticleInfo>, ArrayList<CategoryFeedInfo>>> { result ->
        val categories = result.third.sortedBy { it.sortOrder }
        if (categories.isEmpty()) {
            messageView.visibility = View.VISIBLE
            messageView.text = getString(R.string.recordNotFound)
        } else {
            messageView.visibility = View.GONE
        }
        // A new adapter is built on each result, given the active package names as they are now.
        categoriesList.adapter = CMSHomeAdapter(requireActivity(), categories, activePackageNames(), contentTypes)
    }

    private val onMessageError = Observer<NetworkErrorInfo> { error ->
        messageView.visibility = View.VISIBLE
        // errorType is read as a NetworkErrorType ordinal: both no-internet kinds show
        // noInternetLongText, and every other kind shows recordNotFound.
        messageView.text = when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetLayout, NetworkErrorType.NoInternetMessage -> getString(R.string.noInternetLongText)
            else -> getString(R.string.recordNotFound)
        }
        // Tapping the message reruns loadCategories, packages first.
        messageView.setOnClickListener { loadCategories() }
    }
}

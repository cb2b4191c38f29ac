/*
 * Shares one tab of Block videos among four subclasses, which supply only blockFeature,
 * reloadPreferenceKey and logTag. onViewCreated builds the list over shownArticles, and then the
 * view model's LiveData drive it: renderDataSource refills masterArticles and filterHashMap, and
 * showArticles rebuilds shownArticles through viewModel.filterFeed with userSelectedFilterHashMap.
 * Only the tab that is shown pushes copies of its filter maps to the activity, after each load,
 * error and reshow. onApplyFilters replaces the selection and runs the filter again. A true reload
 * preference is cleared and triggers getFeeds on resume or reshow, but only once the view model
 * exists and a connection is present.
 */
package com.solvilin.client.view.fragment.block

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.block.BlockFeature
import com.solvilin.client.view.activity.block.BlockSettingsActivity
import com.solvilin.client.view.adapters.block.BlockAllTabsRowAdapter
import com.solvilin.client.view.callbacks.BlockFilterHashMapListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.block.BlockTabsViewModel

/**
 * What the four Block tabs share: the videos of the tab's BlockFeature from Contentful (through
 * BlockTabsViewModel), listed with BlockAllTabsRowAdapter, filtered by the selection the filter
 * screen returns (onApplyFilters). The tab reports its filter options to the hosting
 * BlockTabsActivity while it is the tab shown, and reloads when its "reload..." preference is set
 * (after a purchase, for instance). Its header leads to the settings (BlockSettingsActivity).
 */
abstract class BlockTabFragment : Fragment() {

    companion object {
        /**
         * Bundle key for the tab title; onViewCreated shows an empty title when it is missing.
         */
        const val ARG_TITLE = "title"
    }

    /** The tab's kind of content: its Contentful content type and its fragType. */
    protected abstract val blockFeature: BlockFeature

    /** The default preference that, when true, makes the tab load its videos again. */
    protected abstract val reloadPreferenceKey: String

    protected abstract val logTag: String

    /**
     * Holds the host when it implements BlockFilterHashMapListener, else null, and then filter
     * reports go nowhere; onDetach clears it.
     */
    private var blockFilterHashMapListener: BlockFilterHashMapListener? = null
    /**
     * Set in setupViewModel; reloadIfFlagged and onApplyFilters check isInitialized because they
     * may run before it.
     */
    private lateinit var viewModel: BlockTabsViewModel
    private var title: String = ""

    private lateinit var articlesRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var progressBar: ProgressBar

    /** Every video of the tab, as loaded. */
    private val masterArticles: ArrayList<BlockArticleInfo> = ArrayList()

    /** The videos shown: masterArticles less those the selection filters out. */
    private val shownArticles: ArrayList<BlockArticleInfo> = ArrayList()

    /** The filter options made from the tab's videos (per BlockFilterType value). */
    private val filterHashMap: HashMap<String, Any> = HashMap()

    /** The filters last applied to this tab; replaced, not merged, on each apply. */
    private val userSelectedFilterHashMap: HashMap<String, Any> = HashMap()

    /** Opens a video's detail screen; the result needs no handling here. */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            LogEx.d(logTag, "Video detail closed with result ${result.resultCode}")
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        blockFilterHashMapListener = context as? BlockFilterHashMapListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_block_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = arguments?.getString(ARG_TITLE) ?: ""
        view.findViewById<TextView>(R.id.blockTabTitle)?.text = title
        view.findViewById<View>(R.id.blockSettingsButton)?.setOnClickListener {
            startActivity(Intent(requireContext(), BlockSettingsActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        articlesRecyclerView = requireNotNull(view.findViewById(R.id.blockArticlesRecyclerView))
        emptyTextView = requireNotNull(view.findViewById(R.id.blockEmptyTextview))
        progressBar = requireNotNull(view.findViewById(R.id.blockProgressBar))
        articlesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is given shownArticles itself; later code only changes that list in place
        // and calls notifyDataSetChanged, and never replaces the adapter.
        articlesRecyclerView.adapter = BlockAllTabsRowAdapter(
            requireActivity(), shownArticles, blockFeature.value, null, startForResult
        )
        // Observers are registered before the first getFeeds below, so its loading state, result
        // or error reaches this view.
        setupViewModel()
        // Reports the current filters at once, before any load returns; the call returns early
        // unless this tab is the one shown.
        updateFilterButton()
        // The first load needs no reload flag; a flag already set is used up by it.
        setReloadPreference(false)
        viewModel.getFeeds(blockFeature.value)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this, MyViewModelFactory(requireActivity().application)
        ).get(BlockTabsViewModel::class.java)
        // With viewLifecycleOwner, no update is delivered after the view is destroyed, and a new
        // view gets fresh observers.
        viewModel.isViewLoading.observe(viewLifecycleOwner, isViewLoadingObserver)
        viewModel.onDataSourceLiveData.observe(viewLifecycleOwner, renderDataSource)
        viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
    }

    private val isViewLoadingObserver = Observer<Boolean> { isLoading ->
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Each result replaces the loaded videos and filter options and then reapplies the kept
     * selection, so a reload keeps the user's filters.
     */
    private val renderDataSource =
        Observer<Pair<ArrayList<BlockArticleInfo>, HashMap<String, Any>>> { (articles, filters) ->
            masterArticles.clear()
            masterArticles.addAll(articles)
            filterHashMap.clear()
            filterHashMap.putAll(filters)
            showArticles()
            updateFilterButton()
        }

    private val onMessageErrorObserver = Observer<NetworkContentErrorInfo> { error ->
        LogEx.d(logTag, "error $error")
        // errorType is read as a NetworkErrorType ordinal; only the two layout kinds empty the
        // tab, and any other kind shows msg in a toast and leaves the list as it is.
        when (NetworkErrorType.values()[error.errorType]) {
            NetworkErrorType.NoInternetLayout, NetworkErrorType.NoDataLayout -> {
                // Clearing all three lists leaves no stale videos, and the updateFilterButton call
                // below then passes false to isHideFilterButton.
                masterArticles.clear()
                shownArticles.clear()
                filterHashMap.clear()
                articlesRecyclerView.adapter?.notifyDataSetChanged()
                emptyTextView.text = if (error.errorType == NetworkErrorType.NoInternetLayout.ordinal) {
                    getString(R.string.noInternetLongText)
                } else {
                    getString(R.string.blockNoVideos)
                }
                emptyTextView.visibility = View.VISIBLE
                updateFilterButton()
            }
            else -> Toast.makeText(OFSApplication.context, error.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /** Shows the videos that pass the current selection, or why there are none. */
    private fun showArticles() {
        shownArticles.clear()
        // filterFeed always starts from the full list, so narrowing or widening the selection both
        // work; for example, 10 loaded and 3 matching gives 3 rows and hides the empty text.
        shownArticles.addAll(viewModel.filterFeed(masterArticles, userSelectedFilterHashMap))
        articlesRecyclerView.adapter?.notifyDataSetChanged()
        if (shownArticles.isEmpty()) {
            // The text is blockNoVideos when nothing loaded and blockNoFilteredVideos when videos
            // exist but none pass, for example 10 loaded and 0 matching.
            emptyTextView.text = getString(
                if (masterArticles.isEmpty()) R.string.blockNoVideos else R.string.blockNoFilteredVideos
            )
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Picks up a reload flag set while another screen covered this one.
        reloadIfFlagged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The tab is shown again: the filter button follows this tab, not the one hidden.
        if (!hidden) {
            updateFilterButton()
            // Showing a hidden fragment does not call onResume, so the flag is checked here as
            // well.
            reloadIfFlagged()
        }
    }

    private fun reloadIfFlagged() {
        // Before onViewCreated there is nothing to load into, so the method returns and the flag
        // stays set for a later call.
        if (!::viewModel.isInitialized) return
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        if (prefs.getBoolean(reloadPreferenceKey, false)) {
            // The flag is cleared before the connection check, so a reload skipped while offline
            // is not tried again until the flag is set anew.
            setReloadPreference(false)
            if (MethodHelper.isConnectingToInternet()) {
                viewModel.getFeeds(blockFeature.value)
            }
        }
    }

    private fun setReloadPreference(value: Boolean) {
        // apply writes to disk later but updates the in-memory value at once, so the next
        // getBoolean already sees it.
        PreferenceHelper.defaultPrefs(OFSApplication.context).edit()
            .putBoolean(reloadPreferenceKey, value).apply()
    }

    /**
     * The tab shown is the last tab added that isn't hidden (BlockTabsActivity hides the others
     * when it brings a tab back). Only that tab reports to the activity.
     */
    private fun isShownTab(): Boolean = isAdded && !isHidden &&
        parentFragmentManager.fragments.filterIsInstance<BlockTabFragment>().lastOrNull { !it.isHidden } === this

    /**
     * Hands the tab's filter options and selection to the activity; the filter button shows while
     * the tab's videos offer any filter.
     */
    private fun updateFilterButton() {
        if (!isShownTab()) return
        // Copies are passed, so changes the activity makes to its maps never reach this tab's own
        // maps.
        blockFilterHashMapListener?.onSetBlockFilterHashMap(
            HashMap(filterHashMap), HashMap(userSelectedFilterHashMap), blockFeature.value
        )
        // Passes true while filterHashMap has any entry and false when the videos offer no filter.
        blockFilterHashMapListener?.isHideFilterButton(filterHashMap.isNotEmpty())
    }

    fun onApplyFilters(blockUserSelectedFilterHashMap: HashMap<String, Any>) {
        LogEx.d(logTag, "Filters applied to $title: $blockUserSelectedFilterHashMap")
        // An empty map clears the selection, and every loaded video shows again.
        userSelectedFilterHashMap.clear()
        userSelectedFilterHashMap.putAll(blockUserSelectedFilterHashMap)
        // Before the view exists, the selection is only stored; renderDataSource applies it to the
        // first result.
        if (::viewModel.isInitialized) showArticles()
    }

    override fun onDetach() {
        blockFilterHashMapListener = null
        super.onDetach()
    }
}

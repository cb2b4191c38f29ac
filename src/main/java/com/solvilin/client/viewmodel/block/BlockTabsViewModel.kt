/*
 * Loads one Block tab's videos from Contentful off the main thread and marks each as locked or
 * open against the member's active packages. It also derives the filter choices from the loaded
 * set. getFeeds emits either the list paired with its filter options, or a NetworkContentErrorInfo
 * tagged with the content type, so a screen with several tabs can tell which one failed.
 * filterFeed then narrows that list with the user's picks, keyed by BlockFilterType value.
 */
package com.solvilin.client.viewmodel.block

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.BlockArticleInfo
import com.solvilin.client.data.response.BlockFilterType
import com.solvilin.client.data.response.EquipmentInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The content of one Block tab: the Contentful entries of the tab's content type that belong to
 * the app's programme (module), as BlockArticleInfo, with the filter options their coaches,
 * athletes, equipment and sports make.
 */
class BlockTabsViewModel(application: Application) : AndroidViewModel(application) {

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /** The tab's videos and their filter options (per BlockFilterType value). */
    private val _onDataSource = MutableLiveData<Pair<ArrayList<BlockArticleInfo>, HashMap<String, Any>>>()
    /**
     * Each key present holds an ArrayList of that group's items, which is the shape filterFeed
     * reads back as a Collection.
     */
    val onDataSourceLiveData: LiveData<Pair<ArrayList<BlockArticleInfo>, HashMap<String, Any>>> = _onDataSource

    private val _onMessageError = MutableLiveData<NetworkContentErrorInfo>()
    val onMessageError: LiveData<NetworkContentErrorInfo> = _onMessageError

    companion object {
        const val TAG: String = "BlockTabsViewModel"
    }

    /**
     * Fetches the entries of contentType linked to the programme (the blockModuleID setting) from
     * the app's Contentful space. With no connection nothing is fetched and a NoInternetLayout
     * error is emitted; a failed fetch emits NoDataLayout, and so does an empty tab.
     */
    fun getFeeds(contentType: String) {
        // Read up front because the error texts and the Contentful space, token and module ID all
        // come from resources.
        val resources = getApplication<Application>().resources
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkContentErrorInfo(
                NetworkErrorType.NoInternetLayout.ordinal, resources.getString(R.string.noInternetLongText), contentType
            )
            return
        }
        _isViewLoading.value = true
        val client = CDAClient.builder()
            .setSpace(resources.getString(R.string.space_id))
            .setToken(resources.getString(R.string.access_token))
            .build()
        val moduleId = resources.getString(R.string.blockModuleID)
        // Read on the calling thread before the coroutine starts, so every lock check in this load
        // uses one snapshot of the preference.
        val activePackageNames = activePackageNames()
        // viewModelScope runs on the main dispatcher, so the LiveData values below are set on the
        // main thread. The work is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                // Fetching, mapping and the lock check run on the IO dispatcher. An exception
                // there is rethrown here and handled by the catch below.
                val articles = withContext(Dispatchers.IO) {
                    val feeds = fetchAllFeeds(client, contentType, moduleId)
                    feeds.items().filterIsInstance<CDAEntry>().mapTo(ArrayList()) { entry ->
                        BlockArticleInfo(entry).apply {
                            isLocked = isLocked(entry, activePackageNames)
                        }
                    }
                }
                LogEx.d(TAG, "$contentType: ${articles.size} videos")
                _isViewLoading.value = false
                // An empty tab is reported as NoDataLayout with the blockNoVideos text instead of
                // as an empty list, so data observers never receive an empty set.
                if (articles.isEmpty()) {
                    _onMessageError.value = NetworkContentErrorInfo(
                        NetworkErrorType.NoDataLayout.ordinal, resources.getString(R.string.blockNoVideos), contentType
                    )
                } else {
                    _onDataSource.value = Pair(articles, filterOptions(articles))
                }
            } catch (e: Exception) {
                // Any failure ends in NoDataLayout, with the exception text as the message.
                LogEx.d(TAG, "getFeeds $contentType failed: $e")
                _isViewLoading.value = false
                _onMessageError.value = NetworkContentErrorInfo(
                    NetworkErrorType.NoDataLayout.ordinal, e.toString(), contentType
                )
            }
        }
    }

    /**
     * The videos that match the selection: in each group with a selection, a video must have at
     * least one of the selected items; groups without a selection don't filter.
     */
    fun filterFeed(
        articles: ArrayList<BlockArticleInfo>,
        userSelectedFilters: HashMap<String, Any>
    ): ArrayList<BlockArticleInfo> {
        // A group whose value is missing or not a Collection counts as unselected, and null
        // entries are dropped.
        fun selected(filterType: BlockFilterType): List<Any> =
            (userSelectedFilters[filterType.value] as? Collection<*>)?.filterNotNull() ?: emptyList()

        val coaches = selected(BlockFilterType.Coaches)
        val athletes = selected(BlockFilterType.Athletes)
        val equipment = selected(BlockFilterType.Equipment)
        val sports = selected(BlockFilterType.Sports)
        // Groups are combined with AND, and items within a group with OR. Example: coaches [A] and
        // sports [S, T] keep a video with coach A and sport T, and drop one with coach A and no
        // sports.
        return articles.filterTo(ArrayList()) { article ->
            matches(coaches, article.coaches) && matches(athletes, article.athletes) &&
                matches(equipment, article.equipment) && matches(sports, article.sports)
        }
    }

    /**
     * Membership uses the items' equals. With a non-empty selection, a video whose list is null
     * never matches.
     */
    private fun matches(selected: List<Any>, items: List<Any>?): Boolean =
        selected.isEmpty() || items?.any { selected.contains(it) } == true

    /** Each group's distinct items over all videos, by name; groups without items are left out. */
    private fun filterOptions(articles: ArrayList<BlockArticleInfo>): HashMap<String, Any> {
        val options = HashMap<String, Any>()
        // distinct relies on the items' equals and hashCode. Sorting ignores case and uses the
        // name.
        val coaches = articles.flatMap { it.coaches.orEmpty() }.distinct()
            .sortedBy { it.instructorName.lowercase() }.toCollection(ArrayList<ArticleInstructorInfo>())
        val athletes = articles.flatMap { it.athletes.orEmpty() }.distinct()
            .sortedBy { it.instructorName.lowercase() }.toCollection(ArrayList<ArticleInstructorInfo>())
        // A sport titled "None" stands for no sport, as in the tab rows.
        val equipment = articles.flatMap { it.equipment.orEmpty() }.distinct()
            .sortedBy { it.title.orEmpty().lowercase() }.toCollection(ArrayList<EquipmentInfo>())
        // Only sports are screened for the "None" title; equipment keeps every title.
        val sports = articles.flatMap { it.sports.orEmpty() }.distinct().filter { it.title != "None" }
            .sortedBy { it.title.orEmpty().lowercase() }.toCollection(ArrayList<EquipmentInfo>())
        if (coaches.isNotEmpty()) options[BlockFilterType.Coaches.value] = coaches
        if (athletes.isNotEmpty()) options[BlockFilterType.Athletes.value] = athletes
        if (equipment.isNotEmpty()) options[BlockFilterType.Equipment.value] = equipment
        if (sports.isNotEmpty()) options[BlockFilterType.Sports.value] = sports
        return options
    }

    /**
     * A video is open when its packageNames field is empty or absent, names "All", or names one
     * of the member's active packages ("activePackageNames" preference); otherwise it is locked.
     */
    private fun isLocked(entry: CDAEntry, activePackageNames: List<String>): Boolean {
        // A field that is missing or not a list reads as empty, which leaves the video open. List
        // items are compared as strings.
        val packageNames = (entry.getField<Any?>("packageNames") as? List<*>)
            ?.mapNotNull { it?.toString() } ?: emptyList()
        if (packageNames.isEmpty() || packageNames.contains("All")) return false
        // Example: packageNames [Gold, Silver] with active [Silver] is open; with active [Bronze]
        // or none, it is locked.
        return packageNames.none { activePackageNames.contains(it) }
    }

    private fun activePackageNames(): List<String> {
        val json = PreferenceHelper.defaultPrefs(OFSApplication.context)
            .getString("activePackageNames", null)
        // The preference holds a JSON array of names. When it is absent, empty or unparsable, no
        // package counts as active, so only unrestricted videos stay open.
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}

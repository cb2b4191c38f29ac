/*
 * Loads CMS articles of one content type from Contentful, keeps those the user's tags or preview
 * rules admit, and derives the filter options the list screen can offer. getFeeds posts the
 * article list together with that option map through onDataSourceLiveData. The screen then hands
 * the same list and the user's picks to filterFeed, which narrows and sorts the list and posts it
 * through the same LiveData. getContentList fetches the client's content list over Retrofit and
 * posts it to myContentListLiveData. Both paths report failures through the shared onMessageError
 * and drive their own loading flags.
 */
package com.solvilin.client.viewmodel.cms

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.CategoryInfo
import com.solvilin.client.data.response.ContentListInfo
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkContentErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Activity passed to getFeeds and filterFeed is used to read resources and is not kept in a
 * field; the Application is used only to obtain the repository.
 */
class CMSListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set true by getFeeds; filterFeed only ever posts false, and only when it is given a filter
     * map.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Separate loading flag for getContentList, so the feed list and the content list can show
     * progress independently.
     */
    private val _isMyContentViewLoading = MutableLiveData<Boolean>()
    val isMyContentViewLoading: LiveData<Boolean> = _isMyContentViewLoading

    /**
     * Carries the article list and a map from a ContentfulType key value to its option labels.
     * getFeeds fills the map from the fetched articles, while filterFeed sends a new map that it
     * never fills.
     */
    private val _onDataSource = MutableLiveData<Pair<ArrayList<ArticleInfo>, HashMap<String, ArrayList<String>>>>()
    val onDataSourceLiveData: LiveData<Pair<ArrayList<ArticleInfo>, HashMap<String, ArrayList<String>>>> = _onDataSource
    /**
     * Shared error channel for getFeeds and getContentList; the first value of each
     * NetworkContentErrorInfo is an ordinal of NetworkErrorType.
     */
    private val _onMessageError = MutableLiveData<NetworkContentErrorInfo>()
    val onMessageError: LiveData<NetworkContentErrorInfo> = _onMessageError
    /**
     * Used only by getContentList.
     */
    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    //mutable live data with changeable values
    private val myContentListData = MutableLiveData<ContentListInfo>()
    //non-mutable live data with unchangeable values
    val myContentListLiveData: LiveData<ContentListInfo>

    /**
     * The null seed means observers registered before any list arrives first receive null, so they
     * must handle it.
     */
    init {
        myContentListLiveData = myContentListData
        myContentListData.value = null
    }

    companion object {
        const val TAG: String = "CMSListViewModel"
    }

    /**
     * Fetches every entry of contentType and keeps those createArticles admits for tags. It then
     * builds the filter options, where categories use both tags and cmsActivePackageNames. Results
     * and failures arrive later through onDataSourceLiveData and onMessageError, so the call
     * returns at once. Offline, nothing is fetched and NoInternetLayout is reported.
     */
    fun getFeeds(activity: Activity, contentType : String, tags : ArrayList<String>, cmsActivePackageNames: ArrayList<String>){

        val listOfArticles = ArrayList<ArticleInfo>()

        // Posted before the connectivity check, so the offline branch below clears it again
        // straight away.
        _isViewLoading.postValue(true)

        var client: CDAClient? = null

        if(MethodHelper.isConnectingToInternet ()) {

            // viewModelScope runs on the main thread and is cancelled when the ViewModel is
            // cleared, which is why the direct .value writes below are allowed; the GlobalScope
            // fetch is not tied to that cancellation.
            viewModelScope.launch {

                val spaceId = activity.resources.getString(R.string.newsSpaceID)
                val previewToken = activity.resources.getString(R.string.newsPreviewToken)
                val serviceToken = activity.resources.getString(R.string.newsToken)
                val isSandbox = activity.resources.getBoolean(R.bool.cmsSandbox)
                val newsEnvironmentID = activity.resources.getString(R.string.newsEnvironmentID)

                // Sandbox builds use the preview token against the preview endpoint with no
                // environment set; otherwise the delivery token is used against newsEnvironmentID.
                if (isSandbox){
                    client = CDAClient.builder()
                        .setSpace(spaceId)
                        .setToken(previewToken)
                        .preview()
                        .build()
                }else{
                    client = CDAClient.builder()
                        .setSpace(spaceId)
                        .setToken(serviceToken)
                        .setEnvironment(newsEnvironmentID)
                        .build()
                }

                val cdaClient = client ?: return@launch

                try {

                    // all() runs the query as a blocking call, so it is wrapped in
                    // GlobalScope.async, which uses the default background dispatcher; this
                    // coroutine suspends on await and resumes on the main thread.
                    val feedsList = GlobalScope.async {

                        cdaClient.fetch(CDAEntry::class.java).withContentType(contentType).all()

                    }.await()

                    // Each item is cast to CDAEntry, and articles for which createArticles returns
                    // null are dropped.
                    for ( article in feedsList.items() ) {

                        val articleInfo = createArticles(article as CDAEntry, tags)

                        if (articleInfo != null) {
                            listOfArticles.add(articleInfo)
                        }
                    }

                    // A key is added only once at least one article contributes to it, so a
                    // missing key means the facet has no options. A key can still map to an empty
                    // list: an ArticleType2 article whose mealType is " , " sets Meals, though
                    // neither part survives the blank check.
                    val filtersHashMap : HashMap<String, ArrayList<String>> = HashMap<String, ArrayList<String>>()

                    // Declared var because each list is replaced by a deduplicated copy after
                    // every article, and the map entry is reassigned to that new copy.
                    var categoriesTempArrayList = ArrayList<String>()
                    var intensitiesTempArrayList = ArrayList<String>()
                    var mealTypesTempArrayList = ArrayList<String>()
                    var focusesTempArrayList = ArrayList<String>()
                    var equipmentsTempArrayList = ArrayList<String>()
                    var instructorsTempArrayList = ArrayList<String>()
                    // Length options are fixed labels, not derived from durations; filterFeed maps
                    // the same three resource strings back to duration ranges.
                    val lengthTempArrayList = ArrayList<String>()

                    lengthTempArrayList.add(activity.resources.getString(R.string.labelFilterLessTenMin))
                    lengthTempArrayList.add(activity.resources.getString(R.string.labelFilterTenToThirtyMin))
                    lengthTempArrayList.add(activity.resources.getString(R.string.labelFilterMoreThirtyMin))

                    for (articleInfo in listOfArticles){

                        // The category counts only when its package names or tags match;
                        // getFilteredCategory returns null otherwise, and the article then adds no
                        // category option.
                        val articleCategory = getFilteredCategory(articleInfo.category, tags, cmsActivePackageNames)

                        if (articleCategory != null){
                            categoriesTempArrayList.add(articleCategory.title)
                            // distinct keeps the first occurrence, so options stay in the order
                            // articles first mention them.
                            val categorySet = categoriesTempArrayList.distinct()
                            categoriesTempArrayList = categorySet.toCollection(ArrayList())

                            filtersHashMap[ContentfulType.Category.value] = categoriesTempArrayList
                        }

                        // Meal options come only from ArticleType2 articles.
                        if (articleInfo.contentTypeID == ContentfulType.ArticleType2.value
                            && articleInfo.mealType != null){
                            // Parts are tested trimmed but stored untrimmed. For example,
                            // "Breakfast, Lunch" yields "Breakfast" and " Lunch", and distinct
                            // treats " Lunch" as different from "Lunch".
                            for (mealType in articleInfo.mealType!!.split(",")){
                                if (mealType.trim().isNotEmpty()){
                                    mealTypesTempArrayList.add(mealType)
                                }
                            }
                            val mealTypeSet = mealTypesTempArrayList.distinct()
                            mealTypesTempArrayList = mealTypeSet.toCollection(ArrayList())

                            filtersHashMap[ContentfulType.Meals.value] = mealTypesTempArrayList
                        }
                        // All the facets below apply only to ArticleType3. The Length key is set
                        // as soon as one such article is seen, whatever its duration.
                        if (articleInfo.contentTypeID == ContentfulType.ArticleType3.value){

                            filtersHashMap[ContentfulType.Length.value] = lengthTempArrayList

                            if (articleInfo.focus != null){

                                for (focus in articleInfo.focus!!.split(",")){
                                    if (focus.trim().isNotEmpty()){
                                        focusesTempArrayList.add(focus)
                                    }
                                }

                                val focusSet = focusesTempArrayList.distinct()
                                focusesTempArrayList = focusSet.toCollection(ArrayList())

                                filtersHashMap[ContentfulType.Focus.value] = focusesTempArrayList
                            }

                            // Intensity holds one value per article rather than a comma list, so
                            // it is added whole, untrimmed, once it is non-blank.
                            if (articleInfo.intensity != null) {
                                if (articleInfo.intensity!!.trim().isNotEmpty()){
                                    intensitiesTempArrayList.add(articleInfo.intensity!!)
                                }

                                val intensitySet = intensitiesTempArrayList.distinct()
                                intensitiesTempArrayList = intensitySet.toCollection(ArrayList())

                                filtersHashMap[ContentfulType.Intensity.value] = intensitiesTempArrayList
                            }

                            if (articleInfo.equipment != null){

                                for (equipment in articleInfo.equipment!!.split(",")){
                                    if (equipment.trim().isNotEmpty()){
                                        equipmentsTempArrayList.add(equipment)
                                    }
                                }

                                val equipmentsSet = equipmentsTempArrayList.distinct()
                                equipmentsTempArrayList = equipmentsSet.toCollection(ArrayList())

                                filtersHashMap[ContentfulType.Equipment.value] = equipmentsTempArrayList
                            }

                            if (articleInfo.instructorSlug != null){

                                for (instructor in articleInfo.instructorSlug!!.split(",")){
                                    if (instructor.trim().isNotEmpty()){
                                        instructorsTempArrayList.add(instructor)
                                    }
                                }

                                val instructorsSet = instructorsTempArrayList.distinct()
                                instructorsTempArrayList = instructorsSet.toCollection(ArrayList())

                                filtersHashMap[ContentfulType.Instructors.value] = instructorsTempArrayList
                            }
                        }
                    }

                    // Set with .value, so observers get the data at once. The postValue(false)
                    // after it is delivered on a later main-thread pass, so the list is in place
                    // before loading ends.
                    _onDataSource.value = Pair(listOfArticles, filtersHashMap)

                    _isViewLoading.postValue(false)

                } catch (e: Exception) {
                    // Any exception from the client, the fetch or the article parsing lands here
                    // and is reported as NoDataLayout, with the exception text as the message.
                    _isViewLoading.postValue(false)
                    val errorInfo : NetworkContentErrorInfo = NetworkContentErrorInfo(NetworkErrorType.NoDataLayout.ordinal, e.toString(),"")
                    _onMessageError.value = errorInfo
                }
            }
        }else{

            // Offline, nothing is fetched and the error is posted synchronously.
            _isViewLoading.postValue(false)
            val errorInfo : NetworkContentErrorInfo = NetworkContentErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet","")
            _onMessageError.value = errorInfo
        }
    }

    /**
     * Narrows articlesToFilter by the picks in filtersDic, then sorts by sortValue. Within one
     * facet the picked values combine as OR, so an article matching any of them is kept. Across
     * facets they combine as AND, because each facet filters what the previous one left. Category
     * applies to every articleType, Meals only to ArticleType2, and Length, Focus, Intensity,
     * Equipment and Instructors only to ArticleType3. When filtersDic is null, nothing is posted
     * and the loading flag is untouched.
     */
    fun filterFeed(activity: Activity, filtersDic: HashMap<String, ArrayList<String>>?, articlesToFilter: ArrayList<ArticleInfo>, articleType: String, sortValue: String){

        // Works on a copy, so clearing it never changes the caller's list.
        var articlesToBeShown = ArrayList<ArticleInfo>()
        articlesToBeShown.addAll(articlesToFilter)
        // Scratch list shared by every facet. Each facet block empties it before the next one
        // starts.
        val filterMatchingArticles = ArrayList<ArticleInfo>()
        val modifiedFiltersDic : HashMap<String, ArrayList<String>> = HashMap<String, ArrayList<String>>()

        if (filtersDic != null){

            val filteredCategories = filtersDic[ContentfulType.Category.value]

            // Unlike the other facets there is no size check here, so a present but empty category
            // list matches nothing and empties the result.
            if (filteredCategories != null){

                for (category in filteredCategories){
                    // Matches against the full input rather than articlesToBeShown, which gives
                    // the same result only because category runs first.
                    val filteredArticles = articlesToFilter.filter { it.category?.title == category }
                    if (filteredArticles.size > 0){
                        for (article in filteredArticles) {
                            // Articles are deduplicated by title, so two different articles with
                            // the same title count as one and only the first is kept.
                            if (!filterMatchingArticles.any { it.title.equals(article.title) }) {
                                filterMatchingArticles.add(article)
                            }
                        }

                    }
                }
                // When no article matches any picked value, nothing is left to show, and every
                // later facet then filters an empty list.
                if (filterMatchingArticles.size > 0){
                    articlesToBeShown.clear()
                    articlesToBeShown.addAll(filterMatchingArticles)
                    filterMatchingArticles.clear()
                }else{
                    articlesToBeShown.clear()
                }
            }

            if (articleType == ContentfulType.ArticleType2.value){
                val filteredMeals = filtersDic[ContentfulType.Meals.value]

                if (filteredMeals != null){
                    if (filteredMeals.size > 0){

                        for (meal in filteredMeals){
                            // contains is a substring test on the raw comma-joined text. A pick of
                            // "Lunch" matches mealType "Breakfast, Lunch", and a pick of "Tea"
                            // would also match "Green Tea".
                            val filteredArticles = articlesToBeShown.filter { it.mealType?.contains(meal) == true }
                            if (filteredArticles.size > 0){
                                for (article in filteredArticles) {
                                    if (!filterMatchingArticles.any { it.title.equals(article.title) }) {
                                        filterMatchingArticles.add(article)
                                    }
                                }

                            }
                        }
                        if (filterMatchingArticles.size > 0){
                            articlesToBeShown.clear()
                            articlesToBeShown.addAll(filterMatchingArticles)
                            filterMatchingArticles.clear()
                        }else{
                            articlesToBeShown.clear()
                        }
                    }
                }
            }

            if (articleType == ContentfulType.ArticleType3.value){

                val filteredLength = filtersDic[ContentfulType.Length.value]

                if (filteredLength != null){
                    if (filteredLength.size > 0){

                        val filteredLengthArticles = ArrayList<ArticleInfo>()

                        val lessThanTenMin = activity.resources.getString(R.string.labelFilterLessTenMin)
                        val tenToThirtyMin = activity.resources.getString(R.string.labelFilterTenToThirtyMin)
                        val moreThanThirtyMin = activity.resources.getString(R.string.labelFilterMoreThirtyMin)

                        for (length in filteredLength){
                            // Any value other than the two shorter ranges selects 30 minutes and longer
                            when(length){
                                lessThanTenMin -> {
                                    // A duration of zero or below fails this range and both
                                    // others, so such articles never pass a length filter.
                                    val filteredArticles = articlesToBeShown.filter { (it.duration > 0.0) && (it.duration < 10.0) }
                                    filteredLengthArticles.addAll(filteredArticles)
                                }
                                tenToThirtyMin -> {
                                    // For example, 10.0 falls here, 9.99 in the range above and
                                    // 30.0 in the one below.
                                    val filteredArticles = articlesToBeShown.filter { (it.duration >= 10.0) && (it.duration < 30.0) }
                                    filteredLengthArticles.addAll(filteredArticles)
                                }
                                else -> {
                                    val filteredArticles = articlesToBeShown.filter { it.duration >= 30.0}
                                    filteredLengthArticles.addAll(filteredArticles)
                                }
                            }

                            // filteredLengthArticles keeps growing across all picked ranges and is
                            // never cleared in the loop; the title check below keeps each article
                            // only once.
                            if (filteredLengthArticles.size > 0){
                                for (article in filteredLengthArticles) {
                                    if (!filterMatchingArticles.any { it.title.equals(article.title) }) {
                                        filterMatchingArticles.add(article)
                                    }
                                }

                            }
                        }
                        if (filterMatchingArticles.size > 0){
                            articlesToBeShown.clear()
                            articlesToBeShown.addAll(filterMatchingArticles)
                            filterMatchingArticles.clear()
                        }else{
                            articlesToBeShown.clear()
                        }
                    }
                }

                val filteredFocus = filtersDic[ContentfulType.Focus.value]

                if (filteredFocus != null){
                    if (filteredFocus.size > 0){

                        for (focus in filteredFocus){
                            // Substring match on the comma-joined focus text, the same rule as
                            // meals.
                            val filteredArticles = articlesToBeShown.filter { it.focus?.contains(focus) == true }
                            if (filteredArticles.size > 0){
                                for (article in filteredArticles) {
                                    if (!filterMatchingArticles.any { it.title.equals(article.title) }) {
                                        filterMatchingArticles.add(article)
                                    }
                                }

                            }
                        }
                        if (filterMatchingArticles.size > 0){
                            articlesToBeShown.clear()
                            articlesToBeShown.addAll(filterMatchingArticles)
                            filterMatchingArticles.clear()
                        }else{
                            articlesToBeShown.clear()
                        }
                    }
                }

                val filteredIntensity = filtersDic[ContentfulType.Intensity.value]

                if (filteredIntensity != null){
                    if (filteredIntensity.size > 0){

                        for (intensity in filteredIntensity){
                            // Intensity uses exact equality, and matches are added without the
                            // title check used by the other facets.
                            val filteredArticles = articlesToBeShown.filter { it.intensity == intensity }
                            if (filteredArticles.size > 0){
                                filterMatchingArticles.addAll(filteredArticles)
                            }
                        }
                        if (filterMatchingArticles.size > 0){
                            articlesToBeShown.clear()
                            articlesToBeShown.addAll(filterMatchingArticles)
                            filterMatchingArticles.clear()
                        }else{
                            articlesToBeShown.clear()
                        }
                    }
                }

                val filteredEquipment = filtersDic[ContentfulType.Equipment.value]

                if (filteredEquipment != null){
                    if (filteredEquipment.size > 0){

                        for (equipment in filteredEquipment){
                            // Substring match on the comma-joined equipment text.
                            val filteredArticles = articlesToBeShown.filter { it.equipment?.contains(equipment) == true }
                            if (filteredArticles.size > 0){
                                for (article in filteredArticles) {
                                    if (!filterMatchingArticles.any { it.title.equals(article.title) }) {
                                        filterMatchingArticles.add(article)
                                    }
                                }

                            }
                        }
                        if (filterMatchingArticles.size > 0){
                            articlesToBeShown.clear()
                            articlesToBeShown.addAll(filterMatchingArticles)
                            filterMatchingArticles.clear()
                        }else{
                            articlesToBeShown.clear()
                        }
                    }
                }

                val filteredInstructors = filtersDic[ContentfulType.Instructors.value]

                if (filteredInstructors != null){

                    if (filteredInstructors.size > 0){

                        for (slug in filteredInstructors){
                            // Substring match on the comma-joined instructor slugs.
                            val filteredArticles = articlesToBeShown.filter { it.instructorSlug?.contains(slug) == true }
                            if (filteredArticles.size > 0){
                                for (article in filteredArticles) {
                                    if (!filterMatchingArticles.any { it.title.equals(article.title) }) {
                                        filterMatchingArticles.add(article)
                                    }
                                }

                            }
                        }

                        if (filterMatchingArticles.size > 0){
                            articlesToBeShown.clear()
                            articlesToBeShown.addAll(filterMatchingArticles)
                            filterMatchingArticles.clear()
                        }else{
                            articlesToBeShown.clear()
                        }
                    }
                }
            }

            // Runs only when something is left and a sort label is given. sortValue is compared
            // with resource labels, and any other value leaves the order unchanged.
            if (articlesToBeShown.size > 0 && sortValue.isNotEmpty()) {

                when (sortValue) {
                    // Most recent keeps the order left by filtering and only logs the label.
                    activity.resources.getString(R.string.labelFilterMostRecent) -> {
                        LogEx.d("SortValue", sortValue.toString())
                    }
                    activity.resources.getString(R.string.labelFilterAtoZ) -> {
                        // compareBy on title uses String natural order, which is case-sensitive,
                        // so "Zumba" sorts before "abs".
                        val sortedSet = articlesToBeShown.sortedWith(compareBy<ArticleInfo> { it.title })
                        articlesToBeShown = sortedSet.toCollection(ArrayList())
                    }
                    activity.resources.getString(R.string.labelFilterZtoA) -> {
                        // Reversing the ascending list gives the same case-sensitive order
                        // backwards.
                        val sortedSet = articlesToBeShown.sortedWith(compareBy<ArticleInfo> { it.title }).reversed()
                        articlesToBeShown = sortedSet.toCollection(ArrayList())
                    }
                }
            }
            LogEx.d("", "Articles after filtering: "
                    + articlesToBeShown.size.toString())

            // Uses .value, so filterFeed must be called on the main thread. The map sent is
            // modifiedFiltersDic, not filtersDic.
            _onDataSource.value = Pair(articlesToBeShown, modifiedFiltersDic)

            _isViewLoading.postValue(false)
        }
    }

    /**
     * Builds an ArticleInfo from the entry and decides whether it is listed. It is returned
     * unlocked when any of its slugs equals any entry of tagsList and
     * MethodHelper.checkArticleRegion accepts it; for example, slugs ["yoga","core"] with tags
     * ["core"] match. Otherwise, including when either list is empty, it is returned only if
     * previewLocked is set and the region check passes, and then with locked set true. In every
     * other case it returns null.
     */
    private fun createArticles(article: CDAEntry, tagsList: ArrayList<String>) : ArticleInfo?{

        val id = article.id()
        val typeID = article.contentType().id()

        val articleInfo = ArticleInfo(article, id , typeID )

        val slugArray = articleInfo.slugArray

        if (slugArray != null && slugArray.size > 0){

            if (tagsList.size > 0){
                for (tag in tagsList) {
                    for (slug in slugArray) {
                        if (slug == tag) {
                            if (MethodHelper.checkArticleRegion(articleInfo)){
                                return articleInfo
                            }
                        }
                    }
                }
            }
        }

        // Articles without a matching tag are still listed when preview is allowed, but locked
        if (articleInfo.previewLocked){
            if (MethodHelper.checkArticleRegion(articleInfo)){
                articleInfo.locked = true
                return articleInfo
            }
        }
        return null
    }

    /**
     * Returns the article's category when one of its package names is in activePackageNames, or
     * one of its tags is in tags, and MethodHelper.checkCategoryRegion accepts it. Package names
     * are checked first, then tags, both by exact string equality. A null category or no match
     * gives null.
     */
    private fun getFilteredCategory(articleCategory: CategoryInfo?, tags: ArrayList<String>, activePackageNames :ArrayList<String> ) : CategoryInfo?{

        if (articleCategory != null){
            val packageNameArray = articleCategory.packageNameArray

            if (packageNameArray != null && packageNameArray.size > 0){

                for (packageName in activePackageNames) {
                    for (slug in packageNameArray) {
                        if (slug == packageName) {
                            if (MethodHelper.checkCategoryRegion(articleCategory)){
                                return articleCategory
                            }
                        }
                    }
                }
            }

            val tagArray = articleCategory.tagsArray

            if (tagArray != null && tagArray.size > 0){

                if (tags.size > 0){
                    for (tag in tags) {
                        for (slug in tagArray) {
                            if (slug == tag) {
                                if (MethodHelper.checkCategoryRegion(articleCategory)){
                                    return articleCategory
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Requests the content list for the stored client ID through the repository. Retrofit's
     * enqueue makes the call return before the answer arrives. A successful list goes to
     * myContentListLiveData, and every error path posts to onMessageError with a NetworkErrorType
     * chosen by where it failed.
     */
    fun getContentList()
    {
        if (MethodHelper.isConnectingToInternet()) {

            _isMyContentViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // A missing clientID becomes an empty string, and the request is still sent.
            val clientId = prefs.getString("clientID", null) ?: ""
            val response = getRepository.getContentList(clientId)
            // On Android, Retrofit delivers these callbacks on the main thread by default, which
            // the .value writes below rely on.
            response.enqueue(object : Callback<NetworkResponse<ContentListInfo>> {

                override fun onFailure(call: Call<NetworkResponse<ContentListInfo>>, t: Throwable) {
                    _isMyContentViewLoading.postValue(false)

                    val errorInfo : NetworkContentErrorInfo

                    // The failure is classified by whether the throwable's text contains an
                    // exception class name: timeouts and Gson syntax errors get their own
                    // ServerErrorType, and anything else gets UnknownError. All three use
                    // NoResponse.
                    if (t.toString().contains("java.net.SocketTimeoutException")){

                        errorInfo = NetworkContentErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType,"")
                    }
                    else if (t.toString().contains("com.google.gson.JsonSyntaxException")){

                        errorInfo = NetworkContentErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType,"")
                    }
                    else {

                        errorInfo = NetworkContentErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType,"")
                    }

                    _onMessageError.value = errorInfo
                }
                override fun onResponse(call: Call<NetworkResponse<ContentListInfo>>, response: Response<NetworkResponse<ContentListInfo>>) {

                    if (response.isSuccessful) {
                        response.body()?.let { response ->
                            if (response.success) {

                                // Replaces any earlier list, and observers receive it immediately.
                                myContentListData.value = response.data
                                val json = Gson().toJson(response.data)
                                _isMyContentViewLoading.postValue(false)

                            } else {
                                _isMyContentViewLoading.postValue(false)
                                // Defaults to NoDataMessage; only errorCode 4000 changes it, to
                                // LogicError, since 4001 sets the same default.
                                var code: Int = NetworkErrorType.NoDataMessage.ordinal
                                if (response.errorCode == 4000) {
                                    code = NetworkErrorType.LogicError.ordinal
                                } else if (response.errorCode == 4001) {
                                    code = NetworkErrorType.NoDataMessage.ordinal
                                }

                                // A failure without a message posts no error, so the screen sees
                                // only the loading flag end.
                                response.message?.let {
                                    val errorInfo = NetworkContentErrorInfo(code, it,"")
                                    _onMessageError.value = errorInfo
                                }
                            }
                        }
                    } else {
                        try {
                            _isMyContentViewLoading.postValue(false)
                            // For non-2xx answers the error body is parsed as ErrorInfo. Cancelled
                            // and RequestTimeOut, compared by enum name, count as NoResponse, and
                            // any other message counts as ServerError. With no error body, nothing
                            // is posted.
                            response.errorBody()?.let { errorBody ->
                                val error = Gson().fromJson(errorBody.string(), ErrorInfo::class.java)
                                val errorInfo : NetworkContentErrorInfo
                                if (error.message == ServerErrorType.Cancelled.name || error.message == ServerErrorType.RequestTimeOut.name){
                                    errorInfo = NetworkContentErrorInfo(NetworkErrorType.NoResponse.ordinal, error.message,"")
                                }else{
                                    errorInfo = NetworkContentErrorInfo(NetworkErrorType.ServerError.ordinal, error.message,"")
                                }

                                _onMessageError.value = errorInfo
                            }
                        }
                        catch (e: Exception) {

                            // Reached when reading or parsing the error body throws; it is
                            // reported as ServerNotResponding.
                            _isMyContentViewLoading.postValue(false)
                            val errorInfo : NetworkContentErrorInfo = NetworkContentErrorInfo(NetworkErrorType.ServerError.ordinal,
                                ServerErrorType.ServerNotResponding.errorType,"")

                            _onMessageError.value = errorInfo

                        }
                    }
                }
            })
        }
        else
        {
            // Offline, no request is made; this uses NoInternetMessage, whereas getFeeds uses
            // NoInternetLayout.
            _isMyContentViewLoading.postValue(false)
            val errorInfo : NetworkContentErrorInfo = NetworkContentErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet","")
            _onMessageError.value = errorInfo
        }
    }
}

/*
 * Loads purchasable packages for a session type, and promotional package banners from Contentful.
 * It exposes both to an observing screen through LiveData, together with a loading flag and error
 * details. getFeeds fetches every Contentful entry. If any entries come back, matching banners are
 * filtered by site region, location, active package names or categories and banner type, then
 * split into standalone banners and carousel groups. If none come back, it falls back to
 * getBuyPackages, which requests packages with the client and site IDs from default preferences
 * and hands them to filterBuyPackagesData. The two banner lists are shared mutable fields that
 * makeFeed clears and rebuilds on each non-empty feed load.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.CDAResource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BuyPackageBannerInfo
import com.solvilin.client.data.response.BuyPackageFilterInfo
import com.solvilin.client.data.response.BuyPackagesInfo
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PackageBannerInfo
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.fragment.BannerType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuyPackageViewModel(application: Application): AndroidViewModel(application) {

    companion object {
        const val TAG = "BuyPackageViewModel"
    }

    /**
     * Holds the filtered package result. Only filterBuyPackagesData replaces it; until then it
     * holds the null set in init.
     */
    private val buyPackagesData = MutableLiveData<BuyPackageFilterInfo?>()
    val buyPackagesLiveData : LiveData<BuyPackageFilterInfo?> = buyPackagesData

    /**
     * Published after every finished feed load. On a failed load it carries whatever the two
     * banner lists currently hold, which may be the previous result or empty lists.
     */
    private val buyPackagesBannerData = MutableLiveData<BuyPackageBannerInfo?>()
    val buyPackagesBannerLiveData : LiveData<BuyPackageBannerInfo?> = buyPackagesBannerData

    /**
     * Set true when a request starts. It is posted false on each completion path of both flows,
     * including when there is no connection.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * The first field is a NetworkErrorType ordinal that tells the screen how to present the
     * error. The second field is either the server's message or a ServerErrorType value.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * After packageCarouselBanner runs, this holds only the matching banners with an empty
     * carouselGroup. makeFeed clears it before rebuilding it.
     */
    private val buyPackagesBannersList = arrayListOf<PackageBannerInfo>()

    /**
     * Holds one inner list per distinct non-empty carouselGroup, in the order each group first
     * appears among the matching banners.
     */
    private var packagesHomeCarouselGroupBanners = arrayListOf<ArrayList<PackageBannerInfo>>()

    /**
     * Gives both LiveData an explicit null value, so an observer attached before any load receives
     * null instead of no value at all.
     */
    init {
        buyPackagesData.value = null
        buyPackagesBannerData.value = null
    }

    /**
     * tagsArray is passed through untouched to filterBuyPackagesData. If it is null, a successful
     * response publishes no package data.
     */
    fun getBuyPackages(sessionTypeID: String, tagsArray: ArrayList<String>?) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)

            val defaultPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // A missing preference becomes an empty string, and the request is still sent with it.
            val siteID = defaultPrefs.getString("recentSiteID", null) ?: ""
            val clientID = defaultPrefs.getString("clientID", null) ?: ""

            getRepository.getBuyPackages(clientID, siteID, sessionTypeID).enqueue(object : Callback<NetworkResponseArray<BuyPackagesInfo>> {
                override fun onFailure(call: Call<NetworkResponseArray<BuyPackagesInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)

                    val netErrorInfo : NetworkErrorInfo
                    // Classifies the failure by searching the throwable's string form. A timeout
                    // maps to RequestTimeOut, a Gson syntax error to JsonParsingError, and
                    // anything else to UnknownError; all three are reported as NoResponse.
                    if (t.toString().contains("java.net.SocketTimeoutException")) {
                        netErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)
                    } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                        netErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                    } else {
                        netErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                    }
                    _onMessageError.value = netErrorInfo

                }

                override fun onResponse(call: Call<NetworkResponseArray<BuyPackagesInfo>>, response: Response<NetworkResponseArray<BuyPackagesInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        val packageJobResponse = response.body()
                        // A successful HTTP response with a null body publishes neither data nor
                        // an error; only the loading flag has been cleared.
                        if (packageJobResponse != null) {
                            if (packageJobResponse.success) {
                                LogEx.d(TAG, packageJobResponse.data.toString())
                                // If success is true but data is null, nothing is published.
                                packageJobResponse.data?.let { buyPackagesList ->
                                    filterBuyPackagesData(buyPackagesList, tagsArray)
                                }
                            } else {
                                // The server reported a failure. Code 4000 becomes LogicError,
                                // 4001 becomes NoDataLayout, and any other code keeps
                                // NoDataMessage.
                                var netErrorType = NetworkErrorType.NoDataMessage.ordinal
                                when (packageJobResponse.errorCode) {
                                    4000 -> {
                                        //show server message on a layout error.
                                        netErrorType = NetworkErrorType.LogicError.ordinal
                                    }
                                    4001 -> {
                                        //show server message on a layout error.
                                        netErrorType = NetworkErrorType.NoDataLayout.ordinal
                                    }
                                }
                                // The error is published only when the server sent a message.
                                packageJobResponse.message?.let {
                                    val networkErrorInfo = NetworkErrorInfo(netErrorType, it)
                                    _onMessageError.value = networkErrorInfo
                                }
                            }
                        }
                    } else {
                        // For non-2xx responses, the error body is parsed as ErrorInfo JSON. A
                        // Cancelled or RequestTimeOut message is reported as NoResponse, and any
                        // other message as ServerError. If reading or parsing throws, the result
                        // is ServerError with ServerNotResponding.
                        try {
                            // This logs the body object's string form, not its content. OkHttp
                            // lets the content be read only once, and that happens in string()
                            // below.
                            LogEx.d(TAG, response.errorBody().toString())
                            response.errorBody()?.let { errorBody ->
                                val gson = Gson()
                                val errorInfo = gson.fromJson(errorBody.string(), ErrorInfo::class.java)
                                LogEx.d(TAG, errorInfo.message)
                                when (errorInfo.message) {
                                    ServerErrorType.Cancelled.name, ServerErrorType.RequestTimeOut.name -> {
                                        val netErrorInfo = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorInfo.message)
                                        _onMessageError.value = netErrorInfo
                                    }
                                    else -> {
                                        val netErrorInfo = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorInfo.message)
                                        _onMessageError.value = netErrorInfo
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            val netErrorInfo = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, ServerErrorType.ServerNotResponding.errorType)
                            _onMessageError.value = netErrorInfo
                        }
                    }
                }
            })

        } else {
            // With no connection, no request is made, and the error type is NoInternetLayout.
            _isViewLoading.postValue(false)
            val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = networkErrorInfo
        }
    }

    /**
     * Splits the packages into intro offers, category names and regular packages. Both branches
     * require validPurchase, and packages that fail it are dropped. When tagsArray is null,
     * nothing is published.
     */
    fun filterBuyPackagesData(data: ArrayList<BuyPackagesInfo>, tagsArray: ArrayList<String>?) {
        tagsArray?.let {tagsList ->
            if(tagsList.size > 0){
                // With tags present, cmsAccess is also required. Regular packages are not narrowed
                // by tag; only the category names and intro offers are.
                val introList: ArrayList<BuyPackagesInfo> = ArrayList(data.filter { it.introOffer && it.validPurchase && it.cmsAccess })

                val buyPackageList: List<BuyPackagesInfo> = ArrayList(data.filter {
                    !it.introOffer && it.validPurchase && it.cmsAccess
                })

                val buyPackageCategoryList = ArrayList<String>()
                val buyPackageUniqueCategory = ArrayList(buyPackageList.map { it.category }.distinct())

                if (buyPackageUniqueCategory.isNotEmpty()) {
                    // Keeps regular-package categories that equal some tag, in package order. For
                    // example, categories [Yoga, Pilates] with tags [Pilates, Yoga] give [Yoga,
                    // Pilates]. A tag listed twice adds its category twice.
                    for (category in buyPackageUniqueCategory) {
                        for (tag in tagsList) {
                            if (tag == category) {
                                buyPackageCategoryList.add(tag)
                            }
                        }
                    }
                }

                val filterIntroList = arrayListOf<BuyPackagesInfo>()
                // Keeps intro offers whose category matches a tag. An offer is added once per
                // matching tag, so duplicate tags duplicate the offer.
                for (introPack in introList) {
                    for (tag in tagsList) {
                        if (tag == introPack.category) {
                            filterIntroList.add(introPack)
                        }
                    }
                }

                val buyPackFilterInfo = BuyPackageFilterInfo(filterIntroList, buyPackageCategoryList, buyPackageList)
                buyPackagesData.value = buyPackFilterInfo
            } else {
                // With an empty tag list, cmsAccess is not checked. Every intro offer is kept, and
                // the categories are all distinct regular-package categories.
                val introList: ArrayList<BuyPackagesInfo> = ArrayList(data.filter { it.introOffer && it.validPurchase })

                val buyPackageList: List<BuyPackagesInfo> = ArrayList(data.filter {
                    !it.introOffer && it.validPurchase
                })

                val buyPackageCategoryList = ArrayList(buyPackageList.map { it.category }.distinct())

                val buyPackFilterInfo = BuyPackageFilterInfo(introList, buyPackageCategoryList, buyPackageList)
                buyPackagesData.value = buyPackFilterInfo
            }

        }
    }

    /**
     * With no connection, this reports NoInternetMessage. getBuyPackages reports NoInternetLayout
     * in the same situation.
     */
    fun getFeeds(activity: Activity, sessionTypeID: String, tagsArray: ArrayList<String>?){

        if (MethodHelper.isConnectingToInternet()) {

            _isViewLoading.postValue(true)

            // Create the Contentful client.
            viewModelScope.launch {
                // A new client is built on every call.
                val cdaClient = CDAClient.builder()
                    .setSpace("YOUR_SPACE_ID")
                    .setToken("YOUR_ACCESS_TOKEN")
                    .build()
                getAllFeeds(cdaClient, sessionTypeID, tagsArray)
            }
        } else {
            _isViewLoading.postValue(false)
            val networkErrorInfo = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = networkErrorInfo
        }
    }

    /**
     * The fetch runs in a separate async block and is awaited. An exception from the fetch, or
     * from makeFeed and the helpers it calls, lands in the catch, which clears loading and still
     * publishes banner data so observers get a value.
     */
    private suspend fun getAllFeeds(cdaClient: CDAClient, sessionTypeID: String, tagsArray: ArrayList<String>?) {
        try {

            val value = GlobalScope.async {
                cdaClient.fetch(CDAEntry::class.java).all()
            }

            val feed = value.await()
            makeFeed(feed, sessionTypeID, tagsArray)

        } catch (e: Exception) {
            e.printStackTrace()
            _isViewLoading.postValue(false)
            buyPackagesBannerData.value = BuyPackageBannerInfo(buyPackagesBannersList, packagesHomeCarouselGroupBanners)
        }
    }

    /**
     * A non-empty feed rebuilds both banner lists and publishes them, and packages are not
     * requested. An empty feed requests packages instead, with the same session type and tags,
     * leaving loading to that request.
     */
    private fun makeFeed(feed: CDAArray, sessionTypeID: String, tagsArray: ArrayList<String>?) {

        if (feed.items().size > 0) {
            buyPackagesBannersList.clear()
            packagesHomeCarouselGroupBanners.clear()
            for (item in feed.items()) {
                createFeed(item)
            }
            packageCarouselBanner()
            _isViewLoading.postValue(false)
            buyPackagesBannerData.value = BuyPackageBannerInfo(buyPackagesBannersList, packagesHomeCarouselGroupBanners)
        } else {
            getBuyPackages(sessionTypeID, tagsArray)
        }
    }

    /**
     * Only entries whose content type id is packageBanner are used; other content types are
     * ignored. If the cast fails, the exception is caught by getAllFeeds.
     */
    private fun createFeed(item: CDAResource) {

       val entry = item as CDAEntry

        when (entry.contentType().id()) {
            "packageBanner" -> {
                val packageBanner = PackageBannerInfo(entry)
                checkPackageBanner(packageBanner)
            }
        }
    }

    /**
     * Adds the banner only if all of the following hold. Its regions include "All" or the saved
     * site region. Its locations include "All" or the saved site name. Its package names overlap
     * the active names, or its tags overlap the active categories. Its type is one of four banner
     * types. A null or empty region or location array rejects the banner. Preferences are re-read
     * for every banner.
     */
    private fun checkPackageBanner(packageBannerInfo: PackageBannerInfo) {

        val defaultPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)

        val siteName = defaultPrefs.getString("siteName", null) ?: ""
        val siteRegion = defaultPrefs.getString("siteRegion", null) ?: ""

        val activePackageBannerCategoriesString = defaultPrefs.getString("activePackageBannerCategories", null)
        val activePackageBannerNamesString = defaultPrefs.getString("activePackageBannerNames", null)

        var activePackageBannerCategoriesList: ArrayList<String> = arrayListOf()
        var activePackageBannerNamesList: ArrayList<String> = arrayListOf()

        val activePackageBannerCategoriesListType = object : TypeToken<ArrayList<String>>() {}.type
        val activePackageBannerNamesListType = object : TypeToken<ArrayList<String>>() {}.type

        activePackageBannerCategoriesString?.let { activePackageBannerCategories ->
            if (activePackageBannerCategories.isNotEmpty()) {
                // The preference holds a JSON array of strings. If it is missing or empty, the
                // list stays empty, and that disables this matching route.
                activePackageBannerCategoriesList = Gson().fromJson<ArrayList<String>>(activePackageBannerCategories, activePackageBannerCategoriesListType) as ArrayList<String>
            }
        }

        activePackageBannerNamesString?.let { activePackageBannerNames ->
            if (activePackageBannerNames.isNotEmpty()) {
                activePackageBannerNamesList = Gson().fromJson<ArrayList<String>>(activePackageBannerNames, activePackageBannerNamesListType) as ArrayList<String>
            }
        }
        var isPackageModule = false
        packageBannerInfo.regionsArray?.let { regionsList ->
            if (regionsList.size > 0) {
                val region = regionsList.filter { it == "All" || it == siteRegion }
                if (region.isNotEmpty()) {
                    packageBannerInfo.locationsArray?.let { locationsList ->
                        if (locationsList.size > 0) {
                            val location = locationsList.filter { it == "All" || it == siteName }
                            if (location.isNotEmpty()) {

                                packageBannerInfo.packageNameArray?.let { packageNameList ->
                                    if (packageNameList.size > 0 && activePackageBannerNamesList.size > 0) {
                                        val activePackageNameSet = activePackageBannerNamesList.toSet()
                                        val packageNameSet = packageNameList.toSet()
                                        val intersect = packageNameSet.filter {
                                            activePackageNameSet.contains(it)
                                        }

                                        // Only Banner31, Banner21, Banner41 and BannerSmall11
                                        // qualify, in both routes.
                                        if (intersect.isNotEmpty() &&
                                            (packageBannerInfo.bannerType == BannerType.Banner31.value
                                            || packageBannerInfo.bannerType == BannerType.Banner21.value
                                            || packageBannerInfo.bannerType == BannerType.Banner41.value
                                            || packageBannerInfo.bannerType == BannerType.BannerSmall11.value)) {

                                            isPackageModule = true
                                            buyPackagesBannersList.add(packageBannerInfo)
                                        }
                                    }
                                }

                                // The category route runs only when the name route did not add the
                                // banner, so a banner is added at most once here.
                                if (!isPackageModule) {

                                    packageBannerInfo.tagsArray?.let { tagsList ->
                                        if (tagsList.size > 0 && activePackageBannerCategoriesList.size > 0) {
                                            // The intersection is the active categories that equal
                                            // one of the banner's tags. Only whether it is empty
                                            // matters, so which set is filtered does not change
                                            // the result.
                                            val activePackageCategorySet = tagsList.toSet()
                                            val packageCategorySet = activePackageBannerCategoriesList.toSet()
                                            val intersect = packageCategorySet.filter {
                                                activePackageCategorySet.contains(it)
                                            }

                                            if (intersect.isNotEmpty() &&
                                                (packageBannerInfo.bannerType == BannerType.Banner31.value
                                            || packageBannerInfo.bannerType == BannerType.Banner21.value
                                            || packageBannerInfo.bannerType == BannerType.Banner41.value
                                            || packageBannerInfo.bannerType == BannerType.BannerSmall11.value)){
                                                        buyPackagesBannersList.add(packageBannerInfo)
                                                    }
                                            
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Moves grouped banners out of the standalone list. For example, A(""), B("g1"), C("g2") and
     * D("g1") leave [A] as standalone and produce the groups [[B, D], [C]]. If no banner has a
     * group, nothing changes.
     */
    private fun packageCarouselBanner(){
        if (buyPackagesBannersList.size > 0) {

            // The copy is needed because the list is cleared before being refilled from its own
            // ungrouped entries.
            val contentCopy = ArrayList(buyPackagesBannersList)

            // filter returns a new list, so the grouped banners survive the clear below.
            val homePlanCarouselGroupBannerList = buyPackagesBannersList.filter { it.carouselGroup.isNotEmpty() }
            if (homePlanCarouselGroupBannerList.isNotEmpty()) {

                buyPackagesBannersList.clear()
                buyPackagesBannersList.addAll(contentCopy.filter { it.carouselGroup.isEmpty() })

                val uniqueGroupIDList = homePlanCarouselGroupBannerList.map { it.carouselGroup }.distinct()
                for (uniqueGroupID in uniqueGroupIDList) {
                    val carouselGroupList: ArrayList<PackageBannerInfo> = ArrayList(homePlanCarouselGroupBannerList.filter { it.carouselGroup == uniqueGroupID })
                    packagesHomeCarouselGroupBanners.add(carouselGroupList)
                }
            }
        }
    }
}

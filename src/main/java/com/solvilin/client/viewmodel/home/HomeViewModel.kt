/*
 * Loads the member's home from the studio API and the site's Home content from Contentful side by
 * side, then merges them into one HomeConCurrentApiCallInfo for homeDetailLiveData. It also posts
 * the acceptance of a buddy invite. getHome runs both loads in one coroutine and waits for both.
 * It then hands the Contentful entries to homeContent, which filters them by the member's site,
 * region and active packages and sorts them into banners, carousel groups, milestones and
 * instructors. Both public calls report through the shared isViewLoading and onMessageError and
 * read the ids saved in default preferences.
 */
package com.solvilin.client.viewmodel.home

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAAsset
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.solvilin.client.R
import com.solvilin.client.data.network.AcceptBuddyRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.AcceptBuddyAccountInfo
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.HomeBannerInfo
import com.solvilin.client.data.response.HomeConCurrentApiCallInfo
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.data.response.MoreBannerInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.fragment.BannerType
import com.solvilin.client.viewmodel.NetworkErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the Home tab: the member's home at their site (studio API) together with the
* site's Home content (Contentful: banners, the More tab's banners, milestones, instructors, the
* digital content banner), and accepting a buddy's invite
* */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "HomeViewModel"
        /** The Contentful content types of the Home content. */
        const val HOME_BANNER = "homeBanner"
        const val MORE_BANNER = "moreBanner"
        const val MILESTONES = "milestones"
        const val INSTRUCTOR = "instructor"
        const val NEWS_BANNER = "newsBanner"
    }

    /** The home and its content, once both have loaded; null until then. */
    private val _homeDetailLiveData = MutableLiveData<HomeConCurrentApiCallInfo?>()
    val homeDetailLiveData: LiveData<HomeConCurrentApiCallInfo?> = _homeDetailLiveData

    /** The answer to an accepted buddy invite. */
    private val _linkedBuddyAccountLiveInfo = MutableLiveData<AcceptBuddyAccountInfo?>()
    val linkedBuddyAccountLiveInfo: LiveData<AcceptBuddyAccountInfo?> = _linkedBuddyAccountLiveInfo

    /**
     * Set true when a request starts; every later exit of getHome and postAcceptBuddyAccount sets
     * it back to false.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /** Read by fetchHomeTask. */
    val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * A getter, so the preferences are looked up again on each use.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(getApplication())

    /*
    * loads the member's home at the recent site and the site's Home content at the same time;
    * the content is optional (Home shows without it), the home is not
    * */
    fun getHome(activity: Activity) {
        // Offline: no request starts, loading is reported off and the error goes out at once.
        if (!MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.value = true
        // A missing id becomes an empty string and is still sent.
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        // The Contentful space and token come from string resources, which is why the method takes
        // an Activity.
        val space = activity.getString(R.string.space_id)
        val token = activity.getString(R.string.access_token)
        // This coroutine runs on the main dispatcher, so LiveData values are set directly; only
        // the Contentful fetch and homeContent leave it.
        viewModelScope.launch {
            // Started first so the Contentful fetch overlaps the home request. The inner catch is
            // needed because an exception escaping an async child cancels the whole launch, home
            // request included, even without await; here a failure only yields no content.
            val content = async(Dispatchers.IO) {
                try {
                    val client = CDAClient.builder().setSpace(space).setToken(token).build()
                    client.fetch(CDAEntry::class.java)
                        .where("sys.contentType.sys.id[in]", "$HOME_BANNER,$MORE_BANNER,$MILESTONES,$INSTRUCTOR,$NEWS_BANNER")
                        .where("limit", "1000")
                        .all().items().filterIsInstance<CDAEntry>()
                } catch (e: Exception) {
                    LogEx.d(TAG, "home content: $e")
                    emptyList<CDAEntry>()
                }
            }
            val response: Response<NetworkResponse<HomeInfo>>
            try {
                // A thrown exception (no answer at all) ends the coroutine after mapping it,
                // without awaiting the content.
                response = fetchHomeTask(this@HomeViewModel, clientID, siteID)
            } catch (e: Exception) {
                LogEx.d(TAG, e.toString())
                _isViewLoading.value = false
                _onMessageError.value = NetworkErrorMapper.fromFailure(e)
                return@launch
            }
            // Awaited only after the home answers, so loading stays on until both are done; thanks
            // to the inner catch this never throws.
            val entries = content.await()
            _isViewLoading.value = false
            if (!response.isSuccessful) {
                _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                return@launch
            }
            // A successful status with no body ends quietly: loading is already off and nothing is
            // posted.
            val body = response.body() ?: return@launch
            val homeInfo = body.data
            // fromLogicError may return null, and then no error is shown; NoDataLayout is the kind
            // it is given.
            if (!body.success || homeInfo == null) {
                NetworkErrorMapper.fromLogicError(body.errorCode, body.message, NetworkErrorType.NoDataLayout)
                    ?.let { _onMessageError.value = it }
                return@launch
            }
            LogEx.d(TAG, "home $homeInfo")
            // Filtering and sorting run on Dispatchers.Default; the result is assigned back on the
            // main thread.
            _homeDetailLiveData.value = withContext(Dispatchers.Default) { homeContent(homeInfo, entries) }
        }
    }

    /** The site's Home content that is meant for this member, around their home. */
    private fun homeContent(homeInfo: HomeInfo, entries: List<CDAEntry>): HomeConCurrentApiCallInfo {
        // HOME_BANNER locations and regions are matched against these; missing values become empty
        // strings.
        val siteName = prefs.getString("siteName", null) ?: ""
        val siteRegion = prefs.getString("siteRegion", null) ?: ""
        // The names of the member's active packages: banners and content naming packages are
        // shown only to members holding one of them.
        val cmsActivePackageNames = ArrayList(homeInfo.activePackages.orEmpty()
            .filter { it.packageStatus == "active" }.map { it.packageName }.distinct())

        val headlineBanners = ArrayList<HomeBannerInfo>()
        val bodyBanners = ArrayList<HomeBannerInfo>()
        // LinkedHashMap keeps groups in the order their first banner appears, which after the sort
        // below follows sortOrder.
        val carouselGroups = LinkedHashMap<String, ArrayList<HomeBannerInfo>>()
        val moreBanners = ArrayList<MoreBannerInfo>()
        val moreCarouselGroups = LinkedHashMap<String, ArrayList<MoreBannerInfo>>()
        val milestones = ArrayList<MilestonesInfo>()
        val instructors = ArrayList<ArticleInstructorInfo>()
        var newsImageUrl = ""

        // A missing or non-numeric sortOrder counts as 0.0, and sortedBy is stable, so ties keep
        // Contentful's order. Example: orders 3, none, 1 come out as none, 1, 3.
        for (entry in entries.sortedBy { (it.getField<Any?>("sortOrder") as? Number)?.toDouble() ?: 0.0 }) {
            when (entry.contentType()?.id()) {
                HOME_BANNER -> {
                    val banner = HomeBannerInfo(entry)
                    // Both lists must hold "All" or the member's value; a null or empty list
                    // matches nothing. Example: locations ["All"] with regions ["North"] is
                    // skipped for a member in region "South".
                    val forSite = banner.locationsArray.orEmpty().any { it == "All" || it == siteName } &&
                        banner.regionsArray.orEmpty().any { it == "All" || it == siteRegion }
                    // No package names means every member; otherwise one of them must be among the
                    // member's active packages.
                    val forPackages = banner.packageNameArray.isNullOrEmpty() ||
                        banner.packageNameArray.orEmpty().any { it in cmsActivePackageNames }
                    if (!forSite || !forPackages) continue
                    // A headline banner goes to headlineBanners even when it names a carousel
                    // group.
                    when {
                        banner.bannerType == BannerType.BannerHeadline.value -> headlineBanners.add(banner)
                        banner.carouselGroup.isNotEmpty() -> carouselGroups.getOrPut(banner.carouselGroup) { ArrayList() }.add(banner)
                        else -> bodyBanners.add(banner)
                    }
                }
                // More-tab banners get no site, region or package filter.
                MORE_BANNER -> {
                    val banner = MoreBannerInfo(entry)
                    if (banner.carouselGroup.isNotEmpty()) moreCarouselGroups.getOrPut(banner.carouselGroup) { ArrayList() }.add(banner)
                    else moreBanners.add(banner)
                }
                // totalAttended: a number is truncated first (12.0 gives "12"), another value is
                // used as text, a missing one gives "0".
                MILESTONES -> milestones.add(MilestonesInfo(
                    entryID = entry.id() ?: "",
                    title = entry.getField<Any?>("title")?.toString() ?: "",
                    description = entry.getField<Any?>("description")?.toString() ?: "",
                    totalAttended = (entry.getField<Any?>("totalAttended") as? Number)?.toInt()?.toString()
                        ?: entry.getField<Any?>("totalAttended")?.toString() ?: "0",
                    imageAchieved = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("imageAchieved")),
                    imagePending = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("imagePending")),
                    openBanner = ArticleInstructorInfo.assetUrl(entry.getField<Any?>("openBanner"))
                ))
                INSTRUCTOR -> instructors.add(ArticleInstructorInfo(entry))
                // Only the first news banner in sortOrder that yields a non-empty image URL is
                // kept.
                NEWS_BANNER -> if (newsImageUrl.isEmpty()) {
                    newsImageUrl = ArticleInstructorInfo.assetUrl(entry.getField<CDAAsset?>("image"))
                }
            }
        }
        // Ascending totalAttended; non-integer text counts as 0 and ties keep sortOrder. Example:
        // "10", "5", "x" become "x", "5", "10".
        milestones.sortBy { it.totalAttended.toIntOrNull() ?: 0 }
        // Positional arguments, so their order must follow the HomeConCurrentApiCallInfo
        // constructor.
        return HomeConCurrentApiCallInfo(
            homeInfo, headlineBanners, bodyBanners, moreBanners, milestones, instructors,
            ArrayList(carouselGroups.values), ArrayList(moreCarouselGroups.values), newsImageUrl, cmsActivePackageNames
        )
    }

    /*
    * accepts the invite of a buddy (buddyID, at buddySiteID) to the session on sessionDate
    * */
    fun postAcceptBuddyAccount(buddySiteID: String, buddyID: String, sessionID: String, sessionDate: String) {
        // Offline: only the error is posted, as loading was never set.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.value = true
        // The member's site and client ids come first, then the buddy's id and site, then the
        // session.
        val request = AcceptBuddyRequest(
            prefs.getString("recentSiteID", null) ?: "", prefs.getString("clientID", null) ?: "",
            buddyID, buddySiteID, sessionID, sessionDate
        )
        // Retrofit on Android delivers these callbacks on the main thread, so value is set
        // directly.
        postRepository.postAcceptBuddy(request).enqueue(object : Callback<NetworkResponse<AcceptBuddyAccountInfo>> {
            override fun onResponse(call: Call<NetworkResponse<AcceptBuddyAccountInfo>>, response: Response<NetworkResponse<AcceptBuddyAccountInfo>>) {
                _isViewLoading.value = false
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                response.body()?.run {
                    if (success) {
                        // Success without data still posts an AcceptBuddyAccountInfo built from
                        // the server's message, or an empty string, so observers learn of the
                        // success.
                        _linkedBuddyAccountLiveInfo.value = data ?: AcceptBuddyAccountInfo(message ?: "")
                    } else {
                        // 4001: the buddy link already exists (Home tells the member so).
                        NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponse<AcceptBuddyAccountInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.value = false
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}

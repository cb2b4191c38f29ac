/*
 * Loads an instructor's profile and the content articles linked to that instructor, and publishes
 * both through LiveData for a screen to observe. The profile path enqueues a Retrofit call through
 * the repository, copies or converts each upcoming session's date and times into its digital
 * fields, drops past sessions and sorts the rest. The article path builds a Contentful client,
 * fetches entries whose instructor reference matches the given id, and keeps those that pass slug,
 * preview-lock and region checks. Both paths check connectivity first and share the loading flag
 * and the error LiveData, so whichever request finishes first clears the loading state.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.contentful.java.cda.CDAResource
import com.contentful.java.cda.QueryOperation
import com.google.gson.Gson
import com.solvilin.client.BuildConfig
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.InstructorProfileInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.UpcomingInstructorSessions
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getAcronyms
import com.solvilin.client.extensions.getCurrentDate
import com.solvilin.client.extensions.getDate
import com.solvilin.client.extensions.serverToLocal
import com.solvilin.client.helpers.Constants
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper

import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstructorProfileViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "InstructorProfileViewModel"
    }

    /**
     * getAllFeeds publishes articleList itself, not a copy, so observers hold a reference to the
     * same list that the next fetch clears and refills.
     */
    private val _onDataSource = MutableLiveData<ArrayList<ArticleInfo>>()
    val onDataSourceLiveData: LiveData<ArrayList<ArticleInfo>> = _onDataSource
    private val articleList = arrayListOf<ArticleInfo>()

    /**
     * Starts as null, so an observer that attaches before the response arrives receives null
     * first.
     */
    private val instructorProfileData = MutableLiveData<InstructorProfileInfo>().apply { value=null }
    val instructorProfileLiveData: LiveData<InstructorProfileInfo> = instructorProfileData

    /**
     * Set to true when a request starts and set to false on every completion, failure and offline
     * path of both requests.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Each error pairs a NetworkErrorType ordinal, which tells the screen which layout to show,
     * with a message or error-type text.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository = RepositoryProvider.provideGetRepository(application)


    /**
     * Reads the site id, client id and digital-location flag from preferences, with defaults of an
     * empty string, an empty string and false. It then enqueues the profile request, and results
     * arrive only through the callbacks below.
     */
    fun getInstructorProfile(instructorID:String){
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val sharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            val siteId = PreferenceHelper.get<String>(
                sharedPreferences,
                "recentSiteID",
                null
            ) ?: ""
            val clientID = PreferenceHelper.get<String>(
                sharedPreferences,
                "clientID",
                null
            ) ?: ""
            val alertEnable = PreferenceHelper.get(
                sharedPreferences,
                "digitalLocation",
                false
            )
            // The device zone id, for example "America/Chicago", is captured once and compared
            // against each session's timezone string in onResponse.
            val phoneTimeZone = TimeZone.getDefault().id
            // The preference read can still yield null, so the elvis operator guarantees a plain
            // false.
            val digitalLocation = alertEnable ?: false
            getRepository.getInstructorProfile(clientID, siteId,instructorID)
                .enqueue(object : Callback<NetworkResponse<InstructorProfileInfo>> {
                    override fun onFailure(
                        call: Call<NetworkResponse<InstructorProfileInfo>>,
                        t: Throwable
                    ) {
                        LogEx.e(TAG, "Inside OnError")
                        _isViewLoading.postValue(false)
                        // The failure is classified by matching the exception's class name inside
                        // its text. Timeouts become RequestTimeOut, Gson parse failures become
                        // JsonParsingError, and anything else becomes UnknownError, all with the
                        // NoResponse type.
                        val error: NetworkErrorInfo = if (t.toString()
                                .contains("java.net.SocketTimeoutException")
                        ) {
                            NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.RequestTimeOut.errorType
                            )
                        } else if (t.toString().contains("com.google.gson.JsonSyntaxException")) {
                            NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.JsonParsingError.errorType
                            )
                        } else {
                            NetworkErrorInfo(
                                NetworkErrorType.NoResponse.ordinal,
                                ServerErrorType.UnknownError.errorType
                            )
                        }
                        // Retrofit delivers enqueue callbacks on the Android main thread, which
                        // setValue requires.
                        _onMessageError.setValue(error)
                    }

                    override fun onResponse(
                        call: Call<NetworkResponse<InstructorProfileInfo>>,
                        response: Response<NetworkResponse<InstructorProfileInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        // isSuccessful covers HTTP 2xx only. Inside it, the body's own success
                        // flag separates real data from a logical error.
                        if (response.isSuccessful) {
                            response.body()?.let {
                                if (it.success == true) {
                                    it.data?.let { profileInfo->
                                        val array = arrayListOf<UpcomingInstructorSessions>()
                                        profileInfo.upcomingSession?.forEach { upcomingSession->
                                            if(upcomingSession.timezone == phoneTimeZone || (!digitalLocation && upcomingSession.sessionLocationType != "digital")){
                                                // The acronym comes from the session zone's English
                                                // display name, so the unconverted times are
                                                // labelled with the zone they are actually in.
                                                val timeZoneAcronym = TimeZone.getTimeZone(
                                                    upcomingSession.timezone
                                                ).getDisplayName(Locale.ENGLISH).getAcronyms()
                                                upcomingSession.digitalSessionDate = upcomingSession.sessionDate
                                                upcomingSession.digitalStartTime = upcomingSession.startTime
                                                upcomingSession.digitalEndTime = upcomingSession.endTime
                                                upcomingSession.digitalTimeZone = timeZoneAcronym
                                            }else {
                                                // In this branch the digital fields are filled only
                                                // when the conversions succeed. Otherwise they keep
                                                // whatever values the model already held.
                                                setDataIfDigitalLocation(upcomingSession)
                                            }
                                            // Every session is added whichever branch ran, and
                                            // date filtering happens afterwards on the digital
                                            // date.
                                            array.add(upcomingSession)
                                        }

                                        // Keep only sessions from today onwards
                                        var list:List<UpcomingInstructorSessions> = array.filter { upcomingSessions->
                                            val digitalDate = upcomingSessions.digitalSessionDate.getDate(DateFormat.DateFormat2.value)
                                            // Both sides are parsed in DateFormat2. A session
                                            // dated today compares as 0, so it is kept. For
                                            // converted sessions the device-zone date decides
                                            // whether they count as past.
                                            digitalDate.compareTo(getCurrentDate(DateFormat.DateFormat2.value))>=0
                                        }

                                        // Sorting is on digitalSessionDate only. Kotlin's
                                        // sortedWith is stable, so sessions sharing a date keep
                                        // their order from the server.
                                        list = list.sortedWith(compareBy({ it.digitalSessionDate }))

                                        // The same list object is cleared and refilled, then
                                        // assigned back to the profile so observers see only the
                                        // filtered, sorted sessions.
                                        array.clear()
                                        array.addAll(list)
                                        profileInfo.upcomingSession = array
                                        instructorProfileData.value=profileInfo
                                    }
                                } else {
                                    // Server code 4000 maps to LogicError and 4001 to
                                    // NoDataLayout. Any other code, including null, maps to
                                    // NoDataMessage.
                                    val errorCode = when (it.errorCode) {
                                        4000 -> NetworkErrorType.LogicError.ordinal
                                        4001 -> NetworkErrorType.NoDataLayout.ordinal
                                        else -> NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    // With no message nothing is posted, so the screen only sees
                                    // loading turn false. The same holds when the body or its data
                                    // is null.
                                    it.message?.let {
                                        val errorBody = NetworkErrorInfo(errorCode, it)
                                        _onMessageError.value = errorBody
                                    }
                                }
                            }
                        } else {
                            // The error body is parsed as ErrorInfo. Cancelled and RequestTimeOut
                            // messages are reported as NoResponse, and any other message as
                            // ServerError. A null error body posts nothing.
                            try {
                                response.errorBody()?.let {
                                    val error = Gson().fromJson(it.string(), ErrorInfo::class.java)
                                    val errorBody = if (error.message == ServerErrorType.Cancelled.name || error.message == ServerErrorType.RequestTimeOut.name) {
                                        NetworkErrorInfo(
                                            NetworkErrorType.NoResponse.ordinal,
                                            error.message
                                        )
                                    } else {
                                        NetworkErrorInfo(
                                            NetworkErrorType.ServerError.ordinal,
                                            error.message
                                        )
                                    }
                                    _onMessageError.value = errorBody
                                }
                            } catch (e: Exception) {
                                // Any exception while reading or parsing the error body, such as
                                // malformed JSON, is reported as ServerNotResponding.
                                val error = NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.ServerNotResponding.errorType
                                )
                                _onMessageError.setValue(error)
                            }

                        }
                    }
                })
        } else {
            // The offline path reports NoInternetLayout. Because it uses setValue, this method
            // must be called on the main thread.
            _isViewLoading.postValue(false)
            val error = NetworkErrorInfo(
                NetworkErrorType.NoInternetLayout.ordinal,
                "No Internet"
            )
            _onMessageError.setValue(error)
        }
    }

    /**
     * Converts the session date, start time and end time from the session's timezone
     * to the device timezone and stores them, with the device timezone acronym,
     * in the digital fields of the session.
     */

    private fun setDataIfDigitalLocation(upcomingSession: UpcomingInstructorSessions) : UpcomingInstructorSessions {
        // The date and start time are joined as "sessionDate startTime", parsed with DateFormat13
        // in the session's zone, and rendered in device time. Date, start and acronym are written
        // together only when all three are non-empty. The acronym comes from the device zone, not
        // the session zone.
        upcomingSession.let { instructorSession ->
            val fullDate = instructorSession.sessionDate + " " + instructorSession.startTime
            val getDigitalDate = serverToLocal(fullDate, DateFormat.DateFormat13.value, DateFormat.DateFormat2.value, instructorSession.timezone)
            val getStartTime = serverToLocal(fullDate, DateFormat.DateFormat13.value, DateFormat.TimeFormat1.value, instructorSession.timezone)
            val timeZoneAcronym = TimeZone.getDefault().getDisplayName(Locale.ENGLISH).getAcronyms()
            val acronymLength = timeZoneAcronym.length
            if (getDigitalDate.isNotEmpty() && getStartTime.isNotEmpty() && acronymLength > 0) {
                instructorSession.digitalSessionDate = getDigitalDate
                instructorSession.digitalStartTime = getStartTime
                instructorSession.digitalTimeZone = timeZoneAcronym
            }
            // The end time reuses the session's original date, and it is converted and written on
            // its own, so a failed end conversion leaves the converted start in place.
            if (instructorSession.endTime.isNotEmpty()) {
                val fullDateEnd = instructorSession.sessionDate + " " + instructorSession.endTime
                val getEndTime = serverToLocal(fullDateEnd, DateFormat.DateFormat13.value, DateFormat.TimeFormat1.value, instructorSession.timezone)
                if (getEndTime.isNotEmpty()) {
                    instructorSession.digitalEndTime = getEndTime
                }
            }
        }
        return upcomingSession
    }

    /**
     * Builds a new Contentful client on each call, using the space id and token from resources. It
     * selects the "develop" environment when Constants.IS_DEV is set and "master" otherwise, and
     * uses the version code as cache identifier. The fetch runs in viewModelScope, so it is
     * cancelled when the view model is cleared.
     */
    fun getFeeds(
        activity: Activity,
        contentType: String,
        tagsList:ArrayList<String>,
        activePackageNames:ArrayList<String>,
        skipValue:Int,
        entryID:String
    ) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            viewModelScope.launch {
                val client = CDAClient.Builder().setSpace(activity.getString(R.string.space_id))
                    .setToken(activity.getString(R.string.access_token))
                    .setEnvironment(if (Constants.IS_DEV) "develop" else "master")
                    .setCacheIdentifier(BuildConfig.VERSION_CODE.toString())
                    .build()
                getAllFeeds(
                    activity,
                    client,
                    contentType,
                    tagsList,
                    activePackageNames,
                    skipValue,
                    entryID
                )
            }
        } else {
            _isViewLoading.postValue(false)
            val error = NetworkErrorInfo(
                NetworkErrorType.NoInternetLayout.ordinal,
                "No Internet"
            )
            _onMessageError.setValue(error)
        }
    }

    private suspend fun getAllFeeds(
        activity: Activity,
        client: CDAClient,
        contentType: String,
        tagsList: ArrayList<String>,
        activePackageNames: ArrayList<String>,
        skipValue: Int,
        entryID: String
    ) {

        // Clearing first makes each call replace, not append to, earlier results.
        articleList.clear()
        try {
            // GlobalScope.async with no dispatcher runs the blocking fetch on Dispatchers.Default.
            // Awaiting resumes on viewModelScope's main dispatcher, which lets setValue below run
            // safely. The query asks for up to 1000 entries of the content type whose instructor
            // reference id equals entryID, resolving links two levels deep.
            val feedList = GlobalScope.async {
                client.fetch(CDAEntry::class.java)
                    .withContentType(contentType)
                    .where("fields.instructor.sys.id", QueryOperation.IsEqualTo,entryID)
                    .where("limit", 1000.toString())
                    .include(2)
                    .all()
            }.await()

            val feedArray = feedList.items()
            val total = feedList.total()
            // With null items the list stays empty, and that empty list is still published.
            if (feedArray != null) {
                getArticleList(
                    itemsArrayArticleType = feedArray,
                    sportTabFilteredTagList = tagsList
                )
            }

            _onDataSource.value=articleList
            _isViewLoading.postValue(false)
        } catch (e: Exception) {
            _isViewLoading.postValue(false)
            val error = NetworkErrorInfo(
                NetworkErrorType.NoDataMessage.ordinal,
                e.toString()
            )
            _onMessageError.setValue(error)
        }
    }

    /**
     * Each resource is cast to CDAEntry and turned into an article. When several entries share an
     * entryID, only the first one found is kept.
     */
    private fun getArticleList(
        itemsArrayArticleType: List<CDAResource>,
        sportTabFilteredTagList: java.util.ArrayList<String>,
    ) {
        itemsArrayArticleType?.let { itemsArrayStory ->
            for (story in itemsArrayStory) {
                val articleModel = createArticles(
                    article = story as CDAEntry,
                    requiredSlugList = sportTabFilteredTagList
                )
                articleModel?.let { article ->
                    val checkDuplicate =
                        articleList.any { checkStory -> article.entryID == checkStory.entryID }
                    if (!checkDuplicate) {
                        articleList.add(article)
                    }
                }
            }
        }
    }

    /**
     * Returns the article unlocked when any of its slugs equals a required slug and the region
     * check passes. Otherwise a preview-locked article that passes the region check is returned
     * marked locked, and everything else yields null. Example: required ["yoga"] with slugs
     * ["run","yoga"] and a passing region gives an unlocked article. With an empty required list,
     * only preview-locked articles can appear.
     */
    private fun createArticles(
        article: CDAEntry,
        requiredSlugList: java.util.ArrayList<String>
    ): ArticleInfo? {
        val entryID = article.id()
        val contentType = article.contentType().id()
        val articleObj = ArticleInfo(article, entryID, contentType)

        val slugArrayOfArticle = articleObj.slugArray
        if (!slugArrayOfArticle.isNullOrEmpty() && requiredSlugList.size > 0) {
            requiredSlugList.forEach { filteredSportTabSlug ->
                slugArrayOfArticle.forEach {
                    if (it == filteredSportTabSlug && MethodHelper.checkArticleRegion(articleObj = articleObj)) {
                        return articleObj
                    }
                }
            }
        }

        // An article whose slug matched but whose region check failed reaches this point and fails
        // the same region check again, so it yields null.
        if (articleObj.previewLocked) {
            return if (MethodHelper.checkArticleRegion(articleObj = articleObj)) {
                articleObj.locked = true
                articleObj
            } else {
                null
            }
        }
        return null
    }

}

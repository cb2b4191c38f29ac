/*
 * Loads the data a landing screen needs and exposes it as LiveData: app settings and theme colours
 * from a Retrofit GET, up to six walkthrough entries from a Contentful query, and a user record
 * from a member-ID login POST. Settings and login results are written to the default
 * SharedPreferences through PreferenceHelper before being published, so other screens can read
 * colours, settings JSON and session fields from there. All requests share one loading flag, and
 * settings and login share one error stream, so an observer cannot tell which request raised an
 * error or changed the flag. Settings and login first call MethodHelper.isConnectingToInternet()
 * and emit a "No Internet" error instead of calling the network; the feed request makes no such
 * check.
 */
package com.solvilin.client.viewmodel.start

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAClient
import com.contentful.java.cda.CDAEntry
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.LoginRequestNYSC
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.data.response.Walkthrough
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.onesignal.OneSignal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Extends AndroidViewModel so the Application is at hand to build both repositories when the
 * ViewModel is created.
 */
class LandingViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "LandingViewModel"
    }

    private val settingsData: MutableLiveData<SettingsInfo> =
        MutableLiveData<SettingsInfo>()
    val settingsLiveData: LiveData<SettingsInfo> = settingsData

    private val walkThroughData: MutableLiveData<ArrayList<Walkthrough>> =
        MutableLiveData<ArrayList<Walkthrough>>()
    val walkThroughLiveData: LiveData<ArrayList<Walkthrough>> = walkThroughData

    private val userData: MutableLiveData<UserInfo> =
        MutableLiveData<UserInfo>()
    val userLiveData: LiveData<UserInfo> = userData

    /**
     * Loading flag shared by settings, feeds, login and isLoading(); it is always changed with
     * postValue, so it can be set from any thread, and every request path shown sets it back to
     * false when it ends.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val settingsViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Error stream shared by getSettings and postLoginNYSC; each NetworkErrorInfo carries a
     * NetworkErrorType ordinal as an Int plus a message.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val settingsMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /**
     * Both repositories come from RepositoryProvider using the Application, not an Activity, so
     * they do not hold a screen's context.
     */
    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository =
        RepositoryProvider.providePostRepository(application)


    /**
     * Fetches settings asynchronously, stores them in preferences, swaps in dark colours when the
     * theme requires it, then publishes them on settingsLiveData; errors go to
     * settingsMessageError.
     */
    fun getSettings(context: Activity) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // Preferences are taken from the passed Activity before the request, and the callback
            // reuses this reference.
            val prefs = PreferenceHelper.defaultPrefs(context)
            repository.getSettings().enqueue(object :
                Callback<NetworkResponse<SettingsInfo?>?> {
                override fun onResponse(
                    call: Call<NetworkResponse<SettingsInfo?>?>,
                    response: Response<NetworkResponse<SettingsInfo?>?>
                ) {
                    // The flag is cleared before the response is inspected, so every branch of
                    // onResponse ends the loading state.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "Settings info ${data.toString()}")
                                // The JSON is serialised before the colour switch below, so the
                                // stored "settingsResponse" keeps the server's colours while the
                                // separate colour keys may hold the dark overrides.
                                val settingsResponse = Gson().toJson(data)
                                PreferenceHelper.set(prefs, "settingsResponse", settingsResponse) //Store settings info in preference

                                // Integer resource choosing the palette: 0 keeps the server
                                // colours, 1 always uses the dark colour strings, 2 follows the
                                // device night mode; any other value leaves the data unchanged.
                                when (context.resources.getInteger(R.integer.isDarkLightTheme)) {
                                    0 -> {
                                        // Calling toString() on a null colour stores the
                                        // four-letter text "null" instead of null.
                                        data?.primaryColor = data?.primaryColor.toString()
                                        data?.secondaryColor = data?.secondaryColor.toString()
                                    }
                                    1 -> {
                                        data?.primaryColor =
                                            context.resources.getString(R.string.primaryColorDark)
                                        data?.secondaryColor =
                                            context.resources.getString(R.string.secondaryColorDark)
                                    }
                                    2 -> {
                                        // When the night-mode bits are neither NO nor YES, for
                                        // example undefined, no branch matches and the server
                                        // colours stay.
                                        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                                            Configuration.UI_MODE_NIGHT_NO -> {
                                                data?.primaryColor = data?.primaryColor.toString()
                                                data?.secondaryColor =
                                                    data?.secondaryColor.toString()
                                            }
                                            Configuration.UI_MODE_NIGHT_YES -> {
                                                data?.primaryColor =
                                                    context.resources.getString(R.string.primaryColorDark)
                                                data?.secondaryColor =
                                                    context.resources.getString(R.string.secondaryColorDark)
                                            }
                                        }
                                    }
                                }

                                // Each colour is saved under its own key as a string, so a missing
                                // value is saved as "null".
                                PreferenceHelper.set(
                                    prefs,
                                    "backgroundColor",
                                    data?.backgroundColor.toString()
                                )
                                PreferenceHelper.set(
                                    prefs,
                                    "primaryColor",
                                    data?.primaryColor.toString()
                                )
                                PreferenceHelper.set(
                                    prefs,
                                    "primaryTextColor",
                                    data?.primaryTextColor.toString()
                                )
                                PreferenceHelper.set(
                                    prefs,
                                    "secondaryColor",
                                    data?.secondaryColor.toString()
                                )
                                PreferenceHelper.set(
                                    prefs,
                                    "secondaryTextColor",
                                    data?.secondaryTextColor.toString()
                                )
                                // signupAllowed is passed through as is, null included, with no
                                // string conversion.
                                PreferenceHelper.set(prefs, "signupAllowed", data?.signupAllowed)

                                // Set with value rather than postValue; Retrofit on Android runs
                                // enqueue callbacks on the main thread, which setValue needs.
                                settingsData.value = data
                            } else {
                                val errorCode: Int? = errorCode
                                // Maps the body's errorCode to a layout type: 4001 gives
                                // NoDataLayout, 4000 gives LogicError, and null or any other code
                                // keeps NoDataMessage.
                                var errorType = NetworkErrorType.NoDataMessage.ordinal
                                if (errorCode != null) {
                                    when (errorCode) {
                                        4001 -> {
                                            errorType = NetworkErrorType.NoDataLayout.ordinal
                                        }
                                        4000 -> {
                                            errorType = NetworkErrorType.LogicError.ordinal
                                        }
                                    }
                                }
                                // When the body has no message, nothing is emitted, and observers
                                // see only the loading flag going false.
                                message?.let {
                                    val mErrorInfo = NetworkErrorInfo(errorType, it)
                                    _onMessageError.value = mErrorInfo
                                }
                            }
                        }
                    } else {
                        // The try covers reading the error body and the Gson parse, so a non-JSON
                        // body ends in the catch below; a null errorBody emits nothing.
                        try {
                            response.errorBody()?.run {
                                val errorInfo = Gson().fromJson(string(), ErrorInfo::class.java)
                                LogEx.d(TAG, errorInfo.message)
                                // The server message is compared with the enum constant names, so
                                // "Cancelled" or "RequestTimeOut" is reported as NoResponse and
                                // any other text as ServerError.
                                if (errorInfo.message == ServerErrorType.Cancelled.name
                                    || errorInfo.message == ServerErrorType.RequestTimeOut.name
                                ) {
                                    val mErrorInfo =
                                        NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, errorInfo.message)
                                    _onMessageError.value = mErrorInfo
                                } else {
                                    val mErrorInfo =
                                        NetworkErrorInfo(NetworkErrorType.ServerError.ordinal, errorInfo.message)
                                    _onMessageError.value = mErrorInfo
                                }
                            }
                        } catch (e: Exception) {
                            // Any failure reading or parsing the error body is reported as a
                            // ServerError carrying the ServerNotResponding text.
                            val mErrorInfo = NetworkErrorInfo(NetworkErrorType.ServerError.ordinal,ServerErrorType.ServerNotResponding.errorType)
                            _onMessageError.value = mErrorInfo
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<SettingsInfo?>?>, error: Throwable) {
                    LogEx.d(TAG, error.toString())
                    _isViewLoading.postValue(false)
                    // Classifies by the Throwable's text, case-sensitive: a timeout's toString
                    // starts with "java.net.SocketTimeoutException", so it maps to RequestTimeOut;
                    // Gson syntax errors map to JsonParsingError; everything else maps to
                    // UnknownError, all as NoResponse.
                    when {
                        error.toString().contains("java.net.SocketTimeoutException", false) -> {
                            val mErrorInfo =
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.RequestTimeOut.errorType)
                            _onMessageError.value = mErrorInfo
                        }
                        error.toString().contains("com.google.gson.JsonSyntaxException", false) -> {
                            val mErrorInfo =
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.JsonParsingError.errorType)
                            _onMessageError.value = mErrorInfo
                        }
                        else -> {
                            val mErrorInfo =
                                NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal, ServerErrorType.UnknownError.errorType)
                            _onMessageError.value = mErrorInfo
                        }
                    }
                }

            })
        } else {
            // Offline, the settings error uses NoInternetLayout, while postLoginNYSC uses
            // NoInternetMessage for the same case.
            _isViewLoading.postValue(false)
            val mErrorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            _onMessageError.value = mErrorInfo
        }
    }

    /**
     * Raises the loading flag, then runs the feed coroutine in viewModelScope, so it is cancelled
     * when the ViewModel is cleared; it is handed this ViewModel for callbacks.
     */
    fun getFeeds(activity: Activity) {
        _isViewLoading.postValue(true)
        viewModelScope.launch {
            CoroutinesDispatchers.getFeedsCoroutine(activity, this@LandingViewModel)
        }
    }

    /**
     * Queries Contentful for walkthrough entries and publishes them; it is a suspend function and
     * waits for the query before building the list.
     */
    suspend fun getAllFeeds(cdaClient: CDAClient) {
        try {
            val queryDeferredFeed = GlobalScope.async {
                cdaClient
                    .fetch(CDAEntry::class.java)
                    .where("sys.contentType.sys.id[in]", "walkthrough")
                    .where("limit", "6")
                    .all()
            }
            val newFeed = queryDeferredFeed.await()
            makeFeed(newFeed)
        } catch (e: Exception) {
            e.printStackTrace()
            _isViewLoading.postValue(false)
            walkThroughData.value = arrayListOf()
        }
    }

    /**
     * Turns each returned CDA entry into a Walkthrough, in the order Contentful returned them,
     * then clears loading and publishes the list.
     */
    private fun makeFeed(cdaArray: CDAArray) {
        val resultFeed = arrayListOf<Walkthrough>()
        cdaArray.items().forEach {
            val entry = it as CDAEntry
            // Checks the content type again on each entry, so anything other than "walkthrough"
            // that comes back is left out.
            if (entry.contentType().id().equals("walkthrough")) {
                resultFeed.add(Walkthrough(entry))
            }
        }
        _isViewLoading.postValue(false)
        walkThroughData.value = resultFeed
    }

    /**
     * Lets callers outside this class set the shared loading flag; both branches post the given
     * value.
     */
    fun isLoading(isLoading: Boolean) {
        if (isLoading) {
            _isViewLoading.postValue(isLoading)
        } else {
            _isViewLoading.postValue(isLoading)
        }
    }

    /**
     * Logs in by member ID; on success it saves the user's session fields to preferences, tags the
     * OneSignal device and publishes the user on userLiveData.
     */
    fun postLoginNYSC(memberID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            postRepository.postLoginNYSC(LoginRequestNYSC(memberID)).enqueue(object :
                Callback<NetworkResponse<UserInfo?>?> {
                override fun onResponse(
                    call: Call<NetworkResponse<UserInfo?>?>,
                    response: Response<NetworkResponse<UserInfo?>?>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "data $data")
                                // Uses the application-wide context rather than an Activity, since
                                // this method takes none.
                                val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context!!)
                                PreferenceHelper.set(prefs, "clientID", data?.clientID)
                                PreferenceHelper.set(prefs, "mosoID", data?.mosoID)
                                PreferenceHelper.set(prefs, "firstName", data?.firstName)
                                PreferenceHelper.set(prefs, "lastName", data?.lastName)
                                // Built by string interpolation, so "Ana" and "Lee" give "Ana
                                // Lee", and a null name part appears as the text "null".
                                PreferenceHelper.set(prefs, "fullName", "${data?.firstName} ${data?.lastName}")
                                PreferenceHelper.set(prefs, "email", data?.email)
                                PreferenceHelper.set(prefs, "recentSiteID", data?.recentSiteID)
                                PreferenceHelper.set(prefs, "pendingProperties", data?.pendingProperties)
                                PreferenceHelper.set(prefs, "profileImage", data?.profileImage)
                                PreferenceHelper.set(prefs, "helpEnabled", data?.helpEnabled)
                                PreferenceHelper.set(prefs, "accessToken", data?.accessToken)
                                PreferenceHelper.set(prefs, "passwordReset", data?.passwordReset)
                                PreferenceHelper.set(prefs, "siteCount", data?.siteCount)
                                // The pending-policies collection is stored as one Gson JSON
                                // string under a single key.
                                PreferenceHelper.set(prefs, "pendingPolicies", Gson().toJson(data?.pendingPolicies))
                                // "userLoggedIn" is written after all profile fields, and userData
                                // is published last, so observers read filled preferences.
                                PreferenceHelper.set(prefs, "userLoggedIn", true)
                                // Tags the OneSignal player with the user's email and recent site
                                // ID, keyed "email" and "siteID".
                                OneSignal.sendTag("email", data?.email)
                                OneSignal.sendTag("siteID", data?.recentSiteID)
                                userData.value = data
                            } else {

                                // A false success, an HTTP error and a transport failure all emit
                                // the same MosoError with the nyscErrorString resource text.
                                val mErrorInfo = NetworkErrorInfo(
                                    NetworkErrorType.MosoError.ordinal,
                                    OFSApplication.context?.resources?.getString(R.string.nyscErrorString)
                                )
                                _onMessageError.value = mErrorInfo
                            }
                        }
                    } else {
                        val mErrorInfo = NetworkErrorInfo(
                            NetworkErrorType.MosoError.ordinal,
                            OFSApplication.context?.resources?.getString(R.string.nyscErrorString)
                        )
                        _onMessageError.value = mErrorInfo
                    }
                }

                override fun onFailure(
                    call: Call<NetworkResponse<UserInfo?>?>,
                    t: Throwable
                ) {
                    LogEx.e(TAG, "Inside OnError")
                    _isViewLoading.postValue(false)
                    val mErrorInfo = NetworkErrorInfo(
                        NetworkErrorType.MosoError.ordinal,
                        OFSApplication.context?.resources?.getString(R.string.nyscErrorString)
                    )
                    _onMessageError.value = mErrorInfo
                }

            })
        } else {
            // Offline, loading is cleared and NoInternetMessage is emitted without sending the
            // login request.
            _isViewLoading.postValue(false)
            val mErrorInfo =
                NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            _onMessageError.value = mErrorInfo
        }
    }
}

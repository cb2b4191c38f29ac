/*
 * Loads one site's details through the repository and exposes them to screens as LiveData, along
 * with a loading flag and an error channel. getSiteDetails works out the site id, either from its
 * argument or from the stored recent id, and reads the client id from default preferences. It then
 * raises the loading flag and queues an asynchronous call. The callback clears the flag and takes
 * one of two paths. On success it writes the site fields into preferences and then publishes the
 * data. On failure it turns the outcome into a NetworkErrorInfo. With no connectivity, no request
 * is made.
 */
package com.solvilin.client.viewmodel.sites

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ErrorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ServerErrorType
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import retrofit2.Call
import retrofit2.Response

/*
* view model to request site details info API
* Fit Stops of SolviLin App
* */
class SiteDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds no value (null) until details load; no null is dispatched, since the screens observe
     * it with non-null observers.
     */
    private val siteDetailsData = MutableLiveData< SiteDetailsInfo>()
    val siteDetailsLiveData: LiveData< SiteDetailsInfo> = siteDetailsData

    /**
     * Loading flag: set true just before the call is queued, and set false in onResponse, in
     * onFailure and in the offline branch.
     */
    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    /**
     * Each error carries a NetworkErrorType ordinal, not the enum itself, plus a message text.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository

    init {
        // The repository is fetched once when the view model is built and reused for every
        // request.
        getRepository = RepositoryProvider.provideGetRepository(application)
    }

    /*
    * method to request site details info API
    * Fit Stops of SolviLin App
    * @param siteID site id to request details for; when empty the recent site id from preferences is used
    * */
    fun getSiteDetails(siteID: String = "") {
        if (MethodHelper.isConnectingToInternet()){
            // postValue can be called from any thread and delivers the value on the main thread
            // later, not at once.
            _isViewLoading.postValue(true)

            var recentSiteID = ""
            val getPrefs: SharedPreferences = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // An empty argument falls back to the stored "recentSiteID". If that is also absent,
            // the id is an empty string and the request still goes out with it.
            recentSiteID = if (siteID.isEmpty()) {
                PreferenceHelper.get<String>(getPrefs, "recentSiteID", null) ?: ""
            } else {
                siteID
            }

            // A missing client id likewise becomes an empty string.
            val clientID: String = PreferenceHelper.get<String>(getPrefs, "clientID", null) ?: ""

            // Retrofit on Android runs these callbacks on the main thread, which is why the
            // setters below use value directly instead of postValue.
            getRepository.getSiteDetails(recentSiteID, clientID).enqueue(object : retrofit2.Callback<NetworkResponse<SiteDetailsInfo>> {
                override fun onResponse(call: Call<NetworkResponse<SiteDetailsInfo>>, response: Response<NetworkResponse<SiteDetailsInfo>>) {
                    _isViewLoading.postValue(false)
                    // A 2xx status is not enough: the body's own success flag picks the path. A
                    // null body clears loading but emits neither data nor an error.
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (this.success) {
                                LogEx.d(TAG,"Site Details info ${this.data}")
                                // The resolved id is stored only after a successful load. An
                                // explicit siteID therefore becomes the new recent site, and a
                                // fallback call writes back the same id.
                                PreferenceHelper.set(getPrefs, "recentSiteID", recentSiteID)
                                PreferenceHelper.set(getPrefs, "siteName", this.data?.siteName)
                                PreferenceHelper.set(getPrefs, "siteRegion", this.data?.siteRegion)
                                PreferenceHelper.set(getPrefs, "currencySymbol", this.data?.currencySymbol)
                                PreferenceHelper.set(getPrefs, "currencyCode", this.data?.currencyCode)
                                PreferenceHelper.set(getPrefs, "digitalLocation", this.data?.digitalLocation)
                                PreferenceHelper.set(getPrefs, "timezone", this.data?.timezone)
                                PreferenceHelper.set(getPrefs, "decimalFormat", this.data?.decimalFormat)
                                PreferenceHelper.set(getPrefs, "bookABuddy", this.data?.bookaBuddy)
                                // The whole data object is also cached as JSON under
                                // "siteDetailsResponse". The local name shadows the callback's
                                // response parameter.
                                val response = Gson().toJson(this.data)
                                PreferenceHelper.set(getPrefs, "siteDetailsResponse", response)
                                // The data is published after the preferences are written, so
                                // observers that read those keys on change see the new values.
                                siteDetailsData.value = this.data
                            } else {
                                // Error code 4000 maps to LogicError. Every other code, 4001
                                // included, maps to NoDataMessage.
                                val eCode = when (this.errorCode) {
                                    4000 -> {
                                        NetworkErrorType.LogicError.ordinal
                                    }
                                    4001 -> {
                                        NetworkErrorType.NoDataMessage.ordinal
                                    }
                                    else -> {
                                        NetworkErrorType.NoDataMessage.ordinal
                                    }
                                }
                                // If the server sends no message, no error is emitted at all.
                                this.message?.let {
                                    _onMessageError.value = NetworkErrorInfo(
                                        eCode,
                                        it
                                    )
                                }
                            }
                        }
                    } else {
                        // Any exception while reading or parsing the error body lands in the catch
                        // block. For example, a body that is not JSON is reported as ServerError
                        // with ServerNotResponding. A null error body emits nothing.
                        try {
                            response.errorBody()?.let {
                                val errorInfo = Gson().fromJson<ErrorInfo>(
                                    it.string(),
                                    ErrorInfo::class.java
                                )
                                LogEx.d(TAG,errorInfo.message)
                                // The server message is compared with the enum names Cancelled and
                                // RequestTimeOut. Those two map to NoResponse, and every other
                                // message maps to ServerError.
                                if(errorInfo.message == ServerErrorType.Cancelled.name || errorInfo.message == ServerErrorType.RequestTimeOut.name ){
                                    _onMessageError.value =
                                        NetworkErrorInfo(
                                            NetworkErrorType.NoResponse.ordinal,
                                            errorInfo.message
                                        )
                                }else{
                                    _onMessageError.value =
                                        NetworkErrorInfo(
                                            NetworkErrorType.ServerError.ordinal,
                                            errorInfo.message
                                        )
                                }
                            }
                        } catch (e: Exception) {
                            _onMessageError.value =
                                NetworkErrorInfo(
                                    NetworkErrorType.ServerError.ordinal,
                                    ServerErrorType.ServerNotResponding.errorType
                                )
                        }
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<SiteDetailsInfo>>, t: Throwable) {
                    LogEx.d(TAG,t.toString())
                    _isViewLoading.postValue(false)
                    // The failure is classified by searching the throwable's text, which includes
                    // its class name. All three branches use NoResponse and differ only in the
                    // message: RequestTimeOut for a socket timeout, JsonParsingError for a Gson
                    // syntax error, and UnknownError otherwise.
                    if(t.toString().contains("java.net.SocketTimeoutException")){
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.RequestTimeOut.errorType)
                    }else if(t.toString().contains("com.google.gson.JsonSyntaxException")){
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.JsonParsingError.errorType)
                    }else{
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoResponse.ordinal,
                            ServerErrorType.UnknownError.errorType)
                    }
                }
            })
        }else{
            // Offline: the loading flag is cleared and a NoInternetMessage error is emitted
            // without touching preferences.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal,"No Internet")
        }
    }

    companion object{
        /**
         * Tag passed to every LogEx.d call in this class.
         */
        const val TAG = "SiteDetailsViewModel"
    }

}

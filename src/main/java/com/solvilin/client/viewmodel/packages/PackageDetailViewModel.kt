/*
 * Serves the package detail screens: it loads a package on sale or a held package, switches
 * auto-renew, cancels a membership and lists the sites a package is valid at. All of these except
 * the site list go through the private generic call helper. That helper checks the connection,
 * drives the shared loading flag and hands successful data to a lambda that sets the matching
 * LiveData. Errors from every request land in one shared error LiveData. Where a caller passes an
 * empty site ID, siteOrRecent substitutes the stored recent site. The reads report errors with
 * layout types and the two writes with message types.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.AutoRenewRequest
import com.solvilin.client.data.network.CancelMembershipRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.CancelMembershipInfo
import com.solvilin.client.data.response.MessageInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PackageDetailedInfo
import com.solvilin.client.data.response.SiteInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of one package: a package to buy (BuyPackageDetailActivity), a package the member
* holds with its auto-renew and cancellation (MyPackageDetailActivity), and the sites a package
* can be used at (ViewLocationsActivity).
* */
class PackageDetailViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PackageDetailViewModel"
    }

    /**
     * May hold null, because call passes the server's data to the lambda as it is.
     */
    private val buyPackageDetailedData = MutableLiveData<PackageDetailedInfo?>()
    fun getBuyPackageDetailedLiveData(): LiveData<PackageDetailedInfo?> = buyPackageDetailedData

    private val packageDetailedData = MutableLiveData<PackageDetailedInfo?>()
    val packageDetailedLiveData: LiveData<PackageDetailedInfo?> = packageDetailedData

    /**
     * Null when the server reports success without a message body.
     */
    private val autoRenewData = MutableLiveData<MessageInfo?>()
    val autorenewDetailedLiveData: LiveData<MessageInfo?> = autoRenewData

    private val cancelMembershipData = MutableLiveData<CancelMembershipInfo?>()
    val cancelMembershipLiveData: LiveData<CancelMembershipInfo?> = cancelMembershipData

    private val locationsData = MutableLiveData<ArrayList<SiteInfo>>()
    val locationsLiveData: LiveData<ArrayList<SiteInfo>> = locationsData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading
    /**
     * The property and this function expose the same LiveData. JvmName gives the function its own
     * JVM name, so it does not clash with the property's isViewLoading getter.
     */
    @JvmName("isViewLoadingLiveData")
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError
    /**
     * Same LiveData as onMessageError. The JvmName keeps this function from clashing with that
     * property's getOnMessageError getter.
     */
    @JvmName("onMessageErrorLiveData")
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * Preferences are read afresh on each use, so values saved after the view model was created
     * are picked up.
     */
    private fun prefs() = PreferenceHelper.defaultPrefs(getApplication())
    private fun clientID(): String = prefs().getString("clientID", null) ?: ""
    /**
     * Example: siteOrRecent("") returns the stored recentSiteID, or "" when none is stored;
     * siteOrRecent("12") returns "12".
     */
    private fun siteOrRecent(siteID: String): String = siteID.ifEmpty { prefs().getString("recentSiteID", null) ?: "" }

    /** A package on sale, before it is bought; an unknown package shows the no-data layout. */
    fun getBuyPackageDetail(packageID: String, siteID: String, clientID: String) {
        // The client ID comes from the caller here, while every other request reads it from
        // preferences.
        call(getRepository.getBuyPackageDetail(packageID, siteOrRecent(siteID), clientID), NetworkErrorType.NoInternetLayout, NetworkErrorType.NoDataLayout) {
            buyPackageDetailedData.value = it
        }
    }

    /** A package the member holds, by its subscription. */
    fun getPackageDetail(packageSubscriptionID: String, siteID: String) {
        // Uses the layout error types, like the other reads.
        call(getRepository.getMyPackageDetail(packageSubscriptionID, siteOrRecent(siteID), clientID()), NetworkErrorType.NoInternetLayout, NetworkErrorType.NoDataLayout) {
            packageDetailedData.value = it
        }
    }

    /** Switches auto-renew of a held package on or off; the studio answers with a message. */
    fun getAutoRenew(packageSubscriptionID: String, packageID: String, siteID: String, autoRenew: Boolean) {
        // The request is built before call checks the connection, so it is created even when
        // offline.
        val request = AutoRenewRequest(clientID(), packageSubscriptionID, packageID, siteOrRecent(siteID), autoRenew)
        // Unlike the reads, this write reports offline and no-data errors with the message types.
        call(postRepository.postAutoRenew(request), NetworkErrorType.NoInternetMessage, NetworkErrorType.NoDataMessage) {
            autoRenewData.value = it
        }
    }

    /** Cancels a membership; the answer says until when it can still be used. */
    fun cancelMembership(packageSubscriptionID: String, siteID: String) {
        // The request carries the stored client ID and the resolved site, with no package ID.
        val request = CancelMembershipRequest(clientID(), packageSubscriptionID, siteOrRecent(siteID))
        call(postRepository.postCancelMembership(request), NetworkErrorType.NoInternetMessage, NetworkErrorType.NoDataMessage) {
            cancelMembershipData.value = it
        }
    }

    /** The sites a package can be used at. */
    fun getPackageLocations(packageID: String) {
        // Does not go through call because the answer is a list (NetworkResponseArray), but it
        // follows the same steps. Unlike call, going offline here does not clear the loading flag.
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        // siteOrRecent("") always resolves to the stored recent site.
        getRepository.getPackageLocations(packageID, siteOrRecent("")).enqueue(object : Callback<NetworkResponseArray<SiteInfo>> {
            override fun onResponse(call: Call<NetworkResponseArray<SiteInfo>>, response: Response<NetworkResponseArray<SiteInfo>>) {
                _isViewLoading.postValue(false)
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                response.body()?.run {
                    // Null data becomes an empty list. A logic failure falls back to NoDataLayout,
                    // and a null from the mapper posts nothing.
                    if (success) locationsData.value = data ?: ArrayList()
                    else NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)?.let { _onMessageError.value = it }
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<SiteInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /**
     * Runs one studio call: the loading flag while it runs, its data on success, else the error
     * the screen shows (offline: offlineType; success false: 4000 a logic error, other codes
     * noDataType).
     */
    private fun <T> call(call: Call<NetworkResponse<T>>, offlineType: NetworkErrorType, noDataType: NetworkErrorType, onData: (T?) -> Unit) {
        // When offline, the flag is cleared and the caller's offline type is posted as the error
        // code; the call is never enqueued.
        if (!MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(offlineType.ordinal, "No Internet")
            return
        }
        // A single flag serves every request of this view model.
        _isViewLoading.postValue(true)
        call.enqueue(object : Callback<NetworkResponse<T>> {
            override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
                _isViewLoading.postValue(false)
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                // A 2xx response with a null body calls no lambda and posts no error; only the
                // flag is cleared.
                response.body()?.run {
                    if (success) {
                        LogEx.d(TAG, "data $data")
                        // data may be null here, and each caller's lambda stores it as is.
                        onData(data)
                    } else {
                        // A null from the mapper means no error is posted for this failure.
                        NetworkErrorMapper.fromLogicError(errorCode, message, noDataType)?.let { _onMessageError.value = it }
                    }
                }
            }

            // The failure is logged, the flag cleared, and the mapped failure posted.
            override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}

/*
 * Loads the member's payment method and account balance at their recent site and saves what the
 * studio does with that balance. getBillingInfo and updateAccountBalancePreference share the
 * loading and error LiveData. Each builds its request from the site and client ids in preferences
 * and handles the answer in a Retrofit callback. The callback posts the result, or one error
 * mapped from the HTTP status, the server's error code or the failure.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.AccountBalancePreferenceRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.BillingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the billing information screen: the member's payment method on file and account
* balance at their site, and the choice of what the studio does with that balance
* */
class BillingInfoViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "BillingInfoViewModel"
    }

    /**
     * Set only when the server reports success with data.
     */
    private val billingInfoData = MutableLiveData<BillingInfo>()
    val billingInfoLiveData: LiveData<BillingInfo> = billingInfoData

    /** The server's message once the balance preference is saved. */
    private val preferenceSavedData = MutableLiveData<String>()
    val preferenceSavedLiveData: LiveData<String> = preferenceSavedData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * A missing key reads as an empty string.
     */
    private fun prefString(key: String): String =
        PreferenceHelper.defaultPrefs(getApplication()).getString(key, null) ?: ""

    fun getBillingInfo() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        // postValue queues the change for the main thread, so loading changes slightly later than
        // a direct set would.
        _isViewLoading.postValue(true)
        // Site id first, then client id, unlike the stats and buddy calls.
        getRepository.getBillingInfo(prefString("recentSiteID"), prefString("clientID"))
            .enqueue(object : Callback<NetworkResponse<BillingInfo>> {
                override fun onResponse(call: Call<NetworkResponse<BillingInfo>>, response: Response<NetworkResponse<BillingInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            // Data is logged before posting; a success without data falls to the
                            // error branch.
                            if (success && data != null) {
                                LogEx.d(TAG, "billing info $data")
                                billingInfoData.value = data
                            } else {
                                // NoDataLayout is the kind passed, matching the layout-level
                                // offline error above; a null mapping shows nothing.
                                NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                    ?.let { _onMessageError.value = it }
                            }
                        }
                    } else {
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<BillingInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
    }

    /** Saves what the studio does with the member's account balance ("apply" or "keep"). */
    fun updateAccountBalancePreference(accountBalancePreference: String) {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        // The request carries site id, client id and the chosen preference, in that order.
        postRepository.postAccountBalancePreference(
            AccountBalancePreferenceRequest(prefString("recentSiteID"), prefString("clientID"), accountBalancePreference)
        ).enqueue(object : Callback<NetworkResponse<Any>> {
            override fun onResponse(call: Call<NetworkResponse<Any>>, response: Response<NetworkResponse<Any>>) {
                _isViewLoading.postValue(false)
                if (response.isSuccessful) {
                    response.body()?.run {
                        if (success) {
                            // An empty string is posted when the server sends no message, so
                            // observers still see the save.
                            preferenceSavedData.value = message ?: ""
                        } else {
                            NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                        }
                    }
                } else {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                }
            }

            // No answer at all: loading goes off and the throwable is mapped to an error.
            override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}

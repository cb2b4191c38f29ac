/*
 * Loads the frequently asked questions for the site saved as recentSiteID, and exposes the list, a
 * loading flag and errors as LiveData. getFaq is the only entry point: it checks the connection,
 * raises the loading flag and enqueues the request. In the callback it clears the flag before
 * posting either the list or a mapped error.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the help screen: the member's site's questions and answers (FAQ)
* */
class HelpViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "HelpViewModel"
    }

    /**
     * Only ever set with a non-null list; when the server sends null data, the list arrives empty.
     */
    private val faqData = MutableLiveData<ArrayList<FaqInfo>>()
    val faqLiveData: LiveData<ArrayList<FaqInfo>> = faqData

    private val _faqViewLoading = MutableLiveData<Boolean>()
    val faqViewLoading: LiveData<Boolean> = _faqViewLoading

    private val _faqMessageError = MutableLiveData<NetworkErrorInfo>()
    val faqMessageError: LiveData<NetworkErrorInfo> = _faqMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * Loads the FAQ of the member's current site; a site without questions answers "no data",
     * shown as the no-data layout.
     */
    fun getFaq() {
        // When offline, no request is made: the flag is posted false and the error uses the
        // NoInternetLayout type, whereas the feedback screens use NoInternetMessage.
        if (MethodHelper.isConnectingToInternet()) {
            // postValue is delivered to observers later on the main thread, while the data and
            // errors below are set immediately with value. So within a callback, the list or error
            // reaches observers before the flag turns false.
            _faqViewLoading.postValue(true)
            // With no stored site, the request is sent with an empty site ID.
            val siteID = PreferenceHelper.defaultPrefs(getApplication()).getString("recentSiteID", null) ?: ""
            getRepository.getFaq(siteID).enqueue(object : Callback<NetworkResponseArray<FaqInfo>> {
                override fun onResponse(call: Call<NetworkResponseArray<FaqInfo>>, response: Response<NetworkResponseArray<FaqInfo>>) {
                    _faqViewLoading.postValue(false)
                    // A 2xx response with a null body posts neither data nor an error; only the
                    // flag is cleared.
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "faq $data")
                                faqData.value = data ?: ArrayList()
                            } else {
                                // Logic failures fall back to NoDataLayout, which is the no-data
                                // case of a site without questions. A null from the mapper leaves
                                // the screen with no error.
                                NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                    ?.let { _faqMessageError.value = it }
                            }
                        }
                    } else {
                        _faqMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                override fun onFailure(call: Call<NetworkResponseArray<FaqInfo>>, t: Throwable) {
                    // The failure is logged, then mapped for the screen.
                    LogEx.d(TAG, t.toString())
                    _faqViewLoading.postValue(false)
                    _faqMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            _faqViewLoading.postValue(false)
            _faqMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }
}

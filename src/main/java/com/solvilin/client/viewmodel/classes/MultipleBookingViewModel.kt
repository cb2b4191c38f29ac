/*
 * Fetches the other dates of a session's series for a multi-date booking and publishes the result
 * through three LiveData streams: the date list, a loading flag and an error. A screen observes
 * the three getters and then calls getMultipleBooking. That call checks connectivity, raises the
 * loading flag and passes its five arguments unchanged to the repository. The enqueued callback
 * clears the flag and publishes at most one of the list or a NetworkErrorInfo. A successful
 * response with no body publishes only the cleared flag.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of series booking: the other dates of a session's series, to book several at once
* */
class MultipleBookingViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "MultipleBookingViewModel"
    }

    /**
     * Every successful answer replaces this list whole, so observers get only the latest series
     * and older lists are never merged into it.
     */
    private val multipleBookingData = MutableLiveData<ArrayList<SessionSeriesInfo>>()
    fun getMultipleBookingLiveData(): LiveData<ArrayList<SessionSeriesInfo>> = multipleBookingData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    /**
     * Carries both transport failures and server refusals, and every branch below builds its first
     * value from a NetworkErrorType ordinal.
     */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /**
     * Asks for the dates of the series the session (sessionID on sessionDate at startTime) belongs
     * to. An empty series (4001) shows the no-data layout; without a connection the screen shows
     * its no-internet layout with a retry.
     */
    fun getMultipleBooking(sessionID: String, sessionDate: String, startTime: String, sessionLocationType: String, timezone: String) {
        if (MethodHelper.isConnectingToInternet()) {
            // This uses postValue, so the flag is delivered on a later main-thread pass and can
            // reach observers after a value set directly in the callback.
            _isViewLoading.postValue(true)
            getRepository.getSessionSeries(sessionID, sessionDate, startTime, sessionLocationType, timezone)
                .enqueue(object : Callback<NetworkResponseArray<SessionSeriesInfo>> {
                    override fun onResponse(call: Call<NetworkResponseArray<SessionSeriesInfo>>, response: Response<NetworkResponseArray<SessionSeriesInfo>>) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                // A success flag with null data is treated like a refusal and goes
                                // to the mapper with the server's errorCode and message.
                                if (success && data != null) {
                                    LogEx.d(TAG, "series of $sessionID: ${data.size} dates")
                                    multipleBookingData.value = data
                                } else {
                                    // If the mapper returns null, nothing but the cleared loading
                                    // flag is published.
                                    NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            // For a non-2xx status, the whole Response goes to the mapper, which
                            // builds the error from it.
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    // Retrofit calls this for transport failures such as a timeout, and for a body
                    // that cannot be converted. The throwable is logged and then mapped.
                    override fun onFailure(call: Call<NetworkResponseArray<SessionSeriesInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            // When offline, no request is made and the error is built here rather than by the
            // mapper.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }
}

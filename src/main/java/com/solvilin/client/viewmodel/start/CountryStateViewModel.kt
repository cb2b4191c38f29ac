/*
 * Fetches the country list and the states of one country, each with its own hand-written Retrofit
 * call, and publishes them on separate LiveData. Both calls share the loading flag and the error
 * LiveData, so when the calls overlap, loading turns off as soon as the first one returns. Errors
 * are built by NetworkErrorMapper; when offline, each call publishes a no-internet message and
 * sends nothing.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.CountryInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.StateInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the address screen: the countries to pick from and the states of a country
* */
class CountryStateViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "CountryStateViewModel"
    }

    private val countryListData = MutableLiveData<ArrayList<CountryInfo>>()
    val countryListLiveData: LiveData<ArrayList<CountryInfo>> = countryListData

    private val stateListData = MutableLiveData<ArrayList<StateInfo>>()
    val stateListLiveData: LiveData<ArrayList<StateInfo>> = stateListData

    private val _isViewLoading = MutableLiveData<Boolean>()
    val isViewLoading: LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /** Every country (an empty list when the server has none). */
    fun getCountryList() {
        // Each call is independent; if two run at once, both replies publish and the later one
        // stays.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // Each success replaces the whole list; nothing is appended.
            getRepository.getCountries().enqueue(object : Callback<NetworkResponseArray<CountryInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponseArray<CountryInfo>>,
                    response: Response<NetworkResponseArray<CountryInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        // A 2xx reply with an empty body publishes neither a list nor an error.
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "countries ${data?.size}")
                                // A null list from the server becomes an empty one, so a success
                                // never publishes null.
                                countryListData.value = data ?: arrayListOf()
                            } else {
                                // Refusals use fromLogicError's default error type, and a null
                                // result from the mapper publishes nothing.
                                NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                            }
                        }
                    } else {
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                // Any Throwable from sending the request or parsing the reply, such as a timeout,
                // goes to the failure mapper.
                override fun onFailure(call: Call<NetworkResponseArray<CountryInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            _isViewLoading.postValue(false)
            // When offline, this reports a no-internet message rather than a layout.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }

    /** The states of the country with this id; a country without states gives an empty list. */
    fun getStateList(countryID: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // The country id is sent as given; an empty id still makes a request.
            getRepository.getStates(countryID).enqueue(object : Callback<NetworkResponseArray<StateInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponseArray<StateInfo>>,
                    response: Response<NetworkResponseArray<StateInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (success) {
                                // Logs the count, or null when the server sent no list.
                                LogEx.d(TAG, "states of $countryID ${data?.size}")
                                // The states of an earlier country are replaced only on success;
                                // after an error the old list stays published.
                                stateListData.value = data ?: arrayListOf()
                            } else {
                                NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                            }
                        }
                    } else {
                        // A non-2xx reply becomes an error through NetworkErrorMapper, and the
                        // states list keeps its last value.
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                override fun onFailure(call: Call<NetworkResponseArray<StateInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}

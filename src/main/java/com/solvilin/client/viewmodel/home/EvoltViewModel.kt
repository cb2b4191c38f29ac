package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GenericRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.home.EvoltInfinityType
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of Home's Evolt banner: the member's body scans from the Evolt service, by their email
* */
class EvoltViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "EvoltViewModel"
    }

    /** The member's scans; set only when there is at least one. */
    private val _evoltScanLiveData = MutableLiveData<EvoltScanInfo?>()
    val evoltScanLiveData: LiveData<EvoltScanInfo?> = _evoltScanLiveData

    /** Any failure, also "no scans": the banner then leaves Home. */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val genericRepository: GenericRepository =
        RepositoryProvider.provideGenericRepository(application, EvoltInfinityType.Evolt.value)

    fun getEvoltData() {
        if (!MethodHelper.isConnectingToInternet()) {
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        val email = PreferenceHelper.defaultPrefs(getApplication()).getString("email", null) ?: ""
        genericRepository.getEvoltRecords(email).enqueue(object : Callback<EvoltScanInfo> {
            override fun onResponse(call: Call<EvoltScanInfo>, response: Response<EvoltScanInfo>) {
                val scans = response.body()
                when {
                    !response.isSuccessful -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    scans == null || scans.data.isNullOrEmpty() ->
                        _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoDataMessage.ordinal, "No scans")
                    else -> _evoltScanLiveData.value = scans
                }
            }

            override fun onFailure(call: Call<EvoltScanInfo>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}

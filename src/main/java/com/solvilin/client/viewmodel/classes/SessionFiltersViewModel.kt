/*
 * Backs the class filter screen by loading the recent site's instructors and publishing whether
 * any filter is picked. The two parts are independent. getFilterSelectedOrNot only reads the map
 * it is given. getInstructorList reads recentSiteID from preferences, calls the repository and
 * publishes the list or a NetworkErrorInfo, raising and clearing a loading flag around the
 * request.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.InstructorInfo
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
* view model of the class filters: the site's instructors, and whether any filter is picked
* (Apply and Reset are enabled only then)
* */
class SessionFiltersViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SessionFiltersViewModel"
    }

    /**
     * Every successful answer replaces this list whole.
     */
    private val instructorListData = MutableLiveData<ArrayList<InstructorInfo>>()
    fun getInstructorListLiveData(): LiveData<ArrayList<InstructorInfo>> = instructorListData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    /**
     * This field is private, and getOnMessageError is its read-only view.
     */
    private val onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = onMessageError

    /**
     * This holds no value until getFilterSelectedOrNot is first called, so observers receive
     * nothing before then.
     */
    private val onValidateButton = MutableLiveData<Boolean>()
    fun getOnValidateButton(): LiveData<Boolean> = onValidateButton

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)

    /** true when at least one filter (a class time or an instructor) is picked. */
    fun getFilterSelectedOrNot(selectedFilters: LinkedHashMap<String, String>) {
        // Only the number of keys counts. An entry with an empty value still gives true, and an
        // empty map gives false.
        onValidateButton.value = selectedFilters.isNotEmpty()
    }

    /** The instructors of the member's recent site; none (4001) shows the no-record layout. */
    fun getInstructorList() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // A missing recentSiteID is sent as an empty string.
            val siteID = PreferenceHelper.defaultPrefs(getApplication()).getString("recentSiteID", null) ?: ""
            getRepository.getInstructors(siteID).enqueue(object : Callback<NetworkResponseArray<InstructorInfo>> {
                override fun onResponse(call: Call<NetworkResponseArray<InstructorInfo>>, response: Response<NetworkResponseArray<InstructorInfo>>) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            // A success flag with null data goes to the mapper like a refusal, and
                            // a null mapping publishes nothing.
                            if (success && data != null) {
                                LogEx.d(TAG, "instructors ${data.size}")
                                instructorListData.value = data
                            } else {
                                NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                    ?.let { onMessageError.value = it }
                            }
                        }
                    } else {
                        // This branch handles a non-2xx status. A 2xx with no body publishes
                        // neither a list nor an error.
                        onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                // Handles a transport or conversion failure: it is logged, then mapped.
                override fun onFailure(call: Call<NetworkResponseArray<InstructorInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            // When offline, no request is made. The flag is cleared and the error is built here
            // rather than by the mapper.
            _isViewLoading.postValue(false)
            onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }
}

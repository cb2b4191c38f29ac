/*
 * Loads the member's upcoming bookings for the My bookings tab and keeps a local table of CalEvent
 * rows through CalEventDao. getMyBookings reads clientID and recentSiteID from the default
 * preferences and sends them to the repository. It raises a loading flag around the call, then
 * publishes either the booking list or a NetworkErrorInfo. The calendar methods do not touch the
 * network path. They wrap the DAO and return RxJava Single or Completable values for the caller to
 * subscribe to.
 */
package com.solvilin.client.viewmodel.classes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.MyBookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.database.CalEvent
import com.solvilin.client.database.CalEventDao
import com.solvilin.client.database.CalEventDb
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the My bookings tab: the member's coming bookings at their site, and the record of
* the booked sessions the tab put into the device calendar (CalEvent rows)
* */
class MyBookingsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "MyBookingsViewModel"
    }

    /**
     * When the server reports success without data, this receives an empty list rather than an
     * error.
     */
    private val myBookingData = MutableLiveData<ArrayList<MyBookingInfo>>()
    fun getMyBookingLiveData(): LiveData<ArrayList<MyBookingInfo>> = myBookingData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    /** No bookings (4001) comes as NoDataLayout. */
    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    /**
     * The DAO is opened once per view model, and every calendar method below goes through it.
     */
    private val calEventDao: CalEventDao = CalEventDb.getDatabase(application).calEventDao()

    /** The member's bookings at their current site ("clientID", "recentSiteID"). */
    fun getMyBookings() {
        // The offline check comes first and returns, so no preferences are read and the loading
        // flag is only cleared.
        if (!MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
            return
        }
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // A missing preference becomes an empty string, and the request is still sent with it.
        val clientID = prefs.getString("clientID", null) ?: ""
        val siteID = prefs.getString("recentSiteID", null) ?: ""
        // This uses setValue, unlike the postValue in the other view models here, so LiveData
        // requires getMyBookings to be called on the main thread.
        _isViewLoading.value = true
        getRepository.getMyBookings(clientID, siteID).enqueue(object : Callback<NetworkResponseArray<MyBookingInfo>> {
            override fun onResponse(call: Call<NetworkResponseArray<MyBookingInfo>>, response: Response<NetworkResponseArray<MyBookingInfo>>) {
                _isViewLoading.value = false
                val body = response.body()
                when {
                    // A 2xx response with a null body is routed here too, so fromHttpError can
                    // receive a Response whose isSuccessful is true.
                    !response.isSuccessful || body == null -> _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    // When the server reports success with null data, observers receive an empty
                    // list instead of an error.
                    body.success -> myBookingData.value = body.data ?: arrayListOf()
                    else -> NetworkErrorMapper.fromLogicError(body.errorCode, body.message, NetworkErrorType.NoDataLayout)
                        ?.let { _onMessageError.value = it }
                }
            }

            override fun onFailure(call: Call<NetworkResponseArray<MyBookingInfo>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.value = false
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }

    /** The events written to the device calendar at the last sync, in the order written. */
    fun getCalEvents(): Single<List<CalEvent>> = calEventDao.getCalEvents()

    /** Records the booked sessions as the events of the device calendar. */
    fun insertAllEvent(bookings: List<MyBookingInfo>): Completable = calEventDao.insertAll(bookings.map {
        // Builds one row per booking, keyed by its bookingID. Start and end both take
        // digitalSessionDate, so each recorded event starts and ends at the same value.
        CalEvent(
            bookingID = it.bookingID,
            eventTitle = it.sessionName,
            eventStartDate = it.digitalSessionDate,
            eventEndDate = it.digitalSessionDate
        )
    })

    /**
     * Removes every CalEvent row and returns a Completable, as insertAllEvent does. Whether the
     * delete runs before an insert depends on how the caller chains the two.
     */
    fun deleteEvents(): Completable = calEventDao.deleteAll()
}

/*
 * Forwards two lookups, one by user email and one by client ID, straight to the RestApiService and
 * returns its Retrofit Call as is, so the caller decides when to execute or enqueue it.
 */
package com.solvilin.client.data.network

import com.solvilin.client.data.response.EvoltScanInfo
import com.solvilin.client.data.response.InfinityEvoltMHRDataInfo

import retrofit2.Call

class GenericRepository(
    val apiService: RestApiService
) {

    fun getEvoltRecords(userEmail: String): Call<EvoltScanInfo> =
        apiService.getEvoltRecords(userEmail)

    fun getInfinityEvoltData(clientID: String): Call<InfinityEvoltMHRDataInfo> =
        apiService.getInfinityEvoltData(clientID)

}

package com.solvilin.client.data.network

import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import retrofit2.Call

/**
 * The studio API's reads.
 */
class GetRepository(private val apiService: RestApiService) {

    fun getSettings(): Call<NetworkResponse<SettingsInfo?>?> = apiService.getSettings()

    fun getSiteDetails(siteID: String, clientID: String): Call<NetworkResponse<SiteDetailsInfo>> =
        apiService.getSiteDetails(siteID, clientID)

    // --- landing ---
    fun getAllSites(): Call<NetworkResponse<com.solvilin.client.data.response.SitesListResponse>> =
        apiService.getAllSites()

    // --- account ---
    fun getSignUpFields(siteID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpDataInfo>> =
        apiService.getSignUpFields(siteID)

    fun getProperties(siteID: String, clientID: String, screenType: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PropertiesValue>> =
        apiService.getProperties(siteID, clientID, screenType)

    // --- address screen ---
    fun getCountries(): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.CountryInfo>> =
        apiService.getCountries()

    fun getStates(countryID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.StateInfo>> =
        apiService.getStates(countryID)
}

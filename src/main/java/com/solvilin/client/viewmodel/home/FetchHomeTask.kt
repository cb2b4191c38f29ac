/*
 * Asks the view model's repository for home data for a client and site, returning the raw Retrofit
 * response.
 */
package com.solvilin.client.viewmodel.home

import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.data.response.NetworkResponse
import retrofit2.Response

suspend fun fetchHomeTask(viewModel: HomeViewModel, clientID: String, siteID: String): Response<NetworkResponse<HomeInfo>> {
    return viewModel.getRepository.getHome(clientID, siteID)
}

/*
 * Builds a Contentful delivery client from the space id and access token string resources and
 * passes it to LandingViewModel.getAllFeeds. Nothing in this function switches dispatchers.
 */
package com.solvilin.client.viewmodel.start

import android.app.Activity
import com.contentful.java.cda.CDAClient
import com.solvilin.client.R

/**
 * Starts the landing screen's Contentful work: a client for the app's space, then the walkthrough
 * feed through the view model.
 */
object CoroutinesDispatchers {

    suspend fun getFeedsCoroutine(activity: Activity, landingViewModel: LandingViewModel) {
        val cdaClient = CDAClient.builder()
            .setSpace(activity.resources.getString(R.string.space_id))
            .setToken(activity.resources.getString(R.string.access_token))
            .build()
        landingViewModel.getAllFeeds(cdaClient)
    }
}

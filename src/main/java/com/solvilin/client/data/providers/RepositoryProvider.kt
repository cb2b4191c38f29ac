/*
 * Turns RestApiService into working services. The studio client adds a bearer-token and siteID
 * interceptor, and the body-scan client adds GenericResponseInterceptor. Each client is wrapped in
 * a Retrofit that parses JSON with Gson and posts its callbacks to the main thread. Every provide
 * call builds a fresh client and service, so no repository shares one with another.
 */
package com.solvilin.client.data.providers

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.solvilin.client.R
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.RestApiService
import com.solvilin.client.helpers.PreferenceHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the repositories on Retrofit with Gson. The studio API's address is the setting
 * R.string.baseURL (the system property "solvilin.baseURL" overrides it, as the tests do).
 */
object RepositoryProvider {

    /**
     * Created on the main looper when the object is first used; every enqueued callback is posted
     * to it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * System.getProperty returns null when the property is unset, so the resource value is used
     * instead; Retrofit rejects a base URL whose path does not end in a slash, so both values need
     * one.
     */
    fun baseUrl(application: Application): String =
        System.getProperty("solvilin.baseURL") ?: application.getString(R.string.baseURL)

    private fun restApiService(application: Application): RestApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val prefs = PreferenceHelper.defaultPrefs(application)
                // Read on every request, on the thread that runs it, so a token saved after login
                // applies to the next call without rebuilding the client; a stored null falls back
                // to empty text, so both headers are always set.
                val token: String = PreferenceHelper[prefs, "accessToken"] ?: ""
                val siteID: String = PreferenceHelper[prefs, "recentSiteID"] ?: ""
                // header replaces any value of the same name, so these two override whatever the
                // call itself set.
                chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer $token")
                    .header("siteID", siteID)
                    .build())
            }
            .build()
        return retrofit(baseUrl(application), client).create(RestApiService::class.java)
    }

    private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        // The view models set LiveData values in the callbacks: they run on the main thread.
        .callbackExecutor { mainHandler.post(it) }
        .build()

    /**
     * The Get and Post repositories each receive their own client and service instance.
     */
    fun provideGetRepository(application: Application): GetRepository = GetRepository(restApiService(application))

    fun providePostRepository(application: Application): PostRepository = PostRepository(restApiService(application))

    /**
     * The body-scan services' address: the setting R.string.genericBaseURL (the system property
     * "solvilin.genericURL" overrides it, as the tests do).
     */
    fun genericBaseUrl(application: Application): String =
        System.getProperty("solvilin.genericURL") ?: application.getString(R.string.genericBaseURL)

    /**
     * The Evolt / Infinity scans, each call signed by GenericResponseInterceptor with the service's
     * Basic auth (infinityType: EvoltInfinityType's value, "evolt" or "infinity").
     */
    fun provideGenericRepository(application: Application, infinityType: String): com.solvilin.client.data.network.GenericRepository {
        // Uses the same timeouts as the studio client but has no bearer interceptor, so the studio
        // token and siteID headers never reach the body-scan address.
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(com.solvilin.client.data.network.GenericResponseInterceptor(application, infinityType))
            .build()
        return com.solvilin.client.data.network.GenericRepository(
            retrofit(genericBaseUrl(application), client).create(RestApiService::class.java))
    }
}

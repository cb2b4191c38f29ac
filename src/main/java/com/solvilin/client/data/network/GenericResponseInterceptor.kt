/*
 * OkHttp interceptor that adds an HTTP Basic Authorization header to each request, choosing one of
 * two credential pairs from string resources by the type string given at construction. It then
 * logs the response status and full body. Reading the body consumes it, so the response is rebuilt
 * around the read text before it is returned.
 */
package com.solvilin.client.data.network

import android.app.Application
import android.util.Base64

import com.solvilin.client.R
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.view.adapters.home.EvoltInfinityType

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class GenericResponseInterceptor constructor(application: Application, infinityType: String) :
    Interceptor {
    private val app = application
    private val infinityTypeValue = infinityType

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            LogEx.d("Original REQUEST", request.toString())

            val requestBuilder = request.newBuilder()

            val UserName: String
            val Password: String
            val authValue: String

            // Only an exact match with EvoltInfinityType.Infinity's value selects the infinity
            // pair; any other string, empty included, uses the eVolt pair.
            if (infinityTypeValue == EvoltInfinityType.Infinity.value) {
                UserName = app.resources.getString(R.string.infinityEvoltUserName)
                Password = app.resources.getString(R.string.infinityEvoltPassword)

                authValue = "$UserName:$Password"

            } else {
                UserName = app.resources.getString(R.string.eVoltUser)
                Password = app.resources.getString(R.string.eVoltKey)

                authValue = "$UserName:$Password"
            }


            // NO_WRAP keeps the Base64 value on one line, since a line break would corrupt the
            // header.
            requestBuilder.header(
                "Authorization",
                "Basic " + Base64.encodeToString(authValue.toByteArray(), Base64.NO_WRAP)
            )

            requestBuilder.method(request.method(), request.body())
            val proceedRequest = requestBuilder.build()

            val response = chain.proceed(proceedRequest)
            LogEx.d("response code", " ${response.code()}")
            // bytes() reads the whole body into memory and closes it, so it cannot be read again;
            // a null body throws here.
            val string = response.body()!!.bytes().toString(Charsets.UTF_8)

            LogEx.d("RESPONSE : ", string)

            // The new body keeps the original content type, so callers still get a readable body.
            return response.newBuilder()
                .body(ResponseBody.create(response.body()!!.contentType(), string))
                .build()
        } catch (e: Exception) {
            LogEx.e("ResponseInterceptor", e.localizedMessage, e)
            throw e
        }
    }
}

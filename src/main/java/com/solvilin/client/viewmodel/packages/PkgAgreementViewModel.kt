/*
 * Loads a package agreement's text and submits the client's signature for it, exposing each
 * result, a loading flag and error messages as LiveData for the screen to observe. Both fetch
 * methods read the stored client id and go through the private call helper. That helper checks
 * connectivity, enqueues the Retrofit call and, on a successful body, hands its data to a per-call
 * callback that writes agreementData. postAgreement builds multipart parts and writes
 * signatureData the same way. HTTP errors, refused bodies and transport failures all end in
 * _onMessageError through NetworkErrorMapper.
 */
package com.solvilin.client.viewmodel.packages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.PackageAgreementInfo
import com.solvilin.client.data.response.SignatureInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/*
* view model of the package agreement screen: the agreement's text (of a package subscription, or
* an agreement the client signed) and the signing of it.
* */
class PkgAgreementViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PkgAgreementViewModel"
    }

    private val signatureData = MutableLiveData<SignatureInfo>()
    fun isImageSuccessLiveData(): LiveData<SignatureInfo> = signatureData

    private val agreementData = MutableLiveData<PackageAgreementInfo>()
    fun isFetchAgreementSuccessLiveData(): LiveData<PackageAgreementInfo> = agreementData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    fun getOnMessageError(): LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * The stored client id is read on every request, so a change in preferences is picked up by
     * the next call; a missing id is sent as an empty string.
     */
    private fun clientID(): String = PreferenceHelper.defaultPrefs(getApplication()).getString("clientID", null) ?: ""

    /** The agreement of a package the client holds (by its subscription), still to be signed. */
    fun fetchPackageAgreement(siteID: String, packageSubscriptionID: String) {
        // Null data in a successful response leaves agreementData untouched, so observers only
        // receive a real agreement.
        call(getRepository.getPackageAgreement(clientID(), siteID, packageSubscriptionID)) { it?.let { agreementData.value = it } }
    }

    /** An agreement the client signed, to read again. */
    fun fetchClientPackageAgreement(siteID: String, agreementID: String) {
        call(getRepository.getClientPackageAgreement(clientID(), siteID, agreementID)) { it?.let { agreementData.value = it } }
    }

    /**
     * Signs the agreement of a package (or of the client's subscription of it) with the signature
     * image; a missing image is sent as no file, and the studio refuses it.
     */
    fun postAgreement(packageID: String, siteID: String, signatureFile: File?, packageSubscriptionID: String) {
        // Every text field goes out as its own text/plain part; the signature, when present, is a
        // PNG file part named "signature" that carries the file's own name.
        val text = MediaType.parse("text/plain")
        val signature = signatureFile?.let {
            MultipartBody.Part.createFormData("signature", it.name, RequestBody.create(MediaType.parse("image/png"), it))
        }
        call(
            postRepository.postPackageAgreement(
                RequestBody.create(text, clientID()),
                RequestBody.create(text, siteID),
                RequestBody.create(text, packageID),
                RequestBody.create(text, packageSubscriptionID),
                signature
            )
        ) { it?.let { signatureData.value = it } }
    }

    /**
     * Shared request runner where T is the payload type; onData runs only when HTTP succeeded, a
     * body arrived and its success flag is set.
     */
    private fun <T> call(call: Call<NetworkResponse<T>>, onData: (T?) -> Unit) {
        if (!MethodHelper.isConnectingToInternet()) {
            // postValue delivers later on the main thread while the error is set at once, so
            // observers can see the error before the loading flag clears.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
            return
        }
        _isViewLoading.postValue(true)
        call.enqueue(object : Callback<NetworkResponse<T>> {
            override fun onResponse(call: Call<NetworkResponse<T>>, response: Response<NetworkResponse<T>>) {
                _isViewLoading.postValue(false)
                if (!response.isSuccessful) {
                    _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    return
                }
                // A 2xx reply with no body ends here with loading cleared and neither data nor an
                // error emitted.
                response.body()?.run {
                    if (success) {
                        LogEx.d(TAG, "data $data")
                        onData(data)
                    } else {
                        // When the mapper returns null for this code and message, no error is
                        // shown.
                        NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                    }
                }
            }

            override fun onFailure(call: Call<NetworkResponse<T>>, t: Throwable) {
                LogEx.d(TAG, t.toString())
                _isViewLoading.postValue(false)
                _onMessageError.value = NetworkErrorMapper.fromFailure(t)
            }
        })
    }
}

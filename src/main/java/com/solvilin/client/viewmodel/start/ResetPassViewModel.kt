/*
 * Drives the reset password screen. The typed email is checked synchronously twice with the same
 * trimmed pattern: once for the field's error flag and once for the send button. resetPassword
 * posts the trimmed email and raises the loading flag. When the answer reports success, it
 * publishes a ResetPasswordInfo, building one locally if the server sends none. Any other outcome
 * publishes one NetworkErrorInfo, from NetworkErrorMapper or locally when there is no connection.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.ResetPasswordRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.ResetPasswordInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the reset password screen: checks the email as it is typed and asks the studio to
* send a reset email
* */
class ResetPassViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ResetPassViewModel"
    }

    private val resetPasswordData = MutableLiveData<ResetPasswordInfo>()
    /**
     * Exposed through a getter function rather than a property; it changes only after a successful
     * answer.
     */
    fun getReSetPasswordInfoLiveData(): LiveData<ResetPasswordInfo> = resetPasswordData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /** true: the typed email is not a valid address (an empty field shows no error). */
    private val _onValidateEmail = MutableLiveData<Boolean>()
    val onValidateEmail: LiveData<Boolean> = _onValidateEmail

    /** true: the email is valid, so the reset may be sent. */
    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    fun validateEmailValidOrNot(email: String) {
        _onValidateEmail.value = email.isNotEmpty() && !isEmailValid(email)
    }

    fun validateButton(email: String) {
        // Unlike the error flag, an empty email gives false here, so the button stays off while
        // the field is empty.
        _onValidateButton.value = isEmailValid(email)
    }

    private fun isEmailValid(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Asks for a reset email. An answer without data still counts as sent, with the server's
     * message.
     */
    fun resetPassword(email: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // Trimmed so the request carries exactly what isEmailValid accepted.
            postRepository.postResetPassword(ResetPasswordRequest(email.trim()))
                .enqueue(object : Callback<NetworkResponse<ResetPasswordInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<ResetPasswordInfo>>,
                        response: Response<NetworkResponse<ResetPasswordInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success) {
                                    LogEx.d(TAG, "data $data")
                                    // The fallback uses the trimmed email from the call's own
                                    // argument and the server's message, which may be null.
                                    resetPasswordData.value = data ?: ResetPasswordInfo(email.trim(), message)
                                } else {
                                    // A null mapping publishes nothing, so the screen only sees
                                    // loading end.
                                    NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            // Non-2xx answers become an error built by the mapper from the whole
                            // response.
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<ResetPasswordInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // No request starts without a connection; loading is still posted false and the error
            // is built locally.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}

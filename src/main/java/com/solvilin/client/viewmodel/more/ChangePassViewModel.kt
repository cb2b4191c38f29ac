/*
 * Checks the new password and its confirmation as the member types, and posts the password change
 * for the logged in client. The three validate methods only set LiveData and make no calls, so the
 * screen can invoke them on every keystroke. validateButton repeats the length and match rules in
 * one Boolean for the submit button. changePassword sends old, new and confirmation with the
 * client id from preferences. Its callback posts the server's message on success, or one mapped
 * error.
 */
package com.solvilin.client.viewmodel.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.ChangePasswordRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the change password screen (a logged in member changes the password): the length
* and match checks as the member types, and the post of the old and new password
* */
class ChangePassViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ChangePassViewModel"
        /**
         * Shared by validateNewPassword and validateButton; the checks count characters, so eight
         * is the smallest accepted length.
         */
        const val MIN_PASSWORD_LENGTH = 8
    }

    /** The server's message once the password is changed. */
    private val changePasswordData = MutableLiveData<String?>()
    val changePasswordInfoLiveData: LiveData<String?> = changePasswordData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /** true: a typed new password is shorter than eight characters; false: nothing typed yet. */
    private val _onValidateNewPasswordError = MutableLiveData<Boolean>()
    val onValidateNewPasswordError: LiveData<Boolean> = _onValidateNewPasswordError

    /** true: the new password is long enough. */
    private val _onValidateNewPassword = MutableLiveData<Boolean>()
    val onValidateNewPassword: LiveData<Boolean> = _onValidateNewPassword

    /** true: a typed confirmation differs from the new password; false: nothing to complain of. */
    private val _onValidateConfirmNewPasswordError = MutableLiveData<Boolean>()
    val onValidateConfirmNewPasswordError: LiveData<Boolean> = _onValidateConfirmNewPasswordError

    /** true: the confirmation matches the new password. */
    private val _onValidateConfirmNewPassword = MutableLiveData<Boolean>()
    val onValidateConfirmNewPassword: LiveData<Boolean> = _onValidateConfirmNewPassword

    /** true: the old password is typed and the new one is long enough and confirmed. */
    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * Each call sets only one of the two LiveData. Example: "abcdefgh" sets onValidateNewPassword
     * true; "abc" sets onValidateNewPasswordError true; "" sets it false.
     */
    fun validateNewPassword(newPassword: String) {
        if (newPassword.length >= MIN_PASSWORD_LENGTH) {
            _onValidateNewPassword.value = true
        } else {
            _onValidateNewPasswordError.value = newPassword.isNotEmpty()
        }
    }

    /**
     * An empty confirmation never counts as a match, even against an empty new password. Example:
     * "abc" vs "abd" sets the error true; "" sets it false.
     */
    fun validateConfirmNewPassword(newPassword: String, confirmNewPassword: String) {
        if (confirmNewPassword.isNotEmpty() && confirmNewPassword == newPassword) {
            _onValidateConfirmNewPassword.value = true
        } else {
            _onValidateConfirmNewPasswordError.value = confirmNewPassword.isNotEmpty()
        }
    }

    /**
     * Recomputed from all three fields on each call. Example: old "x", new "abcdefgh", confirm
     * "abcdefgh" gives true; confirm "abcdefg" gives false.
     */
    fun validateButton(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        _onValidateButton.value = oldPassword.isNotEmpty() &&
            newPassword.length >= MIN_PASSWORD_LENGTH && newPassword == confirmNewPassword
    }

    /**
     * Changes the logged in client's password; the server refuses a wrong old password
     * (success false, shown as the server's message).
     */
    fun changePassword(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        // Offline (else branch): loading is posted false and the error is set, with no request.
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            val clientID = prefs.getString("clientID", null) ?: ""
            // The confirmation is sent as well as the new password.
            postRepository.postChangePassword(
                ChangePasswordRequest(clientID, oldPassword, newPassword, confirmNewPassword)
            ).enqueue(object : Callback<NetworkResponse<Any>> {
                override fun onResponse(
                    call: Call<NetworkResponse<Any>>,
                    response: Response<NetworkResponse<Any>>
                ) {
                    // postValue queues the change, so it lands after this callback returns.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "message $message")
                                // Logged and posted; an empty string stands for a missing message.
                                changePasswordData.value = message ?: ""
                            } else {
                                NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                            }
                        }
                    } else {
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                // No answer at all: loading goes off and the throwable is mapped to an error.
                override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}

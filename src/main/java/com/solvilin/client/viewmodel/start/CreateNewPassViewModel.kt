/*
 * Backs the screen where a member sets a new password. The screen feeds typed text into three
 * synchronous checks, and each check publishes Booleans to its own LiveData. A submit call then
 * posts the request with the clientID read from preferences. The checks set only the flag of the
 * branch they take, so screens read the success flags and the error flags as separate signals, not
 * as opposites. The submit path raises the loading flag, then on the Retrofit callback publishes
 * either the server's message or one NetworkErrorInfo, built by NetworkErrorMapper or locally when
 * there is no connection.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.CreateNewPasswordRequest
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
* view model of the create new password screen (the new password a member must set after a
* reset): the length and match checks as the member types, and the post of the new password
* */
class CreateNewPassViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "CreateNewPassViewModel"
        /**
         * Shared by validateNewPassword and validateButton so both use the same limit: seven
         * characters fail and eight pass.
         */
        const val MIN_PASSWORD_LENGTH = 8
    }

    /** The server's message once the new password is saved. */
    private val createNewPasswordData = MutableLiveData<String?>()
    /**
     * Observers always receive a non-null string here, because a missing server message is
     * replaced by the empty string before it is set.
     */
    val createNewPasswordInfoLiveData: LiveData<String?> = createNewPasswordData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /** true: a typed password is shorter than eight characters; false: nothing typed yet. */
    private val _onValidateNewPasswordError = MutableLiveData<Boolean>()
    val onValidateNewPasswordError: LiveData<Boolean> = _onValidateNewPasswordError

    /** true: the password is long enough. */
    private val _onValidateNewPassword = MutableLiveData<Boolean>()
    val onValidateNewPassword: LiveData<Boolean> = _onValidateNewPassword

    /** true: a typed confirmation differs from the password; false: nothing to complain of. */
    private val _onValidateConfirmNewPasswordError = MutableLiveData<Boolean>()
    val onValidateConfirmNewPasswordError: LiveData<Boolean> = _onValidateConfirmNewPasswordError

    /** true: the confirmation matches the password. */
    private val _onValidateConfirmNewPassword = MutableLiveData<Boolean>()
    val onValidateConfirmNewPassword: LiveData<Boolean> = _onValidateConfirmNewPassword

    /** true: the password is long enough and confirmed. */
    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * Example: "abc" sets the error flag to true, "" sets it to false, and "abcdefgh" sets the
     * valid flag to true. Whichever branch runs, the other flag of the pair is left as it was.
     */
    fun validateNewPassword(newPassword: String) {
        if (newPassword.length >= MIN_PASSWORD_LENGTH) {
            _onValidateNewPassword.value = true
        } else {
            _onValidateNewPasswordError.value = newPassword.isNotEmpty()
        }
    }

    /**
     * Example: password "abcdefgh" with confirmation "abcdefgh" sets the match flag to true, and
     * with "abcdefg" the error flag becomes true. An empty confirmation sets the error flag to
     * false. The comparison is exact and case sensitive.
     */
    fun validateConfirmNewPassword(newPassword: String, confirmNewPassword: String) {
        if (confirmNewPassword.isNotEmpty() && confirmNewPassword == newPassword) {
            _onValidateConfirmNewPassword.value = true
        } else {
            _onValidateConfirmNewPasswordError.value = confirmNewPassword.isNotEmpty()
        }
    }

    /**
     * Computed from both fields on every call, so unlike the split flags above it can turn false
     * again. "abcdefgh"/"abcdefgh" gives true, and "abc"/"abc" gives false because of the length
     * rule.
     */
    fun validateButton(newPassword: String, confirmNewPassword: String) {
        _onValidateButton.value =
            newPassword.length >= MIN_PASSWORD_LENGTH && newPassword == confirmNewPassword
    }

    /**
     * Saves the new password of the logged in client; oldPassword is empty after a reset.
     */
    fun createNewPassword(oldPassword: String, confirmNewPassword: String, newPassword: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            // A missing stored clientID is sent as the empty string; the request still goes out.
            val clientID = prefs.getString("clientID", null) ?: ""
            postRepository.postCreateNewPassword(
                CreateNewPasswordRequest(clientID, oldPassword, newPassword, confirmNewPassword)
            ).enqueue(object : Callback<NetworkResponse<Any>> {
                override fun onResponse(
                    call: Call<NetworkResponse<Any>>,
                    response: Response<NetworkResponse<Any>>
                ) {
                    // postValue hands the change to the main thread later, while the result below
                    // is set with value at once. Retrofit delivers these callbacks on the main
                    // thread on Android, which setting value requires.
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        // A successful HTTP answer with no body sets neither the result nor an
                        // error.
                        response.body()?.run {
                            if (success) {
                                LogEx.d(TAG, "message $message")
                                createNewPasswordData.value = message ?: ""
                            } else {
                                // When the mapper returns null, no error is published, so the
                                // screen only sees loading end.
                                NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                            }
                        }
                    } else {
                        // Non-2xx answers are turned into an error by the mapper from the whole
                        // response.
                        _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                    }
                }

                override fun onFailure(call: Call<NetworkResponse<Any>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    // Transport failures such as timeouts arrive here instead of in onResponse,
                    // and are mapped from the Throwable.
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            // No request is made without a connection, but the loading flag is still posted false
            // so observers get a definite state.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}

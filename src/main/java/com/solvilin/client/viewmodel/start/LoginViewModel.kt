/*
 * Drives the log in screen. Two synchronous checks publish whether the email field shows an error
 * and whether the button may be enabled, and both use the same trimmed pattern match. postLogin
 * sends the trimmed email with the password as typed. On a successful answer that carries data, it
 * writes the user into default preferences through saveUser, tags the push service with the email,
 * and only then publishes the UserInfo. Every other outcome ends with one NetworkErrorInfo on
 * onMessageError. The loading flag is posted true before the call and false on every path.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solvilin.client.data.network.LoginRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.UserInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import com.onesignal.OneSignal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the log in screen: checks the email and the button state as the member types,
* posts the email and password, and keeps the logged in user in preferences
* */
class LoginViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "LoginViewModel"
    }

    private val userData = MutableLiveData<UserInfo>()
    val userLiveData: LiveData<UserInfo> = userData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /** true: the typed email is not a valid address (an empty field shows no error). */
    private val _onValidateEmail = MutableLiveData<Boolean>()
    val onValidateEmail: LiveData<Boolean> = _onValidateEmail

    /** true: a valid email and a password are typed, so log in may be pressed. */
    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    fun validateEmailValidOrNot(email: String) {
        _onValidateEmail.value = email.isNotEmpty() && !isEmailValid(email)
    }

    fun validateButton(email: String, password: String) {
        // Only emptiness is checked for the password, so a single space enables the button once
        // the email is valid.
        _onValidateButton.value = isEmailValid(email) && password.isNotEmpty()
    }

    /**
     * Uses the Android platform email pattern on the trimmed text, so leading and trailing spaces
     * never make an address invalid.
     */
    private fun isEmailValid(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Logs in with the email and password. On success the user's fields are kept in preferences
     * (the same keys as every other log in) before userLiveData is set, so its observers read them.
     */
    fun postLogin(email: String, password: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // The email is trimmed to match what the checks accepted, while the password is sent
            // exactly as typed.
            postRepository.postLogin(LoginRequest(email.trim(), password))
                .enqueue(object : Callback<NetworkResponse<UserInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<UserInfo>>,
                        response: Response<NetworkResponse<UserInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                // success alone is not enough here: a successful answer with null
                                // data goes to the error branch, where a null mapping publishes
                                // nothing.
                                if (success && data != null) {
                                    LogEx.d(TAG, "data $data")
                                    saveUser(data)
                                    userData.value = data
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            // Non-2xx answers become an error built by the mapper from the whole
                            // response.
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<UserInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        // Transport failures arrive here instead of in onResponse, and are mapped
                        // from the Throwable.
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            // Without a connection no request starts, and the error is built locally rather than
            // by the mapper.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }

    private fun saveUser(user: UserInfo) {
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        // These keys are set on every log in, whatever each field holds, unlike recentSiteID below
        // which is written only when non-empty.
        PreferenceHelper.set(prefs, "clientID", user.clientID)
        PreferenceHelper.set(prefs, "mosoID", user.mosoID)
        PreferenceHelper.set(prefs, "firstName", user.firstName)
        PreferenceHelper.set(prefs, "lastName", user.lastName)
        // Example: firstName "Ann" with lastName null gives "Ann " trimmed to "Ann"; both null
        // give the empty string.
        PreferenceHelper.set(prefs, "fullName", "${user.firstName ?: ""} ${user.lastName ?: ""}".trim())
        PreferenceHelper.set(prefs, "email", user.email)
        // The site picked on the landing screen stays when the server names none.
        user.recentSiteID?.let { if (it.isNotEmpty()) PreferenceHelper.set(prefs, "recentSiteID", it) }
        PreferenceHelper.set(prefs, "pendingProperties", user.pendingProperties)
        PreferenceHelper.set(prefs, "profileImage", user.profileImage)
        PreferenceHelper.set(prefs, "helpEnabled", user.helpEnabled)
        PreferenceHelper.set(prefs, "accessToken", user.accessToken)
        PreferenceHelper.set(prefs, "passwordReset", user.passwordReset)
        PreferenceHelper.set(prefs, "siteCount", user.siteCount)
        // Kept as a JSON array ("[]" when there are none): the screens after log in parse it back.
        PreferenceHelper.set(prefs, "pendingPolicies", Gson().toJson(user.pendingPolicies ?: arrayListOf<Any>()))
        // Set after every user key above has been written.
        PreferenceHelper.set(prefs, "userLoggedIn", true)
        // Tags the OneSignal subscription with the email. This runs on the main thread, inside the
        // response callback.
        OneSignal.sendTag("email", user.email)
    }
}

/*
 * Backs the sign-up form and the referral credit that can follow it. Per-field checks publish
 * error and success flags one at a time as the member types, while validateButton recomputes the
 * whole form at once, so the button can turn off again. postSignUp sends the caller's field map
 * unchanged. On success with data, it stores the new client in default preferences and tags the
 * push service before publishing SignUpInfo. addReferral then reads the stored client, the
 * referral site and the referrer id, and clears the stored referral keys only after a successful
 * answer. Both requests share the loading and error LiveData.
 */
package com.solvilin.client.viewmodel.start

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.AddReferralRequest
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.AddReferralInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.SignUpInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import com.onesignal.OneSignal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of sign-up: the form's checks as the member types, the sign-up post (after the
* policies, when the site has any) and the referral credit of a referred member
* */
class SignUpViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "SignUpViewModel"
        const val MIN_PASSWORD_LENGTH = 8
        /**
         * Counts digits only: "(555) 12-34" has seven digits and passes, whatever other characters
         * surround them.
         */
        const val MIN_PHONE_DIGITS = 7
    }

    private val signUpInfoData = MutableLiveData<SignUpInfo>()
    fun getSignUpInfoLiveData(): LiveData<SignUpInfo> = signUpInfoData

    // Screens read these both as properties and through the getter form.
    private val addReferralData = MutableLiveData<AddReferralInfo>()
    /**
     * Kotlin would give this property the JVM getter getAddReferralLiveData, which clashes with
     * the function below; the rename lets both exist.
     */
    @get:JvmName("addReferralLiveDataProperty")
    val addReferralLiveData: LiveData<AddReferralInfo> = addReferralData
    fun getAddReferralLiveData(): LiveData<AddReferralInfo> = addReferralData

    private val _isViewLoading = MutableLiveData<Boolean>()
    /**
     * Without the rename, the property's JVM getter would be isViewLoading(), the same signature
     * as the function below.
     */
    @get:JvmName("isViewLoadingProperty")
    val isViewLoading: LiveData<Boolean> = _isViewLoading
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    /** true: the first name is missing. */
    private val _onValidateFirstName = MutableLiveData<Boolean>()
    val onValidateFirstName: LiveData<Boolean> = _onValidateFirstName

    /** true: a typed email is not a valid address. */
    private val _onValidateEmail = MutableLiveData<Boolean>()
    val onValidateEmail: LiveData<Boolean> = _onValidateEmail

    /** true: a typed phone number has fewer than seven digits. */
    private val _onValidatePhone = MutableLiveData<Boolean>()
    val onValidatePhone: LiveData<Boolean> = _onValidatePhone

    private val _onValidateNewPasswordError = MutableLiveData<Boolean>()
    val onValidateNewPasswordError: LiveData<Boolean> = _onValidateNewPasswordError

    private val _onValidateNewPassword = MutableLiveData<Boolean>()
    val onValidateNewPassword: LiveData<Boolean> = _onValidateNewPassword

    private val _onValidateConfirmNewPasswordError = MutableLiveData<Boolean>()
    val onValidateConfirmNewPasswordError: LiveData<Boolean> = _onValidateConfirmNewPasswordError

    private val _onValidateConfirmNewPassword = MutableLiveData<Boolean>()
    val onValidateConfirmNewPassword: LiveData<Boolean> = _onValidateConfirmNewPassword

    /** true: every required field is filled and valid. */
    private val _onValidateButton = MutableLiveData<Boolean>()
    val onValidateButton: LiveData<Boolean> = _onValidateButton

    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    fun validateFirstNameValidOrNot(firstName: String) {
        // Unlike the other field checks, an empty value counts as an error here, so the flag is
        // true before anything is typed.
        _onValidateFirstName.value = firstName.isEmpty()
    }

    fun validateEmailValidOrNot(email: String) {
        _onValidateEmail.value = email.isNotEmpty() && !isEmailValid(email)
    }

    fun validatePhoneValidOrNot(phone: String) {
        // Example: "" gives false (no error yet), "12345" gives true, and "+1 555 123 4567" gives
        // false.
        _onValidatePhone.value = phone.isNotEmpty() && !isPhoneValid(phone)
    }

    /**
     * The length rule of the password; the confirmation is checked again too, since a match that
     * held may not hold any more.
     */
    fun validateNewPassword(newPassword: String, confirmPassword: String) {
        // Example: "abc" sets the error flag true, "" sets it false, and "abcdefgh" sets the valid
        // flag true; the flag of the other branch is left as it was.
        if (newPassword.length >= MIN_PASSWORD_LENGTH) {
            _onValidateNewPassword.value = true
        } else {
            _onValidateNewPasswordError.value = newPassword.isNotEmpty()
        }
        // With an empty confirmation the match check is skipped, leaving both confirmation flags
        // as they were.
        if (confirmPassword.isNotEmpty()) {
            validateConfirmNewPassword(newPassword, confirmPassword)
        }
    }

    fun validateConfirmNewPassword(newPassword: String, confirmPassword: String) {
        // Example: "abcdefgh" with confirmation "abcdefgh" sets the match flag true, and "abcdefg"
        // sets the error flag true. An empty confirmation sets the error flag false. The
        // comparison is exact and case sensitive.
        if (confirmPassword.isNotEmpty() && confirmPassword == newPassword) {
            _onValidateConfirmNewPassword.value = true
        } else {
            _onValidateConfirmNewPasswordError.value = confirmPassword.isNotEmpty()
        }
    }

    /**
     * The button is on when first and last name are given, the email is valid, the passwords are
     * long enough and match, and the phone is valid: when required, or when typed at all.
     */
    fun validateButton(
        firstName: String,
        lastName: String,
        emailId: String,
        phoneNumber: String,
        newPassword: String,
        confirmPassword: String,
        mPhoneRequired: Boolean = false
    ) {
        // Example: with mPhoneRequired false, an empty phone passes and "123" fails. With it true,
        // an empty phone fails because it has no digits.
        val phoneOk = if (mPhoneRequired || phoneNumber.isNotEmpty()) isPhoneValid(phoneNumber) else true
        // Names are checked only for emptiness, so a space counts. The email is trimmed before
        // matching, but the two passwords are compared exactly.
        _onValidateButton.value = firstName.isNotEmpty() &&
                lastName.isNotEmpty() &&
                isEmailValid(emailId) &&
                phoneOk &&
                newPassword.length >= MIN_PASSWORD_LENGTH &&
                newPassword == confirmPassword
    }

    private fun isEmailValid(email: String): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    private fun isPhoneValid(phone: String): Boolean =
        phone.count { it.isDigit() } >= MIN_PHONE_DIGITS

    /**
     * Creates the account from the form's fields (SignUpFieldType keys). On success the new
     * client is logged in: its fields are kept in preferences before signUpInfo is set.
     */
    fun postSignUp(postFields: HashMap<String, String>) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            postRepository.postSignUp(postFields).enqueue(object : Callback<NetworkResponse<SignUpInfo>> {
                override fun onResponse(
                    call: Call<NetworkResponse<SignUpInfo>>,
                    response: Response<NetworkResponse<SignUpInfo>>
                ) {
                    _isViewLoading.postValue(false)
                    if (response.isSuccessful) {
                        response.body()?.run {
                            // A successful answer without data goes to the error branch, so
                            // nothing is stored in preferences unless the server returned the
                            // account.
                            if (success && data != null) {
                                LogEx.d(TAG, "data $data")
                                saveUser(data)
                                signUpInfoData.value = data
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

                override fun onFailure(call: Call<NetworkResponse<SignUpInfo>>, t: Throwable) {
                    LogEx.d(TAG, t.toString())
                    _isViewLoading.postValue(false)
                    // Transport failures arrive here instead of in onResponse, and are mapped from
                    // the Throwable.
                    _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                }
            })
        } else {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }

    private fun saveUser(user: SignUpInfo) {
        val prefs = PreferenceHelper.defaultPrefs(getApplication())
        PreferenceHelper.set(prefs, "clientID", user.clientID)
        PreferenceHelper.set(prefs, "firstName", user.firstName)
        PreferenceHelper.set(prefs, "lastName", user.lastName)
        // Example: firstName "Ann" with lastName null gives "Ann " trimmed to "Ann"; both null
        // give the empty string.
        PreferenceHelper.set(prefs, "fullName", "${user.firstName ?: ""} ${user.lastName ?: ""}".trim())
        PreferenceHelper.set(prefs, "email", user.email)
        // Only a non-empty site replaces the stored one, so a site stored before sign-up survives
        // an answer that names none.
        user.recentSiteID?.let { if (it.isNotEmpty()) PreferenceHelper.set(prefs, "recentSiteID", it) }
        PreferenceHelper.set(prefs, "profileImage", user.profileImage)
        PreferenceHelper.set(prefs, "pendingProperties", user.pendingProperties)
        PreferenceHelper.set(prefs, "accessToken", user.accessToken)
        // A new account is stored with passwordReset false and pendingPolicies as the empty
        // string, whatever the answer holds.
        PreferenceHelper.set(prefs, "passwordReset", false)
        PreferenceHelper.set(prefs, "pendingPolicies", "")
        PreferenceHelper.set(prefs, "userLoggedIn", true)
        // Tags the OneSignal subscription with the email, as log in does.
        OneSignal.sendTag("email", user.email)
    }

    /**
     * Credits the referrer of the member who has just signed up. The stored referral is used
     * once: it is cleared after a successful answer.
     */
    fun addReferral(referrerId: String?) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val prefs = PreferenceHelper.defaultPrefs(getApplication())
            // A missing clientID is sent as the empty string, so a useful credit depends on
            // postSignUp having stored clientID first.
            val clientID = prefs.getString("clientID", null) ?: ""
            // Example: with referrerSiteId unset and recentSiteID set to "12", the request carries
            // "12"; with neither set, it carries the empty string.
            val siteID = prefs.getString("referrerSiteId", null) ?: prefs.getString("recentSiteID", null) ?: ""
            // A null referrerId is sent as the empty string; the call is still made.
            postRepository.postAddReferral(AddReferralRequest(clientID, siteID, referrerId ?: ""))
                .enqueue(object : Callback<NetworkResponse<AddReferralInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<AddReferralInfo>>,
                        response: Response<NetworkResponse<AddReferralInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success) {
                                    LogEx.d(TAG, "referral $data")
                                    // The three referral keys are set to null only on success, so
                                    // a failed or rejected credit leaves them stored.
                                    PreferenceHelper.set(prefs, "referrerId", null)
                                    PreferenceHelper.set(prefs, "referrerSiteId", null)
                                    PreferenceHelper.set(prefs, "deepLinkType", null)
                                    // When the server sends no data, an AddReferralInfo is built
                                    // locally from whether a message came and the message itself.
                                    addReferralData.value = data ?: AddReferralInfo(message != null, message)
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

                    override fun onFailure(call: Call<NetworkResponse<AddReferralInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // No request starts without a connection; loading is posted false and the error is
            // built locally.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}

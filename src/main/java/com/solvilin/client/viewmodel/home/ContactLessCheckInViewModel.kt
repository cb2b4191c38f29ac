package com.solvilin.client.viewmodel.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.R
import com.solvilin.client.data.network.ContactLessCheckInRequest
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.ContactLessCheckInFormInfo
import com.solvilin.client.data.response.ContactLessCheckInInfo
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.PoliciesInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.NetworkErrorMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* view model of the contactless check-in form: the site's questions and policies, the member's
* answers as the form's rows report them, the check of the form before it is sent, and the post,
* whose answer (checked in or not) the studio decides
* */
class ContactLessCheckInViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "ContactLessCheckInViewModel"
    }

    private val formData = MutableLiveData<ContactLessCheckInFormInfo>()
    val formLiveData: LiveData<ContactLessCheckInFormInfo> = formData

    /** What keeps the form from being sent, shown on the form: the first unanswered required question, or the policies. */
    private val formErrorData = MutableLiveData<String?>()
    val formErrorLiveData: LiveData<String?> = formErrorData

    private val checkInData = MutableLiveData<ContactLessCheckInInfo>()
    val checkInLiveData: LiveData<ContactLessCheckInInfo> = checkInData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /** The answers keyed by fieldID, as the rows last reported them. */
    private var answers = HashMap<String, String>()
    private var formFields: List<ContactLessFormInfo> = emptyList()
    private var policies: List<PoliciesInfo> = emptyList()

    private fun prefString(key: String): String =
        PreferenceHelper.defaultPrefs(getApplication()).getString(key, null) ?: ""

    /**
     * The recent site's form. Offline, or when the site has none, the screen shows its
     * no-internet or no-data layout.
     */
    fun getContactLessCheckInForm() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            getRepository.getContactLessCheckInForm(prefString("recentSiteID"), prefString("clientID"))
                .enqueue(object : Callback<NetworkResponse<ContactLessCheckInFormInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<ContactLessCheckInFormInfo>>,
                        response: Response<NetworkResponse<ContactLessCheckInFormInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success && data != null) {
                                    LogEx.d(TAG, "contactless form $data")
                                    formData.value = data
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<ContactLessCheckInFormInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }

    /** The questions as answered so far (the rows call this after each answer). */
    fun validateForm(fields: ArrayList<ContactLessFormInfo>) {
        formFields = fields
        clearErrorWhenComplete()
    }

    /** The policies as ticked so far (the rows call this after each tick). */
    fun validatePolicies(policiesList: ArrayList<PoliciesInfo>) {
        policies = policiesList
        clearErrorWhenComplete()
    }

    /** The form's error goes once nothing is missing any more. */
    private fun clearErrorWhenComplete() {
        if (formErrorData.value != null && firstUnanswered() == null && policies.all { it.policyChecked }) {
            formErrorData.value = null
        }
    }

    /** The answers keyed by fieldID; the post sends these. */
    fun postFields(fields: HashMap<String, String>) {
        answers = fields
    }

    private fun firstUnanswered(): ContactLessFormInfo? =
        formFields.firstOrNull { it.required && it.fieldValue.isBlank() }

    /**
     * Sends the form when every required question is answered and every policy agreed to;
     * otherwise says, on the form, what is missing.
     */
    fun submitContactLessCheckIn() {
        val app = getApplication<Application>()
        firstUnanswered()?.let {
            formErrorData.value = app.getString(R.string.contactlessAnswerRequired, it.fieldLabel)
            return
        }
        if (policies.any { !it.policyChecked }) {
            formErrorData.value = app.getString(R.string.contactlessAgreePolicies)
            return
        }
        formErrorData.value = null

        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            val request = ContactLessCheckInRequest(
                prefString("clientID"),
                prefString("recentSiteID"),
                HashMap(answers),
                policies.filter { it.policyChecked }.joinToString(", ") { it.policyID }
            )
            postRepository.postContactLessCheckIn(request)
                .enqueue(object : Callback<NetworkResponse<ContactLessCheckInInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<ContactLessCheckInInfo>>,
                        response: Response<NetworkResponse<ContactLessCheckInInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success && data != null) {
                                    LogEx.d(TAG, "contactless check-in $data")
                                    checkInData.value = data
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<ContactLessCheckInInfo>>, t: Throwable) {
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

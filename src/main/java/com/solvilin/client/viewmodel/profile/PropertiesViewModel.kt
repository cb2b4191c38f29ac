/*
 * Drives the profile screens with four hand-written Retrofit calls (the sign-up form, the
 * properties, saving the properties and the photo upload), plus two local helpers that hold the
 * edited values and the save button state. Every network method follows the same order: an offline
 * check that publishes a no-internet error, loading posted true, then a reply that posts loading
 * false and publishes either a result LiveData or a NetworkErrorInfo built by NetworkErrorMapper.
 * Site and client ids come from default preferences when each call is made. All calls share one
 * loading flag and one error LiveData.
 */
package com.solvilin.client.viewmodel.profile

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
import com.solvilin.client.data.response.NetworkResponseArray
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SignUpDataInfo
import com.solvilin.client.data.response.UpdateProfileImageInfo
import com.solvilin.client.data.response.UpdatePropertiesInfo
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.PropertyFieldType
import com.solvilin.client.viewmodel.NetworkErrorMapper
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/*
* view model of the member's profile: the site's sign-up form, the profile properties (edit
* profile, after sign-up, and pending custom properties after log in), their save, and the
* profile photo upload
* */
class PropertiesViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "PropertiesViewModel"
    }

    /**
     * Nullable, because a successful reply without data publishes null, and observers receive it.
     */
    private val signUpData = MutableLiveData<SignUpDataInfo?>()
    fun getSignUpLiveData(): LiveData<SignUpDataInfo?> = signUpData

    /** The properties of the member, in the server's order. */
    private val profileData = MutableLiveData<ArrayList<PropertiesValue>>()
    val profileLiveData: LiveData<ArrayList<PropertiesValue>> = profileData

    /** The sections of the properties, in the order they first appear; set before profileLiveData. */
    private val sectionData = MutableLiveData<ArrayList<String>>()
    val sectionLiveData: LiveData<ArrayList<String>> = sectionData

    private val updatePropertiesInfoData = MutableLiveData<UpdatePropertiesInfo>()
    val updatePropertiesInfoLiveData: LiveData<UpdatePropertiesInfo> = updatePropertiesInfoData

    private val updateProfileImageData = MutableLiveData<UpdateProfileImageInfo>()
    val updateProfileImageLiveData: LiveData<UpdateProfileImageInfo> = updateProfileImageData

    /** The values the member has edited, keyed by fieldName, as the rows report them. */
    private val postFieldsData = MutableLiveData<HashMap<String, String>>()
    val postFieldsHashMap: LiveData<HashMap<String, String>> = postFieldsData

    /** true: every required property has a value, so the properties may be saved. */
    private val validateButtonData = MutableLiveData<Boolean>()
    val validateButton: LiveData<Boolean> = validateButtonData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val getRepository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)

    /**
     * A missing key reads as an empty string, so requests are still sent when no member or site is
     * stored.
     */
    private fun prefString(key: String): String =
        PreferenceHelper.defaultPrefs(getApplication()).getString(key, null) ?: ""

    /**
     * The recent site's sign-up form. Offline, or when the site has none, the screen shows its
     * no-internet or no-data layout.
     */
    fun getPrimaryInfoSignUpData() {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            getRepository.getSignUpFields(prefString("recentSiteID"))
                .enqueue(object : Callback<NetworkResponse<SignUpDataInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<SignUpDataInfo>>,
                        response: Response<NetworkResponse<SignUpDataInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            // A 2xx reply with an empty body publishes neither data nor an error;
                            // loading is already off by then.
                            response.body()?.run {
                                if (success) {
                                    LogEx.d(TAG, "sign-up fields $data")
                                    signUpData.value = data
                                } else {
                                    // When the mapper returns null for this code and message,
                                    // nothing is published.
                                    NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            // A non-2xx reply is turned into an error by NetworkErrorMapper from
                            // the raw response.
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    // Any Throwable from sending the request or parsing the reply ends here, so a
                    // sign-up form that cannot be parsed shows as a failure, not as a refusal.
                    override fun onFailure(call: Call<NetworkResponse<SignUpDataInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // Loading is posted false even though this path never turned it on, which clears the
            // shared flag.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetLayout.ordinal, "No Internet")
        }
    }

    /**
     * The member's properties for the screen type ("editProfile", "signUp" or "customProperty").
     * The sections are published first, then the properties.
     */
    fun getProperties(screenType: String) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // The screen type goes to the server as given; the site and client ids come from
            // preferences.
            getRepository.getProperties(prefString("recentSiteID"), prefString("clientID"), screenType)
                .enqueue(object : Callback<NetworkResponseArray<PropertiesValue>> {
                    override fun onResponse(
                        call: Call<NetworkResponseArray<PropertiesValue>>,
                        response: Response<NetworkResponseArray<PropertiesValue>>
                    ) {
                        // postValue only queues the false, while the results below are set at
                        // once, so observers may receive the data before the loading flag clears.
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success) {
                                    // A success without data is treated as an empty list, so
                                    // observers get empty sections and no properties rather than
                                    // null.
                                    val properties = data ?: arrayListOf()
                                    LogEx.d(TAG, "properties $properties")
                                    val sections = ArrayList<String>()
                                    // Sections are collected in first-seen order without
                                    // duplicates, and properties with no section are skipped:
                                    // sections A, null, B, A give [A, B].
                                    properties.forEach { property ->
                                        property.fieldSection?.let { if (!sections.contains(it)) sections.add(it) }
                                    }
                                    // setValue notifies observers at once, so a properties
                                    // observer can rely on the section list already being current.
                                    sectionData.value = sections
                                    profileData.value = properties
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message, NetworkErrorType.NoDataLayout)
                                        ?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponseArray<PropertiesValue>>, t: Throwable) {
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

    /** A row reports the edited values; the screen merges them into what it will save. */
    fun postFields(postFields: HashMap<String, String>) {
        // A copy is published, so later edits to the row's own map do not change the value
        // observers already hold.
        postFieldsData.value = HashMap(postFields)
    }

    /**
     * The save button is on when every required property has a value; the communication
     * preferences (checkbox groups and toggles) need none.
     */
    fun validateButton(propertyList: ArrayList<PropertiesValue>) {
        // all() is true for an empty list, so a screen with no properties enables saving. A
        // required text property holding "  " fails, and a required toggle with no value passes.
        validateButtonData.value = propertyList.all { property ->
            !property.required ||
                    property.fieldType == PropertyFieldType.CheckboxGroup.value ||
                    property.fieldType == PropertyFieldType.Toggle.value ||
                    !property.fieldValue.isNullOrBlank()
        }
    }

    /**
     * Saves the edited properties of the logged in member. The name and email in preferences
     * follow what was saved.
     */
    fun updateProperties(screenType: String, postFields: HashMap<String, String>) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // A copy is sent so the caller's map is left unchanged; the three keys set next
            // overwrite any values of the same names that the caller put in.
            val fields = HashMap(postFields)
            fields["clientID"] = prefString("clientID")
            fields["siteID"] = prefString("recentSiteID")
            fields["screenType"] = screenType
            // The server receives one flat map: the edited values by fieldName, plus clientID,
            // siteID and screenType.
            postRepository.postUpdateProperties(fields)
                .enqueue(object : Callback<NetworkResponse<UpdatePropertiesInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<UpdatePropertiesInfo>>,
                        response: Response<NetworkResponse<UpdatePropertiesInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (success) {
                                    LogEx.d(TAG, "update properties $data")
                                    // Preferences are updated from the caller's map, not from the
                                    // copy that was sent, and only for the keys it holds, so an
                                    // edit without an email leaves the stored email as it was.
                                    val prefs = PreferenceHelper.defaultPrefs(getApplication())
                                    postFields["firstName"]?.let { PreferenceHelper.set(prefs, "firstName", it) }
                                    postFields["lastName"]?.let { PreferenceHelper.set(prefs, "lastName", it) }
                                    postFields["email"]?.let { PreferenceHelper.set(prefs, "email", it) }
                                    // A success without data still publishes, with the server's
                                    // message wrapped in a new UpdatePropertiesInfo.
                                    updatePropertiesInfoData.value = data ?: UpdatePropertiesInfo(message)
                                } else {
                                    // No error type is passed, so refusals get fromLogicError's
                                    // default type instead of the no-data layout the fetches use.
                                    NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<UpdatePropertiesInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            _isViewLoading.postValue(false)
            // When offline, a save reports a no-internet message instead of the layout the fetches
            // use.
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }

    /**
     * Uploads the JPEG as the member's profile photo (multipart: clientID, siteID, profileImage).
     */
    fun uploadProfileImage(imageFile: File) {
        if (MethodHelper.isConnectingToInternet()) {
            _isViewLoading.postValue(true)
            // The ids are wrapped as text/plain bodies, so they go out as raw multipart text
            // parts.
            val text = MediaType.parse("text/plain")
            val clientID = RequestBody.create(text, prefString("clientID"))
            val siteID = RequestBody.create(text, prefString("recentSiteID"))
            // The image part is named profileImage and carries the file's own name; its content
            // type is always image/jpeg.
            val image = MultipartBody.Part.createFormData(
                "profileImage",
                imageFile.name,
                RequestBody.create(MediaType.parse("image/jpeg"), imageFile)
            )
            // The file is read only when the request is written, so an unreadable file ends in
            // onFailure.
            postRepository.postUploadProfileImage(clientID, siteID, image)
                .enqueue(object : Callback<NetworkResponse<UpdateProfileImageInfo>> {
                    override fun onResponse(
                        call: Call<NetworkResponse<UpdateProfileImageInfo>>,
                        response: Response<NetworkResponse<UpdateProfileImageInfo>>
                    ) {
                        _isViewLoading.postValue(false)
                        if (response.isSuccessful) {
                            response.body()?.run {
                                // Unlike the other calls, a success without data is handled as a
                                // refusal and passed to the error mapper.
                                if (success && data != null) {
                                    LogEx.d(TAG, "profile image $data")
                                    updateProfileImageData.value = data
                                } else {
                                    NetworkErrorMapper.fromLogicError(errorCode, message)?.let { _onMessageError.value = it }
                                }
                            }
                        } else {
                            _onMessageError.value = NetworkErrorMapper.fromHttpError(response)
                        }
                    }

                    override fun onFailure(call: Call<NetworkResponse<UpdateProfileImageInfo>>, t: Throwable) {
                        LogEx.d(TAG, t.toString())
                        _isViewLoading.postValue(false)
                        _onMessageError.value = NetworkErrorMapper.fromFailure(t)
                    }
                })
        } else {
            // As with the other calls, loading is posted false here without having been posted
            // true.
            _isViewLoading.postValue(false)
            _onMessageError.value = NetworkErrorInfo(NetworkErrorType.NoInternetMessage.ordinal, "No Internet")
        }
    }
}

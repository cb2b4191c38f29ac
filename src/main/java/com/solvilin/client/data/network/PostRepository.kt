package com.solvilin.client.data.network

import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.UserInfo
import retrofit2.Call

/**
 * The studio API's writes.
 */
class PostRepository(private val apiService: RestApiService) {

    fun postLoginNYSC(request: LoginRequestNYSC): Call<NetworkResponse<UserInfo?>?> =
        apiService.postLoginNYSC(request)

    // --- account ---
    fun postLogin(request: LoginRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UserInfo>> =
        apiService.postLogin(request)

    fun postResetPassword(request: ResetPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.ResetPasswordInfo>> =
        apiService.postResetPassword(request)

    fun postCreateNewPassword(request: CreateNewPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postCreateNewPassword(request)

    fun postSignUp(fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpInfo>> =
        apiService.postSignUp(fields)

    fun postAddReferral(request: AddReferralRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.AddReferralInfo>> =
        apiService.postAddReferral(request)

    fun postAcceptPolicies(request: PolicyRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postAcceptPolicies(request)

    fun postUpdateProperties(fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdatePropertiesInfo>> =
        apiService.postUpdateProperties(fields)

    fun postUploadProfileImage(clientID: okhttp3.RequestBody, siteID: okhttp3.RequestBody, profileImage: okhttp3.MultipartBody.Part): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdateProfileImageInfo>> =
        apiService.postUploadProfileImage(clientID, siteID, profileImage)

    fun postLogOut(request: LogOutRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postLogOut(request)

    // --- change password ---
    fun postChangePassword(request: ChangePasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>> =
        apiService.postChangePassword(request)
}

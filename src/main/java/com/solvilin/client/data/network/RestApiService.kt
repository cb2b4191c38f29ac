package com.solvilin.client.data.network

import com.solvilin.client.data.response.NetworkResponse
import com.solvilin.client.data.response.SettingsInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.UserInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The studio API (Retrofit).
 */
interface RestApiService {

    @GET("api/settings")
    fun getSettings(): Call<NetworkResponse<SettingsInfo?>?>

    @GET("api/siteDetails")
    fun getSiteDetails(@Query("siteID") siteID: String, @Query("clientID") clientID: String): Call<NetworkResponse<SiteDetailsInfo>>

    @POST("api/loginNYSC")
    fun postLoginNYSC(@Body request: LoginRequestNYSC): Call<NetworkResponse<UserInfo?>?>

    // --- landing: the sites a new member can pick ---
    @GET("api/sites")
    fun getAllSites(): Call<NetworkResponse<com.solvilin.client.data.response.SitesListResponse>>

    // --- account: log in, password reset, sign-up, policies, profile properties, log out ---
    @POST("api/login")
    fun postLogin(@Body request: LoginRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UserInfo>>

    @POST("api/resetPassword")
    fun postResetPassword(@Body request: ResetPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.ResetPasswordInfo>>

    @POST("api/createNewPassword")
    fun postCreateNewPassword(@Body request: CreateNewPasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    @GET("api/signUpFields")
    fun getSignUpFields(@retrofit2.http.Query("siteID") siteID: String): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpDataInfo>>

    @POST("api/signUp")
    fun postSignUp(@Body fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.SignUpInfo>>

    @POST("api/addReferral")
    fun postAddReferral(@Body request: AddReferralRequest): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.AddReferralInfo>>

    @POST("api/acceptPolicies")
    fun postAcceptPolicies(@Body request: PolicyRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    @GET("api/properties")
    fun getProperties(
        @retrofit2.http.Query("siteID") siteID: String,
        @retrofit2.http.Query("clientID") clientID: String,
        @retrofit2.http.Query("screenType") screenType: String
    ): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.PropertiesValue>>

    @POST("api/updateProperties")
    fun postUpdateProperties(@Body fields: HashMap<String, String>): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdatePropertiesInfo>>

    @retrofit2.http.Multipart
    @POST("api/uploadProfileImage")
    fun postUploadProfileImage(
        @retrofit2.http.Part("clientID") clientID: okhttp3.RequestBody,
        @retrofit2.http.Part("siteID") siteID: okhttp3.RequestBody,
        @retrofit2.http.Part profileImage: okhttp3.MultipartBody.Part
    ): Call<com.solvilin.client.data.response.NetworkResponse<com.solvilin.client.data.response.UpdateProfileImageInfo>>

    @POST("api/logout")
    fun postLogOut(@Body request: LogOutRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>

    // --- address screen: countries and the states of a country; change password ---
    @GET("api/countries")
    fun getCountries(): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.CountryInfo>>

    @GET("api/states")
    fun getStates(@Query("countryID") countryID: String): Call<com.solvilin.client.data.response.NetworkResponseArray<com.solvilin.client.data.response.StateInfo>>

    @POST("api/changePassword")
    fun postChangePassword(@Body request: ChangePasswordRequest): Call<com.solvilin.client.data.response.NetworkResponse<Any>>
}

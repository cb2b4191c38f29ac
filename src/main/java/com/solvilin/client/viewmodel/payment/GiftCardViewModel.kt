/*
 * Makes two studio calls for gift cards, both sent through enqueueStudioCall, so they share the
 * loading and error LiveData. getGiftCards publishes the list on giftCardTypeLiveData, and
 * redeemGiftCard publishes the server's message on redeemLiveData. Site and client ids are read
 * from default preferences when each call is made, so a site change between calls is picked up.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solvilin.client.data.network.GetRepository
import com.solvilin.client.data.network.PostRepository
import com.solvilin.client.data.network.RedeemGiftCardRequest
import com.solvilin.client.data.providers.RepositoryProvider
import com.solvilin.client.data.response.GiftCardTypeInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.helpers.PreferenceHelper

/**
 * View model of the gift card screens: the cards the member's site sells, and redeeming a code
 * into account credit.
 */
class GiftCardViewModel(application: Application) : AndroidViewModel(application) {

    private val giftCardTypeData = MutableLiveData<GiftCardTypeInfo>()
    val giftCardTypeLiveData: LiveData<GiftCardTypeInfo> = giftCardTypeData

    /** The server's message once a code was redeemed. */
    private val redeemData = MutableLiveData<String>()
    val redeemLiveData: LiveData<String> = redeemData

    private val _isViewLoading = MutableLiveData<Boolean>()
    fun isViewLoading(): LiveData<Boolean> = _isViewLoading

    private val _onMessageError = MutableLiveData<NetworkErrorInfo>()
    val onMessageError: LiveData<NetworkErrorInfo> = _onMessageError

    private val repository: GetRepository = RepositoryProvider.provideGetRepository(application)
    private val postRepository: PostRepository = RepositoryProvider.providePostRepository(application)
    /**
     * A getter, not a stored value, so each call reads the preferences afresh.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(getApplication())

    /** The gift cards sold at the member's recent site. */
    fun getGiftCards() {
        // With no stored recentSiteID the request is still sent, with an empty site id.
        repository.getGiftCards(prefs.getString("recentSiteID", null) ?: "")
            .enqueueStudioCall(_isViewLoading, _onMessageError, NetworkErrorType.NoDataLayout) { giftCardTypeData.value = it.data }
    }

    /** Redeems giftCardCode into the logged in member's account credit at their recent site. */
    fun redeemGiftCard(giftCardCode: String) {
        // The code is trimmed, so " AB12 " is sent as "AB12"; a missing clientID or recentSiteID
        // is sent as an empty string.
        val request = RedeemGiftCardRequest(
            prefs.getString("clientID", null) ?: "", prefs.getString("recentSiteID", null) ?: "", giftCardCode.trim()
        )
        // A refusal shows as a message rather than as the no-data layout, and a success without a
        // message publishes an empty string.
        postRepository.postRedeemGiftCard(request)
            .enqueueStudioCall(_isViewLoading, _onMessageError, NetworkErrorType.NoDataMessage) { redeemData.value = it.message ?: "" }
    }
}

/*
 * Checks a typed promo code on the device, with no network call, and publishes the result.
 */
package com.solvilin.client.viewmodel.payment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * View model of the promo code sheet: whether what the member typed can be sent as a code.
 */
class PaymentDialogViewModel(application: Application) : AndroidViewModel(application) {

    /** True when the typed code can be applied. */
    private val validationPromoCode = MutableLiveData<Boolean?>()
    val onValidationPromoCode: LiveData<Boolean?> = validationPromoCode

    /** A code is letters and digits (dashes allowed), at least three of them. */
    fun validDatePromoCode(promoCode: String) {
        // The whole trimmed text must match, so " ab-1 " gives true while "ab" or "ab 1" gives
        // false; dashes count toward the three characters, so "a--" passes.
        validationPromoCode.value = promoCode.trim().matches(Regex("[A-Za-z0-9-]{3,}"))
    }
}

package com.solvilin.client.data.response

/**
 * A package in detail, as the buy screen shows it before purchase and the my-packages screen shows
 * a package the member holds (then with its status, credits, billing and cancellation dates).
 */
data class PackageDetailedInfo(
    val packageID: String,
    val packageName: String,
    val packageType: String,
    val packageDescription: String,
    val siteName: String,
    val amount: Double,
    val setupFee: Double,
    val billingCycle: String,
    val expirationPeriod: String,
    val earliestCancel: String,
    val creditApplied: String,
    val sharedLocations: Boolean,
    val packageAgreement: Boolean,
    val packageAgreementText: String,
    val autoRenew: Boolean,
    val autoRenewDescription: String,
    val autoRenewControl: Boolean,
    val autoRenewDefault: Boolean,
    val packageStatus: String,
    val packageStatusMsg: String,
    val creditsRemaining: Int?,
    val expirationDate: String?,
    val nextBillingDate: String?,
    val scheduledStatus: String?,
    val suspensionEnd: String?,
    val cancellationDate: String?,
    val cancellationEnabled: Boolean?
)

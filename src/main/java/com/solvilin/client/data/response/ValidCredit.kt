package com.solvilin.client.data.response

import java.io.Serializable
import java.util.ArrayList

/**
 * Define the Fields and data types for Valid Credit check info
 */
data class ValidCredit(
    val packageName: String,
    val packageID: String,
    val packageSubscriptionID: String,
    val packageType: String,
    val creditsRemaining: Int,
    val expiryDate: String,
    val packageAgreementAccepted: Boolean,
    val packageStatus: String,
    val packageStatusMsg: String,
    val cancellationDate: String,
    val suspensionPeriod: ArrayList<SuspensionPeriodData>
):Serializable

/*
 * Defines one callback that reports all three opt-ins together, each as a string so that an
 * unchanged preference can be sent empty.
 */
package com.solvilin.client.view.activity

/**
 * Told by the communication preferences list when an opt-in changes. Each value is "true" or
 * "false", or empty when that preference did not change.
 */
interface CommunicationPreferenceListener {
    fun commPreValueUpdate(
        emailCheckedValue: String,
        smsCheckedValue: String,
        masterUnsubscribeCheckedValue: String
    )
}

package com.solvilin.client.data.response

/**
 * The app's settings from the studio: theme colours and what the app offers.
 */
data class SettingsInfo(
    val backgroundColor: String?,
    var primaryColor: String?,
    val primaryTextColor: String?,
    var secondaryColor: String?,
    val secondaryTextColor: String?,
    val signupAllowed: Boolean,
    val loginLandingScreen: String?,
    val signupLandingScreen: String?,
    val profileImage: Boolean,
    val helpEnabled: Boolean,
    val minAppVersion: String?,
    val latestAppVersion: String?,
    val forceUpdate: String?
)

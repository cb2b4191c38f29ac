/*
 * Holds the one origin stored in the cmsFrom preference, as its string.
 */
package com.solvilin.client.view.fragment.cms

/**
 * How a content screen was reached, kept in the "cmsFrom" preference.
 */
enum class CMSFrom(val value: String) {
    Deeplink("deeplink")
}

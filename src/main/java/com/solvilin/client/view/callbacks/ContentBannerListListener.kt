/*
 * Passes the names of content-unlocking active packages from Home up to the tab host.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by Home which of the member's active packages unlock digital content, so the tab host can
 * hand them to the content screens.
 */
interface ContentBannerListListener {
    fun onSetCmsActivePackageNames(cmsActivePackageNames: ArrayList<String>)
}

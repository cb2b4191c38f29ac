/*
 * Reports site row picks and unpicks from a sites list to its screen, with the site's id, name and
 * country.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by a sites list when a site row is selected (isSelected true) or its selection is taken
 * back by tapping it again (isSelected false).
 */
interface GetSelectLocation {
    fun onSelectLocation(siteID: String, siteName: String, siteCountry: String, isSelected: Boolean)
}

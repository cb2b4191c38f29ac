package com.solvilin.client.view.callbacks

/**
 * Implemented by the screen hosting the block tabs: a tab fragment reports the filters its
 * content offers and whether the filter button applies to it.
 */
interface BlockFilterHashMapListener {
    /**
     * filtersMap holds the filter options built from the tab's content, userSelectedFilter the
     * options chosen so far, and fragType names the tab that reported them.
     */
    fun onSetBlockFilterHashMap(
        filtersMap: HashMap<String, Any>,
        userSelectedFilter: HashMap<String, Any>,
        fragType: String
    )

    /**
     * true shows the filter button, false hides it.
     */
    fun isHideFilterButton(isFilterButtonHide: Boolean)
}

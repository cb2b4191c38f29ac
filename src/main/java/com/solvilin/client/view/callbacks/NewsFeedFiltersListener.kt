/*
 * Sends the content filter sheet's selection to the content list; being complete, it replaces
 * rather than merges.
 */
package com.solvilin.client.view.callbacks

/**
 * Implemented by the content list: a filter sheet reports the whole selection (filter group key to
 * the chosen values) each time a value is ticked or unticked.
 */
interface NewsFeedFiltersListener {
    fun onSelectedFilters(selectedFiltersFromAdapter: HashMap<String, ArrayList<String>>)
}

/*
 * Carries class-filter picks from the filter lists to their screen.
 */
package com.solvilin.client.view.callbacks

/**
 * Told by the class-filter lists (class times, instructors) each time the picked filters change;
 * the map is the shared one they edit, filter key to value.
 */
interface FiltersListener {
    /**
     * Being the shared map, a kept reference also reflects later edits; copy it to freeze a
     * selection.
     */
    fun onSelectedFiltersFields(selectedFiltersFieldsFromAdapter: LinkedHashMap<String, String>)
}

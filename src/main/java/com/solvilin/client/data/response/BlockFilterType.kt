/*
 * Names the Block filter groups and the string key each group uses.
 */
package com.solvilin.client.data.response

/**
 * The filter groups of the Block tabs. The value is the key of the group in the filter maps
 * (options and user selection) passed between the tab fragments, BlockTabsActivity and
 * BlockFiltersActivity.
 */
enum class BlockFilterType(val value: String) {
    /**
     * Each constant carries its group's lowercase key in the filter maps, so those maps go by
     * value, not by the constant's name.
     */
    Coaches("coaches"),
    Athletes("athletes"),
    Equipment("equipment"),
    Sports("sports")
}

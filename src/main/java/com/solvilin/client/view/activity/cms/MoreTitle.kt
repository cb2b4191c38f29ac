/*
 * value holds each constant's string form; NoCase ("noCase") stands for no source.
 */
package com.solvilin.client.view.activity.cms

/**
 * Where the detail screen was opened from, which names its "more" list: the category, the
 * subcategory, the videos, or none.
 */
enum class MoreTitle(val value: String) {
    Category("category"),
    Subcategory("subcategory"),
    Videos("videos"),
    NoCase("noCase")
}

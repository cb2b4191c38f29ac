/*
 * Reordering these entries changes their ordinals, and with them the view type numbers.
 */
package com.solvilin.client.view.adapters.home

/**
 * The rows of Home's alerts block; the ordinal is the RecyclerView view type.
 */
enum class HomeAlertsViewType {
    TYPE_FAILED_PAYMENT,
    TYPE_PACKAGE_ON_HOLD,
    TYPE_PENDING_AGREEMENT
}

/*
 * Lists the session sheet's three views; reordering them changes the ordinal each one passes.
 */
package com.solvilin.client.view.fragment

/**
 * What the session bottom sheet shows; its ordinal is the sheet's "bottomSheetType".
 */
enum class SessionModalMode {
    Policies,
    SelectPaymentMethod,
    SelectPackages
}

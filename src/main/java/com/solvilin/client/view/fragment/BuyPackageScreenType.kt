/*
 * Gives the buy-packages screen's two display modes, each mapped to a fixed string value.
 */
package com.solvilin.client.view.fragment

/**
 * How the buy-packages screen is shown: as a tab of the tab host (bottom bar visible, no back
 * button) or on its own screen with a back button.
 */
enum class BuyPackageScreenType(val value: String) {
    WithTabs("withTabs"),
    WithOutTabs("withOutTabs")
}

/*
 * Keeps the one shared tag string under which bottom sheet fragments are added and looked up.
 */
package com.solvilin.client.utilities

/**
 * Tags the screens give the bottom sheets they show.
 */
object Constant {
    const val TAG_BOTTOM_SHEET_FRAGMENT = "bottomSheetFragment"
}

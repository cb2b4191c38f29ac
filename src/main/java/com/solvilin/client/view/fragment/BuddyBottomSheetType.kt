/*
 * Names the buddy sheet's shapes; their order fixes the ordinals passed around.
 */
package com.solvilin.client.view.fragment

/**
 * What the buddy sheet (BookABuddyBottomSheetsDialogFragment) shows; passed as the ordinal.
 */
enum class BuddyBottomSheetType {
    LinkedAccounts,
    AcceptBuddy,
    UnLinkBuddy
}

/*
 * Callback that receives the member ID typed into the bottom sheet.
 */
package com.solvilin.client.view.callbacks

interface NYSCBottomSheetListener {
    fun getMemberID(memberBarCodeID: String)
}

/*
 * Reports instructor row picks to the host screen.
 */
package com.solvilin.client.view.callbacks

import cn.refactor.library.SmoothCheckBox
import com.solvilin.client.data.response.PrivateInstructorsInfo

/**
 * Told when an instructor row is picked or unpicked, and which check box is now the picked one.
 */
interface PrivateInstructorListener {
    fun onRecyclerClick(isSelected: Boolean, privateInstructorsInfo: PrivateInstructorsInfo)
    /**
     * Hands over the check box itself, so the host can keep a reference to the currently picked
     * one.
     */
    fun onViewClick(lastSelectedCheckboxBtn: SmoothCheckBox)
}

/*
 * Gives BlockTabFragment the recovery content kind, the reloadRecoveryDay flag and its own log
 * tag; all behaviour lives in the base class.
 */
package com.solvilin.client.view.fragment.block

import android.os.Bundle
import com.solvilin.client.view.activity.block.BlockFeature

/**
 * The Recovery Day tab of the Block flavour: the recovery videos of the programme.
 * Hosted by BlockTabsActivity, which passes the tab title and forwards the filters chosen in the
 * filter screen through onApplyFilters.
 */
class RecoveryDayFragment : BlockTabFragment() {

    companion object {
        const val TAG = "RecoveryDayFragment"

        fun newInstance(title: String): RecoveryDayFragment {
            return RecoveryDayFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
        }
    }

    override val blockFeature: BlockFeature = BlockFeature.Recovery

    /**
     * Setting this default preference to true makes the tab load again on its next resume or
     * reshow.
     */
    override val reloadPreferenceKey: String = "reloadRecoveryDay"

    override val logTag: String = TAG
}

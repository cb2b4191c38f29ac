/*
 * Fills in BlockTabFragment's three settings for technique videos; the base class does everything
 * else.
 */
package com.solvilin.client.view.fragment.block

import android.os.Bundle
import com.solvilin.client.view.activity.block.BlockFeature

/**
 * The Technique tab of the Block flavour: the technique videos of the programme.
 * Hosted by BlockTabsActivity, which passes the tab title and forwards the filters chosen in the
 * filter screen through onApplyFilters.
 */
class TechniqueFragment : BlockTabFragment() {

    companion object {
        const val TAG = "TechniqueFragment"

        /**
         * Build tabs with this method so the title sits in arguments and comes back after
         * recreation.
         */
        fun newInstance(title: String): TechniqueFragment {
            return TechniqueFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
        }
    }

    override val blockFeature: BlockFeature = BlockFeature.Technique

    /**
     * The tab has its own key, so flagging this tab leaves the other three alone.
     */
    override val reloadPreferenceKey: String = "reloadTechnique"

    override val logTag: String = TAG
}

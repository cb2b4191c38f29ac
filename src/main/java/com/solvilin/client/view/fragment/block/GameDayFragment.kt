/*
 * Supplies the game day tab's content kind, reload flag and log tag; BlockTabFragment does the
 * loading, filtering and reloading.
 */
package com.solvilin.client.view.fragment.block

import android.os.Bundle
import com.solvilin.client.view.activity.block.BlockFeature

/**
 * The Game Day tab of the Block flavour: the game day videos of the programme.
 * Hosted by BlockTabsActivity, which passes the tab title and forwards the filters chosen in the
 * filter screen through onApplyFilters.
 */
class GameDayFragment : BlockTabFragment() {

    companion object {
        const val TAG = "GameDayFragment"

        /**
         * Puts the title in arguments, which survive recreation; a fragment made without this
         * method shows an empty header.
         */
        fun newInstance(title: String): GameDayFragment {
            return GameDayFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
        }
    }

    override val blockFeature: BlockFeature = BlockFeature.Game

    override val reloadPreferenceKey: String = "reloadGameDay"

    override val logTag: String = TAG
}

/*
 * Configures BlockTabFragment for training videos with its own reload key and log tag, and adds no
 * behaviour.
 */
package com.solvilin.client.view.fragment.block

import android.os.Bundle
import com.solvilin.client.view.activity.block.BlockFeature

/**
 * The Training Day tab of the Block flavour: the training videos of the programme.
 * Hosted by BlockTabsActivity, which passes the tab title and forwards the filters chosen in the
 * filter screen through onApplyFilters.
 */
class TrainingDayFragment : BlockTabFragment() {

    companion object {
        const val TAG = "TrainingDayFragment"

        /**
         * The title goes into arguments, where onViewCreated reads it; using the constructor alone
         * leaves the header blank.
         */
        fun newInstance(title: String): TrainingDayFragment {
            return TrainingDayFragment().apply {
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
        }
    }

    override val blockFeature: BlockFeature = BlockFeature.Training

    override val reloadPreferenceKey: String = "reloadTrainingDay"

    override val logTag: String = TAG
}

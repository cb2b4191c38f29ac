/*
 * Fills a dialog from a milestone passed as JSON: its title, text and banner, plus a close button
 * that dismisses it.
 */
package com.solvilin.client.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.MilestonesInfo
import com.solvilin.client.databinding.DialogMilestoneBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton

/**
 * A milestone the member has reached: its picture (openBanner), title and text, with the member's
 * lifetime attendances. Arguments: "MileStoneData" (the milestone as JSON) and "StatsLifetime".
 */
class MilestoneDialogFragment : DialogFragment() {

    lateinit var binding: DialogMilestoneBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMilestoneBinding.inflate(inflater, container, false)
        // Without MileStoneData nothing is filled in, and only the close button is set up.
        val milestone = arguments?.getString("MileStoneData")?.let { Gson().fromJson(it, MilestonesInfo::class.java) }
        // A missing count reads as 0.
        val statsLifetime = arguments?.getInt("StatsLifetime") ?: 0
        milestone?.let {
            binding.milestoneTitle.text = it.title
            binding.milestoneDescription.text = it.description.ifEmpty {
                // Used only when the milestone has no text. For example, statsLifetime 25 picks
                // the plural form for 25 and inserts 25.
                resources.getQuantityString(R.plurals.milestoneReached, statsLifetime, statsLifetime)
            }
            Glide.with(this)
                .load(it.openBanner.ifEmpty { it.imageAchieved })
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(binding.milestoneBanner)
        }
        activity?.let { setContainedButton(it, binding.btnMilestoneClose) }
        binding.btnMilestoneClose.setOnClickListener { dismiss() }
        return binding.root
    }
}

/*
 * Shows one row per LastTwelvemonths entry: the month label, its session count as text, and the
 * same count as progress on a bar. Only one row layout is inflated, so every holder is a
 * ChildViewHolder. bind recolours each row so that the row whose label matches the current month
 * stands out. historyList is held by reference, and getItemCount reads its size each time it is
 * called.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.LastTwelvemonths
import com.solvilin.client.databinding.StatsHistoryRowBinding
import com.solvilin.client.extensions.ColorHelper
import java.text.SimpleDateFormat
import java.util.Calendar

class StatsHistoryAdapter(
    val mContext: Activity,
    var historyList: ArrayList<LastTwelvemonths>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = StatsHistoryRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // Only this holder type is ever created, which is why onBindViewHolder can cast without
        // checking.
        return ChildViewHolder(binding)
    }

    override fun getItemCount(): Int = historyList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val twelvemonths = historyList[position]
        (holder as ChildViewHolder).bind(twelvemonths)
    }

    inner class ChildViewHolder(private val statsHistoryRowBinding: StatsHistoryRowBinding) :
        RecyclerView.ViewHolder(statsHistoryRowBinding.root) {

        fun bind(itemName: LastTwelvemonths) {
            statsHistoryRowBinding.monthTitle.setText(itemName.monthLabel)
            statsHistoryRowBinding.monthValueCount.setText(itemName.totalSessions.toString())
            // The count also drives the bar directly; ProgressBar clamps it to the bar's own
            // range, so counts above the layout's max show as a full bar.
            statsHistoryRowBinding.monthValueProgress.setProgress(itemName.totalSessions)

            // The pattern gives the short month name in the device's default locale, e.g. "Mar"
            // for a March date in English, so monthLabel must use that same short form and
            // language to match.
            val sdf = SimpleDateFormat("MMM")

            val c = Calendar.getInstance()

            val currentMonth = sdf.format(c.getTime())
            if (itemName.monthLabel.trim() == currentMonth.trim()) {
                //current month
                statsHistoryRowBinding.monthValueProgress.progressDrawable.setColorFilter(
                    Color.parseColor(ColorHelper.secondaryColor),
                    PorterDuff.Mode.SRC_ATOP
                )
                statsHistoryRowBinding.monthTitle.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                statsHistoryRowBinding.monthValueCount.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            } else {
                statsHistoryRowBinding.monthValueProgress.progressDrawable.setColorFilter(
                    ContextCompat.getColor(mContext, R.color.disabledColor),
                    PorterDuff.Mode.SRC_IN
                )
                statsHistoryRowBinding.monthTitle.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.grey64
                    )
                )
                statsHistoryRowBinding.monthValueCount.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.grey64
                    )
                )
            }
        }
    }

    companion object {
        const val TAG = "StatsHistoryAdapter"
    }
}

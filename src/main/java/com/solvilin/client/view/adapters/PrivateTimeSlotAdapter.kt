/*
 * Binds a list of time slot entries to rows that each show a session time and a check box, and
 * restyles the row's outline when the box is checked. A single selected row is tracked by
 * checkedPosition, which decides the box state whenever a row is bound. Checking or unchecking a
 * box updates checkedPosition, appends or removes that session time in checkedItemName, and
 * reports the whole list to the click listener. Tapping the row layout only toggles
 * checkedPosition and redraws every row.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.refactor.library.SmoothCheckBox
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInstructorTimesInfo
import com.solvilin.client.databinding.LayoutTimeslotRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.RecyclerViewClickListener

/**
 * Provide views to RecyclerView with the private session time slots.
 */
class PrivateTimeSlotAdapter(
    private val context: Context,
    private val recyclerlistener: RecyclerViewClickListener,
    val privatetimeslotitems: ArrayList<PrivateInstructorTimesInfo>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means no row is selected; any other value is an index into privatetimeslotitems.
     */
    private var checkedPosition = -1
    /**
     * Session times in the order they were checked; the same list object goes to the listener on
     * every change.
     */
    private val checkedItemName = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LayoutTimeslotRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return privatetimeslotitems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val privatetimeslotmodel: PrivateInstructorTimesInfo = privatetimeslotitems[position]
        val childHolder = holder as ChildViewHolder
        childHolder.availableTime.text = privatetimeslotmodel.sessionTime
        childHolder.availableTimeCheckBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        // The listener is cleared first so that restoring the state of a recycled row cannot fire
        // the listener left by the item it showed before, which captured another position and
        // session time.
        childHolder.availableTimeCheckBox.setOnCheckedChangeListener(null)
        // For example, with checkedPosition 3 only row 3 is bound as checked; with -1 every row is
        // unchecked.
        if (checkedPosition == -1) {
            childHolder.availableTimeCheckBox.isChecked = false
        } else {
            childHolder.availableTimeCheckBox.isChecked = checkedPosition == position
        }

        childHolder.availableTimeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // notifyDataSetChanged only schedules a rebind, so checkedPosition already holds
                // the new value when rows redraw, and the row checked before is then bound
                // unchecked.
                if (checkedPosition != position) {
                    notifyDataSetChanged()
                    checkedPosition = position
                }
                checkedItemName.add(privatetimeslotmodel.sessionTime)//Set Selected Items
                recyclerlistener.onRecyclerClick(checkedItemName)
                childHolder.availableTime.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                setRectangleOutlinedDrawable(
                    childHolder.checkedLayout,
                    2,
                    Color.parseColor(ColorHelper.secondaryColor),
                    context.getColorCompat(R.color.white),
                    10F
                )
            } else {
                // checkedPosition is cleared only when the row being unchecked is the selected
                // one; unchecking any other row leaves it alone.
                if (checkedPosition == position) {
                    notifyDataSetChanged()
                    checkedPosition = -1
                }
                checkedItemName.remove(privatetimeslotmodel.sessionTime)//Set De-selected Items
                recyclerlistener.onRecyclerClick(checkedItemName)
                childHolder.availableTime.setTextColor(ContextCompat.getColor(context, R.color.grey80))

                setRectangleOutlinedDrawable(
                    childHolder.checkedLayout,
                    2,
                    context.getColorCompat(R.color.grey12),
                    context.getColorCompat(R.color.white),
                    10F
                )
            }
        }


        // Changes checkedPosition without touching checkedItemName or calling the listener; the
        // box changes during the rebind, where its listener is detached, so the list is not
        // reported.
        childHolder.checkedLayout.setOnClickListener { view ->
            if (checkedPosition != position) {
                notifyDataSetChanged()
                checkedPosition = position
            } else {
                notifyDataSetChanged()
                checkedPosition = -1
            }

        }

    }


    /**
     * Caches the row's label, check box and outlined layout taken from the binding.
     */
    inner class ChildViewHolder(binding: LayoutTimeslotRowBinding) :
        RecyclerView.ViewHolder(binding.root) {


        val availableTime: TextView = binding.availableTime
        val availableTimeCheckBox: SmoothCheckBox = binding.availableTimeCheckBox
        val checkedLayout: RelativeLayout = binding.checkedLayout

    }

    companion object {
        const val TAG = "PrivateTimeSlotAdapter"
    }
}

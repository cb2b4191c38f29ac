/*
 * Shows one titled section of instructors in a sectioned RecyclerView and keeps at most one of
 * them selected across its rows. Each row has a photo or an initials circle, a name and a
 * checkbox. The selection is held twice: selectedInstructor keeps the chosen data item, and
 * lastSelectedCheckboxBtn keeps the checkbox now showing it, so a new check can untick the old row
 * directly. Each bind restores both from the data, and the checkbox listener updates them and
 * reports every select and deselect to PrivateInstructorListener.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getInstructorShortName
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.PrivateInstructorListener
import com.solvilin.client.view.widgets.CircleImageView

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class PrivateInstructorAdapter(private val mContext: Activity,
                               private val privateInstructorListener: PrivateInstructorListener,
                               private val headerName: String,
                               private var privateInstructorsList: MutableList<PrivateInstructorsInfo>
) : StatelessSection(
        SectionParameters.builder()
                .itemResourceId(R.layout.private_instructor_list_child)
                .headerResourceId(R.layout.private_instructor_section_header)
                .build()
) {
    /**
     * Holds the checkbox view of the row currently bound to the selected instructor, if any.
     */
    private var lastSelectedCheckboxBtn: SmoothCheckBox? = null

    /**
     * The chosen instructor, matched against list items with equals, or null when none is chosen.
     * It is not tied to a row view, so it still holds the choice after that row is recycled.
     */
    private var selectedInstructor: PrivateInstructorsInfo? = null

    /**
     * Counts only the instructor rows; the header comes from the section parameters.
     */
    override fun getContentItemsTotal(): Int {
        return privateInstructorsList.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return HeaderViewHolder(view)
    }

    /**
     * Looks up the row's views once per holder; each cast throws if the row layout lacks the id or
     * uses another view type.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val instructorName = itemView.findViewById<View>(R.id.instructorName) as TextView
        val instructorCheckBox = itemView.findViewById<View>(R.id.instructorCheckBox) as SmoothCheckBox
        val profileImageView = itemView.findViewById<View>(R.id.profileImageView) as CircleImageView
        val shortName = itemView.findViewById<View>(R.id.shortName) as TextView
        val checkedLayout = itemView.findViewById<View>(R.id.checkedLayout) as RelativeLayout
        val circleLayout = itemView.findViewById<View>(R.id.circleLayout) as LinearLayout
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header = view.findViewById<View>(R.id.headerName) as TextView
    }

    /**
     * The position is the row's index within this section's list. Each bind paints the neutral
     * border first, and the selected styling below overrides it.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val itemName = privateInstructorsList[position]
        itemViewHolder.instructorName.text = (itemName.instructorName)
        itemViewHolder.instructorCheckBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
        setRectangleOutlinedDrawable(itemViewHolder.checkedLayout,
                3, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12F)

        // The initials circle is made INVISIBLE, not GONE, so it keeps its space while Glide loads
        // the photo over a placeholder.
        if (itemName.instructorProfile.isNotEmpty()) {
            itemViewHolder.circleLayout.visibility = View.INVISIBLE
            itemViewHolder.profileImageView.visibility = View.VISIBLE
            Glide.with(mContext)
                    .load(itemName.instructorProfile)
                    .placeholder(R.drawable.no_img)
                    .into(itemViewHolder.profileImageView)
        } else {
            itemViewHolder.profileImageView.visibility = View.GONE
            itemViewHolder.circleLayout.visibility = View.VISIBLE
            setCircleContainedDrawable(itemViewHolder.circleLayout,
                    Color.parseColor(ColorHelper.secondaryColor))
            itemViewHolder.shortName.text = (itemName.instructorName.getInstructorShortName())
        }
        val isSelected = itemName == selectedInstructor
        // The old listener must go before setChecked, because a recycled holder's listener still
        // refers to its previous item and would report a change for it.
        itemViewHolder.instructorCheckBox.setOnCheckedChangeListener(null)
        itemViewHolder.instructorCheckBox.setChecked(isSelected, false)
        if (isSelected) {
            lastSelectedCheckboxBtn = itemViewHolder.instructorCheckBox
            setRectangleOutlinedDrawable(itemViewHolder.checkedLayout,
                    2, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.bgColor1), 10F)
        } else if (lastSelectedCheckboxBtn === itemViewHolder.instructorCheckBox) {
            lastSelectedCheckboxBtn = null
        }
        itemViewHolder.instructorName.setTextColor(if (isSelected) Color.parseColor(ColorHelper.secondaryColor)
                else ContextCompat.getColor(mContext, R.color.grey80))
        itemViewHolder.instructorCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Only one instructor may be selected at a time
                if (lastSelectedCheckboxBtn != null && lastSelectedCheckboxBtn !== itemViewHolder.instructorCheckBox) {
                    lastSelectedCheckboxBtn?.isChecked = false
                } else {
                    selectedInstructor?.takeIf { it != itemName }?.let { privateInstructorListener.onRecyclerClick(false, it) }
                }
                selectedInstructor = itemName
                lastSelectedCheckboxBtn = itemViewHolder.instructorCheckBox
                // Listeners get the selected item first, then the checkbox view of the chosen row.
                privateInstructorListener.onRecyclerClick(true, itemName)
                privateInstructorListener.onViewClick(lastSelectedCheckboxBtn!!)
                itemViewHolder.instructorName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                setRectangleOutlinedDrawable(itemViewHolder.checkedLayout,
                        2, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.bgColor1), 10F)
            } else {
                // Clears the choice only when it is this row's instructor; the deselection is
                // reported either way.
                if (selectedInstructor == itemName) selectedInstructor = null
                privateInstructorListener.onRecyclerClick(false, itemName)
                itemViewHolder.instructorName.setTextColor(ContextCompat.getColor(mContext, R.color.grey80))
                setRectangleOutlinedDrawable(itemViewHolder.checkedLayout,
                        2, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 10F)
            }
        }

        // A tap anywhere on the card is passed to the checkbox, so the same listener handles it.
        itemViewHolder.checkedLayout.setOnClickListener {
            itemViewHolder.instructorCheckBox.performClick()
        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerViewHolder = holder as HeaderViewHolder
        headerViewHolder.header.text = headerName
    }

    companion object {
        const val TAG = "PrivateInstructorAdapter"
    }
}

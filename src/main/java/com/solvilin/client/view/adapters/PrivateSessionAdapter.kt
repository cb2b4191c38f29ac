/*
 * Lists private session types in a plain RecyclerView and keeps at most one row's checkbox ticked.
 * Each row shows a name and a summary of duration, price and credits, plus an optional button that
 * opens the full description in a dialog. lastSelectedCheckboxBtn keeps the most recently checked
 * box; checking another box unticks it, and that box's own listener then reports the deselection.
 * Every check change is passed to PrivateSessionTypeListener together with its session item, and
 * the adapter itself stores no selected item.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox

import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.LayoutPrivateSessionRowBinding
import com.solvilin.client.databinding.SessionDescriptionDialogBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.PrivateSessionTypeListener

import java.util.ArrayList

class PrivateSessionAdapter(private val context: Context,
                            private val privateSessionTypeListener: PrivateSessionTypeListener,
                            private val privateSessionTypeList: ArrayList<PrivateSessionTypeInfo>
                            ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The checkbox of the row checked last. It is public, so code holding the adapter can read or
     * replace it, and it is not cleared when that box is unticked.
     */
    var lastSelectedCheckboxBtn: SmoothCheckBox? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutPrivateSessionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = privateSessionTypeList[position]
        (holder as ChildViewHolder).bind(currentItem, position)
    }

    override fun getItemCount(): Int {
        return privateSessionTypeList.size
    }

    /**
     * Wraps a view-binding row. Each bind call sets the texts and visibility and replaces the
     * row's listeners.
     */
    inner class ChildViewHolder(private val itemControllerChild: LayoutPrivateSessionRowBinding) : RecyclerView.ViewHolder(itemControllerChild.root) {

        fun bind(itemName: PrivateSessionTypeInfo, position: Int) {

               itemControllerChild.sessionName.text = (itemName.sessionName)

            val duration = itemName.duration
            var displayDuration = context.resources.getString(R.string.labelValidCredit)
            if (itemName.creditsRequired > 1) {
                displayDuration = context.resources.getString(R.string.labelValidCredit)
            }
            // The summary joins its parts with a bullet. For duration "45 min", casualRate 20 and
            // creditsRequired 2, it reads "45 min • ", then the price text of 20, then " or 2"
            // followed directly by the labelValidCredit string. With only a rate or only credits,
            // that part alone follows the bullet; with neither, the summary is just the duration.
            if (itemName.casualRate > 0 && itemName.creditsRequired > 0) {
                itemControllerChild.descriptionLabel.text = (duration + " " + "\u2022" + " " +
                        itemName.casualRate.getPriceText() + " " + "or"
                        + " " + itemName.creditsRequired + displayDuration)
            } else if (itemName.casualRate > 0) {
                itemControllerChild.descriptionLabel.text = (duration + " " + "\u2022" + " " +
                        itemName.casualRate.getPriceText())
            } else if (itemName.creditsRequired > 0) {
                itemControllerChild.descriptionLabel.text = (duration + " " + "\u2022" + " " +
                        itemName.creditsRequired + displayDuration)
            } else {
                itemControllerChild.descriptionLabel.text = (duration)
            }

                itemControllerChild.checkboxBtn.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))
                setRectangleOutlinedDrawable(itemControllerChild.viewDescription,
                        2, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor1), 50F)

                // The description button appears only when there is description text to show.
                if (itemName.sessionDescription.isEmpty()) {
                    itemControllerChild.viewDescription.visibility = View.GONE
                } else {
                    itemControllerChild.viewDescription.visibility = View.VISIBLE
                }
                itemControllerChild.viewDescription.setOnClickListener {
                    openDescriptionDialog(itemName)
                }

                // Checking a row first unticks the previous box, whose listener reports that
                // session as deselected, and then reports this one as selected. Unticking reports
                // false for this row.
                itemControllerChild.checkboxBtn.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Only one session type may be selected at a time
                        if (lastSelectedCheckboxBtn != null && lastSelectedCheckboxBtn !== itemControllerChild.checkboxBtn) {
                            lastSelectedCheckboxBtn?.isChecked = false
                        }
                        lastSelectedCheckboxBtn = itemControllerChild.checkboxBtn
                        privateSessionTypeListener.onPrivateSessionTypeRecyclerClick(true, itemName)

                    } else {
                        privateSessionTypeListener.onPrivateSessionTypeRecyclerClick(false, itemName)
                    }
                }

                // A tap anywhere on the row is passed to the checkbox.
                itemControllerChild.mainLayout.setOnClickListener {
                    itemControllerChild.checkboxBtn.performClick()
                }
            }
        }


    /**
     * Builds a dialog from its own binding, inflated with no parent. It fills in the name, the
     * same summary as the row and the full description.
     */
    private fun openDescriptionDialog(itemName: PrivateSessionTypeInfo) {
        val privateSessionDetailBinding = SessionDescriptionDialogBinding .inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context)
                .setView(privateSessionDetailBinding.root)
        privateSessionDetailBinding.sessionName.text = itemName.sessionName
        val duration = itemName.duration
        var displayDuration = context.resources.getString(R.string.labelValidCredit)
        if (itemName.creditsRequired > 1) {
            displayDuration = context.resources.getString(R.string.labelValidCredit)
        }
        if (itemName.casualRate > 0 && itemName.creditsRequired > 0) {
            privateSessionDetailBinding.descriptionLabel.text = (duration + " " + "\u2022" + " " +
                    itemName.casualRate.getPriceText() + " " + "or"
                    + " " + itemName.creditsRequired + displayDuration)
        } else if (itemName.casualRate > 0) {
            privateSessionDetailBinding.descriptionLabel.text = (duration + " " + "\u2022" + " " +
                    itemName.casualRate.getPriceText())
        }else if (itemName.creditsRequired > 0) {
            privateSessionDetailBinding.descriptionLabel.text = (duration + " " + "\u2022" + " " + itemName.creditsRequired + displayDuration)
        } else {
            privateSessionDetailBinding.descriptionLabel.text = (duration)
        }
        privateSessionDetailBinding.description.text = itemName.sessionDescription
        // show() creates and displays the dialog. A transparent window background lets only the
        // dialog layout's own background appear.
        val alertDialog = dialog.show()
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The cross image closes the dialog.
        privateSessionDetailBinding.crossImage.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    /**
     * Each position gets its own view type, and RecyclerView reuses holders only within one type.
     * A holder is therefore only rebound to the item at the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        const val TAG = "PrivateSessionAdapter"
    }
}

/*
 * Lists gift card types and lets the user select one with a checkbox, reporting each change to
 * GiftCardTypeListener. The selection is held twice: selectedGiftCard keeps the chosen data and
 * lastSelectedCheckboxBtn keeps the checkbox that shows it. Each bind first restores a row's look
 * from selectedGiftCard with the listener detached, then attaches a new listener. Checking a box
 * unchecks the previous one, which keeps the selection to a single row.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.refactor.library.SmoothCheckBox
import com.solvilin.client.R
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.databinding.LayoutGiftCardRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.GiftCardTypeListener

class GiftCardTypeAdapter(
    private val context: Context,
    private val giftCardTypeListener: GiftCardTypeListener,
    private val giftCardsList: ArrayList<GiftCards>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "GiftCardTypeAdapter"
    }

    /**
     * Used only to uncheck the previous row's box when a different box is checked.
     */
    var lastSelectedCheckboxBtn: SmoothCheckBox? = null
    /**
     * Compared with == on each bind, so whether a row shows as selected depends on how GiftCards
     * defines equality.
     */
    private var selectedGiftCard: GiftCards? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LayoutGiftCardRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val itemController = giftCardsList[position]

        (holder as ChildViewHolder).bind(itemController, position)
    }

    inner class ChildViewHolder(private val itemControllerChild: LayoutGiftCardRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {

        fun bind(itemName: GiftCards, position: Int) {

            itemControllerChild.giftCardHeaderValue.text = itemName.name
            // Set on every bind, so each row's checked colour follows ColorHelper's current
            // secondary colour.
            itemControllerChild.giftCheckBox.setColorChecked(Color.parseColor(ColorHelper.secondaryColor))

            // Every bind restores the box, title colour and border of this row's own type, so a
            // recycled holder does not keep another type's check; the old listener goes first.
            val selected = selectedGiftCard == itemName
            itemControllerChild.giftCheckBox.setOnCheckedChangeListener(null)
            itemControllerChild.giftCheckBox.setChecked(selected)
            if (selected) lastSelectedCheckboxBtn = itemControllerChild.giftCheckBox
            itemControllerChild.giftCardHeaderValue.setTextColor(if (selected) Color.parseColor(ColorHelper.secondaryColor) else ContextCompat.getColor(context, R.color.grey80))
            itemControllerChild.checkedLayout.setRectangleOutlinedDrawable(3, if (selected) Color.parseColor(ColorHelper.secondaryColor) else context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor1), 12F)

            // On check box change listener
            itemControllerChild.giftCheckBox.setOnCheckedChangeListener { checkBox, isChecked ->

                if (isChecked) {

                    // Checking this box while another is checked unchecks the other first, which
                    // runs that box's listener with false.
                    if (lastSelectedCheckboxBtn != null &&
                        lastSelectedCheckboxBtn != itemControllerChild.giftCheckBox
                    ) {
                        lastSelectedCheckboxBtn?.setChecked(false)
                    }

                    lastSelectedCheckboxBtn = itemControllerChild.giftCheckBox
                    // The data and view selection both point at this row before the listener is
                    // told about the choice.
                    selectedGiftCard = itemName

                    giftCardTypeListener.onGiftCardTypeRecyclerClick(
                        true,
                        itemName
                    )

                    itemControllerChild.giftCardHeaderValue.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    itemControllerChild.checkedLayout.setRectangleOutlinedDrawable(3, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor1), 10F)

                } else {

                    // The guard clears the selection only when this row holds it. For example,
                    // with A selected, tapping B makes B's listener uncheck A; A's listener sees
                    // selectedGiftCard equal to A, sets it to null and reports false for A, and
                    // then B's listener stores B and reports true.
                    if (selectedGiftCard == itemName) selectedGiftCard = null
                    giftCardTypeListener.onGiftCardTypeRecyclerClick(
                        false,
                        itemName
                    )

                    itemControllerChild.giftCardHeaderValue.setTextColor(ContextCompat.getColor(context, R.color.grey80))
                    itemControllerChild.checkedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor1), 10F)

                }
            }

            // A tap anywhere on the row goes through the checkbox's click, so all changes pass
            // through the listener above.
            itemControllerChild.checkedLayout.setOnClickListener {

                itemControllerChild.giftCheckBox.performClick()

            }
        }
    }

    /**
     * The count follows the list passed to the constructor.
     */
    override fun getItemCount(): Int {

        return giftCardsList.size

    }
}

/*
 * Shows gift card design tiles in a RecyclerView and lets the user pick one design with a
 * checkbox, reporting each pick or un-pick to GiftCardTypeListener. onBindViewHolder looks up the
 * design at the position and hands it to ChildViewHolder.bind. bind marks the row checked when its
 * designID equals giftCardsInfo's defaultDesignID, loads the cover image with Glide and wires the
 * checkbox and tile listeners. All holders share lastSelectedCheckboxBtn, which keeps at most one
 * box checked at a time.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.refactor.library.SmoothCheckBox
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.solvilin.client.R
import com.solvilin.client.data.response.CardDesigns
import com.solvilin.client.data.response.GiftCards
import com.solvilin.client.databinding.LayoutGiftcardDesignRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.GiftCardTypeListener

class GiftCardDesignsAdapter(
    private val mContext: Context,
    private val giftCardTypeListener: GiftCardTypeListener,
    private var giftCardsDesignsList: ArrayList<CardDesigns>,
    private var giftCardsInfo: GiftCards?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "GiftCardDesignsAdapter"
    }

    /**
     * The checkbox shown as selected, shared by every holder; checking another box unchecks this
     * one, and it is cleared when its holder is rebound to a non-default design.
     */
    var lastSelectedCheckboxBtn: SmoothCheckBox? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LayoutGiftcardDesignRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemController = giftCardsDesignsList[position]

        (holder as ChildViewHolder).bind(itemController, position)
    }

    inner class ChildViewHolder(private val itemControllerChild: LayoutGiftcardDesignRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {

        fun bind(itemName: CardDesigns, position: Int) {

            // Hidden by default; only the default-design branch or a checked box makes it visible
            // again.
            itemControllerChild.giftCheckBox.visibility = View.INVISIBLE

            // The default design is marked selected and reported to the listener with true on
            // every bind of its row, so the listener hears about it again each time that row is
            // bound.
            if (giftCardsInfo?.defaultDesignID == itemName.designID) {

                itemControllerChild.giftCheckBox.visibility = View.VISIBLE
                itemControllerChild.giftCheckBox.setChecked(true)

                lastSelectedCheckboxBtn = itemControllerChild.giftCheckBox

                giftCardTypeListener.onGiftCardDesignsRecyclerClick(
                    true,
                    itemName
                )

                // Selected tiles pass the secondary colour to the outline drawable, while
                // unselected tiles pass white for both colours.
                itemControllerChild.giftCardDesignBlockLayout.setRectangleOutlinedDrawable(2, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.white), 12F)

            } else {
                // The previous listener is detached before unchecking, so a recycled box does not
                // report a deselection for the design it showed before.
                itemControllerChild.giftCheckBox.setOnCheckedChangeListener(null)
                itemControllerChild.giftCheckBox.setChecked(false)
                if (lastSelectedCheckboxBtn == itemControllerChild.giftCheckBox) {
                    lastSelectedCheckboxBtn = null
                }
                itemControllerChild.giftCardDesignBlockLayout.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.white), mContext.getColorCompat(R.color.white), 12F)
            }



            // An empty URL falls back to the bundled placeholder image; both paths round the
            // corners by 12.
            if(itemName.designImageURL.isEmpty()) {

                Glide.with(mContext).load(R.drawable.no_img)
                    .transform(RoundedCorners(12)).into(itemControllerChild.giftCardDesignCover)

            } else {

                Glide.with(mContext).load(itemName.designImageURL)
                    .transform(RoundedCorners(12)).into(itemControllerChild.giftCardDesignCover)

            }

            // On check box change listener
            itemControllerChild.giftCheckBox.setOnCheckedChangeListener { checkBox, isChecked ->

                if (isChecked) {

                    // Unchecking the previous box runs that box's own listener with false, so the
                    // old design is reported as deselected before this one is reported as
                    // selected.
                    if (lastSelectedCheckboxBtn != null &&
                        lastSelectedCheckboxBtn != itemControllerChild.giftCheckBox
                    ) {

                        lastSelectedCheckboxBtn?.setChecked(false)
                        itemControllerChild.giftCheckBox.visibility = View.INVISIBLE
                    }

                    itemControllerChild.giftCheckBox.visibility = View.VISIBLE

                    // Recorded after the old box is unchecked, so the next check finds this box as
                    // the one to clear.
                    lastSelectedCheckboxBtn = itemControllerChild.giftCheckBox

                    giftCardTypeListener.onGiftCardDesignsRecyclerClick(
                        true,
                        itemName
                    )

                    itemControllerChild.giftCardDesignBlockLayout.setRectangleOutlinedDrawable(2, Color.parseColor(ColorHelper.secondaryColor), mContext.getColorCompat(R.color.white), 12F)

                } else {

                    // Unchecking hides the box again and reports false for this design.
                    itemControllerChild.giftCheckBox.visibility = View.INVISIBLE

                    giftCardTypeListener.onGiftCardDesignsRecyclerClick(
                        false,
                        itemName
                    )

                    itemControllerChild.giftCardDesignBlockLayout.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.white), mContext.getColorCompat(R.color.white), 12F)

                }
            }

            // A tap anywhere on the tile goes through the checkbox's click, so every change passes
            // through the checked-change listener above.
            itemControllerChild.giftCardDesignBlockLayout.setOnClickListener {

                itemControllerChild.giftCheckBox.performClick()

            }
        }
    }

    /**
     * The count follows the list passed to the constructor.
     */
    override fun getItemCount(): Int {

        return giftCardsDesignsList.size

    }
}

/*
 * Shows a selectable circular tile for each equipment or sport entry and keeps the selected
 * entries for one filter kind, equipment or sports, reporting the whole list to an optional
 * BlockFilterListener after each change. The selectedEquipment flag on each EquipmentInfo drives
 * how onBindViewHolder draws a tile, and the tile's click handler flips it. Both paths add the
 * entry to the matching list or remove it before calling the listener. A screenType of
 * BlockVideoDetail makes the tiles display-only: no click handler is installed and each tile gets
 * a dark grey fill. With a null listener the lists are still kept but nothing is reported.
 */
package com.solvilin.client.view.adapters.block

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.solvilin.client.R
import com.solvilin.client.data.response.BlockFilterType
import com.solvilin.client.data.response.EquipmentInfo
import com.solvilin.client.databinding.EquipmentFilterRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setCircleOutlinedDrawable
import com.solvilin.client.view.callbacks.BlockFilterListener

/**
 * Displays list of equipment and sports. Allows user to choose equipment and
 * sports to use in filter options.
 *
 * When screenType is "BlockVideoDetail", the equipment/sports are not clickable
 */
class BlockEquipmentSportsRowAdapter(
    private val mContext: Context,
    private val equipmentList: ArrayList<EquipmentInfo>,
    private var blockFilterListener: BlockFilterListener? = null,
    private val blockFilterType: String = "",
    val screenType: String = "")
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both lists start empty and fill only as selected entries are bound or tapped. A selected
     * entry that has not yet been bound is therefore not in the list the listener receives.
     */
    private var equipmentsList = ArrayList<EquipmentInfo>()
    /**
     * Used whenever blockFilterType is not the Equipment value, including the default empty
     * string.
     */
    private var sportsList = ArrayList<EquipmentInfo>()

    /**
     * Inflates a new tile without attaching it, because RecyclerView attaches the holder's view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = EquipmentFilterRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BlockEquipmentRowViewHolder(binding)
    }

    /**
     * Sets layout styling for each equipment item and sport. Creates onclick listener to change those
     * settings when each item is selected.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes straight into the constructor list, so that list must not change
        // size unless the adapter is notified.
        val equipmentInfo: EquipmentInfo = equipmentList[position]
        val blockEquipmentRowViewHolder = holder as BlockEquipmentRowViewHolder

        // Each bind of a selected entry adds it to its list if absent and reports the list again.
        // With a null listener the ?. call skips the report.
        if (equipmentInfo.selectedEquipment) {
            blockEquipmentRowViewHolder.equipmentLayout.setCircleOutlinedDrawable(
                2,
                mContext.getColorCompat(R.color.blockGreen),
                mContext.getColorCompat(R.color.blockBgColor1)
            )
            equipmentInfo.selectedEquipment = true

            val checkMarkDrawable = mContext.resources.getDrawable(R.drawable.ic_block_check)
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first; here
            // they are 24 by 24 pixels.
            checkMarkDrawable.setBounds(0, 0, 24, 24)
            blockEquipmentRowViewHolder.equipmentTitle.setCompoundDrawables(
                null, null,
                checkMarkDrawable, null
            )
            if (blockFilterType == BlockFilterType.Equipment.value) {
                if (!equipmentsList.contains(equipmentInfo)) {
                    equipmentsList.add(equipmentInfo)
                }
                blockFilterListener?.selectedEquipment(equipmentsList, BlockFilterType.Equipment.value)
            } else {
                if (!sportsList.contains(equipmentInfo)) {
                    sportsList.add(equipmentInfo)
                }
                blockFilterListener?.selectedEquipment(sportsList, BlockFilterType.Sports.value)
            }
        } else {
            // The plain fill also replaces any green outline a reused holder carries from a
            // selected entry.
            blockEquipmentRowViewHolder.equipmentLayout.setCircleContainedDrawable(mContext.getColorCompat(R.color.blockBgColor1))
            equipmentInfo.selectedEquipment = false
            blockEquipmentRowViewHolder.equipmentTitle.setCompoundDrawables(null, null, null, null)
        }

        // title may be null; the text is then set to null, which a TextView shows as empty.
        blockEquipmentRowViewHolder.equipmentTitle.text = equipmentInfo.title?.trim()
        // An empty icon path loads the built-in fallback icon. Both branches show the primary
        // color while loading.
        if (equipmentInfo.icon.isEmpty()) {
            Glide.with(mContext)
                .load(R.drawable.ic_block_none)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(blockEquipmentRowViewHolder.equipmentImage)
        } else {
            Glide.with(mContext)
                .load(equipmentInfo.icon)
                .placeholder(ColorDrawable(Color.parseColor(ColorHelper.primaryColor)))
                .into(blockEquipmentRowViewHolder.equipmentImage)
        }
        // This dark fill overrides the green outline drawn above even for selected entries, while
        // the check mark stays. Because screenType is fixed for the adapter, a holder here never
        // had a click listener that would need clearing.
        if (screenType == "BlockVideoDetail"){
            LogEx.d(TAG ,"equipmentSports item not clickable")
            blockEquipmentRowViewHolder.equipmentLayout.setCircleContainedDrawable(mContext.getColorCompat(R.color.blockDarkGrey1))
        }else {
            // The image tint is set only in this handler: grey when deselecting and white when
            // selecting. Bind does not set it, so a reused holder keeps the tint from its last
            // tap.
            blockEquipmentRowViewHolder.equipmentLayout.setOnClickListener {
                // Example: with the Sports type and one sport selected, tapping it clears the flag
                // and empties sportsList, and the listener receives the empty list with the Sports
                // type.
                if (equipmentInfo.selectedEquipment) {
                    blockEquipmentRowViewHolder.equipmentLayout.setCircleContainedDrawable(mContext.getColorCompat(R.color.blockBgColor1))
                    equipmentInfo.selectedEquipment = false
                    blockEquipmentRowViewHolder.equipmentImage.setColorFilter(
                        ContextCompat.getColor(mContext, R.color.blockMidGrey2),
                        PorterDuff.Mode.SRC_IN
                    )

                    blockEquipmentRowViewHolder.equipmentTitle.setCompoundDrawables(
                        null,
                        null,
                        null,
                        null
                    )

                    if (blockFilterType == BlockFilterType.Equipment.value) {
                        if (equipmentsList.contains(equipmentInfo)) {
                            equipmentsList.remove(equipmentInfo)
                        }
                        blockFilterListener?.selectedEquipment(equipmentsList, BlockFilterType.Equipment.value)
                    } else {
                        if (sportsList.contains(equipmentInfo)) {
                            sportsList.remove(equipmentInfo)
                        }
                        blockFilterListener?.selectedEquipment(sportsList, BlockFilterType.Sports.value)
                    }
                } else {
                    blockEquipmentRowViewHolder.equipmentLayout.setCircleOutlinedDrawable(
                        2,
                        mContext.getColorCompat(R.color.blockGreen),
                        mContext.getColorCompat(R.color.blockBgColor1)
                    )

                    equipmentInfo.selectedEquipment = true
                    blockEquipmentRowViewHolder.equipmentImage.setColorFilter(
                        ContextCompat.getColor(mContext, R.color.white),
                        PorterDuff.Mode.SRC_IN
                    )
                    val checkMarkDrawable = mContext.resources.getDrawable(R.drawable.ic_block_check)
                    checkMarkDrawable.setBounds(0, 0, 24, 24)
                    blockEquipmentRowViewHolder.equipmentTitle.setCompoundDrawables(
                        null, null,
                        checkMarkDrawable, null
                    )

                    if (blockFilterType == BlockFilterType.Equipment.value) {
                        if (!equipmentsList.contains(equipmentInfo)) {
                            equipmentsList.add(equipmentInfo)
                        }
                        blockFilterListener?.selectedEquipment(equipmentsList, BlockFilterType.Equipment.value)
                    } else {
                        if (!sportsList.contains(equipmentInfo)) {
                            sportsList.add(equipmentInfo)
                        }
                        blockFilterListener?.selectedEquipment(sportsList, BlockFilterType.Sports.value)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = equipmentList.size

    /**
     * Exposes the title, image and circular layout views of the tile binding to the bind code.
     */
    inner class BlockEquipmentRowViewHolder(private val equipmentFilterRowBinding: EquipmentFilterRowBinding) :
        RecyclerView.ViewHolder(equipmentFilterRowBinding.root) {
        val equipmentTitle = equipmentFilterRowBinding.equipmentTitleName
        val equipmentImage = equipmentFilterRowBinding.equipmentImage
        val equipmentLayout = equipmentFilterRowBinding.equipmentImageLayout
    }

    /**
     * TAG is the log tag for the non-clickable message in bind.
     */
    companion object {
        const val TAG = "BlockEquipmentSportsRowAdapter"
    }
}

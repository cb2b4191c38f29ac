/*
 * Lists profile menu entries given as plain strings and reports taps back through
 * ViewProfileListener with the tapped label. An integer resource, appType, picks between two row
 * layouts: when it equals AppType.Block's ordinal, every row uses the block layout and holder;
 * otherwise every row uses the icon layout and holder. Creation and binding both read that same
 * resource, so the cast in onBindViewHolder matches the holder that was created. Rows are
 * recognised by comparing their text to string resources, so the list must be filled from those
 * same resources.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.databinding.BlockViewProfileRowBinding
import com.solvilin.client.databinding.ViewProfileRowBinding
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.ViewProfileListener

class ViewProfileAdapter(private val mContext: Activity, private var viewProfileArrayList: ArrayList<String>, private val viewProfileListener: ViewProfileListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The choice is made for the whole adapter, not per item; getItemViewType is not
        // overridden, so all rows share one view type.
        return if (mContext.resources.getInteger(R.integer.appType) == AppType.Block.ordinal) {
            val binding = BlockViewProfileRowBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false)
            BlockChildViewHolder(binding)

        } else {
            val binding = ViewProfileRowBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false)
            ChildViewHolder(binding)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemName = viewProfileArrayList[position]

        // This check must stay identical to the one in onCreateViewHolder, or the cast below
        // throws ClassCastException.
        if (mContext.resources.getInteger(R.integer.appType) == AppType.Block.ordinal)
            (holder as BlockChildViewHolder).bind(itemName)
        else
            (holder as ChildViewHolder).bind(itemName)
    }

    override fun getItemCount(): Int {

        return viewProfileArrayList.size
    }

    inner class ChildViewHolder(private val viewProfileItemBinding: ViewProfileRowBinding) :
            RecyclerView.ViewHolder(viewProfileItemBinding.root) {

        fun bind(itemName: String) {

            // Labels are matched exactly against the localised strings; e.g. the text of
            // labelEditProfile gets ic_edit_profile. A label that matches none of them leaves the
            // image background as it was.
            if(itemName == mContext.resources.getString(R.string.labelEditProfile)) {
                viewProfileItemBinding.image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_edit_profile)
            }else if(itemName == mContext.resources.getString(R.string.labelBillingHistory)) {
                viewProfileItemBinding.image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_billing_history)
            }else if(itemName == mContext.resources.getString(R.string.visitHistoryTitle)) {
                viewProfileItemBinding.image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_visit_history)
            }else if(itemName == mContext.resources.getString(R.string.policiesAgreementTitle)) {
                viewProfileItemBinding.image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_img_policies_agreements)
            }else if(itemName == mContext.resources.getString(R.string.changePasswordTitle)) {
                viewProfileItemBinding.image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_chang_pass)
            }else if(itemName == mContext.resources.getString(R.string.btnLogOut)) {
                viewProfileItemBinding.image.background = ContextCompat.getDrawable(mContext, R.drawable.ic_log_out)
            }

            viewProfileItemBinding.itemTextView.text = itemName

            viewProfileItemBinding.mainLayout.setOnClickListener {
                // The listener receives the display text, not a position or id, so the receiver
                // must also match on these localised strings.
                viewProfileListener.onClickItem(itemName)
            }


        }

    }


    inner class BlockChildViewHolder(private val blockViewProfileRowBinding: BlockViewProfileRowBinding) :
            RecyclerView.ViewHolder(blockViewProfileRowBinding.root) {

        fun bind(itemName: String) {

            // Only the log-out row gets a text colour set; other rows keep whatever colour the
            // view already has.
            if (itemName == mContext.resources.getString(R.string.btnLogOut)) {
                // Highlight the log-out row
                blockViewProfileRowBinding.itemTextView.setTextColor(mContext.getColorCompat(R.color.verMillion))

            }
            blockViewProfileRowBinding.itemTextView.text = itemName

            blockViewProfileRowBinding.mainLayout.setOnClickListener {
                viewProfileListener.onClickItem(itemName)
            }


        }

    }

    companion object {
        const val TAG = "ViewProfileAdapter"
    }


}

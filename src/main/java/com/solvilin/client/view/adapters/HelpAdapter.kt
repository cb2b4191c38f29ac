/*
 * Shows FAQ entries as rows that expand and collapse. Tapping a question row toggles the
 * visibility of its answer and divider and swaps the arrow icon.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.FaqInfo
import com.solvilin.client.databinding.HelpRowBinding

class HelpAdapter(
    val mContext: Activity,
    var helpList: ArrayList<FaqInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = HelpRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    companion object {
        const val TAG = "HelpAdapter"
    }

    /**
     * The entry at the position is bound directly; the holder keeps no expansion state of its own.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemController = helpList[position]

        (holder as ChildViewHolder).bind(itemController)
    }

    inner class ChildViewHolder(private val itemControllerChild: HelpRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {
        fun bind(itemName: FaqInfo) {
            // Each bind sets only the texts; the answer's visibility is left as the view currently
            // has it.
            itemControllerChild.faqQuestion.text = itemName.faqLabel
            itemControllerChild.answer.text = itemName.faqContent

            itemControllerChild.qlayout.setOnClickListener {
                // The answer's visibility is the only expansion state. Only GONE counts as
                // collapsed, so any other value, INVISIBLE included, takes the collapse branch on
                // the next tap.
                if (itemControllerChild.answer.visibility == View.GONE) {
                    // The arrow is set as the button's background: the less icon when the answer
                    // is open and the more icon when it is closed.
                    itemControllerChild.arrowBtn.background = ContextCompat.getDrawable(
                        mContext,
                        R.drawable.ic_expand_less_black_24dp
                    )
                    itemControllerChild.answer.visibility = View.VISIBLE
                    itemControllerChild.qLine.visibility = View.VISIBLE
                } else {
                    itemControllerChild.arrowBtn.background = ContextCompat.getDrawable(
                        mContext, R.drawable.ic_expand_more_black_24dp
                    )
                    itemControllerChild.answer.visibility = View.GONE
                    itemControllerChild.qLine.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The count follows helpList, which is public and can be replaced from outside the adapter.
     */
    override fun getItemCount(): Int {
        return helpList.size
    }
}

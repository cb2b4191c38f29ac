package com.solvilin.client.view.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.view.callbacks.RecyclerViewClickListener

/**
 * Provide views to RecyclerView with the checkout agreement entries.
 */
class SessionCheckoutTermAgrementAdapter(
    private val mContext: Context,
    private val recyclerlistener: RecyclerViewClickListener,
    val agrementitems: ArrayList<String>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no row was last touched; any other value is an index into agrementitems.
     */
    private var checkedPosition = -1
    val policyTextString = "I agree to the"

    // initialize with empty list
    private var checkedAgrementItemName = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.session_checkout_agrement_row, parent, false)
        return ChildViewHolder(view)
    }

    override fun getItemCount(): Int {
        return agrementitems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemText = agrementitems[position]
        val childHolder = holder as ChildViewHolder

        val policyText = "$policyTextString $itemText"
        val policySpannableBuilder = SpannableStringBuilder(policyText)
        // span covering the agreement name
        val redClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
        }
        policySpannableBuilder.setSpan(
            redClickableSpan,
            policyText.indexOf(itemText),
            policyText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        childHolder.policyText.text = policySpannableBuilder

        // restore the row state for this item before attaching the listener
        childHolder.policyCheckBox.setOnCheckedChangeListener(null)
        // The state is restored by name, not by position, so rows with equal text show the same
        // state.
        val isAgreed = checkedAgrementItemName.contains(itemText)
        childHolder.policyCheckBox.isChecked = isAgreed
        CompoundButtonCompat.setButtonTintList(
            childHolder.policyCheckBox,
            ColorStateList.valueOf(mContext.resources.getColor(if (isAgreed) R.color.secondaryColor else R.color.grey40))
        )
        childHolder.policyLayout.setBackground(mContext.resources.getDrawable(if (isAgreed) R.drawable.highlightpoliciesdrawable else R.drawable.policiesdrawable))

        childHolder.policyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The new position is set after notifyDataSetChanged, which only schedules the
                // rebind, so the redraw already sees it.
                if (checkedPosition != position) {
                    notifyDataSetChanged()
                    checkedPosition = position
                }
                checkedAgrementItemName.add(itemText)//Set Selected Items
                recyclerlistener.onRecyclerClick(checkedAgrementItemName)

                //change highlight checkbox color to secondary color
                if (Build.VERSION.SDK_INT < 21) {
                    // setButtonTintList on CompoundButton exists only from API 21, so older
                    // versions go through CompoundButtonCompat; both branches apply the same
                    // colour.
                    CompoundButtonCompat.setButtonTintList(
                        childHolder.policyCheckBox,
                        ColorStateList.valueOf(mContext.resources.getColor(R.color.secondaryColor))
                    )
                } else {
                    childHolder.policyCheckBox.setButtonTintList(ColorStateList.valueOf(mContext.resources.getColor(R.color.secondaryColor)))
                }

                childHolder.policyLayout.setBackground(mContext.resources.getDrawable(R.drawable.highlightpoliciesdrawable))
            } else {
                // Only the row that was last touched resets checkedPosition to -1.
                if (checkedPosition == position) {
                    notifyDataSetChanged()
                    checkedPosition = -1
                }
                checkedAgrementItemName.remove(itemText)//Set De-selected Items
                recyclerlistener.onRecyclerClick(checkedAgrementItemName)

                //change highlight checkbox color to grey
                if (Build.VERSION.SDK_INT < 21) {
                    CompoundButtonCompat.setButtonTintList(
                        childHolder.policyCheckBox,
                        ColorStateList.valueOf(mContext.resources.getColor(R.color.grey40))
                    )
                } else {
                    childHolder.policyCheckBox.setButtonTintList(ColorStateList.valueOf(mContext.resources.getColor(R.color.grey40)))
                }

                childHolder.policyLayout.setBackground(mContext.resources.getDrawable(R.drawable.policiesdrawable))
            }
        }

        // For example, with checkedPosition -1 and row 2 unchecked, a tap sets checkedPosition to
        // 2. Setting isChecked to true then fires the listener, which adds the name and reports,
        // without a second notify.
        childHolder.policyLayout.setOnClickListener {
            if (checkedPosition != position) {
                notifyDataSetChanged()
                checkedPosition = position
                if (childHolder.policyCheckBox.isChecked) {
                    childHolder.policyCheckBox.isChecked = false
                    // By this point the listener has already removed the name, so this call
                    // removes a second copy if one exists and otherwise does nothing.
                    checkedAgrementItemName.remove(itemText)
                } else {
                    childHolder.policyCheckBox.isChecked = true
                }
            } else {
                notifyDataSetChanged()
                checkedPosition = -1
                // If the box was checked, this fires the listener, which removes the name and
                // reports it; checkedPosition is already -1, so it skips its own reset. An
                // unchecked box does not change state, so the listener does not run.
                childHolder.policyCheckBox.isChecked = false
                checkedAgrementItemName.remove(itemText)
            }

        }


    }

    /**
     * Finds the row's text, check box and layout by id; the layout is cast to RelativeLayout.
     */
    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val policyText = itemView.findViewById<TextView>(R.id.policyText)
        val policyCheckBox = itemView.findViewById<AppCompatCheckBox>(R.id.policyCheckBox)
        val policyLayout = itemView.findViewById<View>(R.id.policyLayout) as RelativeLayout
    }

    companion object {
        const val TAG = "SessionCheckoutTermAgrementAdapter"
    }

}

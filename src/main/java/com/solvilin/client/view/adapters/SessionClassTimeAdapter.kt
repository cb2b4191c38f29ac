/*
 * Shows each session class-time filter option as a tappable cell and keeps the shared
 * selectedFilters map in step with taps. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder passes the item at a position to ChildViewHolder.bind. bind styles the cell as
 * selected when the item's labelFilterStr is a key in the map. A tap goes through
 * setIsSelectedClassTimeHashMapAndView, which flips both the cell style and the map entry, then
 * hands the whole map to filtersListener. The map is the caller's own instance, changed in place,
 * so the caller and the adapter always share the same entries.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.SessionClassTimeInfo
import com.solvilin.client.databinding.ClassTimeGridviewRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.view.callbacks.FiltersListener

/**
 * mContext supplies resource colors and the boolean that controls showing the time text, and
 * classTimeList fixes both the item count and the order of the cells.
 */
class SessionClassTimeAdapter(private val mContext: Activity, private var classTimeList: ArrayList<SessionClassTimeInfo>, private var selectedFilters: LinkedHashMap<String, String>, private val filtersListener: FiltersListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ClassTimeGridviewRowBinding.inflate(inflater, parent, false)
        return ChildViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sessionClassTimeInfo = classTimeList[position]
        val viewHolder = holder as ChildViewHolder
        viewHolder.bind(sessionClassTimeInfo)
    }

    override fun getItemCount(): Int {
        return classTimeList.size
    }

    inner class ChildViewHolder(private val itemControllerChild: ClassTimeGridviewRowBinding) : RecyclerView.ViewHolder(itemControllerChild.root) {
        fun bind(itemName: SessionClassTimeInfo) {
            // Every branch sets the border, the fill and both text colors, because a recycled
            // holder would otherwise keep the previous item's style. An empty map goes straight to
            // the unselected look.
            if (selectedFilters.size > 0) {
                var checkSame = false
                // This key scan gives the same answer as the containsKey check in the toggle: a
                // cell counts as selected only on an exact string match of labelFilterStr.
                val hashMapIterator: Iterator<String> = selectedFilters.keys.iterator()

                while (hashMapIterator.hasNext()) {
                    if (hashMapIterator.next() == itemName.labelFilterStr) {
                        checkSame = true
                        break
                    }
                }

                if (checkSame) {
                    itemControllerChild.classTimeLayout.setRectangleOutlinedDrawable(3, Color.parseColor(ColorHelper.secondaryColor), Color.parseColor(ColorHelper.secondaryColor), 12f)
                    itemControllerChild.classTimeTextView.setTextColorRes(R.color.white)
                    itemControllerChild.classTimeValTextView.setTextColorRes(R.color.white)
                } else {
                    itemControllerChild.classTimeLayout.setRectangleOutlinedDrawable(3, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12f)
                    itemControllerChild.classTimeTextView.setTextColorRes(R.color.grey80)
                    itemControllerChild.classTimeValTextView.setTextColorRes(R.color.grey64)
                }
            } else {
                itemControllerChild.classTimeLayout.setRectangleOutlinedDrawable(3, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12f)
                itemControllerChild.classTimeTextView.setTextColorRes(R.color.grey80)
                itemControllerChild.classTimeValTextView.setTextColorRes(R.color.grey64)
            }

            itemControllerChild.classTimeTextView.text = itemName.labelFilterStr
            itemControllerChild.classTimeValTextView.text = itemName.labelFilterTime

            // Visibility is set on every bind, for the same reason as the colors, so a recycled
            // row never carries an old setting.
            if (mContext.resources.getBoolean(R.bool.isSessionFilterTimesDisplay)) {
                itemControllerChild.classTimeValTextView.visibility = View.VISIBLE
            } else {
                itemControllerChild.classTimeValTextView.visibility = View.GONE
            }


            // The listener is replaced on each bind, so a tap always acts on the item bound last.
            // The toggle runs before the callback, so the listener receives the updated map.
            itemControllerChild.classTimeLayout.setOnClickListener {
                setIsSelectedClassTimeHashMapAndView(itemName, itemControllerChild.classTimeLayout, itemControllerChild.classTimeTextView, itemControllerChild.classTimeValTextView)
                filtersListener.onSelectedFiltersFields(selectedFilters)
            }
        }
    }

    /**
     * Toggles one option. If the key is present, the cell is restyled as unselected and the entry
     * is removed; otherwise the cell is restyled as selected and the entry is added. For example,
     * tapping an item labelled "A" on an empty map gives {"A" to its labelFilterValue}, and a
     * second tap empties the map again. Items that share a labelFilterStr share one key.
     */
    private fun setIsSelectedClassTimeHashMapAndView(sessionClassTimeInfo: SessionClassTimeInfo, classTimeLayout: LinearLayout, classTimeTextView: TextView, classTimeValTextView: TextView) {
        if (selectedFilters.containsKey(sessionClassTimeInfo.labelFilterStr)) {
            classTimeLayout.setRectangleOutlinedDrawable(3, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 12f)
            classTimeTextView.setTextColorRes(R.color.grey80)
            classTimeValTextView.setTextColorRes(R.color.grey64)

            selectedFilters.remove(sessionClassTimeInfo.labelFilterStr)
        } else {
            classTimeLayout.setRectangleOutlinedDrawable(3, Color.parseColor(ColorHelper.secondaryColor), Color.parseColor(ColorHelper.secondaryColor), 12f)
            classTimeTextView.setTextColorRes(R.color.white)
            classTimeValTextView.setTextColorRes(R.color.white)

            // Because the map is a LinkedHashMap, the listener sees selections in the order they
            // were tapped.
            selectedFilters[sessionClassTimeInfo.labelFilterStr] = sessionClassTimeInfo.labelFilterValue
        }
    }

    companion object {
        const val TAG = "SessionClassTimeAdapter"
    }
}

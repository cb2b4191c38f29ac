/*
 * Shows one row per session series, each with a date and a checkbox, and lets the user pick
 * several sessions at once. A tap on a row toggles that row's sessionDate in one selection list
 * shared by all rows. After every change the whole list is passed to the
 * RecyclerViewClickListener. Site details are read once from preferences as JSON when the adapter
 * is built, and their digitalLocation flag decides which date field each row displays. Because
 * rows are recycled, bind rebuilds each row's checked look from the selection list and not from
 * the view's previous state.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionSeriesInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.MultipleBookingRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.view.callbacks.RecyclerViewClickListener
import java.lang.reflect.Type

class MultipleBookingAdapter(private val mContext: Activity, private val recyclerlistener: RecyclerViewClickListener, private var sessionsList: ArrayList<SessionSeriesInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val prefs = PreferenceHelper.defaultPrefs(mContext)
    val siteDetailsResponse: String? = prefs["siteDetailsResponse", null]
    val siteType: Type = object : TypeToken<SiteDetailsInfo>() {}.type
    /**
     * Parsed once at construction from the "siteDetailsResponse" preference, so later changes to
     * that preference do not reach this adapter; every bind reads digitalLocation from this
     * object.
     */
    val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson<Any>(siteDetailsResponse, siteType) as SiteDetailsInfo

    // Session dates currently selected by the user
    private val checkedItemName = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val bookingRowBinding =
            MultipleBookingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(bookingRowBinding)
    }


    override fun getItemCount(): Int {
        return sessionsList.size
    }


    /**
     * Casts to ChildViewHolder because onCreateViewHolder only ever creates that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { //  Bind values to views
        val people: SessionSeriesInfo = sessionsList[position]
        val bindmultipleBookingHolder = holder as ChildViewHolder
        bindmultipleBookingHolder.bind(people, position)
    }

 inner  class ChildViewHolder(private val itemControllerRowBinding: MultipleBookingRowBinding) : RecyclerView.ViewHolder(itemControllerRowBinding.root) {

        /**
         * Formats the date, restores the selection visuals, then installs a click handler that
         * captures this row's item; rebinding replaces the handler, so a recycled row never
         * toggles its previous item.
         */
        fun bind(itemName: SessionSeriesInfo, position: Int) {

            // Converts the date text from the DateFormat2 pattern to the DateFormat14 pattern;
            // only the source field differs between the two branches.
            if (siteDetailsInfo.digitalLocation) {
                itemControllerRowBinding.sessionDate.text = convertDate(itemName.digitalSessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat14.value)
            } else {
                itemControllerRowBinding.sessionDate.text = convertDate(itemName.sessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat14.value)
            }
            // Restores the checkbox state, tint, text colour and border from the selection list on
            // every bind, so a recycled row shows its own session's state.
            val selected = checkedItemName.contains(itemName.sessionDate)
            itemControllerRowBinding.sessionCheckBox.isChecked = selected
            itemControllerRowBinding.sessionCheckBox.buttonTintList = ColorStateList.valueOf(if (selected) ColorHelper.secondaryColor.toColorInt() else ContextCompat.getColor(mContext,R.color.grey40))
            itemControllerRowBinding.sessionDate.setTextColor(if (selected) ColorHelper.secondaryColor.toColorInt() else ContextCompat.getColor(mContext,R.color.grey80))
            itemControllerRowBinding.bookingSessionLayout.setRectangleOutlinedDrawable(3, if (selected) ColorHelper.secondaryColor.toColorInt() else mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 10f)
            // The toggle direction comes from the checkbox's current state. The checked look set
            // in bind keeps that state in step with checkedItemName.
            itemControllerRowBinding.bookingSessionLayout.setOnClickListener {

                if (itemControllerRowBinding.sessionCheckBox.isChecked) {
                    // remove drops only the first matching entry. If the same date was added
                    // twice, the row still counts as selected after the next rebind.
                    checkedItemName.remove(itemName.sessionDate)
                    LogEx.e("ItemName After Remove", "" + checkedItemName.toString())
                    itemControllerRowBinding.sessionCheckBox.isChecked = false
                    // The listener gets the adapter's own live list, not a copy, so later taps
                    // change the list it already holds. The list is updated before the call, so
                    // the listener sees the new selection.
                    recyclerlistener.onRecyclerClick(checkedItemName)

                    // Both branches apply the same grey tint; CompoundButtonCompat is used below
                    // API 21 (LOLLIPOP), where the checkbox's own buttonTintList setter is
                    // unavailable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CompoundButtonCompat.setButtonTintList(itemControllerRowBinding.sessionCheckBox, ColorStateList.valueOf(ContextCompat.getColor(mContext,R.color.grey40)))
                    } else {
                        itemControllerRowBinding.sessionCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext,R.color.grey40))
                    }



                    itemControllerRowBinding.sessionDate.setTextColor(ContextCompat.getColor(mContext,R.color.grey80))
                    itemControllerRowBinding.bookingSessionLayout.setRectangleOutlinedDrawable(
                        3,
                        mContext.getColorCompat(
                            R.color.borderColor
                        ), mContext.getColorCompat(R.color.bgColor1), 10f
                    )

                } else {
                    // it is not checked

                    checkedItemName.add(itemName.sessionDate)
                    // Called after add so the callback receives the selection that already
                    // includes this date.
                    recyclerlistener.onRecyclerClick(checkedItemName)

                    itemControllerRowBinding.sessionCheckBox.isChecked = true
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CompoundButtonCompat.setButtonTintList(itemControllerRowBinding.sessionCheckBox, ColorStateList.valueOf(ColorHelper.secondaryColor.toColorInt()))
                    } else {
                        itemControllerRowBinding.sessionCheckBox.buttonTintList = ColorStateList.valueOf(ColorHelper.secondaryColor.toColorInt())
                    }

                    itemControllerRowBinding.sessionDate.setTextColor(ColorHelper.secondaryColor.toColorInt())


                    // Uses the same outline width (3), background colour and corner value (10f) as
                    // the unselected style; only the border colour switches to the secondary
                    // colour.
                    itemControllerRowBinding.bookingSessionLayout.setRectangleOutlinedDrawable(
                        3,
                        (ColorHelper.secondaryColor.toColorInt()),
                        mContext.getColorCompat(R.color.bgColor1),
                        10f
                    )
                }
            }

        }
    }

    companion object {
        const val TAG = "MultipleBookingAdapter"
    }

}

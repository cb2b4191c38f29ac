/*
 * Subclasses PropertiesSection and supplies its own holder type while leaving row binding to
 * bindRow. Date rows get an EditProfileDateClickListener. That listener calls back into the static
 * handleClick, which forwards to pickDate.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * A section of the edit profile screen, with the layouts the screen gives (the Block flavour's
 * rows have no header): one row per property, showing and editing its current value.
 */
class EditProfileAdapter(
    activity: Activity,
    sectionName: String,
    propertiesList: ArrayList<PropertiesValue>,
    postFields: HashMap<String, String>,
    viewModel: PropertiesViewModel,
    sectionParameters: SectionParameters
) : PropertiesSection(activity, sectionName, propertiesList, postFields, viewModel, sectionParameters) {

    /**
     * An empty subclass that gives this section its own holder type for the casts below.
     */
    class ItemViewHolder(view: View) : PropertyRowViewHolder(view)

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        /**
         * The hard cast requires a holder created by getItemViewHolder.
         */
        bindRow(holder as ItemViewHolder, position)
    }

    override fun dateClickListener(
        info: SiteDetailsInfo,
        label: String,
        position: Int,
        holder: PropertyRowViewHolder
    ): View.OnClickListener =
        EditProfileDateClickListener(info, this, label, position, holder as ItemViewHolder)

    companion object {
        const val TAG = "EditProfileAdapter"

        /** The click on a date row (see EditProfileDateClickListener): opens its calendar. */
        @JvmStatic
        fun handleClick(
            info: SiteDetailsInfo,
            adapter: EditProfileAdapter,
            label: String,
            position: Int,
            holder: ItemViewHolder,
            view: View?
        ) {
            // The clicked view is not used; only info, label, position and holder reach pickDate.
            adapter.pickDate(info, label, position, holder)
        }
    }
}

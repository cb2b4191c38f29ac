/*
 * Gives PropertiesSection its concrete row holder and its layouts. It routes a date row's click
 * through PropertiesAdapterClickListener, which receives this adapter, the label, the position and
 * the row. onItemClick then calls pickDate on that same adapter with the same values.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * A section of the properties asked for after sign-up or after log in (pending custom
 * properties): a header and one row per property.
 */
class PropertiesAdapter(
    activity: Activity,
    sectionName: String,
    propertiesList: ArrayList<PropertiesValue>,
    postFields: HashMap<String, String>,
    viewModel: PropertiesViewModel
) : PropertiesSection(
    activity, sectionName, propertiesList, postFields, viewModel,
    SectionParameters.builder()
        .itemResourceId(R.layout.properties_row)
        .headerResourceId(R.layout.editprofile_header)
        .build()
) {

    /**
     * Adds no views to PropertyRowViewHolder; the casts below and onItemClick's holder parameter
     * rely on this concrete type.
     */
    class ItemViewHolder(view: View) : PropertyRowViewHolder(view)

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        /**
         * bindRow receives the position within this section, which is an index into
         * propertiesList. The cast holds because getItemViewHolder makes every row an
         * ItemViewHolder.
         */
        bindRow(holder as ItemViewHolder, position)
    }

    /**
     * The holder is cast to ItemViewHolder here, so a date row bound with any other holder type
     * would throw.
     */
    override fun dateClickListener(
        info: SiteDetailsInfo,
        label: String,
        position: Int,
        holder: PropertyRowViewHolder
    ): View.OnClickListener = PropertiesAdapterClickListener(info, this, label, position, holder as ItemViewHolder)

    companion object {
        const val TAG = "PropertiesAdapter"
    }
}

/**
 * The click on a date row of a PropertiesAdapter (see PropertiesAdapterClickListener): opens its
 * calendar.
 */
fun onItemClick(
    info: SiteDetailsInfo,
    adapter: PropertiesAdapter,
    text: String,
    position: Int,
    holder: PropertiesAdapter.ItemViewHolder,
    view: View?
) {
    // pickDate itself writes the picked day into the property and into the row's text view.
    adapter.pickDate(info, text, position, holder)
}

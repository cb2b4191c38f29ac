/*
 * Builds one section of a sectioned RecyclerView (StatelessSection) for a single date. Its item
 * rows reuse SessionsAdapter's row holder and bindRow, so a workshop row is drawn exactly like a
 * session row. Its header holder shows the date converted with convertDate. The row count equals
 * the size of workshopsList.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * One day's section of the workshops list: the date (yyyy-MM-dd) as its header, then a row per
 * workshop, as the classes list shows them.
 */
class WorkshopsAdapter(
    private val mContext: Activity,
    private val sessionDate: String,
    private var workshopsList: ArrayList<SessionInfo>
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.session_row)
        .headerResourceId(R.layout.workshop_header_row)
        .build()
) {

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.headerName)
    }

    override fun getContentItemsTotal(): Int = workshopsList.size

    /**
     * session_row must contain the views that SessionRowHolder looks up, because the layout is
     * inflated here and handed to that holder.
     */
    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = SessionsAdapter.SessionRowHolder(view)

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        SessionsAdapter.bindRow(mContext, holder as SessionsAdapter.SessionRowHolder, workshopsList[position])
    }

    /**
     * The date is parsed with the DateFormat2 pattern and written out with the DateFormat6
     * pattern.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as HeaderViewHolder).header.text = sessionDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
    }

    companion object {
        const val TAG = "WorkshopsAdapter"
    }
}

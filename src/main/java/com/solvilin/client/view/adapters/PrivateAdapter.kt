/*
 * Builds one day's section of a sectioned list of privates. Its header shows the day string
 * converted from DateFormat2 to DateFormat6. Each row shows a private's preformatted time, its
 * session name and an optional instructor. No click listener is set on any row.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PrivateInfo
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

/**
 * One day of the member's booked privates: the date (DateFormat2, shown as DateFormat6), then each
 * private's time, session and instructor.
 */
class PrivateAdapter(
    private val mContext: Activity,
    private val sessionDate: String,
    private val privateList: List<PrivateInfo>
) : StatelessSection(
    SectionParameters.builder()
        .itemResourceId(R.layout.private_list_child)
        .headerResourceId(R.layout.private_section_header)
        .build()
) {

    companion object {
        const val TAG = "PrivateAdapter"
    }

    /**
     * The positions handed to onBindItemViewHolder index privateList.
     */
    override fun getContentItemsTotal(): Int = privateList.size

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    /**
     * Soft casts mean a holder of another type is left unbound instead of throwing.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as? HeaderViewHolder)?.header?.text =
            convertDate(sessionDate, DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = ItemViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val item = privateList[position]
        (holder as? ItemViewHolder)?.apply {
            // sessionTimeText is shown exactly as given, with no time conversion.
            time.text = item.sessionTimeText
            sessionName.text = item.sessionName
            // A null instructor is written as empty text. Both a null and an empty instructor hide
            // the view, since visibility follows isNullOrEmpty.
            instructorName.text = item.instructorName ?: ""
            instructorName.visibility = if (item.instructorName.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById(R.id.privateSectionHeader)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.privateTime)
        val sessionName: TextView = view.findViewById(R.id.privateSessionName)
        val instructorName: TextView = view.findViewById(R.id.privateInstructorName)
    }
}

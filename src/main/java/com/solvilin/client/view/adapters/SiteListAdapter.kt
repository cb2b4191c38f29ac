/*
 * Flattens the country rows into one list of country headers and sites, and shows it with two view
 * types: a header row for a country name and a radio row for a site. The adapter keeps a single
 * selected index into that flat list. A site row's click listener reads the row's current
 * position, updates the selection, redraws the old and new rows, and reports the site with a
 * selected flag to getSelectLocation. The view type is taken from each element's class, so the
 * flat list must hold only Strings and SiteInfo objects.
 */
package com.solvilin.client.view.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.SiteInfo
import com.solvilin.client.data.response.SiteListRow
import com.solvilin.client.databinding.SiteListHeaderRowBinding
import com.solvilin.client.databinding.SiteListRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.view.callbacks.GetSelectLocation

/**
 * The sites list of the site pickers: each country's name, then its sites. One site at a time
 * can be selected; tapping the selected site again clears the selection. Every change is told to
 * getSelectLocation.
 */
class SiteListAdapter(
    val mContext: Context,
    siteListRows: ArrayList<SiteListRow>,
    private val getSelectLocation: GetSelectLocation
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these view type values, and onCreateViewHolder reads them back to
     * choose a holder.
     */
    companion object {
        const val TAG = "SiteListAdapter"
        const val VIEW_TYPE_COUNTRY = 0
        const val VIEW_TYPE_SITE = 1
    }

    /** The rows flattened: a country's name (String) followed by its sites (SiteInfo). */
    private val items: List<Any> = siteListRows.flatMap { row ->
        if (row.sites.isEmpty()) emptyList() else listOf<Any>(row.countryName) + row.sites
    }

    /** The selected site's position in items, or -1. */
    private var selectedPosition = -1

    /**
     * Any element that is not a SiteInfo is a country name. For example, rows [France with 2
     * sites, Spain with 0 sites] flatten to ["France", s1, s2] with types 0, 1, 1, because a
     * country with no sites is dropped entirely.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is SiteInfo) VIEW_TYPE_SITE else VIEW_TYPE_COUNTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_SITE) {
            SiteViewHolder(SiteListRowBinding.inflate(inflater, parent, false))
        } else {
            CountryViewHolder(SiteListHeaderRowBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The casts are safe to rely on because the holder was created from the same element's view
     * type, so a SiteViewHolder is only ever given a SiteInfo.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SiteViewHolder -> holder.bind(items[position] as SiteInfo, position)
            is CountryViewHolder -> holder.bind(items[position] as String)
        }
    }

    override fun getItemCount(): Int = items.size

    inner class CountryViewHolder(private val binding: SiteListHeaderRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(countryName: String) {
            binding.countryName.text = countryName
        }
    }

    inner class SiteViewHolder(private val binding: SiteListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(site: SiteInfo, position: Int) {
            binding.siteName.text = site.siteName
            if (site.siteAddress.isNullOrBlank()) {
                binding.siteAddress.visibility = View.GONE
            } else {
                binding.siteAddress.visibility = View.VISIBLE
                binding.siteAddress.text = site.siteAddress
            }
            // Selection is compared by flat position. After notifyItemChanged the row is bound
            // again, which updates both the check state and the tint.
            val isSelected = position == selectedPosition
            binding.siteRadioButton.isChecked = isSelected
            binding.siteRadioButton.buttonTintList = ColorStateList.valueOf(
                if (isSelected) Color.parseColor(ColorHelper.secondaryColor) else Color.GRAY
            )
            // The listener is set on every bind and captures this bind's site, so it is replaced
            // whenever the holder is reused.
            binding.siteRowLayout.setOnClickListener {
                // bindingAdapterPosition gives the row's current place even if it has moved since
                // binding. Clicks are ignored while it is NO_POSITION.
                val clicked = bindingAdapterPosition
                if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
                val previous = selectedPosition
                // Tapping the selected row clears the selection. For example, with
                // selectedPosition 3, a tap on row 3 sets it to -1, redraws only row 3, and
                // reports false.
                if (clicked == previous) {
                    selectedPosition = -1
                    notifyItemChanged(clicked)
                    getSelectLocation.onSelectLocation(site.siteID, site.siteName, site.siteCountry, false)
                } else {
                    selectedPosition = clicked
                    // Moving the selection from 3 to 5 redraws row 3 unchecked and row 5 checked.
                    // A previous value of -1 means there is no old row to redraw.
                    if (previous >= 0) notifyItemChanged(previous)
                    notifyItemChanged(clicked)
                    getSelectLocation.onSelectLocation(site.siteID, site.siteName, site.siteCountry, true)
                }
            }
        }
    }
}

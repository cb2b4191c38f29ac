/*
 * A click listener that stores a site, an adapter, a text, a position and a row holder, and passes
 * them with the clicked view to onItemClick.
 */
package com.solvilin.client.view.adapters

import android.view.View
import com.solvilin.client.data.response.SiteDetailsInfo

class PropertiesAdapterClickListener(private val info: SiteDetailsInfo, private val adapter: PropertiesAdapter, private val text: String, private val position: Int, private val holder: PropertiesAdapter.ItemViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        onItemClick(info, adapter, text, position, holder, view )
    }
}

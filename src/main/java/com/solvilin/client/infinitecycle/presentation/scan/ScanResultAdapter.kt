/*
 * Binds scan results to rows through ListAdapter, which diffs each new list against the old one
 * with DIFF, so a device keeps its row while its signal and advertisement change. Each row shows
 * one ScanResult: name, address and RSSI, plus the profile label when targetProfile.isAdvertisedBy
 * accepts it. A tap passes that same result to onClick.
 */
package com.solvilin.client.infinitecycle.presentation.scan

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.databinding.ScanResultRowBinding
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.presentation.common.labelRes

/**
 * The devices a scan found, one row each: the name (or "Unknown device"), the address and signal
 * strength, and the kind of device when it advertises the target profile. A tap picks the device.
 */
class ScanResultAdapter(
    private val targetProfile: DeviceProfile,
    private val onClick: (ScanResult) -> Unit
) : ListAdapter<ScanResult, ScanResultAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ScanResultRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ScanResultRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * device.name is read only as a fallback; the lint check for the connect permission is
     * silenced for that read.
     */
    @SuppressLint("MissingPermission")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = getItem(position)
        val context = holder.itemView.context
        with(holder.binding) {
            // The advertised name first: reading the device's own name needs the connect permission.
            textViewName.text = result.scanRecord?.deviceName ?: result.device.name
                ?: context.getString(R.string.unknown_device)
            // The address and RSSI fill the two placeholders of a single string resource.
            textViewDetails.text = context.getString(R.string.address_and_rssi, result.device.address, result.rssi)
            // Visibility is set in both branches because a recycled row keeps the state of the row
            // it showed before.
            if (targetProfile.isAdvertisedBy(result)) {
                textViewProfile.visibility = View.VISIBLE
                textViewProfile.setText(targetProfile.labelRes)
            } else {
                textViewProfile.visibility = View.GONE
            }
            // The listener is set on every bind, so a recycled row taps the result it now shows.
            root.setOnClickListener { onClick(result) }
        }
    }

    companion object {
        /** One row per device: a newer sighting of the same address replaces the row's content. */
        private val DIFF = object : DiffUtil.ItemCallback<ScanResult>() {
            override fun areItemsTheSame(oldItem: ScanResult, newItem: ScanResult) =
                oldItem.device.address == newItem.device.address

            // Contents match when the RSSI and the raw advertisement bytes are equal; two results
            // that both lack a scan record count as equal.
            override fun areContentsTheSame(oldItem: ScanResult, newItem: ScanResult) =
                oldItem.rssi == newItem.rssi && oldItem.scanRecord?.bytes.contentEquals(newItem.scanRecord?.bytes)
        }
    }
}

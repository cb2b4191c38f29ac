/*
 * Binds each EvoltDataInfo to an EvoltResultRowBinding. The holder keeps the binding, so the row's
 * views are not looked up again on rebind.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.EvoltDataInfo
import com.solvilin.client.databinding.EvoltResultRowBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.convertDate

/**
 * The member's Evolt scans, one row each: the date, then weight, body fat, lean body mass and
 * visceral fat level.
 */
class EvoltResultAdapter(private val scans: ArrayList<EvoltDataInfo>, private val activity: Activity) :
    RecyclerView.Adapter<EvoltResultAdapter.ScanHolder>() {

    inner class ScanHolder(val row: EvoltResultRowBinding) : RecyclerView.ViewHolder(row.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScanHolder(EvoltResultRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = scans.size

    override fun onBindViewHolder(holder: ScanHolder, position: Int) {
        val scan = scans[position]
        val res = activity.resources
        // convertDate is given utcCreated together with the DateFormat13 and DateFormat4 patterns.
        holder.row.scanDate.text = convertDate(scan.utcCreated, DateFormat.DateFormat13.value, DateFormat.DateFormat4.value)
        // Each cell is its label, a line break, then the value and unit; a weight of 72.5 shows
        // the label over "72.5" and the kg string.
        holder.row.weightValue.text = "${res.getString(R.string.labelWeightKg)}\n${scan.weightResult} ${res.getString(R.string.labelKg)}"
        // Unlike the kg cells, no space comes before the percent string.
        holder.row.bodyFatValue.text = "${res.getString(R.string.labelBodyFat)}\n${scan.bodyFatPercentage}${res.getString(R.string.labelPercent)}"
        holder.row.lbmValue.text = "${res.getString(R.string.labelLbm)}\n${scan.leanBodyMassResult} ${res.getString(R.string.labelKg)}"
        // Visceral fat level has no unit string.
        holder.row.vflValue.text = "${res.getString(R.string.labelVfl)}\n${scan.visceralFatLevel}"
    }
}

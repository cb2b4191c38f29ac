/*
 * Binds a fixed list of BillingHistoryInfo to billing_history_row views. The adapter keeps a
 * reference to the list and fills each row when it is bound. The activity is used only to resolve
 * colours.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.BillingHistoryInfo
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.getPriceText

/**
 * The member's charges and refunds: what and when (with how it was paid), the amount, and the
 * status (red when the payment failed).
 */
class BillingHistoryAdapter(
    private val billingHistoryList: ArrayList<BillingHistoryInfo>,
    private val mContext: Activity
) : RecyclerView.Adapter<BillingHistoryAdapter.BillingViewHolder>() {

    companion object {
        const val TAG = "BillingHistoryAdapter"
        /**
         * Statuses are compared with exact, case-sensitive equality, so "failed" stays grey.
         */
        const val STATUS_FAILED = "Failed"
    }

    class BillingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val description: TextView = view.findViewById(R.id.billingDescription)
        val date: TextView = view.findViewById(R.id.billingDate)
        val amount: TextView = view.findViewById(R.id.billingAmountText)
        val status: TextView = view.findViewById(R.id.billingStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillingViewHolder =
        BillingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.billing_history_row, parent, false))

    override fun onBindViewHolder(holder: BillingViewHolder, position: Int) {
        val item = billingHistoryList[position]
        holder.description.text = item.description
        // An empty paymentMethod gives the date alone; a payment method of "Card" gives the date,
        // a bullet and "Card".
        holder.date.text = if (item.paymentMethod.isEmpty()) item.transactionDate else "${item.transactionDate} \u2022 ${item.paymentMethod}"
        holder.amount.text = item.amount.getPriceText()
        holder.status.text = item.status
        // The colour is set on every bind, so a recycled row that showed a failed item does not
        // keep red for a paid one.
        holder.status.setTextColor(
            mContext.getColorCompat(if (item.status == STATUS_FAILED) R.color.red else R.color.grey64)
        )
    }

    override fun getItemCount(): Int = billingHistoryList.size
}

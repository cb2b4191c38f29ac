/*
 * Lists the member's packages in a plain RecyclerView adapter. Each bind reads the package at the
 * position and sets its name, its raw status text and that status's colour. It also sets one
 * detail line, chosen by priority, and a click that starts MyPackageDetailActivity with the
 * subscription, package and site IDs.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.MyPackagesInfo
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.MyPackageDetailActivity

/**
 * The member's packages: name, status (green active, orange suspended or on hold, grey otherwise)
 * and the credits left or the next billing date. A package opens its detail screen.
 */
class MyPackagesAdapter(
    private val mContext: Activity,
    private val myPackagesList: ArrayList<MyPackagesInfo>
) : RecyclerView.Adapter<MyPackagesAdapter.MyPackageViewHolder>() {

    companion object {
        const val TAG = "MyPackagesAdapter"
        /** Credit counts from this on are shown as unlimited. */
        const val UNLIMITED_CREDITS = 1000
    }

    class MyPackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.myPackageName)
        val status: TextView = view.findViewById(R.id.myPackageStatus)
        val detail: TextView = view.findViewById(R.id.myPackageDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPackageViewHolder =
        MyPackageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_packages_row, parent, false))

    override fun onBindViewHolder(holder: MyPackageViewHolder, position: Int) {
        val item = myPackagesList[position]
        val res = mContext.resources
        holder.name.text = item.packageName
        // The status is shown as the studio's own text, not as a localized string.
        holder.status.text = item.packageStatus
        holder.status.setTextColor(
            when (item.packageStatus) {
                // Matching is verbatim and case-sensitive, so any text other than the exact enum
                // values falls to grey.
                PackageStatusType.Active.value -> mContext.getColorCompat(R.color.green)
                PackageStatusType.Suspended.value, PackageStatusType.OnHold.value -> mContext.getColorCompat(R.color.orange)
                else -> mContext.getColorCompat(R.color.grey64)
            }
        )
        // The first matching case wins: a session package with a known credit count, then a next
        // billing date, then an expiration date. Example: creditsRemaining 1200 shows
        // labelUnlimited, and 5 shows "5 " plus labelRemaining. A session package with null
        // credits falls through to the dates. A package with both dates shows only the billing
        // one.
        val detail = when {
            item.packageType == PackageType.SessionPackage.value && item.creditsRemaining != null ->
                if (item.creditsRemaining >= UNLIMITED_CREDITS) res.getString(R.string.labelUnlimited)
                else "${item.creditsRemaining} ${res.getString(R.string.labelRemaining)}"
            !item.nextBillingDate.isNullOrEmpty() -> "${res.getString(R.string.labelNextBillingOn)} ${item.nextBillingDate}"
            !item.expirationDate.isNullOrEmpty() -> "${res.getString(R.string.labelExpiresOnMessage)} ${item.expirationDate}"
            else -> ""
        }
        holder.detail.text = detail
        // The detail is hidden when no case matched, so a recycled row never shows another
        // package's detail.
        holder.detail.visibility = if (detail.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            val intent = Intent(mContext, MyPackageDetailActivity::class.java)
            intent.putExtra("packageSubscriptionID", item.packageSubscriptionID)
            intent.putExtra("packageID", item.packageID)
            intent.putExtra("siteID", item.siteID)
            mContext.startActivity(intent)
            mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }

    override fun getItemCount(): Int = myPackagesList.size
}

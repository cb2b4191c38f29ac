/*
 * Shows alert cards on the home screen from a mixed list that holds HomeInfo and ActivePackages
 * items. getItemViewType picks one of three card kinds from the item's class and whether it has
 * failed payments. onCreateViewHolder inflates the matching binding into a holder.
 * onBindViewHolder routes each holder by its class to an init method. That method fills the title
 * with partly semi-bold text and wires a button that opens the next activity through mContext. The
 * list differ compares items only with equals.
 */
package com.solvilin.client.view.adapters.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.solvilin.client.R
import com.solvilin.client.data.response.ActivePackages
import com.solvilin.client.data.response.HomeInfo
import com.solvilin.client.databinding.FailedPaymentBlockBinding
import com.solvilin.client.databinding.PackageOnholdBlockBinding
import com.solvilin.client.databinding.PendingAgreementBlockBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.FailedPaymentsActivity
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType
import com.solvilin.client.view.activity.PendingAgreementsActivity
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.widgets.CustomTypefaceSpan

import java.io.Serializable

/**
 * mContext serves as the Context for resources, assets and colors, and also as the activity that
 * starts other screens and overrides their transitions.
 */
class HomeAlertsAdapter(
    private val mContext: FragmentActivity
) : ListAdapter<Any, RecyclerView.ViewHolder>(AlertsDiffCallBack()) {

    /**
     * The order of the branches matters. A HomeInfo whose failedPayments is non-empty becomes a
     * failed-payment card. A HomeInfo whose failedPayments is null or empty falls through to the
     * pending-agreement card. Any item that is neither class gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            getItem(position) is HomeInfo && !(getItem(position) as HomeInfo).failedPayments.isNullOrEmpty() -> {
                HomeAlertsViewType.TYPE_FAILED_PAYMENT.ordinal
            }
            getItem(position) is ActivePackages -> {
                HomeAlertsViewType.TYPE_PACKAGE_ON_HOLD.ordinal
            }
            getItem(position) is HomeInfo -> {
                HomeAlertsViewType.TYPE_PENDING_AGREEMENT.ordinal
            }
            else -> -1
        }
    }

    /**
     * Both checks use equals, so an item's identity and its contents are judged the same way. If
     * equals compares fields, an item whose fields change is seen as a different item rather than
     * an updated one. If equals is not overridden, only the same instance matches.
     */
    private class AlertsDiffCallBack : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Any view type outside the three known ordinals, including the -1 from getItemViewType,
     * inflates a failed-payment block.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HomeAlertsViewType.TYPE_FAILED_PAYMENT.ordinal -> {
                FailedPaymentHolder(FailedPaymentBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            HomeAlertsViewType.TYPE_PACKAGE_ON_HOLD.ordinal -> {
                PackageOnHoldHolder(PackageOnholdBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            HomeAlertsViewType.TYPE_PENDING_AGREEMENT.ordinal -> {
                PendingAgreementHolder(PendingAgreementBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                FailedPaymentHolder(FailedPaymentBlockBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    /**
     * Dispatch goes by holder class, not by view type. Each cast depends on getItemViewType having
     * mapped that holder kind to the matching item class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FailedPaymentHolder -> initLayoutFailedPayment(holder, getItem(position) as HomeInfo)
            is PackageOnHoldHolder -> initLayoutPackageOnHold(holder, getItem(position) as ActivePackages)
            is PendingAgreementHolder -> initLayoutPendingAgreement(holder, getItem(position) as HomeInfo)
        }
    }

    /**
     * The holders keep direct references to the binding's views so that binding does not look them
     * up again.
     */
    inner class FailedPaymentHolder(itemView: FailedPaymentBlockBinding) : ViewHolder(itemView.root) {
        val title: TextView = itemView.title
        val btnPayment: Button = itemView.btnPayment
    }

    inner class PackageOnHoldHolder(itemView: PackageOnholdBlockBinding) : ViewHolder(itemView.root) {
        val title: TextView = itemView.title
    }

    inner class PendingAgreementHolder(itemView: PendingAgreementBlockBinding) : ViewHolder(itemView.root) {
        val title: TextView = itemView.title
        val btnReviewAgreement: Button = itemView.btnReviewAgreement
    }

    /**
     * Only a list size above one or exactly one is handled. A null or empty list leaves this
     * holder's title, button and click listener as they were before.
     */
    private fun initLayoutFailedPayment(failedPaymentHolder: FailedPaymentHolder, homeInfo: HomeInfo) {
        homeInfo.failedPayments?.let { failedPayments ->
            if (failedPayments.size > 1) {

                // The title is the count, a space, then the label; for example, 3 failures give "3
                // " followed by the labelFailedPayments string.
                failedPaymentHolder.title.text = "${failedPayments.size} ${mContext.resources.getString(R.string.labelFailedPayments)}"
                failedPaymentHolder.btnPayment.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 50f)
                failedPaymentHolder.btnPayment.text = mContext.resources.getString(R.string.btnFailedPayment)
                failedPaymentHolder.btnPayment.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // Several failures open the list screen, which receives the whole failedPayments
                // list as a Serializable extra under "failedPayment".
                failedPaymentHolder.btnPayment.setOnClickListener {
                    val intent = Intent(mContext, FailedPaymentsActivity::class.java)
                    intent.putExtra("failedPayment", homeInfo.failedPayments as Serializable)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }

            } else if (failedPayments.size == 1) {
                // The title is built as label, space, date, space, label. The payment date is
                // converted from the DateFormat2 pattern to the DateFormat5 pattern.
                var str1: String = mContext.resources.getString(R.string.labelYourPaymentOn) + " "
                var str2: String = failedPayments[0].paymentDate.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat5.value)
                var str3: String = " " + mContext.resources.getString(R.string.labelHasFailed)

                val actualString: String = "$str1$str2"
                val styledString: String = "$str1$str2$str3"

                // The span covers only the date. If str1 is 16 characters and the date is 10, the
                // semi-bold range is 16 to 26, and str3 stays regular.
                var startSpan: Int = str1.length
                var endSpan: Int = actualString.length

                var spanString = SpannableString(styledString)
                // The font file is read from assets on every bind of this branch.
                val myTypeface = Typeface.createFromAsset(mContext.assets, "fonts/averta_semibold.otf")
                // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end joins the span,
                // while text inserted at its start does not.
                spanString.setSpan(CustomTypefaceSpan("", myTypeface), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                failedPaymentHolder.title.text = spanString
                failedPaymentHolder.btnPayment.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 50f)
                failedPaymentHolder.btnPayment.text = mContext.resources.getString(R.string.btnRetryFailedPayment)
                failedPaymentHolder.btnPayment.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                // A single failure goes straight to the payment screen in retry mode. The failed
                // invoiceID is passed as "checkoutID", together with the siteID.
                failedPaymentHolder.btnPayment.setOnClickListener {
                    val intent = Intent(mContext, PaymentActivity::class.java)
                    intent.putExtra("paymentType", PaymentType.RetryPayment.ordinal)
                    intent.putExtra("checkoutID", failedPayments[0].invoiceID)
                    intent.putExtra("siteID", failedPayments[0].siteID)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

    /**
     * The title reads label, space, package name, space, label, space, with a trailing space kept
     * at the end. Only the package name is set in semi-bold.
     */
    private fun initLayoutPackageOnHold(packageOnHoldHolder: PackageOnHoldHolder, activePackages: ActivePackages) {
        var str1: String = mContext.resources.getString(R.string.labelPackageOnHoldFirstString) + " "
        var str2: String = activePackages.packageName
        var str3: String = " " + mContext.resources.getString(R.string.labelPackageOnHoldLastString) + " "

        val styledString: String = "$str1$str2$str3"

        var startSpan: Int = str1.length
        // endSpan is the length of str1 plus str2, so the span ends right after the package name.
        var endSpan: Int = "$str1$str2".length

        var spanString = SpannableString(styledString)
        val myTypeface = Typeface.createFromAsset(mContext.assets, "fonts/averta_semibold.otf")
        spanString.setSpan(CustomTypefaceSpan("", myTypeface), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        packageOnHoldHolder.title.text = spanString
    }

    /**
     * This follows the same pattern as the failed-payment case: a count summary for several
     * agreements, and a detailed styled line for exactly one. Null or empty leaves the views
     * unchanged.
     */
    private fun initLayoutPendingAgreement(pendingAgreementHolder: PendingAgreementHolder, homeInfo: HomeInfo) {
        homeInfo.pendingAgreement?.let { pendingAgreement ->
            if (pendingAgreement.size > 1) {
                // This count text is a literal English string, while the other titles come from
                // string resources.
                pendingAgreementHolder.title.text = "${pendingAgreement.size.toString()} pending agreements"
                pendingAgreementHolder.btnReviewAgreement.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 50f)
                pendingAgreementHolder.btnReviewAgreement.text = mContext.resources.getString(R.string.btnReviewAgreements)
                // Several agreements open the list screen with the full pendingAgreement list
                // passed as a Serializable extra.
                pendingAgreementHolder.btnReviewAgreement.setOnClickListener {
                    val intent = Intent(mContext, PendingAgreementsActivity::class.java)
                    intent.putExtra("pendingAgreement", homeInfo.pendingAgreement as Serializable)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else if (pendingAgreement.size == 1) {
                val siteName = pendingAgreement[0].siteName
                val packageName = pendingAgreement[0].packageName

                // The sentence has two semi-bold runs, the site name and the package name. The
                // prefix and the " for " between them stay regular.
                val prefix = "You have a pending agreement with "
                val actualString: String = prefix + siteName + " for " + packageName
                val spanString = SpannableString(actualString)

                // Start and End of Span
                val startSpan: Int = prefix.length
                val endSpan: Int = "$prefix$siteName".length

                // The prefix is 34 characters long. With siteName "Gym" and packageName "Gold",
                // the first span is 34 to 37, " for " fills 37 to 42, and the package span is 42
                // to 46.
                val startPackageSpan: Int = prefix.length + siteName.length + " for ".length
                val endPackageSpan: Int = "$prefix$siteName for $packageName".length

                // The font comes from a Context extension here, whereas the other branches call
                // Typeface.createFromAsset directly.
                val myTypeface = mContext.getAvertaSemiBoldFont()
                spanString.setSpan(CustomTypefaceSpan("", myTypeface), startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                spanString.setSpan(CustomTypefaceSpan("", myTypeface), startPackageSpan, endPackageSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                pendingAgreementHolder.title.text = spanString

                pendingAgreementHolder.btnReviewAgreement.setRectangleOutlinedDrawable(2, mContext.getColorCompat(R.color.borderColor), mContext.getColorCompat(R.color.bgColor1), 50f)
                pendingAgreementHolder.btnReviewAgreement.text = mContext.resources.getString(R.string.btnReviewAgreement)
                // A single agreement opens the agreement screen in HomePending mode with its
                // package, subscription and site IDs.
                pendingAgreementHolder.btnReviewAgreement.setOnClickListener {

                    val intent = Intent(mContext, PkgAgreementActivity::class.java)
                    intent.putExtra("packageID", pendingAgreement[0].packageID)
                    intent.putExtra("packageSubscriptionID", pendingAgreement[0].packageSubscriptionID)
                    intent.putExtra("siteID", pendingAgreement[0].siteID)
                    intent.putExtra("pkgScreenMode", PackageAgreementMode.HomePending.ordinal)
                    // The screen starts for a result with request code 3001, so the reply goes to
                    // mContext's onActivityResult rather than to this adapter.
                    mContext.startActivityForResult(intent, 3001)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }

}

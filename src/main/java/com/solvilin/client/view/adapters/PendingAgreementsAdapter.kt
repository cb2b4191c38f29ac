/*
 * Shows each pending agreement as a list row whose description sets the package name and site name
 * in a semibold font, with a review button that opens PkgAgreementActivity in HomePending mode.
 * The adapter holds the list; onBindViewHolder takes the item at a position and passes it to
 * ChildViewHolder.bind, which sets the text, button styling and click listener. The inner holder
 * uses the adapter's Activity for fonts, colours, strings and launching the screen.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.PendingAgreement
import com.solvilin.client.databinding.PendingAgreementItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.widgets.CustomTypefaceSpan

import java.util.ArrayList

/**
 * The context must be an Activity because startActivityForResult and overridePendingTransition are
 * Activity methods.
 */
class PendingAgreementsAdapter(
    private val mContext: Activity,
    private var pendingAgreementList: ArrayList<PendingAgreement>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "PendingAgreementsAdapter"
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PendingAgreementItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        );
        return ChildViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val agreementName = pendingAgreementList[position]
        (holder as ChildViewHolder).bind(agreementName)
    }

    override fun getItemCount(): Int {
        return pendingAgreementList.size
    }


    inner class ChildViewHolder(private val pendingAgreementItemBinding: PendingAgreementItemBinding) :
        RecyclerView.ViewHolder(pendingAgreementItemBinding.root) {
        /**
         * Holders are recycled, so every bind resets the text and replaces the click listener, and
         * the listener captures this call's agreement.
         */
        fun bind(agreement: PendingAgreement) {
            val pkgName = agreement.packageName
            val siteName = agreement.siteName
            val str = "You have a pending agreement with $pkgName"
            var pdaDesc: String = "$str for "
            // siteStart is taken before the site name is appended, so the second span covers only
            // the site name. For example, with pkgName "Gold" and siteName "North", str has length
            // 38, siteStart is 43 and the full text has length 48, so the spans are 34..38 and
            // 43..48.
            val siteStart = pdaDesc.length
            pdaDesc = "$pdaDesc$siteName"
            val s = SpannableString(pdaDesc)
            val strCustomFont = getAvertaSemiBoldFont(mContext)

            // 34 is the length of the fixed prefix before the package name
            s.setSpan(CustomTypefaceSpan("", strCustomFont), 34, str.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would take the font,
            // but nothing is appended after this.
            s.setSpan(CustomTypefaceSpan("", strCustomFont), siteStart, s.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            pendingAgreementItemBinding.pendingAgreementDescription.text = s

            with(pendingAgreementItemBinding.btnReviewAgreement) {
                setRectangleOutlinedDrawable(
                    2, getColorCompat(mContext, R.color.borderColor),
                    getColorCompat(mContext, R.color.bgColor1), 50f
                )
            }
            // Color.parseColor throws IllegalArgumentException if ColorHelper.secondaryColor is
            // not a parsable colour string.
            pendingAgreementItemBinding.btnReviewAgreement.setTextColor(android.graphics.Color.parseColor(ColorHelper.secondaryColor))
            pendingAgreementItemBinding.btnReviewAgreement.text = mContext.resources.getString(R.string.btnReviewAgreement)

            pendingAgreementItemBinding.btnReviewAgreement.setOnClickListener {
                val intent = Intent(mContext, PkgAgreementActivity::class.java)
                intent.putExtra("packageID", agreement.packageID)
                intent.putExtra("packageSubscriptionID", agreement.packageSubscriptionID)
                intent.putExtra("siteID", agreement.siteID)
                intent.putExtra("pkgScreenMode", PackageAgreementMode.HomePending.ordinal)
                // Request code 3001 comes back to the Activity's onActivityResult when
                // PkgAgreementActivity finishes.
                mContext.startActivityForResult(intent, 3001)
                // This must follow the start call directly to replace the default transition with
                // these animations.
                mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }

        }
    }
}

/*
 * Lists a user's accepted policies and signed package agreements as rows, each with a dated
 * description that ends with the site name in semibold font and a view button. The adapter holds
 * the list; onBindViewHolder passes the item at a position to ChildViewHolder.bind. That method
 * first applies app-type styling, then branches on the item's type string to build the description
 * and choose the screen opened on click. Policies open PolicyDetailsActivity, and agreements open
 * PkgAgreementActivity for a result, both in More mode.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.PolicyAgreementTypeInfo
import com.solvilin.client.databinding.PoliciesAndAgreementsItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.PolicyDetailsActivity
import com.solvilin.client.view.widgets.CustomTypefaceSpan

import java.util.ArrayList

/**
 * The context must be an Activity because the click handlers call startActivityForResult and
 * overridePendingTransition.
 */
class PoliciesAndAgreementsAdapter(
    private val mContext: Activity,
    private var policiesAgreementList: ArrayList<PolicyAgreementTypeInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "PoliciesAndAgreementsAdapter"
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PoliciesAndAgreementsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        );
        return ChildViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only returns ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val policy = policiesAgreementList[position]
        (holder as ChildViewHolder).bind(policy)
    }

    override fun getItemCount(): Int {
        return policiesAgreementList.size
    }


    inner class ChildViewHolder(private val policiesAndAgreementsItemBinding: PoliciesAndAgreementsItemBinding) :
        RecyclerView.ViewHolder(policiesAndAgreementsItemBinding.root) {

        /**
         * Recycled holders are rebound, so each call sets the styling, text and click listener
         * again, and the listener captures this call's item.
         */
        fun bind(agreementPolicy: PolicyAgreementTypeInfo) {
            // The app type comes from an integer resource and is compared with the Block ordinal.
            // Only in that case is the button text all-caps and the view background set to
            // blockDarkGrey1.
            val screenType = mContext.resources.getInteger(R.integer.appType)
            if (screenType == AppType.Block.ordinal) {
                policiesAndAgreementsItemBinding.btnView.isAllCaps = true
                policiesAndAgreementsItemBinding.btnView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.blockBgColor2
                    )
                )
                policiesAndAgreementsItemBinding.view.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.blockDarkGrey1
                    )
                )
            }
            with(policiesAndAgreementsItemBinding.btnView) {
                setRectangleOutlinedDrawable(
                    2, getColorCompat(mContext, R.color.borderColor),
                    getColorCompat(mContext, R.color.bgColor1), 50f
                )
            }
            // Color.parseColor throws IllegalArgumentException if the secondary colour string
            // cannot be parsed.
            policiesAndAgreementsItemBinding.btnView.setTextColor(android.graphics.Color.parseColor(ColorHelper.secondaryColor))

            // Only "policy" and "agreement" set the description, button label and listener. For
            // any other type string these views keep what the layout or an earlier bind left in
            // them.
            if (agreementPolicy.type == "policy") {
                var desc = agreementPolicy.name + " Agreed on"
                desc += " " + agreementPolicy.date
                val siteName = agreementPolicy.siteName
                desc += " with "
                // The offset is recorded before the site name is appended, so the span covers the
                // site name alone. For example, name "Terms", date "X" and site "Main" give "Terms
                // Agreed on X with Main", with siteStart 23 and length 27.
                val siteStart = desc.length
                desc += siteName
                val s = SpannableString(desc)
                val strCustomFont = getAvertaSemiBoldFont(mContext)
                s.setSpan(CustomTypefaceSpan("", strCustomFont), siteStart, s.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                policiesAndAgreementsItemBinding.policiesAndAgreementDescription.text = s
                policiesAndAgreementsItemBinding.btnView.text = mContext.resources.getString(R.string.btnViewPolicy)
                // A policy opens with a plain startActivity, so no result is delivered back.
                policiesAndAgreementsItemBinding.btnView.setOnClickListener {
                    val intent = Intent(mContext, PolicyDetailsActivity::class.java)
                    intent.putExtra("policyID", agreementPolicy.id)
                    intent.putExtra("siteID", agreementPolicy.siteID)
                    intent.putExtra("pkgScreenMode", PackageAgreementMode.More.ordinal)
                    mContext.startActivity(intent)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else if (agreementPolicy.type == "agreement") {
                // Unlike a policy row, this fixed prefix omits the item's name. The span offset is
                // computed the same way.
                var desc = "Package agreement signed and agreed on"
                desc += " " + agreementPolicy.date
                val siteName = agreementPolicy.siteName
                desc += " with "
                val siteStart = desc.length
                desc += siteName
                val s = SpannableString(desc)
                val strCustomFont = getAvertaSemiBoldFont(mContext)
                s.setSpan(CustomTypefaceSpan("", strCustomFont), siteStart, s.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                policiesAndAgreementsItemBinding.policiesAndAgreementDescription.text = s
                policiesAndAgreementsItemBinding.btnView.text = mContext.resources.getString(R.string.btnViewAgreement)

                // This passes agreementID and agreementSignature rather than the package and
                // subscription IDs that the pending-agreement screen receives.
                policiesAndAgreementsItemBinding.btnView.setOnClickListener {
                    val intent = Intent(mContext, PkgAgreementActivity::class.java)
                    intent.putExtra("agreementID", agreementPolicy.id)
                    intent.putExtra("siteID", agreementPolicy.siteID)
                    intent.putExtra("agreementSignature", agreementPolicy.agreementSignature)
                    intent.putExtra("pkgScreenMode", PackageAgreementMode.More.ordinal)
                    // This uses request code 3001, the same one PendingAgreementsAdapter uses, so
                    // onActivityResult cannot tell the two launches apart by that code alone.
                    mContext.startActivityForResult(intent, 3001)
                    mContext.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
        }
    }
}

/*
 * Shows each contact-less check-in policy as a row whose text reads as the agree label followed by
 * the policy name, next to a checkbox. Tapping the row, the label or the box toggles the checkbox.
 * Each toggle writes the new state into the policy object, hands the whole list to the view
 * model's validatePolicies, restyles the row and shows a toast with the selected count. A Boolean
 * list kept in the adapter mirrors each row's checked state for that count.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.solvilin.client.R
import com.solvilin.client.data.response.PoliciesInfo
import com.solvilin.client.databinding.ContactlessCheckinPoliciesRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.viewmodel.home.ContactLessCheckInViewModel

/*
* This adapter Can be used to show ContactLess check in Policies
* Every time we are updating allCheckBoxStateList which will tells the count and label for Pending Policies.
* */
class ContactLessCheckInPoliciesAdapter(

        private val contactLessPoliciesList: ArrayList<PoliciesInfo>,
        val context: Context,
        private var postFields: HashMap<String, String>,
        private val viewModel: ContactLessCheckInViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "ContactLessCheckInPoliciesAdapter"
    }

    /**
     * Built once from the policies at construction, one flag per position, so its indexes line up
     * with adapter positions and with the tags set in onBindViewHolder.
     */
    private var allCheckBoxStateList = contactLessPoliciesList.mapTo(arrayListOf<Boolean>()) { it.policyChecked }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val policiesLink = ContactlessCheckinPoliciesRowBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(policiesLink)
    }

    override fun getItemCount(): Int = contactLessPoliciesList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val policies = contactLessPoliciesList[position]
        holder as ChildViewHolder

        val iAgreeText = context.resources.getString(R.string.labelPolicyAgreeText)
        // The context must be an Activity here, otherwise this cast throws.
        val avertaSemiBoldFont = getAvertaSemiBoldFont(context as Activity)
        val namePlaceHolder: String
        val agreeSpan: String
        // In both branches the result equals agreeSpan, so nameWithAgree and agreeSpan hold the
        // same text and the span offsets below can use either.
        val nameWithAgree = " ${policies.policyName}".let {
            //If the whole text is longer than 100 characters, the policy name is cut and ends with ...
            if ("$iAgreeText$it".length > 100) {
                val start = 0
                val end = 80
                namePlaceHolder = " ${policies.policyName.substring(start, end + 1)}..."
                agreeSpan = "$iAgreeText$namePlaceHolder"
                agreeSpan
            } else {
                namePlaceHolder = " ${policies.policyName}"
                agreeSpan = "$iAgreeText$namePlaceHolder"
                agreeSpan
            }
        }

        val spannableString = SpannableStringBuilder(nameWithAgree)

        // Only paints the name span in semibold red without an underline; its onClick does
        // nothing.
        val redClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The policy name is only styled
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = avertaSemiBoldFont
                ds.color = getColorCompat(context, android.R.color.holo_red_dark)
                ds.isUnderlineText = false
            }
        }
        // Makes a tap on the agree label act like a tap on the checkbox, so it runs the same
        // listener.
        val iAgreeClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                holder.policyCheckBox.performClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

        spannableString.setSpan(redClickableSpan, nameWithAgree.indexOf(namePlaceHolder),
                agreeSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(iAgreeClickableSpan, nameWithAgree.indexOf(iAgreeText),
                iAgreeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan
        // onClick handlers.
        holder.policyText.movementMethod = LinkMovementMethod.getInstance()
        holder.policyText.setText(spannableString, TextView.BufferType.SPANNABLE)

        // Detaches the listener from the recycled view before isChecked is set in code. Otherwise
        // the previous binding's listener would fire and change another policy's state, call
        // validatePolicies and show a toast.
        holder.policyCheckBox.setOnCheckedChangeListener(null)
        holder.policyCheckBox.isChecked = policies.policyChecked
        // Matches the styling the listener applies on toggle, so a recycled row shows this
        // policy's state and not the previous one's.
        holder.policyCheckBox.buttonTintList = ColorStateList.valueOf(if (policies.policyChecked)
                Color.parseColor(ColorHelper.secondaryColor) else getColorCompat(context, R.color.grey40))
        setRectangleOutlinedDrawable(holder.policyLayout, 4, if (policies.policyChecked)
                Color.parseColor(ColorHelper.secondaryColor) else getColorCompat(context, R.color.borderColor),
                getColorCompat(context, R.color.bgColor1), 12f)
        // Refreshes the mirror from the model on every bind.
        allCheckBoxStateList[position] = policies.policyChecked

        // The listener reads this position back from the checkbox tag to find the mirror index.
        holder.policyText.tag = position
        holder.policyCheckBox.tag = position
        // performClick toggles the box and therefore fires the checked-change listener below.
        holder.policyLayout.setOnClickListener {
            holder.policyCheckBox.performClick()
        }

        // Runs only for changes made after binding, because the listener is attached after
        // isChecked is set.
        holder.policyCheckBox.setOnCheckedChangeListener { cBox, isChecked ->
            val pos = cBox.tag as Int
            allCheckBoxStateList[pos] = isChecked

            if (isChecked) {

                contactLessPoliciesList[position].policyChecked = true

                // Passes the whole list after the change, not just this policy.
                viewModel.validatePolicies(contactLessPoliciesList)

                holder.policyCheckBox.buttonTintList =
                        ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))

                setRectangleOutlinedDrawable(holder.policyLayout, 4,
                        Color.parseColor(ColorHelper.secondaryColor),
                        getColorCompat(context, R.color.bgColor1), 12f)

            } else {

                contactLessPoliciesList[position].policyChecked = false

                viewModel.validatePolicies(contactLessPoliciesList)

                holder.policyCheckBox.buttonTintList =
                        ColorStateList.valueOf(getColorCompat(context, R.color.grey40))

                setRectangleOutlinedDrawable(holder.policyLayout, 4,
                        getColorCompat(context, R.color.borderColor),
                        getColorCompat(context, R.color.bgColor1), 12f)
            }
            // Runs after every toggle, checked or unchecked.
            setPendingPoliciesText()
        }

    }

    /*
    * Shows how many policies are selected out of the total
    * */
    private fun setPendingPoliciesText() {
        // The selected count is the total minus the unchecked flags. For example, three policies
        // with one unchecked give 2 out of 3.
        var unCheckedCount = 0
        allCheckBoxStateList.forEach {
            if (!it) unCheckedCount++
        }
        // A single policy gets no toast.
        if (allCheckBoxStateList.size > 1) {
            val toast = Toast.makeText(context, "${allCheckBoxStateList.size - unCheckedCount} ${context.resources
                    .getString(R.string.labelOf)} ${allCheckBoxStateList.size} ${context.resources
                    .getString(R.string.labelPoliciesSelected)}", Toast.LENGTH_SHORT)
            // Puts the toast at the bottom, raised 150 pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 150)
            toast.show()
        }
    }


    /**
     * Holds the row container, text and checkbox from the binding so that onBindViewHolder can
     * reach them.
     */
    inner class ChildViewHolder(contactLessCheckInPoliciesRowBinding: ContactlessCheckinPoliciesRowBinding)
        : RecyclerView.ViewHolder(contactLessCheckInPoliciesRowBinding.root) {

        val policyLayout: RelativeLayout = contactLessCheckInPoliciesRowBinding.policyLayout
        val policyText: TextView = contactLessCheckInPoliciesRowBinding.policyText
        val policyCheckBox: AppCompatCheckBox = contactLessCheckInPoliciesRowBinding.policyCheckBox
    }
}

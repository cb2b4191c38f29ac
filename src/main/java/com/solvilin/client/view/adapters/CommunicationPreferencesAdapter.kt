/*
 * Each row binds one PropertiesValue from the shared list and writes changes straight into that
 * object, so the host sees current values. Only the control that matches the field type is visible
 * and wired. The listener gets three positional strings, and only one of them carries a value.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.view.activity.CommunicationPreferenceListener
import com.solvilin.client.view.activity.PropertyFieldType

/**
 * The communication preferences of the properties screen: one row per opt-in, a switch for a
 * Toggle and a checkbox for a CheckboxGroup entry. The value is "true" or "false"; a change is
 * kept in the property and reported to the listener under its key (emailOptIn, smsOptIn or
 * masterUnsubscribe; any other key is kept only in the property).
 */
class CommunicationPreferencesAdapter(
    private val mContext: Activity,
    private val listener: CommunicationPreferenceListener,
    private val preferencesList: ArrayList<PropertiesValue>
) : RecyclerView.Adapter<CommunicationPreferencesAdapter.ChildViewHolder>() {

    companion object {
        const val TAG = "CommunicationPreferencesAdapter"
        const val EMAIL_OPT_IN = "emailOptIn"
        const val SMS_OPT_IN = "smsOptIn"
        const val MASTER_UNSUBSCRIBE = "masterUnsubscribe"
    }

    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val preferenceLabel: TextView = view.findViewById(R.id.preferenceLabel)
        val preferenceSwitch: SwitchCompat = view.findViewById(R.id.preferenceSwitch)
        val preferenceCheckBox: CheckBox = view.findViewById(R.id.preferenceCheckBox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder =
        ChildViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.communication_preference_row, parent, false)
        )

    override fun getItemCount(): Int = preferencesList.size

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val preference = preferencesList[position]
        // Falls back to fieldName, then to an empty string, when fieldLabel is null.
        holder.preferenceLabel.text = preference.fieldLabel ?: preference.fieldName.orEmpty()
        // Any fieldType other than Toggle's value, not only CheckboxGroup, gets the checkbox.
        val isToggle = preference.fieldType == PropertyFieldType.Toggle.value
        val button: CompoundButton = if (isToggle) holder.preferenceSwitch else holder.preferenceCheckBox
        holder.preferenceSwitch.visibility = if (isToggle) View.VISIBLE else View.GONE
        holder.preferenceCheckBox.visibility = if (isToggle) View.GONE else View.VISIBLE

        // The listener is cleared before the state is set, so binding reports no change.
        button.setOnCheckedChangeListener(null)
        // "TRUE" also checks the box, and any other value leaves it unchecked.
        button.isChecked = preference.fieldValue.equals("true", ignoreCase = true)
        button.setOnCheckedChangeListener { _, isChecked ->
            val value = isChecked.toString()
            preference.fieldValue = value
            // Only the slot that matches fieldName carries the value; switching smsOptIn on sends
            // ("", "true", "").
            listener.commPreValueUpdate(
                if (preference.fieldName == EMAIL_OPT_IN) value else "",
                if (preference.fieldName == SMS_OPT_IN) value else "",
                if (preference.fieldName == MASTER_UNSUBSCRIBE) value else ""
            )
        }
        // A tap on the label toggles the button, which fires the listener just as a direct tap
        // does.
        holder.preferenceLabel.setOnClickListener { button.performClick() }
    }
}

/*
 * Base section for the property form. bindRow picks an editor per fieldType, and every editor
 * finishes in updateValue, the single place where values change. Dates are stored as yyyy-MM-dd
 * and displayed through the site details cached in preferences, and the calendar stops at the
 * site's today. Address rows start AddressActivity for a result. pendingAddressPosition then lets
 * only the section that opened it accept the answer in updatePlace. Subclasses supply the row
 * holder type and the date click.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.PropertiesValue
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.AddressActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.PropertyFieldType
import com.solvilin.client.viewmodel.profile.PropertiesViewModel
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * One section of the properties screen: a header with the section's name and one row per
 * property. Typed kinds (text, number) are edited in place; a date is picked from a calendar, a
 * dropdown from its options, an address on the address screen. Every change is written to the
 * property (fieldValue) and to postFields under its fieldName, then reported to the view model,
 * which revalidates the save button.
 */
abstract class PropertiesSection(
    protected val activity: Activity,
    protected val sectionName: String,
    protected val propertiesList: ArrayList<PropertiesValue>,
    protected val postFields: HashMap<String, String>,
    protected val viewModel: PropertiesViewModel,
    sectionParameters: SectionParameters
) : StatelessSection(sectionParameters), PropertiesActivity.FilterableSection {

    companion object {
        /** Dates are kept and posted in this form; they are shown in the site's date format. */
        const val VALUE_DATE_FORMAT = "yyyy-MM-dd"
        /**
         * Used when the site gives no dateFormat, or gives one that SimpleDateFormat rejects.
         */
        const val DEFAULT_SITE_DATE_FORMAT = "dd/MM/yyyy"
        /**
         * The request code that openAddress passes to startActivityForResult.
         */
        const val ADDRESS_REQUEST_CODE = 1100
    }

    /** The row that opened the address screen, until its address comes back. */
    private var pendingAddressPosition: Int? = null

    /**
     * Rows index propertiesList directly, and the positions captured by bindRow's listeners are
     * these same indices.
     */
    override fun getContentItemsTotal(): Int = propertiesList.size

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        (holder as? HeaderViewHolder)?.headerName?.text = sectionName
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerName: TextView = view.findViewById(R.id.headerName)
    }

    /** The views of a property row. */
    open class PropertyRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val fieldLabel: TextView = view.findViewById(R.id.fieldLabel)
        val fieldValueEditText: EditText = view.findViewById(R.id.fieldValueEditText)
        val fieldValueTextView: TextView = view.findViewById(R.id.fieldValueTextView)
        val fieldLine: View = view.findViewById(R.id.fieldLine)
        val fieldErrorText: TextView = view.findViewById(R.id.fieldErrorText)
        /**
         * Holds the watcher bindRow last attached to fieldValueEditText, so the next bind can
         * detach it.
         */
        var textWatcher: TextWatcher? = null
    }

    /** The date-row click of this section's adapter type. */
    protected abstract fun dateClickListener(
        info: SiteDetailsInfo,
        label: String,
        position: Int,
        holder: PropertyRowViewHolder
    ): View.OnClickListener

    /**
     * Binds the row at position, which must be a valid index into propertiesList.
     */
    protected fun bindRow(holder: PropertyRowViewHolder, position: Int) {
        val property = propertiesList[position]
        // The label falls back to fieldName, then to empty text. Example: a required property with
        // no label and fieldName phone shows "phone*".
        val label = property.fieldLabel ?: property.fieldName ?: ""
        holder.fieldLabel.text = if (property.required) "$label*" else label
        // The error reappears only from the text watcher after an edit, so a required empty field
        // shows no error right after binding.
        holder.fieldErrorText.visibility = View.GONE

        // A recycled row may still carry the watcher of another property.
        holder.textWatcher?.let { holder.fieldValueEditText.removeTextChangedListener(it) }
        holder.textWatcher = null
        // Clears any click left by a picker row, since text rows never set one.
        holder.fieldValueTextView.setOnClickListener(null)

        when (property.fieldType) {
            PropertyFieldType.Date.value -> {
                // Date, dropdown and address rows show the read-only text view and hide the edit
                // text.
                showPicked(holder)
                // Site details are reread from preferences on every date-row bind.
                val info = siteDetails()
                holder.fieldValueTextView.text = displayDate(property.fieldValue, info)
                holder.fieldValueTextView.setOnClickListener(dateClickListener(info, label, position, holder))
            }
            PropertyFieldType.Dropdown.value -> {
                showPicked(holder)
                holder.fieldValueTextView.text = property.fieldValue.orEmpty()
                holder.fieldValueTextView.setOnClickListener { pickOption(label, position, holder) }
            }
            PropertyFieldType.Address.value -> {
                showPicked(holder)
                holder.fieldValueTextView.text = property.fieldValue.orEmpty()
                holder.fieldValueTextView.setOnClickListener { openAddress(position, property) }
            }
            else -> {
                holder.fieldValueEditText.visibility = View.VISIBLE
                holder.fieldValueTextView.visibility = View.GONE
                holder.fieldValueEditText.inputType =
                    if (property.fieldType == PropertyFieldType.Number.value) InputType.TYPE_CLASS_NUMBER
                    else InputType.TYPE_CLASS_TEXT
                // setText runs before the new watcher is added, so filling the row does not call
                // updateValue. The old watcher was removed above for the same reason; otherwise
                // this text would be written into the property it was last bound to.
                holder.fieldValueEditText.setText(property.fieldValue.orEmpty())
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val text = s?.toString().orEmpty()
                        // Blank-only text counts as empty for a required field. Example: three
                        // spaces show the error, yet the spaces are still stored.
                        holder.fieldErrorText.visibility =
                            if (property.required && text.isBlank()) View.VISIBLE else View.GONE
                        // Every keystroke posts the whole map to the view model.
                        updateValue(position, text)
                    }
                }
                holder.fieldValueEditText.addTextChangedListener(watcher)
                holder.textWatcher = watcher
            }
        }
    }

    private fun showPicked(holder: PropertyRowViewHolder) {
        holder.fieldValueEditText.visibility = View.GONE
        holder.fieldValueTextView.visibility = View.VISIBLE
    }

    /** Writes a new value into the property and postFields, and tells the view model. */
    fun updateValue(position: Int, value: String) {
        val property = propertiesList[position]
        property.fieldValue = value
        // A property with no fieldName updates only its own fieldValue, yet the view model still
        // receives the map.
        property.fieldName?.let { postFields[it] = value }
        viewModel.postFields(postFields)
    }

    /** The recent site's details as cached by the site details call; defaults when none. */
    private fun siteDetails(): SiteDetailsInfo {
        // Reads the cached JSON under siteDetailsResponse. Missing JSON, a Gson exception or a
        // null parse result all give a default SiteDetailsInfo.
        val json = PreferenceHelper.defaultPrefs(activity).getString("siteDetailsResponse", null)
        return try {
            json?.let { Gson().fromJson(it, SiteDetailsInfo::class.java) } ?: SiteDetailsInfo()
        } catch (e: Exception) {
            SiteDetailsInfo()
        }
    }

    /** The site's date format ("DD/MM/YYYY" style) as a SimpleDateFormat pattern. */
    private fun siteDateFormat(info: SiteDetailsInfo): SimpleDateFormat {
        // Uppercase D and Y become d and y, while M is left as it is. So DD/MM/YYYY gives
        // dd/MM/yyyy, and MM-DD-YYYY gives MM-dd-yyyy. A null or blank format uses the default.
        val pattern = info.dateFormat?.takeIf { it.isNotBlank() }
            ?.replace("D", "d")?.replace("Y", "y") ?: DEFAULT_SITE_DATE_FORMAT
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is caught to use the default instead.
        return try {
            SimpleDateFormat(pattern, Locale.getDefault())
        } catch (e: IllegalArgumentException) {
            SimpleDateFormat(DEFAULT_SITE_DATE_FORMAT, Locale.getDefault())
        }
    }

    private fun displayDate(value: String?, info: SiteDetailsInfo): String {
        // A null or empty value shows as empty text.
        if (value.isNullOrEmpty()) return ""
        return try {
            // The stored value is parsed as yyyy-MM-dd with Locale.US. Text that does not parse is
            // shown raw.
            val date = SimpleDateFormat(VALUE_DATE_FORMAT, Locale.US).parse(value)
            if (date != null) siteDateFormat(info).format(date) else value
        } catch (e: ParseException) {
            value
        }
    }

    /**
     * The date row's click: a calendar titled with the property's label, opened on its date (or
     * today), that allows no day after today at the site (its time zone). The picked day is kept
     * as yyyy-MM-dd and shown in the site's format.
     */
    fun pickDate(info: SiteDetailsInfo, label: String, position: Int, holder: PropertyRowViewHolder) {
        // An empty timezone falls back to the device zone, and TimeZone.getTimeZone returns GMT
        // for an ID it does not know.
        val zone = if (info.timezone.isNotEmpty()) TimeZone.getTimeZone(info.timezone) else TimeZone.getDefault()
        val today = Calendar.getInstance(zone)
        val shown = Calendar.getInstance()
        val valueFormat = SimpleDateFormat(VALUE_DATE_FORMAT, Locale.US)
        // The picker opens on the stored date when it parses. An empty value, or a parse that
        // returns null, makes the elvis set shown to the site's today. A ParseException makes the
        // catch yield Unit, so the elvis is skipped and shown keeps the device's current date.
        propertiesList[position].fieldValue?.takeIf { it.isNotEmpty() }?.let {
            try {
                valueFormat.parse(it)?.let { date -> shown.time = date }
            } catch (e: ParseException) {
                // an unreadable value opens on today
            }
        } ?: shown.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))

        val dialog = DatePickerDialog(
            activity,
            { _, year, month, dayOfMonth ->
                val picked = Calendar.getInstance()
                // clear() drops the current time of day, so only the picked year, month and day
                // reach the formatter.
                picked.clear()
                picked.set(year, month, dayOfMonth)
                // DatePicker months are zero-based. Example: day 5 of month 2 in year Y is stored
                // as Y-03-05 and, with the default format, shown as 05/03/Y.
                val value = valueFormat.format(picked.time)
                updateValue(position, value)
                holder.fieldValueTextView.text = siteDateFormat(info).format(picked.time)
            },
            shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)
        )
        dialog.setTitle(label)
        val max = Calendar.getInstance()
        // The maximum is the site's today at 23:59:59 in the device zone. If the site's calendar
        // day is ahead of the device's, that later day can still be picked.
        max.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 23, 59, 59)
        dialog.datePicker.maxDate = max.timeInMillis
        dialog.show()
    }

    private fun pickOption(label: String, position: Int, holder: PropertyRowViewHolder) {
        // With null or empty options, the click does nothing.
        val options = propertiesList[position].fieldOptions ?: return
        if (options.isEmpty()) return
        AlertDialog.Builder(activity)
            .setTitle(label)
            .setItems(options.toTypedArray<CharSequence>()) { _, which ->
                updateValue(position, options[which])
                // which is an index into options, so the stored text and the shown text are both
                // the chosen option.
                holder.fieldValueTextView.text = options[which]
            }
            .show()
    }

    /** The address screen's addressType for the property: 0 for an emergency contact's address, else 1000 (the primary one). */
    private fun addressType(property: PropertiesValue) =
        if (property.fieldSection?.contains("Emergency", ignoreCase = true) == true) 0 else 1000

    /**
     * Opens the address screen for the row; its answer comes back to the properties screen
     * (request 1100), which hands it to updatePlace of every section.
     */
    private fun openAddress(position: Int, property: PropertiesValue) {
        // Recorded before leaving so updatePlace knows which row the answer belongs to. A second
        // open from this section overwrites it.
        pendingAddressPosition = position
        val intent = Intent(activity, AddressActivity::class.java)
        // The type sent here is checked again in updatePlace against the type that comes back.
        intent.putExtra("addressType", addressType(property))
        intent.putExtra("userAddress", property.fieldValue.orEmpty())
        activity.startActivityForResult(intent, ADDRESS_REQUEST_CODE)
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /** Only the section that opened the address screen takes its answer. */
    override fun updatePlace(
        address: String?,
        addressType: Int?,
        countryShortName: String?,
        stateShortName: String?,
        city: String?
    ) {
        // Returns at once in every section that opened no address screen.
        val position = pendingAddressPosition ?: return
        // The answer is dropped, and the pending row kept, when the position is out of range or
        // the returned type differs. Example: a row in an emergency section expects 0, so an
        // answer typed 1000 is ignored.
        if (position !in propertiesList.indices || addressType != addressType(propertiesList[position])) return
        pendingAddressPosition = null
        // A null address is stored as an empty string.
        updateValue(position, address.orEmpty())
    }
}

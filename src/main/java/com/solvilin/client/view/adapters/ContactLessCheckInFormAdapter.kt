/*
 * Shows a list of contactless check-in questions and collects the answers, drawing each row as a
 * numeric text field, a pair of choice buttons, or a field that opens an option dialog, depending
 * on the row's fieldType. Each answer is written back into the shared question list (fieldValue
 * and checkIn) and into postFields under the question's fieldID. The view model is then asked to
 * validate the list and is handed the whole map. Numeric rows are handled by
 * ContactLessCheckInTextWatcher, which receives the item, holder, adapter and bound position.
 * Holders are reused, so every bind first detaches the watcher left by the row the holder showed
 * before.
 */
package com.solvilin.client.view.adapters

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.databinding.ContactlessCheckinFormItemBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.viewmodel.home.ContactLessCheckInViewModel

/**
 * The question list and postFields are changed in place by the click handlers, so the same objects
 * the caller passed in hold the current answers.
 */
class ContactLessCheckInFormAdapter(
    val contactLessFormValueList: ArrayList<ContactLessFormInfo>,
    val context: Context,
    var postFields: HashMap<String, String>,
    val viewModel: ContactLessCheckInViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row uses this one layout, and onBindViewHolder shows or hides the text and button
     * areas to fit the question.
     */
    inner class ChildViewHolder(contactLessCheckInFormItemBinding: ContactlessCheckinFormItemBinding) :
        RecyclerView.ViewHolder(contactLessCheckInFormItemBinding.getRoot()) {

        val questionTitle = contactLessCheckInFormItemBinding.questionTitle
        val line = contactLessCheckInFormItemBinding.line
        val editTextValue = contactLessCheckInFormItemBinding.editTextValue
        val hintTextView = contactLessCheckInFormItemBinding.hintTextView
        val textLayout = contactLessCheckInFormItemBinding.textLayout
        val buttonLayout = contactLessCheckInFormItemBinding.buttonLayout
        val btnYes = contactLessCheckInFormItemBinding.btnYes
        val btnNo = contactLessCheckInFormItemBinding.btnNo
        /**
         * Holds the watcher most recently attached to editTextValue, so a later bind of this
         * holder can remove it; it stays null for rows that are not numeric.
         */
        var textWatcher: TextWatcher? = null
    }

    companion object {
        const val TAG = "ContactLessCheckInAdapter"
    }

    /**
     * viewType is not used, because a single item layout covers all question kinds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contactlessCheckinFormItemBinding = ContactlessCheckinFormItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(contactlessCheckinFormItemBinding)
    }

    override fun getItemCount() = contactLessFormValueList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = contactLessFormValueList[position]
        (holder as ChildViewHolder).questionTitle.text = value.fieldLabel
        // A recycled holder may still carry the watcher from an earlier numeric row; without
        // removing it, typing here would also update that earlier item.
        holder.textWatcher?.let { holder.editTextValue.removeTextChangedListener(it) }
        holder.textWatcher = null
        // When fieldType is empty, or matches neither known type, only the title is set and the
        // rest of the row keeps whatever state it was last given.
        if (value.fieldType.isNotEmpty()) {
            val fieldType = value.fieldType
            when {
                // A numeric question shows an editable, centred text field and hides the buttons.
                fieldType == ContactFormFieldType.Number.fieldType -> {
                    holder.editTextValue.gravity = Gravity.CENTER_HORIZONTAL
                    holder.buttonLayout.visibility = View.GONE
                    holder.textLayout.visibility = View.VISIBLE
                    holder.editTextValue.isFocusable = true
                    holder.editTextValue.isFocusableInTouchMode = true
                    // The watcher captures the position at bind time, and that position identifies
                    // the item it updates.
                    val watcher = ContactLessCheckInTextWatcher(
                        value,
                        holder,
                        this, position
                    )
                    holder.textWatcher = watcher
                    holder.editTextValue.addTextChangedListener(watcher)
                }

                fieldType == ContactFormFieldType.Dropdown.fieldType -> {
                    val values = value.fieldOptions
                    // A dropdown with exactly two options is shown as a pair of buttons instead of a picker
                    if (values.size == 2) {
                        holder.textLayout.visibility = View.GONE
                        holder.buttonLayout.visibility = View.VISIBLE
                        // Both buttons start with the outlined, unselected look on each bind,
                        // whatever fieldValue is already stored.
                        holder.btnYes.setRectangleOutlinedDrawable(
                            2, context.getColorCompat(R.color.borderColor),
                            context.getColorCompat(R.color.bgColor1), 10f
                        )

                        holder.btnNo.setRectangleOutlinedDrawable(
                            2, context.getColorCompat(R.color.borderColor),
                            context.getColorCompat(R.color.bgColor1), 10f
                        )

                        // btnYes always stands for option 0 and btnNo for option 1, so the click
                        // handlers read checkinAllowed from those same indexes.
                        holder.btnYes.text = values[0].optionLabel
                        holder.btnNo.text = values[1].optionLabel
                        // Tapping btnYes fills it, outlines btnNo and stores its label as the
                        // answer. checkIn then follows option 0's checkinAllowed, and the title
                        // turns the secondary colour when check-in is allowed or grey when it is
                        // not.
                        holder.btnYes.setOnClickListener {
                            holder.btnYes.setRectangleContainedDrawable(
                                Color.parseColor(ColorHelper.secondaryColor), 10f
                            )

                            holder.btnNo.setRectangleOutlinedDrawable(
                                2, context.getColorCompat(R.color.borderColor),
                                context.getColorCompat(R.color.bgColor1), 10f
                            )

                            holder.btnYes.setTextColor(context.getColorCompat(R.color.white))
                            holder.btnNo.setTextColor(context.getColorCompat(R.color.grey80))
                            contactLessFormValueList[position].fieldValue =
                                holder.btnYes.text.toString()

                            if (values[0].checkinAllowed) {
                                holder.questionTitle
                                    .setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                                contactLessFormValueList[position].checkIn = true
                            } else {
                                holder.questionTitle
                                    .setTextColor(context.getColorCompat(R.color.grey80))
                                contactLessFormValueList[position].checkIn = false
                            }

                            // The list is validated only after fieldValue and checkIn are updated,
                            // so the view model sees the new answer; the map is posted after it
                            // gains this fieldID.
                            viewModel.validateForm(contactLessFormValueList)
                            postFields[value.fieldID] = holder.btnYes.text.toString()
                            viewModel.postFields(postFields)
                        }

                        // Mirrors the btnYes handler, using option 1 for the label and for
                        // checkinAllowed.
                        holder.btnNo.setOnClickListener {
                            holder.btnYes.setRectangleOutlinedDrawable(
                                2, context.getColorCompat(R.color.borderColor),
                                context.getColorCompat(R.color.bgColor1), 10f
                            )
                            holder.btnNo.setRectangleContainedDrawable(
                                Color.parseColor(ColorHelper.secondaryColor), 10f
                            )
                            holder.btnYes.setTextColor(context.getColorCompat(R.color.grey80))
                            holder.btnNo.setTextColor(context.getColorCompat(R.color.white))
                            contactLessFormValueList[position].fieldValue =
                                holder.btnNo.text.toString()

                            if (values[1].checkinAllowed) {
                                holder.questionTitle
                                    .setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                                contactLessFormValueList[position].checkIn = true
                            } else {
                                holder.questionTitle
                                    .setTextColor(context.getColorCompat(R.color.grey80))
                                contactLessFormValueList[position].checkIn = false
                            }

                            viewModel.validateForm(contactLessFormValueList)
                            postFields[value.fieldID] = holder.btnNo.text.toString()
                            viewModel.postFields(postFields)
                        }
                    } else {
                        // With any option count other than two, the text field cannot take focus,
                        // so no keyboard opens, and a tap shows the option dialog instead. For
                        // example, three options produce a dialog with three labels.
                        holder.buttonLayout.visibility = View.GONE
                        holder.editTextValue.isFocusable = false
                        holder.editTextValue.gravity = Gravity.CENTER_HORIZONTAL
                        holder.editTextValue.setOnClickListener {
                            setListData(
                                value, holder.editTextValue, holder.hintTextView,
                                holder.questionTitle, position
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a list dialog of the options for the question at position and, when one is picked,
     * records it the same way the button handlers do.
     */
    private fun setListData(
        itemName: ContactLessFormInfo,
        item: EditText,
        hintTextView: TextView,
        questionTitle: TextView,
        position: Int
    ) {
        val values = contactLessFormValueList[position].fieldOptions
        // The array is sized to the option count and filled in option order, so a dialog index
        // maps straight back to values.
        val listItems = arrayOfNulls<CharSequence>(values.size)
        for (j in values.indices) {
            listItems[j] = values[j].optionLabel
        }

        val builder = AlertDialog.Builder(context)
        // id is the index of the tapped entry. Picking the second of three entries gives id 1, so
        // values[1] supplies checkinAllowed.
        builder.setItems(listItems) { _, id ->
            item.setText(listItems[id])
            val dropdown = values[id]

            // An option with an empty label changes the field's text but records no answer,
            // leaving checkIn, fieldValue and postFields as they were.
            if (item.text.toString().isNotEmpty()) {
                if (dropdown.checkinAllowed) {
                    questionTitle.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    contactLessFormValueList[position].checkIn = true
                } else {
                    questionTitle.setTextColor(context.getColorCompat(R.color.grey80))
                    contactLessFormValueList[position].checkIn = false
                }

                contactLessFormValueList[position].fieldValue = item.text.toString()
                viewModel.validateForm(contactLessFormValueList)
                postFields[itemName.fieldID] = item.text.toString()
                viewModel.postFields(postFields)
            }

            // The hint becomes visible after any pick, including one whose empty label records
            // nothing.
            hintTextView.visibility = View.VISIBLE
        }
        val dialog = builder.create()
        // The dialog is shown only when it has a window and is not already on screen.
        if (dialog.window != null) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }
}

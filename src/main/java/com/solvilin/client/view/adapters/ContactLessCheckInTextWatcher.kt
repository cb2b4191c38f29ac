/*
 * One watcher is made per bound row and keeps that row's form info, holder, adapter and position.
 * Only afterTextChanged acts: it reads and writes the adapter's contactLessFormValueList and
 * postFields, and uses its context and viewModel.
 */
package com.solvilin.client.view.adapters

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.solvilin.client.R
import com.solvilin.client.data.response.ContactLessFormInfo
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat

/**
 * Records a typed answer (a number question) as the member types: on the row's list item, in the
 * adapter's postFields (an emptied field is taken out), and in the view model, which revalidates
 * the form. The title takes the secondary colour while the row has an answer.
 */
class ContactLessCheckInTextWatcher(
    private val formInfo: ContactLessFormInfo,
    private val holder: ContactLessCheckInFormAdapter.ChildViewHolder,
    private val adapter: ContactLessCheckInFormAdapter,
    private val position: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Answers are trimmed, so "  12 " is stored as "12" and whitespace alone counts as empty.
        val answer = s?.toString()?.trim().orEmpty()
        // position is the one captured when the watcher was made, and it indexes the adapter's
        // list.
        adapter.contactLessFormValueList[position].fieldValue = answer
        if (answer.isEmpty()) {
            // Removing the key keeps blank answers out of postFields, which is keyed by fieldID.
            adapter.postFields.remove(formInfo.fieldID)
            holder.questionTitle.setTextColor(adapter.context.getColorCompat(R.color.grey80))
        } else {
            adapter.postFields[formInfo.fieldID] = answer
            holder.questionTitle.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        }
        // Both steps run on every keystroke: first validation of the whole list, then the posted
        // fields.
        adapter.viewModel.validateForm(adapter.contactLessFormValueList)
        adapter.viewModel.postFields(adapter.postFields)
    }
}

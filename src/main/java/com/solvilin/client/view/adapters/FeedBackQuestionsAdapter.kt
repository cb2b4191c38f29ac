/*
 * Shows a list of feedback questions, each row either a star rating or a free-text field chosen by
 * its fieldType. Every rating change or text edit in a row goes to editTextChangedListener. That
 * method writes the answer into the shared map keyed by fieldID and asks the view model to
 * revalidate. The comments field is the exception: its text goes straight to the view model. The
 * map comes from the caller and is only updated here, never grown.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.data.response.GetFeedBackQuestionsResponse
import com.solvilin.client.databinding.FeedbackQuestionsRowBinding
import com.solvilin.client.viewmodel.more.FeedBackViewModel
import java.util.ArrayList
import java.util.HashMap

class FeedBackQuestionsAdapter(
    val mContext: Activity,
    var feedBackQuestionsList: ArrayList<GetFeedBackQuestionsResponse>,
    var feedbackQuestionsHashMap: HashMap<String, String>,
    var viewModel: FeedBackViewModel?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "FeedBackQuestionsAdapter"
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowBinding = FeedbackQuestionsRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChildViewHolder(rowBinding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ChildViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemListController: GetFeedBackQuestionsResponse = feedBackQuestionsList[position]
        (holder as ChildViewHolder).bind(itemListController)

    }

    override fun getItemCount(): Int {

        return feedBackQuestionsList.size
    }

    /**
     * Answers are stored only for field IDs already present in the map, so the caller must seed it
     * with every required field. Unknown IDs still trigger validation with the unchanged map.
     */
    fun editTextChangedListener(response: GetFeedBackQuestionsResponse, changeText: String) {
        if (response.fieldID != "comments") {
            if (feedbackQuestionsHashMap.containsKey(response.fieldID)) {
                feedbackQuestionsHashMap.remove(response.fieldID)
                feedbackQuestionsHashMap[response.fieldID] = changeText
            }
            viewModel?.validateButton(feedbackQuestionsHashMap)
        } else {
            // Comments text bypasses the map, so here it plays no part in validation.
            viewModel?.setComments(changeText)
        }

    }

    inner class ChildViewHolder(private val itemControllerChild: FeedbackQuestionsRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {
        private var textWatcher: TextWatcher? = null

        fun bind(itemName: GetFeedBackQuestionsResponse) {

            if (itemName.fieldType == "star") {
                itemControllerChild.textInputLayout.visibility = View.GONE
                itemControllerChild.starLayout.visibility = View.VISIBLE
                itemControllerChild.starQuestionTitle.text = itemName.fieldLabel
            } else if (itemName.fieldType == "alphaText") {
                itemControllerChild.starLayout.visibility = View.GONE
                itemControllerChild.textInputLayout.visibility = View.VISIBLE
                // The asterisk in the hint marks every text field except comments as required.
                if (itemName.fieldID != "comments") {
                    itemControllerChild.textInputLayout.hint =
                        itemName.fieldLabel + "*"
                } else {
                    itemControllerChild.textInputLayout.hint = itemName.fieldLabel
                }

                // Multi-line input with horizontal scrolling off lets long answers wrap onto new
                // lines instead of scrolling sideways.
                itemControllerChild.textInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                itemControllerChild.textInputEditText.setHorizontallyScrolling(false)

            }
            // Ratings are passed as the float's string, so 4 stars becomes "4.0". Setting a new
            // listener replaces the one from the previous bind.
            itemControllerChild.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, b ->
                editTextChangedListener(itemName, rating.toString())
            }
            // Each bind replaces the watcher on a recycled EditText, so only the watcher for the
            // current item fires.
            textWatcher?.let { itemControllerChild.textInputEditText.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Each keystroke sends the full current text, not just the change.
                    editTextChangedListener(itemName, s.toString())
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }
                override fun afterTextChanged(s: Editable) {}
            }
            itemControllerChild.textInputEditText.addTextChangedListener(watcher)
            textWatcher = watcher
        }


    }

}

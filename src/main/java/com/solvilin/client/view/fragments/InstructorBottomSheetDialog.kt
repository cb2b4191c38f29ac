/*
 * Builds a simple sheet in code: a title above a RecyclerView of InstructorsAdapter rows. onCreate
 * decodes the JSON argument into one of two lists, chosen by isContent, and the other list stays
 * empty. Both lists go to the adapter together with the matching InstructorScreenType.
 */
package com.solvilin.client.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.adapters.InstructorsAdapter

/**
 * A sheet listing a session's instructors (photo and name; a row opens the profile); the list comes
 * as JSON, as InstructorHelper.getBody builds it. isContent: the list is a content item's
 * instructors (ArticleInstructorInfo).
 */
class InstructorBottomSheetDialog : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "InstructorBottomSheetDialog"
        private const val IS_CONTENT = "isContent"
        private const val INSTRUCTORS = "instructors"

        /**
         * instructorsJson must be a JSON array of the type isContent selects; the arguments keep
         * it across recreation.
         */
        fun newInstance(isContent: Boolean, instructorsJson: String) = InstructorBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putBoolean(IS_CONTENT, isContent)
                putString(INSTRUCTORS, instructorsJson)
            }
        }
    }

    /**
     * Exactly one of these two lists is filled, chosen by isContent; the other stays empty.
     */
    private var instructors = ArrayList<SessionDetailInstructor>()
    private var feedInstructors = ArrayList<ArticleInstructorInfo>()
    private var isContent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments mean a session's instructors.
        isContent = arguments?.getBoolean(IS_CONTENT) ?: false
        // A missing string leaves both lists empty, giving a sheet with only its title.
        arguments?.getString(INSTRUCTORS)?.let {
            if (isContent) {
                // Gson returns null for an empty string, and the elvis turns that into an empty
                // list.
                feedInstructors = Gson().fromJson(it, object : TypeToken<ArrayList<ArticleInstructorInfo>>() {}.type) ?: ArrayList()
            } else {
                instructors = Gson().fromJson(it, object : TypeToken<ArrayList<SessionDetailInstructor>>() {}.type) ?: ArrayList()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Converts 16dp to pixels for this density, for example 48 px at 3.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(context.getColorCompat(R.color.bgColor1))
        }
        sheet.addView(TextView(context).apply {
            text = getString(R.string.labelInstructors)
            textSize = 18f
            setTextColor(context.getColorCompat(R.color.grey80))
        })
        // A row opens that instructor's profile, as on the instructors screen.
        val screenType = if (isContent) InstructorScreenType.CmsFeedDetail.value else InstructorScreenType.SessionDetail.value
        sheet.addView(RecyclerView(context).apply {
            // The fixed id lets the list be found by id and lets it save its state across
            // recreation.
            id = R.id.rvInstructorsList
            layoutManager = LinearLayoutManager(context)
            adapter = InstructorsAdapter(requireActivity(), screenType, instructors, feedInstructors)
        })
        return sheet
    }
}

/*
 * Builds the sort sheet's three rows in code from string resources and marks the row whose label
 * equals the first entry of the selected list. The arguments carry the title and that list and are
 * read once in onCreate. A tap hands the row's label text, not its index, to the attached
 * MostRecentRecyclerClickListener and then dismisses the sheet, so the host must compare against
 * the same resource strings.
 */
package com.solvilin.client.view.fragment.cms

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener

/**
 * The content list's sort sheet: Most recent, A to Z, Z to A. The current order (the first of the
 * list it is given) is marked; choosing one tells the host activity
 * (MostRecentRecyclerClickListener) and closes the sheet.
 */
class SortBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Holds the host when it implements the listener; otherwise a tap only closes the sheet.
     */
    private var listener: MostRecentRecyclerClickListener? = null
    private var selectedItems: ArrayList<String> = ArrayList()
    private var sheetTitle: String = ""

    companion object {
        const val TAG = "SortBottomSheetDialogFragment"
        private const val BOTTOM_SHEET_TYPE = "bottomSheetType"
        private const val SELECTED_ITEMS = "selectedItems"
        private const val SHEET_TITLE = "sheetTitle"

        fun newInstanceForMostRecent(
            bottomSheetType: Int,
            mostRecentSelectedItem: ArrayList<String>,
            title: String
        ) = SortBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(BOTTOM_SHEET_TYPE, bottomSheetType)
                // The list is copied, so later changes to the caller's list don't alter the
                // sheet's arguments.
                putStringArrayList(SELECTED_ITEMS, ArrayList(mostRecentSelectedItem))
                putString(SHEET_TITLE, title)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? MostRecentRecyclerClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments leave an empty selection and an empty title, so no row is marked.
            selectedItems = it.getStringArrayList(SELECTED_ITEMS) ?: ArrayList()
            sheetTitle = it.getString(SHEET_TITLE) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_sort_bottom_sheet_dialog, container, false)
        root.findViewById<TextView>(R.id.tvSortTitle).text = sheetTitle
        val options = root.findViewById<LinearLayout>(R.id.sortOptionsLayout)
        // Labels come from resources, so the match below compares text in the current locale.
        val labels = listOf(R.string.labelFilterMostRecent, R.string.labelFilterAtoZ, R.string.labelFilterZtoA).map { getString(it) }
        for (label in labels) {
            // Matching is by exact text and only the first selected item counts: a list starting
            // with the A to Z label marks the second row, and an empty list marks none.
            val selected = selectedItems.firstOrNull() == label
            options.addView(TextView(requireContext()).apply {
                text = label
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Converts 16dp to pixels; at density 2.0 that is 32 px on each side.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                if (selected) {
                    // Color.parseColor needs secondaryColor in a form such as #RRGGBB.
                    setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    setTypeface(typeface, Typeface.BOLD)
                } else {
                    setTextColor(requireContext().getColorCompat(R.color.grey80))
                }
                setOnClickListener {
                    // Sends the row's label text, not its position.
                    listener?.onMostRecentRecyclerClick(label)
                    dismiss()
                }
            })
        }
        return root
    }
}

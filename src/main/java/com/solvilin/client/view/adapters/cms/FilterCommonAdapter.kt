/*
 * Shows a list of filter labels as checkbox rows and keeps a caller-owned map of selected filters
 * in step with what the user ticks. The constructor's bottomSheetType picks one of seven map keys
 * from ContentfulType. Each bind reads that key's list to draw a row checked or unchecked, then
 * attaches a listener that adds or removes the row's label, restyles the row, recolours the shared
 * tvClear view and passes the whole map to NewsFeedFiltersListener. unselectAll drops the current
 * key, clears isSelectedAll and rebinds the rows, and binding then forces the unchecked look on
 * rows not selected since. The map, the items list and tvClear are held by reference, so changes
 * made here are seen by the caller, and the caller's changes are seen here.
 */
package com.solvilin.client.view.adapters.cms

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.FilterCommonRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.getAvertaRegularFont
import com.solvilin.client.extensions.getAvertaSemiBoldFont
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.widgets.CircleImageView

/**
 * context must be an Activity, because onBindViewHolder casts it to load typefaces; any other
 * Context throws ClassCastException on the first bind. bottomSheetType defaults to -1, which
 * matches no branch in onBindViewHolder or unselectAll. Rows then show only their trimmed label
 * with the baseline outline and get no listeners, and unselectAll only triggers a rebind.
 * selectedFilters maps a ContentfulType value to the labels chosen for that type, and this adapter
 * edits it in place.
 */
class FilterCommonAdapter(
        private val newsFeedFiltersListener: NewsFeedFiltersListener,
        private val viewButtonClick: ViewResultsListener,
        private val items: ArrayList<String>,
        val context: Context,
        private val selectedFilters: HashMap<String, ArrayList<String>>,
        private val tvClear: TextView,
        private var bottomSheetType: Int = -1 /*0:Category, 1:Meal, 2:Length, 3:Focus, 4:Intensity, 5:Equipment, 6:Instructor*/
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts true and is set to false only by unselectAll for types 0 to 6. Nothing shown sets it
     * back to true, so once it is cleared, every later bind runs the forced-uncheck step for rows
     * whose label is not in the current type's list.
     */
    var isSelectedAll = true

    companion object {
        const val TAG = "FilterCommonAdapter"
    }

    /**
     * Inflates one row without attaching it to parent, since RecyclerView adds the view itself.
     * There is only one view type, so viewType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FilterCommonRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding)
    }

    /**
     * Reads the size of the caller's list on every call, so a caller that changes items has to
     * notify the adapter before the next layout pass.
     */
    override fun getItemCount() = items.size

    /**
     * Every bind rebuilds the row's whole state, because holders are reused for other positions.
     * It resets the text, image and outline. Then, inside the branch for bottomSheetType, it
     * detaches the old check listener, restores the checked look from selectedFilters, attaches
     * new click and check listeners tied to this row's label, and finally applies the override
     * that follows unselectAll.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The label as given. It is trimmed for display and for most lookups below, but the check
        // listeners add and remove the untrimmed value.
        val data = items[position]
        // The cast holds because onCreateViewHolder returns a ChildViewHolder for every position;
        // any other holder type would throw ClassCastException here.
        val viewHolder = holder as ChildViewHolder
        // Both typefaces are fetched on each bind. The check listeners capture them to switch the
        // label between the semi-bold checked style and the regular unchecked style.
        val hBold = (context as Activity).getAvertaSemiBoldFont()
        val hMedium = (context as Activity).getAvertaRegularFont()
        viewHolder.filterCommonName.text = data.trim()
        // The image view is hidden on every row, whatever the filter type.
        viewHolder.filterCommonImageView.visibility = View.GONE

        // Baseline unselected outline, drawn before the branch. A row keeps it when
        // bottomSheetType matches no branch, or when the type's key is absent from selectedFilters
        // and the forced-uncheck step does not run.
        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
        // The seven branches follow the same steps. They differ in the ContentfulType key they
        // use, and Meal also compares the untrimmed label. Any other value, including the default
        // -1, skips all of them.
        when (bottomSheetType) {
            0 -> {//Category
                // Detaching first matters. A recycled holder still carries the listener from its
                // previous position, and that listener would add or remove the old label in the
                // map when isChecked is set below.
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                // When the Category key is absent, this block sets neither the checked state nor
                // the checked styling, and the checkbox keeps the state it already had.
                if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                    // The key exists, but its list is read through a safe call and compared with
                    // == true, so a null entry counts as not selected. Example: with the list
                    // ["Yoga"], the label " Yoga " trims to "Yoga" and shows as checked.
                    if (selectedFilters[ContentfulType.Category.value!!]?.contains(data.trim()) == true) {
                        // This sets the checkbox to checked. Any listener from an earlier bind is
                        // removed above, and this bind's listener is attached further down, so
                        // no listener runs for this change.
                        viewHolder.filterCommonCheckBox.isChecked = true
                        // ColorHelper.secondaryColor is parsed on each use; Color.parseColor
                        // throws IllegalArgumentException for a string it cannot read.
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        // Unchecked look: grey tint on the checkbox and the label, regular
                        // typeface, and the same outline arguments as the baseline step.
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                // A tap on the label goes through performClick, so it toggles the checkbox and
                // runs the same check listener as a direct tap on the box.
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                // Captures this bind's data and viewHolder. It runs only when the checked state
                // actually changes: from a tap, from performClick, or from an isChecked assignment
                // made while it is attached.
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // Adds to the existing list, or creates the list on the first selection.
                        // ArrayList allows duplicates, but the listener fires only when the state
                        // flips, so one check adds one entry.
                        if (selectedFilters.containsKey(ContentfulType.Category.value)) {
                            // containsKey returned true, so the list exists unless a null value
                            // was stored for the key. In that case the safe call skips the add.
                            selectedFilters[ContentfulType.Category.value!!]?.add(data)
                        } else {
                            // First label for this type. Example: checking "Yoga" when there is no
                            // Category key stores a new list ["Yoga"] under that key.
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Category.value!!] = list
                        }
                        // Press feedback: the row shrinks to 95% over 500 ms, then the end action
                        // scales it back to full size over 100 ms.
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    // Runs only after the 500 ms shrink completes, so the row ends
                                    // at scale 1 once both steps have played.
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        // Any check gives the shared clear control the primary colour, whatever
                        // the other filter types hold.
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        // remove drops only the first equal entry and leaves the list under the
                        // key even when it becomes empty. If unselectAll removed the key, the safe
                        // call makes this a no-op.
                        selectedFilters[ContentfulType.Category.value!!]?.remove(data)
                        // Only this type's list is checked. Example: unchecking the last Category
                        // label turns tvClear grey even if another type still has entries. A
                        // missing key gives null, which is not true, so the colour is left
                        // unchanged.
                        if (selectedFilters[ContentfulType.Category.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    // Runs on both branches after the map is updated. It passes the same map
                    // instance the adapter edits, so the receiver sees later changes too.
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                // After unselectAll, this forces the unchecked look on every bound row that was not
                // selected again since. Setting isChecked to false on a checked box fires the
                // listener just attached, which calls remove on a key unselectAll already dropped.
                if (!isSelectedAll && selectedFilters[ContentfulType.Category.value!!]?.contains(data.trim()) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    // These style lines matter when the box was already unchecked. In that case no
                    // listener fires, and without them a recycled row could keep the checked
                    // colours from a previous position.
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                // The whole row area also toggles the checkbox, through the same check listener as
                // the label and the box.
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
            // Same steps as Category, using the Meals key, but the membership tests below compare
            // the raw label without trim().
            1 -> {//Meal
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                if (selectedFilters.containsKey(ContentfulType.Meals.value)) {
                    // Raw comparison: the list ["Lunch"] matches the label "Lunch" but not "Lunch
                    // ".
                    if (selectedFilters[ContentfulType.Meals.value!!]?.contains(data) == true) {
                        viewHolder.filterCommonCheckBox.isChecked = true
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                // Adds or removes the untrimmed label under the Meals key, restyles the row and
                // reports the map, in the same order as the Category listener.
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (selectedFilters.containsKey(ContentfulType.Meals.value)) {
                            selectedFilters[ContentfulType.Meals.value!!]?.add(data)
                        } else {
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Meals.value!!] = list
                        }
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        // If the Meals key was removed by unselectAll, the safe call skips this
                        // and the emptiness check below yields null, so tvClear keeps its colour.
                        selectedFilters[ContentfulType.Meals.value!!]?.remove(data)
                        if (selectedFilters[ContentfulType.Meals.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                // Same forced uncheck as Category, again comparing the raw label, so a label
                // stored with different spacing is treated as not selected.
                if (!isSelectedAll && selectedFilters[ContentfulType.Meals.value!!]?.contains(data) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
            // Same steps as Category, keyed by Length and comparing trimmed labels.
            2 -> {//Length
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                    if (selectedFilters[ContentfulType.Length.value!!]?.contains(data.trim()) == true) {
                        viewHolder.filterCommonCheckBox.isChecked = true
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                // The listener is attached after the restore step, so restoring isChecked for this
                // bind does not write to the map.
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (selectedFilters.containsKey(ContentfulType.Length.value)) {
                            selectedFilters[ContentfulType.Length.value!!]?.add(data)
                        } else {
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Length.value!!] = list
                        }
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        // Example: after checking "10 min" and then "20 min", the list is ["10
                        // min", "20 min"]. Unchecking "10 min" leaves ["20 min"], which is not
                        // empty, so tvClear keeps the primary colour.
                        selectedFilters[ContentfulType.Length.value!!]?.remove(data)
                        if (selectedFilters[ContentfulType.Length.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                // With isSelectedAll still true this step is skipped, and rows rely only on the
                // restore block above.
                if (!isSelectedAll && selectedFilters[ContentfulType.Length.value!!]?.contains(data.trim()) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
            // Same steps as Category, keyed by Focus and comparing trimmed labels.
            3 -> {//Focus
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                    if (selectedFilters[ContentfulType.Focus.value!!]?.contains(data.trim()) == true) {
                        viewHolder.filterCommonCheckBox.isChecked = true
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (selectedFilters.containsKey(ContentfulType.Focus.value)) {
                            selectedFilters[ContentfulType.Focus.value!!]?.add(data)
                        } else {
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Focus.value!!] = list
                        }
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        // Unchecking the only Focus label leaves an empty list under the key.
                        // containsKey stays true, so later binds take the restore path and draw
                        // the row unchecked.
                        selectedFilters[ContentfulType.Focus.value!!]?.remove(data)
                        if (selectedFilters[ContentfulType.Focus.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                if (!isSelectedAll && selectedFilters[ContentfulType.Focus.value!!]?.contains(data.trim()) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
            // Same steps as Category, keyed by Intensity and comparing trimmed labels.
            4 -> {//Intensity
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                    if (selectedFilters[ContentfulType.Intensity.value!!]?.contains(data.trim()) == true) {
                        viewHolder.filterCommonCheckBox.isChecked = true
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                // Each bind replaces this listener, so only the most recent position bound to this
                // holder can change the Intensity list through it.
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (selectedFilters.containsKey(ContentfulType.Intensity.value)) {
                            selectedFilters[ContentfulType.Intensity.value!!]?.add(data)
                        } else {
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Intensity.value!!] = list
                        }
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        selectedFilters[ContentfulType.Intensity.value!!]?.remove(data)
                        if (selectedFilters[ContentfulType.Intensity.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                if (!isSelectedAll && selectedFilters[ContentfulType.Intensity.value!!]?.contains(data.trim()) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
            // Same steps as Category, keyed by Equipment and comparing trimmed labels.
            5 -> {//Equipment
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                    if (selectedFilters[ContentfulType.Equipment.value!!]?.contains(data.trim()) == true) {
                        viewHolder.filterCommonCheckBox.isChecked = true
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (selectedFilters.containsKey(ContentfulType.Equipment.value)) {
                            selectedFilters[ContentfulType.Equipment.value!!]?.add(data)
                        } else {
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Equipment.value!!] = list
                        }
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        // Removal uses the untrimmed label, the same value the check branch above
                        // added.
                        selectedFilters[ContentfulType.Equipment.value!!]?.remove(data)
                        if (selectedFilters[ContentfulType.Equipment.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                if (!isSelectedAll && selectedFilters[ContentfulType.Equipment.value!!]?.contains(data.trim()) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
            // Same steps as Category, keyed by Instructors and comparing trimmed labels.
            6 -> {//Instructors
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener(null)
                if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                    if (selectedFilters[ContentfulType.Instructors.value!!]?.contains(data.trim()) == true) {
                        viewHolder.filterCommonCheckBox.isChecked = true
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                    } else {
                        viewHolder.filterCommonCheckBox.isChecked = false
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 12f)
                    }
                }
                viewHolder.filterCommonName.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
                viewHolder.filterCommonCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (selectedFilters.containsKey(ContentfulType.Instructors.value)) {
                            selectedFilters[ContentfulType.Instructors.value!!]?.add(data)
                        } else {
                            val list = ArrayList<String>()
                            list.add(data)
                            selectedFilters[ContentfulType.Instructors.value!!] = list
                        }
                        viewHolder.filterCommonCheckedLayout
                                .animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(500)
                                .withEndAction {
                                    viewHolder.filterCommonCheckedLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                                }
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                        viewHolder.filterCommonName.typeface = hBold
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(4, Color.parseColor(ColorHelper.secondaryColor), context.getColorCompat(R.color.bgColor2), 10f)
                        tvClear.setTextColor(Color.parseColor(ColorHelper.primaryColor))
                    } else {
                        selectedFilters[ContentfulType.Instructors.value!!]?.remove(data)
                        if (selectedFilters[ContentfulType.Instructors.value!!]?.isEmpty() == true) {
                            tvClear.setTextColor(ContextCompat.getColor(context, R.color.grey40))
                        }
                        viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                        viewHolder.filterCommonName.typeface = hMedium
                        viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                        viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                    }
                    newsFeedFiltersListener.onSelectedFilters(selectedFilters)
                }
                // Trace after unselectAll: the Instructors key is gone, so get returns null and
                // contains gives null, and null != true holds. A checked box is then unchecked,
                // which runs the listener above; its remove is a no-op, and it still calls
                // onSelectedFilters.
                if (!isSelectedAll && selectedFilters[ContentfulType.Instructors.value!!]?.contains(data.trim()) != true) {
                    viewHolder.filterCommonCheckBox.isChecked = false
                    viewHolder.filterCommonName.setTextColor(ContextCompat.getColor(context, R.color.grey64))
                    viewHolder.filterCommonCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey40))
                    viewHolder.filterCommonCheckedLayout.setRectangleOutlinedDrawable(3, context.getColorCompat(R.color.borderColor), context.getColorCompat(R.color.bgColor2), 10f)
                }
                // Set last, but it only routes taps, so its position relative to the state changes
                // above does not matter.
                viewHolder.filterCommonCheckedLayout.setOnClickListener {
                    viewHolder.filterCommonCheckBox.performClick()
                }
            }
        }
    }

    /**
     * Clears only the current type's selections: it removes that key from the shared map, sets
     * isSelectedAll to false and rebinds the rows. It neither calls newsFeedFiltersListener nor
     * recolours tvClear itself. During the rebind, rows that flip from checked to unchecked fire
     * their check listeners, and those listeners do report the map.
     */
    fun unselectAll() {
        // For -1 or any value outside 0 to 6, nothing is removed and isSelectedAll keeps its
        // value, but the rebind below still runs.
        when (bottomSheetType) {
            0 -> {
                isSelectedAll = false
                // remove takes away the key together with its whole list. A later check then
                // starts a fresh list through the else path in the check listener.
                selectedFilters.remove(ContentfulType.Category.value)
            }
            1 -> {
                isSelectedAll = false
                selectedFilters.remove(ContentfulType.Meals.value)
            }
            2 -> {
                isSelectedAll = false
                selectedFilters.remove(ContentfulType.Length.value)
            }
            3 -> {
                isSelectedAll = false
                selectedFilters.remove(ContentfulType.Focus.value)
            }
            4 -> {
                isSelectedAll = false
                selectedFilters.remove(ContentfulType.Intensity.value)
            }
            5 -> {
                isSelectedAll = false
                selectedFilters.remove(ContentfulType.Equipment.value)
            }
            6 -> {
                isSelectedAll = false
                selectedFilters.remove(ContentfulType.Instructors.value)
            }
        }
        // Rebinds the rows so that the override at the end of each branch can clear them. Without
        // the rebind, rows on screen would keep showing checks for a key that is no longer in the
        // map.
        notifyDataSetChanged()
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. It only caches the four row
     * views from the binding, and onBindViewHolder sets them on every bind.
     */
    inner class ChildViewHolder(filterCommonRowBinding: FilterCommonRowBinding) : RecyclerView.ViewHolder(filterCommonRowBinding.root) {
        val filterCommonCheckedLayout: RelativeLayout = filterCommonRowBinding.filterCommonCheckedLayout
        val filterCommonName: TextView = filterCommonRowBinding.filterCommonName
        val filterCommonCheckBox: AppCompatCheckBox = filterCommonRowBinding.filterCommonCheckBox
        /**
         * Kept for the layout, but onBindViewHolder hides it on every row.
         */
        val filterCommonImageView: CircleImageView = filterCommonRowBinding.filterCommonImageView
    }
}

package com.solvilin.client.view.activity.cms

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.FilterBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.cms.SortBottomSheetDialogFragment

/**
 * Activity for managing and displaying content in a Content Management System (CMS).
 * Provides functionalities like categorization, sorting, filtering, and displaying videos or recipes.
 */
class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener,
    ViewResultsListener, MostRecentRecyclerClickListener {

    // Late-initialized properties for various dependencies and state management.
    private lateinit var binding: ActivityCmsListBinding

    /**
     * Overwritten on every tap of a filter layout, so it only ever holds the sheet opened last.
     * Earlier sheets are not reachable through this field.
     */
    private lateinit var filterBottomSheetsDialogFragment: FilterBottomSheetsDialogFragment
    private lateinit var sortBottomSheetsDialogFragment: SortBottomSheetDialogFragment

    /**
     * Must be assigned before the "Most Recent" layout is tapped. Both click handlers read it, and
     * an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var mostRecentSelectedItem: ArrayList<String>

    // Map to store available filter options categorized by filter type.
    private val filterDictonary = HashMap<String, ArrayList<String>>()

    // Map to store the currently selected filter options.
    private val selectedFilters: HashMap<String, ArrayList<String>> =
        HashMap<String, ArrayList<String>>()

    /**
     * Removes items from a list that are not present in the filter dictionary for a specific filter type.
     * @param arrDeeplinkSelectFilters The list of selected filters from a deep link.
     * @param filterType The type of filter being processed.
     * @return A cleaned-up list containing only valid filters.
     */
    private fun removeNotContainData(
        arrDeeplinkSelectFilters: java.util.ArrayList<String>,
        filterType: String
    ): java.util.ArrayList<String> {
        // The lookup is done once, before the loop, so every element is checked against the same
        // snapshot of options for this filter type.
        val filtersList = filterDictonary[filterType]
        val filterStr = java.util.ArrayList<String>() // List to hold valid filter options.
        // The copy starts as every deep-link value and entries are struck from it, so the result
        // keeps the input order. remove() drops only the first equal element, so a value listed
        // twice that is not in the dictionary still leaves one copy behind.
        filterStr.addAll(arrDeeplinkSelectFilters) // Add all selected filters by default.
        for (i in 0 until arrDeeplinkSelectFilters.size) {
            // When filterDictonary has no entry for filterType, nothing is removed and the
            // deep-link list comes back unchanged. An unknown filter type is therefore passed
            // through rather than emptied.
            if (filtersList != null) {
                if (!filtersList.contains(arrDeeplinkSelectFilters.get(i))) {
                    filterStr.remove(arrDeeplinkSelectFilters.get(i)) // Remove invalid filters.
                }
            }
        }
        // A fresh list is returned on every call, so the caller may change it without touching
        // arrDeeplinkSelectFilters or filterDictonary.
        return filterStr
    }

    /**
     * Configures UI elements and logic for recipes-specific filters, including sorting and categorization.
     * @param filterDict A dictionary containing filter options categorized by type.
     */
    private fun setRecipesFilterData(filterDict: HashMap<String, ArrayList<String>>) {
        // Configure the "Most Recent" filter.
        binding.mostRecentLayout.setVisibility(View.VISIBLE)
        binding.mostRecentLayout.setOnClickListener(
            View.OnClickListener {
                // The press animation shrinks the view to 95% over 500 ms and then returns it to
                // full size over 100 ms. The sheet is shown at once rather than after the
                // animation ends.
                binding.mostRecentLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.mostRecentLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // A new sheet is built on each tap, and the current mostRecentSelectedItem is
                // handed over so the sheet opens with the present sort choice.
                sortBottomSheetsDialogFragment =
                    SortBottomSheetDialogFragment.newInstanceForMostRecent(
                        7,
                        mostRecentSelectedItem,
                        "Sort by"
                    )
                // The sheet's own tag is used as the fragment tag, and on a new instance that tag
                // has not been set yet.
                sortBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    sortBottomSheetsDialogFragment.tag
                )
            }
        )

        // Configure the "All Categories" filter.
        val filtersCat = filterDict.get(ContentfulType.Category.value)
        // The layout is shown and given a listener only when the category list is non-empty. On a
        // missing or empty list it keeps whatever visibility it already had, which is not reset
        // here.
        if (filtersCat != null && filtersCat.size > 0) {
            binding.allCategoriesLayout.setVisibility(View.VISIBLE)
            binding.allCategoriesLayout.setOnClickListener(View.OnClickListener {
                binding.allCategoriesLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allCategoriesLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // selectedFilters is the activity's own map, passed to every filter sheet. Each
                // sheet therefore sees the choices made in the others, and the activity receives
                // the results through the listener interfaces it implements.
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForCategory(
                        0,
                        filtersCat,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "categories"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            })
        }

        // Configure the "All Meals" filter.
        val filtersMeal = filterDict.get(ContentfulType.Meals.value)
        // Meals only appear in the recipes layout. Like categories, they need a non-empty list
        // before the view is shown.
        if (filtersMeal != null && filtersMeal.size > 0) {
            binding.allMealsLayout.setVisibility(View.VISIBLE)
            binding.allMealsLayout.setOnClickListener(View.OnClickListener {
                binding.allMealsLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allMealsLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForMeals(
                        1,
                        filtersMeal,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "meals"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            })
        }
    }

    /**
     * Configures UI elements and logic for video-specific filters, including categories, lengths, focus, and more.
     * @param filterDict A dictionary containing filter options categorized by type.
     */
    private fun setVideosFilterData(filterDict: HashMap<String, ArrayList<String>>) {
        // Similar structure as `setRecipesFilterData` but tailored for video filters.
        // Mostly filter-specific options like "Length," "Focus," "Intensity," etc.
        // Each filter includes UI animations and listeners to handle user interactions.

        // Configuration for the "Most Recent" filter, shared with `setRecipesFilterData`.
        binding.mostRecentLayout.setVisibility(View.VISIBLE)
        // This replaces any listener set earlier by setRecipesFilterData, since a View keeps a
        // single click listener. Whichever setup method runs last decides what the tap does.
        binding.mostRecentLayout.setOnClickListener {
            binding.mostRecentLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                .withEndAction {
                    binding.mostRecentLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                        .start()
                }
            sortBottomSheetsDialogFragment =
                SortBottomSheetDialogFragment.newInstanceForMostRecent(
                    7,
                    mostRecentSelectedItem,
                    "Sort by"
                )
            sortBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sortBottomSheetsDialogFragment.tag
            )
        }

        // Configuration for "All Categories."
        val filtersCat = filterDict.get(ContentfulType.Category.value)
        // The same layout and listener are used as in the recipes setup. Calling both setup
        // methods leaves the category listener of the later call in place, bound to that call's
        // list.
        if (filtersCat != null && filtersCat.size > 0) {
            binding.allCategoriesLayout.setVisibility(View.VISIBLE)
            binding.allCategoriesLayout.setOnClickListener{binding.allCategoriesLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500).withEndAction {
                binding.allCategoriesLayout.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForCategory(
                        0,
                        filtersCat,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "categories"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Lengths."
        val filtersLength = filterDict.get(ContentfulType.Length.value)
        // Lengths, focus, intensity, equipment and instructors follow the same rule: a layout is
        // shown only for a non-empty list.
        if (filtersLength != null && filtersLength.size > 0) {
            binding.allLengthLayout.setVisibility(View.VISIBLE)
            binding.allLengthLayout.setOnClickListener {
                binding.allLengthLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allLengthLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // The lengths sheet is passed the ALL_LENGTH constant where the category and meals
                // sheets are passed a plain literal.
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForLength(
                        FilterBottomSheetsDialogFragment.ALL_LENGTH,
                        filtersLength,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "length"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }
        // Configuration for "All Focus."
        val filtersFocus = filterDict.get(ContentfulType.Focus.value)
        if (filtersFocus != null && filtersFocus.size > 0) {
            binding.allFocusLayout.setVisibility(View.VISIBLE)
            binding.allFocusLayout.setOnClickListener {
                binding.allFocusLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allFocusLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForFocus(
                        FilterBottomSheetsDialogFragment.ALL_FOCUS,
                        filtersFocus,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "focus"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Intensity."
        val filtersIntensity = filterDict.get(ContentfulType.Intensity.value)
        if (filtersIntensity != null && filtersIntensity.size > 0) {
            binding.allIntensityLayout.setVisibility(View.VISIBLE)
            binding.allIntensityLayout.setOnClickListener {
                binding.allIntensityLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allIntensityLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForIntensity(
                        FilterBottomSheetsDialogFragment.ALL_INTENSITY,
                        filtersIntensity,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "intensity"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Equipment."
        val filtersEquipment = filterDict.get(ContentfulType.Equipment.value)
        if (filtersEquipment != null && filtersEquipment.size > 0) {
            binding.allEquipmentLayout.setVisibility(View.VISIBLE)
            binding.allEquipmentLayout.setOnClickListener {
                binding.allEquipmentLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allEquipmentLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForEquipment(
                        FilterBottomSheetsDialogFragment.ALL_EQUIPMENT,
                        filtersEquipment,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "equipmentType"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }

        // Configuration for "All Instructors."
        val filtersInstructors = filterDict.get(ContentfulType.Instructors.value)
        if (filtersInstructors != null && filtersInstructors.size > 0) {
            binding.allInstructorsLayout.setVisibility(View.VISIBLE)
            binding.allInstructorsLayout.setOnClickListener{
                binding.allInstructorsLayout.animate().scaleX(0.95f).scaleY(0.95f).setDuration(500)
                    .withEndAction {
                        binding.allInstructorsLayout.animate().scaleX(1f).scaleY(1f).setDuration(100)
                            .start()
                    }
                // The key "instructorIds" is the string handed to the sheet as the filter name for
                // instructors, unlike the plain words used for the other filters.
                filterBottomSheetsDialogFragment =
                    FilterBottomSheetsDialogFragment.newInstanceForInstructors(
                        FilterBottomSheetsDialogFragment.ALL_INSTRUCTORS,
                        filtersInstructors,
                        this@CMSListActivity,
                        this@CMSListActivity,
                        selectedFilters,
                        "instructorIds"
                    )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }
    }

    /**
     * The companion object is declared with no members.
     */
    companion object
}

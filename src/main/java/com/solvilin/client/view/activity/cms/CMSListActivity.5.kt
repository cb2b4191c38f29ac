package com.solvilin.client.view.activity.cms

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvilin.client.data.response.ContentfulType
import com.solvilin.client.databinding.ActivityCmsListBinding
import com.solvilin.client.view.callbacks.MostRecentRecyclerClickListener
import com.solvilin.client.view.callbacks.NewsFeedFiltersListener
import com.solvilin.client.view.callbacks.ViewResultsListener
import com.solvilin.client.view.fragment.cms.FilterBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.cms.SortBottomSheetDialogFragment

class CMSListActivity : AppCompatActivity(), NewsFeedFiltersListener, ViewResultsListener,
    MostRecentRecyclerClickListener {

    private lateinit var sortBottomSheetsDialogFragment: SortBottomSheetDialogFragment
    private lateinit var filterBottomSheetsDialogFragment: FilterBottomSheetsDialogFragment
    /**
     * Maps a filter key to its chosen values; starts empty, so the first sheet opened sees no
     * prior selections.
     */
    private var selectedFilters: HashMap<String, ArrayList<String>> = HashMap()
    /**
     * Must be assigned before the most-recent tile is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mostRecentSelectedItem: ArrayList<String>
    private lateinit var binding: ActivityCmsListBinding

    // Each handler pulses its filter tile and opens the matching filter sheet.
    private fun showLengthFilter(instance: CMSListActivity, lengthsList: ArrayList<String>, View: View?){
        // Shrinks over 500 ms, then springs back to full size over 100 ms, giving a 600 ms pulse;
        // the sheet is shown right away without waiting for it to finish.
        instance.binding.allLengthLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allLengthLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        // The leading integer and the trailing key string are what set this sheet apart from the
        // others: 2 with "lengths" here, 3 focus, 4 intensity, 5 equipments, 6 instructors, 0
        // categories. Reusing a number or key across two factories would make two sheets
        // indistinguishable.
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForLength(2,lengthsList,instance,instance,instance.selectedFilters,"lengths")
        // The field is reassigned on every tap, so it holds only the most recently opened filter
        // sheet; an earlier sheet that is still showing is no longer reachable through it.
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    private fun showFocusFilter(instance: CMSListActivity, focusList: ArrayList<String>, View: View?){
        instance.binding.allFocusLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allFocusLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForFocus(3,focusList,instance,instance,instance.selectedFilters, "focus")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    private fun showIntensityFilter(instance: CMSListActivity, intensityList: ArrayList<String>, View: View?){
        instance.binding.allIntensityLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allIntensityLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForIntensity(4,intensityList,instance,instance,instance.selectedFilters, "intensity")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    /**
     * Pulses allLengthLayout, the same tile as the length filter, so tapping equipment animates
     * the length tile rather than an equipment tile of its own.
     */
    private fun showEquipmentFilter(instance: CMSListActivity, equipmentList: ArrayList<String>, View: View?){
        instance.binding.allLengthLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allLengthLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForEquipment(5,equipmentList,instance,instance,instance.selectedFilters,"equipments")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    private fun showInstructorFilter(instance: CMSListActivity, instructorsList: ArrayList<String>, View: View?){
        instance.binding.allInstructorsLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f).withEndAction {
            instance.binding.allInstructorsLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
        }
        instance.filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForInstructor(6,instructorsList,instance,instance,instance.selectedFilters,"instructors")
        instance.filterBottomSheetsDialogFragment!!.show(instance.supportFragmentManager, instance.filterBottomSheetsDialogFragment!!.tag)
    }
    /**
     * Shows the sort tile unconditionally, but the categories tile only when filterDict holds a
     * non-empty list under the Category key.
     */
    private fun setArticlesFilterData(filterDict: HashMap<String, ArrayList<String>>){
        binding.mostRecentLayout.visibility = View.VISIBLE
        binding.mostRecentLayout.setOnClickListener {
            binding.mostRecentLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f)
                .withEndAction {
                    binding.mostRecentLayout.animate().setDuration(100).scaleX(1.0f).scaleY(1.0f).start()
                }
            // The sheet receives mostRecentSelectedItem as it is when the tile is tapped, not when
            // this method runs.
            sortBottomSheetsDialogFragment = SortBottomSheetDialogFragment.newInstanceForMostRecent(7,mostRecentSelectedItem,"Sort by")
            sortBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sortBottomSheetsDialogFragment.tag
            )
        }
        val fixedCategories = filterDict[ContentfulType.Category.value]
        // A missing key and an empty list both leave the categories tile in its layout-defined
        // visibility with no click listener attached.
        if(fixedCategories != null && fixedCategories.size > 0) {
            binding.allCategoriesLayout.visibility = View.VISIBLE
            binding.allCategoriesLayout.setOnClickListener {
                binding.allCategoriesLayout.animate().setDuration(500).scaleX(0.95f).scaleY(0.95f)
                    .withEndAction {
                        binding.allCategoriesLayout.animate().setDuration(100).scaleX(1.0f)
                            .scaleY(1.0f).start()
                    }
                // fixedCategories is captured when this method runs, so later changes to
                // filterDict do not reach this sheet unless the method is called again.
                filterBottomSheetsDialogFragment = FilterBottomSheetsDialogFragment.newInstanceForCategory(
                    0,
                    fixedCategories,
                    this,
                    this,
                    selectedFilters,
                    "categories"
                )
                filterBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    filterBottomSheetsDialogFragment.tag
                )
            }
        }
    }

    companion object {
    }

}

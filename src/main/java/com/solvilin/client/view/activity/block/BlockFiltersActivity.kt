/*
 * Lets the member pick Block video filters and returns them to the caller. setUpIntent copies the
 * offered options and the current selection out of the intent. showFilters turns each of the four
 * groups into a grid of copied options, each flagged as selected or not. The adapters report every
 * change through BlockFilterListener, which replaces that group in the selection and recolours
 * Reset. Apply returns a copy of the selection with RESULT_OK, and reset clears the selection and
 * rebuilds the grids.
 */
package com.solvilin.client.view.activity.block

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInstructorInfo
import com.solvilin.client.data.response.BlockFilterType
import com.solvilin.client.data.response.EquipmentInfo
import com.solvilin.client.databinding.ActivityBlockFiltersBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.statusBarColored
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.block.BlockCoachAthleteFilterRowAdapter
import com.solvilin.client.view.adapters.block.BlockEquipmentSportsRowAdapter
import com.solvilin.client.view.callbacks.BlockFilterListener

/**
 * The Block filter screen. BlockTabsActivity opens it with the filter options of the shown tab
 * ("blockFilterHashMap": per BlockFilterType value, the coaches, athletes, equipment or sports
 * its videos have), the member's current selection ("blockUserSelectedFilterHashMap", same keys)
 * and the tab ("screenType"). Apply returns the selection under the same key with
 * "isFiltersApplied"; close and back return no data, which leaves the tab as it was.
 */
class BlockFiltersActivity : AppCompatActivity(), BlockFilterListener {

    private lateinit var binding: ActivityBlockFiltersBinding

    companion object {
        const val TAG = "BlockFiltersActivity"
    }

    private var screenType = ""
    /**
     * The offered options, keyed the same way as the selection; this map is not changed after
     * setUpIntent.
     */
    private val blockFilterHashMap: HashMap<String, Any> = HashMap()

    /**
     * The selection as shown on screen. Each group is replaced by the list its adapter reports,
     * and Apply returns this map.
     */
    private val userSelectedFilterHashMap: HashMap<String, Any> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockFiltersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColored(window = window)
        setUpIntent()
        setupUI()
        setUpClickEvents()
    }

    /**
     * Only String keys with non-null values are kept, so a missing or wrongly typed extra leaves a
     * map empty. An empty offer map hides every group.
     */
    private fun setUpIntent() {
        (intent.getSerializableExtra("blockFilterHashMap") as? HashMap<*, *>)?.let { map ->
            map.forEach { (key, value) ->
                if (key is String && value != null) blockFilterHashMap[key] = value
            }
        }
        (intent.getSerializableExtra("blockUserSelectedFilterHashMap") as? HashMap<*, *>)?.let { map ->
            map.forEach { (key, value) ->
                if (key is String && value != null) userSelectedFilterHashMap[key] = value
            }
        }
        // Used in the isFiltersApplied test and handed to the equipment and sports adapter.
        screenType = intent.getStringExtra("screenType") ?: ""
        LogEx.d(TAG, "Filters of $screenType: ${blockFilterHashMap.keys}, selected $userSelectedFilterHashMap")
    }

    private fun setupUI() {
        binding.btnApplyFilters.setRectangleContainedDrawable(getColorCompat(R.color.blockGreen), 75F)
        showFilters()
    }

    private fun setUpClickEvents() {
        binding.closeButton.setOnClickListener {
            backPressed()
        }
        binding.resetTextview.setOnClickListener {
            // Clearing the map alone would leave the old ticks on screen; showFilters rebuilds
            // every grid from the now empty selection.
            userSelectedFilterHashMap.clear()
            showFilters()
        }
        binding.btnApplyFilters.setOnClickListener {
            val intent = Intent().apply {
                // A copy is sent, so later changes to this map do not alter the result.
                putExtra("blockUserSelectedFilterHashMap", HashMap(userSelectedFilterHashMap))
                // This is the same isFiltersApplied test that colours Reset, worked out from the
                // selection and the tab.
                putExtra(
                    "isFiltersApplied",
                    MethodHelper.isFiltersApplied(userSelectedFilterHashMap, screenType)
                )
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            // The same slide-down exit used by close and back.
            overridePendingTransition(R.anim.block_translate_as_it_is, R.anim.block_slide_down)
        }
    }

    /**
     * Builds one list per filter group the tab offers, the selected options marked; a group the
     * tab doesn't offer is hidden with its title. Called again on reset, with fresh adapters.
     */
    private fun showFilters() {
        showInstructorGroup(
            BlockFilterType.Coaches.value, binding.coachesTitle, binding.coachesRecyclerView
        )
        showInstructorGroup(
            BlockFilterType.Athletes.value, binding.athletesTitle, binding.athletesRecyclerView
        )
        showEquipmentGroup(
            BlockFilterType.Equipment.value, binding.equipmentTitle, binding.equipmentRecyclerView
        )
        showEquipmentGroup(
            BlockFilterType.Sports.value, binding.sportsTitle, binding.sportsRecyclerView
        )
        updateResetButton()
    }

    private fun showInstructorGroup(filterType: String, title: TextView, recyclerView: RecyclerView) {
        // An option counts as selected when this list holds an equal item.
        val selected = groupOf<ArticleInstructorInfo>(filterType, userSelectedFilterHashMap)
        // Copies, so the flags set here never reach the maps the options came in.
        val options = groupOf<ArticleInstructorInfo>(filterType, blockFilterHashMap).mapTo(ArrayList()) {
            it.copy().apply { selectedInstructor = selected.contains(it) }
        }
        setGroupVisibility(options.isNotEmpty(), title, recyclerView)
        // Two columns, so five coaches fill three rows and the last row is half empty.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = BlockCoachAthleteFilterRowAdapter(this, options, this, filterType)
    }

    private fun showEquipmentGroup(filterType: String, title: TextView, recyclerView: RecyclerView) {
        val selected = groupOf<EquipmentInfo>(filterType, userSelectedFilterHashMap)
        val options = groupOf<EquipmentInfo>(filterType, blockFilterHashMap).mapTo(ArrayList()) {
            it.copy().apply { selectedEquipment = selected.contains(it) }
        }
        setGroupVisibility(options.isNotEmpty(), title, recyclerView)
        // Four columns, so ten equipment items take three rows.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter =
            BlockEquipmentSportsRowAdapter(this, options, this, filterType, screenType)
    }

    private fun setGroupVisibility(isVisible: Boolean, title: TextView, recyclerView: RecyclerView) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        title.visibility = visibility
        recyclerView.visibility = visibility
    }

    /** The items of one group of a filter map; an absent group is an empty list. */
    private inline fun <reified T> groupOf(filterType: String, map: HashMap<String, Any>): List<T> =
        (map[filterType] as? Collection<*>)?.filterIsInstance<T>() ?: emptyList()

    /** Reset is green while anything is selected. */
    private fun updateResetButton() {
        val isFiltersApplied = MethodHelper.isFiltersApplied(userSelectedFilterHashMap, screenType)
        binding.resetTextview.setTextColor(
            getColorCompat(if (isFiltersApplied) R.color.blockGreen else R.color.blockMidGrey1)
        )
    }

    override fun selectedInstructor(instructorList: ArrayList<ArticleInstructorInfo>, filterType: String) {
        // The adapter's list is copied, so the selection changes only when the adapter reports
        // again.
        userSelectedFilterHashMap[filterType] = ArrayList(instructorList)
        updateResetButton()
    }

    override fun selectedEquipment(equipmentList: ArrayList<EquipmentInfo>, filterType: String) {
        // The whole group is replaced, not merged, so reporting an empty list deselects every item
        // in the group.
        userSelectedFilterHashMap[filterType] = ArrayList(equipmentList)
        updateResetButton()
    }

    /**
     * System back sets no result and plays the same slide-down exit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.block_translate_as_it_is, R.anim.block_slide_down)
    }

    /**
     * The close button's path: it finishes without setResult, so the caller receives no data.
     */
    private fun backPressed() {
        finish()
        overridePendingTransition(R.anim.block_translate_as_it_is, R.anim.block_slide_down)
    }
}

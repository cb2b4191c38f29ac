/*
 * Runs a filter screen where the user picks class-time slots and instructors, then returns the
 * choice to the caller as JSON. One LinkedHashMap of selected filters is read from the launching
 * intent and shared by reference with both list adapters. Adapter callbacks through
 * FiltersListener merge into that map, and the apply button serializes it back.
 * SessionFiltersViewModel supplies the instructor list, loading state, errors and a yes/no
 * validity flag through LiveData, and each observer turns its value into visibility or button
 * state. The view model must exist before setupUI runs, and the map must be parsed before the
 * adapters are built, so that every part holds the same instance.
 */
package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.R
import com.solvilin.client.data.response.InstructorInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionClassTimeInfo
import com.solvilin.client.databinding.ActivityFiltersBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.adapters.FilterInstructorAdapter
import com.solvilin.client.view.adapters.SessionClassTimeAdapter
import com.solvilin.client.view.callbacks.FiltersListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionFiltersViewModel
import java.lang.reflect.Type

class FiltersActivity : AppCompatActivity(), FiltersListener {

    private lateinit var binding: ActivityFiltersBinding
    private lateinit var filterInstructorAdapter: FilterInstructorAdapter
    private lateinit var filtersViewModel: SessionFiltersViewModel
    /**
     * Backing list of the instructor adapter. populateData refills it in place, so the adapter
     * sees new rows without being recreated.
     */
    private lateinit var masterInstructorList: ArrayList<InstructorInfo>
    private var classTimeList = ArrayList<SessionClassTimeInfo>()
    /**
     * Map of filter keys to values. Both adapters hold this same instance, so reset clears it in
     * place rather than replacing it. populateData treats its keys as instructor IDs.
     */
    lateinit var selectedFilters: LinkedHashMap<String, String>
    /**
     * Called by the adapters when a selection changes. putAll adds or overwrites entries but never
     * removes keys that are missing from the argument. The view model then judges the merged map
     * and answers through onValidateButtonObserver.
     */
    override fun onSelectedFiltersFields(selectedFiltersFieldsFromAdapter: LinkedHashMap<String, String>) {
        selectedFilters.putAll(selectedFiltersFieldsFromAdapter)
        filtersViewModel.getFilterSelectedOrNot(selectedFilters)
    }

    companion object {
        const val TAG = "FiltersActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFiltersBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val window: Window = this.window
        statusBarColor(this, window)
        binding.toolbar.setTitle("")
        setSupportActionBar(binding.toolbar)
        setupViewModel()
        masterInstructorList = ArrayList()
        classTimeList = ArrayList()
        selectedFilters = LinkedHashMap()
        // Present when the caller passes back an earlier result; the JSON has the shape written by
        // the apply button.
        val selectedFiltersString: String? = intent.getStringExtra("selectedFilters")
        if (selectedFiltersString != null) {
            selectedFilters = LinkedHashMap()
            // TypeToken keeps the generic map type at runtime, so Gson builds a LinkedHashMap and
            // key order is kept. Malformed JSON makes fromJson throw.
            val type: Type = object : TypeToken<LinkedHashMap<String?, String?>?>() {}.type
            selectedFilters = Gson().fromJson<Any>(selectedFiltersString, type) as LinkedHashMap<String, String>
        }
        // Must follow the parsing so that the class-time adapter and the first validity check see
        // the restored selection.
        setupUI()
        // Starts with an empty list; rows arrive later through populateData.
        filterInstructorAdapter = FilterInstructorAdapter(this, masterInstructorList,selectedFilters, this)
        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerViewTrainers.layoutManager = mLayoutManager
        binding.recyclerViewTrainers.itemAnimator = DefaultItemAnimator()
        binding.recyclerViewTrainers.adapter = filterInstructorAdapter
        //prepare data for master recycler view
        if(resources.getBoolean(R.bool.isInstructorProfilesDisplay)) {
            // The result arrives asynchronously through renderInstructorListData, or through
            // onMessageErrorObserver on failure.
            filtersViewModel.getInstructorList()
            binding.trainers.visibility = View.VISIBLE
            binding.recyclerViewTrainers.visibility = View.VISIBLE
        } else {
            binding.trainers.visibility = View.GONE
            binding.recyclerViewTrainers.visibility = View.GONE
        }

    }

    private fun setupUI() {
        // Both buttons start disabled. The getFilterSelectedOrNot call below lets the view model
        // enable them when a restored selection is valid.
        binding.reSet.isEnabled = false
        this.setDisabledButton(binding.btnApplyFilters)
        this.setSecondaryColorContainedButton(binding.btnTryAgain)
        filtersViewModel.getFilterSelectedOrNot(selectedFilters)
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrMorning),
            resources.getString(R.string.labelFilterTimeMorning),
            resources.getString(R.string.labelFilterValueMorning)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrLunch),
            resources.getString(R.string.labelFilterTimeLunch),
            resources.getString(R.string.labelFilterValueLunch)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrEvening),
            resources.getString(R.string.labelFilterTimeEvening),
            resources.getString(R.string.labelFilterValueEvening)))
        //data binding for grid
        if (classTimeList.size == 0) {
            binding.recyclerViewGridClassTime.visibility = View.GONE
        } else {
            binding.recyclerViewGridClassTime.visibility = View.VISIBLE
            // Added only here and not in reSetAllViews, because each call adds another decoration
            // and the spacing would stack.
            binding.recyclerViewGridClassTime.addItemDecoration(SpacesItemDecoration(30))
            val sessionClassTimeAdapter = SessionClassTimeAdapter(this, classTimeList, selectedFilters, this)
            // Three columns, so the three time slots fill one row.
            val mLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            binding.recyclerViewGridClassTime.layoutManager = mLayoutManager
            binding.recyclerViewGridClassTime.adapter = sessionClassTimeAdapter
        }
        binding.reSet.setOnClickListener {
            reSetAllViews()
        }
        binding.btnApplyFilters.setOnClickListener {
            val intent = Intent()
            val gson = Gson()
            // Uses the same extra key that onCreate reads, so the result can be passed back in to
            // restore the screen.
            val selectedFilterJson: String = gson.toJson(selectedFilters)
            intent.putExtra("selectedFilters", selectedFilterJson)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.btnTryAgain.setOnClickListener {
            binding.noInternetLayout.visibility = View.GONE
            filtersViewModel.getInstructorList()
        }
    }
    /**
     * Null values are ignored. A non-null list hides both error layouts before the rows are shown.
     */
    private val renderInstructorListData = Observer { instructorInfo: ArrayList<InstructorInfo>? ->
        if (instructorInfo != null) {
            LogEx.d(TAG, "Instructor Info $instructorInfo")
            binding.recyclerViewTrainers.visibility = View.VISIBLE
            binding.recordNotFoundLayout.visibility = View.GONE
            binding.noInternetLayout.visibility = View.GONE
            populateData(instructorInfo)
        }
    }
    private val isViewLoadingObserver = Observer { isLoading: Boolean ->
        LogEx.d(TAG, "isViewLoading $isLoading")
        if (isLoading) {
            binding.progressBar.visibility = View.VISIBLE
            // Blocks touches on the whole window while loading, so selections and buttons can't
            // change mid-request. The else branch must clear the flag, or the screen stays
            // untouchable.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }else {
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
    private val onMessageErrorObserver = Observer { it: NetworkErrorInfo ->
        LogEx.d(TAG, "error $it")
        // errorType is used as an ordinal into NetworkErrorType; a value outside 0 until
        // values().size throws ArrayIndexOutOfBoundsException.
        val networkErrorType = NetworkErrorType.values()[it.errorType]
        when (networkErrorType) {
            NetworkErrorType.NoInternetMessage -> Toast.makeText(this, resources.getString(R.string.noInternetLongText),
                Toast.LENGTH_SHORT).show()
            // The Layout variants swap the list for a full-screen state, while the Message
            // variants only show a toast.
            NetworkErrorType.NoInternetLayout -> {
                binding.recyclerViewTrainers.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.GONE
                binding.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataMessage -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataLayout -> {
                binding.recyclerViewTrainers.visibility = View.GONE
                binding.recordNotFoundLayout.visibility = View.VISIBLE
                binding.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            // ServerError opens the logout dialog instead of a message; any other constant falls
            // to the empty else.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
            else -> {}
        }
    }
    private val onValidateButtonObserver = Observer { isValidate: Boolean ->
        LogEx.d(TAG, "onValidateButton $isValidate")
        // True only when the view model judged the current selection valid; apply and reset are
        // enabled together.
        if (isValidate) {
            this.setContainedButton(binding.btnApplyFilters)
            binding.reSet.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
            binding.reSet.isEnabled = true
        } else {
            this.setDisabledButton(binding.btnApplyFilters)
            binding.reSet.setTextColorRes(R.color.grey16)
            binding.reSet.isEnabled = false
        }
    }
    private fun setupViewModel() {
        // Scoped to this activity; the factory receives an empty argument array.
        filtersViewModel = ViewModelProvider(this, MyViewModelFactory(application, arrayOf<Any>())).get(
            SessionFiltersViewModel::class.java)
        // Observers are bound to this activity's lifecycle, so updates stop once it is destroyed.
        filtersViewModel.getInstructorListLiveData().observe(this, renderInstructorListData)
        filtersViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        filtersViewModel.getOnMessageError().observe(this, onMessageErrorObserver)
        filtersViewModel.getOnValidateButton().observe(this, onValidateButtonObserver)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // Finishes with the back transition; the super result is still returned.
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // No setResult is called on this path, so the caller receives RESULT_CANCELED. backPressed
        // adds the back transition animation.
        backPressed()
    }
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
    private fun populateData(instructorsList: java.util.ArrayList<InstructorInfo>) {
        // sorting the list
        val sortedList = instructorsList.sortedWith(compareBy { it.firstName })
        masterInstructorList.clear()
        masterInstructorList.addAll(sortedList)
        // Marks each instructor whose instructorID equals a key of selectedFilters. For example,
        // keys "12" and "40" checked against IDs "7" and "12" mark only "12". Flags are only set
        // here, never cleared; reSetAllViews clears them. The work grows as keys times
        // instructors.
        if (selectedFilters.size > 0) {
            for ((instructorID, _) in selectedFilters) {
                for (instructorItem in masterInstructorList) {
                    if (instructorItem.instructorID == instructorID) {
                        instructorItem.filterSelected = true
                    }
                }
            }
        }
        // The adapter holds masterInstructorList itself, so notifying it is enough.
        filterInstructorAdapter.notifyDataSetChanged()
    }
    /**
     * Returns every view to its unselected state and disables both buttons, without asking the
     * view model.
     */
    private fun reSetAllViews() {
        // clear selectionFilters
        selectedFilters.clear()
        // set deselection to classTimeList and Adapter
        classTimeList.clear()
        // The list is rebuilt and given a fresh adapter, so the time tiles redraw unselected from
        // the now empty map.
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrMorning),
            resources.getString(R.string.labelFilterTimeMorning),
            resources.getString(R.string.labelFilterValueMorning)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrLunch),
            resources.getString(R.string.labelFilterTimeLunch),
            resources.getString(R.string.labelFilterValueLunch)))
        classTimeList.add(SessionClassTimeInfo(resources.getString(R.string.labelFilterStrEvening),
            resources.getString(R.string.labelFilterTimeEvening),
            resources.getString(R.string.labelFilterValueEvening)))
        if (classTimeList.size == 0) {
            binding.recyclerViewGridClassTime.visibility = View.GONE
        } else {
            binding.recyclerViewGridClassTime.visibility = View.VISIBLE
            val sessionClassTimeAdapter = SessionClassTimeAdapter(this, classTimeList, selectedFilters, this)
            val mLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            binding.recyclerViewGridClassTime.layoutManager = mLayoutManager
            binding.recyclerViewGridClassTime.adapter = sessionClassTimeAdapter
        }
        //set deSelection for master List
        if (masterInstructorList.size > 0) {
            for (instructorItem in masterInstructorList) {
                instructorItem.filterSelected = false
            }

            filterInstructorAdapter = FilterInstructorAdapter(this, masterInstructorList,selectedFilters, this)
            val mLayoutManager = LinearLayoutManager(this)
            binding.recyclerViewTrainers.layoutManager = mLayoutManager
            binding.recyclerViewTrainers.itemAnimator = DefaultItemAnimator()
            binding.recyclerViewTrainers.adapter = filterInstructorAdapter
        }
        // Sets the disabled state directly, matching what the view model would report for an empty
        // selection.
        binding.reSet.setTextColorRes(R.color.grey16)
        binding.reSet.isEnabled = false
        this.setDisabledButton(binding.btnApplyFilters)
    }
    /**
     * Gives each grid cell equal padding on all four sides. For example, space 30 gives 15 px per
     * side, so neighbours sit 30 px apart and the outer edges get 15 px. Odd values round down, so
     * 31 also gives 15.
     */
    inner class SpacesItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
        private val halfSpace: Int = space/2

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
            outRect.left = halfSpace
            outRect.right = halfSpace
        }
    }
}

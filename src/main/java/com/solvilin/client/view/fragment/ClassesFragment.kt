/*
 * Shows a day-by-day picker of class sessions and a list of those sessions, narrowed by
 * time-of-day and instructor filters. On view creation the fragment reads cached site details,
 * builds a row of date cells starting today, and asks SessionsViewModel for the sessions of the
 * selected date. Three LiveData observers drive the screen: one renders the returned list, one
 * toggles the progress bar, and one maps error types to toasts, layouts or a logout dialog. Every
 * arriving list drops workshops, is stored in masterClassesSessionsList, and is then shown either
 * as is or through filterHashMap, which filter screens fill via onActivityResult. Filter chips can
 * be removed one at a time, and each removal re-filters the master list without a new request.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionInfo
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.databinding.FragmentClassesBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.currentDate
import com.solvilin.client.extensions.getTime
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.adapters.SessionsAdapter
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionsViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ClassesFragment : Fragment() {

    companion object {
        const val TAG = "ClassesFragment"
        private const val TITLE = "title"

        /**
         * Stores the title in the arguments bundle so that onCreate can read it back after the
         * fragment is recreated.
         */
        fun newInstance(title: String?): ClassesFragment {
            val fragment = ClassesFragment()
            val bundle = Bundle()
            bundle.putSerializable(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var title: String? = null
    private lateinit var rootView: FragmentClassesBinding
    lateinit var sessionsAdapter: SessionsAdapter
    private lateinit var sessionsViewModel: SessionsViewModel
    /**
     * Unfiltered sessions for the current date with workshops removed; every filter pass starts
     * from a copy of this list, so a filter change never needs a network call.
     */
    private lateinit var masterClassesSessionsList: ArrayList<SessionInfo>
    /**
     * Active filters in display order. Time-of-day keys map to a range value, and all other keys
     * are instructor filters whose value is the instructor name.
     */
    lateinit var filterHashMap: LinkedHashMap<String, String>
    /**
     * Date part of the selected day entry, sent to the view model with every sessions request.
     */
    private var selectedCalendarDate: String? = null
    /**
     * The day and date views of the highlighted slider cell, kept so the next tap can reset their
     * colours.
     */
    private var lastDayTextView: TextView? = null
    private var lastDateTextView: TextView? = null
    private var customLabels: ArrayList<TextView>? = null
    /**
     * Number of day cells to build, copied from the site details and clamped in loadDates.
     */
    private var daysToDisplay: Int = 0
    /**
     * Entries made of a date and a short day name joined by a comma, one per slider cell, first
     * entry being today.
     */
    private var days: ArrayList<String>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = this.arguments
        if (bundle != null) {
            title = bundle.getSerializable(TITLE) as String?

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The order matters: initComponents sets selectedCalendarDate and builds the slider before
        // setUpCall sends the first request for that date.
        rootView = FragmentClassesBinding.inflate(layoutInflater, container, false)
        initComponents(rootView)
        setClickEvents(rootView)
        setupViewModel()
        setUpCall()

        return rootView.root
    }

    private fun initComponents(rootView: FragmentClassesBinding) {
        // Every later step needs the hosting activity, so a detached fragment fails here rather
        // than midway through setup.
        val activity = activity ?: throw NullPointerException("null cannot be cast to non-null type android.app.Activity")

        activity.setSecondaryColorContainedButton(rootView.btnTryAgain)

        val preferenceHelper = PreferenceHelper.defaultPrefs(activity)
        // The site details were stored in preferences as JSON and are parsed again here only to
        // read daysToDisplay.
        val siteDetailsInfoStr = preferenceHelper.getString("siteDetailsResponse", null)
        val type = object : TypeToken<SiteDetailsInfo>() {

        }.type
        val siteDetailsInfo: SiteDetailsInfo = Gson().fromJson(siteDetailsInfoStr, type)

        daysToDisplay = siteDetailsInfo.daysToDisplay
        // Resetting these collections lets initComponents run again from onActivityResult without
        // keeping old day entries or filters; callers that want to keep filters must save and
        // restore them around the call.
        days = arrayListOf()
        customLabels = arrayListOf()
        masterClassesSessionsList = arrayListOf()
        filterHashMap = linkedMapOf()

        setCurrentDate()

        setHeader(activity)
    }

    private fun setClickEvents(rootView: FragmentClassesBinding) {
        rootView.btnTryAgain.setOnClickListener {
            rootView.noInternetLayout.visibility = View.GONE
            // Repeats the request for the currently selected date after hiding the offline layout.
            setUpCall()
        }
    }

    //<--------------set up view model -------------------->
    private fun setupViewModel() {
        activity?.let {
            sessionsViewModel = ViewModelProvider(
                this, MyViewModelFactory(it.application)
            ).get(SessionsViewModel::class.java)
            // Sessions, loading state and errors all arrive through these observers; the request
            // itself is started separately by setUpCall.
            sessionsViewModel.sessionsListLiveData.observe(viewLifecycleOwner, renderSessionsListData)
            sessionsViewModel.isViewLoading().observe(viewLifecycleOwner, isViewLoadingObserver)
            sessionsViewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)
        }
    }

    private fun setUpCall() {
        // Creates the view model if setupViewModel has not yet done so; ViewModelProvider hands
        // back the same instance for this fragment either way.
        if (!::sessionsViewModel.isInitialized) {
            activity?.let {
                sessionsViewModel = ViewModelProvider(
                    this, MyViewModelFactory(it.application)
                ).get(SessionsViewModel::class.java)
            }
        }
        // Both this call and the date taps use the same category string, so every list arrives
        // through renderSessionsListData.
        sessionsViewModel.getSessionsList("classes", selectedCalendarDate)
    }

    private fun setCurrentDate() {
        selectedCalendarDate = currentDate()
        // Shows the selected date in the header, converted from the format currentDate returns
        // into the display format.
        rootView.header.text = selectedCalendarDate?.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
    }

    private fun setHeader(activity: Activity) {
        loadDates()
        val slider = rootView.slider
        addSliderDates(slider, activity)
    }

    /**
     * Fills days with consecutive dates from today. A daysToDisplay of 0 becomes 30 and anything
     * above 90 becomes 90, so 120 yields 90 entries; a negative value makes the loop run zero
     * times and leaves days empty.
     */
    private fun loadDates() {
        val calendar = Calendar.getInstance()
        // Locale.US keeps the day names and digits stable, which matters because the slider splits
        // these strings on the comma and reads fixed character positions.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd,EEE", Locale.US)
        if (daysToDisplay == 0) {
            daysToDisplay = 30
        }
        if (daysToDisplay > 90) {
            daysToDisplay = 90
        }
        for (index in 0 until daysToDisplay) {
            // Index 0 uses today unchanged and each later index moves the calendar forward one day
            // first, so entry n is n days after today.
            if (index > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val date = dateFormat.format(calendar.time)
                days?.add(date)
            } else {
                val date = dateFormat.format(calendar.time)
                days?.add(date)
            }
        }
        LogEx.e(TAG, days?.toString())
    }

    /**
     * Builds one tappable cell per days entry; the first cell starts highlighted because
     * setCurrentDate has already selected today.
     */
    private fun addSliderDates(slider: LinearLayout, activity: Activity) {
        slider.removeAllViews()
        if (days != null) {
            val count: Int = days!!.size
            for (i in 0 until count) {
                val sliderView = layoutInflater.inflate(R.layout.calendar_row, null)
                val rowLayout = sliderView.findViewById<LinearLayout>(R.id.calendarLayout)
                val dayTextView = sliderView.findViewById<TextView>(R.id.dayTextView)
                val dateTextView = sliderView.findViewById<TextView>(R.id.dateTextView)

                val day = days!![i]
                // The entry splits on its comma into the date part and the short day name.
                val date = day.split(",")[0]
                val dayName = day.split(",")[1]
                // The last two characters of the date part are the day of month, which the cell
                // shows as its number.
                val dateNumber = date.substring(date.length - 2, date.length)

                dayTextView.text = dayName.capitalize()
                dateTextView.text = dateNumber

                // Only the first cell is drawn selected and remembered as the last selection; all
                // other cells get the neutral circle and grey text.
                if (i == 0) {
                    lastDayTextView = dayTextView
                    lastDateTextView = dateTextView

                    dateTextView.setCircleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor))
                    dateTextView.setTextColor(ContextCompat.getColor(activity, R.color.bgColor1))
                    dayTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    val color = activity.getColorCompat(R.color.bgColor1)
                    dateTextView.setCircleContainedDrawable(color)
                    dateTextView.setTextColorRes(R.color.grey80)
                    dayTextView.setTextColorRes(R.color.grey56)
                }
                slider.addView(sliderView)

                // The tag stores this cell's position in days, so the click handler can look up
                // its own entry.
                rowLayout.tag = i
                rowLayout.setOnClickListener {
                    // Resets the previously highlighted cell unless the user tapped the same one
                    // again, in which case it is simply highlighted again.
                    if (lastDayTextView != null && lastDayTextView !== dayTextView) {
                        val color = activity.getColorCompat(R.color.bgColor1)
                        lastDateTextView?.setCircleContainedDrawable(color)
                        lastDateTextView?.setTextColorRes(R.color.grey80)
                        lastDayTextView?.setTextColorRes(R.color.grey56)
                    }
                    dateTextView.setCircleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor))
                    dateTextView.setTextColor(ContextCompat.getColor(activity, R.color.bgColor1))
                    dayTextView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

                    days?.let { dayList ->
                        val selectedDay = dayList[rowLayout.tag as Int]
                        // Keeps only the date part, the same form currentDate produced for today,
                        // so the header conversion and the request use one format.
                        selectedCalendarDate = selectedDay.split(",")[0]
                        rootView.header.text = selectedCalendarDate?.convertDate(DateFormat.DateFormat2.value, DateFormat.DateFormat7.value)
                    }
                    // Hides an earlier no-record message while the new date's sessions load; the
                    // observers set the final layout state.
                    rootView.recordNotFoundLayout.visibility = View.GONE

                    // The selection views are updated after the request so that the next tap can
                    // reset this cell.
                    sessionsViewModel.getSessionsList("classes", selectedCalendarDate)
                    lastDayTextView = dayTextView
                    lastDateTextView = dateTextView
                }
            }
        }
    }

    /**
     * Clears the master list before populateData, because populateData appends to it and would
     * otherwise mix sessions from two dates.
     */
    private val renderSessionsListData = Observer<ArrayList<SessionInfo>> {
        if (it != null) {
            LogEx.d(TAG, "Session Info $it")
            rootView.recyclerViewClasses.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE
            masterClassesSessionsList.clear()
            populateData(it)
        }
    }

    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            rootView.progressBar.visibility = View.VISIBLE
        } else {
            rootView.progressBar.visibility = View.GONE
        }
    }

    /**
     * errorType is read as an ordinal into NetworkErrorType, so its numbering has to follow that
     * enum's declaration order.
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        LogEx.d(TAG, "error $it")
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.NoInternetMessage -> Toast.makeText(activity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoInternetLayout -> {
                rootView.recyclerViewClasses.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.GONE
                rootView.noInternetLayout.visibility = View.VISIBLE
            }
            NetworkErrorType.LogicError -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            NetworkErrorType.NoDataMessage -> {
                // A no-data result also empties the master list, so a later filter change cannot
                // show sessions from the previous date.
                masterClassesSessionsList.clear()
                Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoDataLayout -> {
                masterClassesSessionsList.clear()
                rootView.recyclerViewClasses.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
            }
            NetworkErrorType.NoResponse -> Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
            // A server error leads to the logout dialog rather than a message on this screen.
            NetworkErrorType.ServerError -> MethodHelper.logoutDialogFragment(activity)
            else -> {
            }
        }
    }

    private fun populateData(sessionsList: ArrayList<SessionInfo>) {
        val list = arrayListOf<SessionInfo>()
        list.addAll(sessionsList)
        // Removes sessions whose type is exactly Workshops; every other type, including unknown
        // ones, stays in the list.
        val classesList = list.filter {
            it.sessionType != "Workshops"
        }
        list.clear()
        list.addAll(classesList)
        masterClassesSessionsList.addAll(list)

        // With active filters the new list is passed through loadFilterData, which rebuilds the
        // chips and filters; without them it is shown directly.
        val itemCount2 = filterHashMap.size
        if (itemCount2 > 0) {
            loadFilterData(filterHashMap)
        } else {
            populateFilterData(list)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored and leave the filters and list unchanged.
        if (Activity.RESULT_OK == resultCode) {
            try {
                when (requestCode) {
                    2002 -> {
                        if (data != null) {
                            // Starts from an empty map, so a result with no selectedFilters string
                            // clears every filter.
                            filterHashMap = linkedMapOf()
                            val hashMapStr = data.getStringExtra("selectedFilters")
                            hashMapStr?.let {
                                val type = object : TypeToken<LinkedHashMap<String, String>>() {

                                }.type
                                filterHashMap = Gson().fromJson(hashMapStr, type)
                            }
                            // Puts time-of-day keys first and sets their range values before the
                            // chips and filtering use the map.
                            orderedHashMap()
                            loadFilterData(filterHashMap)
                        }
                    }
                    2001 -> {
                        // initComponents resets filterHashMap, so the active filters are kept
                        // aside and put back before the list is requested again.
                        val activeFilters = filterHashMap
                        initComponents(rootView)
                        filterHashMap = activeFilters
                        setUpCall()
                    }
                    else -> LogEx.d(TAG, "else")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds the chip row from the map and then applies the filters; an empty map hides the row
     * and shows the full master list.
     */
    private fun loadFilterData(filterHashMap: LinkedHashMap<String, String>) {
        val itemCount = filterHashMap.size
        if (itemCount > 0) {
            rootView.filterLayout1.visibility = View.VISIBLE
            rootView.filterLayout.removeAllViews()
            for (key in filterHashMap.keys) {
                val sliderView = layoutInflater.inflate(R.layout.filters_row, null)
                val rowLayout = sliderView.findViewById<LinearLayout>(R.id.filterRowLayout)
                val filterText = sliderView.findViewById<TextView>(R.id.filterText)
                val filterCross = sliderView.findViewById<ImageButton>(R.id.filterCross)

                // The chip background is the secondary colour with alpha 25 out of 255, making it
                // a faint tint behind the text in full secondary colour.
                rowLayout.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(ColorHelper.secondaryColor), 25))
                filterText.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                filterCross.backgroundTintList = ColorStateList.valueOf(Color.parseColor(ColorHelper.secondaryColor))

                if (filterHashMap.containsKey(key)) {
                    // Time chips show their key label, since the value is a time range; instructor
                    // chips show the instructor name held in the value.
                    if (key == resources.getString(R.string.labelFilterStrMorning) || key == resources.getString(R.string.labelFilterStrLunch) || key == resources.getString(R.string.labelFilterStrEvening)) {
                        filterText.text = key
                    } else {
                        val value = filterHashMap[key]
                        filterText.text = value
                    }
                }
                rootView.filterLayout.addView(sliderView)

                // The chip index equals this key's position in the map because the row was emptied
                // and chips are added in key order.
                filterCross.tag = rootView.filterLayout.indexOfChild(sliderView)
                filterCross.setOnClickListener { filter ->
                    val index = filter.tag as Int
                    // Looks the key up by position, which stays valid because each removal ends in
                    // loadFilterData rebuilding all chips and tags.
                    val keys = filterHashMap.keys
                    val keyArray = keys.toTypedArray()
                    val key = keyArray[index]
                    if (filterHashMap.containsKey(key)) {
                        filterHashMap.remove(key)
                    }

                    activity?.let {
                        // get fragments running on the activity
                        val currentFragmentList: List<Fragment> = it.supportFragmentManager.fragments
                        // pass the updated filters to the explore fragment
                        for (fragment in currentFragmentList) {
                            if (fragment is ExploreFragment) {
                                fragment.setHashMap(filterHashMap)
                            }
                        }
                    }

                    // Redraws the chips and filters the master list again; after the last chip is
                    // removed this takes the empty-map branch.
                    loadFilterData(filterHashMap)
                }
            }

            filterData(filterHashMap)
        } else {
            rootView.filterLayout1.visibility = View.GONE
            rootView.filterLayout.removeAllViews()

            populateFilterData(masterClassesSessionsList)
        }
    }

    /**
     * Applies filters to a copy of the master list in two stages. Time keys are combined with OR:
     * a session is kept if its start time falls inside any chosen range. Instructor keys are then
     * combined with OR on what remains. Both stages together act as AND. For example, Morning plus
     * one instructor leaves only that instructor's morning sessions; if a stage applies and
     * matches nothing, the result is empty.
     */
    private fun filterData(filterHashMap: LinkedHashMap<String, String>) {
        val preferenceHelper = PreferenceHelper.defaultPrefs(OFSApplication.context)
        // With digitalLocation set, sessions are filtered and sorted by digitalStartTime instead
        // of startTime.
        val digitalLocation = preferenceHelper.getBoolean("digitalLocation", false)

        var isTimeFilterApplied = false
        val sessionInfoList = arrayListOf<SessionInfo>()
        sessionInfoList.addAll(masterClassesSessionsList)

        val itemCount = filterHashMap.size
        if (itemCount > 0) {
            val sessionInfoList2 = arrayListOf<SessionInfo>()
            for (key in filterHashMap.keys) {
                if (key == resources.getString(R.string.labelFilterStrMorning) || key == resources.getString(R.string.labelFilterStrLunch) || key == resources.getString(R.string.labelFilterStrEvening)) {
                    isTimeFilterApplied = true
                    val value = filterHashMap[key]
                    // The range value is split on its dash character into start and end parts, and
                    // the results of getTime on each part form an inclusive range.
                    val startTime = value?.split("–")?.get(0)
                    val endTime = value?.split("–")?.get(1)
                    val startTime1 = startTime.getTime()
                    val endTime1 = endTime.getTime()
                    for (sessionInfo in sessionInfoList) {
                        if (digitalLocation) {
                            if (sessionInfo.digitalStartTime.getTime() >= startTime1 && sessionInfo.digitalStartTime.getTime() <= endTime1) {
                                // contains stops a session that falls in two chosen ranges from
                                // being added twice.
                                if (!sessionInfoList2.contains(sessionInfo)) {
                                    sessionInfoList2.add(sessionInfo)
                                }
                            }
                        } else {
                            if (sessionInfo.startTime.getTime() >= startTime1 && sessionInfo.startTime.getTime() <= endTime1) {
                                if (!sessionInfoList2.contains(sessionInfo)) {
                                    sessionInfoList2.add(sessionInfo)
                                }
                            }
                        }
                    }
                }
            }
            // No time matches empties the list only when a time filter exists; with no time keys
            // the list passes through unchanged.
            if (sessionInfoList2.size > 0) {
                sessionInfoList.clear()
                sessionInfoList.addAll(sessionInfoList2)
            } else {
                if (isTimeFilterApplied) {
                    sessionInfoList.clear()
                }
            }

            var isInstructorFilterApplied = false
            val sessionInfoList3 = arrayListOf<SessionInfo>()
            for (key in filterHashMap.keys) {
                if (key != resources.getString(R.string.labelFilterStrMorning) && key != resources.getString(R.string.labelFilterStrLunch) && key != resources.getString(R.string.labelFilterStrEvening)) {
                    isInstructorFilterApplied = true
                    val value = filterHashMap[key]
                    for (sessionInfo in sessionInfoList) {
                        // A one-name instructor string is compared whole; a comma-separated string
                        // is compared name by name, and a match on any name keeps the session.
                        if (",".toRegex().split(sessionInfo.instructor, 0).size == 1) {
                            if (sessionInfo.instructor.trim().contains("(sub)")) {
                                // A trailing "(sub)" marker is removed before comparing, so a
                                // substitute matches a filter on the plain name.
                                if (sessionInfo.instructor.trim().replace("(sub)", "").trim() == value.toString()) {
                                    if (!sessionInfoList3.contains(sessionInfo)) {
                                        sessionInfoList3.add(sessionInfo)
                                    }
                                }
                            } else {
                                if (sessionInfo.instructor.trim() == value.toString()) {
                                    if (!sessionInfoList3.contains(sessionInfo)) {
                                        sessionInfoList3.add(sessionInfo)
                                    }
                                }
                            }
                        } else {
                            val instructorNames = ",".toRegex().split(sessionInfo.instructor, 0).toTypedArray()
                            for (instructorName in instructorNames) {
                                if (instructorName.trim().contains("(sub)")) {
                                    if (instructorName.trim().replace("(sub)", "").trim() == value.toString()) {
                                        if (!sessionInfoList3.contains(sessionInfo)) {
                                            sessionInfoList3.add(sessionInfo)
                                        }
                                    }
                                } else {
                                    if (instructorName.trim() == value.toString()) {
                                        if (!sessionInfoList3.contains(sessionInfo)) {
                                            sessionInfoList3.add(sessionInfo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The same rule as the time stage: an empty match clears the list only when an
            // instructor filter exists.
            if (sessionInfoList3.size > 0) {
                sessionInfoList.clear()
                sessionInfoList.addAll(sessionInfoList3)
            } else {
                if (isInstructorFilterApplied) {
                    sessionInfoList.clear()
                }
            }

            // sort by start time
            if (sessionInfoList.size > 0) {
                if (digitalLocation) {
                    val sortedList = sessionInfoList.sortedBy { it.digitalStartTime.getTime() }
                    sessionInfoList.clear()
                    sessionInfoList.addAll(sortedList)
                } else {
                    val sortedList = sessionInfoList.sortedBy { it.startTime.getTime() }
                    sessionInfoList.clear()
                    sessionInfoList.addAll(sortedList)
                }
            }

            if (sessionInfoList.size > 0) {
                rootView.recyclerViewClasses.visibility = View.VISIBLE
                rootView.recordNotFoundLayout.visibility = View.GONE
                rootView.noInternetLayout.visibility = View.GONE
                // populateFilterData repeats the visibility settings here and installs a new
                // adapter for the filtered list.
                populateFilterData(sessionInfoList)
            } else {
                rootView.recyclerViewClasses.visibility = View.GONE
                rootView.recordNotFoundLayout.visibility = View.VISIBLE
                rootView.noInternetLayout.visibility = View.GONE
            }
        } else {
            rootView.filterLayout1.visibility = View.GONE
            rootView.filterLayout.removeAllViews()

            populateFilterData(masterClassesSessionsList)
        }
    }

    /**
     * Rebuilds filterHashMap so the chosen time keys come first, always in morning, lunch and
     * evening order, each with its range value from resources. Instructor keys follow in their
     * earlier order. For example, instructor A, Evening and Morning becomes Morning, Evening and
     * instructor A.
     */
    private fun orderedHashMap() {
        var isMorning = false
        var isLunch = false
        var isEvening = false
        for (key in filterHashMap.keys) {
            if (key == resources.getString(R.string.labelFilterStrMorning)) {
                isMorning = true
            } else if (key == resources.getString(R.string.labelFilterStrLunch)) {
                isLunch = true
            } else if (key == resources.getString(R.string.labelFilterStrEvening)) {
                isEvening = true
            }
        }
        val sortedHashMap = linkedMapOf<String, String>()
        if (isMorning) {
            filterHashMap.remove(resources.getString(R.string.labelFilterStrMorning))
            sortedHashMap[resources.getString(R.string.labelFilterStrMorning)] = resources.getString(R.string.labelFilterValueMorning)
        }
        if (isLunch) {
            filterHashMap.remove(resources.getString(R.string.labelFilterStrLunch))
            sortedHashMap[resources.getString(R.string.labelFilterStrLunch)] = resources.getString(R.string.labelFilterValueLunch)
        }
        if (isEvening) {
            filterHashMap.remove(resources.getString(R.string.labelFilterStrEvening))
            sortedHashMap[resources.getString(R.string.labelFilterStrEvening)] = resources.getString(R.string.labelFilterValueEvening)
        }
        sortedHashMap.putAll(filterHashMap)
        filterHashMap.clear()
        // The same map object is cleared and refilled rather than replaced.
        filterHashMap.putAll(sortedHashMap)
    }

    /**
     * A non-empty list gets a new adapter each time; an empty list hides the recycler and shows
     * the no-record layout.
     */
    private fun populateFilterData(sessionsList: ArrayList<SessionInfo>) {
        // set your adapter
        val itemCount = sessionsList.size
        if (itemCount > 0) {
            rootView.recyclerViewClasses.visibility = View.VISIBLE
            rootView.recordNotFoundLayout.visibility = View.GONE
            rootView.noInternetLayout.visibility = View.GONE

            val mainActivity = activity
            // Without an attached activity the adapter is not replaced, though the visibility
            // settings above are still applied.
            if (mainActivity != null) {
                sessionsAdapter = SessionsAdapter(mainActivity, sessionsList)
                val layoutManager = LinearLayoutManager(mainActivity)
                rootView.recyclerViewClasses.layoutManager = layoutManager
                rootView.recyclerViewClasses.itemAnimator = DefaultItemAnimator()
                rootView.recyclerViewClasses.adapter = sessionsAdapter
            }
        } else {
            rootView.recyclerViewClasses.visibility = View.GONE
            rootView.recordNotFoundLayout.visibility = View.VISIBLE
            rootView.noInternetLayout.visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // fragment is shown
            val preferenceHelper = PreferenceHelper.defaultPrefs(OFSApplication.context)
            // The reloadClasses flag is cleared before the request so that a set flag causes one
            // reload the next time the fragment is shown.
            val reloadClasses = preferenceHelper.getBoolean("reloadClasses", false)
            if (reloadClasses) {
                PreferenceHelper.set(preferenceHelper, "reloadClasses", false)
                setUpCall()
            }
            LogEx.d(TAG, "ClassesFragment shown")
        } else {
            // fragment is hidden
            LogEx.d(TAG, "ClassesFragment hidden")
        }
    }

}

/*
 * Shows a calendar strip and the bookable time slots of a private session for the chosen day, then
 * hands the chosen day and slot to the booking review screen. The session type and instructor
 * arrive as JSON strings in the fragment arguments. onCreateView parses them, styles the buttons,
 * wires the view model's four LiveData streams and asks for the chosen day's slots. A day tap
 * stores selectedDate, drops the chosen slot, disables Next and asks again, and each answer is
 * split into morning, afternoon and evening rows of buttons. A slot tap marks that button as
 * chosen and enables Next through the view model, whose observer restyles the button.
 */
package com.solvilin.client.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.PrivateInstructorTimesInfo
import com.solvilin.client.data.response.PrivateInstructorsInfo
import com.solvilin.client.data.response.PrivateSessionTypeInfo
import com.solvilin.client.databinding.FragmentPrivateTimeSlotBinding
import com.solvilin.client.databinding.SlotRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.makeInVisible
import com.solvilin.client.extensions.makeVisible
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.view.activity.PrivateReviewBookingActivity
import com.solvilin.client.view.callbacks.IsProgressLoadingListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.PrivateInstructorTimesViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class PrivateTimeSlotFragment : Fragment() {

    /**
     * Set once in onCreateView and read by every other method and observer, so none of them may
     * run before the view is inflated.
     */
    lateinit var rootViewPrivateTimeSlotBinding: FragmentPrivateTimeSlotBinding
    /**
     * Instructor parsed from the "instructorInfoData" argument. It is lateinit, so it stays unset
     * if the fragment has no arguments, and setUpCall or the Next click would then throw on first
     * read.
     */
    private lateinit var privateInstructorsInfoAdapter: PrivateInstructorsInfo
    /**
     * Session type parsed from the "privateSessionTypeInfo" argument. Its templateID is sent with
     * every slot request, and its duration text drives getSlotDuration.
     */
    private lateinit var privateSessionTypeInfoAdapter: PrivateSessionTypeInfo
    /**
     * The slot button currently shown as chosen, or null when none is. The three show*Slot click
     * handlers share it to restyle the previous choice, a day change resets it to null, and
     * getSlotDuration reads its text as the start time.
     */
    private var lastSelectedButtonSlots: Button? = null
    lateinit var viewModel: PrivateInstructorTimesViewModel
    /**
     * Host activity seen as a loading listener, set in onAttach and told about every loading
     * change by isViewLoadingObserver.
     */
    private var isProgressLoadingListener: IsProgressLoadingListener? = null
    /**
     * lastDateText, lastDayText and lastRoundBgView point at the calendar cell that was last
     * highlighted, so that bind can undo its look when another cell takes the highlight.
     */
    private var lastDateText: TextView? = null
    private var lastDayText: TextView? = null
    private var lastRoundBgView: View? = null
    /**
     * Holds yesterday's date. The calendar tests dates with isAfter against it, so "after" means
     * today or any later day.
     */
    private val pastTomorrowDate = LocalDate.now().minus(1, ChronoUnit.DAYS)
    val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")
    private val dateFormatter = DateTimeFormatter.ofPattern("dd")
    private val dayFormatter = DateTimeFormatter.ofPattern("EEE")
    /**
     * The day whose slots are requested. initComponents sets it to today before the first
     * setUpCall, and later only a day tap changes it.
     */
    var selectedDate: LocalDate? = null
    /**
     * Taken once when the fragment object is created, so it does not move forward if the screen
     * stays open past midnight.
     */
    var today: LocalDate = LocalDate.now()
    /**
     * Read from the arguments. Only the exact string "false" makes the request carry the
     * instructor's ID. Null or any other value asks with an empty instructor ID.
     */
    private var anyAvailableInstructor: String? = ""

    /**
     * The cast throws ClassCastException unless the host activity implements
     * IsProgressLoadingListener, so every host of this fragment must implement it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isProgressLoadingListener = context as IsProgressLoadingListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The inflated binding is stored in the field first, since every helper called below reads
        // the field rather than a parameter.
        rootViewPrivateTimeSlotBinding = FragmentPrivateTimeSlotBinding.inflate(layoutInflater, container, false)
        val myActivity = activity as Activity

        val arguments = this.arguments
        // Each JSON string is turned back into its typed object through Gson with a TypeToken. A
        // missing key yields null from getString, and Gson.fromJson returns null for null input,
        // so the cast to the non-null type would throw.
        if (arguments != null) {
            anyAvailableInstructor = arguments.getString("anyAvailableInstructor")
            val gson = Gson()
            val instructorInfoType = object : TypeToken<PrivateInstructorsInfo>() {}.type
            privateInstructorsInfoAdapter = gson.fromJson<Any>(arguments.getString("instructorInfoData"), instructorInfoType) as PrivateInstructorsInfo

            val gson1 = Gson()
            val sessionTypeInfoType = object : TypeToken<PrivateSessionTypeInfo>() {}.type
            privateSessionTypeInfoAdapter = gson1.fromJson<Any>(arguments.getString("privateSessionTypeInfo"), sessionTypeInfoType) as PrivateSessionTypeInfo

        }

        // The order matters. initComponents sets selectedDate, and setUpViewModel sets viewModel
        // and attaches the observers. Only after both may setUpCall send the first request, which
        // reads both fields and delivers its results to those observers.
        initComponents(rootViewPrivateTimeSlotBinding, myActivity)

        setUpClickEvents()

        setUpViewModel()

        setUpCall()

        return rootViewPrivateTimeSlotBinding.root
    }

    /**
     * Starts on today's date and shows Next as disabled until a slot is picked. The screen width
     * is measured here only for the log line.
     */
    private fun initComponents(rootViewPrivateTimeSlotBinding: FragmentPrivateTimeSlotBinding, myActivity: Activity) {

        selectedDate = today

        myActivity.setDisabledButton(rootViewPrivateTimeSlotBinding.btnNextButton)

        myActivity.setSecondaryColorContainedButton(rootViewPrivateTimeSlotBinding.btnTryAgain)

        val displayMetrics = DisplayMetrics()
        myActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels

        LogEx.d(TAG, "ScreenWidth $screenWidth")
    }

    private fun setUpClickEvents() {
        val myActivity = activity as Activity
        // Builds the review screen's extras. Both parsed objects are turned back into JSON under
        // the same keys they arrived with. The date string comes from getSelectedDate, and the
        // start-end range comes from getSlotDuration, which reads the chosen slot button's text.
        rootViewPrivateTimeSlotBinding.btnNextButton.setOnClickListener {
            val gsonSession = Gson()
            val jsonSession = gsonSession.toJson(privateSessionTypeInfoAdapter)//session

            val myIntent = Intent(myActivity, PrivateReviewBookingActivity::class.java)

            val gson = Gson()
            val json = gson.toJson(privateInstructorsInfoAdapter)

            myIntent.putExtra("instructorInfoData", json)
            myIntent.putExtra("privateSessionTypeInfo", jsonSession)
            myIntent.putExtra("anyAvailableInstructor", anyAvailableInstructor)
            myIntent.putExtra("selectedDate", getSelectedDate())
            myIntent.putExtra("slotDuration", getSlotDuration())
            startActivity(myIntent)
            myActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        // Hides the no-data and no-internet panels and repeats the request for the current
        // selectedDate. The response observers decide which panel shows next.
        rootViewPrivateTimeSlotBinding.btnTryAgain.setOnClickListener {
            rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.GONE
            setUpCall()
        }
    }

    private fun setUpViewModel() {
        val activity = activity
        if (activity != null) {
            // The view model is scoped to this fragment, so it survives view recreation, while its
            // observers below are tied to each view's lifecycle.
            viewModel = ViewModelProvider(this, MyViewModelFactory(activity.application)).get(PrivateInstructorTimesViewModel::class.java)

            // The observers are tied to the fragment's view lifecycle. They are removed when this
            // view is destroyed and added again when a new view is created.
            viewModel.privateInstructorTimesLiveData
                .observe(viewLifecycleOwner, renderPrivateInstructorTimesInfo)

            viewModel.isViewLoading().observe(viewLifecycleOwner, isViewLoadingObserver)

            viewModel.onMessageError.observe(viewLifecycleOwner, onMessageErrorObserver)

            viewModel.isButtonEnable().observe(viewLifecycleOwner, isButtonEnableObserver)
        }
    }

    /**
     * A null list is ignored and leaves the screen as it was. A non-null list, even an empty one,
     * hides both empty-state panels and rebuilds the three slot rows.
     */
    private val renderPrivateInstructorTimesInfo = Observer<ArrayList<PrivateInstructorTimesInfo>?> { privateTimeSlotList ->
        if (privateTimeSlotList != null) {
            LogEx.d(TAG, "PrivateInstructorTimes Info $privateTimeSlotList")
            rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.VISIBLE

            setData(privateTimeSlotList)
        }
    }

    /**
     * Both branches send the session template and the selected day formatted with DateFormat2.
     * They differ only in the instructor ID, which is empty unless anyAvailableInstructor is
     * exactly "false". The result comes back later through privateInstructorTimesLiveData, not as
     * a return value.
     */
    fun setUpCall() {
        val formatter = DateTimeFormatter.ofPattern(DateFormat.DateFormat2.value)
        if (anyAvailableInstructor == "false") {
            viewModel.getPrivateInstructorTimesList(privateSessionTypeInfoAdapter.templateID,
                privateInstructorsInfoAdapter.instructorID,
                selectedDate?.format(formatter).toString())
        } else {
            viewModel.getPrivateInstructorTimesList(privateSessionTypeInfoAdapter.templateID,
                "",
                selectedDate?.format(formatter).toString())
        }
    }

    /**
     * Sorts slots by time of day. From 01:00 am up to but not including 12:00 pm is morning, and
     * from 12:00 pm up to 5:00 pm is afternoon. Everything else goes to evening, including any
     * time earlier than 01:00 am. For example, "3:15 pm" lands in the afternoon list, and "6:00
     * pm" in the evening list.
     */
    private fun setData(privateTimeSlotList: ArrayList<PrivateInstructorTimesInfo>) {
        rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.VISIBLE
        rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.VISIBLE

        val time1 = getTimeInDate("01:00 am")
        val time2 = getTimeInDate("12:00 pm")
        val time3 = getTimeInDate("5:00 pm")
        val morningSlotList = ArrayList<PrivateInstructorTimesInfo>()
        val afterNoonSlotList = ArrayList<PrivateInstructorTimesInfo>()
        val eveningSlotList = ArrayList<PrivateInstructorTimesInfo>()
        // With an empty list all three lists stay empty, so the show methods hide every title and
        // row.
        if (privateTimeSlotList.size > 0) {
            morningSlotList.clear()
            afterNoonSlotList.clear()
            eveningSlotList.clear()
            for (item in privateTimeSlotList) {
                val myTime = getTimeInDate(item.sessionTime)
                if (myTime >= time1 && myTime < time2) {
                    morningSlotList.add(item)
                } else if (myTime >= time2 && myTime < time3) {
                    afterNoonSlotList.add(item)
                } else {
                    eveningSlotList.add(item)
                }
            }
        }

        // Old buttons are removed from all three rows before refilling. A bucket that is now empty
        // would otherwise keep showing its buttons from the previous day.
        rootViewPrivateTimeSlotBinding.morningSlotLayout.removeAllViews()
        rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.removeAllViews()
        rootViewPrivateTimeSlotBinding.eveningSlotLayout.removeAllViews()


        showMorningSlot(morningSlotList)
        showAfterNoonSlot(afterNoonSlotList)
        showEveningSlot(eveningSlotList)

    }

    /**
     * Formats selectedDate with DateFormat2, the same pattern used for the request, so the review
     * screen gets the date in the form the slots were fetched with.
     */
    private fun getSelectedDate(): String {
        val formatter = DateTimeFormatter.ofPattern(DateFormat.DateFormat2.value)
        return selectedDate?.format(formatter).toString()
    }

    /**
     * Builds "start - end" from the chosen slot's button text and the session's duration text.
     * Three duration layouts are handled in order: hours with minutes, hours only, and minutes
     * only. Each one parses the start with TimeFormat4, adds the minutes and formats the end in
     * lowercase. For example, "1 hr 30 min" adds 90 minutes, "2 hr" adds 120, and "45 min" adds
     * 45. Any other text makes toInt throw.
     */
    private fun getSlotDuration(): String {
        if (privateSessionTypeInfoAdapter.duration.contains("hr")) {
            if (privateSessionTypeInfoAdapter.duration.contains("min")) {
                // Splitting on "hr" assumes the "1 hr 30 min" layout. Index 0 holds the hour number
                // and index 1 the minute part. The "hr" and "min" units are then stripped.
                val hr = privateSessionTypeInfoAdapter.duration.split("hr")[0]
                // Worked example: "1 hr 30 min".split("hr") gives ["1 ", " 30 min"]. After
                // stripping and trimming, this is 1 hour and 30 minutes, so 1 * 60 + 30 = 90
                // minutes are added.
                val min = privateSessionTypeInfoAdapter.duration.split("hr")[1]
                val sdfDestination = SimpleDateFormat(DateFormat.TimeFormat4.value, Locale.US)
                val calendar = Calendar.getInstance()
                val startTime = lastSelectedButtonSlots?.text.toString()
                calendar.time = sdfDestination.parse(startTime)
                calendar.add(Calendar.MINUTE, hr.replace("hr", "").trim().toInt() * 60 + min.replace("min", "").trim().toInt())
                return lastSelectedButtonSlots?.text.toString() + " - " + sdfDestination.format(calendar.time).lowercase(Locale.getDefault())
            }
        }
        // This branch is reached only when the duration holds "hr" without "min", so the whole
        // text minus "hr" must be a plain hour count.
        if (privateSessionTypeInfoAdapter.duration.contains("hr")) {
            val sdfDestination = SimpleDateFormat(DateFormat.TimeFormat4.value, Locale.US)
            val calendar = Calendar.getInstance()
            val startTime = lastSelectedButtonSlots?.text.toString()
            calendar.time = sdfDestination.parse(startTime)
            calendar.add(Calendar.MINUTE, privateSessionTypeInfoAdapter.duration.replace("hr", "").trim().toInt() * 60)
            return lastSelectedButtonSlots?.text.toString() + " - " + sdfDestination.format(calendar.time).lowercase(Locale.getDefault())
        }
        // The fall-through case, which expects a duration such as "45 min". Everything left after
        // removing "min" and trimming must be an integer.
        val sdfDestination = SimpleDateFormat(DateFormat.TimeFormat4.value, Locale.US)
        val calendar = Calendar.getInstance()
        val startTime = lastSelectedButtonSlots?.text.toString()
        calendar.time = sdfDestination.parse(startTime)
        calendar.add(Calendar.MINUTE, privateSessionTypeInfoAdapter.duration.replace("min", "").trim().toInt())
        return lastSelectedButtonSlots?.text.toString() + " - " + sdfDestination.format(calendar.time).lowercase(Locale.getDefault())
    }

    /**
     * Rebuilds the morning row. An empty list hides the title and the row. Otherwise one
     * SlotRowBinding button is inflated for each slot, labelled with its sessionTime and tagged
     * with its index in the row. The afternoon and evening methods follow the same steps with
     * their own views.
     */
    private fun showMorningSlot(morningSlotList: ArrayList<PrivateInstructorTimesInfo>) {
        if (morningSlotList.isNotEmpty()) {

            rootViewPrivateTimeSlotBinding.morningSlotTitle.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.morningSlotLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.morningSlotLayout.removeAllViews()
            for (item in morningSlotList) {

                val binding = SlotRowBinding.inflate(layoutInflater)

                val activity = activity
                if (activity != null) {
                    // The unchosen look is an outlined rectangle, with the styling skipped when
                    // the fragment has no activity to resolve colors from.
                    binding.btnSlots.setRectangleOutlinedDrawable(4, activity.getColorCompat(R.color.borderColor), activity.getColorCompat(R.color.bgColor1)
                        , 75F)
                }
                binding.btnSlots.text = item.sessionTime
                rootViewPrivateTimeSlotBinding.morningSlotLayout.addView(binding.root)
                binding.btnSlots.tag = rootViewPrivateTimeSlotBinding.morningSlotLayout.indexOfChild(binding.root)
                binding.btnSlots.setOnClickListener {
                    // Only a different, earlier choice is reset to the outlined grey look. Tapping
                    // the chosen button again just restyles it as chosen.
                    if (lastSelectedButtonSlots != null && lastSelectedButtonSlots != binding.btnSlots) {
                        val activity1 = this.activity
                        if (activity1 != null) {
                            lastSelectedButtonSlots?.setRectangleOutlinedDrawable(4, activity1.getColorCompat(R.color.borderColor), activity1.getColorCompat(R.color.bgColor1)
                                , 75F)
                            lastSelectedButtonSlots?.setTextColor(activity1.getColorCompat(R.color.grey64))
                        }
                    }
                    lastSelectedButtonSlots = binding.btnSlots
                    val activity1 = this.activity
                    if (activity1 != null) {
                        // The chosen look is a rectangle filled with the secondary color and white
                        // text. Because the three rows share lastSelectedButtonSlots, a choice in
                        // one row clears the choice in another.
                        binding.btnSlots.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor), 75F)
                        binding.btnSlots.setTextColor(Color.WHITE)
                        // Next is enabled through the view model, so isButtonEnableObserver
                        // restyles the button. Picking a new day resets this state.
                        viewModel.buttonEnable(true)
                    }
                }
            }
        } else {
            rootViewPrivateTimeSlotBinding.morningSlotTitle.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.morningSlotLayout.visibility = View.GONE
        }
    }

    /**
     * Same steps as showMorningSlot, applied to the afternoon title and row.
     */
    private fun showAfterNoonSlot(afterNoonSlotList: ArrayList<PrivateInstructorTimesInfo>) {

        if (afterNoonSlotList.isNotEmpty()) {

            rootViewPrivateTimeSlotBinding.afternoonSlotTitle.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.removeAllViews()
            for (item in afterNoonSlotList) {
                val binding = SlotRowBinding.inflate(layoutInflater)
                val activity = activity
                if (activity != null) {
                    binding.btnSlots.setRectangleOutlinedDrawable(4, activity.getColorCompat(R.color.borderColor), activity.getColorCompat(R.color.bgColor1)
                        , 75F)
                }
                binding.btnSlots.text = item.sessionTime
                rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.addView(binding.root)
                binding.btnSlots.tag = rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.indexOfChild(binding.root)
                // Shares lastSelectedButtonSlots with the other two rows, so choosing here
                // un-styles a button chosen in the morning or evening row.
                binding.btnSlots.setOnClickListener {
                    if (lastSelectedButtonSlots != null && lastSelectedButtonSlots != binding.btnSlots) {
                        val activity1 = this.activity
                        if (activity1 != null) {
                            lastSelectedButtonSlots?.setRectangleOutlinedDrawable(4,  activity1.getColorCompat(R.color.borderColor),  activity1.getColorCompat(R.color.bgColor1), 75F)
                            lastSelectedButtonSlots?.setTextColor(activity1.getColorCompat(R.color.grey64))
                        }
                    }
                    lastSelectedButtonSlots = binding.btnSlots
                    val activity1 = this.activity
                    if (activity1 != null) {
                        binding.btnSlots.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor), 75F)
                        binding.btnSlots.setTextColor(Color.WHITE)
                        viewModel.buttonEnable(true)
                    }
                }
            }
        } else {
            rootViewPrivateTimeSlotBinding.afternoonSlotTitle.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.afterNoonSlotLayout.visibility = View.GONE
        }
    }

    /**
     * Same steps as showMorningSlot, applied to the evening title and row. This row also takes any
     * slot that falls outside the morning and afternoon ranges.
     */
    private fun showEveningSlot(eveningSlotList: ArrayList<PrivateInstructorTimesInfo>) {

        if (eveningSlotList.isNotEmpty()) {
            rootViewPrivateTimeSlotBinding.eveningSlotTitle.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.eveningSlotLayout.visibility = View.VISIBLE
            rootViewPrivateTimeSlotBinding.eveningSlotLayout.removeAllViews()
            for (item in eveningSlotList) {
                val binding = SlotRowBinding.inflate(layoutInflater)
                val activity = activity
                if (activity != null) {
                    binding.btnSlots.setRectangleOutlinedDrawable(4, activity.getColorCompat(R.color.borderColor), activity.getColorCompat(R.color.bgColor1)
                        , 75F)
                }
                binding.btnSlots.text = item.sessionTime
                rootViewPrivateTimeSlotBinding.eveningSlotLayout.addView(binding.root)
                binding.btnSlots.tag = rootViewPrivateTimeSlotBinding.eveningSlotLayout.indexOfChild(binding.root)
                // Same choose-and-deselect logic as the other rows, ending with the view model
                // enabling Next.
                binding.btnSlots.setOnClickListener {
                    if (lastSelectedButtonSlots != null && lastSelectedButtonSlots != binding.btnSlots) {
                        val activity1 = this.activity
                        if (activity1 != null) {
                            lastSelectedButtonSlots?.setRectangleOutlinedDrawable(4,  activity1.getColorCompat(R.color.borderColor),  activity1.getColorCompat(R.color.bgColor1), 75F)
                            lastSelectedButtonSlots?.setTextColor(activity1.getColorCompat(R.color.grey64))
                        }
                    }
                    lastSelectedButtonSlots = binding.btnSlots
                    val activity1 = this.activity
                    if (activity1 != null) {
                        binding.btnSlots.setRectangleContainedDrawable(Color.parseColor(ColorHelper.secondaryColor), 75F)
                        binding.btnSlots.setTextColor(Color.WHITE)
                        viewModel.buttonEnable(true)
                    }
                }
            }
        } else {
            rootViewPrivateTimeSlotBinding.eveningSlotTitle.visibility = View.GONE
            rootViewPrivateTimeSlotBinding.eveningSlotLayout.visibility = View.GONE
        }
    }

    /**
     * Parses a time string with TimeFormat3 in the US locale, so the am/pm markers are read in
     * English whatever the device language. The resulting Dates share the same default day, so
     * setData can compare them by time alone.
     */
    private fun getTimeInDate(sTime: String): Date {
        val sdf = SimpleDateFormat(DateFormat.TimeFormat3.value, Locale.US)

        return sdf.parse(sTime)
    }

    /**
     * Sets up the horizontal calendar. Each day cell is one eighth of the screen width and 1.65
     * times as tall. For example, on a 1080 pixel wide screen each cell is 135 pixels wide and 222
     * pixels tall.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val displayMetrics = DisplayMetrics()

        (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)


        rootViewPrivateTimeSlotBinding.exSevenCalendar.inDateStyle = InDateStyle.FIRST_MONTH
        rootViewPrivateTimeSlotBinding.exSevenCalendar.scrollMode = ScrollMode.CONTINUOUS
        // With boundaries on, each page scrolls as its own month. Combined with FIRST_MONTH, only
        // the first month gets leading in-dates.
        rootViewPrivateTimeSlotBinding.exSevenCalendar.hasBoundaries = true
        rootViewPrivateTimeSlotBinding.exSevenCalendar.dayWidth = displayMetrics.widthPixels / 8
        rootViewPrivateTimeSlotBinding.exSevenCalendar.dayHeight = (rootViewPrivateTimeSlotBinding.exSevenCalendar.dayWidth * 1.65).toInt()

        // Holds one calendar cell's views. The binder sets day before bind runs, so the click
        // listener always sees the day that is currently shown.
        class DayViewContainer(view: View) : ViewContainer(view) {
            // Will be set when this container is bound. See the dayBinder.
            lateinit var day: CalendarDay

            val dateText = view.findViewById<TextView>(R.id.exSevenDateText)
            val dayText = view.findViewById<TextView>(R.id.exSevenDayText)
            val roundBgView = view.findViewById<View>(R.id.exSevenRoundBgView)

            // A day from today on is picked by a tap, and its slots are asked for.
            init {
                // A tap counts only for a day of the shown month, from today on, that is not
                // already selected. Both the old and new dates are re-bound to swap the highlight.
                // The slot choice is cleared and Next disabled before the new request, so a stale
                // slot can't be sent for the new day.
                view.setOnClickListener {
                    if (day.owner == DayOwner.THIS_MONTH && day.date.isAfter(pastTomorrowDate) && day.date != selectedDate) {
                        val oldDate = selectedDate
                        selectedDate = day.date
                        oldDate?.let { rootViewPrivateTimeSlotBinding.exSevenCalendar.notifyDateChanged(it) }
                        rootViewPrivateTimeSlotBinding.exSevenCalendar.notifyDateChanged(day.date)
                        lastSelectedButtonSlots = null
                        viewModel.buttonEnable(false)
                        setUpCall()
                    }
                }
            }

            // Containers are reused while scrolling, so the texts and the round background are
            // cleared first and then set again for this day.
            fun bind(day: CalendarDay) {
                this.day = day

                dayText.text = null
                dateText.text = null
                roundBgView.makeInVisible()
                // Days of the shown month get a date number and a weekday name. The selected day
                // and today's date get the filled highlight, other days from today on are grey80,
                // and past days are grey40.
                if (day.owner == DayOwner.THIS_MONTH) {
                    dateText.text = day.date.dayOfMonth.toString()
                    dayText.text = dayFormatter.format(day.date)
                    if (day.date.isAfter(pastTomorrowDate)) {
                        when (day.date) {
                            selectedDate -> {
                                // We need to also deselect the previously selected date. We keep a reference to the
                                // selected date cell's textView and roundBgView and clear the background.
                                if (lastDateText != null && lastDateText != dateText) {
                                    lastDayText?.setTextColorRes(R.color.grey80)
                                    lastDateText?.setTextColorRes(R.color.grey80)
                                    lastDateText?.background = null
                                    lastRoundBgView?.makeInVisible()
                                }
                                lastDateText = dateText
                                lastDayText = dayText
                                lastRoundBgView = roundBgView
                                dateText.text = dateFormatter.format(day.date)
                                dayText.text = dayFormatter.format(day.date)
                                dateText.setTextColorRes(R.color.bgColor1)
                                dayText.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                                // mutate gives this view its own copy of the drawable state, so
                                // tinting it with the secondary color does not change other views
                                // built from the same drawable resource.
                                val drawable = (roundBgView.background as GradientDrawable).mutate() as GradientDrawable
                                drawable.setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                            // Today's cell gets the same highlighted look and takes over the last*
                            // tracking, even when another day is selected.
                            today -> {
                                if (lastDateText != null && lastDateText != dateText) {
                                    lastDayText?.setTextColorRes(R.color.grey80)
                                    lastDateText?.setTextColorRes(R.color.grey80)
                                    lastDateText?.background = null
                                    lastRoundBgView?.makeInVisible()
                                }
                                lastDateText = dateText
                                lastDayText = dayText
                                lastRoundBgView = roundBgView
                                dateText.text = dateFormatter.format(day.date)
                                dayText.text = dayFormatter.format(day.date)
                                dateText.setTextColorRes(R.color.bgColor1)
                                dayText.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.example_4_single_selected_bg)
                                val drawable = (roundBgView.background as GradientDrawable).mutate() as GradientDrawable
                                drawable.setColor(Color.parseColor(ColorHelper.secondaryColor))
                            }
                            else -> {

                                dayText.text = dayFormatter.format(day.date)
                                dayText.setTextColorRes(R.color.grey80)
                                dateText.setTextColorRes(R.color.grey80)
                                dateText.background = null
                            }
                        }
                    } else if(day.date == today) {
                        when (day.date) {
                            else -> {
                                dayText.text = dayFormatter.format(day.date)
                                dateText.setTextColorRes(R.color.grey40)
                                dayText.setTextColorRes(R.color.grey40)
                            }
                        }
                    } else {
                        when (day.date) {
                            else -> {
                                dayText.text = dayFormatter.format(day.date)
                                dateText.setTextColorRes(R.color.grey40)
                                dayText.setTextColorRes(R.color.grey40)
                            }
                        }
                    }
                } else {
                    // Days that belong to a neighbouring month show only their weekday name. The
                    // date number stays cleared, and the date color is set to bgColor1.
                    dayText.text = dayFormatter.format(day.date)
                    dateText.setTextColorRes(R.color.bgColor1)
                    dateText.background = null
                }
            }
        }

        // The binder sets day before calling bind, so the container's click listener has a valid
        // day as soon as the cell appears.
        rootViewPrivateTimeSlotBinding.exSevenCalendar.dayBinder = object : DayBinder<DayViewContainer> {
            // Called only when a new container is needed.
            override fun create(view: View) = DayViewContainer(view)
            // Called every time we need to reuse a container.
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                container.bind(day)
            }
        }

        val daysOfWeek = DayOfWeek.values()
        val currentMonth = YearMonth.now()
        val startMonth = currentMonth
        // The calendar spans the current month and the next three, four months in all, and opens
        // scrolled to today.
        val endMonth = currentMonth.plusMonths(3)
        rootViewPrivateTimeSlotBinding.exSevenCalendar.setup(startMonth, endMonth, daysOfWeek.random())
        rootViewPrivateTimeSlotBinding.exSevenCalendar.scrollToDate(LocalDate.now())

        // Each time the visible month changes, the header shows the full month name followed by
        // the year.
        rootViewPrivateTimeSlotBinding.exSevenCalendar.monthScrollListener = { calendarMonth ->
            val title = "${monthTitleFormatter.format(calendarMonth.yearMonth)} ${calendarMonth.yearMonth.year}"
            rootViewPrivateTimeSlotBinding.exFourMonthYearText.text = title
            selectedDate?.let {
            }
        }

        // Both arrows step one month from the first visible month. The range given to setup bounds
        // how far the calendar can go.
        rootViewPrivateTimeSlotBinding.exFourPreviousMonthImage.setOnClickListener {
            rootViewPrivateTimeSlotBinding.exSevenCalendar.findFirstVisibleMonth()?.let {
                rootViewPrivateTimeSlotBinding.exSevenCalendar.smoothScrollToMonth(it.yearMonth.previous)
            }
        }
        rootViewPrivateTimeSlotBinding.exFourNextMonthImage.setOnClickListener {
            rootViewPrivateTimeSlotBinding.exSevenCalendar.findFirstVisibleMonth()?.let {
                rootViewPrivateTimeSlotBinding.exSevenCalendar.smoothScrollToMonth(it.yearMonth.next)
            }
        }
    }

    /**
     * progress loading observer, for Enable or Disable progress indicator
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        // While loading, the host is told, the spinner is shown and the window stops taking
        // touches, so no day or slot can be tapped mid-request. The false value undoes all three.
        LogEx.d(TAG, "isViewLoading $it")
        if (it) {
            isProgressLoadingListener?.isProgressLoading(true)
            rootViewPrivateTimeSlotBinding.progressBar.visibility = View.VISIBLE
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            isProgressLoadingListener?.isProgressLoading(false)
            rootViewPrivateTimeSlotBinding.progressBar.visibility = View.GONE
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        }
    }

    /**
     * onMessageError observer for logOut and show Error message
     */
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        // errorType is used as an index into NetworkErrorType's values, so it must be a valid
        // ordinal or the lookup throws. The two layout cases swap the slot sections for a
        // full-screen panel, which the Try Again button or a later successful response hides
        // again.
        LogEx.d(TAG, "error $it")
        val myActivity = activity as Activity
        when (NetworkErrorType.values()[it.errorType]) {
            NetworkErrorType.LogicError -> {
                Toast.makeText(myActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.ServerError -> {
                // A server error opens the logout dialog instead of showing a message.
                MethodHelper.logoutDialog(myActivity)
            }

            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(myActivity, resources.getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoInternetLayout -> {
                rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.VISIBLE
                rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility = View.GONE
                rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.GONE
                rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.GONE
            }
            NetworkErrorType.NoDataLayout -> {
                rootViewPrivateTimeSlotBinding.privateNoTimeSlotLayout.visibility = View.VISIBLE
                rootViewPrivateTimeSlotBinding.noInternetLayout.visibility = View.GONE
                rootViewPrivateTimeSlotBinding.threeLayout.visibility = View.GONE
                rootViewPrivateTimeSlotBinding.slotsLayout.visibility = View.GONE
            }
            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(myActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            NetworkErrorType.NoResponse -> {
                Toast.makeText(myActivity, it.msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
                LogEx.d(TAG, "else")
            }
        }
    }

    /**
     * isButtonEnable observer for enable Button
     */
    private val isButtonEnableObserver = Observer<Boolean> {
        // The view model's flag decides the Next button's look. Slot taps set it to true, and day
        // taps set it to false.
        LogEx.d(TAG, "isButtonEnable $it")

        val myActivityAsAsActivity = activity as Activity
        if (it) {
            myActivityAsAsActivity.setContainedButton(rootViewPrivateTimeSlotBinding.btnNextButton)

        } else {
            myActivityAsAsActivity.setDisabledButton(rootViewPrivateTimeSlotBinding.btnNextButton)
        }
    }

     companion object {

        /**
         * Stores only the title under the TITLE key. onCreateView reads other argument keys, so a
         * fragment built this way has no instructor or session data.
         */
        fun newInstance(title: String): PrivateTimeSlotFragment {
            val args = Bundle()
            args.putSerializable(TITLE, title)
            val fragment = PrivateTimeSlotFragment()
            fragment.arguments = args
            return fragment
        }
        /**
         * Log tag for every LogEx call in this fragment.
         */
        const val TAG = "PrivateTimeSlotFragment"
        private const val TITLE = "title"
    }

}

/*
 * Shows a list of period names as selectable chips, keeps exactly one chip styled as selected, and
 * reports the choice to a GraphListener. onCreateViewHolder inflates each row and
 * ChildViewHolder.bind styles it and attaches its click handler. The adapter remembers the last
 * selected chip's layout and text view, so a click can first restore that chip's neutral look and
 * then highlight the tapped one. Tapping the "Choose date" chip opens a bottom sheet calendar in
 * which a start and an end day are picked. Save writes the range into that chip's label and passes
 * both days as yyyy-MM-dd strings to onChooseDate, while any other chip sends its position to
 * onSelectPeriod.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetCalendarLayoutBinding
import com.solvilin.client.databinding.LayoutEvoltperiodRowBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.daysOfWeekFromLocale
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.view.callbacks.GraphListener

import java.util.ArrayList
import java.util.Locale

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

/**
 * The order of periodArrayList defines the positions passed to onSelectPeriod, so the listener
 * must read the same order.
 */
class EvoltPeriodAdapter(
    val activity: Activity, private val periodArrayList: ArrayList<String>,
    val graphListener: GraphListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "EvoltPeriodAdapter"
    }

    /**
     * Shared by every row; it stays null until the "All" row is bound or a chip is clicked, and
     * the click handler relies on it to undo the previous highlight.
     */
    private var lastSelectedPeriodLayout: LinearLayout? = null
    private var lastSelectedPeriodTextView: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutEvoltperiodRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ChildViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ChildViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model =
            periodArrayList[position]

        (holder as ChildViewHolder).bind(model, position)
    }

    override fun getItemCount(): Int {
        return periodArrayList.size
    }

    inner class ChildViewHolder(private val itemControllerChild: LayoutEvoltperiodRowBinding) :
        RecyclerView.ViewHolder(itemControllerChild.root) {
        fun bind(periodName: String, position: Int) {
            // The semibold face is set on the text of a newly selected chip and is set again on
            // the text of a chip being deselected.
            val typeface = Typeface.createFromAsset(
                this@EvoltPeriodAdapter.activity.assets,
                "fonts/averta_semibold.otf"
            )
            itemControllerChild.periodTextView.text = periodName
            // The "All" row is treated as the initial selection, so binding it both paints the
            // highlight and records its views as the last selection.
            if (periodName == "All") {
                lastSelectedPeriodLayout = itemControllerChild.periodLayout
                lastSelectedPeriodTextView = itemControllerChild.periodTextView
                itemControllerChild.periodLayout.setRectangleOutlinedDrawable(
                    3,
                    this@EvoltPeriodAdapter.activity.getColorCompat(R.color.borderColor),
                    Color.parseColor(ColorHelper.secondaryColor), 12F
                )
                itemControllerChild.periodTextView.setTextColor(
                    ContextCompat.getColor(
                        this@EvoltPeriodAdapter.activity,
                        R.color.white
                    )
                )
                itemControllerChild.periodTextView.typeface = typeface
            } else {
                // Unselected chips keep the same 3 border and 12F corner radius as selected ones
                // and differ only in the fill colour (bgColor1).
                itemControllerChild.periodLayout.setRectangleOutlinedDrawable(
                    3,
                    this@EvoltPeriodAdapter.activity.getColorCompat(R.color.borderColor),
                    this@EvoltPeriodAdapter.activity.getColorCompat(R.color.bgColor1),
                    12F
                )
            }
            itemControllerChild.periodLayout.setOnClickListener {
                // Restyling is skipped when nothing is selected yet or the same chip is tapped
                // again. Tapping the selected chip therefore only reapplies its highlight and
                // fires its callback again.
                if (!(lastSelectedPeriodLayout == null || lastSelectedPeriodLayout == itemControllerChild.periodLayout)) {
                    lastSelectedPeriodLayout?.setRectangleOutlinedDrawable(
                        3,
                        this@EvoltPeriodAdapter.activity.getColorCompat(R.color.borderColor),
                        this@EvoltPeriodAdapter.activity.getColorCompat(R.color.bgColor1),
                        12F
                    )
                    lastSelectedPeriodTextView?.setTextColor(
                        ContextCompat.getColor(
                            this@EvoltPeriodAdapter.activity,
                            R.color.grey80
                        )
                    )
                    lastSelectedPeriodTextView?.typeface = typeface
                }
                lastSelectedPeriodLayout = itemControllerChild.periodLayout
                lastSelectedPeriodTextView = itemControllerChild.periodTextView

                itemControllerChild.periodLayout.setRectangleOutlinedDrawable(
                    3,
                    this@EvoltPeriodAdapter.activity.getColorCompat(R.color.borderColor),
                    Color.parseColor(ColorHelper.secondaryColor), 12F
                )
                itemControllerChild.periodTextView.setTextColor(
                    ContextCompat.getColor(
                        this@EvoltPeriodAdapter.activity,
                        R.color.white
                    )
                )
                itemControllerChild.periodTextView.typeface = typeface

                // The date chip passes its own text view so that a saved range replaces its label,
                // and it does not call onSelectPeriod.
                if (periodName == "Choose date") {
                    openCalenderBottomSheet(
                        this@EvoltPeriodAdapter.activity,
                        itemControllerChild.periodTextView
                    )
                } else {
                    // The position is the one captured at bind time, matching the index in
                    // periodArrayList.
                    graphListener.onSelectPeriod(position)
                }
            }
        }
    }

    /** Opens a bottom sheet calendar for picking a date range **/

    fun openCalenderBottomSheet(activity: Activity, textView: TextView) {
        // These dates are locals captured by the closures below, so each opening of the sheet
        // starts with no range chosen.
        var endDate: LocalDate? = null
        val formatter = DateTimeFormatter.ofPattern("MMMM")
        var startDate: LocalDate? = null
        val today = LocalDate.now()
        var selectedDate: LocalDate? = null
        val bottomSheetCalendarBinding = BottomSheetCalendarLayoutBinding.inflate(
            activity.layoutInflater
        )
        bottomSheetCalendarBinding.tvCancel.setTextColor(
            Color.parseColor(
                ColorHelper.secondaryColor
            )
        )
        val bottomSheetDialog = BottomSheetDialog(activity)
        bottomSheetDialog.setContentView(bottomSheetCalendarBinding.root)
        // The behavior belongs to the dialog's container, which is the parent of the inflated
        // root; the 2500 pixel peek height makes the sheet open tall.
        val behavior = BottomSheetBehavior.from(bottomSheetCalendarBinding.root.parent as View)
        behavior.peekHeight = 2500
        bottomSheetDialog.show()

        bottomSheetCalendarBinding.tvCancel.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetCalendarBinding.exFourSaveButton.setOnClickListener {
            // Save does nothing until both ends are picked, and the sheet stays open in that case.
            if (startDate != null && endDate != null) {
                val fromFormatter = DateTimeFormatter.ofPattern(" MMM ").format(startDate!!)
                val toFormatter = DateTimeFormatter.ofPattern(" MMM ").format(endDate!!)
                val fromDate =
                    DateTimeFormatter.ofPattern("yyyy-MM-dd").format(startDate!!)
                val toDate = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(endDate!!)
                // The month texts carry spaces from the " MMM " pattern. For example, 3 to 17 in
                // the same month gives " Mar 3 - 17", and 28 to 4 across months gives " Mar 28 -
                // Apr 4". Only month names are compared, so the same month in two different years
                // takes the short form.
                if (fromFormatter == toFormatter) {
                    textView.text = "$fromFormatter${startDate!!.dayOfMonth} - ${endDate!!.dayOfMonth}"
                } else {
                    textView.text = "$fromFormatter${startDate!!.dayOfMonth} - ${toFormatter}${endDate!!.dayOfMonth}"
                }
                graphListener.onChooseDate(fromDate, toDate)
                bottomSheetDialog.dismiss()
            }
        }

        val daysOfWeek = daysOfWeekFromLocale()
        val legendLayout = bottomSheetCalendarBinding.legendLayout
        // Each legend child must be a TextView, and there can be no more children than daysOfWeek
        // has entries, because the index reads into that list.
        legendLayout.children.forEachIndexed { index, child ->
            (child as TextView).apply {
                text = daysOfWeek[index].getDisplayName(
                    TextStyle.SHORT,
                    Locale.ENGLISH
                )
                textSize = 15F
                setTextColorRes(R.color.grey80)
            }
        }
        val currentMonth = YearMonth.now()
        // The calendar spans 180 months back up to the current month and offers no later month;
        // the week starts on the first day from daysOfWeekFromLocale.
        bottomSheetCalendarBinding.exFourCalendar.setup(
            currentMonth.minusMonths(180), currentMonth.plusMonths(0),
            daysOfWeek.first()
        )
        bottomSheetCalendarBinding.exFourCalendar.scrollToMonth(currentMonth)

        class DayViewContainer(view: View) : ViewContainer(view) {
            lateinit var day: CalendarDay
            val dayTextView: TextView = view.findViewById(R.id.exFourDayText)
            val roundBgView: View = view.findViewById(R.id.exFourRoundBgView)

            init {
                view.setOnClickListener {
                    // only days of the shown month up to today can be picked
                    if (day.owner == DayOwner.THIS_MONTH && !day.date.isAfter(today)) {
                        val date = day.date
                        val start = startDate
                        // With start 5 and no end, tapping 10 sets end 10. A further tap on 12
                        // restarts the range with start 12 because an end already exists. Tapping
                        // 3 while start is 5 moves the start to 3. Tapping the start again changes
                        // nothing.
                        if (start == null || date.isBefore(start) || endDate != null) {
                            startDate = date
                            endDate = null
                        } else if (date != start) {
                            endDate = date
                        }
                        // The last tapped day is kept so that the month scroll listener can clear
                        // it and redraw that day.
                        selectedDate = date
                        // Every day is rebound so the end markers and the shading between them
                        // follow the new range.
                        bottomSheetCalendarBinding.exFourCalendar.notifyCalendarChanged()
                    }
                }
            }
        }

        /** The method binds the calendar day to the given date **/
        bottomSheetCalendarBinding.exFourCalendar.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val dayTextView = container.dayTextView
                val roundBgView = container.roundBgView
                // Containers are reused across days, so the text, background and circle are
                // cleared first; days owned by neighbouring months then stay blank.
                dayTextView.text = null
                dayTextView.background = null
                roundBgView.visibility = View.INVISIBLE
                if (day.owner != DayOwner.THIS_MONTH) return

                dayTextView.text = day.day.toString()
                val start = startDate
                val end = endDate
                // The order of the branches matters: days after today are shown greyed before the
                // start and end checks run, and only days strictly between start and end get
                // shading.
                when {
                    day.date.isAfter(today) ->
                        dayTextView.setTextColor(activity.getColorCompat(R.color.borderColor))
                    day.date == start || day.date == end -> {
                        dayTextView.setTextColorRes(R.color.white)
                        roundBgView.visibility = View.VISIBLE
                        setRoundBgViewDynamicColor(roundBgView)
                    }
                    start != null && end != null && day.date.isAfter(start) && day.date.isBefore(end) -> {
                        dayTextView.setTextColorRes(R.color.grey80)
                        // A fresh GradientDrawable is set so that setDateRangeDynamicColor has a
                        // shape to mutate and tint.
                        dayTextView.background = GradientDrawable()
                        setDateRangeDynamicColor(dayTextView)
                    }
                    else -> dayTextView.setTextColorRes(R.color.grey80)
                }
            }
        }
        bottomSheetCalendarBinding.exFourCalendar.monthHeaderBinder =
            object : MonthHeaderFooterBinder<ViewContainer> {
                override fun create(view: View) = ViewContainer(view)

                // the header shows no month specific data
                override fun bind(container: ViewContainer, month: CalendarMonth) {}
            }
        // The header shows the full month name followed by the year. When a tapped day is still
        // recorded, it is forgotten and that date is rebound once.
        bottomSheetCalendarBinding.exFourCalendar.monthScrollListener = { month ->
            bottomSheetCalendarBinding.exFourHeaderText.text =
                "${formatter.format(month.yearMonth)} ${month.yearMonth.year}"
            selectedDate?.let {
                selectedDate = null
                bottomSheetCalendarBinding.exFourCalendar.notifyDateChanged(it)
            }
        }
        // set previous month click
        bottomSheetCalendarBinding.exFourPreviousMonthImage.setOnClickListener {
            // Paging is relative to the first visible month, one month back or forward per tap.
            bottomSheetCalendarBinding.exFourCalendar.findFirstVisibleMonth()
                ?.let {
                    bottomSheetCalendarBinding.exFourCalendar.smoothScrollToMonth(
                        it.yearMonth.previous
                    )
                }
        }
        // set next month click
        bottomSheetCalendarBinding.exFourNextMonthImage.setOnClickListener {
            bottomSheetCalendarBinding.exFourCalendar.findFirstVisibleMonth()
                ?.let {
                    bottomSheetCalendarBinding.exFourCalendar.smoothScrollToMonth(
                        it.yearMonth.next
                    )
                }
        }
    }

    /**
     * The circle's background from the layout must be a GradientDrawable or the cast throws.
     * mutate() gives this view its own copy, so tinting it does not change other views that share
     * the drawable.
     */
    internal fun setRoundBgViewDynamicColor(roundBgView: View) {
        val background = roundBgView.background
        val circleShape = background.mutate() as GradientDrawable
        circleShape.setColor(Color.parseColor(ColorHelper.secondaryColor))
    }

    internal fun setDateRangeDynamicColor(roundTextView: TextView) {
        val background = roundTextView.background
        val circleShape = background.mutate() as GradientDrawable
        // An alpha of 20 out of 255 gives only a faint wash of the secondary colour behind
        // in-range days.
        circleShape.alpha = 20
        circleShape.setColor(Color.parseColor(ColorHelper.secondaryColor))
    }
}

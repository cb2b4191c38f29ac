/*
 * Shows a bottom-sheet calendar where the user picks either one date or a start and end date, then
 * reports the choice to a CalenderItemSelectListener. openCalenderBottomSheet builds the sheet,
 * draws each day cell from the current selection, and sends the result when Save is tapped. The
 * selection lives in two Ref.ObjectRef holders, read and written through the delegate operators at
 * the bottom of the file. Those holders are passed to each cell's click listener, so the tap
 * handler and the cell binder work on the same start and end. A tap changes the holders first and
 * then asks the calendar to redraw the affected cells; the binder reads the holders again to pick
 * each cell's colours and background.
 */
package com.solvilin.client.view.widgets

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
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
import com.kizitonwose.calendarview.utils.yearMonth
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetCalendarLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.dateDifferenceInDays
import com.solvilin.client.extensions.daysOfWeekFromLocale
import com.solvilin.client.extensions.makeInVisible
import com.solvilin.client.extensions.makeVisible
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setTextColorRes
import com.solvilin.client.view.callbacks.CalenderItemSelectListener
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

/**
 * selectFutureDate and selectSingleDate together choose the mode. When both are true, the calendar
 * runs forward from the current month and Save sends one date. In every other combination, the
 * calendar runs back to the current month and Save needs both a start and an end. selectFutureDate
 * on its own also decides which days the tap handler accepts.
 */
fun openCalenderBottomSheet(
    activity: Activity,
    listener: CalenderItemSelectListener,
    selectSingleDate: Boolean,
    selectFutureDate: Boolean
) {
    // "MMMM" gives the full month name in the default locale. The scroll listener adds the year
    // after it to build the header title.
    val monthTitleFormatter = DateTimeFormatter.ofPattern("MMMM")
    // Four drawable ids used for a cell's look: the middle strip for days inside a range, the
    // start and end half-strips, and the round marker on a selected end.
    val pastSelectedDatesBg = R.drawable.example_4_continuous_selected_bg_middle
    val selectedDatesBgStart = R.drawable.example_4_continuous_selected_bg_start
    val selectedDatesBgEnd = R.drawable.example_4_continuous_selected_bg_end
    val selectedRoundBg = R.drawable.example_4_single_selected_bg
    var selectedDate: LocalDate? = null
    // Read once when the sheet opens. The binder compares every cell with this value, so a sheet
    // left open past midnight keeps the old day.
    val today = LocalDate.now()
    // held in Refs that the day cells' CalenderDayClickListener shares
    val startDateRef = Ref.ObjectRef<LocalDate>()
    // `by` goes through the getValue/setValue operators below. Every read and write here therefore
    // touches startDateRef.element, which is the same object the cell click listeners receive.
    var startDate by startDateRef
    val endDateRef = Ref.ObjectRef<LocalDate>()
    var endDate by endDateRef


    val btmSheetBinding = BottomSheetCalendarLayoutBinding.inflate(activity.layoutInflater)
    btmSheetBinding.tvCancel.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
    val btmSheet = BottomSheetDialog(activity)
    btmSheet.setContentView(btmSheetBinding.root)
    // BottomSheetDialog places the content view inside its own sheet container. The behavior is
    // taken from that parent, not from the binding root, which holds no behavior.
    val btmSheetBehavior = BottomSheetBehavior.from(btmSheetBinding.root.parent as View)
    // Peek height is in pixels. 2500 is taller than the content on most screens, so the sheet
    // opens showing all of its content instead of a partly collapsed strip.
    btmSheetBehavior.setPeekHeight(2500)
    btmSheet.show()

    btmSheetBinding.tvCancel.setOnClickListener {
        btmSheet.dismiss()
    }

    // Save does nothing while the needed ends are missing, so the sheet stays open until the
    // selection is complete.
    btmSheetBinding.exFourSaveButton.setOnClickListener {
        // Single mode sends only a start with no end. The tap handler never sets an end in this
        // mode, because it sets one only when selectSingleDate is false.
        if (selectFutureDate && selectSingleDate) {
            if (startDate != null && endDate == null) {
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val selectedDate = formatter.format(startDate)
                listener.singleDateSelection(selectedDate)
                btmSheet.dismiss()
            }
        } else {
            if (startDate != null && endDate != null) {
                // The leading and trailing spaces in " MMM " are part of the label text, so the
                // month names end up padded on both sides.
                val formatter = DateTimeFormatter.ofPattern(" MMM ")
                val date1 = formatter.format(startDate)
                val formatter2 = DateTimeFormatter.ofPattern(" MMM ")
                val date2 = formatter2.format(endDate)

                val formatter3 = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val startDateSend = formatter3.format(startDate)
                val endDateSend = formatter3.format(endDate)
                // The two ends go to the helper as "yyyy-MM-dd" strings. When its result is above
                // 90, only a toast is shown and neither listener method is called.
                val diff = startDateSend.dateDifferenceInDays(endDateSend)
                if (diff > 90) {
                    Toast.makeText(
                        OFSApplication.getContext(),
                        activity.resources.getString(R.string.labelDateShouldBeEqual),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The day number is appended after the padded month. For example, a start on
                    // the 5th of March and an end on the 9th of April give " Mar 5 -  Apr 9" in an
                    // English locale. The API call then receives "yyyy-MM-dd" strings for the same
                    // two dates.
                    listener.dateRange(date1 + startDate!!.dayOfMonth + " - " + date2 + endDate!!.dayOfMonth)
                    listener.viewModelApiCall(startDateSend, endDateSend)
                    btmSheet.dismiss()
                }
            }
        }
    }

    // The first element sets the calendar's first day of the week in setup below. The legend
    // labels are filled in the same order, so each header label sits over its own column.
    val daysOfWeek = daysOfWeekFromLocale()

    // Each child of legendLayout is cast to TextView and labelled by its index. The layout must
    // hold only TextViews and no more children than daysOfWeek has entries.
    btmSheetBinding.legendLayout.children.forEachIndexed { index, view ->
        (view as TextView).apply {
            // Locale.ENGLISH is fixed here, so the weekday labels stay in English even when the
            // month title uses the device locale.
            text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColorRes(R.color.grey80)
        }
    }
    val currentMonth = YearMonth.now()
    // Future single mode allows the current month plus the next 180 months. Every other mode
    // allows the past 180 months up to the current one. Both ranges open on the current month.
    if (selectFutureDate && selectSingleDate) {
        btmSheetBinding.exFourCalendar.setup(
            currentMonth.minusMonths(0),
            currentMonth.plusMonths(180),
            daysOfWeek.first()
        )
        btmSheetBinding.exFourCalendar.scrollToMonth(currentMonth)
    } else {
        btmSheetBinding.exFourCalendar.setup(
            currentMonth.minusMonths(180),
            currentMonth.plusMonths(0),
            daysOfWeek.first()
        )
        btmSheetBinding.exFourCalendar.scrollToMonth(currentMonth)
    }

    // Holds one day cell's views. `day` is filled on every bind, and the cell's click listener is
    // attached once, when the container is created.
    class DayViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay

        val textView: TextView = view.findViewById(R.id.exFourDayText)
        val roundBgView: View = view.findViewById(R.id.exFourRoundBgView)
        val leftRectBgView: View = view.findViewById(R.id.exFourRectLeftBgView)
        val rightRectBgView: View = view.findViewById(R.id.exFourRectRightBgView)

        init {
            // The listener receives the shared Ref holders themselves, not their current values. A
            // tap therefore always sees the latest selection, even though containers are created
            // only once.
            view.setOnClickListener(CalenderDayClickListener(startDateRef, endDateRef, selectFutureDate, selectSingleDate, listener, btmSheet, activity))
        }
    }

    // Header container with no bound views. The header binder below leaves it untouched.
    class MonthViewContainer(view: View) : ViewContainer(view)

    // Cells are recycled while the calendar scrolls. Each bind must therefore fully reset and then
    // redraw the cell from the current startDate, endDate and today.
    btmSheetBinding.exFourCalendar.dayBinder = object : DayBinder<DayViewContainer> {
        override fun create(view: View) = DayViewContainer(view)
        override fun bind(container: DayViewContainer, day: CalendarDay) {
            container.day = day
            // The tap handler reads the CalendarDay back from the view tag. A cell clicked before
            // its first bind would have no tag to read.
            container.view.tag = day
            // Clearing the text, the background and all three marker views prevents a recycled
            // cell from keeping the look of the day it showed before.
            container.textView.text = null
            container.textView.background = null
            container.roundBgView.makeInVisible()
            container.leftRectBgView.makeInVisible()
            container.rightRectBgView.makeInVisible()

            // Only days of the month itself get a number and a selection look. Padding cells from
            // the neighbouring months stay blank and can only receive the range strip, in the else
            // branch below.
            if (day.owner == DayOwner.THIS_MONTH) {
                container.textView.text = day.day.toString()
                // The four branches share the same checks in the same order, differing only in
                // colours. First comes a start with no end (round marker only), then the start of
                // a range, then the end of a range, then days strictly between, and finally plain
                // cells.
                if (selectFutureDate) {
                    // In future mode, days before today are shown in grey40 to look unavailable.
                    // The tap handler also rejects them.
                    if (day.date.isBefore(today)) {
                        container.textView.setTextColorRes(R.color.grey40)
                        // This check must come before `day.date == startDate`. Otherwise, a start
                        // with no end would also get the left half-strip meant for the start of a
                        // range.
                        if (startDate == day.date && endDate == null) {
                            container.textView.setTextColorRes(R.color.white)
                            container.roundBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.roundBgView.setRoundBgViewDynamicColor()
                        } else if (day.date == startDate) {
                            container.textView.setTextColorRes(R.color.white)
                            container.roundBgView.makeVisible()
                            container.leftRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.leftRectBgView.setBackgroundResource(selectedDatesBgStart)
                            container.roundBgView.setRoundBgViewDynamicColor()
                            // mutate() gives this view its own copy of the drawable state. Without
                            // it, the alpha and colour change could spread to every view loaded
                            // from the same drawable resource.
                            val rectBackground =
                                (container.leftRectBgView.background as GradientDrawable).mutate()
                            // Alpha 20 out of 255 makes the half-strip a faint tint of
                            // secondaryColor behind the solid round marker.
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                        } else if (day.date == endDate) {
                            container.textView.setTextColorRes(R.color.white)
                            container.roundBgView.makeVisible()
                            container.rightRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.rightRectBgView.setBackgroundResource(
                                selectedDatesBgEnd
                            )
                            container.roundBgView.setRoundBgViewDynamicColor()
                            val rectBackground =
                                (container.rightRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                        } else if (startDate != null && endDate != null && day.date > startDate && day.date < endDate) {
                            // A day strictly between the ends gets the middle strip and text in
                            // secondaryColor. The strip is tinted at alpha 20 by
                            // setDateRangeDynamicColor.
                            container.textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            container.textView.setBackgroundResource(
                                pastSelectedDatesBg
                            )
                            container.textView.setDateRangeDynamicColor()
                        } else if (day.date == today) {
                            container.textView.setTextColorRes(R.color.grey80)
                        } else {
                            container.textView.setTextColorRes(R.color.grey40)
                        }
                    } else {
                        // In future mode, today and later days are drawn in grey80 as selectable,
                        // unless one of the selection branches recolours them.
                        container.textView.setTextColorRes(R.color.grey80)
                        if (startDate == day.date && endDate == null) {
                            container.textView.setTextColorRes(R.color.white)
                            container.roundBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.roundBgView.setRoundBgViewDynamicColor()
                        } else if (day.date == startDate) {
                            container.textView.setTextColorRes(R.color.white)
                            container.roundBgView.makeVisible()
                            container.leftRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.leftRectBgView.setBackgroundResource(selectedDatesBgStart)
                            val rectBackground =
                                (container.leftRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                            container.roundBgView.setRoundBgViewDynamicColor()
                        } else if (startDate != null && endDate != null && day.date > startDate && day.date < endDate) {
                            container.textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            container.textView.setBackgroundResource(
                                pastSelectedDatesBg
                            )
                            container.textView.setDateRangeDynamicColor()
                        } else if (day.date == endDate) {
                            container.textView.setTextColorRes(R.color.white)
                            container.roundBgView.makeVisible()
                            container.rightRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.rightRectBgView.setBackgroundResource(
                                selectedDatesBgEnd
                            )
                            container.roundBgView.setRoundBgViewDynamicColor()
                            val rectBackground =
                                (container.rightRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                        } else if (day.date == today) {
                            // Binding today's cell while no start exists sets startDate to today
                            // and shows it as selected. Later binds then hit the first branch, so
                            // today shows as the chosen date until the user picks another.
                            if (startDate == null) {
                                container.textView.setTextColorRes(R.color.white)
                                startDate = day.date
                                Log.d("startDate 1", startDate.toString())
                                container.roundBgView.makeVisible()
                                container.roundBgView.setBackgroundResource(selectedRoundBg)
                                container.roundBgView.setRoundBgViewDynamicColor()
                            } else {
                                container.roundBgView.makeInVisible()
                                container.textView.setTextColorRes(R.color.grey80)
                            }

                            // The Save button style is applied each time today's cell is bound in
                            // this branch, whether or not today was just made the start.
                            val save = btmSheetBinding.exFourSaveButton
                            activity.setContainedButton(save)
                        } else {
                            container.textView.setTextColorRes(R.color.grey80)
                        }
                    }
                } else {
                    // In the other modes the greys are reversed. Past days are grey80 as
                    // selectable, and later days are grey40, matching the tap handler's refusal of
                    // future days. Selected ends use bgColor1 for their text instead of white.
                    if (day.date.isBefore(today)) {
                        container.textView.setTextColorRes(R.color.grey80)
                        if (startDate == day.date && endDate == null) {
                            container.textView.setTextColorRes(R.color.bgColor1)
                            container.roundBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.roundBgView.setRoundBgViewDynamicColor()
                        } else if (day.date == startDate) {
                            container.textView.setTextColorRes(R.color.bgColor1)
                            container.roundBgView.makeVisible()
                            container.leftRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.leftRectBgView.setBackgroundResource(selectedDatesBgStart)
                            container.roundBgView.setRoundBgViewDynamicColor()
                            val rectBackground =
                                (container.leftRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                        } else if (day.date == endDate) {
                            container.textView.setTextColorRes(R.color.bgColor1)
                            container.roundBgView.makeVisible()
                            container.rightRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.rightRectBgView.setBackgroundResource(
                                selectedDatesBgEnd
                            )
                            container.roundBgView.setRoundBgViewDynamicColor()
                            val rectBackground =
                                (container.rightRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                        } else if (startDate != null && endDate != null && day.date > startDate && day.date < endDate) {
                            container.textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            container.textView.setBackgroundResource(
                                pastSelectedDatesBg
                            )
                            container.textView.setDateRangeDynamicColor()
                        } else if (day.date == today) {
                            container.textView.setTextColorRes(R.color.grey80)
                        } else {
                            container.textView.setTextColorRes(R.color.grey80)
                        }
                    } else {
                        // Days after today start in grey40 here, and only the selection branches
                        // below can override that colour.
                        container.textView.setTextColorRes(R.color.grey40)
                        if (startDate == day.date && endDate == null) {
                            container.textView.setTextColorRes(R.color.bgColor1)
                            container.roundBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.roundBgView.setRoundBgViewDynamicColor()
                        } else if (day.date == startDate) {
                            container.textView.setTextColorRes(R.color.bgColor1)
                            container.roundBgView.makeVisible()
                            container.leftRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.leftRectBgView.setBackgroundResource(selectedDatesBgStart)
                            val rectBackground =
                                (container.leftRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                            container.roundBgView.setRoundBgViewDynamicColor()
                        } else if (startDate != null && endDate != null && day.date > startDate && day.date < endDate) {
                            container.textView.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                            container.textView.setBackgroundResource(
                                pastSelectedDatesBg
                            )
                            container.textView.setDateRangeDynamicColor()
                        } else if (day.date == endDate) {
                            container.textView.setTextColorRes(R.color.bgColor1)
                            container.roundBgView.makeVisible()
                            container.rightRectBgView.makeVisible()
                            container.roundBgView.setBackgroundResource(selectedRoundBg)
                            container.rightRectBgView.setBackgroundResource(
                                selectedDatesBgEnd
                            )
                            container.roundBgView.setRoundBgViewDynamicColor()
                            val rectBackground =
                                (container.rightRectBgView.background as GradientDrawable).mutate()
                            rectBackground.alpha = 20
                            (rectBackground as GradientDrawable).setColor(
                                Color.parseColor(
                                    ColorHelper.secondaryColor
                                )
                            )
                        } else if (day.date == today) {
                            container.textView.setTextColorRes(R.color.grey80)
                        } else {
                            container.textView.setTextColorRes(R.color.grey40)
                        }
                    }
                }
            } else {
                // A padding cell from a neighbouring month gets the range strip in three cases: it
                // is a leading cell in the start's month while the end lies in another month; it
                // is a trailing cell in the end's month while the start lies in another month; or
                // it lies strictly between the ends with neither end in its month. For example, a
                // range from the 30th of one month to the 2nd of the next fills the next month's
                // leading cells from the earlier month.
                if (startDate != null && endDate != null && ((day.owner == DayOwner.PREVIOUS_MONTH && startDate!!.monthValue == day.date.monthValue && endDate!!.monthValue != day.date.monthValue) || (day.owner == DayOwner.NEXT_MONTH && startDate!!.monthValue != day.date.monthValue && endDate!!.monthValue == day.date.monthValue) || (startDate!! < day.date && endDate!! > day.date && startDate!!.monthValue != day.date.monthValue && endDate!!.monthValue != day.date.monthValue))
                ) {
                    container.textView.setBackgroundResource(
                        pastSelectedDatesBg
                    )
                    container.textView.setDateRangeDynamicColor()
                }
            }
        }
    }

    // The header view is created, but nothing is bound into it. The month title is set in the
    // scroll listener instead.
    btmSheetBinding.exFourCalendar.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
            override fun create(view: View) = MonthViewContainer(view)
            override fun bind(container: MonthViewContainer, calendarMonth: CalendarMonth) {
            }
        }
    // Runs when the visible month changes and writes the month name and year, such as the full
    // month name followed by its four-digit year, into the title text.
    btmSheetBinding.exFourCalendar.monthScrollListener = { calendarMonth ->
        val title = "${monthTitleFormatter.format(calendarMonth.yearMonth)} ${calendarMonth.yearMonth.year}"
        btmSheetBinding.exFourMonthYearText.text = title
        selectedDate?.let {
            selectedDate = null
            btmSheetBinding.exFourCalendar.notifyDateChanged(it)
        }
    }

    // Scrolls one month back from the first visible month. Nothing happens when no month is
    // visible.
    btmSheetBinding.exFourPreviousMonthImage.setOnClickListener {
        btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.let {
            btmSheetBinding.exFourCalendar.smoothScrollToMonth(it.yearMonth.previous)
        }
    }

    // Scrolls one month forward from the first visible month. Nothing happens when no month is
    // visible.
    btmSheetBinding.exFourNextMonthImage.setOnClickListener {
        btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.let {
            btmSheetBinding.exFourCalendar.smoothScrollToMonth(it.yearMonth.next)
        }
    }
}


/**
 * A tap on a day cell of the sheet (view, its day in its tag), as CalenderDayClickListener carries
 * it: allowFuture and allowPast are the sheet's selectFutureDate and selectSingleDate.
 */
internal fun handleCalenderDayClick(
    startDateRef: Ref.ObjectRef<LocalDate>,
    endDateRef: Ref.ObjectRef<LocalDate>,
    selectFutureDate: Boolean,
    selectSingleDate: Boolean,
    listener: CalenderItemSelectListener,
    dialog: BottomSheetDialog,
    activity: Activity,
    view: View
) {
    // The same delegates as in openCalenderBottomSheet. Changes made here go into the shared
    // holders, which the cell binder reads on its next redraw.
    var startDate by startDateRef
    var endDate by endDateRef
    // The binder stored the CalendarDay in the view tag, so the cast depends on that cell having
    // been bound at least once.
    val day = view.tag as CalendarDay
    val today = LocalDate.now()
    // A new binding is built over the open dialog by finding the calendar and taking its parent.
    // This works only while exFourCalendar sits directly under the layout's root view.
    val btmSheetBinding = BottomSheetCalendarLayoutBinding.bind(dialog.findViewById<View>(R.id.exFourCalendar)!!.parent as View)
    // Future mode accepts only today or later. The other branch accepts only today or earlier. In
    // both, taps on padding cells from neighbouring months only show the refusal toast.
    if (selectFutureDate) {
        if ((day.date.isAfter(today) || day.date.isEqual(today)) && day.owner == DayOwner.THIS_MONTH) {
            if (startDate != null) {
                // Outside single mode, a tap after the start sets the end when none
                // exists; otherwise it starts a new selection from the tapped day. A
                // tap on or before the start leaves the range as it is.
                if (day.date.isAfter(startDate)) {
                    // This is the only place an end is set in future mode, and never in single
                    // mode. In single mode, a tap after the start therefore moves the start to the
                    // tapped day instead.
                    if (endDate == null && !selectSingleDate) {
                        endDate = day.date
                        // Every bound cell is redrawn, so the days between the ends
                        // show the range strip.
                        btmSheetBinding.exFourCalendar.notifyCalendarChanged()
                        // The start and end cells are redrawn only when they belong to the first
                        // visible month. Cells in other months pick up the change when they are
                        // bound again.
                        val currentMonth =
                            btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                        if (currentMonth == startDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                            if (startDate != endDate) {
                                btmSheetBinding.exFourCalendar.notifyDateChanged(
                                    endDate!!
                                )
                            }
                        }
                        if (currentMonth == endDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                        }
                    } else {
                        // Runs when a range is already complete, or in single mode. The tapped day
                        // becomes the new start and the old end is dropped, and the full redraw
                        // clears the old range strip.
                        startDate = day.date
                        Log.d("startDate 2", startDate.toString())
                        endDate = null
                        btmSheetBinding.exFourCalendar.notifyCalendarChanged()
                        val currentMonth =
                            btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                        if (currentMonth == startDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                        }
                        if (currentMonth == endDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                        }
                    }
                } else if (selectSingleDate) {
                    // In single mode, tapping the current start again removes the selection. A tap
                    // on any earlier day is ignored.
                    if (startDate!!.isEqual(day.date)) {
                        endDate = null
                        val currentMonth =
                            btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                        if (currentMonth == startDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                        }
                        // startDate is cleared only after its cell has been redrawn, because
                        // notifyDateChanged needs the date that was just deselected.
                        startDate = null
                        if (currentMonth == endDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                        }
                        // After a deselect, the Save button style is applied again, even though
                        // Save now has no date to send.
                        val save = btmSheetBinding.exFourSaveButton
                        activity.setContainedButton(save)
                    }
                }
            } else {
                // The first tap on an accepted day becomes the start, and any earlier end is
                // dropped.
                startDate = day.date
                Log.d("startDate 3", startDate.toString())
                endDate = null
                val currentMonth =
                    btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                if (currentMonth == startDate?.yearMonth) {
                    btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                }
                if (currentMonth == endDate?.yearMonth) {
                    btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                }
            }
        } else {
            // Days before today, and padding cells, only produce this toast, and the selection
            // stays as it was.
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.labelTodayOnlySkip),
                Toast.LENGTH_SHORT
            ).show()
        }
    } else {
        // In the past-date modes, the same start/end rules apply, but only to today or earlier
        // days of the shown month.
        if ((day.date.isBefore(today) || day.date.isEqual(today)) && day.owner == DayOwner.THIS_MONTH) {
            if (startDate != null) {
                if (day.date.isAfter(startDate)) {
                    // Here an end is set even in single mode, unlike the future-mode branch. Only
                    // the end cells in the first visible month are redrawn.
                    if (endDate == null) {
                        endDate = day.date
                        val currentMonth =
                            btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                        if (currentMonth == startDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                            if (startDate != endDate) {
                                btmSheetBinding.exFourCalendar.notifyDateChanged(
                                    endDate!!
                                )
                            }
                        }
                        if (currentMonth == endDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                        }
                    } else {
                        // With a range already complete, a tap after the start begins a new
                        // selection from the tapped day.
                        startDate = day.date
                        Log.d("startDate 4", startDate.toString())
                        endDate = null
                        val currentMonth =
                            btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                        if (currentMonth == startDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                        }
                        if (currentMonth == endDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                        }
                    }
                }
                // This check runs after the branch above rather than as its alternative. It only
                // fires when the tap equals the start, and that never happens right after the
                // start or end was moved to a later day.
                if (selectSingleDate) {
                    if (startDate!!.isEqual(day.date)) {
                        endDate = null
                        val currentMonth = btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                        if (currentMonth == startDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                        }
                        startDate = null
                        if (currentMonth == endDate?.yearMonth) {
                            btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                        }
                        val save = btmSheetBinding.exFourSaveButton
                        activity.setContainedButton(save)
                    }
                }
            } else {
                // With no start yet, any accepted day becomes the start, and the end is cleared.
                startDate = day.date
                Log.d("startDate 5", startDate.toString())
                endDate = null
                val currentMonth =
                    btmSheetBinding.exFourCalendar.findFirstVisibleMonth()?.yearMonth
                if (currentMonth == startDate?.yearMonth) {
                    btmSheetBinding.exFourCalendar.notifyDateChanged(startDate!!)
                }
                if (currentMonth == endDate?.yearMonth) {
                    btmSheetBinding.exFourCalendar.notifyDateChanged(endDate!!)
                }
            }
        } else {
            // Future days, and padding cells, only produce this toast. The selection does not
            // change.
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.labelFutureDateNot),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/**
 * Lets a Ref.ObjectRef act as a property delegate. Reads return its element field, typed as
 * nullable, so callers null-check or use `!!` before calling date methods.
 */
private operator fun <T> Ref.ObjectRef<T>.getValue(thisRef: Any?, property: KProperty<*>): T? = element

/**
 * Writes the value, null included, straight into the shared element field, so every holder of the
 * same Ref sees the change at once.
 */
private operator fun <T> Ref.ObjectRef<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    element = value
}



/**
 * Call this only after a GradientDrawable background resource is set; any other background type
 * fails the cast. Color.parseColor throws when secondaryColor is not a colour string it
 * understands.
 */
private fun View.setRoundBgViewDynamicColor() {
    // mutate() keeps this recolouring from changing other views that share the drawable loaded
    // from the same resource.
    val roundBackground = (this.background as GradientDrawable).mutate()
    (roundBackground as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
}

/**
 * Tints a range-strip background with secondaryColor at low alpha. As with the round marker, the
 * view's background must already be a GradientDrawable.
 */
private fun TextView.setDateRangeDynamicColor() {
    val pastDateBackground = (this.background as GradientDrawable).mutate()
    // Alpha 20 out of 255 keeps the strip faint, so the day numbers drawn in secondaryColor on top
    // of it stay readable.
    pastDateBackground.alpha = 20
    (pastDateBackground as GradientDrawable).setColor(Color.parseColor(ColorHelper.secondaryColor))
}

/*
 * Handles taps on one calendar day cell and turns them into a date range kept in holders shared
 * with the caller. When allowFuture and allowPast are both true, only days of the shown month on
 * or after date react, and a tap moves the range start. Otherwise only days on or before date
 * react, and taps build an ordered start–end range. Each accepted tap moves the single highlight,
 * redraws the calendar and updates the save button through the matching bindSummaryViews method.
 */
package com.solvilin.client.view.widgets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import com.solvilin.client.R
import com.solvilin.client.databinding.BottomSheetCalendarLayoutBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import kotlin.jvm.internal.Ref
import org.threeten.bp.LocalDate

/**
 * startDate, endDate and selectedDate are mutable holders, so every container built with the same
 * holders reads and writes one shared selection.
 */
class DayViewContainer(
        allowFuture: Boolean,
        allowPast: Boolean,
        date: LocalDate,
        selectedDate: Ref.ObjectRef<LocalDate?>,
        private val binding: BottomSheetCalendarLayoutBinding,
        private val startDate: Ref.ObjectRef<LocalDate?>,
        private val endDate: Ref.ObjectRef<LocalDate?>,
        private val activity: Activity,
        view: View,
) : ViewContainer(view) {

    /**
     * Must be assigned before the cell is tapped, because the click listener reads it, and an
     * unset lateinit throws on access.
     */
    lateinit var day: CalendarDay
    /**
     * Looked up once at construction; if the layout lacks this id, the null result assigned to a
     * non-null property throws here.
     */
    val textView: TextView = view.findViewById(R.id.exFourDayText)
    val roundBgView: View = view.findViewById(R.id.exFourRoundBgView)
    val leftRectBgView: View = view.findViewById(R.id.exFourRectangleLeftView)
    val rightRectBgView: View = view.findViewById(R.id.exFourRectangleRightView)

    init {
        view.setOnClickListener {
            // Only this combination selects the forward mode; if either flag is false, the
            // past-range branch below runs instead.
            if (allowFuture && allowPast) {
                // Days shown from the previous or next month are ignored.
                if (day.owner == DayOwner.THIS_MONTH) {
                    //the current date and all future dates are selectable only
                    if (day.date == date || day.date.isAfter(date)) {

                        val myDate = day.date
                        Log.d("MyDate ", myDate.toString())
                        Log.d("selectedDate ", selectedDate.element.toString())

                        // The new cell and the previously highlighted cell are both redrawn so the
                        // old highlight is removed; tapping the same day again redraws nothing
                        // here.
                        if (selectedDate.element != day.date) {
                            val oldDate = selectedDate.element
                            selectedDate.element = day.date
                            binding.exFourCalendar.notifyDateChanged(day.date)
                            oldDate?.let { binding.exFourCalendar.notifyDateChanged(it) }
                        }

                        // In every path, start ends up equal to the tapped day. End is cleared
                        // only when start was already set and the tap falls before it or an end
                        // already exists. For example, with start on the 5th and no end, tapping
                        // the 8th gives start on the 8th.
                        if (startDate.element != null) {
                            if (myDate >= startDate.element && endDate.element == null) {
                                if (startDate.element!! < myDate) {
                                    startDate.element = myDate
                                } else if (myDate != startDate.element) {
                                    startDate.element = myDate
                                }
                            } else {
                                startDate.element = myDate
                                endDate.element = null
                            }
                        } else {
                            startDate.element = myDate
                        }
                        binding.exFourCalendar.notifyCalendarChanged()

                        bindSummaryViewsFuture()
                    }
                }

            } else {

                if (day.owner == DayOwner.THIS_MONTH) {
                    //the current date and the dates that came before it can be selected
                    if (day.date == date || day.date.isBefore(date)) {
                        val myDate = day.date

                        if (selectedDate.element != day.date) {
                            val oldDate = selectedDate.element
                            selectedDate.element = day.date
                            binding.exFourCalendar.notifyDateChanged(day.date)
                            oldDate?.let { binding.exFourCalendar.notifyDateChanged(it) }
                        }

                        // A tap after a complete range clears both dates without starting a new
                        // one, so the next tap begins a fresh range.
                        if (startDate.element != null && endDate.element != null) {
                            startDate.element = null
                            endDate.element = null
                        } else if (startDate.element != null) {
                            // The range is kept ordered by swapping. With start on the 10th,
                            // tapping the 3rd gives start 3rd and end 10th; tapping the 10th
                            // itself gives a one-day range.
                            if (myDate < startDate.element) {
                                endDate.element = startDate.element
                                startDate.element = myDate
                            } else {
                                endDate.element = myDate
                            }
                        } else {
                            startDate.element = myDate
                        }

                        binding.exFourCalendar.notifyCalendarChanged()

                        bindSummaryViewsPast()
                    }
                }
            }
        }
    }

    /**
     * Save is enabled only when an end date exists, which in this mode means a complete range.
     */
    fun bindSummaryViewsPast() {
        val startD: LocalDate? = startDate.element
        val endD: LocalDate? = endDate.element
        if (endD != null) {
            // Both dates are selected
            activity.setContainedButton(binding.exFourSaveButton)
        } else if (startD == null && endD == null) {
            activity.setDisabledButton(binding.exFourSaveButton)
        } else {
            activity.setDisabledButton(binding.exFourSaveButton)
        }
    }

    /**
     * Save is enabled only when a start date is set and no end date is; a leftover end date keeps
     * it disabled.
     */
    fun bindSummaryViewsFuture() {
        val startD = startDate.element
        val endD = endDate.element

        if (startD != null && endD == null) {
            // Case 1: Only start date is selected
            activity.setContainedButton(binding.exFourSaveButton)

        }  else if (startD == null && endD == null) {
            // Case 2: Both dates are null
            activity.setDisabledButton(binding.exFourSaveButton)
        } else {
            // Case 3: Some other combination
            activity.setDisabledButton(binding.exFourSaveButton)
        }
    }

}

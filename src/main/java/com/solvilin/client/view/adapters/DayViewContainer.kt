/*
 * Handles taps on one day cell of a date-range calendar in a bottom sheet. A tap moves the single
 * selected date and then advances a start/end range. Both live in Ref.ObjectRef holders shared
 * with the caller, so every cell reads the same state. Each tap redraws the whole calendar and
 * resets the save button from the range.
 */
package com.solvilin.client.view.adapters

import android.app.Activity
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

class DayViewContainer(
    date: LocalDate?,
    selectedDate: Ref.ObjectRef<LocalDate>,
    private val binding: BottomSheetCalendarLayoutBinding,
    private val startDate: Ref.ObjectRef<LocalDate>,
    private val endDate: Ref.ObjectRef<LocalDate>,
    private val activity: Activity,
    view: View
) : ViewContainer(view) {
    /**
     * Must be assigned before the first click, since the listener reads it and the property is
     * lateinit.
     */
    lateinit var day: CalendarDay
    val textView: TextView = view.findViewById(R.id.exFourDayText)
    val roundBgView: View = view.findViewById(R.id.exFourRoundBgView)
    val leftRectBgView: View = view.findViewById(R.id.exFourRectangleLeftView)
    val rightRectBgView: View = view.findViewById(R.id.exFourRectangleRightView)

    init {
        view.setOnClickListener {

            // Filler days from the previous or next month ignore taps.
            if (day.owner == DayOwner.THIS_MONTH) {

                // Only the cutoff date itself or earlier days are selectable; later days do
                // nothing.
                if ((day.date == date) || (day.date.isBefore(date))) {

                    // Keep a reference to any previous date and check if this day is same as it.
                    // Update to new date if it's different and notify both dates.
                    val currentSelection = day.date
                    // Old and new dates are both redrawn so the old highlight clears; tapping the
                    // same day again notifies nothing.
                    if (selectedDate.element != day.date) {
                        val temp = selectedDate.element
                        selectedDate.element = day.date
                        binding.exFourCalendar.notifyDateChanged(day.date)
                        temp?.let {
                            binding.exFourCalendar.notifyDateChanged(temp)
                        }
                    }


                    // We don't just notify the day here because a date might affect another.
                    // E.g. Today is selected, user presses tomorrow, then we need to update today too.


                    val from = startDate.element
                    val to = endDate.element
                    // The first tap sets the start, the second sets the end, and a third clears
                    // both without keeping the tapped day.
                    when {
                        from == null -> {
                            startDate.element = currentSelection
                        }
                        from != null && to == null -> {
                            // An earlier second tap swaps roles: with the start on the 10th,
                            // tapping the 5th gives the 5th to the 10th. Tapping the start itself
                            // gives a one-day range.
                            if (currentSelection < from) {
                                endDate.element = from
                                startDate.element = currentSelection
                            } else {
                                endDate.element = currentSelection
                            }
                        }
                        from != null && to != null -> {
                            startDate.element = null
                            endDate.element = null
                        }
                    }
                    binding.exFourCalendar.notifyCalendarChanged()
                    bindSummaryViews()
                }

            }

        }
    }


    /**
     * The save button gets the contained style only once an end date exists; with no range or only
     * a start it stays disabled.
     */
    fun bindSummaryViews() {
        if (endDate.element != null) {
            activity.setContainedButton(binding.exFourSaveButton)
        } else if (startDate.element == null && endDate.element == null) {
            activity.setDisabledButton(binding.exFourSaveButton)
        } else {
            activity.setDisabledButton(binding.exFourSaveButton)
        }
    }

}

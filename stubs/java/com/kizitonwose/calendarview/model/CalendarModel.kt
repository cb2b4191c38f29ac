// Stand-in for kizitonwose CalendarView's model (0.3-era API, not served by the registry): the days
// and months a CalendarView shows.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import java.io.Serializable

/** Whose cell a day is: the shown month's, or a neighbour's that fills its first or last week. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/** Which months show the previous month's days in their first week (the stand-in always does). */
enum class InDateStyle { ALL_MONTHS, FIRST_MONTH, NONE }

/** How the calendar scrolls between months (the stand-in shows one month at a time either way). */
enum class ScrollMode { CONTINUOUS, PAGED }

data class CalendarDay(val date: LocalDate, val owner: DayOwner) : Serializable {
    val day: Int get() = date.dayOfMonth
}

/** A month as shown: its weeks of seven days, the neighbours' days included. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>) : Serializable {
    val year: Int get() = yearMonth.year
    val month: Int get() = yearMonth.monthValue
}

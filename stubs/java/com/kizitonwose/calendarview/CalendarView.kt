// Stand-in for kizitonwose CalendarView (0.3-era API, not served by the registry): a real month
// grid. It shows one month at a time, six weeks of seven day cells inflated from the layout that the
// XML attribute cv_dayViewResource names, each filled by dayBinder; scrolling (plain or smooth) moves
// to another month between the bounds given to setup and tells monthScrollListener. No animation,
// no month header views.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.model.InDateStyle
import com.kizitonwose.calendarview.model.ScrollMode
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

open class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The layout of one day cell (attribute cv_dayViewResource). */
    var dayViewResource: Int = attrs?.let { a ->
        (0 until a.attributeCount).firstOrNull { a.getAttributeName(it) == "cv_dayViewResource" }?.let { a.getAttributeResourceValue(it, 0) }
    } ?: 0

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; cells.clear(); rebuild() }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
    /** Told the month shown: when set (as the first month settles) and after each scroll. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null
        set(value) { field = value; shown?.let { value?.invoke(it) } }
    /**
     * Nothing reads this, so leading days of the previous month always show, while the library's
     * InDateStyle.NONE leaves them out.
     */
    var inDateStyle: InDateStyle = InDateStyle.ALL_MONTHS
    /**
     * Neither flag is read here, so one month is shown at a time whatever they hold, unlike the
     * library's continuous or boundless scrolling.
     */
    var scrollMode: ScrollMode = ScrollMode.CONTINUOUS
    var hasBoundaries: Boolean = true
    /** A cell's size in pixels; 0 shares the width equally and wraps the height. */
    var dayWidth: Int = 0
    var dayHeight: Int = 0

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.SUNDAY
    private var shown: CalendarMonth? = null
    private val cells = mutableListOf<Pair<ViewContainer, CalendarDay>>()

    init {
        orientation = VERTICAL
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        show(startMonth)
    }

    fun findFirstVisibleMonth(): CalendarMonth? = shown

    fun scrollToMonth(month: YearMonth) = show(month)

    fun smoothScrollToMonth(month: YearMonth) = show(month)

    fun scrollToDate(date: LocalDate) = show(YearMonth.of(date.year, date.month))

    /** Binds again each cell showing date. */
    fun notifyDateChanged(date: LocalDate) {
        cells.filter { it.second.date == date }.forEach { bind(it.first, it.second) }
    }

    fun notifyCalendarChanged() = cells.forEach { bind(it.first, it.second) }

    private fun show(month: YearMonth) {
        val start = startMonth ?: return
        val end = endMonth ?: return
        val target = if (month < start) start else if (month > end) end else month
        val changed = shown?.yearMonth != target
        shown = CalendarMonth(target, weeks(target))
        rebuild()
        if (changed) monthScrollListener?.invoke(shown!!)
    }

    private fun weeks(month: YearMonth): List<List<CalendarDay>> {
        val first = month.atDay(1)
        val lead = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val from = first.minusDays(lead.toLong())
        // Every month gets six full weeks here, while the library's default
        // OutDateStyle.END_OF_ROW stops after the week that holds the month's last day, so a month
        // there can have four or five rows.
        return (0 until 6).map { w ->
            (0 until 7).map { d ->
                val date = from.plusDays((w * 7 + d).toLong())
                val owner = when {
                    date.month != month.month || date.year != month.year -> if (date < first) DayOwner.PREVIOUS_MONTH else DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                CalendarDay(date, owner)
            }
        }
    }

    /** Lays out the shown month's cells, making the views once and binding each to its day. */
    private fun rebuild() {
        val month = shown ?: return
        val binder = dayBinder ?: return
        if (dayViewResource == 0) return
        if (cells.isEmpty()) {
            removeAllViews()
            month.weekDays.forEach { week ->
                val row = LinearLayout(context).apply { orientation = HORIZONTAL }
                week.forEach { day ->
                    val view = LayoutInflater.from(context).inflate(dayViewResource, row, false)
                    view.layoutParams = if (dayWidth > 0) LayoutParams(dayWidth, if (dayHeight > 0) dayHeight else LayoutParams.WRAP_CONTENT)
                        else LayoutParams(0, if (dayHeight > 0) dayHeight else LayoutParams.WRAP_CONTENT, 1f)
                    row.addView(view)
                    cells.add(binder.create(view) to day)
                }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        }
        month.weekDays.flatten().forEachIndexed { i, day -> cells[i] = cells[i].first to day }
        cells.forEach { bind(it.first, it.second) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(container: ViewContainer, day: CalendarDay) =
        (dayBinder as? DayBinder<ViewContainer>)?.bind(container, day)

}

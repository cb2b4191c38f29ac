/*
 * Drives the history screens reached from Home under Robolectric by seeding run.server's arrays,
 * logging in, then reading back what the lists render. annsScans and generalCheckIn write the
 * data, rows turns a list's bound rows into text, and pickRange works the calendar sheet, so each
 * test can change the period and compare rows before and after. The scan tests all start from
 * evoltResults, which seeds the scans before logging in and then follows Home's link to the
 * results. Every seeded date is counted back from today, so each record lands inside or outside a
 * period the same way on any day.
 */
package com.solvilin.client

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.EvoltIndexInfoActivity
import com.solvilin.client.view.activity.EvoltResultsActivity
import com.solvilin.client.view.activity.GraphActivity
import com.solvilin.client.view.activity.VisitHistoryActivity
import com.solvilin.client.view.adapters.home.HomeVoltBannerAdapter
import com.solvilin.stub.StudioServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

/**
 * The member's history, reached from the Home tab: the visit history with its period bar and
 * calendar sheet, and the Evolt body scans (the results with their period bar, a measure's graph,
 * what the results mean), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class HistoryTest : ScreenTest() {
    /**
     * Every seeded date and every expected month below is derived from this one value, so the data
     * and the assertions agree on what today is.
     */
    private val today = LocalDate.now()

    /** Ann's Evolt scans, 3, 45 and 150 days ago (weights 63.4, 64.8, 66.1). */
    private fun annsScans() {
        // The returned array is changed in place, and these are the rows the app is later served.
        val scans = run.server.array("evoltScans")
        // Clears this member's existing scans so exactly the three below remain; the scan test
        // asserts that count of 3.
        scans.removeAll { it.asJsonObject.get("email").asString == "ann@example.com" }
        // Each triple is days ago, weight and body fat: 3 days ago is inside the last 30 days, 45
        // days ago sits alone in the month picked in the scan test (it is 42 days from the 3-day
        // scan, more than any month's length), and 150 days ago is reached only under All.
        listOf(Triple(3L, 63.4, 22.5), Triple(45L, 64.8, 23.6), Triple(150L, 66.1, 25.0)).forEach { (daysAgo, weight, fat) ->
            scans.add(JsonObject().apply {
                // scanID is built from the day count, so 45 gives EV-45 and every seeded scan has
                // a distinct id.
                addProperty("email", "ann@example.com"); addProperty("scanID", "EV-$daysAgo")
                addProperty("utcCreated", "${today.minusDays(daysAgo)} 08:00:00")
                addProperty("weightResult", weight); addProperty("bodyFatPercentage", fat)
                // Lean mass and visceral fat are equal on every scan, so only weight and body fat
                // tell the scans apart.
                addProperty("leanBodyMassResult", 49.0); addProperty("visceralFatLevel", 4.0)
            })
        }
    }

    /** A check-in of Ann's at Harbour Studio without a booking, daysAgo days ago. */
    private fun generalCheckIn(daysAgo: Long) = run.server.array("generalCheckIns").add(JsonObject().apply {
        addProperty("clientID", "100"); addProperty("siteID", "1")
        // LocalDate.toString gives the ISO date; 40 days ago is inside the 90-day default period
        // but outside the last 30 days.
        addProperty("date", today.minusDays(daysAgo).toString()); addProperty("time", "07:30")
    })

    /**
     * Lays the screen out first so the RecyclerView has bound its children, then flattens the
     * texts of every attached child; one row can give one text with a newline in it, such as a
     * label over its value.
     */
    private fun rows(a: Activity, list: Int): List<String> {
        layout(a)
        val rv = a.findViewById<RecyclerView>(list)
        return (0 until rv.childCount).flatMap { run.texts(rv.getChildAt(it)) }
    }

    /** Picks from..to on the calendar sheet (it opens on this month) and saves. */
    private fun pickRange(sheet: Dialog, from: LocalDate, to: LocalDate) {
        // The sheet opens on the current month, and shown tracks the month it displays so goTo
        // knows how many arrow clicks to make.
        val calendar = sheet.findViewById<View>(R.id.exFourCalendar)
        // Matches the day text by its number within the shown month and returns its parent view,
        // which is what gets clicked.
        fun cell(date: LocalDate) = views(calendar)
            .first { it.id == R.id.exFourDayText && (it as TextView).text.toString() == date.dayOfMonth.toString() }.parent as View
        var shown = YearMonth.now()
        // One click per month, e.g. a month four months back takes four previous clicks; shown
        // moves with the clicks, so the second goTo starts where the first left off.
        fun goTo(month: YearMonth) {
            while (shown > month) { sheet.findViewById<View>(R.id.exFourPreviousMonthImage).performClick(); shown = shown.minusMonths(1) }
            while (shown < month) { sheet.findViewById<View>(R.id.exFourNextMonthImage).performClick(); shown = shown.plusMonths(1) }
        }
        // The start is clicked before the end, so this order sets which day begins the range.
        goTo(YearMonth.from(from)); cell(from).performClick()
        goTo(YearMonth.from(to)); cell(to).performClick()
        sheet.findViewById<View>(R.id.exFourSaveButton).performClick()
        // The condition never holds, so this only lets 200 pass for the save to take effect.
        run.waitFor(200) { false }
    }

    /**
     * Builds the start half of the period bar's label: the three-letter month, a space and the day
     * number; Locale.US fixes the month's spelling whatever the device locale.
     */
    private fun label(d: LocalDate) = d.format(DateTimeFormatter.ofPattern("MMM", Locale.US)) + " " + d.dayOfMonth

    private fun evoltResults(): Activity {
        // The scans are seeded before logIn, so they are already on the server when Home first
        // asks for them.
        annsScans()
        val tabs = logIn()
        // the block's title row shows before the scans arrive; its link works once they have
        run.waitFor { layout(tabs); tabs.findViewById<View>(R.id.mainEvoltLayout)?.isShown == true }
        tap(tabs, "See all results")
        return next(EvoltResultsActivity::class.java)
    }

    // --- visit history ---

    @Test
    fun visitHistoryListsTheServersVisitsAndChangesWithThePeriodPicked() {
        // 40 days ago: shown in the default period, dropped under Last 30 days, and in the month
        // picked further down.
        generalCheckIn(40)
        val tabs = logIn()
        shows(tabs, "Visit history")
        tap(tabs, "Visit history")
        val history = next(VisitHistoryActivity::class.java)
        // the last 90 days: the class attended two days ago (checked in on the server) and the check-in
        shows(history, "Morning Yoga Flow")
        shows(history, "General check-in")
        // Exactly two items, so nothing else seeded for this member falls in the default period.
        assertEquals(2, history.findViewById<RecyclerView>(R.id.recyclerViewVisitHistory).adapter!!.itemCount)

        tap(history, "Last 30 days")
        // Waits for the new period's rows to replace the old before asserting on them.
        run.waitFor { !rows(history, R.id.recyclerViewVisitHistory).contains("General check-in") }
        assertTrue(rows(history, R.id.recyclerViewVisitHistory).contains("Morning Yoga Flow"))
        assertFalse(rows(history, R.id.recyclerViewVisitHistory).contains("General check-in"))

        // the month of the check-in, picked on the calendar
        tap(history, "Choose date")
        // The class two days ago is at least 38 days from this check-in, more than a month apart,
        // so the month holding the check-in never holds the class.
        val month = YearMonth.from(today.minusDays(40))
        pickRange(ShadowDialog.getLatestDialog(), month.atDay(1), month.atEndOfMonth())
        run.waitFor { rows(history, R.id.recyclerViewVisitHistory) .contains("General check-in") }
        assertTrue(rows(history, R.id.recyclerViewVisitHistory).contains("General check-in"))
        assertFalse(rows(history, R.id.recyclerViewVisitHistory).contains("Morning Yoga Flow"))
        // The bar shows the picked start, followed by " - " and the end.
        shows(history, label(month.atDay(1)) + " - ")
    }

    @Test
    fun noVisitsInThePeriodShowTheEmptyStateWithExplore() {
        logIn()
        // Ann's only visit (two days ago) is not hers any more
        run.server.array("bookings").removeAll { it.asJsonObject.get("clientID").asString == "100" && it.asJsonObject.get("status").asString == "checkedIn" }
        val history = run.launch(Intent(app, VisitHistoryActivity::class.java))
        shows(history, app.getString(R.string.noVisitHistoryTitle))
        assertEquals(View.GONE, history.findViewById<View>(R.id.visitHistoryLayout).visibility)
        tap(history, "Explore")
        assertEquals("Explore", started(BottomMenuTabsActivity::class.java).getStringExtra("reload_screen"))
        assertEquals(true, prefs.getBoolean("reloadExplore", false))
    }

    @Test
    fun aRangeOfMoreThan90DaysIsRefused() {
        generalCheckIn(40)
        logIn()
        val history = run.launch(Intent(app, VisitHistoryActivity::class.java))
        shows(history, "General check-in")
        tap(history, "Choose date")
        val sheet = ShadowDialog.getLatestDialog()
        // 120 days back to today is longer than the 90 allowed, so the save is refused with a
        // toast.
        pickRange(sheet, today.minusDays(120), today)
        assertEquals(app.getString(R.string.labelDateShouldBeEqual), toast())
        // The sheet stays open, so another range can be picked.
        assertTrue(sheet.isShowing)
        // the list stays as it was, and so does the period bar
        assertTrue(rows(history, R.id.recyclerViewVisitHistory).containsAll(listOf("Morning Yoga Flow", "General check-in")))
        shows(history, "Choose date")
    }

    // --- body scans ---

    @Test
    fun scanResultsShowTheServersScansAndChangeWithThePeriodPicked() {
        val results = evoltResults()
        // The expected weights are read back from the server, so the assertion follows whatever
        // was seeded.
        val server = run.server.array("evoltScans").map { it.asJsonObject }.filter { it.get("email").asString == "ann@example.com" }
        assertEquals(3, server.size)
        server.forEach { shows(results, "${it.get("weightResult").asDouble} kg") }

        tap(results, "Last 30 days")
        // Only the scan 3 days ago is within 30 days; each row's text joins its label and value
        // with a newline.
        assertEquals(listOf("Weight\n63.4 kg"), rows(results, R.id.rvEvoltResults).filter { it.startsWith("Weight") })

        tap(results, "Choose date")
        val month = YearMonth.from(today.minusDays(45))
        pickRange(ShadowDialog.getLatestDialog(), month.atDay(1), month.atEndOfMonth())
        // Only the 45-day scan falls in that month.
        assertEquals(listOf("Weight\n64.8 kg"), rows(results, R.id.rvEvoltResults).filter { it.startsWith("Weight") })
        shows(results, label(month.atDay(1)) + " - ")

        tap(results, "All")
        // All brings back every one of the three scans.
        assertEquals(3, rows(results, R.id.rvEvoltResults).count { it.startsWith("Weight") })
    }

    @Test
    fun aMeasuresGraphOpensFromHome() {
        annsScans()
        val tabs = logIn()
        // Waits for Home's scan block to show the latest weight before a measure is tapped.
        shows(tabs, "63.4")
        tap(tabs, "Body fat")
        val graph = next(GraphActivity::class.java)
        shows(graph, "Body fat")
        // the scans oldest first
        val values = rows(graph, R.id.recyclerViewGraph).filter { it.toDoubleOrNull() != null }
        // Body fat from 150, 45 and 3 days ago, in that order.
        assertEquals(listOf("25.0", "23.6", "22.5"), values)
    }

    @Test
    fun theResultsExplainWhatTheyMean() {
        val results = evoltResults()
        // The results screen's filter button is what opens the page explaining the measures.
        tap(results, R.id.filterButton)
        val info = next(EvoltIndexInfoActivity::class.java)
        shows(info, app.getString(R.string.evoltInfoWeight))
        shows(info, app.getString(R.string.evoltIndexInfoTitle))
    }

    @Test
    fun aRefusedBasicAuthTakesTheScanBannerOffHome() {
        // the Evolt service refuses the app's credentials
        var asked: String? = null
        // Takes over the records route: the handler keeps the Authorization header it was sent and
        // answers 401 with a message.
        run.server.route("GET", "generic/evolt/records") { call ->
            asked = call.headers["Authorization"]
            StudioServer.Reply(401, JsonObject().apply { addProperty("message", "Unauthorized") })
        }
        val tabs = logIn()
        // the banner asks for the scans once it is laid out
        run.waitFor { layout(tabs); asked != null }
        // The header is the standard HTTP Basic scheme, a user:key pair in Base64 after "Basic ".
        assertEquals("Basic " + Base64.getEncoder().encodeToString("evolt:evolt-key".toByteArray()), asked)
        val home = tabs.findViewById<RecyclerView>(R.id.recyclerViewHome).adapter as ConcatAdapter
        // After the 401 the banner's adapter is removed from Home's ConcatAdapter, and with it the
        // results link.
        run.waitFor { home.adapters.none { it is HomeVoltBannerAdapter } }
        assertTrue(home.adapters.none { it is HomeVoltBannerAdapter })
        showsNot(tabs, "See all results")
        // Home itself stays, with no log out
        shows(tabs, "Ann")
        // A null here means no dialog was opened at all during the test.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}

/*
 * Exercises Home's check-in, stats, milestone and rating flows under Robolectric against
 * run.server, asserting on the screens and on the JSON records the app changes. classStartingSoon
 * seeds a booking about to start and changes the JVM's default time zone to do it, so restoreZone
 * puts the device zone back after every test. Some tests log in and go through Home; others write
 * the login prefs themselves and launch one screen directly with the extras Home would pass. The
 * touch helpers (slide, rate, comment) drive the widgets and then pause, so the app has reacted
 * before the server records are read.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.VisitHistoryInfo
import com.solvilin.client.view.activity.BarcodeCheckinActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.ContactLessCheckInActivity
import com.solvilin.client.view.activity.QRCodeScanActivity
import com.solvilin.client.view.activity.RateSessionActivity
import com.solvilin.client.view.activity.SlideCheckInActivity
import com.solvilin.client.view.activity.StatsActivity
import com.solvilin.client.view.fragment.CheckInType
import com.solvilin.client.view.fragment.MilestoneDialogFragment
import com.solvilin.stub.ExploreApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import java.util.TimeZone

/**
 * Home's side jobs against the stand-in studio server, from the app's start: checking in (the
 * studio's code on the QR screen, the member's barcode, sliding to check in to the next session),
 * the stats and milestones, and rating the last session attended.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class HomeJobsTest : ScreenTest() {
    /**
     * Saved when the test instance is built, before any test changes the default zone.
     */
    private val deviceZone: TimeZone = TimeZone.getDefault()

    /**
     * Runs after every test, so a zone set by classStartingSoon never carries into the next test.
     */
    @After fun restoreZone() = TimeZone.setDefault(deviceZone)

    /** Waits for a shown view with the id (a row's view in Home's list too). */
    private fun shown(a: Activity, id: Int): View {
        // Lays out on every poll so that rows of Home's list get bound; a view that exists but is
        // not shown does not count.
        run.waitFor { layout(a); views(a.window.decorView).any { it.id == id && it.isShown } }
        layout(a)
        // Lays out once more and returns the first match; first throws if none is shown.
        return views(a.window.decorView).first { it.id == id && it.isShown }
    }

    /**
     * Each booking as a JsonObject, so fields can be read by name.
     */
    private fun bookings() = run.server.array("bookings").map { it.asJsonObject }

    // --- a session today, starting soon ---

    /**
     * Ann's class at Harbour Studio starting a quarter of an hour from now. The phone and the
     * studio's server keep the studio's time; the studio is put in a zone where it is day now, so the
     * class falls today.
     */
    private fun classStartingSoon(): JsonObject {
        // Takes the first zone whose hour is 1 to 21, so a class 15 minutes out and 45 minutes
        // long ends before midnight; the two zones are about ten hours apart, so at any moment at
        // least one of them is in that window.
        val zone = listOf("Australia/Sydney", "Europe/London").first { LocalTime.now(ZoneId.of(it)).hour in 1..21 }
        // The JVM default zone changes here, so LocalTime.now() below and the app both read the
        // studio's clock.
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        // The studio record is given the same zone, so the server and the phone agree on the
        // class's time.
        run.server.find("sites", "siteID", "1")!!.addProperty("timezone", zone)
        // Seconds and nanos are cleared so LocalTime.toString gives HH:mm, and ":00" is added
        // below, e.g. 14:07 becomes 14:07:00.
        val start = LocalTime.now().plusMinutes(15).withSecond(0).withNano(0)
        // Copies session S1 so every field except the ones set here matches a session the server
        // already knows.
        run.server.array("classSchedule").add(run.server.find("classSchedule", "sessionID", "S1")!!.deepCopy().apply {
            addProperty("sessionID", "S9"); addProperty("sessionName", "Midday Boxing")
            addProperty("startTime", start.toString() + ":00"); addProperty("endTime", start.plusMinutes(45).toString() + ":00")
        })
        // Books S9 today for client 100 with the payment marked done; tests read its bookingID and
        // status from the returned object.
        return ExploreApi(run.server).book("100", "100", "S9", LocalDate.now().toString(), "", "", "", paid = true)
    }

    /** Ann's failed payment settled (it stops a check-in at the studio before it starts). */
    private fun noFailedPayments() = run.server.array("homes").map { it.asJsonObject }.forEach { it.remove("failedPayments") }

    // --- check in ---

    @Test
    fun aCheckInByTheStudiosCodeIsRecordedAndShowsOnTheBooking() {
        val booking = classStartingSoon()
        // Without this, the seeded failed payment makes the check-in tile open a warning dialog
        // instead, as aFailedPaymentStopsTheCheckInAtTheStudio shows.
        noFailedPayments()
        val tabs = logIn()
        shows(tabs, "Midday Boxing")
        tap(tabs, R.id.contactLessCheckInLayout)
        val scan = started(QRCodeScanActivity::class.java)
        // The tile asks the QR screen for a session check-in through this extra.
        assertEquals(CheckInType.SessionCheckin.value, scan.getStringExtra("checkInType"))
        // started only yields the Intent; the QR screen is launched from it here so the code can
        // be typed.
        val qr = run.launch(scan)
        qr.findViewById<TextView>(R.id.codeInput).text = "HARBOUR-IN"
        tap(qr, R.id.btnCheckIn)

        // the studio accepts: the booking is checked in, and the check-in form opens in the QR screen's place
        started(ContactLessCheckInActivity::class.java)
        // The QR screen finishes once the form opens in its place.
        assertTrue(qr.isFinishing)
        assertEquals("checkedIn", booking.get("status").asString)

        // back on Home, which reloads: the booking shows it, with the studio's message
        tabsController.pause().stop()
        tabsController.restart().start().resume()
        shows(tabs, "Checked in")
        assertEquals("You're checked in", toast())
    }

    @Test
    fun anotherStudiosCodeIsRefused() {
        val booking = classStartingSoon()
        // Writes the login prefs directly instead of calling logIn, so the QR screen can be
        // launched on its own for site 1.
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").commit()
        val qr = run.launch(Intent(app, QRCodeScanActivity::class.java).putExtra("checkInType", CheckInType.SessionCheckin.value))
        qr.findViewById<TextView>(R.id.codeInput).text = "RIVER-IN"
        tap(qr, R.id.btnCheckIn)
        assertEquals("This is not this studio's check-in code", toast())
        assertFalse(qr.isFinishing)
        // No screen was started, so the refusal leaves the member on the QR screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("booked", booking.get("status").asString)
    }

    @Test
    fun aFailedPaymentStopsTheCheckInAtTheStudio() {
        // noFailedPayments is not called, so the seeded failed payment is still on Home's record.
        val tabs = logIn()
        tap(tabs, R.id.contactLessCheckInLayout)
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(tabs.getString(R.string.labelCustomDialogFailedPaymentsCheckingIn), dialog.findViewById<TextView>(R.id.message).text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theBarcodeScreenShowsTheMembersBarcode() {
        val tabs = logIn()
        tap(tabs, R.id.checkInLayout)
        val barcode = next(BarcodeCheckinActivity::class.java)
        // The member number and join date come from the seeded member's record.
        shows(barcode, "M100-7731")
        shows(barcode, "Member since Mar 1, 2024")
    }

    /** Drags the slider from its start to [fraction] of its length and lets go; the progress it had just before. */
    private fun slide(a: Activity, fraction: Float): Int {
        layout(a)
        val slider = a.findViewById<SeekBar>(R.id.checkInSlider)
        val y = slider.height / 2f
        val t = SystemClock.uptimeMillis()
        // Three events on one down time, 50 apart: down at x=1 near the start, then moves to half
        // of fraction and to fraction of the width, e.g. 120 and 240 on a 400-pixel bar with 0.6.
        listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to slider.width * fraction / 2, MotionEvent.ACTION_MOVE to slider.width * fraction)
            .forEachIndexed { i, (action, x) -> slider.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50L, action, x, y, 0)) }
        // Read before the up event, because letting go short of the end puts the slider back to 0,
        // as lettingGoShortOfTheEndChecksNothingIn shows.
        val before = slider.progress
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200L, MotionEvent.ACTION_UP, slider.width * fraction, y, 0))
        // The condition never holds, so this only gives the check-in call time to land.
        run.waitFor(300) { false }
        return before
    }

    @Test
    fun slidingToTheEndChecksInToTheNextSession() {
        val booking = classStartingSoon()
        val tabs = logIn()
        shows(tabs, "Class starts in 1")
        tap(shown(tabs, R.id.checkIn))
        val slide = next(SlideCheckInActivity::class.java)
        shows(slide, "Midday Boxing")
        // A full slide reaches progress 100 before release, which is what checks the member in.
        assertEquals(100, slide(slide, 1f))
        assertEquals("You're checked in", toast())
        assertEquals("checkedIn", booking.get("status").asString)
        assertTrue(slide.isFinishing)
        // The flag set here makes Home reload when it is shown again.
        assertTrue(prefs.getBoolean("reloadHome", false))
    }

    @Test
    fun lettingGoShortOfTheEndChecksNothingIn() {
        val booking = classStartingSoon()
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").commit()
        // Built by hand the way Home passes it; only the bookingID ties it to the server, and the
        // other fields are display text.
        val data = SessionCheckInData("Midday Boxing", "Mia", booking.get("bookingID").asString, "Harbour Studio", "Studio A", "", "", "45 min")
        val slide = run.launch(Intent(app, SlideCheckInActivity::class.java).putExtra("sessionCheckInData", data))
        // Before release the progress lies between 30 and 90, which shows the thumb did move part
        // way.
        assertTrue(slide(slide, 0.6f) in 30..90)
        // After release short of the end the slider is back at 0 and the screen stays open.
        assertEquals(0, slide.findViewById<SeekBar>(R.id.checkInSlider).progress)
        assertFalse(slide.isFinishing)
        assertEquals("booked", booking.get("status").asString)
    }

    @Test
    fun fromTheSessionScreenABookingMadeForABuddyIsCheckedIn() {
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").commit()
        // Ann booked her buddy Ben in to tomorrow's spin class; the session screen hands over his booking
        val booking = ExploreApi(run.server).book("101", "100", "S3", LocalDate.now().plusDays(1).toString(), "", "SP3", "3", paid = true)
        val data = SessionCheckInData("Evening Spin", "Jo", booking.get("bookingID").asString, "Harbour Studio", "Spin Room", "06:00 PM", "06:00 PM", "45")
        val slide = run.launch(Intent(app, SlideCheckInActivity::class.java).putExtra("sessionCheckInData", data).putExtra("buddyID", "101"))
        // The start time and the duration with " min" added, joined by a bullet character.
        shows(slide, "06:00 PM \u2022 45 min")
        slide(slide, 1f)
        assertEquals("You're checked in", toast())
        assertEquals("checkedIn", booking.get("status").asString)
    }

    // --- stats and milestones ---

    @Test
    fun aMilestoneReachedOpensItsDialogAndTheStatsScreenShowsTheServersStats() {
        val tabs = logIn()
        // 12 before, and the class two days ago
        shows(tabs, "13")
        tap(tabs, "10 classes")
        // The milestone dialog is added under the tag "dialog", which is how it is found and how
        // its closing is checked.
        run.waitFor { tabs.supportFragmentManager.findFragmentByTag("dialog") != null }
        val milestone = tabs.supportFragmentManager.findFragmentByTag("dialog") as MilestoneDialogFragment
        run.waitFor { milestone.dialog?.isShowing == true }
        // The dialog's texts in order: title, message, close button.
        assertEquals(listOf("10 classes", "Ten classes done: you are on a roll.", "Close"), run.texts(milestone.requireDialog().window!!.decorView))
        tap(milestone.binding.btnMilestoneClose)
        assertNull(tabs.supportFragmentManager.findFragmentByTag("dialog"))

        tap(shown(tabs, R.id.statsSeeMore))
        val stats = next(StatsActivity::class.java)
        run.waitFor { stats.findViewById<TextView>(R.id.lifetimeValue).text.toString() == "13" }
        // Lifetime, last 30 days and weekly counts, in that order.
        assertEquals(listOf("13", "6", "2"), listOf(R.id.lifetimeValue, R.id.last30Value, R.id.weeklyValue).map { stats.findViewById<TextView>(it).text.toString() })
        layout(stats)
        val months = stats.findViewById<RecyclerView>(R.id.recyclerViewStatsHistory)
        // Maps each month row's title to its count; titles are short month names, so keys are
        // unique across 12 months.
        val rows = (0 until months.childCount).map { months.getChildAt(it) }
            .associate { it.findViewById<TextView>(R.id.monthTitle).text.toString() to it.findViewById<TextView>(R.id.monthValueCount).text.toString() }
        assertEquals(12, rows.size)
        // Locale.US with TextStyle.SHORT gives the same three-letter form the rows show.
        val visited = LocalDate.now().minusDays(2).month.getDisplayName(TextStyle.SHORT, Locale.US)
        assertEquals("1", rows[visited])
        // Every other month has 0, so the only visit counted in the year is that class.
        assertTrue(rows.filterKeys { it != visited }.values.all { it == "0" })
    }

    @Test
    fun aMilestoneNotYetReachedOpensNothing() {
        val tabs = logIn()
        tap(tabs, "50 classes")
        // The condition never holds, so this waits 500 for a dialog that must not come.
        run.waitFor(500) { false }
        assertNull(tabs.supportFragmentManager.findFragmentByTag("dialog"))
    }

    // --- rating a session ---

    private fun rateRows(rate: Activity): List<View> {
        layout(rate)
        val list = rate.findViewById<RecyclerView>(R.id.rateSessionRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun rate(rate: Activity, question: String, stars: Float) {
        // Finds the row by its question text and sets the rating directly instead of touching the
        // stars.
        rateRows(rate).first { it.findViewById<TextView>(R.id.starQuestionTitle).text.toString() == question }
            .findViewById<RatingBar>(R.id.ratingBar).rating = stars
        // The condition never holds, so this is a short pause for the screen to react to the
        // rating.
        run.waitFor(100) { false }
    }

    private fun comment(rate: Activity, text: String) {
        // Only the comment row has its text input shown, which is how it is told apart from the
        // star rows.
        rateRows(rate).first { it.findViewById<TextInputLayout>(R.id.textInputLayout).isShown }
            .findViewById<TextView>(R.id.textInputEditText).text = text
        run.waitFor(100) { false }
    }

    /**
     * The member's booking of session S1, the class attended two days ago; the first match is
     * used.
     */
    private fun lastClass() = bookings().first { it.get("clientID").asString == "100" && it.get("sessionID").asString == "S1" }

    @Test
    fun aRatingOfTheLastClassIsStoredOnItsBooking() {
        val tabs = logIn()
        shows(tabs, "Morning Yoga Flow")
        tap(shown(tabs, R.id.btnRateSession))
        val rate = next(RateSessionActivity::class.java)
        shows(rate, "How was your instructor?")
        rate(rate, "How was the class?", 5f)
        rate(rate, "How was your instructor?", 4f)
        comment(rate, "Loved the slow flow")
        tap(rate, R.id.btnSendFeedback)

        // Waits for the rating to be written to the booking, since sending is asynchronous.
        run.waitFor { lastClass().has("rating") }
        // The stars are stored as decimal strings, so 5 stars reads as "5.0".
        assertEquals("5.0", lastClass().getAsJsonObject("rating").get("classRating").asString)
        assertEquals("4.0", lastClass().getAsJsonObject("rating").get("instructorRating").asString)
        assertEquals("Loved the slow flow", lastClass().get("sessionFeedback").asString)
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val thanks = ShadowDialog.getLatestDialog()
        assertEquals("Thanks for your feedback!", thanks.findViewById<TextView>(R.id.messageText).text.toString())
        tap(thanks.findViewById<View>(R.id.ok))

        // Home again, with nothing left to rate
        val home = next(BottomMenuTabsActivity::class.java)
        // Home is restarted with reload_screen set to the Home tab's name.
        assertEquals(app.getString(R.string.tabHome), home.intent.getStringExtra("reload_screen"))
        shown(home, R.id.statsSeeMore)
        // With the class now rated, Home's rate button is no longer shown.
        assertTrue(views(home.window.decorView).none { it.id == R.id.btnRateSession && it.isShown })
    }

    @Test
    fun aStarQuestionLeftUnratedKeepsTheRatingFromBeingSent() {
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").commit()
        // Two days ago, the same day as the seeded class, so the booking found by lastClass is the
        // one rated.
        val date = LocalDate.now().minusDays(2)
        // the visit as Home's block hands it over
        val visit = VisitHistoryInfo("S1", "", "1", "", "", "Morning Yoga Flow",
            date.format(java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)), "7:00 AM", date.toString(), "7:00 AM",
            "Harbour Studio", "Mia", "Studio A", "checkedIn", "")
        val rate = run.launch(Intent(app, RateSessionActivity::class.java).putExtra("selectVisitHistory", visit).putExtra("screenType", "Home"))
        shows(rate, "How was your instructor?")
        rate(rate, "How was the class?", 3f)
        comment(rate, "Fine")
        // The instructor question is still unrated, so the send button stays disabled and nothing
        // reaches the booking.
        assertFalse(rate.findViewById<View>(R.id.btnSendFeedback).isEnabled)
        assertFalse(lastClass().has("rating"))

        rate(rate, "How was your instructor?", 2f)
        // Once every star question has a rating, the button is enabled.
        assertTrue(rate.findViewById<View>(R.id.btnSendFeedback).isEnabled)
    }
}

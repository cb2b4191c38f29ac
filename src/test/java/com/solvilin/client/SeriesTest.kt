/*
 * Tests series booking, continuous courses, instructor profiles and live classes against the
 * shared server, logged in as member 100 at site 1. Each test either launches a screen straight
 * from an intent, as another screen would open it, or walks there from the app's start with logIn
 * and taps by text. Server records are changed before a screen opens to set up the case, and read
 * back afterwards to check what the app booked or checked in. The times in the tests are counted
 * from today, so the expected dates and counts are worked out from the current date.
 */
package com.solvilin.client

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.view.JWPlayerView
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.ContinuousSessionTimesActivity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.activity.InstructorsActivity
import com.solvilin.client.view.activity.LiveSessionFrom
import com.solvilin.client.view.activity.MultipleBookingActivity
import com.solvilin.client.view.activity.ReviewUrBookingActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.ShowLiveSessionActivity
import com.solvilin.client.view.fragments.InstructorBottomSheetDialog
import com.solvilin.stub.ExploreApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Series booking, continuous sessions, instructors and live classes against the stand-in
 * server: booking several dates of a series, the days of a continuous course, the instructors of a
 * class leading to a profile and back to a class, and a live class watched on the stand-in player
 * with the member checked in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp", shadows = [ShadowCastContext::class, ShadowCastContext.ShadowSessionManager::class])
class SeriesTest : ScreenTest() {
    /**
     * Captured once per test instance; the series and live tests count their dates from it.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    /**
     * Runs before each test, writing the log in, an empty pending policy list and the site details
     * to the shared preferences.
     */
    @Before fun loggedIn() {
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").putString("email", "ann@example.com").putString("firstName", "Ann")
            .putString("pendingPolicies", "[]")
            .putString("siteDetailsResponse", "{\"siteID\":\"1\",\"siteName\":\"Harbour Studio\",\"digitalLocation\":false}").apply()
    }

    /**
     * A fixed 1080-pixel width and up to 4000 pixels of height give the list room to bind every
     * row, so view holders exist for the positions tapped.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
    }

    private fun seriesScreen(): MultipleBookingActivity {
        // The detail screen as a class list opens it, for session S1 tomorrow at site 1.
        val detail = run.launch(Intent(app, SessionDetailActivity::class.java).putExtra("sessionID", "S1")
            .putExtra("sessionDate", tomorrow.toString()).putExtra("siteID", "1"))
        val bookMultiple = detail.findViewById<Button>(R.id.btnBookMultiple)
        // The button shows only after the detail has loaded, and its text is filled then too.
        run.waitFor { bookMultiple.visibility == View.VISIBLE && bookMultiple.text.isNotEmpty() }
        assertEquals(detail.getString(R.string.btnBookMultiple), bookMultiple.text.toString())
        bookMultiple.performClick()
        // The click starts the series screen asynchronously, so this peeks until an intent is
        // waiting without consuming it.
        run.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        return run.next(detail) as MultipleBookingActivity
    }

    @Test
    fun bookMultipleBooksTheChosenDatesOfTheSeries() {
        val series = seriesScreen()
        val list = series.findViewById<RecyclerView>(R.id.rvSessionsList)
        // Rows arrive once the server answers; polling stops at the first non-empty list.
        run.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Four dates of the series are offered for the session opened.
        assertEquals(4, list.adapter!!.itemCount)
        layOut(list)
        val rowDate = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        // Taps the booking area of the first and third rows to select those two dates.
        rowDate(0).findViewById<View>(R.id.bookingSessionLayout).performClick()
        rowDate(2).findViewById<View>(R.id.bookingSessionLayout).performClick()
        series.findViewById<Button>(R.id.btContinueButton).performClick()

        val review = run.next(series) as ReviewUrBookingActivity
        val btnBook = review.findViewById<Button>(R.id.btnBook)
        assertTrue(btnBook.isEnabled)
        btnBook.performClick()
        // The booking is done once the review screen starts its next screen.
        run.waitFor { shadowOf(review).peekNextStartedActivity() != null }

        // Keeps only member 100's booked records for S1, so other bookings on the server do not
        // count.
        val booked = run.server.array("bookings").map { it.asJsonObject }
            .filter { it.get("clientID").asString == "100" && it.get("sessionID").asString == "S1" && it.get("status").asString == "booked" }
            .map { it.get("sessionDate").asString }.sorted()
        // Sorted so the order of booking does not matter: row 0 is the date a week after tomorrow
        // and row 2 three weeks after it.
        assertEquals(listOf(tomorrow.plusWeeks(1).toString(), tomorrow.plusWeeks(3).toString()), booked)
    }

    @Test
    fun datesAlreadyBookedAreNotOfferedAgain() {
        // A booking two weeks after tomorrow made before the screen opens.
        run.server.array("bookings").add(com.google.gson.JsonObject().apply {
            addProperty("bookingID", "B-series-1"); addProperty("clientID", "100"); addProperty("sessionID", "S1")
            addProperty("sessionDate", tomorrow.plusWeeks(2).toString()); addProperty("status", "booked")
        })
        val series = seriesScreen()
        val list = series.findViewById<RecyclerView>(R.id.rvSessionsList)
        run.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // One of the four series dates is already booked, leaving three to offer.
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun instructorProfileShowsBioAndUpcomingClasses() {
        // as session detail opens it for a class with one instructor
        val profile = run.launch(Intent(app, InstructorProfileActivity::class.java).putExtra("instructorID", "I1")
            .putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value))
        // The name is filled only once the profile loads from the server.
        run.waitFor { profile.findViewById<TextView>(R.id.fullName).text.isNotEmpty() }
        assertEquals("Mia Chen", profile.findViewById<TextView>(R.id.fullName).text.toString())
        assertEquals("Mia has taught yoga for ten years and loves slow mornings.", profile.findViewById<TextView>(R.id.aboutUsDesc).text.toString())
        val sessions = profile.findViewById<RecyclerView>(R.id.rvUpcommingSessionsList)
        run.waitFor { (sessions.adapter?.itemCount ?: 0) > 0 }
        // I1 teaches S1 and S3 at site 1 every day and workshop W2 in five days: the seven days from today
        assertEquals(15, sessions.adapter!!.itemCount)
    }

    // --- continuous sessions, instructors, live classes: from the app's start ---

    /** From the app's start: log in, the Explore tab, the day [offset] days away, then the class [name]. */
    private fun classFromExplore(offset: Int, name: String): SessionDetailActivity {
        // Starts from the app's start and returns the tabs screen after log in.
        val tabs = logIn()
        // Item id 1 selects the Explore tab of the bottom navigation.
        tabs.binding.bottomNavigation.selectedItemId = 1
        // Lays out on each poll, since the class list only gets rows on layout and only counts
        // once it is shown.
        run.waitFor { layout(tabs); tabs.findViewById<RecyclerView>(R.id.recyclerViewClasses)?.let { it.isShown && it.childCount > 0 } == true }
        val list = tabs.findViewById<RecyclerView>(R.id.recyclerViewClasses)
        if (offset > 0) {
            // The day tap swaps in a new adapter; keeping the old one lets the wait see by
            // identity that the new day has loaded.
            val before = list.adapter
            // The slider's children are the days, with position 0 today, so the child at [offset]
            // is that many days away.
            tap(tabs.findViewById<LinearLayout>(R.id.slider).getChildAt(offset))
            run.waitFor { layout(tabs); list.adapter !== before && list.childCount > 0 }
        }
        // Taps the view showing the class name, then waits for the detail screen it starts to show
        // its main layout.
        tap(tabs, name)
        val detail = next(SessionDetailActivity::class.java) as SessionDetailActivity
        run.waitFor { detail.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        return detail
    }

    @Test
    fun aContinuousCourseListsAllItsDaysWithTheirTimes() {
        // C1 runs five mornings in a row from three days away, 6:00 to 6:45
        val detail = classFromExplore(3, "Five Day Mobility Course")
        // Continuous classes get their own section on the detail.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.continuousSessionLayout).visibility)
        // The detail lists only three of the course's days; View all opens the full list.
        assertEquals(3, detail.findViewById<LinearLayout>(R.id.continuousSessionList).childCount)
        tap(detail, R.id.viewAll)

        val times = next(ContinuousSessionTimesActivity::class.java)
        shows(times, "Five Day Mobility Course")
        val days = times.findViewById<LinearLayout>(R.id.scheduleList)
        assertEquals(5, days.childCount)
        val fmt = java.time.format.DateTimeFormatter.ofPattern("EEEE, MMM dd")
        // The five days run from three to seven days away, each shown as weekday, month and day.
        assertEquals((3L..7L).map { LocalDate.now().plusDays(it).format(fmt) },
            (0 until 5).map { days.getChildAt(it).findViewById<TextView>(R.id.sessionDay).text.toString() })
        // Lowercased so the check holds whatever case the screen uses for am and pm; the fifth day
        // has the same times as the first.
        assertEquals("6:00am - 6:45am", days.getChildAt(4).findViewById<TextView>(R.id.timeRange).text.toString().lowercase())
    }

    @Test
    fun aClassesInstructorsLeadToAProfileAndItsClassBackToADetail() {
        // Evening Spin (S3) is taught by Ava Brooks and Mia Chen
        val detail = classFromExplore(0, "Evening Spin")
        // Several instructors are shown as one comma-separated line.
        assertEquals("Ava Brooks, Mia Chen", detail.findViewById<TextView>(R.id.tvInstructorName).text.toString())

        // "View more" lists them in a sheet; a row opens that instructor's profile
        tap(detail, R.id.tvInstructorViewMore)
        val manager = (detail as FragmentActivity).supportFragmentManager
        // The sheet is added as a fragment; the wait lasts until it appears in the manager.
        run.waitFor { manager.fragments.any { it is InstructorBottomSheetDialog } }
        val sheet = (manager.fragments.first { it is InstructorBottomSheetDialog } as InstructorBottomSheetDialog).dialog!!.window!!.decorView
        // The dialog's window is not laid out on its own here, so it is measured and laid out by
        // hand before its rows can be tapped.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
        sheet.layout(0, 0, 1080, sheet.measuredHeight)
        tap(views(sheet).filterIsInstance<TextView>().first { it.text.toString() == "Ava Brooks" })
        // The sheet opens the profile of the instructor tapped, identified by id.
        assertEquals("I3", started(InstructorProfileActivity::class.java).getStringExtra("instructorID"))

        // the names open the instructors screen in place of the detail
        tap(detail, R.id.tvInstructorName)
        val instructors = next(InstructorsActivity::class.java)
        // The instructors screen replaces the detail, which finishes.
        assertTrue(detail.isFinishing)
        tap(instructors, "Mia Chen")
        val profile = next(InstructorProfileActivity::class.java)
        shows(profile, "Mia has taught yoga")

        // one of Mia's classes opens its detail: the session, its date and site
        tap(profile, "Breathwork Basics")
        val back = started(SessionDetailActivity::class.java)
        assertEquals(listOf("W2", LocalDate.now().plusDays(5).toString(), "1"),
            listOf(back.getStringExtra("sessionID"), back.getStringExtra("sessionDate"), back.getStringExtra("siteID")))
        // The profile finishes on the way to the detail.
        assertTrue(profile.isFinishing)
        // The intent the profile built opens a detail that loads and shows the same workshop.
        val again = run.launch(back)
        shows(again, "Breathwork Basics")
    }

    /** Ann's booking of the live class L1 starting [minutes] from now at the site (Sydney time), half an hour long. */
    private fun liveClassIn(minutes: Long): JsonObject {
        // The site's local time, cut to the whole minute so the schedule times written below have
        // no seconds.
        val start = LocalDateTime.now(ZoneId.of("Australia/Sydney")).plusMinutes(minutes).truncatedTo(ChronoUnit.MINUTES)
        // A class that would run past midnight is cut off at 23:59; starting at 23:45, for
        // example, the end would be 00:15 the next day, so 23:59 is used.
        val end = start.plusMinutes(30).let { if (it.toLocalDate() == start.toLocalDate()) it.toLocalTime() else LocalTime.of(23, 59) }
        run.server.find("classSchedule", "sessionID", "L1")!!.apply {
            addProperty("startTime", "${start.toLocalTime()}:00"); addProperty("endTime", "$end:00")
            // The day offset counts from today's date in the test's own zone to the start's date
            // at the site, which can be a day apart.
            add("dayOffsets", JsonArray().apply { add(ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate())) })
        }
        // A paid booking for member 100 on the start's date; the tests then read its status from
        // the returned object.
        return ExploreApi(run.server).book("100", "100", "L1", start.toLocalDate().toString(), "", "", "", paid = true)
    }

    private fun joinLive(tabs: BottomMenuTabsActivity): View {
        // Waits until Home shows the live class before its join button is looked up.
        shows(tabs, "Live Stretch")
        return tabs.findViewById(R.id.zoomLayout)
    }

    @Test
    fun aLiveClassAboutToStartPlaysOnThePlayerAndChecksTheMemberIn() {
        // Ten minutes ahead is inside the half hour in which the class can be joined.
        val booking = liveClassIn(10)
        val join = joinLive(logIn())
        tap(join)
        // Joining starts the player screen with the class's stream in its extras.
        val intent = started(ShowLiveSessionActivity::class.java)
        assertEquals("https://cdn.jwplayer.com/manifests/LiveStr1.m3u8", intent.getStringExtra("playerUrl"))
        // Joining checks the member in on the server without the player screen ever being
        // launched.
        run.waitFor { booking.get("status").asString == "checkedIn" }
        assertEquals("checkedIn", booking.get("status").asString)

        val live = run.launch(intent)
        val player = live.findViewById<JWPlayerView>(R.id.jwplayer).player
        run.waitFor { live.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // Once the progress bar has gone, the player should be playing a single playlist item, the
        // class's stream.
        assertEquals(PlayerState.PLAYING, player.state)
        assertEquals("https://cdn.jwplayer.com/manifests/LiveStr1.m3u8", player.playlist.single().file)
        // The player keeps the screen on for the length of the class.
        assertTrue(live.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
    }

    @Test
    fun aLiveClassMoreThanHalfAnHourAwayCannotBeJoinedYet() {
        // Ninety minutes ahead is outside the half hour in which the class can be joined.
        val booking = liveClassIn(90)
        val join = joinLive(logIn())
        // The join button stays hidden and the booking is not checked in.
        assertEquals(View.GONE, join.visibility)
        assertEquals("booked", booking.get("status").asString)
    }

    @Test
    fun theLivePlayerOpenedForABookedSessionChecksTheMemberInItself() {
        // as the package agreement screen opens the player for a live session (LiveSession mode)
        val date = tomorrow.toString()
        // A booking for tomorrow, far outside the join window, so the check-in below can only come
        // from the player screen.
        val booking = ExploreApi(run.server).book("100", "100", "L1", date, "", "", "", paid = true)
        // The session information the player needs, built from the live class's schedule for that
        // date.
        val session = ExploreApi(run.server).sessionInfo(run.server.find("classSchedule", "sessionID", "L1")!!, date, "100")
        // Opened the way the package agreement screen opens it, with the live-session mode given
        // by its ordinal.
        run.launch(Intent(app, ShowLiveSessionActivity::class.java)
            .putExtra("playerUrl", "https://cdn.jwplayer.com/manifests/LiveStr1.m3u8").putExtra("sessionInfo", session.toString())
            .putExtra("packageSubscriptionID", "").putExtra("liveSessionFrom", LiveSessionFrom.IsLiveSession.ordinal))
        // The player screen checks the member in on its own, with no join tap.
        run.waitFor { booking.get("status").asString == "checkedIn" }
        assertEquals("checkedIn", booking.get("status").asString)
    }
}

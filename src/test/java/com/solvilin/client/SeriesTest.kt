package com.solvilin.client

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.InstructorScreenType
import com.solvilin.client.view.activity.MultipleBookingActivity
import com.solvilin.client.view.activity.ReviewUrBookingActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** Series booking and the instructor profile (issue 8) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SeriesTest {
    private val run = AppRun()
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceHelper.defaultPrefs(app)
    private val tomorrow = LocalDate.now().plusDays(1)

    @Before fun loggedIn() {
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").putString("email", "ann@example.com").putString("firstName", "Ann")
            .putString("pendingPolicies", "[]")
            .putString("siteDetailsResponse", "{\"siteID\":\"1\",\"siteName\":\"Harbour Studio\",\"digitalLocation\":false}").apply()
    }

    @After fun stop() = run.stop()

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
    }

    private fun seriesScreen(): MultipleBookingActivity {
        val detail = run.launch(Intent(app, SessionDetailActivity::class.java).putExtra("sessionID", "S1")
            .putExtra("sessionDate", tomorrow.toString()).putExtra("siteID", "1"))
        val bookMultiple = detail.findViewById<Button>(R.id.btnBookMultiple)
        run.waitFor { bookMultiple.visibility == View.VISIBLE && bookMultiple.text.isNotEmpty() }
        assertEquals(detail.getString(R.string.btnBookMultiple), bookMultiple.text.toString())
        bookMultiple.performClick()
        run.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        return run.next(detail) as MultipleBookingActivity
    }

    @Test
    fun bookMultipleBooksTheChosenDatesOfTheSeries() {
        val series = seriesScreen()
        val list = series.findViewById<RecyclerView>(R.id.rvSessionsList)
        run.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(4, list.adapter!!.itemCount)
        layOut(list)
        val rowDate = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView }
        rowDate(0).findViewById<View>(R.id.bookingSessionLayout).performClick()
        rowDate(2).findViewById<View>(R.id.bookingSessionLayout).performClick()
        series.findViewById<Button>(R.id.btContinueButton).performClick()

        val review = run.next(series) as ReviewUrBookingActivity
        val btnBook = review.findViewById<Button>(R.id.btnBook)
        assertTrue(btnBook.isEnabled)
        btnBook.performClick()
        run.waitFor { shadowOf(review).peekNextStartedActivity() != null }

        val booked = run.server.array("bookings").map { it.asJsonObject }
            .filter { it.get("clientID").asString == "100" && it.get("sessionID").asString == "S1" && it.get("status").asString == "booked" }
            .map { it.get("sessionDate").asString }.sorted()
        assertEquals(listOf(tomorrow.plusWeeks(1).toString(), tomorrow.plusWeeks(3).toString()), booked)
    }

    @Test
    fun datesAlreadyBookedAreNotOfferedAgain() {
        run.server.array("bookings").add(com.google.gson.JsonObject().apply {
            addProperty("bookingID", "B-series-1"); addProperty("clientID", "100"); addProperty("sessionID", "S1")
            addProperty("sessionDate", tomorrow.plusWeeks(2).toString()); addProperty("status", "booked")
        })
        val series = seriesScreen()
        val list = series.findViewById<RecyclerView>(R.id.rvSessionsList)
        run.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun instructorProfileShowsBioAndUpcomingClasses() {
        // as session detail opens it for a class with one instructor
        val profile = run.launch(Intent(app, InstructorProfileActivity::class.java).putExtra("instructorID", "I1")
            .putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value))
        run.waitFor { profile.findViewById<TextView>(R.id.fullName).text.isNotEmpty() }
        assertEquals("Mia Chen", profile.findViewById<TextView>(R.id.fullName).text.toString())
        assertEquals("Mia has taught yoga for ten years and loves slow mornings.", profile.findViewById<TextView>(R.id.aboutUsDesc).text.toString())
        val sessions = profile.findViewById<RecyclerView>(R.id.rvUpcommingSessionsList)
        run.waitFor { (sessions.adapter?.itemCount ?: 0) > 0 }
        // I1 teaches S1 and S3 at site 1 every day and workshop W2 in five days: the seven days from today
        assertEquals(15, sessions.adapter!!.itemCount)
    }
}

package com.solvilin.client

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.fragment.ExploreFragment
import com.solvilin.client.view.fragment.MyBookingsFragment
import com.solvilin.stub.BookingsApi
import com.solvilin.stub.ExploreApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/**
 * The My bookings tab against the stand-in studio server, reached as the app joins it (the app's
 * start, log in, the tab): the member's bookings under each filter, a row opening the session's
 * detail, and a cancelled booking leaving the list and the device calendar (a small calendar
 * provider registered with Robolectric's content resolver stands for the device's).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class MyBookingsTest : ScreenTest() {

    /** The device calendar: its calendars and events, in memory, as CalendarContract names them. */
    class DeviceCalendar : ContentProvider() {
        private lateinit var db: SQLiteDatabase

        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null)
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, name TEXT)")
            db.execSQL("INSERT INTO calendars (_id, name) VALUES (1, 'Ann')")
            db.execSQL(
                "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT, " +
                    "eventLocation TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, customAppPackage TEXT)"
            )
            return true
        }

        private fun table(uri: Uri) = uri.pathSegments.first()

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)

        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert(table(uri), null, values).toString())

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = db.delete(table(uri), selection, selectionArgs)

        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
            db.update(table(uri), values, selection, selectionArgs)

        override fun getType(uri: Uri): String? = null
    }

    private fun day(offset: Long): String = LocalDate.now().plusDays(offset).toString()

    /** A booking of clientID's place made by bookedBy on the stand-in server (paid, so no credits are taken). */
    private fun book(clientID: String, bookedBy: String, sessionID: String, offset: Long) {
        ExploreApi(run.server).book(clientID, bookedBy, sessionID, day(offset), "", "", "", paid = true)
    }

    private fun useDeviceCalendar() {
        Robolectric.buildContentProvider(DeviceCalendar::class.java).create(CalendarContract.AUTHORITY)
    }

    /** The titles of the events in the device calendar, by start. */
    private fun calendarEvents(): List<String> =
        app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.TITLE), null, null, CalendarContract.Events.DTSTART)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** From the tabs, the My bookings tab (as the bottom bar picks it). */
    private fun myBookingsTab(tabs: BottomMenuTabsActivity): MyBookingsFragment {
        tabs.binding.bottomNavigation.selectedItemId = 2
        run.waitFor { tab(tabs, R.string.tabMyBookings)?.isVisible == true }
        return tab(tabs, R.string.tabMyBookings) as MyBookingsFragment
    }

    /** The session names of the list's rows, as shown. */
    private fun rows(tabs: Activity): List<String> {
        layout(tabs)
        val list = tabs.findViewById<RecyclerView>(R.id.recyclerViewMyBookings)!!
        if (!list.isShown) return emptyList()
        return views(list).filter { it.id == R.id.bookingSessionName && it.isShown }.map { (it as TextView).text.toString() }
    }

    private fun waitForRows(tabs: Activity, expected: List<String>) {
        run.waitFor { rows(tabs) == expected }
        assertEquals(expected, rows(tabs))
    }

    @Test
    fun theBookingsOnTheServerShowUnderEachFilter() {
        val tabs = logIn {
            book("100", "100", "S1", 1)   // Ann's own class tomorrow
            book("101", "100", "W1", 2)   // the workshop Ann booked for her buddy Ben
        }                                 // (and Ben's invite to Evening Yoga in 3 days, from the data)
        val list = myBookingsTab(tabs)
        val onServer = BookingsApi(run.server).myBookings("100", "1").map { it.get("sessionName").asString }
        assertEquals(listOf("Morning Yoga Flow", "Handstand Workshop", "Evening Yoga"), onServer)
        waitForRows(tabs, onServer)
        shows(tabs, "For Ben Cole")
        shows(tabs, "Invited")

        tap(tabs, "Mine")
        waitForRows(tabs, listOf("Morning Yoga Flow", "Evening Yoga"))
        showsNot(tabs, "For Ben Cole")

        tap(tabs, "Booked a buddy")
        waitForRows(tabs, listOf("Handstand Workshop"))
        shows(tabs, "For Ben Cole")

        // a pull to refresh keeps the picked filter: Ben's new booking joins the buddy list alone
        book("101", "100", "S1", 4)
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(list.requireView().findViewById(R.id.itemsSwipeToRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitForRows(tabs, listOf("Handstand Workshop", "Morning Yoga Flow"))

        tap(tabs, "All")
        waitForRows(tabs, onServer + "Morning Yoga Flow")
    }

    @Test
    fun aRowOpensTheSessionDetailOfItsBooking() {
        // calendar access allowed earlier, so no permission prompt comes first
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val tabs = logIn {
            book("100", "100", "S1", 1)
            book("101", "100", "W1", 2)
        }
        myBookingsTab(tabs)
        waitForRows(tabs, listOf("Morning Yoga Flow", "Handstand Workshop", "Evening Yoga"))

        tap(tabs, "Morning Yoga Flow")
        val own = started(SessionDetailActivity::class.java)
        assertEquals("S1", own.getStringExtra("sessionID"))
        assertEquals(day(1), own.getStringExtra("sessionDate"))
        assertEquals("1", own.getStringExtra("siteID"))
        assertNull(own.getStringExtra("buddyID"))
        val detail = run.launch(own)
        shows(detail, "Morning Yoga Flow")
        run.waitFor { detail.findViewById<TextView>(R.id.btnBookMultiple)!!.let { it.isShown && it.text.toString() == "Cancel booking" } }
        assertEquals("Cancel booking", detail.findViewById<TextView>(R.id.btnBookMultiple)!!.text.toString())

        // a place booked for a buddy opens the buddy's booking
        tap(tabs, "Handstand Workshop")
        val buddys = started(SessionDetailActivity::class.java)
        assertEquals("W1", buddys.getStringExtra("sessionID"))
        assertEquals("101", buddys.getStringExtra("buddyID"))
    }

    @Test
    fun aCancelledBookingLeavesTheListAndTheDeviceCalendar() {
        useDeviceCalendar()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // two days ahead, so that the cancel is never late where the site's day is ahead of this machine's
        val tabs = logIn {
            book("100", "100", "S1", 2)
            book("100", "100", "W1", 2)
        }
        myBookingsTab(tabs)
        waitForRows(tabs, listOf("Morning Yoga Flow", "Handstand Workshop", "Evening Yoga"))
        // the booked sessions are in the device calendar (the invite is not booked)
        run.waitFor { calendarEvents().size == 2 }
        assertEquals(listOf("Morning Yoga Flow", "Handstand Workshop"), calendarEvents())
        run.waitFor(500) { false }

        // the row's detail, where the member cancels; the tabs come back in front
        tap(tabs, "Morning Yoga Flow")
        tabsController.pause().stop()
        val detail = run.launch(started(SessionDetailActivity::class.java))
        run.waitFor { detail.findViewById<TextView>(R.id.btnBookMultiple)!!.let { it.isShown && it.text.toString() == "Cancel booking" } }
        tap(detail, R.id.btnBookMultiple)
        val back = started(BottomMenuTabsActivity::class.java)
        tabsController.restart().start().resume()
        tabsController.newIntent(back)

        val booking = run.server.array("bookings").map { it.asJsonObject }
            .single { it.get("clientID").asString == "100" && it.get("sessionID").asString == "S1" && it.get("sessionDate").asString == day(2) }
        assertEquals("cancelled", booking.get("status").asString)
        assertEquals("Morning Yoga Flow booking cancelled", toast())
        waitForRows(tabs, listOf("Handstand Workshop", "Evening Yoga"))
        run.waitFor { calendarEvents() == listOf("Handstand Workshop") }
        assertEquals(listOf("Handstand Workshop"), calendarEvents())
    }

    @Test
    fun withNoBookingsTheTabShowsTheWayToExplore() {
        val tabs = logIn { run.server.array("bookings").removeAll { it.asJsonObject.get("clientID").asString == "100" } }
        val screen = myBookingsTab(tabs).requireView()
        shows(tabs, "No bookings yet")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tabsLayout)!!.visibility)
        assertEquals(emptyList<String>(), rows(tabs))

        val explore = screen.findViewById<TextView>(R.id.btnTryagain)!!
        assertEquals("Explore", explore.text.toString())
        tap(explore)
        run.waitFor { tab(tabs, R.string.tabExplore)?.isVisible == true }
        assertTrue(tab(tabs, R.string.tabExplore) is ExploreFragment)
        assertTrue(tab(tabs, R.string.tabMyBookings)!!.isHidden)
        assertTrue(prefs.getBoolean("reloadMyBooking", false))
    }

    @Test
    fun withoutTheCalendarPermissionItIsAskedForAndNothingIsWritten() {
        useDeviceCalendar()
        val tabs = logIn { book("100", "100", "S1", 1) }
        myBookingsTab(tabs)
        waitForRows(tabs, listOf("Morning Yoga Flow", "Evening Yoga"))
        run.waitFor { shadowOf(tabs).lastRequestedPermission != null }
        val request = shadowOf(tabs).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR), request.requestedPermissions.toList())
        assertEquals(2, request.requestCode)
        assertEquals(emptyList<String>(), calendarEvents())
        assertFalse(rows(tabs).isEmpty())
    }
}

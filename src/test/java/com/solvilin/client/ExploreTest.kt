/*
 * Runs the Explore tab, its class filters and workshops, a class's detail, and booking flows under
 * Robolectric, checking both the screens and the bookings and member packages the server keeps.
 * Days are counted from today: day(offset) gives the ISO date that bookings are matched by, and
 * pickDay taps the same offset in the day slider. A booking flow goes exploreTab, then classOn
 * (pickDay then openClass), then bookWith, which picks a package in the
 * SessionBottomSheetsDialogFragment. Where a flow ends by starting another activity, the started
 * intent is checked, and detailOf relaunches SessionDetailActivity with explicit extras to see
 * what changed. credits follows package SUB-100-2, which starts at 6: booking with it leaves 5,
 * and cancelling gives the credit back.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.FiltersActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.SpotActivity
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/**
 * The Explore tab and booking a session against the stand-in studio server, reached as the app
 * joins them: log in, the Explore tab (classes of a day, the class filters), a class's detail, and
 * booking it with package credits, on a spot, cancelling it, the waitlist of a full class, and the
 * way to pay when the member has no credits.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class ExploreTest : ScreenTest() {

    // --- helpers ---

    private fun day(offset: Long): String = LocalDate.now().plusDays(offset).toString()

    /** The member's bookings of the session on the day [offset] days away, on the server. */
    private fun bookings(clientID: String, sessionID: String, offset: Long) =
        run.server.array("bookings").map { it.asJsonObject }.filter {
            // The safe calls let an entry that lacks a field simply not match, instead of
            // throwing.
            it.get("clientID")?.asString == clientID && it.get("sessionID")?.asString == sessionID && it.get("sessionDate")?.asString == day(offset)
        }

    /**
     * single throws when there is no booking or more than one, so a missing or duplicated booking
     * for that session and day fails the test here.
     */
    private fun booking(sessionID: String, offset: Long): JsonObject = bookings("100", sessionID, offset).single()

    /** Credits left on Ann's 10 class pack. */
    private fun credits(): Int =
        run.server.array("memberPackages").map { it.asJsonObject }
            .first { it.get("packageSubscriptionID")?.asString == "SUB-100-2" }.get("creditsRemaining").asInt

    /** Books from the detail: Book, then the package picked in the sheet, then Book there. */
    private fun bookWith(detail: Activity, packageName: String) {
        tap(detail, R.id.btnBook)
        val sheet = sheet(detail)
        val rows = views(sheet).filter { it.id == R.id.packageNameTextView }
        // The sheet offers both of the member's packages, in this order.
        assertEquals(listOf("Monthly unlimited", "10 class pack"), rows.map { (it as TextView).text.toString() })
        val row = rows.first { (it as TextView).text.toString() == packageName }.parent as View
        // the first package comes picked; another is picked by tapping its row
        if (!row.findViewById<cn.refactor.library.SmoothCheckBox>(R.id.pkgCheckboxBtn).isChecked) tap(row)
        tap(views(sheet).first { it.id == R.id.btnPackagesBook })
    }

    /** The session sheet on screen, laid out. */
    private fun sheet(a: Activity): View {
        val manager = (a as FragmentActivity).supportFragmentManager
        run.waitFor { manager.fragments.any { it is SessionBottomSheetsDialogFragment } }
        val sheet = manager.fragments.first { it is SessionBottomSheetsDialogFragment } as SessionBottomSheetsDialogFragment
        val view = sheet.dialog!!.window!!.decorView
        // The sheet's window is measured 1080 wide exactly and at most 3000 tall, then laid out at
        // that size, so its views have bounds before they are tapped.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        return view
    }

    /** From the app's start: log in, the tabs, then the Explore tab with today's classes. */
    private fun exploreTab(): BottomMenuTabsActivity {
        val tabs = logIn()
        // Item id 1 is what these tests treat as the Explore tab.
        tabs.binding.bottomNavigation.selectedItemId = 1
        // Layout runs inside the wait because rows are attached only after a layout pass.
        run.waitFor { layout(tabs); classRows(tabs).isNotEmpty() }
        return tabs
    }

    /** The class rows on screen: their names. */
    private fun classNames(a: Activity): List<String> = classRows(a).map { it.findViewById<TextView>(R.id.sessionName).text.toString() }

    private fun classRows(a: Activity): List<View> {
        layout(a)
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewClasses) ?: return emptyList()
        // A missing or hidden list, as when the Workshops tab is showing, gives no rows, so the
        // waits that check for rows keep waiting.
        if (!list.isShown) return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Picks the day [offset] days from today in the classes' day slider and waits for its classes. */
    private fun pickDay(tabs: Activity, offset: Int) {
        val list = tabs.findViewById<RecyclerView>(R.id.recyclerViewClasses)
        val before = list.adapter
        // The slider's children are days in order: index 0 is today, 2 is two days on.
        tap(tabs.findViewById<LinearLayout>(R.id.slider).getChildAt(offset))
        // A new day installs a new adapter. Without the identity check against the old one, the
        // wait would pass at once on the previous day's rows.
        run.waitFor { list.adapter !== before && classRows(tabs).isNotEmpty() }
    }

    /** Opens the class named [name] from the list and waits for its detail. */
    private fun openClass(tabs: Activity, name: String): SessionDetailActivity {
        // first throws when no row bears that name, which fails the test.
        tap(classRows(tabs).first { it.findViewById<TextView>(R.id.sessionName).text.toString() == name })
        val detail = next(SessionDetailActivity::class.java) as SessionDetailActivity
        run.waitFor { detail.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        return detail
    }

    /** The class [name] on the day [offset] days away, opened from the Explore tab. */
    private fun classOn(tabs: Activity, offset: Int, name: String): SessionDetailActivity {
        pickDay(tabs, offset)
        return openClass(tabs, name)
    }

    private fun button(a: Activity, id: Int): Button = a.findViewById(id)

    /** The spot buttons laid over the room's layout. */
    private fun spotButtons(spots: Activity): List<Button> =
        views(spots.window.decorView).filterIsInstance<Button>().filter { it.parent == spots.findViewById(R.id.spotView) }

    /** The detail of session [sessionID] on the day [offset] days away, opened again to see what changed. */
    private fun detailOf(sessionID: String, offset: Long): Activity {
        // Launching directly with sessionID, sessionDate and siteID "1" skips the tab, and the new
        // detail shows the server's current state.
        val detail = run.launch(Intent(app, SessionDetailActivity::class.java)
            .putExtra("sessionID", sessionID).putExtra("sessionDate", day(offset)).putExtra("siteID", "1"))
        run.waitFor { detail.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        return detail
    }

    // --- tests ---

    @Test
    fun exploreShowsTheClassesOfTheDayPicked() {
        val tabs = exploreTab()
        // today: every class of the site by start time, each with its status
        assertEquals(listOf("Morning Yoga Flow", "Lunch HIIT", "Reformer Pilates", "Evening Spin", "Evening Yoga"), classNames(tabs))
        shows(tabs, "8 spots left")
        shows(tabs, "Join waitlist")
        shows(tabs, "Full")
        // Evening Yoga does not run two days from now
        pickDay(tabs, 2)
        // The same site two days on lists every class but Evening Yoga.
        assertEquals(listOf("Morning Yoga Flow", "Lunch HIIT", "Reformer Pilates", "Evening Spin"), classNames(tabs))
    }

    @Test
    fun filtersKeepTheClassesOfTheTimesAndInstructorsPicked() {
        val tabs = exploreTab()
        tap(tabs, R.id.filterButton)
        val request = started(FiltersActivity::class.java)
        // The FiltersActivity is only requested by the tap, so its intent is launched here by
        // hand.
        val filters = run.launch(request)
        val apply = button(filters, R.id.btnApplyFilters)
        // Three instructor rows are expected before anything is picked, and reSet stays disabled
        // until something is.
        run.waitFor { layout(filters); filters.findViewById<RecyclerView>(R.id.recyclerViewTrainers).childCount == 3 }
        assertFalse("nothing picked yet", filters.findViewById<View>(R.id.reSet).isEnabled)
        // evening classes taught by Ava Brooks
        tap(textView(filters, "Evening"))
        val ava = textView(filters, "Ava Brooks")
        ((ava.parent as ViewGroup).findViewById<CheckBox>(R.id.instructorCheckBox)).performClick()
        assertTrue(filters.findViewById<View>(R.id.reSet).isEnabled)
        tap(apply)
        val result = shadowOf(filters).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(filters).resultCode)
        // The filters' result is handed back to the tab activity with the request intent, just as
        // the platform would return it.
        shadowOf(tabs).receiveResult(request, Activity.RESULT_OK, result)
        run.waitFor { classNames(tabs).size == 2 }
        assertEquals(listOf("Evening Spin", "Evening Yoga"), classNames(tabs))
        // the chips show the filters; removing the instructor's chip brings back Reformer Pilates
        shows(tabs, "Evening")
        shows(tabs, "Ava Brooks")
        val chip = views(tabs.window.decorView).filterIsInstance<TextView>().first { it.id == R.id.filterText && it.text.toString() == "Ava Brooks" }
        tap((chip.parent as View).findViewById<View>(R.id.filterCross))
        // With only the Evening filter left, the list widens from two classes to three.
        assertEquals(listOf("Reformer Pilates", "Evening Spin", "Evening Yoga"), classNames(tabs))
    }

    @Test
    fun aClassOpensWithItsDetailsAndTheBookButton() {
        val detail = openClass(exploreTab(), "Morning Yoga Flow")
        shows(detail, "Morning Yoga Flow")
        shows(detail, "Mia Chen")
        shows(detail, "Harbour Studio • Studio A")
        shows(detail, "8 spots left")
        shows(detail, "A steady flow to wake the body")
        assertEquals("Book", button(detail, R.id.btnBook).text)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btnBook).visibility)
    }

    @Test
    fun bookingWithCreditsTakesAPlaceAndTheCredits() {
        val tabs = exploreTab()
        val detail = classOn(tabs, 2, "Morning Yoga Flow")
        bookWith(detail, "10 class pack")
        val back = started(BottomMenuTabsActivity::class.java)
        // The tab activity is restarted with reload_screen set to the My bookings tab's name.
        assertEquals(app.getString(R.string.tabMyBookings), back.getStringExtra("reload_screen"))
        assertEquals("Morning Yoga Flow booking confirmed", prefs.getString("sessionStatusMsg", null))
        val booking = booking("S1", 2)
        assertEquals("booked", booking.get("status").asString)
        assertEquals("SUB-100-2", booking.get("packageSubscriptionID").asString)
        // One credit taken: 6 before, 5 after.
        assertEquals(5, credits())
        // the class now shows the member booked, one place fewer, and offers to cancel
        val again = detailOf("S1", 2)
        shows(again, "Booked")
        shows(again, "7 spots left")
        // Once the member is booked, btnBookMultiple carries the cancel action.
        assertEquals("Cancel booking", button(again, R.id.btnBookMultiple).text)
    }

    @Test
    fun aSpotIsPickedForAClassWithALayoutAndIsNotOfferedAgain() {
        val tabs = exploreTab()
        val detail = classOn(tabs, 2, "Evening Spin")
        // Booking on the unlimited package takes no credits from SUB-100-2, which stays at 6.
        bookWith(detail, "Monthly unlimited")
        val spotIntent = started(SpotActivity::class.java)
        val spots = run.launch(spotIntent)
        // the layout's spots: 2 is taken, 5 closed by the studio
        run.waitFor { views(spots.window.decorView).filterIsInstance<Button>().count { it.parent == spots.findViewById(R.id.spotView) } == 6 }
        val buttons = views(spots.window.decorView).filterIsInstance<Button>().filter { it.parent == spots.findViewById(R.id.spotView) }
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), buttons.map { it.text.toString() })
        // Spots 2 and 5 are disabled: one is taken, one is closed.
        assertEquals(listOf(true, false, true, true, false, true), buttons.map { it.isEnabled })
        // Index 2 is the button labelled "3".
        buttons[2].performClick()
        tap(spots, R.id.btnContinue)
        started(BottomMenuTabsActivity::class.java)
        val booking = booking("S3", 2)
        assertEquals("3", booking.get("spotName").asString)
        assertEquals("SUB-100-1", booking.get("packageSubscriptionID").asString)
        assertEquals(6, credits())
        // Ann's class shows her spot; for Ben the spot is taken
        val mine = detailOf("S3", 2)
        assertEquals("#3", mine.findViewById<TextView>(R.id.spotCountValue).text.toString())
        // The session detail is read over HTTP from the server as client 101, to see how the spot
        // shows to another member.
        val detailForBen = java.net.URL(run.server.baseUrl + "api/sessionDetail?sessionID=S3&sessionDate=${day(2)}&siteID=1&clientID=101&buddyID=")
            .readText()
        val spot3 = com.google.gson.JsonParser.parseString(detailForBen).asJsonObject.getAsJsonObject("data")
            .getAsJsonObject("resourceMap").getAsJsonArray("spots").map { it.asJsonObject }.first { it.get("spotLabel").asString == "3" }
        // For another member, spot 3 comes back as "enrolled", that is, taken.
        assertEquals("enrolled", spot3.get("status").asString)
    }

    @Test
    fun theSpotOfABookingIsChangedToAFreeOne() {
        val tabs = exploreTab()
        bookWith(classOn(tabs, 4, "Evening Spin"), "Monthly unlimited")
        val first = run.launch(started(SpotActivity::class.java))
        run.waitFor { spotButtons(first).size == 6 }
        spotButtons(first)[0].performClick()
        tap(first, R.id.btnContinue)
        started(BottomMenuTabsActivity::class.java)
        // Index 0 picked spot "1".
        assertEquals("1", booking("S3", 4).get("spotName").asString)
        // from the class's detail: edit the spot, pick 4
        val detail = detailOf("S3", 4)
        assertEquals("#1", detail.findViewById<TextView>(R.id.spotCountValue).text.toString())
        tap(detail, R.id.tvSpotCountEdit)
        val edit = started(SpotActivity::class.java)
        // The edit intent carries SessionSpotState 1; the first booking's spot screen was opened
        // without it.
        assertEquals(1, edit.getIntExtra("SessionSpotState", -1))
        val spots = run.launch(edit)
        shows(spots, "Change your spot")
        run.waitFor { spotButtons(spots).size == 6 }
        // its own spot 1 is held now, 2 by someone else, 5 closed
        assertEquals(listOf(false, false, true, true, false, true), spotButtons(spots).map { it.isEnabled })
        // Index 3 is spot "4".
        spotButtons(spots)[3].performClick()
        tap(spots, R.id.btnContinue)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("Spot updated for Evening Spin", prefs.getString("sessionStatusMsg", null))
        assertEquals("4", booking("S3", 4).get("spotName").asString)
        assertEquals("#4", detailOf("S3", 4).findViewById<TextView>(R.id.spotCountValue).text.toString())
    }

    @Test
    fun workshopsListTheComingOnesByDay() {
        val tabs = exploreTab()
        val tabLayout = tabs.findViewById<com.google.android.material.tabs.TabLayout>(R.id.exploreTabLayout)
        assertEquals(listOf("Classes", "Workshops"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() })
        tabLayout.getTabAt(1)!!.view.performClick()
        // The tab change is checked through layout inside the wait, until the workshop list is
        // shown and has rows.
        run.waitFor { layout(tabs); tabs.findViewById<RecyclerView>(R.id.recyclerViewWorkShops)?.let { it.isShown && it.childCount > 0 } == true }
        val list = tabs.findViewById<RecyclerView>(R.id.recyclerViewWorkShops)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Day headers are told apart from workshop rows by their view id headerName.
        val headers = rows.filter { it.id == R.id.headerName }.map { (it as TextView).text.toString() }
        val fmt = java.time.format.DateTimeFormatter.ofPattern("EEEE, MMM dd", java.util.Locale.US)
        // The expected headers are formatted in the US locale as weekday, short month and
        // two-digit day, for workshops 2, 5 and 9 days ahead.
        assertEquals(listOf(2L, 5L, 9L).map { LocalDate.now().plusDays(it).format(fmt) }, headers)
        assertEquals(listOf("Handstand Workshop", "Breathwork Basics", "Handstand Workshop"),
            rows.mapNotNull { it.findViewById<TextView>(R.id.sessionName)?.text?.toString() })
    }

    @Test
    fun cancellingABookingFreesThePlaceAndGivesTheCreditsBack() {
        val tabs = exploreTab()
        bookWith(classOn(tabs, 3, "Morning Yoga Flow"), "10 class pack")
        started(BottomMenuTabsActivity::class.java)
        // 6 credits before the booking, 5 after.
        assertEquals(5, credits())
        val booked = detailOf("S1", 3)
        shows(booked, "7 spots left")
        tap(booked, R.id.btnBookMultiple)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("Morning Yoga Flow booking cancelled", prefs.getString("sessionStatusMsg", null))
        assertEquals("cancelled", booking("S1", 3).get("status").asString)
        // Cancelling returns the credit: back to 6, and the place count rises from 7 to 8.
        assertEquals(6, credits())
        val after = detailOf("S1", 3)
        shows(after, "8 spots left")
        assertEquals("Book", button(after, R.id.btnBook).text)
    }

    @Test
    fun aFullClassPutsTheMemberOnItsWaitlist() {
        val tabs = exploreTab()
        val detail = classOn(tabs, 2, "Lunch HIIT")
        // The full class's button offers the waitlist instead of booking.
        assertEquals("Join waitlist", button(detail, R.id.btnBook).text)
        tap(detail, R.id.btnBook)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("Lunch HIIT waitlist booking confirmed", prefs.getString("sessionStatusMsg", null))
        assertEquals("waitlist", booking("S2", 2).get("status").asString)
        // Joining the waitlist takes no credit, so the count stays at 6.
        assertEquals(6, credits())
        val again = detailOf("S2", 2)
        // The detail shows the member's place in the waitlist, second.
        shows(again, "Waitlist • #2")
        // leaving the waitlist
        assertEquals("Cancel booking", button(again, R.id.btnBookMultiple).text)
        tap(again, R.id.btnBookMultiple)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("cancelled", booking("S2", 2).get("status").asString)
    }

    @Test
    fun aFullClassWithAFullWaitlistOffersNoBooking() {
        val detail = classOn(exploreTab(), 2, "Reformer Pilates")
        // With both the class and its waitlist full, the whole button area is gone.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btnLayout).visibility)
    }

    @Test
    fun withoutCreditsTheMemberPicksAnotherWayToPay() {
        // Ben, who holds no package, as his log in left the app
        prefs.edit().clear().putBoolean("userLoggedIn", true).putString("clientID", "101").putString("accessToken", "token-101")
            .putString("recentSiteID", "1").putString("email", "ben@example.com").putString("firstName", "Ben")
            .putString("profileImage", "images/101.jpeg").putString("pendingPolicies", "[]").commit()
        val splash = run.launcher()
        // The splash finishes itself; the activity it started is then taken as the tab activity.
        run.waitFor { splash.isFinishing }
        run.next(splash)
        val tabs = next(BottomMenuTabsActivity::class.java) as BottomMenuTabsActivity
        tabs.binding.bottomNavigation.selectedItemId = 1
        run.waitFor { layout(tabs); classRows(tabs).isNotEmpty() }
        val detail = classOn(tabs, 2, "Morning Yoga Flow")
        tap(detail, R.id.btnBook)
        val sheetView = sheet(detail)
        val options = views(sheetView).filter { it.id == R.id.name }.map { (it as TextView).text.toString() }
        // A member with no package is offered only these three ways to pay, in this order.
        assertEquals(listOf("Buy a package", "Pay the casual rate", "Book now, pay later"), options)
        tap(views(sheetView).first { it.id == R.id.name && (it as TextView).text == "Pay the casual rate" })
        val payment = started(PaymentActivity::class.java)
        assertEquals("S1", payment.getStringExtra("checkoutID"))
        // The casual rate is 25.0, compared with no tolerance.
        assertEquals(25.0, payment.getDoubleExtra("CheckoutPrice", 0.0), 0.0)
        // Choosing to pay creates no booking before payment.
        assertTrue(bookings("101", "S1", 2).isEmpty())
    }

    @Test
    fun anInviteFromABuddyIsDeclined() {
        val detail = classOn(exploreTab(), 3, "Evening Yoga")
        shows(detail, "Invited")
        // An invited member's second button declines the invite, and declining cancels the
        // invite's booking.
        assertEquals("Decline invite", button(detail, R.id.btnBookMultiple).text)
        tap(detail, R.id.btnBookMultiple)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("cancelled", booking("S5", 3).get("status").asString)
        assertEquals("Book", button(detailOf("S5", 3), R.id.btnBook).text)
    }

    @Test
    fun anInviteWithPaymentDueIsAcceptedWithCredits() {
        val detail = classOn(exploreTab(), 3, "Evening Yoga")
        // An invite with payment due is accepted through the same package sheet as a booking, and
        // it takes one credit.
        assertEquals("Accept invite", button(detail, R.id.btnBook).text)
        bookWith(detail, "10 class pack")
        started(BottomMenuTabsActivity::class.java)
        assertEquals("booked", booking("S5", 3).get("status").asString)
        assertEquals(5, credits())
        shows(detailOf("S5", 3), "Booked")
    }
}

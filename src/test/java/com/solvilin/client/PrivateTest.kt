/*
 * Checks private sessions from the Explore tab's Private page through request, review and booking,
 * plus the rules that decide how a booking is paid. The flow tests log in and go through the
 * Private page and the request screen; the rule tests fill the prefs directly with `loggedIn` and
 * open the review with `reviewOf`, using the extras the request screen passes. Every check reads
 * the server data in `run.server` for client `100`: the `privates` rows, the credits left on
 * subscription `PS-P1`, the `payments` rows and accepted policies. Dates are today-relative, so
 * the free times and the day sections move with the clock.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PrivateActivity
import com.solvilin.client.view.activity.PrivateReviewBookingActivity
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
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Private sessions against the stand-in studio server, reached as the app joins them: the member's
 * privates on Explore's Private page, requesting one (type, instructor, a free time of the day) and
 * booking it from the review with package credits; the rules the booking rests on: no credits goes
 * to payment, policies first, any instructor, free and pay-later types, a time taken meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class PrivateTest : ScreenTest() {

    /**
     * ISO date string such as "2099-05-02", matching the `sessionDate` form stored in the server
     * rows.
     */
    private fun day(offset: Long): String = LocalDate.now().plusDays(offset).toString()

    /**
     * All of one client's private rows, client 100 unless another is given.
     */
    private fun privates(clientID: String = "100") =
        run.server.array("privates").map { it.asJsonObject }.filter { it.get("clientID").asString == clientID }

    /**
     * `single` throws if client 100 has no private of that type today or more than one, so each
     * booking test expects exactly one.
     */
    private fun booked(templateID: String): JsonObject =
        privates().single { it.get("templateID").asString == templateID && it.get("sessionDate").asString == day(0) }

    /**
     * Credits left on subscription PS-P1; the flow tests start from 5 and each credit booking
     * takes one.
     */
    private fun privateCredits(): Int = run.server.find("privateValidCredits", "packageSubscriptionID", "PS-P1")!!.get("creditsRemaining").asInt

    /** From the app's start: log in, the Explore tab, its third page: Private (site 1 offers privates). */
    private fun privatePage(): BottomMenuTabsActivity {
        // Site 1 must offer privates before login, or Explore shows only two pages.
        run.server.find("sites", "siteID", "1")!!.addProperty("explorePrivates", true)
        val tabs = logIn()
        tabs.binding.bottomNavigation.selectedItemId = 1
        // Lays out on every check until Explore's tab layout has its three pages.
        run.waitFor { layout(tabs); tabs.findViewById<TabLayout>(R.id.exploreTabLayout)?.tabCount == 3 }
        val pages = tabs.findViewById<TabLayout>(R.id.exploreTabLayout)
        assertEquals(listOf("Classes", "Workshops", "Private"), (0 until pages.tabCount).map { pages.getTabAt(it)!!.text.toString() })
        // Index 2 is the Private page, the third after Classes and Workshops.
        pages.getTabAt(2)!!.view.performClick()
        // The Private page is treated as ready once its new-private button is shown.
        run.waitFor { layout(tabs); tabs.findViewById<View>(R.id.btnDataNewPrivate)?.isShown == true }
        return tabs
    }

    /** Logged in as Ann at site 1 the way a real log in leaves the prefs (for the rule tests that open a screen directly). */
    private fun loggedIn() {
        // `clear` removes earlier prefs first; `commit` writes at once, so the screens opened next
        // read these values.
        prefs.edit().clear().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").putString("email", "ann@example.com").putString("firstName", "Ann").putString("currencySymbol", "\$").commit()
    }

    private fun slots(a: Activity): List<String> {
        // Laid out first so `isShown` reflects the current slot buttons.
        layout(a)
        // Only shown slot buttons are read, in view tree order, as their labels, e.g. "9:00 am".
        return views(a.window.decorView).filter { it.id == R.id.btnSlots && it.isShown }.map { (it as Button).text.toString() }
    }

    /** The request screen: the type, the instructor (null: any available), up to the day's free times. */
    private fun timesOf(request: Activity, type: String, instructor: String?): List<String> {
        // Each step is tapped only after its text appears, since the lists fill after loading.
        shows(request, type)
        tap(request, type)
        tap(request, R.id.btnextButton)
        // A null instructor picks the any-available row instead of a named instructor.
        if (instructor == null) {
            run.waitFor { layout(request); request.findViewById<View>(R.id.anyAvailableLayout).isShown }
            tap(request, R.id.anyAvailableLayout)
        } else {
            shows(request, instructor)
            tap(request, instructor)
        }
        tap(request, R.id.btNextButton)
        // Waits until at least one slot shows, then reads the list again for the result.
        run.waitFor { slots(request).isNotEmpty() }
        return slots(request)
    }

    /** Picks the time and goes on to the review, its policies loaded. */
    private fun review(request: Activity, time: String): Activity {
        tap(request, time)
        // The selected time stays on the page; this button moves on to the review.
        tap(request, R.id.btnNextButton)
        return opened(next(PrivateReviewBookingActivity::class.java))
    }

    private fun opened(review: Activity): Activity {
        // The review blocks touches while loading; Kotlin evaluates `and` before `==`, so this
        // waits for the not-touchable flag to clear.
        run.waitFor { review.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
        return review
    }

    /** The review as the time page opens it: the type, the instructor (null: any), today, the slot. */
    private fun reviewOf(templateID: String, instructorID: String?, slot: String): Activity {
        // The type row is passed as JSON just as stored on the server.
        val type = run.server.find("privateTypes", "templateID", templateID)!!
        // A null instructor id gives an empty id and name, and `anyAvailableInstructor` becomes
        // "true".
        val instructor = JsonObject().apply {
            val i = instructorID?.let { run.server.find("instructors", "instructorID", it) }
            addProperty("instructorID", instructorID.orEmpty()); addProperty("instructorName", i?.get("instructorName")?.asString.orEmpty())
            addProperty("instructorProfile", ""); addProperty("isSelected", false)
        }
        // `slotDuration` is a range such as "9:00 am - 10:00 am"; the selected date is always
        // today.
        return opened(run.launch(Intent(app, PrivateReviewBookingActivity::class.java)
            .putExtra("instructorInfoData", instructor.toString()).putExtra("privateSessionTypeInfo", type.toString())
            .putExtra("anyAvailableInstructor", (instructorID == null).toString())
            .putExtra("selectedDate", day(0)).putExtra("slotDuration", slot)))
    }

    /** The bottom sheet on screen, laid out. */
    private fun sheet(): View {
        // Waits for a dialog to be showing, then takes the latest one.
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val view = ShadowDialog.getLatestDialog().window!!.decorView
        // Measured exactly 1080 px wide and at most 3000 px high, then laid out at that size, so
        // its views have sizes before they are read or tapped.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        return view
    }

    /**
     * Only shown text views are collected, in view tree order.
     */
    private fun sheetTexts(sheet: View): List<String> = views(sheet).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Taps the first shown text matching exactly; throws if none matches.
     */
    private fun tapIn(sheet: View, text: String) = tap(views(sheet).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text })

    // --- the jobs ---

    @Test
    fun thePrivatePageListsTheMembersPrivatesOfTheSiteByDate() {
        val tabs = privatePage()
        val list = tabs.findViewById<RecyclerView>(R.id.recyclerViewMyPrivates)
        // Waits for the list to show at least one row.
        run.waitFor { layout(tabs); list.isShown && list.childCount > 0 }
        // US locale gives English weekday and month names, e.g. "Thursday, May 02".
        val fmt = DateTimeFormatter.ofPattern("EEEE, MMM dd", Locale.US)
        // one section a day, its privates by time; the one at the other site (and Ben's) not listed
        assertEquals(listOf(
            LocalDate.now().plusDays(2).format(fmt), "7:30 am", "Mobility 30", "Mia Chen", "6:00 pm", "Personal Training 60", "Sam Ortiz",
            LocalDate.now().plusDays(5).format(fmt), "12:30 pm", "Mobility 30", "Mia Chen"
        ), run.texts(list))
        // Privates at another site are not listed.
        showsNot(tabs, "Riverside Personal Training")
    }

    @Test
    fun aMemberRequestsAPrivateAndBooksItWithCreditsAndTheTimeIsTaken() {
        val tabs = privatePage()
        tap(tabs, R.id.btnDataNewPrivate)
        // The new-private button opens the request screen.
        val request = next(PrivateActivity::class.java)
        // Mia's free times today: 1:00 pm is Ben's already
        assertEquals(listOf("9:00 am", "6:00 pm"), timesOf(request, "Personal Training 60", "Mia Chen"))
        // The 6:00 pm slot is the one booked.
        val review = review(request, "6:00 pm")
        shows(review, "Personal Training 60")
        shows(review, "Mia Chen")
        shows(review, "6:00 pm - 7:00 pm")
        shows(review, "Harbour Studio (Studio B)")
        // With a credit on PS-P1 and no policies, Confirm books at once.
        tap(review, R.id.btnConfirmAndBook)

        // After booking, the tabs screen reloads the My Bookings tab and keeps the confirmation
        // text in the prefs.
        val back = started(BottomMenuTabsActivity::class.java)
        assertEquals(review.getString(R.string.tabMyBookings), back.getStringExtra("reload_screen"))
        assertEquals("Personal Training 60 booking confirmed", prefs.getString("sessionStatusMsg", null))
        val private = booked("PT1")
        assertEquals("6:00 pm", private.get("sessionTime").asString)
        assertEquals("I1", private.get("instructorID").asString)
        assertEquals("PS-P1", private.get("packageSubscriptionID").asString)
        // One credit used: 5 before, 4 after.
        assertEquals(4, privateCredits())

        // asked again, the booked time is no longer offered
        tap(tabs, R.id.btnDataNewPrivate)
        // The 6:00 pm time is gone, so only 9:00 am remains.
        assertEquals(listOf("9:00 am"), timesOf(next(PrivateActivity::class.java), "Personal Training 60", "Mia Chen"))
    }

    @Test
    fun aTypeOfAnHourAndAHalfReviewsTheTimeToItsEnd() {
        // The duration is changed before login, so the review computes the end from 1 hr 30 min:
        // 6:00 pm to 7:30 pm.
        run.server.find("privateTypes", "templateID", "PT1")!!.addProperty("duration", "1 hr 30 min")
        val tabs = privatePage()
        tap(tabs, R.id.btnDataNewPrivate)
        val request = next(PrivateActivity::class.java)
        timesOf(request, "Personal Training 60", "Mia Chen")
        shows(review(request, "6:00 pm"), "6:00 pm - 7:30 pm")
    }

    @Test
    fun tappingAnotherDayOffersThatDaysTimes() {
        val tabs = privatePage()
        tap(tabs, R.id.btnDataNewPrivate)
        val request = next(PrivateActivity::class.java)
        assertEquals(listOf("9:00 am", "6:00 pm"), timesOf(request, "Personal Training 60", "Mia Chen"))
        // tomorrow nobody has Mia at 1:00 pm
        val tomorrow = LocalDate.now().plusDays(1)
        // When tomorrow is in the next month, the next-month arrow is tapped first, e.g. on the
        // last day of a month.
        if (tomorrow.month != LocalDate.now().month) tap(request, R.id.exFourNextMonthImage)
        // The date cell is matched by its day-of-month text, such as "2".
        tap(views(request.window.decorView).first { it.id == R.id.exSevenDateText && (it as TextView).text.toString() == tomorrow.dayOfMonth.toString() })
        // Tomorrow offers three times, one more than today.
        run.waitFor { slots(request).size == 3 }
        assertEquals(listOf("9:00 am", "1:00 pm", "6:00 pm"), slots(request))
    }

    // --- the rules the booking rests on ---

    @Test
    fun withoutCreditsTheMemberPaysTheCasualRateAndTheTimeIsTaken() {
        // No credits left, so the booking must be paid or cover itself another way.
        run.server.find("privateValidCredits", "packageSubscriptionID", "PS-P1")!!.addProperty("creditsRemaining", 0)
        loggedIn()
        // Review for type PT1 with instructor I1 at 9:00 am, opened directly.
        val review = reviewOf("PT1", "I1", "9:00 am - 10:00 am")
        tap(review, R.id.btnConfirmAndBook)
        val sheet = sheet()
        // no package covers it: buy one or pay the casual rate; pay later only where payment isn't required
        assertTrue(sheetTexts(sheet).toString(), sheetTexts(sheet).containsAll(listOf("Buy a package", "Pay the casual rate")) && sheetTexts(sheet).contains("\$80.00"))
        assertFalse(sheetTexts(sheet).contains("Book now, pay later"))
        // Opening the sheet books nothing yet.
        assertTrue(privates().none { it.get("sessionDate").asString == day(0) })
        tapIn(sheet, "Pay the casual rate")

        val payment = started(PaymentActivity::class.java)
        assertEquals("PT1", payment.getStringExtra("checkoutID"))
        // The time goes to payment in 24-hour form, "09:00", while the booked row keeps "9:00 am".
        assertEquals("09:00", payment.getStringExtra("sessionTime"))
        assertEquals("I1", payment.getStringExtra("instructorID"))
        run.server.paymentsSucceed = true
        // The recorded payment intent is launched by hand to reach the payment screen.
        val pay = run.launch(payment)
        run.waitFor { pay.findViewById<View>(R.id.btnBuy).visibility == View.VISIBLE }
        shows(pay, "Personal Training 60")
        shows(pay, "\$80.00")
        tap(pay, R.id.btnBuy)
        assertEquals("Payment successful: Personal Training 60 is booked", toast())
        assertEquals("9:00 am", booked("PT1").get("sessionTime").asString)
        // Paying the casual rate uses no credits; the count stays 0.
        assertEquals(0, privateCredits())
        // The payment for PT1 is exactly 80.0, with a delta of 0.0.
        assertEquals(80.0, run.server.array("payments").map { it.asJsonObject }.last { it.get("checkoutID")?.asString == "PT1" }.get("amount").asDouble, 0.0)
    }

    @Test
    fun theSitesPrivatePoliciesAreAcceptedBeforeBooking() {
        // Adding a policy for site 1 makes the review ask for acceptance before booking.
        run.server.array("privatePolicies").add(JsonObject().apply {
            addProperty("policyID", "PP-1"); addProperty("siteID", "1"); addProperty("policyName", "Private session cancellation policy")
        })
        loggedIn()
        val review = reviewOf("PT1", "I2", "9:00 am - 10:00 am")
        tap(review, R.id.btnConfirmAndBook)
        val sheet = sheet()
        assertTrue(sheetTexts(sheet).toString(), sheetTexts(sheet).contains("I agree to the Private session cancellation policy"))
        val accept = views(sheet).first { it.id == R.id.policyButtonAction }
        // The accept button starts disabled and nothing is booked until the policy is ticked.
        assertFalse(accept.isEnabled)
        assertTrue(privates().none { it.get("sessionDate").asString == day(0) })

        tap(views(sheet).first { it.id == R.id.policyLayout })
        // Tapping the policy row enables accept.
        assertTrue(accept.isEnabled)
        tap(accept)
        started(BottomMenuTabsActivity::class.java)
        // Acceptance is stored on the member as the policy id.
        assertTrue(run.server.find("members", "clientID", "100")!!.getAsJsonArray("acceptedPolicies").any { it.asString == "PP-1" })
        assertEquals("I2", booked("PT1").get("instructorID").asString)
        // accepted once, the next review books without asking
        tap(reviewOf("PT2", "I1", "7:30 am - 8:00 am"), R.id.btnConfirmAndBook)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("7:30 am", booked("PT2").get("sessionTime").asString)
    }

    @Test
    fun anyAvailableInstructorOffersATimeWhileOneIsFreeAndBooksThem() {
        loggedIn()
        val request = run.launch(Intent(app, PrivateActivity::class.java))
        // 1:00 pm: Mia is taken, Sam is free
        assertEquals(listOf("9:00 am", "1:00 pm", "6:00 pm"), timesOf(request, "Personal Training 60", null))
        val review = review(request, "1:00 pm")
        // No instructor profile is shown when any instructor may take it.
        assertFalse(review.findViewById<View>(R.id.privateProfileLayout).isShown)
        tap(review, R.id.btnConfirmAndBook)
        started(BottomMenuTabsActivity::class.java)
        // The booking is assigned to the instructor free at 1:00 pm.
        assertEquals("Sam Ortiz", booked("PT1").get("instructorName").asString)
    }

    @Test
    fun aFreeTypeIsBookedStraightAwayWithoutCredits() {
        loggedIn()
        // PT3 is booked straight away even though it carries no cost.
        val review = reviewOf("PT3", "I2", "10:00 am - 10:15 am")
        tap(review, R.id.btnConfirmAndBook)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("Intro Consult 15 booking confirmed", prefs.getString("sessionStatusMsg", null))
        assertEquals("10:00 am", booked("PT3").get("sessionTime").asString)
        // Credits stay at 5 and no payment is recorded for PT3.
        assertEquals(5, privateCredits())
        assertTrue(run.server.array("payments").none { it.asJsonObject.get("checkoutID")?.asString == "PT3" })
    }

    @Test
    fun aTypeNotPaidUpFrontCanBeBookedToPayLater() {
        // No credits, so the sheet opens; PT2 offers pay later.
        run.server.find("privateValidCredits", "packageSubscriptionID", "PS-P1")!!.addProperty("creditsRemaining", 0)
        loggedIn()
        val review = reviewOf("PT2", "I1", "12:30 pm - 1:00 pm")
        tap(review, R.id.btnConfirmAndBook)
        tapIn(sheet(), "Book now, pay later")
        started(BottomMenuTabsActivity::class.java)
        val private = booked("PT2")
        assertEquals("12:30 pm", private.get("sessionTime").asString)
        // The booking is kept with `paymentPending` true.
        assertTrue(private.get("paymentPending").asBoolean)
    }

    @Test
    fun aTimeTakenWhileReviewingIsRefusedAndNoCreditsAreUsed() {
        loggedIn()
        val review = reviewOf("PT1", "I2", "6:00 pm - 7:00 pm")
        // Ben takes Sam at 6:00 pm meanwhile
        run.server.array("privates").add(JsonObject().apply {
            addProperty("clientID", "101"); addProperty("templateID", "PT1"); addProperty("sessionDate", day(0))
            addProperty("sessionTime", "6:00 pm"); addProperty("instructorID", "I2")
        })
        tap(review, R.id.btnConfirmAndBook)
        // Confirm is refused with a toast; no private is booked today and credits stay at 5.
        assertEquals("This time is no longer free, or the package lacks the credits", toast())
        assertTrue(privates().none { it.get("sessionDate").asString == day(0) })
        assertEquals(5, privateCredits())
    }
}

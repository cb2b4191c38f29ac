package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.database.NotificationData
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.FailedPaymentsActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.LoginActivity
import com.solvilin.client.view.activity.NotificationsActivity
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PendingAgreementsActivity
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import com.solvilin.client.view.fragment.HomeFragment
import com.solvilin.stub.ExploreApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * The tab host and the Home tab against the stand-in studio server, reached as the app joins them
 * (the app's start, then log in): the tabs, Home's blocks (next booking, alerts, banners, offers,
 * body scans), changing the site, the notifications received, and a buddy's invite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class HomeTest {
    private val run = AppRun()
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceHelper.defaultPrefs(app)
    private lateinit var tabsController: ActivityController<BottomMenuTabsActivity>

    @After fun stop() = run.stop()

    // --- helpers ---

    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** Lays the screen out as a phone would, so lists make their rows. */
    private fun layout(a: Activity) {
        val v = a.window.decorView
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 12000)
    }

    private fun texts(a: Activity): List<String> {
        layout(a)
        return run.texts(a)
    }

    /** Waits until the screen shows the text. */
    private fun shows(a: Activity, text: String) {
        run.waitFor { texts(a).any { it.contains(text) } }
        assertTrue("shows \"$text\" in ${texts(a)}", texts(a).any { it.contains(text) })
    }

    private fun showsNot(a: Activity, text: String) =
        assertFalse("does not show \"$text\" in ${texts(a)}", texts(a).any { it.contains(text) })

    private fun textView(a: Activity, text: String): TextView {
        layout(a)
        return views(a.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
    }

    /** A tap as a finger makes it: on an enabled, shown view (a row's text taps its row). */
    private fun tap(v: View) {
        var target = v
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        assertTrue("tapped a disabled view", target.isEnabled && target.isShown)
        target.performClick()
        run.waitFor(200) { false }
    }

    private fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))
    private fun tap(a: Activity, text: String) = tap(textView(a, text))

    private fun started(expected: Class<out Activity>): Intent {
        var intent: Intent? = null
        run.waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
        assertEquals("started next (toast: ${ShadowToast.getTextOfLatestToast()})", expected.name, intent?.component?.className)
        return intent!!
    }

    private fun next(expected: Class<out Activity>): Activity = run.launch(started(expected))

    private fun toast(): String {
        run.waitFor { ShadowToast.shownToastCount() > 0 }
        return ShadowToast.getTextOfLatestToast().orEmpty()
    }

    private fun tab(tabs: BottomMenuTabsActivity, title: Int): Fragment? =
        tabs.supportFragmentManager.findFragmentByTag(tabs.getString(title))

    /** From the app's start: landing, log in, then the tabs (Home in front, loaded). */
    private fun logIn(email: String = "ann@example.com", password: String = "secret1", before: () -> Unit = {}): BottomMenuTabsActivity {
        prefs.edit().clear().commit()
        val splash = run.launcher()
        run.waitFor { splash.isFinishing }
        val landing = run.next(splash)!!
        assertEquals(LandingActivity::class.java, landing.javaClass)
        run.waitFor { landing.findViewById<View>(R.id.btnLogin).visibility == View.VISIBLE }
        tap(landing, R.id.btnLogin)
        val login = next(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.emailAddressTextInputEditText).text = email
        login.findViewById<TextView>(R.id.passwordTextInputEditText).text = password
        tap(login, R.id.btnLogin)
        val intent = started(BottomMenuTabsActivity::class.java)
        before()
        tabsController = Robolectric.buildActivity(BottomMenuTabsActivity::class.java, intent).setup()
        val tabs = tabsController.get()
        run.waitFor { tabs.findViewById<View>(R.id.accountHolderName)?.isShown == true }
        return tabs
    }

    private fun homeRows(tabs: Activity): RecyclerView {
        layout(tabs)
        return tabs.findViewById(R.id.recyclerViewHome)
    }

    // --- the tab host ---

    @Test
    fun afterLogInTheTabsShowHomeAndSwitch() {
        val tabs = logIn()
        val menu = tabs.binding.bottomNavigation.menu
        assertEquals(listOf("Home", "Explore", "My Bookings", "Digital", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(tab(tabs, R.string.tabHome) is HomeFragment)
        shows(tabs, "Ann")

        // the More tab, with the banners Home loaded handed over in its arguments
        tabs.binding.bottomNavigation.selectedItemId = 4
        run.waitFor { tab(tabs, R.string.tabMore)?.isVisible == true }
        val more = tab(tabs, R.string.tabMore)!!
        assertTrue(tab(tabs, R.string.tabHome)!!.isHidden)
        assertTrue(more.requireArguments().getString(IntentsConstants.MORE_BANNERS_LIST_STRING)!!.contains("Studio shop"))

        // a screen asks for Home again (CLEAR_TOP with SINGLE_TOP brings the tabs back with the extra)
        tabsController.newIntent(Intent(app, BottomMenuTabsActivity::class.java).putExtra(IntentsConstants.RELOAD_SCREEN, "Home"))
        run.waitFor { tab(tabs, R.string.tabHome)?.isVisible == true }
        assertTrue(more.isHidden)
        assertEquals(0, tabs.binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun theTabInFrontReloadsWhenAnotherScreenSetItsFlag() {
        val tabs = logIn()
        shows(tabs, "Evening Yoga")
        // a booking made on another screen, which sets the flag and a message for Home
        val tomorrow = LocalDate.now().plusDays(1).toString()
        ExploreApi(run.server).book("100", "100", "S3", tomorrow, "", "SP3", "3", paid = true)
        prefs.edit().putBoolean("reloadHome", true).putString("checkInStatusMsg", "You're booked").commit()
        tabsController.pause().stop()
        tabsController.restart().start().resume()
        shows(tabs, "Evening Spin")
        assertEquals("You're booked", toast())
        assertFalse(prefs.getBoolean("reloadHome", true))
    }

    // --- the Home tab ---

    @Test
    fun homeShowsTheNextBookingAlertsBannersAndStats() {
        val tomorrow = LocalDate.now().plusDays(1).toString()
        val tabs = logIn { ExploreApi(run.server).book("100", "100", "S3", tomorrow, "", "SP3", "3", paid = true) }
        shows(tabs, "Harbour Studio")
        // the next booking: tomorrow's spin class with its spot
        shows(tabs, "Next up tomorrow")
        shows(tabs, "Evening Spin")
        shows(tabs, "6:00 PM")
        // the alerts: a failed payment, a package on hold, an agreement to sign
        shows(tabs, "Your payment on Nov 28 has failed.")
        shows(tabs, "Your package Winter Pass is on hold.")
        shows(tabs, "You have a pending agreement with Harbour Studio for 10 class pack")
        // the site's banners and carousel, milestones and stats
        shows(tabs, "Evening Spin is back")
        shows(tabs, "Bring a friend this week")
        shows(tabs, "Try something new")
        shows(tabs, "10 classes")
        shows(tabs, "13")
        showsNot(tabs, "Riverside opening party")
        // the body scan banner, from the Evolt service at its own address with its credentials
        shows(tabs, "64.2")

        tap(tabs, "Retry payment")
        val retry = started(PaymentActivity::class.java)
        assertEquals("INV-501", retry.getStringExtra("checkoutID"))
    }

    @Test
    fun homeOffersTheIntroOfferToAMemberWithoutPackages() {
        // Ann without any package at her site
        run.server.array("memberPackages").removeAll { it.asJsonObject.get("clientID").asString == "100" }
        run.server.array("homes").map { it.asJsonObject }.forEach { it.remove("activePackages") }
        val tabs = logIn()
        shows(tabs, "Intro week")
        tap(tabs, "Buy intro offer")
        val detail = started(BuyPackageDetailActivity::class.java)
        assertEquals("PKG-INTRO", detail.getStringExtra("packageID"))
        assertEquals("1", detail.getStringExtra("siteID"))
    }

    @Test
    fun severalFailedPaymentsOpenTheirList() {
        val home = run.server.array("homes").map { it.asJsonObject }.first { it.get("clientID").asString == "100" && it.get("siteID").asString == "1" }
        val second = home.getAsJsonArray("failedPayments")[0].deepCopy().asJsonObject.apply {
            addProperty("invoiceID", "INV-502"); addProperty("paymentDescription", "Shop order")
        }
        home.getAsJsonArray("failedPayments").add(second)
        val tabs = logIn()
        shows(tabs, "2 failed payments")
        tap(tabs, "View payments")
        val list = next(FailedPaymentsActivity::class.java)
        shows(list, "Monthly unlimited, November")
        shows(list, "Shop order")
    }

    @Test
    fun severalPendingAgreementsOpenTheirListAndEachItsAgreement() {
        val home = run.server.array("homes").map { it.asJsonObject }.first { it.get("clientID").asString == "100" && it.get("siteID").asString == "1" }
        home.getAsJsonArray("pendingAgreement").add(home.getAsJsonArray("pendingAgreement")[0].deepCopy().asJsonObject.apply {
            addProperty("packageSubscriptionID", "SUB-100-W"); addProperty("packageName", "Winter Pass")
        })
        val tabs = logIn()
        shows(tabs, "2 pending agreements")
        tap(tabs, "Review agreements")
        val list = next(PendingAgreementsActivity::class.java)
        shows(list, "Winter Pass")
        val rows = list.findViewById<RecyclerView>(R.id.recyclerViewPendingAgreements)
        layout(list)
        tap(rows.getChildAt(1).findViewById(R.id.btnReviewAgreement))
        val sign = shadowOf(list).nextStartedActivityForResult
        assertEquals(PkgAgreementActivity::class.java.name, sign.intent.component!!.className)
        assertEquals("SUB-100-W", sign.intent.getStringExtra("packageSubscriptionID"))
    }

    @Test
    fun changingTheSiteReloadsHomeForThatSite() {
        val tomorrow = LocalDate.now().plusDays(1).toString()
        val tabs = logIn { ExploreApi(run.server).book("100", "100", "S3", tomorrow, "", "SP3", "3", paid = true) }
        shows(tabs, "Evening Spin")
        tap(tabs, R.id.change)
        val request = shadowOf(tabs).nextStartedActivityForResult
        assertEquals(SiteChangeActivity::class.java.name, request.intent.component!!.className)
        assertEquals(2001, request.requestCode)

        val sites = run.launch(request.intent)
        val list = sites.findViewById<RecyclerView>(R.id.recyclerViewSites)
        run.waitFor { list.adapter != null }
        layout(sites)
        // rows: the country, then its sites
        tap(list.findViewHolderForAdapterPosition(2)!!.itemView)
        tap(sites, R.id.nextBtn)
        run.waitFor { sites.isFinishing }
        assertEquals("2", prefs.getString("recentSiteID", null))
        shadowOf(tabs).receiveResult(request.intent, Activity.RESULT_OK, null)

        shows(tabs, "Riverside Studio")
        shows(tabs, "Riverside opening party")
        shows(tabs, "You have no upcoming bookings.")
        showsNot(tabs, "Next up tomorrow")
    }

    @Test
    fun notificationsListWhatWasStoredNewestFirst() {
        val dao = NotificationDb.getDatabase(app).notificationDao()
        listOf(
            Triple("Your class starts in an hour", "", "2026-12-10 09:00:00"),
            Triple("New classes this week", "sessions", "2026-12-12 08:30:00")
        ).forEach { (text, type, time) ->
            // stored off the main thread, as the push handler does
            Thread { dao.saveNotifications(NotificationData().apply { pushText = text; pushType = type; pushTime = time }) }
                .apply { start(); join() }
        }
        val tabs = logIn()
        tap(tabs, R.id.notificationImage)
        val notifications = next(NotificationsActivity::class.java)
        shows(notifications, "New classes this week")
        val rows = notifications.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        layout(notifications)
        assertEquals(listOf("New classes this week", "Your class starts in an hour"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.pushText).text.toString() })
        // a push naming its screen opens it: here the Explore tab
        tap(rows.getChildAt(0))
        val explore = started(BottomMenuTabsActivity::class.java)
        assertEquals("Explore", explore.getStringExtra(IntentsConstants.RELOAD_SCREEN))
    }

    @Test
    fun aBuddysInviteIsOfferedOnHomeAndAccepted() {
        val date = LocalDate.now().plusDays(3).toString()
        val tabs = logIn {
            prefs.edit().putString("externalDeepLink",
                "https://solvilin.example/invite?buddy=true&invitedby=102&inviteLocation=1&sessionID=S5&sessionDate=$date" +
                    "&inviteUserName=Cat&sessionName=Evening%20Yoga&inviteSiteName=Harbour%20Studio").commit()
        }
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue((sheet.findViewById<TextView>(R.id.sheetMessage)).text.startsWith("Cat invited you to Evening Yoga on"))
        tap(sheet.findViewById(R.id.btnBuddyConfirm))
        assertEquals("You and Cat are now buddies", toast())
        assertNull(prefs.getString("buddyHashMap", null))
        assertTrue(run.server.array("linkedAccounts").map { it.asJsonObject }
            .any { it.get("clientID").asString == "100" && it.get("buddyID").asString == "102" })
    }

    @Test
    fun anInviteFromABuddyAlreadyLinkedIsNotLinkedAgain() {
        val tabs = logIn {
            prefs.edit().putString("externalDeepLink",
                "https://solvilin.example/invite?buddy=true&invitedby=101&inviteLocation=1&sessionID=S5&sessionDate=2030-01-01").commit()
        }
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnBuddyConfirm))
        assertEquals(tabs.getString(R.string.buddyLinkAlreadyEstablished), toast())
        assertNull(prefs.getString("buddyHashMap", null))
        assertEquals(1, run.server.array("linkedAccounts").map { it.asJsonObject }
            .count { it.get("clientID").asString == "100" && it.get("buddyID").asString == "101" })
    }
}

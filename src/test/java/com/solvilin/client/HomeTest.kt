/*
 * Drives the tab host and its Home tab through Robolectric from a logged-in start, checking what
 * the server's seeded data puts on screen and which screen each tap starts. Each test first
 * reshapes the server's JSON records (sites, homes, memberPackages, linkedAccounts) or the shared
 * preferences and then logs in, so the change is already in place when Home first loads. Taps are
 * mostly checked by the intent they start, and the test opens the next screen only where that
 * screen's content matters. The screen qualifier gives every layout a 1600dp height to fill.
 */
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
import com.solvilin.client.view.activity.InstructorProfileActivity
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
class HomeTest : ScreenTest() {
    private fun homeRows(tabs: Activity): RecyclerView {
        layout(tabs)
        return tabs.findViewById(R.id.recyclerViewHome)
    }

    // --- the tab host ---

    @Test
    fun afterLogInTheTabsShowHomeAndSwitch() {
        val tabs = logIn()
        val menu = tabs.binding.bottomNavigation.menu
        // Titles are read in menu position order, so this assertion fixes both which five tabs
        // exist and their order.
        assertEquals(listOf("Home", "Explore", "My Bookings", "Digital", "More"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // Right after login, the fragment in the Home tab's slot is a HomeFragment.
        assertTrue(tab(tabs, R.string.tabHome) is HomeFragment)
        shows(tabs, "Ann")

        // the More tab, with the banners Home loaded handed over in its arguments
        tabs.binding.bottomNavigation.selectedItemId = 4
        // Setting the selected id only asks for the switch. Waiting until the More fragment is
        // visible keeps the checks below from running before it is shown, and it also shows that
        // item id 4 is the More tab.
        run.waitFor { tab(tabs, R.string.tabMore)?.isVisible == true }
        val more = tab(tabs, R.string.tabMore)!!
        // The host hides the Home fragment instead of removing it, so the fragment is still found
        // and reports isHidden.
        assertTrue(tab(tabs, R.string.tabHome)!!.isHidden)
        // The banners reach More as one string argument. The check only looks for a banner title
        // inside that string and ignores the string's format.
        assertTrue(more.requireArguments().getString(IntentsConstants.MORE_BANNERS_LIST_STRING)!!.contains("Studio shop"))

        // a screen asks for Home again (CLEAR_TOP with SINGLE_TOP brings the tabs back with the extra)
        tabsController.newIntent(Intent(app, BottomMenuTabsActivity::class.java).putExtra(IntentsConstants.RELOAD_SCREEN, "Home"))
        // The controller delivers the intent to the activity that is already running, which
        // exercises its onNewIntent path. The RELOAD_SCREEN value "Home" has to bring the Home
        // fragment back to the front.
        run.waitFor { tab(tabs, R.string.tabHome)?.isVisible == true }
        assertTrue(more.isHidden)
        // The bottom bar's selection follows the switch back to the Home item's id, 0.
        assertEquals(0, tabs.binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun theTabInFrontReloadsWhenAnotherScreenSetItsFlag() {
        val tabs = logIn()
        // The test waits for the first load before booking, so the new booking can only show up
        // through a later reload.
        shows(tabs, "Evening Yoga")
        // a booking made on another screen, which sets the flag and a message for Home
        val tomorrow = LocalDate.now().plusDays(1).toString()
        // The booking is made on the server behind the screen's back, so nothing on screen changes
        // until Home loads again.
        ExploreApi(run.server).book("100", "100", "S3", tomorrow, "", "SP3", "3", paid = true)
        // commit writes synchronously, so the flag and the message are stored before the activity
        // comes back to the front.
        prefs.edit().putBoolean("reloadHome", true).putString("checkInStatusMsg", "You're booked").commit()
        tabsController.pause().stop()
        // The stop and restart round trip puts the host through its resume path, and the reload is
        // expected from there. Without the round trip, the flag would never be read.
        tabsController.restart().start().resume()
        shows(tabs, "Evening Spin")
        assertEquals("You're booked", toast())
        // The default of true makes this fail if the key were simply removed. The flag must have
        // been written back as false.
        assertFalse(prefs.getBoolean("reloadHome", true))
    }

    // --- the Home tab ---

    @Test
    fun homeShowsTheNextBookingAlertsBannersAndStats() {
        val tomorrow = LocalDate.now().plusDays(1).toString()
        // The booking is made inside the block given to logIn, because this test expects it on
        // Home's very first load.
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
        // This banner belongs to site 2 and appears only after switching sites, so it must be
        // absent while site 1 is current.
        showsNot(tabs, "Riverside opening party")
        // the body scan banner, from the Evolt service at its own address with its credentials
        shows(tabs, "64.2")

        tap(tabs, "Retry payment")
        val retry = started(PaymentActivity::class.java)
        // With only one failed payment, the alert's button goes straight to payment with that
        // invoice as checkoutID. With two payments, the button opens a list instead.
        assertEquals("INV-501", retry.getStringExtra("checkoutID"))
    }

    @Test
    fun aDigitalSitesHomeShowsItsInstructorsAndOneOpensTheirProfile() {
        // Site 1 is flagged as digital on the server before login, which switches Home to its
        // instructors block.
        run.server.find("sites", "siteID", "1")!!.addProperty("digitalLocation", true)
        val tabs = logIn()
        shows(tabs, "Our instructors")
        shows(tabs, "Anna Cole")
        // Mia's entry gives her studio instructor id (I1): the studio's profile, with her classes
        tap(tabs, "Mia Chen")
        // Unlike started, which only returns the intent, next yields the opened screen so its
        // content can be checked.
        val profile = next(InstructorProfileActivity::class.java)
        shows(profile, "Mia Chen")
        shows(profile, "Morning Yoga Flow")
    }

    @Test
    fun homeOffersTheIntroOfferToAMemberWithoutPackages() {
        // Ann without any package at her site
        run.server.array("memberPackages").removeAll { it.asJsonObject.get("clientID").asString == "100" }
        // Both the member's package records and every home record's activePackages are cleared, so
        // neither source reports a package when Home loads.
        run.server.array("homes").map { it.asJsonObject }.forEach { it.remove("activePackages") }
        val tabs = logIn()
        shows(tabs, "Intro week")
        tap(tabs, "Buy intro offer")
        val detail = started(BuyPackageDetailActivity::class.java)
        assertEquals("PKG-INTRO", detail.getStringExtra("packageID"))
        // The offer's package id and the current site both travel to the detail screen as string
        // extras.
        assertEquals("1", detail.getStringExtra("siteID"))
    }

    @Test
    fun severalFailedPaymentsOpenTheirList() {
        // This is the home record Home reads for this login. first throws if the seed lacks it.
        val home = run.server.array("homes").map { it.asJsonObject }.first { it.get("clientID").asString == "100" && it.get("siteID").asString == "1" }
        // deepCopy keeps the new entry from sharing the original JsonObject, so setting its
        // invoiceID and description leaves the first payment unchanged.
        val second = home.getAsJsonArray("failedPayments")[0].deepCopy().asJsonObject.apply {
            addProperty("invoiceID", "INV-502"); addProperty("paymentDescription", "Shop order")
        }
        home.getAsJsonArray("failedPayments").add(second)
        val tabs = logIn()
        // Two entries collapse into one counted alert. Its button opens the list rather than the
        // payment screen.
        shows(tabs, "2 failed payments")
        tap(tabs, "View payments")
        val list = next(FailedPaymentsActivity::class.java)
        shows(list, "Monthly unlimited, November")
        shows(list, "Shop order")
    }

    @Test
    fun severalPendingAgreementsOpenTheirListAndEachItsAgreement() {
        val home = run.server.array("homes").map { it.asJsonObject }.first { it.get("clientID").asString == "100" && it.get("siteID").asString == "1" }
        // The same copy approach adds a second pending agreement with its own subscription id and
        // package name.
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
        // The list is laid out before its children are read. Row 1 is the copied agreement, which
        // was added second.
        tap(rows.getChildAt(1).findViewById(R.id.btnReviewAgreement))
        // Review starts the agreement screen for a result, so the test reads it from the
        // started-for-result queue.
        val sign = shadowOf(list).nextStartedActivityForResult
        assertEquals(PkgAgreementActivity::class.java.name, sign.intent.component!!.className)
        assertEquals("SUB-100-W", sign.intent.getStringExtra("packageSubscriptionID"))
    }

    @Test
    fun changingTheSiteReloadsHomeForThatSite() {
        val tomorrow = LocalDate.now().plusDays(1).toString()
        val tabs = logIn { ExploreApi(run.server).book("100", "100", "S3", tomorrow, "", "SP3", "3", paid = true) }
        shows(tabs, "Evening Spin")
        // The change control starts site selection for a result. The test replays that round trip
        // by hand below.
        tap(tabs, R.id.change)
        val request = shadowOf(tabs).nextStartedActivityForResult
        assertEquals(SiteChangeActivity::class.java.name, request.intent.component!!.className)
        assertEquals(2001, request.requestCode)

        // The site screen is built from the very intent the tabs started.
        val sites = run.launch(request.intent)
        val list = sites.findViewById<RecyclerView>(R.id.recyclerViewSites)
        run.waitFor { list.adapter != null }
        layout(sites)
        // rows: the country, then its sites
        tap(list.findViewHolderForAdapterPosition(2)!!.itemView)
        // Position 2 is the second site row after the country header at 0. Choosing it and
        // pressing next stores recentSiteID "2" before the screen finishes.
        tap(sites, R.id.nextBtn)
        run.waitFor { sites.isFinishing }
        assertEquals("2", prefs.getString("recentSiteID", null))
        // The result is handed to the tabs directly. It carries no data, so what Home shows next
        // cannot come from the result itself.
        shadowOf(tabs).receiveResult(request.intent, Activity.RESULT_OK, null)

        shows(tabs, "Riverside Studio")
        shows(tabs, "Riverside opening party")
        // The booking was made at site 1, so site 2's Home has no upcoming booking and no next-up
        // block.
        shows(tabs, "You have no upcoming bookings.")
        showsNot(tabs, "Next up tomorrow")
    }

    @Test
    fun notificationsListWhatWasStoredNewestFirst() {
        // The app's notification database is filled directly, before login, instead of through a
        // push.
        val dao = NotificationDb.getDatabase(app).notificationDao()
        listOf(
            Triple("Your class starts in an hour", "", "2026-12-10 09:00:00"),
            Triple("New classes this week", "sessions", "2026-12-12 08:30:00")
        ).forEach { (text, type, time) ->
            // stored off the main thread, as the push handler does
            Thread { dao.saveNotifications(NotificationData().apply { pushText = text; pushType = type; pushTime = time }) }
                .apply { start(); join() }
        }
        // Each save thread is joined before the loop moves on, so both rows are stored before
        // logIn starts.
        val tabs = logIn()
        tap(tabs, R.id.notificationImage)
        val notifications = next(NotificationsActivity::class.java)
        shows(notifications, "New classes this week")
        val rows = notifications.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        layout(notifications)
        // The entry with the later pushTime comes first in the list.
        assertEquals(listOf("New classes this week", "Your class starts in an hour"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.pushText).text.toString() })
        // a push naming its screen opens it: here the Explore tab
        tap(rows.getChildAt(0))
        // The first row's pushType, "sessions", leads to the tabs with RELOAD_SCREEN set to
        // "Explore".
        val explore = started(BottomMenuTabsActivity::class.java)
        assertEquals("Explore", explore.getStringExtra(IntentsConstants.RELOAD_SCREEN))
    }

    @Test
    fun aBuddysInviteIsOfferedOnHomeAndAccepted() {
        val date = LocalDate.now().plusDays(3).toString()
        // The invite link is stored under externalDeepLink inside the login block, so it is
        // already waiting when Home opens.
        val tabs = logIn {
            prefs.edit().putString("externalDeepLink",
                "https://solvilin.example/invite?buddy=true&invitedby=102&inviteLocation=1&sessionID=S5&sessionDate=$date" +
                    "&inviteUserName=Cat&sessionName=Evening%20Yoga&inviteSiteName=Harbour%20Studio").commit()
        }
        // The invite shows as a dialog, so the test waits until the latest dialog is showing.
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet = ShadowDialog.getLatestDialog()
        // Only the start of the message is checked: the inviter and the session. The wording of
        // the date after "on" is left out.
        assertTrue((sheet.findViewById<TextView>(R.id.sheetMessage)).text.startsWith("Cat invited you to Evening Yoga on"))
        tap(sheet.findViewById(R.id.btnBuddyConfirm))
        assertEquals("You and Cat are now buddies", toast())
        // The pending invite kept under buddyHashMap is gone once it has been confirmed.
        assertNull(prefs.getString("buddyHashMap", null))
        // The server now holds a link from client 100 to the inviter, 102.
        assertTrue(run.server.array("linkedAccounts").map { it.asJsonObject }
            .any { it.get("clientID").asString == "100" && it.get("buddyID").asString == "102" })
    }

    @Test
    fun anInviteFromABuddyAlreadyLinkedIsNotLinkedAgain() {
        // Client 101 is already linked to 100 in the seed, which the count of exactly one below
        // relies on.
        val tabs = logIn {
            prefs.edit().putString("externalDeepLink",
                "https://solvilin.example/invite?buddy=true&invitedby=101&inviteLocation=1&sessionID=S5&sessionDate=2030-01-01").commit()
        }
        run.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnBuddyConfirm))
        assertEquals(tabs.getString(R.string.buddyLinkAlreadyEstablished), toast())
        assertNull(prefs.getString("buddyHashMap", null))
        // Exactly one link remains, so confirming did not add a duplicate.
        assertEquals(1, run.server.array("linkedAccounts").map { it.asJsonObject }
            .count { it.get("clientID").asString == "100" && it.get("buddyID").asString == "101" })
    }
}

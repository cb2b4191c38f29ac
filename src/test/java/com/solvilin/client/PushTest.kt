/*
 * Drives push and deep-link flows end to end under Robolectric: helpers build OneSignal payloads
 * and hand them to the library's own worker or to the opened and in-app click handlers stored in
 * OneSignal's static fields, and app-side helpers then follow the app from SplashActivity through
 * NavigateActivity into BottomMenuTabsActivity. The tests check the rows in NotificationDb, the
 * posted notification, the "pushNotificationDeepLink" and "externalDeepLink" preferences, and
 * which screen starts next. Each started() call consumes one intent from the shadow application's
 * queue, so expectations must be read in the order the app starts screens. afterSplash replaces
 * tabsController, so broughtBack always delivers its intent to the newest tab host.
 */
package com.solvilin.client

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.material.tabs.TabLayout
import com.onesignal.OSInAppMessageAction
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.solvilin.client.database.NotificationData
import com.solvilin.client.database.NotificationDb
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.view.activity.AboutUsActivity
import com.solvilin.client.view.activity.BillingHistoryActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyAGiftCardActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.HelpActivity
import com.solvilin.client.view.activity.InstructorProfileActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.NavigateActivity
import com.solvilin.client.view.activity.NotificationsActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.RedeemGiftCardActivity
import com.solvilin.client.view.activity.ReferAFriendActivity
import com.solvilin.client.view.activity.SessionDetailActivity
import com.solvilin.client.view.activity.SiteChangeActivity
import com.solvilin.client.view.activity.SplashActivity
import com.solvilin.client.view.activity.StatsActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import com.solvilin.client.view.activity.VisitHistoryActivity
import com.solvilin.client.view.activity.cms.CMSCategoryListActivity
import com.solvilin.client.view.activity.cms.CMSDetailActivity
import com.solvilin.client.view.activity.cms.CMSSubCategoryActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Push notifications and deep links, with the real OneSignal 4 library (no network): a push
 * handed to the NotificationServiceExtension the manifest names, by OneSignal's own worker; the
 * handlers OFSApplication registers (notification opened, in-app message click); and the links
 * stored for the app's start, which the tabs' Home hands to DeepLinkManager.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class PushTest : ScreenTest() {

    // --- OneSignal's side, built as the library builds it ---

    /** A push's FCM payload as OneSignal sends it: text, and its data ("a") under "custom". */
    private fun payload(text: String, data: JSONObject? = null, launchURL: String? = null): JSONObject {
        // A fresh random id for every call means two payloads in one test never share a
        // notification id.
        val custom = JSONObject().put("i", UUID.randomUUID().toString())
        // The "a" key is added only when data is given, so a push built without data carries no
        // data at all; the second test relies on this.
        data?.let { custom.put("a", it) }
        launchURL?.let { custom.put("u", it) }
        // "custom" goes in as its string form rather than as a nested object, so the receiving
        // side must parse it a second time.
        return JSONObject().put("alert", text).put("title", "Solvilin").put("custom", custom.toString())
    }

    /**
     * Delivers a push as OneSignal's NotificationWorker does once WorkManager runs it (off the
     * main thread): it builds the received event and hands it to the handler that OneSignal set up
     * from the manifest's com.onesignal.NotificationServiceExtension.
     */
    private fun deliver(payload: JSONObject, androidId: Int) {
        // The worker reads these input keys; android_notif_id becomes the stored pushID (7001 is
        // saved as "7001"), and the timestamp is in seconds. The reflective call below requires
        // WorkerParameters to have exactly one constructor, and its ten arguments must match that
        // constructor's order.
        val input = Data.Builder().putInt("android_notif_id", androidId).putString("json_payload", payload.toString())
            .putLong("timestamp", System.currentTimeMillis() / 1000).putBoolean("is_restoring", false).build()
        // the parts of WorkManager this worker does not use stay empty
        val params = WorkerParameters::class.java.constructors.single().newInstance(UUID.randomUUID(), input, emptyList<String>(),
            WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null) as WorkerParameters
        // The worker is a nested class reached by name and is built with the test's application as
        // its context.
        val worker = Class.forName("com.onesignal.OSNotificationWorkManager\$NotificationWorker")
            .getConstructor(android.content.Context::class.java, WorkerParameters::class.java).newInstance(app, params) as Worker
        // doWork runs on its own thread, since the worker runs off the main thread. join waits at
        // most 10 000 ms; after that the test carries on without waiting further.
        Thread { worker.doWork() }.apply { start(); join(10_000) }
    }

    /**
     * Reads every stored row on a separate thread, because Room rejects queries on the main thread
     * by default. join() has no limit, and it also makes the thread's write to rows visible to the
     * caller.
     */
    private fun stored(): List<NotificationData> {
        var rows = emptyList<NotificationData>()
        Thread { rows = NotificationDb.getDatabase(app).notificationDao().getNotifications() }.apply { start(); join() }
        return rows
    }

    /** The handler OFSApplication gave OneSignal.setNotificationOpenedHandler, as OneSignal calls it on a tap. */
    private fun open(payload: JSONObject) {
        // Builds the notification from the same payload shape a delivered push has, through a
        // constructor that is not public.
        val notification = OSNotification::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }.newInstance(payload)
        // Reads the static field without an instance, so the handler is whatever the application
        // registered at start. If the field is null, the cast throws.
        val handler = OneSignal::class.java.getDeclaredField("notificationOpenedHandler").apply { isAccessible = true }
            .get(null) as OneSignal.OSNotificationOpenedHandler
        // Uses the Opened action type with a null action id, as a tap on the notification body
        // would produce.
        handler.notificationOpened(OSNotificationOpenedResult(notification, OSNotificationAction(OSNotificationAction.ActionType.Opened, null)))
    }

    /** The handler OFSApplication gave OneSignal.setInAppMessageClickHandler, clicked on an element named [name]. */
    private fun clickInAppMessage(name: String) {
        // Only id and name are set; name is the clicked element's name, such as "more".
        val action = OSInAppMessageAction::class.java.getDeclaredConstructor(JSONObject::class.java)
            .apply { isAccessible = true }.newInstance(JSONObject().put("id", "button-1").put("name", name))
        // Reads the static field the same way as open() does, so it requires that the application
        // already set the handler.
        val handler = OneSignal::class.java.getDeclaredField("inAppMessageClickHandler").apply { isAccessible = true }
            .get(null) as OneSignal.OSInAppMessageClickHandler
        // Calls the handler directly on the test thread.
        handler.inAppMessageClicked(action)
    }

    // --- the app's side ---

    /** A logged-in member's app starting again: splash, router, then the tabs (Home made). */
    private fun startAgain(): BottomMenuTabsActivity {
        // Launches the app's launcher activity, which must be the splash.
        val splash = run.launcher()
        assertTrue(splash is SplashActivity)
        return afterSplash(splash)
    }

    /** The splash hands over to the router, which opens the tabs. */
    private fun afterSplash(splash: android.app.Activity): BottomMenuTabsActivity {
        // The splash finishes itself before handing over. next() then consumes and launches the
        // router's intent, and the tabs are built from the intent the router started.
        run.waitFor { splash.isFinishing }
        next(NavigateActivity::class.java)
        // setup() runs create, start and resume. Storing the controller lets later newIntent calls
        // reach this tab host.
        tabsController = Robolectric.buildActivity(BottomMenuTabsActivity::class.java, started(BottomMenuTabsActivity::class.java)).setup()
        return tabsController.get()
    }

    /** Logs in, then the app is opened again by [link] (its splash, with the link as the intent's data). */
    private fun startWithLink(link: String): BottomMenuTabsActivity {
        // Logs in first so the session exists, then launches the splash with ACTION_VIEW and the
        // link as data; setClass makes the intent explicit.
        logIn()
        return afterSplash(run.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity::class.java)))
    }

    /** The tab host brought back with the intent DeepLinkManager sent (CLEAR_TOP with SINGLE_TOP). */
    private fun broughtBack(tabs: BottomMenuTabsActivity, tabTitle: Int) {
        // Consumes the intent DeepLinkManager started. Its RELOAD_SCREEN extra carries the tab
        // title string, for example the text of R.string.tabExplore.
        val intent = started(BottomMenuTabsActivity::class.java)
        assertEquals(tabs.getString(tabTitle), intent.getStringExtra(IntentsConstants.RELOAD_SCREEN))
        // Delivers the intent to the existing tab host instead of building a new one.
        tabsController.newIntent(intent)
        // tab() returns null until a fragment tagged with that title exists, so the wait covers
        // both its creation and its becoming visible.
        run.waitFor { tab(tabs, tabTitle)?.isVisible == true }
        assertTrue(tab(tabs, tabTitle)!!.isVisible)
    }

    // --- tests ---

    @Test
    fun aPushDeliveredToTheExtensionIsStoredAndListed() {
        // Data carries pushType "workshops" and siteID "1"; 7001 is the Android notification id.
        deliver(payload("Workshops open for June", JSONObject().put("pushType", "workshops").put("siteID", "1")), 7001)
        // single() also asserts that exactly one row was stored.
        val saved = stored().single()
        assertEquals("7001", saved.pushID)
        assertEquals("workshops", saved.pushType)
        // pushData keeps the whole data object as JSON text, so siteID can be read back from it.
        assertEquals("1", JSONObject(saved.pushData).getString("siteID"))
        // Checks only the "yyyy-MM-dd HH:mm:ss" shape, not the value.
        assertTrue(saved.pushTime.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // OneSignal then shows it, as the extension's extender dressed it
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Workshops open for June", shown.extras.getString(Notification.EXTRA_TEXT))
        // Black colour and a large icon come from the extension's extender, not from the payload.
        assertEquals(Color.BLACK, shown.color)
        assertNotNull(shown.getLargeIcon())

        // logIn clears only the preferences, so the stored row outlives it.
        val tabs = logIn()
        tap(tabs, R.id.notificationImage)
        val notifications = next(NotificationsActivity::class.java)
        shows(notifications, "Workshops open for June")
        val rows = notifications.findViewById<RecyclerView>(R.id.recyclerViewNotifications)
        // childCount counts only rows that have been laid out; shows() has just laid the screen
        // out, so the one stored push gives one row.
        assertEquals(1, rows.childCount)
    }

    @Test
    fun aPushWithoutAPushTypeKeepsOnlyItsTextNotThePreviousPushsData() {
        // The first push sets pushType "sessions". The second has no data, so its row must not
        // inherit the first one's values.
        deliver(payload("New classes this week", JSONObject().put("pushType", "sessions")), 7002)
        deliver(payload("See you soon"), 7003)
        // Picks the row by pushID, since both pushes are stored.
        val plain = stored().single { it.pushID == "7003" }
        assertEquals("See you soon", plain.pushText)
        // Missing values are stored as empty strings, not null.
        assertEquals("", plain.pushType)
        assertEquals("", plain.pushData)
    }

    @Test
    fun openingAPushWithAPushTypeLandsOnThatScreen() {
        logIn()
        // Opening a push only records its pushType in preferences; the screen is reached later,
        // through the app's start.
        open(payload("Workshops open for June", JSONObject().put("pushType", "workshops")))
        assertEquals("workshops", prefs.getString("pushNotificationDeepLink", null))
        // the app opens at its splash, goes through the router to the tabs, whose Home follows the link
        val tabs = afterSplash(next(SplashActivity::class.java))
        // Once Home follows the link, the preference is set to "" rather than removed.
        assertEquals("", prefs.getString("pushNotificationDeepLink", null))
        // The type "workshops" lands on the Explore tab.
        broughtBack(tabs, R.string.tabExplore)
        val page = tab(tabs, R.string.tabExplore)!!.requireView()
        val strip = page.findViewById<TabLayout>(R.id.exploreTabLayout)
        // Waits for the pager to settle on page 1, then checks that the strip's tab at that index
        // is titled "Workshops".
        run.waitFor { page.findViewById<ViewPager2>(R.id.viewPager2).currentItem == 1 }
        assertEquals("Workshops", strip.getTabAt(page.findViewById<ViewPager2>(R.id.viewPager2).currentItem)!!.text.toString())
    }

    @Test
    fun openingAPushOfEachScreensTypeShowsThatScreen() {
        logIn()
        // Maps each pushType to the screen it must open. Every round goes through splash, router
        // and tabs again, and afterSplash rebuilds tabsController each time.
        mapOf("billingHistory" to BillingHistoryActivity::class.java, "myPackage" to MyPackagesActivity::class.java,
            "buyPackage" to BuyPackageActivity::class.java, "visitHistory" to VisitHistoryActivity::class.java,
            "stats" to StatsActivity::class.java, "referFriend" to ReferAFriendActivity::class.java,
            "redeemGiftCard" to RedeemGiftCardActivity::class.java, "billingInformation" to BillingInfoActivity::class.java,
            "help" to HelpActivity::class.java, "aboutUs" to AboutUsActivity::class.java, "viewProfile" to ViewProfileActivity::class.java,
            "editProfile" to PropertiesActivity::class.java, "sites" to SiteChangeActivity::class.java,
            "buyGiftCard" to BuyAGiftCardActivity::class.java, "changePassword" to ChangePasswordActivity::class.java,
            "instructorProfile" to InstructorProfileActivity::class.java, "newsCategoryDetail" to CMSCategoryListActivity::class.java,
            "newsSubCategoryDetail" to CMSSubCategoryActivity::class.java
        ).forEach { (type, screen) ->
            open(payload("Have a look", JSONObject().put("pushType", type)))
            afterSplash(next(SplashActivity::class.java))
            // The type is used as the assertion message, so a failure names the pushType that went
            // wrong.
            assertEquals(type, screen, next(screen).javaClass)
        }
    }

    @Test
    fun aPushWithOnlyALaunchUrlOpensNoScreenOfTheApp() {
        logIn()
        // The payload has a launch URL only and no data, so it has no pushType.
        open(payload("Our new website", launchURL = "https://solvilin.example/news"))
        // Gives the app up to 300 ms to act before the checks below.
        run.waitFor(300) { false }
        assertNull(shadowOf(app).nextStartedActivity)
        // null means the preference was never written, unlike the "" that is left after a link has
        // been followed.
        assertNull(prefs.getString("pushNotificationDeepLink", null))
    }

    @Test
    fun anInAppMessageClickOpensItsScreenOnlyForAMemberLoggedIn() {
        // Before login, a click starts nothing and stores nothing.
        clickInAppMessage("more")
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(prefs.getString("pushNotificationDeepLink", null))

        val tabs = logIn()
        clickInAppMessage("more")
        // the tabs, already showing, are brought back to Home and follow the link
        val back = started(BottomMenuTabsActivity::class.java)
        // The click first returns the tabs to Home; the next start that broughtBack reads must
        // name the More tab.
        assertEquals("Home", back.getStringExtra(IntentsConstants.RELOAD_SCREEN))
        tabsController.newIntent(back)
        broughtBack(tabs, R.string.tabMore)
        // The default of true makes a missing key fail, so the flag must have been written as
        // false.
        assertEquals(false, prefs.getBoolean("inAppMessageClick", true))
    }

    @Test
    fun aStoredLinkToAPackageOpensItsDetail() {
        // The link arrives as the splash intent's data and is stored for Home to follow.
        startWithLink("com.solvilin.client://app?pushType=packageDetail&packageID=PKG-10")
        val detail = next(BuyPackageDetailActivity::class.java)
        shows(detail, "10 class pack")
        // Following the link resets "externalDeepLink" to "".
        assertEquals("", prefs.getString("externalDeepLink", null))
    }

    @Test
    fun aStoredLinkToAMissingPackageSaysSoAndBackGoesToTheTabs() {
        // An id the server does not know leads to the empty state, not to an error screen.
        startWithLink("com.solvilin.client://app?pushType=packageDetail&packageID=PKG-GONE")
        val detail = next(BuyPackageDetailActivity::class.java) as BuyPackageDetailActivity
        run.waitFor { detail.findViewById<View>(R.id.noDataTextView).isShown }
        assertTrue(detail.findViewById<View>(R.id.noDataTextView).isShown)
        // The main layout stays hidden while the no-data text is shown.
        assertTrue(!detail.findViewById<View>(R.id.mainLayout).isShown)
        // Back from a linked detail starts the tabs with RELOAD_SCREEN "More".
        detail.backPressed()
        assertEquals("More", started(BottomMenuTabsActivity::class.java).getStringExtra(IntentsConstants.RELOAD_SCREEN))
    }

    @Test
    fun aStoredLinkToASessionOpensItsDetail() {
        // Tomorrow in ISO form (yyyy-MM-dd, from LocalDate.toString), so the session lies in the
        // future.
        val date = LocalDate.now().plusDays(1).toString()
        startWithLink("com.solvilin.client://app?pushType=sessionDetail&sessionID=S1&sessionDate=$date&siteID=1")
        val detail = next(SessionDetailActivity::class.java)
        shows(detail, "Morning Yoga Flow")
    }

    @Test
    fun aStoredLinkToAPieceOfContentOpensIt() {
        logIn()
        // the content tags My packages stores for the member ("All" for everyone)
        prefs.edit().putString("tags", "[\"All\"]").putString("externalDeepLink",
            "https://solvilin.example/app?pushType=newsDetail&articleID=dig-art-warmup").commit()
        // Both preferences are set after logIn's clear and committed synchronously, so the
        // restarted app reads them.
        startAgain()
        val detail = next(CMSDetailActivity::class.java)
        shows(detail, "Warm up right")
        shows(detail, "Why warm up")
    }

    @Test
    fun aLinkToAnInstructorWithAContentfulEntryListsTheirVideos() {
        logIn()
        // Stores two tags, "Memberships" and "All", for the member.
        prefs.edit().putString("tags", "[\"Memberships\",\"All\"]").commit()
        // instructorType cmsFeedDetail together with CMSInstructorID makes the profile list that
        // entry's videos as well.
        afterSplash(run.launch(Intent(Intent.ACTION_VIEW, Uri.parse("com.solvilin.client://app?pushType=instructorProfile" +
            "&instructorID=I1&instructorType=cmsFeedDetail&CMSInstructorID=dig-ins-mia")).setClass(app, SplashActivity::class.java)))
        val profile = next(InstructorProfileActivity::class.java)
        shows(profile, "Mia Chen")
        shows(profile, "Morning Yoga Flow")
        val videos = profile.findViewById<RecyclerView>(R.id.rvWorkoutArticlesList)
        // Waits for exactly one video; layout then makes that row a child at index 0.
        run.waitFor { videos.adapter?.itemCount == 1 }
        layout(profile)
        assertEquals("Evening stretch", videos.getChildAt(0).findViewById<TextView>(R.id.articleTitle).text.toString())
    }

    @Test
    fun aLinkToAnUnknownPushTypeStaysOnHome() {
        val tabs = startWithLink("com.solvilin.client://app?pushType=somewhereElse")
        // An unknown type still brings the tabs back, on Home.
        broughtBack(tabs, R.string.tabHome)
        // broughtBack consumed the tabs intent, so any other start would show up here.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

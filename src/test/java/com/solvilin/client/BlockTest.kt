/*
 * Walks the Block flavour from the launcher through login, the video tabs, filters, video detail,
 * playback and settings. It runs under the mcc999 qualifier, with shadows for the cast context.
 * Each test gets a new AppRun and server, stopped after the test. Helpers either log in through
 * the screens or preset the preferences a login leaves and launch from the splash. Assertions
 * check both shown texts and the server's stored records.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.jwplayer.pub.api.PlayerState
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.infinitecycle.presentation.common.getVideoUrl
import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.BillingHistoryActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.NavigateActivity
import com.solvilin.client.view.activity.PoliciesAndAgreementsActivity
import com.solvilin.client.view.activity.SplashActivity
import com.solvilin.client.view.activity.block.BlockFiltersActivity
import com.solvilin.client.view.activity.block.BlockLandingActivity
import com.solvilin.client.view.activity.block.BlockLoginActivity
import com.solvilin.client.view.activity.block.BlockSettingsActivity
import com.solvilin.client.view.activity.block.BlockTabsActivity
import com.solvilin.client.view.activity.block.BlockVideoActivity
import com.solvilin.client.view.activity.block.BlockVideoDetailActivity
import com.solvilin.client.view.fragment.block.BlockTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The Block flavour's jobs, from the app's start (the launcher intent), against the stand-in
 * server and its Contentful entries (stubs/data/block.json). The configuration mcc999 is the
 * Block flavour: src/test/res/values-mcc999 gives R.integer.appType the Block value there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc999", shadows = [ShadowCastContext::class, ShadowCastContext.ShadowSessionManager::class])
class BlockTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and data.
     */
    private val run = AppRun()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter each time so it uses the current test's application.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(app)

    @After fun stop() = run.stop()

    /** The intent the screen started, once it has started one (server answers may come first). */
    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // Polling captures the intent the first time it appears; a second read would find the
        // queue empty. If nothing starts before the timeout, the !! below fails the test.
        run.waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    private fun next(from: Activity): Activity = run.launch(started(from))

    /** The launcher's splash, then the screen it sends the member to. */
    private fun fromTheStart(): Activity {
        val splash = run.launcher()
        assertTrue(splash is SplashActivity)
        run.waitFor { splash.isFinishing }
        return next(splash)
    }

    /** Ann has a profile photo, so her log in goes straight to the tabs (no photo is asked for). */
    private fun giveAnnAPhoto() = run.server.find("members", "clientID", "100")!!.addProperty("profileImage", "images/ann.jpg")

    /** The state a real Block log in leaves (aMemberLogsInFromTheStart goes through the screens). */
    private fun loggedIn(): BlockTabsActivity {
        giveAnnAPhoto()
        // apply() writes in memory at once, so the splash launched next already sees the session.
        prefs.edit().putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").putString("email", "ann@example.com").putString("firstName", "Ann")
            .putString("profileImage", "http://127.0.0.1/images/ann.jpg").putString("pendingPolicies", "[]").apply()
        val navigate = fromTheStart()
        assertTrue(navigate is NavigateActivity)
        // The screen returned has loaded at least one row in its shown tab.
        return (next(navigate) as BlockTabsActivity).also { tabs -> run.waitFor { rows(tabs) > 0 } }
    }

    private fun shownTab(tabs: BlockTabsActivity): BlockTabFragment =
        tabs.supportFragmentManager.fragments.filterIsInstance<BlockTabFragment>().last { !it.isHidden }

    private fun list(tabs: BlockTabsActivity): RecyclerView =
        shownTab(tabs).requireView().findViewById(R.id.blockArticlesRecyclerView)

    /**
     * 0 while the list has no adapter yet.
     */
    private fun rows(tabs: BlockTabsActivity): Int = list(tabs).adapter?.itemCount ?: 0

    /** What the screen shows, laid out at a phone's size (rows are made as they are laid out). */
    private fun texts(activity: Activity): List<String> {
        val decor = activity.window.decorView
        // Measuring and laying out the window makes the RecyclerView create its visible rows,
        // which are otherwise absent.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 2400)
        return run.texts(activity)
    }

    /** What the tab shown shows (a tab added later covers the earlier ones without hiding them). */
    private fun tabTexts(tabs: BlockTabsActivity): List<String> {
        // Lays out the whole screen first, then reads only the shown tab so rows of covered tabs
        // are not counted.
        texts(tabs)
        return run.texts(shownTab(tabs).requireView())
    }

    private fun tapRow(tabs: BlockTabsActivity, position: Int) {
        texts(tabs)
        // The layout pass makes the holder exist. A row beyond the laid-out 2400 px fails at the
        // !!.
        val holder = list(tabs).findViewHolderForAdapterPosition(position)!!
        holder.itemView.findViewById<View>(R.id.mainLayout).performClick()
    }

    /** Taps the bottom navigation's item of that index, as a member does. */
    private fun tapTab(tabs: BlockTabsActivity, index: Int) {
        // The bottom navigation's first child holds one view per menu item, in menu order.
        val menuView = tabs.findViewById<BottomNavigationView>(R.id.bottom_navigation).getChildAt(0) as ViewGroup
        menuView.getChildAt(index).performClick()
        // A tab is ready when it shows rows or its empty-text view.
        run.waitFor { rows(tabs) > 0 || shownTab(tabs).requireView().findViewById<View>(R.id.blockEmptyTextview).visibility == View.VISIBLE }
    }

    private fun openDetail(tabs: BlockTabsActivity, position: Int): BlockVideoDetailActivity {
        tapRow(tabs, position)
        return next(tabs) as BlockVideoDetailActivity
    }

    @Test
    fun theBlockFlavourStartsOnItsOwnLanding() {
        val splash = run.launcher()
        // The appType integer under this qualifier equals AppType.Block's ordinal, which picks the
        // Block splash and landing.
        assertEquals(AppType.Block.ordinal, splash.resources.getInteger(R.integer.appType))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.blockGifImageView).visibility)
        run.waitFor { splash.isFinishing }
        assertEquals(BlockLandingActivity::class.java.name, started(splash).component!!.className)
    }

    @Test
    fun aMemberLogsInFromTheStart() {
        giveAnnAPhoto()
        val landing = fromTheStart() as BlockLandingActivity
        landing.findViewById<View>(R.id.btnLogin).performClick()
        val login = next(landing) as BlockLoginActivity
        login.findViewById<EditText>(R.id.emailAddressEditText).setText("ann@example.com")
        login.findViewById<EditText>(R.id.passwordEditText).setText("secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()

        val navigate = next(login)
        assertTrue(navigate is NavigateActivity)
        val tabs = next(navigate) as BlockTabsActivity
        assertEquals(true, prefs.getBoolean("userLoggedIn", false))
        assertEquals("100", prefs.getString("clientID", null))
        run.waitFor { rows(tabs) > 0 }
        // Login goes through NavigateActivity to the tabs, and the first tab then shows its title
        // and its videos.
        assertTrue(texts(tabs).containsAll(listOf("Training Day", "Lower body power", "Upper body pull")))
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val landing = fromTheStart() as BlockLandingActivity
        landing.findViewById<View>(R.id.btnLogin).performClick()
        val login = next(landing) as BlockLoginActivity
        login.findViewById<EditText>(R.id.emailAddressEditText).setText("ann@example.com")
        login.findViewById<EditText>(R.id.passwordEditText).setText("wrong-one")
        login.findViewById<View>(R.id.btnLogin).performClick()
        run.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast())
        // After the refusal no screen is started and no session is saved.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(prefs.getBoolean("userLoggedIn", false))
    }

    @Test
    fun eachTabShowsTheProgrammesVideosOfItsKind() {
        val tabs = loggedIn()
        // Training Day: the programme's three training videos, not another programme's.
        val training = tabTexts(tabs)
        assertTrue(training.containsAll(listOf("Lower body power", "Upper body pull", "Elite strength")))
        // The first tab holds only this programme's training videos.
        assertFalse(training.contains("Another programme's session"))

        tapTab(tabs, 1)
        assertTrue(tabTexts(tabs).containsAll(listOf("Recovery Day", "Mobility flow")))
        assertFalse(tabTexts(tabs).contains("Lower body power"))
        tapTab(tabs, 2)
        assertTrue(tabTexts(tabs).containsAll(listOf("Match prep", "Rugby")))
        tapTab(tabs, 3)
        assertTrue(tabTexts(tabs).containsAll(listOf("Tackle technique", "Cara Athlete")))
        assertFalse(tabTexts(tabs).contains("Match prep"))
        // The last tab shows one row only.
        assertEquals(1, rows(tabs))
    }

    @Test
    fun filtersNarrowTheTabToTheChosenCoach() {
        val tabs = loggedIn()
        val filterButton = tabs.findViewById<View>(R.id.btnFilter)
        assertEquals(View.VISIBLE, filterButton.visibility)
        filterButton.performClick()
        val request = started(tabs)
        val filters = run.launch(request) as BlockFiltersActivity
        assertTrue(texts(filters).containsAll(listOf("Anna Coach", "Ben Coach", "Cara Athlete", "Bands", "Kettlebell")))

        // Ben is the second coach (by name); apply returns the selection to the tabs.
        val coaches = filters.findViewById<RecyclerView>(R.id.coachesRecyclerView)
        // Tapping the coach at position 1 selects the second coach.
        coaches.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.coachLayout).performClick()
        filters.findViewById<View>(R.id.btnApplyFilters).performClick()
        val result = shadowOf(filters)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result is passed back by hand because Robolectric does not deliver it to the tabs.
        shadowOf(tabs).receiveResult(request, result.resultCode, result.resultIntent)
        // Only one video in the tab matches the chosen coach.
        run.waitFor { rows(tabs) == 1 }

        assertTrue(tabTexts(tabs).contains("Upper body pull"))
        assertFalse(tabTexts(tabs).contains("Lower body power"))
    }

    @Test
    fun aVideosDetailShowsItsCoachesAndEquipment() {
        val tabs = loggedIn()
        val detail = openDetail(tabs, 0)
        // The detail lists its length, coaches, athletes and equipment as separate texts.
        assertTrue(texts(detail).containsAll(listOf("Lower body power", "32 min", "Coaches: Anna Coach", "Athletes: Cara Athlete", "Bands")))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btnPlay).visibility)
        // Ann has not done it yet: the server knows no status for it.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.completedTextview).visibility)
    }

    @Test
    fun aLockedVideoDoesNotOpen() {
        val tabs = loggedIn()
        // "Elite strength" needs the Block Premium package, which Ann doesn't have.
        tapRow(tabs, 2)
        // The condition never holds, so half a second passes before checking that the locked row
        // started nothing.
        run.waitFor(500) { false }
        assertNull(shadowOf(tabs).nextStartedActivity)
    }

    /** From the detail's Play: the player screen, playing the video's JW Player media. */
    private fun play(detail: BlockVideoDetailActivity): Pair<Intent, BlockVideoActivity> {
        detail.findViewById<View>(R.id.btnPlay).performClick()
        val request = started(detail)
        assertEquals(BlockVideoActivity::class.java.name, request.component!!.className)
        // The URL is built from the video's media ID and the app's JWPlayerID string.
        assertEquals("https://content.jwplatform.com/videos/bLowerPw-${app.getString(R.string.JWPlayerID)}.mp4", request.getVideoUrl())
        val video = run.launch(request) as BlockVideoActivity
        // The player starts playing on its own once the screen opens.
        assertEquals(PlayerState.PLAYING, video.mPlayer!!.state)
        return request to video
    }

    private fun status(contentID: String) = run.server.find("contentStatuses", "contentID", contentID)

    @Test
    fun playingAVideoMarksItDone() {
        val tabs = loggedIn()
        val detail = openDetail(tabs, 0)
        val (request, video) = play(detail)
        // The watch timer runs for a quarter of the video's length (the stand-in player knows
        // none, so it ends at once) and then reports the video completed.
        run.waitFor { status("bv-lower") != null }
        // The report is stored under the logged-in member's clientID.
        assertEquals(true, status("bv-lower")!!.get("completed").asBoolean)
        assertEquals("100", status("bv-lower")!!.get("clientID").asString)

        video.onBackPressed()
        val result = shadowOf(video)
        // Going back returns articleStatus true. Once that result reaches the detail, it shows the
        // completed label.
        assertEquals(true, result.resultIntent.getBooleanExtra("articleStatus", false))
        shadowOf(detail).receiveResult(request, result.resultCode, result.resultIntent)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.completedTextview).visibility)
    }

    @Test
    fun pausingShowsTheVideosBlocksAndABlockPlaysFromItsStart() {
        val tabs = loggedIn()
        val (_, video) = play(openDetail(tabs, 0))
        val overlay = video.findViewById<View>(R.id.blockLayoutOverlay)
        assertEquals(View.GONE, overlay.visibility)

        // A tap on the video shows the controls; their button pauses.
        video.findViewById<View>(R.id.jwplayer).performClick()
        val controls = video.mNativePlayerControls!!
        assertEquals(View.VISIBLE, controls.visibility)
        // The controls' first child is the pause button.
        controls.getChildAt(0).performClick()
        run.waitFor { overlay.visibility == View.VISIBLE }
        assertEquals(PlayerState.PAUSED, video.mPlayer!!.state)
        // "Lower body power" has three blocks: their buttons show, the other three don't.
        val shown = listOf(R.id.btnBlock1, R.id.btnBlock2, R.id.btnBlock3, R.id.btnBlock4, R.id.btnBlock5, R.id.btnBlock6)
            .map { video.findViewById<View>(it).visibility == View.VISIBLE }
        // One button shows per block of the video; the remaining buttons stay hidden.
        assertEquals(listOf(true, true, true, false, false, false), shown)

        video.findViewById<View>(R.id.btnBlock2).performClick()
        run.waitFor { overlay.visibility == View.GONE }
        // Tapping the second block seeks to its start at 420.0 seconds and resumes, which also
        // hides the overlay.
        assertEquals(420.0, video.mPlayer!!.position, 0.0)
        assertEquals(PlayerState.PLAYING, video.mPlayer!!.state)
    }

    @Test
    fun aVideoAlreadyDoneIsNotReportedAgain() {
        // The server already records the video as completed for member 100 before login.
        run.server.array("contentStatuses").add(JsonObject().apply {
            addProperty("clientID", "100"); addProperty("contentID", "bv-lower"); addProperty("completed", true)
        })
        var updates = 0
        // The route is replaced to count update posts.
        run.server.route("POST", "api/updateContent") { updates++; run.server.ok(null) }
        val tabs = loggedIn()
        val detail = openDetail(tabs, 0)
        run.waitFor { detail.findViewById<View>(R.id.completedTextview).visibility == View.VISIBLE }

        val (request, _) = play(detail)
        assertTrue(request.getBooleanExtra("articleStatus", false))
        // The wait runs its full second unless an update arrives, giving any report time to be
        // sent before checking there was none.
        run.waitFor(1_000) { updates > 0 }
        assertEquals(0, updates)
    }

    @Test
    fun settingsLeadToBillingPoliciesAndPasswordAndLogOut() {
        val tabs = loggedIn()
        shownTab(tabs).requireView().findViewById<View>(R.id.blockSettingsButton).performClick()
        val settings = next(tabs) as BlockSettingsActivity

        settings.findViewById<View>(R.id.billingHistoryLayout).performClick()
        // Each started call removes the intent it reads, so the next tap's intent is checked on
        // its own.
        assertEquals(BillingHistoryActivity::class.java.name, started(settings).component!!.className)
        settings.findViewById<View>(R.id.policiesAgreementLayout).performClick()
        assertEquals(PoliciesAndAgreementsActivity::class.java.name, started(settings).component!!.className)
        settings.findViewById<View>(R.id.changePasswordLayout).performClick()
        assertEquals(ChangePasswordActivity::class.java.name, started(settings).component!!.className)

        settings.findViewById<View>(R.id.logOutLayout).performClick()
        val landing = started(settings)
        assertEquals(BlockLandingActivity::class.java.name, landing.component!!.className)
        // The landing intent clears the task, so no logged-in screen stays behind it.
        assertTrue(landing.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Logout removes the stored clientID and, as the next line checks, the member's token on
        // the server.
        assertNull(prefs.getString("clientID", null))
        // The session has ended on the server too.
        assertNull(run.server.find("members", "clientID", "100")!!.get("accessToken"))
    }
}

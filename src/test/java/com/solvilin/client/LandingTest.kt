/*
 * Runs the landing screen under Robolectric against the server AppRun starts, with one test for
 * each job: loading the server's settings and walkthrough, signing up through the sites list, and
 * logging in by member id. Each test builds a fresh LandingActivity and waits for its login button
 * before acting, and the server is stopped after every test.
 */
package com.solvilin.client

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.SignUpActivity
import com.solvilin.client.view.activity.SitesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The landing screen's jobs against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LandingTest {
    private val run = AppRun()
    /**
     * As a getter, this reads the default preferences afresh on each use.
     */
    private val prefs get() = PreferenceHelper.defaultPrefs(RuntimeEnvironment.getApplication())

    @After fun stop() = run.stop()

    /**
     * The visible login button is what each test waits on before it acts.
     */
    private fun landing(): LandingActivity =
        Robolectric.buildActivity(LandingActivity::class.java).setup().get().also { landing ->
            run.waitFor { landing.binding.btnLogin.visibility == View.VISIBLE }
        }

    private fun started(from: android.app.Activity): Intent {
        var started: Intent? = null
        // This polls the started-activity queue. The also block keeps the intent found before the
        // null check ends the wait.
        run.waitFor { shadowOf(from).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    @Test
    fun showsTheServersSettingsAndWalkthrough() {
        val landing = landing()
        run.waitFor { landing.binding.viewPager.adapter != null }
        // The walkthrough has two pages, and the server's secondaryColor has been saved to
        // preferences.
        assertEquals(2, landing.binding.viewPager.adapter!!.count)
        assertEquals(View.VISIBLE, landing.binding.btnSignUp.visibility)
        assertEquals("#E8833A", prefs.getString("secondaryColor", null))
    }

    @Test
    fun signUpWithSeveralSitesShowsTheSitesList() {
        val landing = landing()
        landing.binding.btnSignUp.performClick()
        val intent = started(landing)
        assertEquals(SitesActivity::class.java.name, intent.component!!.className)

        val sites = Robolectric.buildActivity(SitesActivity::class.java, intent).setup().get()
        val list = sites.findViewById<RecyclerView>(R.id.recyclerViewSites)
        // The list is measured and laid out by hand, because without a layout
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        val next = sites.findViewById<View>(R.id.nextBtn)
        // Next stays disabled until a site has been picked.
        assertFalse(next.isEnabled)
        // rows: the country, then its sites
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        run.waitFor { next.isEnabled }
        next.performClick()
        val signUp = shadowOf(sites).nextStartedActivity
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        // Picking position 2 stores site 2's id and name before sign-up opens.
        assertEquals("2", prefs.getString("recentSiteID", null))
        assertEquals("Riverside Studio", prefs.getString("siteName", null))
    }

    @Test
    fun memberIdLogsInOrShowsTheError() {
        val landing = landing()
        // M999 is unknown to the server. The error toast appears and no clientID is stored.
        landing.getMemberID("M999")
        run.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(landing.getString(R.string.nyscErrorString), ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getString("clientID", null) == null)

        // M100 logs in as client 100. Waiting for any started screen is enough before checking the
        // stored session.
        landing.getMemberID("M100")
        started(landing)
        assertEquals("100", prefs.getString("clientID", null))
        assertEquals(true, prefs.getBoolean("userLoggedIn", false))
    }
}

/*
 * Base class for the screen tests. It keeps one AppRun per test and stops it afterwards, lays
 * screens out at 1080×12000 so lists bind their rows, reads and taps shown views, and takes
 * started intents one by one from the shadow application's queue. started() consumes an intent and
 * checks its class; next() also launches that screen. logIn clears preferences, walks splash →
 * landing → login → tabs, and stores the tabs' controller in tabsController for subclasses.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * What the screen tests share: the app run against the stand-in server, finding and tapping what
 * a screen shows, the next screen started, and the way in from the app's start (log in, then the tabs).
 */
abstract class ScreenTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own AppRun.
     */
    protected val run = AppRun()
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val prefs get() = PreferenceHelper.defaultPrefs(app)
    /**
     * Set by logIn or by a subclass; reading it before either has run throws.
     */
    protected lateinit var tabsController: ActivityController<BottomMenuTabsActivity>

    @After fun stop() = run.stop()

    /**
     * Depth-first with each parent before its children, and the root itself included.
     */
    protected fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** Lays the screen out as a phone would, so lists make their rows. */
    protected fun layout(a: Activity) {
        val v = a.window.decorView
        // Exact sizes of 1080 by 12000 px make tall lists bind rows that a real screen would keep
        // off-view.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 12000)
    }

    /**
     * Layout comes first so that run.texts sees views that have been measured and placed.
     */
    protected fun texts(a: Activity): List<String> {
        layout(a)
        return run.texts(a)
    }

    /** Waits until the screen shows the text. */
    protected fun shows(a: Activity, text: String) {
        run.waitFor { texts(a).any { it.contains(text) } }
        // Re-checks after the wait, and on failure lists every text the screen shows.
        assertTrue("shows \"$text\" in ${texts(a)}", texts(a).any { it.contains(text) })
    }

    /**
     * Checks once, with no wait.
     */
    protected fun showsNot(a: Activity, text: String) =
        assertFalse("does not show \"$text\" in ${texts(a)}", texts(a).any { it.contains(text) })

    protected fun textView(a: Activity, text: String): TextView {
        layout(a)
        // Needs an exact match on a shown TextView; if none matches, first throws.
        return views(a.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
    }

    /** A tap as a finger makes it: on an enabled, shown view (a row's text taps its row). */
    protected fun tap(v: View) {
        var target = v
        // Climbs to the nearest ancestor with a click listener, or to the root, so tapping a row's
        // text taps the row.
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        assertTrue("tapped a disabled view", target.isEnabled && target.isShown)
        target.performClick()
        run.waitFor(200) { false }
    }

    protected fun tap(a: Activity, id: Int) = tap(a.findViewById<View>(id))
    protected fun tap(a: Activity, text: String) = tap(textView(a, text))

    protected fun started(expected: Class<out Activity>): Intent {
        var intent: Intent? = null
        // Each read removes one intent from the shadow queue, so two calls return two different
        // starts.
        run.waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
        // The latest toast is included in the message, since it often explains why a different
        // screen started.
        assertEquals("started next (toast: ${ShadowToast.getTextOfLatestToast()})", expected.name, intent?.component?.className)
        return intent!!
    }

    protected fun next(expected: Class<out Activity>): Activity = run.launch(started(expected))

    protected fun toast(): String {
        run.waitFor { ShadowToast.shownToastCount() > 0 }
        // Waits for at least one toast and returns the latest one's text, with null turned into
        // "".
        return ShadowToast.getTextOfLatestToast().orEmpty()
    }

    /**
     * Tab fragments are tagged with their title string.
     */
    protected fun tab(tabs: BottomMenuTabsActivity, title: Int): Fragment? =
        tabs.supportFragmentManager.findFragmentByTag(tabs.getString(title))

    /** From the app's start: landing, log in, then the tabs (Home in front, loaded). */
    protected fun logIn(email: String = "ann@example.com", password: String = "secret1", before: () -> Unit = {}): BottomMenuTabsActivity {
        // Clearing preferences makes the app start logged out, so the splash leads to the landing
        // screen.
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
        // Runs after login but before the tabs are built, so a test can change state that the tabs
        // read on creation.
        before()
        tabsController = Robolectric.buildActivity(BottomMenuTabsActivity::class.java, intent).setup()
        val tabs = tabsController.get()
        // The account holder's name appears once Home has loaded.
        run.waitFor { tabs.findViewById<View>(R.id.accountHolderName)?.isShown == true }
        return tabs
    }
}

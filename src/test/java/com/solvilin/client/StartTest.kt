/*
 * AppRun drives one app run: it opens the launcher activity, polls conditions, picks up the next
 * started activity, and saves screenshots and texts under target/start.
 */
package com.solvilin.client

import com.solvilin.client.view.activity.AppType
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.SplashActivity
import com.solvilin.client.view.activity.block.BlockLandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (the README's start command runs this): the launcher intent opens the splash,
 * which sends a new user on to the landing screen (the Block landing screen in a Block build,
 * -Dapp.type=3); each screen is saved as a PNG with its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val run = AppRun()

    /**
     * Runs after every test, even one whose assertion failed.
     */
    @After fun stop() = run.stop()

    @Test
    fun launcherOpensSplashThenLanding() {
        val splash = run.launcher()
        assertTrue(splash is SplashActivity)
        // A non-null context shows the application was created before the splash appeared.
        assertTrue(OFSApplication.getContext() != null)
        run.shot(splash, File("target/start/1-splash.png"))

        // The landing activity is only read once the splash is finishing.
        run.waitFor { splash.isFinishing }
        val landing = run.next(splash)!!
        // The expected screen depends on the appType resource matching AppType.Block's ordinal, so
        // the order of the AppType constants must agree with that resource.
        val block = splash.resources.getInteger(R.integer.appType) == AppType.Block.ordinal
        assertEquals(if (block) BlockLandingActivity::class.java else LandingActivity::class.java, landing.javaClass)
        // Waits for some text on the landing screen, so that the screenshot and the text file are
        // not taken while it is still empty.
        run.waitFor { run.texts(landing).isNotEmpty() }
        run.shot(landing, File("target/start/2-landing.png"))
        File("target/start/2-landing.txt").writeText(run.texts(landing).joinToString("\n"))
        println("Start: ${landing.javaClass.simpleName} shows ${run.texts(landing)}")
    }
}

/*
 * Starts the StudioServer and points the app's three base URLs at it through system properties,
 * then launches screens as the system would. Tests chain launcher, next and launch to walk through
 * screens. They use waitFor to let the main looper run while the server answers on its own
 * threads. stop must be called after each test to release the server and clear the properties.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilin.stub.StudioServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Runs the app as a phone would, against the stand-in server on a free loopback port:
 * the launcher intent, then each screen that the app starts.
 */
class AppRun {
    /**
     * Property initializers and init blocks run in declaration order, so the server is already
     * started when init reads its baseUrl.
     */
    val server = StudioServer().start()

    init {
        System.setProperty("solvilin.baseURL", server.baseUrl)
        System.setProperty("solvilin.contentfulURL", server.baseUrl + "contentful/")
        System.setProperty("solvilin.genericURL", server.baseUrl + "generic/")
    }

    fun stop() {
        server.stop()
        // The properties are cleared so a later test's AppRun sets its own server's URLs.
        System.clearProperty("solvilin.baseURL")
        System.clearProperty("solvilin.contentfulURL")
        System.clearProperty("solvilin.genericURL")
    }

    /** Starts the activity that the intent names, as the system would. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives the activity through create, start and resume, so its views are live when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun launcher(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Lets time pass on the main looper while the server answers, until the condition holds. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Each pass moves the looper's clock 50 ms and sleeps 20 ms of real time so server
            // threads can reply. When the timeout passes, the loop just ends without failing, so
            // callers must assert afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // A final idle runs whatever the last answer posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen that this one started, started in turn. */
    fun next(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { launch(it) }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree. Blank texts are dropped, and views that are
        // neither text nor containers add nothing.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves the screen as a PNG (needs @GraphicsMode(NATIVE)). */
    fun shot(activity: Activity, file: File) {
        val v = activity.window.decorView
        // The window is measured and laid out at exactly 1080 by 1920 pixels before drawing, so
        // the shot does not depend on the test's screen qualifier.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
        val bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument has no effect.
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

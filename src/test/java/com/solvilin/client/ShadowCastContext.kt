/*
 * Under Robolectric, CastContext's constructor and getters are replaced so the app gets a working
 * shared instance without Cast services. getSharedInstance builds that instance by reflection and
 * keeps it in the companion until Robolectric's resetter clears it between tests. The replaced
 * constructor then builds the SessionManager that getSessionManager hands out. Because
 * sessionManager is lateinit, it exists only on a CastContext that was built through that
 * constructor.
 */
package com.solvilin.client

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.zzal
import com.google.android.gms.internal.cast.zzaj
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for Google Cast under Robolectric, where Play services' Cast module can't load (the real
 * CastContext.getSharedInstance throws there): the shared CastContext exists, sees no Cast devices,
 * and its SessionManager has no session to end. Screens that use Cast (the video players) are
 * tested with @Config(shadows = [ShadowCastContext::class, ShadowCastContext.ShadowSessionManager::class]).
 */
@Implements(CastContext::class)
class ShadowCastContext {
    /**
     * Set only by the replaced constructor; reading it on any other CastContext would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var sessionManager: SessionManager

    /**
     * Robolectric runs this in place of CastContext's constructor and matches it by parameter
     * types, so all four parameters must stay even though only context is used.
     */
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    @Implementation
    protected fun __constructor__(context: Context, options: CastOptions?, providers: List<*>?, module: zzaj?) {
        // SessionManager is built by reflection, with null as the first argument and the context
        // passed in.
        sessionManager = ReflectionHelpers.callConstructor(
            SessionManager::class.java,
            ClassParameter.from(zzal::class.java, null), ClassParameter.from(Context::class.java, context)
        )
    }

    @Implementation
    fun getSessionManager(): SessionManager = sessionManager

    @Implementation
    fun getMergedSelector(): MediaRouteSelector = MediaRouteSelector.EMPTY

    /**
     * Callers that check the cast state always see that no devices are available.
     */
    @Implementation
    fun getCastState(): Int = CastState.NO_DEVICES_AVAILABLE

    companion object {
        /**
         * One instance per test; it survives between calls until reset clears it.
         */
        private var shared: CastContext? = null

        @JvmStatic
        @Implementation
        fun getSharedInstance(context: Context): CastContext = shared ?: ReflectionHelpers.callConstructor(
            CastContext::class.java,
            ClassParameter.from(Context::class.java, context.applicationContext),
            ClassParameter.from(CastOptions::class.java, null),
            ClassParameter.from(List::class.java, null),
            ClassParameter.from(zzaj::class.java, null)
        ).also { shared = it }

        @JvmStatic
        @Resetter
        fun reset() {
            // Robolectric calls this after each test, so the next test builds a new CastContext
            // for its own application.
            shared = null
        }
    }

    /** No Cast session is ever started here, so there is none to end. */
    @Implements(SessionManager::class)
    class ShadowSessionManager {
        /**
         * The body is empty, so nothing happens even when stopCasting is true.
         */
        @Implementation
        fun endCurrentSession(stopCasting: Boolean) {
        }
    }
}

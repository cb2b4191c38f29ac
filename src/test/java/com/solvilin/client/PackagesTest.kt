/*
 * Exercises the package screens one activity at a time. A test launches a screen with run.launch
 * and acts on its views. It then takes the next intent from Robolectric's started-activity queue,
 * checks its component and extras, and launches it in turn. Login never goes through the UI: the
 * @Before method writes the preferences a login leaves, and screens read the member and site from
 * them. Outcomes are checked both on screen and in the test server's JSON arrays, which the app's
 * requests change in place and the tests read afterwards.
 */
package com.solvilin.client

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kyanogen.signatureview.SignatureView
import com.solvilin.client.view.activity.BillingHistoryActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.BuyPackageDetailActivity
import com.solvilin.client.view.activity.MyPackageDetailActivity
import com.solvilin.client.view.activity.MyPackagesActivity
import com.solvilin.client.view.activity.PackageAgreementMode
import com.solvilin.client.view.activity.PaymentActivity
import com.solvilin.client.view.activity.PaymentType
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.ViewLocationsActivity
import com.solvilin.client.view.fragment.BuyPackageFragment
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.packages.BuyPackageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The packages screens against the stand-in studio server, as the app joins them: my packages
 * (where the More tab leads), buying a package from there, a package's detail and its locations,
 * signing an agreement, activating a free package, switching auto-renew, cancelling a membership,
 * and the billing history by period.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class PackagesTest : ScreenTest() {
    /** Ann is logged in at Harbour Studio, as a real log in leaves the preferences. */
    @Before
    fun logIn() {
        // The site's JSON is stored as siteDetailsResponse the way the app keeps it. The !! fails
        // setup at once if the fixture lacks site 1.
        val site = run.server.find("sites", "siteID", "1")!!
        // apply updates the in-memory preferences immediately, so every screen launched later in
        // the test reads these values.
        prefs.edit()
            .putBoolean("userLoggedIn", true)
            .putString("clientID", "100").putString("accessToken", "token-100")
            .putString("email", "ann@example.com").putString("firstName", "Ann")
            .putString("recentSiteID", "1").putString("siteName", "Harbour Studio").putString("siteRegion", "NSW")
            .putString("currencySymbol", "$").putInt("siteCount", 2)
            .putString("siteDetailsResponse", Gson().toJson(site))
            .apply()
    }

    // --- helpers ---

    private fun started(from: Activity): Intent {
        // Each read of nextStartedActivity removes one intent from the queue. A second call on the
        // same activity therefore returns the next screen it started, not the same one.
        var intent: Intent? = null
        run.waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // The error names the activity that started nothing, instead of leaving a null to fail
        // later.
        return intent ?: error("${from.javaClass.simpleName} started nothing")
    }

    /** The screen this one started for a result (taken off the queue of started screens too). */
    private fun startedForResult(from: Activity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        // Read once without polling, so the screen must already have called
        // startActivityForResult.
        val forResult = shadowOf(from).nextStartedActivityForResult ?: error("${from.javaClass.simpleName} started nothing for a result")
        // The start is also recorded in the plain queue. Without this read, the next started(from)
        // would return the same intent again.
        shadowOf(from).nextStartedActivity
        return forResult
    }

    private fun waitForText(activity: Activity, text: String) {
        run.waitFor { text in texts(activity) }
        // The failure message lists the texts actually shown.
        assertTrue("\"$text\" in ${run.texts(activity)}", text in run.texts(activity))
    }

    private fun sign(agreement: Activity) {
        // A down, a move and an up with rising event times draw one stroke on the pad, giving the
        // agreement screen a non-empty signature.
        val pad = agreement.findViewById<SignatureView>(R.id.signatureView)
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120f, 60f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200f, 40f, 0))
    }

    private fun myPackages(): MyPackagesActivity =
        run.launch(Intent(app, MyPackagesActivity::class.java)) as MyPackagesActivity

    /** My packages, then "Buy new packages", as the member goes to buy. */
    private fun buyPackages(): BuyPackageActivity {
        // Waiting for a held package before tapping means My packages has finished loading, so the
        // button leads on as for a member.
        val mine = myPackages()
        waitForText(mine, "Monthly unlimited")
        tap(mine, "Buy new packages")
        val buy = run.launch(started(mine)) as BuyPackageActivity
        waitForText(buy, "10 class pack")
        return buy
    }

    private fun detailOf(buy: Activity, name: String): BuyPackageDetailActivity {
        tap(buy, name)
        val intent = started(buy)
        // The component is checked before launching, so a wrong screen fails with its class name.
        assertEquals(BuyPackageDetailActivity::class.java.name, intent.component!!.className)
        val detail = run.launch(intent) as BuyPackageDetailActivity
        waitForText(detail, name)
        return detail
    }

    /**
     * Returns every memberPackages row for this client and package, so size and single() can show
     * that exactly one activation was recorded.
     */
    private fun held(clientID: String, packageID: String) = run.server.array("memberPackages").map { it.asJsonObject }
        .filter { it.get("clientID").asString == clientID && it.get("packageID").asString == packageID }

    // --- the jobs ---

    @Test
    fun browsesThePackagesOnSaleByCategoryWithTheMembersBanners() {
        val buy = buyPackages()
        val shown = texts(buy)
        // sections in the order their categories first come, each with its packages; intro offers on their own
        assertTrue(shown.containsAll(listOf("Class Packs", "Free trial class", "10 class pack", "Memberships", "Monthly unlimited", "Digital membership", "Intro week")))
        // Sections follow the order in which their categories first appear, so packs come before
        // memberships.
        assertTrue(shown.indexOf("Class Packs") < shown.indexOf("Memberships"))
        // Packages of the other site are filtered out.
        assertFalse("another site's package", "Riverside 5 pack" in shown)
        assertTrue("$200.00" in shown)

        // banners: the ones meant for holders of Ann's active packages (by name, by category), in this region
        val fragment = (buy as FragmentActivity).supportFragmentManager.findFragmentByTag("BuyPackageFragment") as BuyPackageFragment
        // With the fragment as store owner, the provider returns the instance already kept in that
        // fragment's store, so its LiveData holds what the screen loaded.
        val vm = ViewModelProvider(fragment, MyViewModelFactory(app))[BuyPackageViewModel::class.java]
        val banners = vm.buyPackagesBannerLiveData.value!!
        assertEquals(listOf("Bring a friend", "Top up your pack"), banners.buyPackagesBannersList.map { it.title })
        assertEquals(listOf(listOf("Members' workshop", "Members' recovery day")), banners.packagesHomeCarouselGroupBanners.map { g -> g.map { it.title } })
        val bannerList = buy.findViewById<RecyclerView>(R.id.recyclerViewBuyPackagesBanners)
        assertEquals(View.VISIBLE, bannerList.visibility)
        // Two banners plus one carousel group make 3 adapter items.
        assertEquals(3, bannerList.adapter!!.itemCount)
        assertTrue("the carousel's title", "More for members" in texts(buy))
    }

    @Test
    fun aPackageBannerOpensThePackageItNames() {
        val buy = buyPackages()
        // Layout binds the banner rows. findViewHolderForAdapterPosition returns null for a row
        // that was never bound.
        layout(buy)
        val bannerList = buy.findViewById<RecyclerView>(R.id.recyclerViewBuyPackagesBanners)
        bannerList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.buyPackageBannerCardViewLayout).performClick()
        val intent = started(buy)
        assertEquals(BuyPackageDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("PKG-MEM", intent.getStringExtra("packageID"))
    }

    @Test
    fun opensAPackageAndGoesOnToPayment() {
        val detail = detailOf(buyPackages(), "10 class pack")
        val shown = texts(detail)
        assertTrue(shown.containsAll(listOf("$200.00", "Harbour Studio", "Ten classes, any time", "\u2022 10 classes\n\u2022 6 months")))
        // The 10 class pack has no joining fee, so its fee row stays hidden.
        assertFalse("no joining fee", detail.findViewById<View>(R.id.pkgJoiningFeesLayout).isShown)

        tap(detail, "Select and continue")
        val pay = started(detail)
        assertEquals(PaymentActivity::class.java.name, pay.component!!.className)
        assertEquals("PKG-10", pay.getStringExtra("checkoutID"))
        // The payment type travels as its enum ordinal, and the -1 default makes a missing extra
        // fail.
        assertEquals(PaymentType.Packages.ordinal, pay.getIntExtra("paymentType", -1))
        // A delta of 0.0 demands the exact price.
        assertEquals(200.0, pay.getDoubleExtra("CheckoutPrice", 0.0), 0.0)
        assertEquals("1", pay.getStringExtra("siteID"))
    }

    @Test
    fun aMembershipShowsItsBillingAndFeeAndItsLocations() {
        val detail = detailOf(buyPackages(), "Digital membership")
        assertTrue(texts(detail).contains("Every Month until 12 months"))
        tap(detail, "View locations")
        val intent = started(detail)
        assertEquals(ViewLocationsActivity::class.java.name, intent.component!!.className)
        val locations = run.launch(intent)
        waitForText(locations, "Riverside Studio")
        assertTrue("Harbour Studio" in texts(locations))

        // Each detailOf(buyPackages()) launches fresh My packages and Buy screens.
        val membership = detailOf(buyPackages(), "Monthly unlimited")
        val shown = texts(membership)
        assertTrue(shown.containsAll(listOf("$89.00", "$49.00", "Every Month", "3 months Minimum Commitment")))
    }

    @Test
    fun signsTheAgreementOfAPaidMembershipThenPays() {
        val detail = detailOf(buyPackages(), "Monthly unlimited")
        tap(detail, "Select and continue")
        // A paid membership first goes to the agreement for a result, not straight to payment.
        val forAgreement = startedForResult(detail)
        assertEquals(PkgAgreementActivity::class.java.name, forAgreement.intent.component!!.className)
        assertEquals(PackageAgreementMode.Package.ordinal, forAgreement.intent.getIntExtra("pkgScreenMode", -1))
        val agreement = run.launch(forAgreement.intent)
        // The WebView's shadow records the last data passed to loadDataWithBaseURL, which is where
        // the agreement text is checked.
        assertTrue(shadowOf(agreement.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Membership agreement"))

        // nothing signed: the button stays off, and Done asks for a signature
        val proceed = agreement.findViewById<View>(R.id.btnAgreeAndProceed)
        // The first click opens the signature pad. Done with no strokes only shows the toast and
        // leaves the pad open.
        agreement.findViewById<View>(R.id.addASignatureLayout).performClick()
        agreement.findViewById<View>(R.id.Done).performClick()
        assertEquals(agreement.getString(R.string.youDidNotSign), ShadowToast.getTextOfLatestToast())
        assertTrue(agreement.findViewById<View>(R.id.signatureLayout).isShown)

        sign(agreement)
        agreement.findViewById<View>(R.id.Done).performClick()
        assertTrue(agreement.findViewById<View>(R.id.showSignatureLayout).isShown)
        // After signing, proceeding records the signature on the server and hands its id to
        // payment. The record is looked up by that id below.
        proceed.performClick()
        val pay = started(agreement)
        assertEquals(PaymentActivity::class.java.name, pay.component!!.className)
        assertEquals("PKG-MEM", pay.getStringExtra("checkoutID"))
        val signatureID = pay.getStringExtra("packageSignatureID")!!
        val signed = run.server.find("signedAgreements", "signatureID", signatureID)
        assertNotNull("the studio kept the signature", signed)
        assertEquals("PKG-MEM", signed!!.get("packageID").asString)
        assertTrue(signed.get("signatureBytes").asInt > 0)
    }

    @Test
    fun activatesAFreeIntroOfferAfterSigningAndSeesItUnderMyPackages() {
        val buy = buyPackages()
        val detail = detailOf(buy, "Intro week")
        tap(detail, "Activate package")
        val forAgreement = startedForResult(detail)
        assertEquals(PackageAgreementMode.PackageActivate.ordinal, forAgreement.intent.getIntExtra("pkgScreenMode", -1))
        val agreement = run.launch(forAgreement.intent)
        agreement.findViewById<View>(R.id.addASignatureLayout).performClick()
        sign(agreement)
        agreement.findViewById<View>(R.id.Done).performClick()
        agreement.findViewById<View>(R.id.btnAgreeAndProceed).performClick()
        // Activating sets a result and finishes, so the wait ends once the agreement screen is
        // finishing.
        run.waitFor { agreement.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).resultCode)
        val result = shadowOf(agreement).resultIntent

        // Feeding that result to the detail runs its result handling, which is what starts My
        // packages.
        shadowOf(detail).receiveResult(forAgreement.intent, Activity.RESULT_OK, result)
        val mine = started(detail)
        assertEquals(MyPackagesActivity::class.java.name, mine.component!!.className)
        // Exactly one held row shows that the activation was recorded once.
        assertEquals(1, held("100", "PKG-INTRO").size)
        val myPackages = run.launch(mine)
        waitForText(myPackages, "Intro week")

        // an intro offer is had once: it is no longer offered
        val again = buyPackages()
        assertFalse("Intro week" in texts(again))
    }

    @Test
    fun activatesAFreePackageWithoutAgreementStraightAway() {
        val detail = detailOf(buyPackages(), "Free trial class")
        val toggle = detail.findViewById<SwitchCompat>(R.id.autoRenewToggleButton)
        assertTrue("the member may choose auto-renew", toggle.isEnabled)
        assertFalse(toggle.isChecked)
        // The member's choice is made before activating, and the stored row must carry it.
        toggle.isChecked = true
        tap(detail, "Activate package")
        val mine = started(detail)
        assertEquals(MyPackagesActivity::class.java.name, mine.component!!.className)
        val activated = held("100", "PKG-FREE").single()
        assertTrue("with the auto-renew chosen", activated.get("autoRenew").asBoolean)
        waitForText(run.launch(mine), "Free trial class")
    }

    @Test
    fun aFreePackageTheStudioRenewsByDefaultStartsWithAutoRenewOn() {
        // The fixture changes before the detail opens, so the screen reads the studio's default
        // when it loads.
        run.server.find("packages", "packageID", "PKG-FREE")!!.addProperty("autoRenewDefault", true)
        val detail = detailOf(buyPackages(), "Free trial class")
        detail.findViewById<SwitchCompat>(R.id.autoRenewToggleButton).let { assertTrue(it.isChecked && it.isEnabled) }
        tap(detail, "Activate package")
        started(detail)
        assertTrue(held("100", "PKG-FREE").single().get("autoRenew").asBoolean)
    }

    @Test
    fun switchesAutoRenewOffAndOnAgain() {
        val mine = myPackages()
        waitForText(mine, "Monthly unlimited")
        tap(mine, "Monthly unlimited")
        val detail = run.launch(started(mine)) as MyPackageDetailActivity
        waitForText(detail, "Cancel membership")
        val toggle = detail.findViewById<SwitchCompat>(R.id.autoRenewToggleButton)
        assertTrue(toggle.isChecked && toggle.isEnabled)
        val membership = run.server.find("memberPackages", "packageSubscriptionID", "SUB-100-1")!!

        // off, then Cancel, puts it back on; off again asks again
        toggle.isPressed = true
        toggle.performClick()
        toggle.isPressed = false
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        run.waitFor { toggle.isChecked }
        assertTrue(toggle.isChecked)

        // off asks first
        toggle.isPressed = true
        toggle.performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(confirm.isShowing)
        // Confirming updates the membership row the server holds. find returns that same object,
        // so the assert below sees the change.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        run.waitFor { ShadowToast.getTextOfLatestToast()?.contains("off") == true }
        assertEquals("Auto-renew is off for Monthly unlimited", ShadowToast.getTextOfLatestToast())
        assertFalse(membership.get("autoRenew").asBoolean)

        // on goes straight through
        toggle.isPressed = true
        // Turning it on needs no dialog. Only the toast and the stored flag change.
        toggle.performClick()
        run.waitFor { ShadowToast.getTextOfLatestToast()?.contains("on for") == true }
        assertTrue(membership.get("autoRenew").asBoolean)
    }

    @Test
    fun aPackageWhoseRenewalTheStudioDecidesHasNoSwitchAndNoCancel() {
        val mine = myPackages()
        waitForText(mine, "10 class pack")
        // The pack's remaining classes show both in the list and on its detail.
        assertTrue("6 Remaining" in texts(mine))
        tap(mine, "10 class pack")
        val detail = run.launch(started(mine))
        waitForText(detail, "6 Remaining \u2022 ")
        // Neither the auto-renew switch nor the cancel button appears for this package.
        assertFalse(detail.findViewById<View>(R.id.autoRenewLayout).isShown)
        assertFalse(detail.findViewById<View>(R.id.btnSuspendMembership).isShown)
    }

    @Test
    fun cancelsAMembershipWhichStaysUntilTheEndOfItsPeriod() {
        val mine = myPackages()
        waitForText(mine, "Monthly unlimited")
        tap(mine, "Monthly unlimited")
        val detail = run.launch(started(mine))
        waitForText(detail, "Cancel membership")
        tap(detail, "Cancel membership")
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.findViewById<TextView>(R.id.message).text.startsWith("Are you sure you want to cancel your Monthly unlimited"))
        // textYes on the question dialog sends the cancellation.
        ask.findViewById<View>(R.id.textYes).performClick()

        // A different latest dialog means the confirmation has replaced the question.
        run.waitFor { ShadowDialog.getLatestDialog() !== ask }
        val done: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(detail.getString(R.string.labelMembershipCancelTitle), done.findViewById<TextView>(R.id.title).text.toString())
        val membership = run.server.find("memberPackages", "packageSubscriptionID", "SUB-100-1")!!
        val until = membership.get("cancellationDate").asString
        assertTrue(done.findViewById<TextView>(R.id.message).text.contains("You will have until "))
        assertFalse(membership.get("autoRenew").asBoolean)
        done.findViewById<View>(R.id.textYes).performClick()
        // Dismissing the confirmation finishes the detail with RESULT_OK.
        assertTrue(detail.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)

        // still active until then: no more cancel, the date shown in red
        val again = run.launch(Intent(app, MyPackageDetailActivity::class.java).putExtra("packageSubscriptionID", "SUB-100-1").putExtra("siteID", "1"))
        run.waitFor { again.findViewById<View>(R.id.mainLayout).isShown }
        val shown = texts(again)
        assertTrue(shown.any { it.startsWith("Cancels on ") })
        assertFalse(again.findViewById<View>(R.id.btnSuspendMembership).isShown)
        // ISO dates compare as strings in date order, so a later cancellation date means the
        // membership is still active today.
        assertTrue(until > java.time.LocalDate.now().toString())
    }

    @Test
    fun seesTheBillingHistoryByPeriod() {
        val billing = run.launch(Intent(app, BillingHistoryActivity::class.java))
        // Waiting for the last charge to appear means the whole default period has loaded.
        waitForText(billing, "Monthly unlimited joining fee")
        val all = texts(billing)
        assertTrue(all.containsAll(listOf("10 class pack", "Monthly unlimited", "$200.00", "$138.00")))
        assertTrue(all.containsAll(listOf("Last 90 days", "Last 30 days", "Last 7 days", "Choose date")))

        tap(billing, "Last 7 days")
        // The 7-day filter leaves only the class pack charge.
        run.waitFor { "Monthly unlimited" !in texts(billing) }
        assertEquals(listOf("10 class pack"), texts(billing).filter { it in setOf("10 class pack", "Monthly unlimited", "Monthly unlimited joining fee") })

        tap(billing, "Last 30 days")
        // The 30-day filter brings the membership back but not its joining fee.
        waitForText(billing, "Monthly unlimited")
        assertFalse("Monthly unlimited joining fee" in texts(billing))
    }

    @Test
    fun aPeriodWithoutChargesSaysSoAndOffersToExplore() {
        // The session switches to client 103. Its token comes from the fixture, or "token-103" is
        // written into the member record when missing or null, so the server accepts the requests.
        prefs.edit().putString("clientID", "103").putString("accessToken", run.server.find("members", "clientID", "103")!!.let {
            it.get("accessToken")?.takeIf { t -> !t.isJsonNull }?.asString ?: "token-103".also { t -> it.addProperty("accessToken", t) }
        }).apply()
        val billing = run.launch(Intent(app, BillingHistoryActivity::class.java))
        waitForText(billing, billing.getString(R.string.noBillingHistoryTitle))
        assertFalse(billing.findViewById<View>(R.id.billingHistoryLayout).isShown)
        // The empty state's Explore button starts the tabs with the Explore tab named in
        // reload_screen, and sets reloadExplore.
        tap(billing, billing.getString(R.string.tabExplore))
        val tabs = started(billing)
        assertEquals(billing.getString(R.string.tabExplore), tabs.getStringExtra("reload_screen"))
        assertTrue(prefs.getBoolean("reloadExplore", false))
    }
}

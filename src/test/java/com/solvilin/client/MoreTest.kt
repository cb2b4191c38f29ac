/*
 * Opens the More tab after a login and follows each of its items into the screen it starts,
 * checking what that screen shows from the server's member and site records and what it writes
 * back. Taps are checked through the started intent, and where a screen's content matters the test
 * carries on with next or run.launch. Writes are confirmed by reading the server's JSON arrays
 * afterwards (linkedAccounts, accountBalancePreferences, signedAgreements, feedback) and the
 * member record.
 */
package com.solvilin.client

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.solvilin.client.view.activity.AboutUsActivity
import com.solvilin.client.view.activity.BillingInfoActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.BuyPackageActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.HelpActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.LinkedAccountsActivity
import com.solvilin.client.view.activity.PkgAgreementActivity
import com.solvilin.client.view.activity.PoliciesAndAgreementsActivity
import com.solvilin.client.view.activity.PolicyDetailsActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.SendFeedbackActivity
import com.solvilin.client.view.activity.SettingsActivity
import com.solvilin.client.view.activity.SocialWebViewActivity
import com.solvilin.client.view.activity.ViewProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The More tab and its screens against the stand-in studio server, reached as the app joins them:
 * log in, the More tab (the member, the site's offers), then each item's screen with the member's
 * data: profile, linked accounts, billing information, settings (policies and agreements, change
 * password, log out), about us (studio details, social pages, feedback) and help.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class MoreTest : ScreenTest() {
    /**
     * The !! throws a NullPointerException when the seed has no member with that clientID.
     */
    private fun member(clientID: String): JsonObject = run.server.find("members", "clientID", clientID)!!

    /** From the app's start: log in as Ann, the tabs, then the More tab. */
    private fun moreTab(): Activity {
        val tabs = logIn()
        tabs.binding.bottomNavigation.selectedItemId = 4
        // Selecting item id 4 brings up More. The existence of settingsLayout marks the More
        // fragment as inflated.
        run.waitFor { tabs.findViewById<View>(R.id.settingsLayout) != null }
        return tabs
    }

    /** The rows of a list on screen, laid out. */
    private fun rows(a: Activity, id: Int): List<View> {
        // Layout is forced first so that childCount counts the bound rows. As with any
        // RecyclerView, rows that are not attached are not counted.
        layout(a)
        val list = a.findViewById<RecyclerView>(id)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    // --- tests ---

    @Test
    fun moreTabShowsTheMemberAndTheSitesOffers() {
        val more = moreTab()
        shows(more, "Ann Lee")
        shows(more, "ann@example.com")
        // site 1 offers all four boxes, a help page and buddies
        val boxes = rows(more, R.id.recyclerViewGrid).map { (it.findViewById<TextView>(R.id.name)).text.toString() }
        // The boxes are read in on-screen order, so the assertion fixes their order as well as
        // their names.
        assertEquals(listOf("Refer a friend", "Buy a gift card", "Buy a package", "Redeem a gift card"), boxes)
        assertEquals(View.VISIBLE, more.findViewById<View>(R.id.helpLayout).visibility)
        assertEquals(View.VISIBLE, more.findViewById<View>(R.id.bookBuddyLayout).visibility)
        tap(more, "Buy a package")
        // Only the start of the buy screen is checked, not its content.
        started(BuyPackageActivity::class.java)
    }

    @Test
    fun moreTabShowsTheBannersHomeLoaded() {
        // The cast gives access to the host's binding, which moveTab's Activity type does not
        // expose.
        val more = moreTab() as BottomMenuTabsActivity
        val banners = more.findViewById<RecyclerView>(R.id.recyclerMoreBanners)
        // Home loads the banners and hands them over; the More tab shows them when it comes back to front
        run.waitFor {
            more.binding.bottomNavigation.selectedItemId = 0
            more.binding.bottomNavigation.selectedItemId = 4
            banners.visibility == View.VISIBLE
        }
        assertEquals(View.VISIBLE, banners.visibility)
        // the single banner, then one carousel (its group's title over its two banners)
        assertEquals(2, banners.adapter!!.itemCount)
        shows(more, "Our partners")
        // Row 1 is the carousel, and it holds its own RecyclerView of two banners.
        val carousel = rows(more, R.id.recyclerMoreBanners)[1].findViewById<RecyclerView>(R.id.carouselRecyclerView)
        assertEquals(2, carousel.adapter!!.itemCount)
    }

    @Test
    fun viewProfileShowsTheMemberAndOpensTheirProfileFromTheServer() {
        val profile = run { val more = moreTab(); tap(more, R.id.viewProfileLayout); next(ViewProfileActivity::class.java) }
        shows(profile, "Ann Lee")
        assertEquals(listOf("Edit profile", "Billing history", "Visit history"),
            rows(profile, R.id.recyclerViewProfile).map { it.findViewById<TextView>(R.id.itemTextView).text.toString() })
        tap(profile, "Edit profile")
        val edit = started(PropertiesActivity::class.java)
        // The edit entry opens PropertiesActivity in its editProfile mode.
        assertEquals("editProfile", edit.getStringExtra("screenType"))
        val properties = run.launch(edit)
        // The launched edit screen shows a name that the profile screen did not, so its fields
        // come from its own load from the server.
        shows(properties, "Tom Lee")
    }

    @Test
    fun linkedAccountsListsTheBuddiesAndUnlinksOne() {
        val more = moreTab()
        tap(more, R.id.bookBuddyLayout)
        val linked = next(LinkedAccountsActivity::class.java)
        shows(linked, "Ben Cole")
        tap(linked, "Unlink")
        // the buddy sheet asks first
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // Nothing is unlinked until the sheet is confirmed.
        tap(sheet.findViewById(R.id.btnBuddyConfirm))
        assertEquals("Ben is no longer linked to your account", toast())
        shows(linked, "You have no linked accounts yet")
        // Unlinking removes the link in both directions: no linkedAccounts entry remains for
        // client 100 or client 101.
        assertTrue(run.server.array("linkedAccounts").none { it.asJsonObject.get("clientID").asString in setOf("100", "101") })
    }

    @Test
    fun billingInfoShowsTheCardAndBalanceAndSavesTheBalancePreference() {
        val more = moreTab()
        tap(more, R.id.billingInformationLayout)
        val billing = next(BillingInfoActivity::class.java)
        shows(billing, "Visa •••• 4242")
        shows(billing, "$25.00")
        val apply = billing.findViewById<CheckBox>(R.id.applyBalanceCheckBox)
        // The balance box starts checked. Tapping it unchecks it, and that saves the choice to
        // keep the balance.
        assertTrue(apply.isChecked)
        tap(apply)
        assertEquals("Your account balance will be kept on your account", toast())
        val saved = run.server.array("accountBalancePreferences").map { it.asJsonObject }.first { it.get("clientID").asString == "100" }
        // The server record for client 100 now holds "keep".
        assertEquals("keep", saved.get("accountBalancePreference").asString)
    }

    @Test
    fun settingsLeadToThePoliciesAndAgreementsSignedAndTheirText() {
        val more = moreTab()
        tap(more, R.id.settingsLayout)
        val settings = next(SettingsActivity::class.java)
        assertEquals(listOf("Policies and agreements", "Change password", "Log out"),
            rows(settings, R.id.recyclerViewSettings).map { it.findViewById<TextView>(R.id.itemTextView).text.toString() })
        tap(settings, "Change password")
        started(ChangePasswordActivity::class.java)
        tap(settings, "Policies and agreements")
        val policies = next(PoliciesAndAgreementsActivity::class.java)
        // Ann's signed package agreement (the packages handlers' record) comes first
        val agreement = run.server.array("signedAgreements").map { it.asJsonObject }.first { it.get("clientID").asString == "100" }
        val signedOn = agreement.get("date")?.asString.orEmpty()
        shows(policies, "Package agreement signed and agreed on $signedOn with Harbour Studio")
        shows(policies, "Terms and Conditions Agreed on 2026-09-14 with Harbour Studio")
        shows(policies, "Privacy Policy Agreed on 2026-09-14 with Harbour Studio")
        val signedRow = rows(policies, R.id.recyclerViewPolicies)
            .first { it.findViewById<TextView>(R.id.policiesAndAgreementDescription).text.startsWith("Package agreement") }
        tap(signedRow.findViewById(R.id.btnView))
        // View on the signed row opens PkgAgreementActivity with that record's agreementID.
        assertEquals(agreement.get("agreementID").asString, started(PkgAgreementActivity::class.java).getStringExtra("agreementID"))
        val terms = rows(policies, R.id.recyclerViewPolicies)
            .first { it.findViewById<TextView>(R.id.policiesAndAgreementDescription).text.startsWith("Terms") }
        tap(terms.findViewById(R.id.btnView))
        val detail = started(PolicyDetailsActivity::class.java)
        // View on the terms row opens PolicyDetailsActivity for policy P1 of site 1. The launch
        // below shows the text loaded for that id.
        assertEquals("P1", detail.getStringExtra("policyID"))
        assertEquals("1", detail.getStringExtra("siteID"))
        val text = run.launch(detail)
        shows(text, "By booking a class you agree to follow the studio's rules")
    }

    @Test
    fun logOutFromSettingsEndsTheSession() {
        val more = moreTab()
        tap(more, R.id.settingsLayout)
        val settings = next(SettingsActivity::class.java)
        tap(settings, "Log out")
        started(LandingActivity::class.java)
        // Logging out removes the member's accessToken on the server and the clientID in
        // preferences, and it returns to landing.
        assertFalse(member("100").has("accessToken"))
        assertEquals(null, prefs.getString("clientID", null))
    }

    @Test
    fun aboutUsShowsTheStudiosDetailsAndOpensItsPages() {
        val more = moreTab()
        tap(more, R.id.aboutUsLayout)
        val about = next(AboutUsActivity::class.java)
        shows(about, "Harbour Studio is a boutique fitness studio on the water")
        shows(about, "1 Harbour Walk, Sydney NSW 2000")
        shows(about, "+61 2 9000 1000")
        assertTrue(texts(about).contains("Instagram"))
        // Only the social pages the studio has are listed: one entry is expected and another
        // absent.
        assertFalse(texts(about).contains("Twitter"))
        tap(about, "Facebook")
        // The page opens in the in-app web view, with the studio's page passed as the url extra.
        assertEquals("https://facebook.example/harbourstudio", started(SocialWebViewActivity::class.java).getStringExtra("url"))
        // the studio has no feedback link: its own form
        tap(about, R.id.btnSendFeedback)
        val feedback = next(SendFeedbackActivity::class.java)
        val send = feedback.findViewById<View>(R.id.btnSend)
        // Send starts disabled while the feedback field is empty.
        assertFalse(send.isEnabled)
        feedback.findViewById<TextView>(R.id.feedbackEditText).text = "More evening classes please"
        tap(send)
        assertEquals("Thanks for your feedback", toast())
        // After sending, the form closes itself.
        assertTrue(feedback.isFinishing)
        // single() requires exactly one feedback record, so a double send would fail the test.
        val sent = run.server.array("feedback").map { it.asJsonObject }.single()
        assertEquals("100", sent.get("clientID").asString)
        assertEquals("More evening classes please", sent.get("feedback").asString)
    }

    @Test
    fun helpListsTheSitesQuestionsAndUnfoldsAnAnswer() {
        val more = moreTab()
        tap(more, R.id.helpLayout)
        val help = next(HelpActivity::class.java)
        shows(help, "How early should I arrive?")
        assertEquals(3, rows(help, R.id.recyclerViewHelp).size)
        // Answers stay folded until their question is tapped.
        assertFalse(texts(help).any { it.startsWith("Please arrive 10 minutes") })
        tap(help, "How early should I arrive?")
        shows(help, "Please arrive 10 minutes before your class")
    }

    @Test
    fun helpOfASiteWithoutQuestionsShowsNoData() {
        moreTab()
        // commit stores site 2 synchronously, and Help is then launched directly, without going
        // back through the tabs.
        prefs.edit().putString("recentSiteID", "2").commit()
        val help = run.launch(Intent(app, HelpActivity::class.java))
        run.waitFor { help.findViewById<View>(R.id.noInternetAndNoDataErrorLayout).visibility == View.VISIBLE }
        // With no questions, the shared no-data layout shows and the list is hidden.
        assertEquals(View.GONE, help.findViewById<View>(R.id.recyclerViewHelp).visibility)
        shows(help, help.getString(R.string.recordNotFound))
    }
}

/*
 * Drives the account screens of the app against the StudioServer held by run, on a tall screen
 * with native graphics. Helpers chain the screens: landing clears preferences and launches the
 * app, loginScreen types credentials, and logIn taps the button and returns the next screen. Each
 * test then checks both the UI (toasts, visibility, started screens) and the server's stored
 * member records or mailbox. The server state is read through run.server, so assertions see what
 * the app actually sent.
 */
package com.solvilin.client

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonObject
import com.solvilin.client.view.activity.AddressActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.ChangePasswordActivity
import com.solvilin.client.view.activity.CreateNewPassActivity
import com.solvilin.client.view.activity.LandingActivity
import com.solvilin.client.view.activity.LoginActivity
import com.solvilin.client.view.activity.NavigateActivity
import com.solvilin.client.view.activity.PoliciesActivity
import com.solvilin.client.view.activity.PropertiesActivity
import com.solvilin.client.view.activity.ResetPasswordActivity
import com.solvilin.client.view.activity.SignUpActivity
import com.solvilin.client.view.activity.SitesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * The account screens against the stand-in studio server, reached as the app joins them: log in
 * from the landing screen, the screen it goes on to, passwords, sign-up, policies, properties,
 * the address screen, the profile photo and log out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class AccountTest : ScreenTest() {
    // --- helpers ---

    private fun member(email: String): JsonObject = run.server.find("members", "email", email)!!

    /**
     * The !! turns a missing view into an immediate test failure instead of a later null error.
     */
    private fun <T : View> view(a: Activity, id: Int): T = a.findViewById<T>(id)!!
    /**
     * Setting text this way runs the field's text watchers, as typing would, so validation reacts.
     */
    private fun type(a: Activity, id: Int, text: String) = view<TextView>(a, id).setText(text)

    /** The app as first opened: launcher, splash, landing. */
    private fun landing(): Activity {
        // commit() is synchronous, so the splash launched next cannot still see a session from an
        // earlier test.
        prefs.edit().clear().commit()
        val splash = run.launcher()
        // The splash finishes itself once it has decided where to go; only then has it started the
        // landing screen that run.next picks up.
        run.waitFor { splash.isFinishing }
        return run.next(splash)!!.also { landing ->
            assertEquals(LandingActivity::class.java, landing.javaClass)
            // The login button appears only once the landing screen has loaded, so tapping earlier
            // could miss it.
            run.waitFor { view<View>(landing, R.id.btnLogin).visibility == View.VISIBLE }
        }
    }

    /** The log in screen, reached from the landing screen, with email and password typed. */
    private fun loginScreen(email: String, password: String): Activity {
        tap(landing(), R.id.btnLogin)
        return next(LoginActivity::class.java).also {
            type(it, R.id.emailAddressTextInputEditText, email)
            type(it, R.id.passwordTextInputEditText, password)
        }
    }

    /** Logs in and returns the screen the app goes on to. */
    private fun logIn(email: String, password: String, goesTo: Class<out Activity>): Activity {
        tap(loginScreen(email, password), R.id.btnLogin)
        return next(goesTo)
    }

    /** The property row whose label reads [label] (a required one ends in "*"). */
    private fun row(a: Activity, label: String): View {
        // Waits until the rows have loaded. The trailing "*" of a required label is dropped before
        // comparing, so "Emergency phone*" matches "Emergency phone".
        run.waitFor { views(a.window.decorView).any { it.id == R.id.fieldLabel && (it as TextView).text.toString().removeSuffix("*") == label } }
        val labelView = views(a.window.decorView).first { it.id == R.id.fieldLabel && (it as TextView).text.toString().removeSuffix("*") == label }
        // The label's parent is the whole row, from which callers reach the row's value views.
        return labelView.parent as View
    }

    /** Picks the item reading [text] in the list dialog on screen. */
    private fun pick(text: String) {
        val dialog = ShadowDialog.getLatestDialog() ?: error("no list on screen (toast: ${ShadowToast.getTextOfLatestToast()})")
        // The dialog can be either the framework or the AppCompat AlertDialog. If it is neither,
        // the second cast throws and the test fails.
        val list: ListView = (dialog as? AlertDialog)?.listView ?: (dialog as androidx.appcompat.app.AlertDialog).listView
        // Finds the index of the first adapter item whose text equals the wanted label; first()
        // throws if no item matches.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        // The condition never holds, so this simply lets 200 ms pass on the main looper for the
        // pick to take effect.
        run.waitFor(200) { false }
    }

    private fun status(path: String, token: String): Int =
        (URL(run.server.baseUrl + path).openConnection() as HttpURLConnection).run {
            // Sends the token as a Bearer header and returns only the HTTP status, for checking
            // whether the server still honours a session.
            setRequestProperty("Authorization", "Bearer $token"); responseCode
        }

    // --- tests ---

    @Test
    fun logInGoesOnToTheAppWithTheServersSession() {
        // Logging in with the right password must land on the tabbed home screen.
        logIn("ann@example.com", "secret1", BottomMenuTabsActivity::class.java)
        // The token saved on the device must be the very one the server issued to this member.
        assertEquals(member("ann@example.com").get("accessToken").asString, prefs.getString("accessToken", null))
        assertEquals("100", prefs.getString("clientID", null))
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val login = loginScreen("ann@example.com", "secret2")
        tap(login, R.id.btnLogin)
        assertEquals("Incorrect email or password", toast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertFalse(prefs.getBoolean("userLoggedIn", false))
    }

    @Test
    fun emailIsCheckedAsItIsTyped() {
        // A partial address shows the invalidEmailId error and disables the button while it is
        // typed.
        val login = loginScreen("ann@example", "secret1")
        val error = view<TextView>(login, R.id.emailErrorTextview)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(login.getString(R.string.invalidEmailId), error.text.toString())
        assertFalse(view<View>(login, R.id.btnLogin).isEnabled)
        type(login, R.id.emailAddressTextInputEditText, "")
        // An empty field hides the error but still keeps the button disabled.
        assertEquals(View.GONE, error.visibility)
        assertFalse(view<View>(login, R.id.btnLogin).isEnabled)
        // A complete address with a leading space passes, so surrounding spaces do not fail the
        // check.
        type(login, R.id.emailAddressTextInputEditText, " ann@example.com")
        assertEquals(View.GONE, error.visibility)
        assertTrue(view<View>(login, R.id.btnLogin).isEnabled)
    }

    @Test
    fun resetPasswordMailsATemporaryPasswordInPlaceOfTheOldOne() {
        // The reset link is reached from an empty login form; no credentials are needed.
        tap(loginScreen("", ""), R.id.resetPasswordTextview)
        val reset = next(ResetPasswordActivity::class.java)
        type(reset, R.id.emailAddressTextInputEditText, "ann@example.com")
        tap(reset, R.id.btnResetPassword)
        assertEquals("We've emailed a temporary password to ann@example.com", toast())
        // single() also proves exactly one mail was sent.
        val mail = run.server.array("mailbox").single().asJsonObject
        assertEquals("ann@example.com", mail.get("to").asString)
        val ann = member("ann@example.com")
        // The mail ends with the temporary password now stored for the member, and that password
        // differs from the old one.
        assertTrue(mail.get("text").asString.endsWith(ann.get("password").asString))
        assertNotEquals("secret1", ann.get("password").asString)
        assertTrue(ann.get("passwordReset").asBoolean)
        // Closing the confirmation dialog must lead back to the landing screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnClose).performClick()
        started(LandingActivity::class.java)
    }

    @Test
    fun aNewPasswordIsForcedAfterAResetAndWorksNext() {
        // This member's record is in the reset state, so logging in goes to the new-password
        // screen instead of the home screen.
        val create = logIn("cat@example.com", "temp4821", CreateNewPassActivity::class.java)
        type(create, R.id.createNewPasswordTextInputEditText, "fresh-start8")
        type(create, R.id.confirmNewPasswordTextInputEditText, "fresh-start8")
        tap(create, R.id.btnSaveAndContinue)
        assertEquals("Your new password has been saved", toast())
        started(BottomMenuTabsActivity::class.java)
        logIn("cat@example.com", "fresh-start8", BottomMenuTabsActivity::class.java)
        // The default passed is true, so this fails unless the app actually stored false after the
        // second login.
        assertFalse(prefs.getBoolean("passwordReset", true))
    }

    @Test
    fun signUpWithTheSitesFormAndPoliciesThenLogIn() {
        tap(landing(), R.id.btnSignUp)
        val sites = next(SitesActivity::class.java)
        // Site rows load from the server, so the test waits for at least one before tapping the
        // first.
        run.waitFor { views(sites.window.decorView).any { it.id == R.id.siteRowLayout } }
        tap(views(sites.window.decorView).first { it.id == R.id.siteRowLayout })
        tap(sites, R.id.nextBtn)
        val signUp = next(SignUpActivity::class.java)
        run.waitFor { view<View>(signUp, R.id.btnNext).visibility == View.VISIBLE }
        // The sign-up form for the chosen site shows the phone field and a Next button, not a
        // create button.
        assertEquals(View.VISIBLE, view<View>(signUp, R.id.phoneLayout).visibility)
        assertEquals(signUp.getString(R.string.btnNext), view<TextView>(signUp, R.id.btnNext).text.toString())
        listOf(R.id.firstNameTextInputEditText to "Eve", R.id.lastNameTextInputEditText to "Fox",
            R.id.emailAddressTextInputEditText to "eve@example.com", R.id.phoneNumberInputEditText to "412345678",
            R.id.createPasswordTextInputEditText to "longpass1", R.id.confirmPasswordTextInputEditText to "longpass1")
            .forEach { (id, text) -> type(signUp, id, text) }
        tap(signUp, R.id.btnNext)
        val policies = next(PoliciesActivity::class.java)
        val boxes = views(policies.window.decorView).filter { it.id == R.id.policyCheckBox }
        // The chosen site has two policies to accept, and one of them is the privacy policy.
        assertEquals(2, boxes.size)
        assertTrue(run.texts(policies).any { it.endsWith("Privacy Policy") })
        boxes.forEach { tap(it) }
        tap(policies, R.id.btnCreateAccount)
        next(PropertiesActivity::class.java)
        val eve = member("eve@example.com")
        assertEquals("1", eve.get("recentSiteID").asString)
        // The server stores the number with a country prefix. For example, typed 412345678 is
        // saved as +61412345678.
        assertEquals("+61412345678", eve.get("phone").asString)
        // Logging in as the new member also lands on the properties screen. The stored clientID
        // must match the one the server assigned at sign-up.
        logIn("eve@example.com", "longpass1", PropertiesActivity::class.java)
        assertEquals(eve.get("clientID").asString, prefs.getString("clientID", null))
    }

    @Test
    fun policiesPendingAtLogInAreAcceptedThenTheAppGoesOn() {
        val policies = logIn("ben@example.com", "bluesky22", PoliciesActivity::class.java)
        assertTrue(run.texts(policies).any { it.endsWith("Updated Terms and Conditions") })
        // Create stays disabled until the one pending policy is ticked.
        assertFalse(view<View>(policies, R.id.btnCreateAccount).isEnabled)
        tap(views(policies.window.decorView).single { it.id == R.id.policyCheckBox })
        tap(policies, R.id.btnCreateAccount)
        started(BottomMenuTabsActivity::class.java)
        // Accepting must clear the member's pending policies on the server, not just on the
        // device.
        assertEquals(0, member("ben@example.com").getAsJsonArray("pendingPolicies").size())
    }

    @Test
    fun pendingPropertiesAreFilledInAndSaved() {
        val properties = logIn("dan@example.com", "riverstone9", PropertiesActivity::class.java)
        val save = view<View>(properties, R.id.btnSaveAndContinue)
        // This call only waits for the rows to load, so the disabled state below is checked
        // against a loaded form.
        row(properties, "Emergency phone")
        assertFalse(save.isEnabled)
        row(properties, "Emergency contact").findViewById<TextView>(R.id.fieldValueEditText).setText("Jo Evans")
        row(properties, "Emergency phone").findViewById<TextView>(R.id.fieldValueEditText).setText("0400500500")
        tap(save)
        started(BottomMenuTabsActivity::class.java)
        val saved = member("dan@example.com").getAsJsonObject("properties")
        assertEquals("Jo Evans", saved.get("emergencyContactName").asString)
        assertEquals("0400500500", saved.get("emergencyContactPhone").asString)
        // A property the member did not touch keeps its stored value through the save.
        assertEquals("1988-06-02", saved.get("birthDate").asString)
    }

    @Test
    fun relaunchWithARequiredPropertyLeftEmptyGoesOnToTheProfileScreen() {
        // The preferences are not cleared here, so the relaunched splash still finds the session.
        logIn("dan@example.com", "riverstone9", PropertiesActivity::class.java)
        val splash = run.launcher()
        run.waitFor { splash.isFinishing }
        // With a required property still empty, the app goes through NavigateActivity to the
        // properties screen instead of the home screen.
        next(NavigateActivity::class.java)
        started(PropertiesActivity::class.java)
    }

    @Test
    fun homeAddressRowOpensThePrimaryAddressScreen() {
        val properties = logIn("dan@example.com", "riverstone9", PropertiesActivity::class.java)
        tap(row(properties, "Home address").findViewById(R.id.fieldValueTextView))
        val address = next(AddressActivity::class.java)
        assertEquals(address.getString(R.string.primaryAddressTitle), view<TextView>(address, R.id.addressTitle).text.toString())
    }

    @Test
    fun aSiteInACountryOffTheListLeavesTheAddressCountryToPick() {
        // Every site is moved to another country before login, so the address screen starts for a
        // country it is not given.
        run.server.array("sites").forEach { it.asJsonObject.addProperty("siteCountry", "United Kingdom") }
        val properties = logIn("dan@example.com", "riverstone9", PropertiesActivity::class.java)
        tap(row(properties, "Home address").findViewById(R.id.fieldValueTextView))
        val address = next(AddressActivity::class.java)
        // The condition never holds; the half second lets any automatic country fill happen before
        // asserting it did not.
        run.waitFor(500) { false }
        assertEquals("", view<TextView>(address, R.id.countryEditText).text.toString())
    }

    @Test
    fun addressPickedOnTheAddressScreenFillsThePropertyRow() {
        val properties = logIn("dan@example.com", "riverstone9", PropertiesActivity::class.java)
        tap(row(properties, "Home address").findViewById(R.id.fieldValueTextView))
        // The request intent is kept so the address screen's result can be routed back to the
        // properties screen below.
        val request = started(AddressActivity::class.java)
        val address = run.launch(request)
        run.waitFor { view<TextView>(address, R.id.countryEditText).text.isNotEmpty() }
        assertEquals("Australia", view<TextView>(address, R.id.countryEditText).text.toString())
        // The state picker is tapped only after loading ends, so its list has entries.
        run.waitFor { view<View>(address, R.id.progressBar).visibility != View.VISIBLE }
        tap(address, R.id.stateEditText)
        pick("Victoria")
        type(address, R.id.streetNumberEditText, "5")
        type(address, R.id.streetAddressEditText, "Park Lane")
        type(address, R.id.cityEditText, "Melbourne")
        type(address, R.id.postalCodeEditText, "3000")
        tap(address, R.id.btnContinue)
        assertTrue(address.isFinishing)
        // Robolectric does not deliver results between activities itself, so the result is handed
        // to the properties screen by hand.
        shadowOf(properties).receiveResult(request, shadowOf(address).resultCode, shadowOf(address).resultIntent)
        run.waitFor(300) { false }
        // The row joins the parts in this order: number, street, city, state, country, postal
        // code.
        assertEquals("5, Park Lane, Melbourne, Victoria, Australia, 3000",
            row(properties, "Home address").findViewById<TextView>(R.id.fieldValueTextView).text.toString())
    }

    @Test
    fun profilePhotoFromTheCameraIsUploadedBeforeGoingOn() {
        // Clearing the stored photo makes a profile photo mandatory, so the first save is refused
        // with the toast.
        val ann = member("ann@example.com").apply { addProperty("profileImage", "") }
        val properties = logIn("ann@example.com", "secret1", PropertiesActivity::class.java)
        row(properties, "Emergency contact").findViewById<TextView>(R.id.fieldValueEditText).setText("Tom Lee Jr")
        tap(properties, R.id.btnSaveAndContinue)
        assertEquals(properties.getString(R.string.profilePhotoIsMandatory), toast())
        // The camera permission is granted and an activity for ACTION_IMAGE_CAPTURE is registered,
        // so the take-photo choice can start a capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        tap(properties, R.id.editProfileImg)
        pick(properties.getString(R.string.alertTakePhoto))
        val capture = shadowOf(properties).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // A solid-colour bitmap in the "data" extra is how a capture activity returns a small
        // image.
        val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 80, 40)) }
        shadowOf(properties).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // The wait reads the record fetched before login, so it relies on the server updating that
        // same object once the upload lands.
        run.waitFor { ann.get("profileImage").asString.isNotEmpty() }
        val url = run.server.baseUrl + ann.get("profileImage").asString
        // The device keeps the server's base URL joined to the stored path.
        assertEquals(url, prefs.getString("profileImage", null))
        // The uploaded image is served with status 200.
        assertEquals(200, status(ann.get("profileImage").asString, ""))
        // With the photo in place, the same save now goes on and stores the emergency contact
        // typed earlier.
        tap(properties, R.id.btnSaveAndContinue)
        started(BottomMenuTabsActivity::class.java)
        assertEquals("Tom Lee Jr", ann.getAsJsonObject("properties").get("emergencyContactName").asString)
    }

    @Test
    fun logOutEndsTheSessionOnTheServer() {
        val policies = logIn("ben@example.com", "bluesky22", PoliciesActivity::class.java)
        val token = prefs.getString("accessToken", null)!!
        // The saved token is accepted by the server before logging out.
        assertEquals(200, status("api/properties?siteID=1&clientID=101&screenType=editProfile", token))
        tap(policies, R.id.logOut)
        started(LandingActivity::class.java)
        // After logout the same token gets 401, so the session ended on the server. The device has
        // also dropped its copy.
        assertEquals(401, status("api/properties?siteID=1&clientID=101&screenType=editProfile", token))
        assertEquals(null, prefs.getString("accessToken", null))
    }

    @Test
    fun changePasswordChecksTheOldOneAndTheNewOneWorksNext() {
        logIn("ann@example.com", "secret1", BottomMenuTabsActivity::class.java)
        val change = run.launch(Intent(app, ChangePasswordActivity::class.java))
        type(change, R.id.oldPasswordTextInputEditText, "secret9")
        type(change, R.id.newPasswordTextInputEditText, "brandnew42")
        type(change, R.id.confirmNewPasswordTextInputEditText, "brandnew42")
        tap(change, R.id.btnChangePassword)
        // A wrong current password is refused with the server's message.
        assertEquals("Your current password is incorrect", toast())
        type(change, R.id.oldPasswordTextInputEditText, "secret1")
        tap(change, R.id.btnChangePassword)
        // The earlier toast stays the latest one until a new toast appears, so the test waits for
        // the text to change before reading it.
        run.waitFor { ShadowToast.getTextOfLatestToast() != "Your current password is incorrect" }
        assertEquals("Your password has been changed", toast())
        started(BottomMenuTabsActivity::class.java)
        // After the change the old password is refused and the new one logs in.
        tap(loginScreen("ann@example.com", "secret1"), R.id.btnLogin)
        assertEquals("Incorrect email or password", toast())
        logIn("ann@example.com", "brandnew42", BottomMenuTabsActivity::class.java)
    }
}

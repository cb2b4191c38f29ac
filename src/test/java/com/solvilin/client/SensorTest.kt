/*
 * Drives the app's contactless check-in form and its Bluetooth bike-sensor screens end to end
 * under Robolectric, with every assertion read off the real screens, intents, preferences and
 * server records. The host helpers register the sensor's device on the shadow adapter, replay its
 * advertisements into every running scan and push its measurements to each open connection. The
 * screen helpers open an activity, wait for it to lay out its lists, and tap through it, carrying
 * results between activities by hand. For the sensor tests the required order is inRange, then the
 * sensor screen, then choose, and only then notify or sendMeasurements, because notifications
 * reach only connections that already exist.
 */
package com.solvilin.client

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilin.client.helpers.IntentsConstants
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.infinitecycle.presentation.common.getConnectionStatus
import com.solvilin.client.infinitecycle.presentation.common.getVideoUrl
import com.solvilin.client.infinitecycle.presentation.common.putVideoUrl
import com.solvilin.client.infinitecycle.presentation.main.BleActivity
import com.solvilin.client.infinitecycle.presentation.scan.ScanActivity
import com.solvilin.client.view.activity.BottomMenuTabsActivity
import com.solvilin.client.view.activity.ContactLessCheckInActivity
import com.solvilin.client.view.activity.ContactLessCheckInStatusActivity
import com.solvilin.client.view.activity.QRCodeScanActivity
import com.solvilin.stub.sensor.BikeSensor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.util.UUID

/**
 * Two jobs. The contactless check-in form, against the stand-in studio server, which
 * decides the status. The bike sensor, a device: Robolectric's Bluetooth shadows are the host, the stand-in
 * [BikeSensor] advertises, serves its GATT table and sends its measurements through it. The sensor
 * screen is opened as the video screens open it (with the ride's video URL), and each job runs
 * through the app's screens: the scan, the connection, the ride screen's readings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class SensorTest : ScreenTest() {
    /**
     * Read afresh on each use from the application's Bluetooth service, so the setup and every
     * helper reach the same shadowed adapter.
     */
    private val adapter: BluetoothAdapter
        get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /**
     * One sensor that offers both the power and the heart rate service; the tests drive its
     * readings with ride() and read its advertisement and characteristics back from it.
     */
    private val bike = BikeSensor("InfiniteCycle Bike", "C0:FF:EE:00:00:01", true)
    /**
     * Carried in the intent that opens the sensor screen; leaveing with Start ride must hand this
     * same URL back in the result.
     */
    private val videoUrl = "https://cdn.example.com/rides/hill-climb.m3u8"

    /**
     * Runs before every test: the scan needs an enabled adapter and the location grant, or the
     * scan screen has nothing to start.
     */
    @Before fun bluetoothOn() {
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // --- the host: the sensor's advertisement, connection and notifications through the shadows ---

    /** What the devices in range advertise. */
    private val advertisements = mutableListOf<ScanResult>()

    /** The host's device for the sensor: it advertises, and a connection finds its services. */
    private fun inRange(sensor: BikeSensor, rssi: Int = -55): BluetoothDevice {
        // getRemoteDevice returns the shadow's device for this address, so later lookups in notify
        // and the tests reach the same device and its connections.
        val device = adapter.getRemoteDevice(sensor.address)
        shadowOf(device).setName(sensor.name)
        // Queued here and only delivered by advertise(), so a device can be put in range before
        // any scan is running.
        advertisements += sensor.scanResult(device, rssi)
        // Runs when the app connects: the services are added and their notifications allowed
        // before the link is reported, so service discovery and notification subscription both
        // find them.
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            sensor.services().forEach { service ->
                shadowOf(gatt).addDiscoverableService(service)
                service.characteristics.forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
            }
            // The link comes up a moment after the connection is asked for.
            Handler(Looper.getMainLooper()).post { shadowOf(gatt).notifyConnection(sensor.address) }
        }
        // Returned so a test can drive this device's connections directly, for example to report a
        // disconnection.
        return device
    }

    /** The devices in range advertise once: every running scan hears them. */
    private fun advertise() {
        // Only scans already started receive the results; called before the scan button is tapped,
        // nothing would be heard.
        val scans = shadowOf(adapter.bluetoothLeScanner).scanCallbacks
        advertisements.forEach { ad -> scans.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ad) } }
        // The condition never holds, so the wait lasts its whole 200 ms and lets the results
        // queued on the main looper reach the list.
        run.waitFor(200) { false }
    }

    /** The sensor notifies a measurement on every connection the app holds to it. */
    private fun notify(sensor: BikeSensor, characteristic: UUID, value: ByteArray) {
        // Same address gives the same device as inRange, so its recorded connections are the ones
        // the app opened.
        val device = adapter.getRemoteDevice(sensor.address)
        // Only live connections get the value; after a disconnection the sensor's later
        // measurements reach nothing. With both buttons pointed at one sensor there are two
        // connections, and each receives every characteristic, so the app has to tell them apart
        // by UUID.
        shadowOf(device).bluetoothGatts.filter { shadowOf(it).isConnected }.forEach { gatt ->
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, sensor.characteristic(characteristic), value)
        }
        // Gives the app time to turn the raw bytes into screen text before the caller asserts on
        // it.
        run.waitFor(200) { false }
    }

    /**
     * One round of both measurements at the values last set with ride(); a sensor without heart
     * rate still has the heart rate notification sent, but it reaches no subscriber.
     */
    private fun sendMeasurements(sensor: BikeSensor) {
        notify(sensor, BikeSensor.CYCLING_POWER_MEASUREMENT, sensor.cyclingPowerMeasurement())
        notify(sensor, BikeSensor.HEART_RATE_MEASUREMENT, sensor.heartRateMeasurement())
    }

    // --- the screens ---

    private fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    /** The sensor screen as a video screen opens it. */
    private fun sensorScreen(): BleActivity =
        Robolectric.buildActivity(BleActivity::class.java, Intent(app, BleActivity::class.java).putVideoUrl(videoUrl))
            .setup().get()

    /**
     * Picks a device on the scan screen for the sensor screen's button: the scan screen opens for
     * that kind of device, scans, and the row with the device's name is tapped; its answer goes back.
     */
    private fun choose(ble: BleActivity, button: Int, deviceName: String): ScanActivity {
        // The button is expected to start the scan screen for a result; the started intent is kept
        // so the answer can be matched to it.
        tap(ble, button)
        val request = shadowOf(ble).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, request.component!!.className)
        // Built from the very intent the sensor screen started, so the scan screen sees the kind
        // of device it was asked for.
        val scan = Robolectric.buildActivity(ScanActivity::class.java, request).setup().get()
        tap(scan, R.id.buttonScan)
        advertise()
        val list = scan.findViewById<RecyclerView>(R.id.recyclerViewDevices)
        // A RecyclerView only creates rows during layout, so each poll lays the screen out before
        // looking for the named row.
        run.waitFor { layout(scan); (0 until list.childCount).any { rowName(list.getChildAt(it)) == deviceName } }
        layout(scan)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { rowName(it) == deviceName }
        row.performClick()
        // Picking a row must finish the scan screen; its result code and intent are then read back
        // from its shadow.
        assertTrue(scan.isFinishing)
        // Separately built activities are not linked in Robolectric, so the scan screen's answer
        // is handed to the sensor screen here as if it returned.
        shadowOf(ble).receiveResult(request, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        // Leaves time for the connection the answer starts, including the link report that inRange
        // posts to the main looper.
        run.waitFor(300) { false }
        return scan
    }

    /**
     * Every device row has this name view; the lookup fails on any other row layout.
     */
    private fun rowName(row: View): String = row.findViewById<TextView>(R.id.textViewName).text.toString()

    /**
     * Only shown children count, so a row with a hidden device-type label yields two texts instead
     * of three.
     */
    private fun rowTexts(row: View): List<String> =
        (0 until (row as ViewGroup).childCount).map { row.getChildAt(it) }.filter { it.isShown }.map { (it as TextView).text.toString() }

    // --- the contactless check-in form ---

    /** The member as a log in leaves them: Ann at site 1. */
    private fun loggedIn() {
        // Clears first so nothing from an earlier test stays, and commit writes before the form
        // reads the preferences on setup.
        PreferenceHelper.defaultPrefs(app).edit().clear()
            .putBoolean("userLoggedIn", true).putString("clientID", "100").putString("accessToken", "token-100")
            .putString("recentSiteID", "1").putString("email", "ann@example.com").putString("firstName", "Ann")
            .commit()
    }

    /** The form as the QR screen opens it, once its questions and policies show. */
    private fun checkInForm(): ContactLessCheckInActivity {
        // Must come before the build, since the form reads the log in during setup.
        loggedIn()
        return loaded(Robolectric.buildActivity(ContactLessCheckInActivity::class.java).setup().get())
    }

    /**
     * Shared by both ways of opening the form so each caller gets it only after its rows exist.
     */
    private fun loaded(form: ContactLessCheckInActivity): ContactLessCheckInActivity {
        val list = form.findViewById<RecyclerView>(R.id.recyclerViewForm)
        // Six rows means the questions and policies have all loaded; polling relays out because
        // rows only appear on layout.
        run.waitFor { layout(form); list.childCount == 6 }
        layout(form)
        return form
    }

    /**
     * The form as the app reaches it: Home's contactless check-in button, then the studio's code on
     * the QR screen (Ann has no class today, her Gym Access package lets her check in without one),
     * and the form in the QR screen's place once the studio accepts.
     */
    private fun checkInFormFromHome(): ContactLessCheckInActivity {
        // Ann's failed payment settled: it stops a check-in at the studio before it starts
        run.server.array("homes").map { it.asJsonObject }.forEach { it.remove("failedPayments") }
        // Logs in through the app's start and returns the tabs screen that Home lives on.
        val tabs = logIn()
        tap(tabs, R.id.contactLessCheckInLayout)
        // The QR screen is the next activity the Home tap starts; the code is typed instead of
        // scanned.
        val qr = next(QRCodeScanActivity::class.java)
        qr.findViewById<TextView>(R.id.codeInput).text = "HARBOUR-IN"
        tap(qr, R.id.btnCheckIn)
        val form = next(ContactLessCheckInActivity::class.java) as ContactLessCheckInActivity
        // The form takes the QR screen's place, so the QR screen has to be finishing once the form
        // starts.
        assertTrue(qr.isFinishing)
        return loaded(form)
    }

    /**
     * Lays out first so the list holds every visible row before they are collected.
     */
    private fun formRows(form: Activity): List<View> {
        layout(form)
        val list = form.findViewById<RecyclerView>(R.id.recyclerViewForm)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row of the question reading [label]. */
    private fun question(form: Activity, label: String): View =
        formRows(form).first { it.findViewById<TextView>(R.id.questionTitle)?.text?.toString() == label }

    /** Answers a two-option question with its button reading [answer]. */
    private fun choose(form: Activity, label: String, answer: String) {
        // Fails unless a question row with exactly this title is on screen.
        val row = question(form, label)
        // Only a shown button with the given text is tapped, so the answer has to be one the
        // question actually offers.
        listOf(R.id.btnYes, R.id.btnNo).map { row.findViewById<TextView>(it) }.first { it.isShown && it.text.toString() == answer }.performClick()
        run.waitFor(100) { false }
    }

    /** Answers a question with more options from the list its field opens. */
    private fun pick(form: Activity, label: String, answer: String) {
        // Tapping the field opens a list dialog; the latest dialog shown is taken to be that one.
        question(form, label).findViewById<View>(R.id.editTextValue).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        // The answer must be one of the dialog's item texts, since its position in that list is
        // the item clicked.
        shadowOf(dialog).clickOnItem(items.indexOf(answer))
        run.waitFor(100) { false }
    }

    private fun type(form: Activity, label: String, answer: String) {
        // Sets the text straight on the field, the way typing would leave it.
        question(form, label).findViewById<TextView>(R.id.editTextValue).text = answer
        run.waitFor(100) { false }
    }

    /** Ticks every policy, each by a tap on its row. */
    private fun agreeToPolicies(form: Activity) {
        // Rows without a policy layout return null and are skipped, so only policy rows are
        // tapped.
        formRows(form).mapNotNull { it.findViewById<View>(R.id.policyLayout) }.forEach { it.performClick() }
        run.waitFor(100) { false }
    }

    /**
     * Only the tap; the result is read by status() or by the error text.
     */
    private fun submit(form: Activity) = tap(form, R.id.btnSubmit)

    /** The status screen the form opens with the studio's answer. */
    private fun status(form: Activity): Intent {
        // nextStartedActivity consumes the intent it returns, so it is polled once per pass and
        // the first non-null one is kept.
        var intent: Intent? = null
        run.waitFor { intent = shadowOf(form).nextStartedActivity; intent != null }
        // The form's only expected next screen is the status screen; anything else fails here.
        assertEquals(ContactLessCheckInStatusActivity::class.java.name, intent?.component?.className)
        return intent!!
    }

    /**
     * What the server recorded for each submitted check-in; empty means the form sent nothing.
     */
    private fun checkIns() = run.server.array("contactlessCheckIns").map { it.asJsonObject }

    // --- tests ---

    @Test
    fun theFilledInFormShowsTheCheckInTheServerDecided() {
        // Goes the long way through Home and the QR screen, so the whole path is covered, not just
        // the form.
        val form = checkInFormFromHome()
        choose(form, "Do you have a fever, cough or sore throat?", "No")
        // Travel more than 14 days ago together with a normal temperature is the case the server
        // accepts.
        pick(form, "Have you travelled overseas recently?", "Yes, more than 14 days ago")
        type(form, "Your temperature (°C)", "36.6")
        agreeToPolicies(form)
        submit(form)

        val intent = status(form)
        // The server's decision arrives as a boolean extra, with the matching colour, here the
        // passed one.
        assertTrue(intent.getBooleanExtra(IntentsConstants.CONTACT_LESS_CHECK_IN_STATUS, false))
        assertEquals(form.getColor(R.color.checkInPassed), intent.getIntExtra(IntentsConstants.CONTACT_LESS_STATUS_COLOR, 0))
        assertTrue(form.isFinishing)
        // Exactly one record must exist, so a double submit would fail here as well.
        val recorded = checkIns().single()
        assertEquals("100", recorded.get("clientID").asString)
        // The temperature is stored as the string typed, not as a number.
        assertEquals("36.6", recorded.getAsJsonObject("answers").get("temperature").asString)
        assertTrue(recorded.get("checkInStatus").asBoolean)

        // Launched from the intent the form started, so it shows exactly what the form passed on.
        val status = run.launch(intent)
        layout(status)
        assertEquals(listOf("You are checked in", "Enjoy your workout", "Back to home"), run.texts(status))
        tap(status, R.id.btnBackToHome)
        val home = shadowOf(status).nextStartedActivity
        assertEquals(BottomMenuTabsActivity::class.java.name, home.component!!.className)
        // Back to home asks the tabs screen to reload its Home tab by the tab's string name.
        assertEquals(status.getString(R.string.tabHome), home.getStringExtra("reload_screen"))
        val prefs = PreferenceHelper.defaultPrefs(app)
        // The flag and message are left in preferences for Home to read and report the completed
        // check-in.
        assertTrue(prefs.getBoolean("reloadHome", false))
        assertEquals("Check-in complete", prefs.getString("checkInStatusMsg", null))
    }

    @Test
    fun anEmptyRequiredQuestionIsShownOnTheFormAndNothingIsSent() {
        // Opened directly, without the Home and QR path, since only the form's own checks are
        // under test.
        val form = checkInForm()
        choose(form, "Do you have a fever, cough or sore throat?", "No")
        pick(form, "Have you travelled overseas recently?", "No")
        agreeToPolicies(form)
        submit(form)
        val error = form.findViewById<TextView>(R.id.textViewFormError)
        // Submitting with a required question blank shows the error on the form, naming the
        // question left empty.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Please answer: Your temperature (°C)", error.text.toString())
        // Neither a new screen nor a server record may follow from the failed submit.
        assertNull(shadowOf(form).nextStartedActivity)
        assertTrue(checkIns().isEmpty())

        // the question left out (sleep) is not required; answering the required one clears the error
        type(form, "Your temperature (°C)", "36.9")
        // The error clears as soon as the field is filled, before another submit.
        assertEquals(View.GONE, error.visibility)
        submit(form)
        // The same form then submits and is accepted, with the sleep question still left
        // unanswered.
        assertTrue(status(form).getBooleanExtra(IntentsConstants.CONTACT_LESS_CHECK_IN_STATUS, false))
    }

    @Test
    fun answersTheStudioDoesNotAcceptShowTheMemberIsNotCheckedIn() {
        // Same answers as the accepted case except a temperature of 38.4, so the fever is what the
        // server turns down.
        val form = checkInForm()
        choose(form, "Do you have a fever, cough or sore throat?", "No")
        pick(form, "Have you travelled overseas recently?", "No")
        type(form, "Your temperature (°C)", "38.4")
        agreeToPolicies(form)
        submit(form)

        val intent = status(form)
        assertFalse(intent.getBooleanExtra(IntentsConstants.CONTACT_LESS_CHECK_IN_STATUS, true))
        // A refused check-in carries the failed colour and a false status extra.
        assertEquals(form.getColor(R.color.checkInFailed), intent.getIntExtra(IntentsConstants.CONTACT_LESS_STATUS_COLOR, 0))
        // The refused check-in is still recorded, with its status false.
        assertFalse(checkIns().single().get("checkInStatus").asBoolean)
        // The refused screen has no workout line, only the apology and the way back.
        val status = run.launch(intent)
        layout(status)
        assertEquals(listOf("Sorry, you can't check in today. Please see the front desk.", "Back to home"), run.texts(status))
        tap(status, R.id.btnBackToHome)
        // Default true, so only a stored false passes: returning from a refusal must not set Home
        // to reload.
        assertFalse(PreferenceHelper.defaultPrefs(app).getBoolean("reloadHome", true))
        // nor is a completed check-in left for Home to report
        assertEquals("", PreferenceHelper.defaultPrefs(app).getString("checkInStatusMsg", null))
    }

    @Test
    fun scanFindsTheSensorAndListsItAsThePowerMeterItIs() {
        // The weaker of the two signals; its row still carries its name and the power meter label
        // from its advertisement.
        inRange(bike, rssi = -55)
        // a nearer device that advertises nothing the app reads
        advertisements += ScanResult(adapter.getRemoteDevice("C0:FF:EE:00:00:09"), null, -40, 0L)
        val ble = sensorScreen()
        // Nothing is connected when the screen first opens.
        assertEquals("Not connected", text(ble, R.id.textViewPowerMeterStatus))
        tap(ble, R.id.buttonPowerMeter)
        // Built from the scan intent the power meter button started; unlike choose(), no row is
        // picked here.
        val scan = Robolectric.buildActivity(ScanActivity::class.java, shadowOf(ble).nextStartedActivity).setup().get()
        tap(scan, R.id.buttonScan)
        // The scan button turns into Stop while a scan runs.
        assertEquals("Stop", text(scan, R.id.buttonScan))
        advertise()
        val list = scan.findViewById<RecyclerView>(R.id.recyclerViewDevices)
        // Two rows, one per advertisement, once the list has laid them out.
        run.waitFor { layout(scan); list.childCount == 2 }
        layout(scan)
        val rows = (0 until list.childCount).map { rowTexts(list.getChildAt(it)) }
        assertEquals(listOf("InfiniteCycle Bike", "C0:FF:EE:00:00:01 · -55 dBm", "Power meter"), rows[0])
        // A device whose advertisement carries no name or service shows a placeholder name and no
        // type label, since rowTexts drops the hidden one.
        assertEquals(listOf("Unknown device", "C0:FF:EE:00:00:09 · -40 dBm"), rows[1])
        // the scan ends by itself after its ten seconds
        run.waitFor(15_000) { text(scan, R.id.buttonScan) == "Scan" }
        assertEquals("Scan", text(scan, R.id.buttonScan))
    }

    @Test
    fun theRideScreenShowsReadingsWorkedOutFromWhatTheSensorSends() {
        // The full sensor answers both the power and heart rate scans.
        inRange(bike)
        val ble = sensorScreen()
        // Connects the power meter first; the status line changes only once the posted link report
        // arrives.
        choose(ble, R.id.buttonPowerMeter, "InfiniteCycle Bike")
        run.waitFor { text(ble, R.id.textViewPowerMeterStatus) == "Connected to InfiniteCycle Bike" }
        assertEquals("Connected to InfiniteCycle Bike", text(ble, R.id.textViewPowerMeterStatus))
        // The heart rate monitor is the same sensor, giving it a second connection of its own.
        choose(ble, R.id.buttonHeartRate, "InfiniteCycle Bike")
        run.waitFor { text(ble, R.id.textViewHeartRateStatus) == "Connected to InfiniteCycle Bike" }
        assertEquals("Connected to InfiniteCycle Bike", text(ble, R.id.textViewHeartRateStatus))

        // Start ride answers the video screen with OK, its URL and a connected flag.
        tap(ble, R.id.buttonStartRide)
        assertEquals(Activity.RESULT_OK, shadowOf(ble).resultCode)
        assertEquals(videoUrl, shadowOf(ble).resultIntent.getVideoUrl())
        assertTrue(shadowOf(ble).resultIntent.getConnectionStatus())
        // The ride screen is what the sensor screen opens next; its readings begin as N/A for all
        // four values.
        val ride = run.next(ble)!!
        assertEquals(listOf("N/A", "N/A", "N/A", "N/A"), listOf(R.id.textViewCyclingPower, R.id.textViewCrankRpm, R.id.textViewHeartRate, R.id.textViewCalories).map { text(ride, it) })

        // the first measurement is where the counting starts
        bike.ride(200, 90, 128, 2.0)
        // Cadence comes from the crank revolutions between two measurements, so one measurement
        // gives power and heart rate but still no rpm.
        sendMeasurements(bike)
        assertEquals("200 W", text(ride, R.id.textViewCyclingPower))
        assertEquals("N/A", text(ride, R.id.textViewCrankRpm))
        assertEquals("128 bpm", text(ride, R.id.textViewHeartRate))
        assertEquals("0 kcal", text(ride, R.id.textViewCalories))

        // five minutes at 200 W and 90 rpm, then five at 300 W and 100 rpm, a measurement a minute
        repeat(5) { bike.ride(200, 90, 140, 60.0); sendMeasurements(bike) }
        assertEquals("90 rpm", text(ride, R.id.textViewCrankRpm))
        // Five more minutes at 300 W; power, cadence and heart rate show the latest values.
        repeat(5) { bike.ride(300, 100, 162, 60.0); sendMeasurements(bike) }
        assertEquals("300 W", text(ride, R.id.textViewCyclingPower))
        assertEquals("100 rpm", text(ride, R.id.textViewCrankRpm))
        assertEquals("162 bpm", text(ride, R.id.textViewHeartRate))
        // 200 W x 300 s + 300 W x 300 s = 150 kJ of work, at 25 % efficiency: 143 kcal
        assertEquals("143 kcal", text(ride, R.id.textViewCalories))
        // Both sensors stayed connected and sent their measurements, so neither error line is
        // shown.
        assertEquals(View.GONE, ride.findViewById<View>(R.id.textViewCpError).visibility)
        assertEquals(View.GONE, ride.findViewById<View>(R.id.textViewHrError).visibility)
    }

    @Test
    fun theScreensSayWhyASensorsReadingsAreMissing() {
        // The false flag makes this sensor offer power only, with no heart rate service.
        val powerOnly = BikeSensor("Crank PM", "C0:FF:EE:00:00:02", false)
        inRange(powerOnly)
        val ble = sensorScreen()
        choose(ble, R.id.buttonPowerMeter, "Crank PM")
        // a power meter picked as the heart rate monitor has no heart rate service
        choose(ble, R.id.buttonHeartRate, "Crank PM")
        // The connection succeeds but service discovery finds no heart rate service, so the status
        // names the sensor as the wrong kind.
        run.waitFor { text(ble, R.id.textViewHeartRateStatus) == "Crank PM is not this kind of sensor" }
        assertEquals("Crank PM is not this kind of sensor", text(ble, R.id.textViewHeartRateStatus))
        // The power meter connection to the same sensor is unaffected.
        assertEquals("Connected to Crank PM", text(ble, R.id.textViewPowerMeterStatus))

        tap(ble, R.id.buttonStartRide)
        val ride = run.next(ble)!!
        // The heart rate given as 0 is never sent, since only the power measurement is notified
        // below.
        powerOnly.ride(180, 80, 0, 3.0)
        notify(powerOnly, BikeSensor.CYCLING_POWER_MEASUREMENT, powerOnly.cyclingPowerMeasurement())
        assertEquals("180 W", text(ride, R.id.textViewCyclingPower))
        assertEquals("N/A", text(ride, R.id.textViewHeartRate))
        // The ride screen explains the missing heart rate instead of only showing N/A.
        assertEquals("The heart rate monitor has no heart rate service", text(ride, R.id.textViewHrError))
        assertEquals(View.VISIBLE, ride.findViewById<View>(R.id.textViewHrError).visibility)

        // the power meter goes out of range
        val device = adapter.getRemoteDevice(powerOnly.address)
        // Every connection to the device reports the link lost, which the app sees as the power
        // meter leaving range.
        shadowOf(device).bluetoothGatts.forEach { shadowOf(it).notifyDisconnection(powerOnly.address) }
        run.waitFor(300) { false }
        // After the loss the power reading goes back to N/A and the error line says why.
        assertEquals("N/A", text(ride, R.id.textViewCyclingPower))
        assertEquals("Power meter disconnected", text(ride, R.id.textViewCpError))
        assertEquals(View.VISIBLE, ride.findViewById<View>(R.id.textViewCpError).visibility)
    }

    @Test
    fun leavingTheSensorScreenAnswersWithTheConnectionStatus() {
        // The sensor is in range, but the first visit connects nothing.
        inRange(bike)
        val ble = sensorScreen()
        // Back answers with RESULT_CANCELED, yet still carries a connection status for the video
        // screen.
        ble.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ble).resultCode)
        assertEquals(false, shadowOf(ble).resultIntent.getConnectionStatus())

        // A new screen, since the first one has finished.
        val again = sensorScreen()
        choose(again, R.id.buttonPowerMeter, "InfiniteCycle Bike")
        run.waitFor { text(again, R.id.textViewPowerMeterStatus) == "Connected to InfiniteCycle Bike" }
        again.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
        // The status reports the connected power meter even though the screen was left with Back.
        assertTrue(shadowOf(again).resultIntent.getConnectionStatus())
    }
}

package com.solvilin.client.view.activity

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.BookABuddyBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.BuddyBottomSheetType
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel
import java.util.Locale
import java.util.TimeZone

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {
    private var sessionID = ""

    // String: Contains Session ID

    private var siteID = ""

    // String: Contains Site ID

    private var sessionDate = ""

    // String: Contains Booking Date

    private var buddyID = ""

    // String: Contains Book-A-Buddy ID for booking session for a Buddy

    private var progressFlag = false

    // Boolean: Flag for Progress Status

    private lateinit var session: SessionDetailInfo

    // SessionDetailInfo: Contains the details of a Session

    private lateinit var viewModel: SessionDetailViewModel

    // SessionDetailViewModel: ViewModel class object for this Activity

    private lateinit var bookingViewModel: BookingViewModel // BookingViewModel: ViewModel class object for booking

    private var currentTag = -1

    // Integer: Book Action related Tag details

    // BottomSheets Fragment Initialization Object

    private lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment

    // BottomSheets Fragment Initialization Object

    private lateinit var bookABuddyBottomSheetsDialogFragment: BottomSheetDialogFragment

    private var bookBuddyAccountLinkedList = ArrayList<LinkedAccountsInfo>()

    private fun selectPackages() {
        if (buddyID.isNotEmpty()) {
            // With a buddy selected, the sheet is opened for that buddy's booking; otherwise it
            // opens for the user's own booking.
            sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
                2,
                session, 0, false, null, true, null, buddyID
            )
            sessionBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sessionBottomSheetsDialogFragment.tag
            )
        } else {
            sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
                2,
                session, 0, false
            )
            sessionBottomSheetsDialogFragment.show(
                supportFragmentManager,
                sessionBottomSheetsDialogFragment.tag
            )
        }
    }

    // Method for setting Book Button Status

    private fun setBookButtonStatus() {
        // Redraws the book button from the last tag that was set; -1 means no action has been
        // picked yet.
        setBookButtonStatus(currentTag)
    }

    /**
     * Method to pay with the credits of the package that was clicked
     *
     * @param packageData: Data model object received after on click on any package
     *
     */
    override fun payWithPackageCredits(packageData: ValidCredit) {
        payWithCredits(packageData)
    }

    /**
     * Method to process Booking Confirmation
     *
     * @param value: Data model object received as the response of Booking API
     *
     */
    private fun postBtnAction(value: BookingInfo) {
        val sessionName = session.sessionName
        val prefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        val bookingTypeStr = value.bookingType
        // The booking type from the response is used as an index into BookingType.values(), so it
        // must be a valid ordinal; any other value throws IndexOutOfBoundsException.
        val bookingValue = BookingType.values()[bookingTypeStr]

        when (bookingValue) {
            BookingType.Book -> {
                GTMLogger.logSessionEvent(this, "Session", "book", sessionName, session.sessionDate)
                // These flags make the bookings, explore and home tabs reload when shown, and the
                // stored message is displayed there after the switch.
                PreferenceHelper.set(prefs, "reloadMyBooking", true)
                PreferenceHelper.set(prefs, "reloadExplore", true)
                PreferenceHelper.set(prefs, "reloadHome", true)
                PreferenceHelper.set(prefs, "sessionStatusMsg", "$sessionName booking confirmed")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP brings back the running tab activity and removes the
                // screens above it, instead of starting another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }

            BookingType.WaitList -> {
                GTMLogger.logSessionEvent(
                    this,
                    "Session",
                    "join_waitlist",
                    sessionName,
                    session.sessionDate
                )
                PreferenceHelper.set(prefs, "reloadMyBooking", true)
                PreferenceHelper.set(prefs, "reloadExplore", true)
                PreferenceHelper.set(prefs, "reloadHome", true)
                PreferenceHelper.set(
                    prefs,
                    "sessionStatusMsg",
                    "$sessionName waitlist booking confirmed"
                )
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }

            // Confirming a waitlist place shows the same message as a direct booking and logs no
            // analytics event.
            BookingType.ConfirmWaitList -> {
                PreferenceHelper.set(prefs, "reloadMyBooking", true)
                PreferenceHelper.set(prefs, "reloadExplore", true)
                PreferenceHelper.set(prefs, "reloadHome", true)
                PreferenceHelper.set(prefs, "sessionStatusMsg", "$sessionName booking confirmed")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }

            BookingType.Cancel -> {
                PreferenceHelper.set(prefs, "reloadMyBooking", true)
                PreferenceHelper.set(prefs, "reloadExplore", true)
                PreferenceHelper.set(prefs, "reloadHome", true)
                PreferenceHelper.set(prefs, "sessionStatusMsg", "$sessionName booking cancelled")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("reload_screen", resources.getString(R.string.tabMyBookings))
                startActivity(intent)
            }
        }
    }

    /**
     * Method to process an Activity for result with request code
     *
     * @param requestCode: Code for making Activity Request
     * @param resultCode: Code for receiving Activity Result
     * @param data: Intent for receiving the Result Data
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 1 reloads this screen with a new session; buddyID is kept from before,
                // so the reload still targets the same buddy.
                1 -> try {
                    if (data != null) {
                        // A missing extra falls back to an empty string rather than null, so the
                        // detail request always gets non-null arguments.
                        sessionID = data.getStringExtra("sessionID") ?: ""
                        sessionDate = data.getStringExtra("sessionDate") ?: ""
                        siteID = data.getStringExtra("siteID") ?: ""
                        viewModel.getSessionDetail(sessionID, sessionDate, siteID, buddyID)
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Request 3001 returns the chosen package as a JSON string, which is parsed back
                // into a ValidCredit before paying with it.
                3001 -> try {
                    // Payment runs only when the package extra exists; parse failures end in the
                    // catch below and nothing is paid.
                    if (data != null && data.getStringExtra("packageValidCredit") != null) {
                        val gson = Gson()
                        val sessionPackage =
                            gson.fromJson(
                                data.getStringExtra("packageValidCredit"),
                                ValidCredit::class.java
                            )
                        payWithSubscriptionID(sessionPackage)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Method to process Tap Action over the location link label to navigate to the Google Map view
     *
     * @param address String: Address of the Location
     *
     */
    private fun showLocationInMap(address: String) {
        try {
            if (address.isNotEmpty()) {
                // Geocoder lookup may block, and any failure during lookup or launch is caught
                // below so the screen stays open.
                val geoCoder = Geocoder(this, Locale.getDefault())
                val addressList = geoCoder.getFromLocationName(address, 1)
                // Only the first match is used; with no match, nothing is opened and no message is
                // shown.
                if (addressList != null && addressList.isNotEmpty()) {
                    val latitude = addressList[0].latitude
                    val longitude = addressList[0].longitude
                    LogEx.d("latlong", "$latitude,$longitude")

                    // Locale.ENGLISH keeps the coordinates written with a dot as the decimal
                    // separator whatever the device locale is.
                    val strUri =
                        String.format(
                            Locale.ENGLISH,
                            "geo:<$latitude>,<$longitude>?q=<$latitude>,<$longitude>($address)"
                        )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                    // NEW_TASK opens the map app in its own task, apart from this activity's back
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Checking for a handler first avoids ActivityNotFoundException when no map
                    // app is installed.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        val toast =
                            Toast.makeText(this, "Map application not found in this device", 1)
                        toast.show()
                    }
                }
            } else {
                // No address given: fall back to the location of the device's time zone
                val timeZone = TimeZone.getDefault()
                println(
                    "TimeZone   " + timeZone.getDisplayName(
                        false,
                        TimeZone.SHORT
                    ) + " Timezone id :: " + timeZone.id
                )
                val geoCoder = Geocoder(this, Locale.getDefault())
                // The time zone id, for example "Europe/London", is passed to the geocoder as if
                // it were a place name.
                val addressList = geoCoder.getFromLocationName(timeZone.id, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val latitude = addressList[0].latitude
                    val longitude = addressList[0].longitude
                    LogEx.d("latlong", "$latitude,$longitude")

                    val strUri =
                        String.format(
                            Locale.ENGLISH,
                            "geo:<$latitude>,<$longitude>?q=<$latitude>,<$longitude>($addressList)"
                        )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        val toast =
                            Toast.makeText(this, "Map application not found in this device", 1)
                        toast.show()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Method to check whether any spot is available or not.
     *
     * @return Boolean: spot_available = true / spot_unavailable = false
     *
     */
    private fun isSpotAvailable(): Boolean {
        // Returns true at the first spot whose status is Available; enrolled and unavailable spots
        // are skipped, and an empty spot list gives false.
        val spotsList = session.resourceMap.spots
        val count = spotsList.count()

        for (i in 0 until count) {
            val spotStatus = spotsList[i].status
            when {
                spotStatus == SpotStatus.Available.value -> {
                    return true
                }

                spotStatus == SpotStatus.Enrolled.value -> {

                }

                spotStatus == SpotStatus.Unavailable.value -> {

                }
            }
        }
        return false
    }

    /**
     * Method to set click action of back button
     *
     * @return Boolean: result of the default menu item handling
     *
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                backPressed()
            }
        }
        // The home item is handled here, and the result still comes from the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Method to make a call for back mechanism
     *
     */
    override fun onBackPressed() {
        // While progressFlag is set, back presses are swallowed entirely so a running booking
        // cannot be left halfway.
        if (!progressFlag) {
            super.onBackPressed()
            // backPressed() runs after the default handling so the custom back animation is
            // applied as this activity finishes.
            backPressed()
        }
    }

    /**
     * Method to Finish the current Activity
     *
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun showBuddyCredits(
        packages: ArrayList<ValidCredit>,
        buddyInfo: LinkedAccountsInfo
    ) {
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
            2,
            session, 0, false, packages, true, buddyInfo
        )
        sessionBottomSheetsDialogFragment.show(
            supportFragmentManager,
            sessionBottomSheetsDialogFragment.tag
        )
    }

    override fun payWithBuddyCredits(
        packageObj: ValidCredit?,
        buddyInfo: LinkedAccountsInfo,
        checkoutType: String
    ) {
        // The tag has to be set before the booking call starts, because later button updates read
        // currentTag; an "open" session books directly and any other status joins the waitlist.
        currentTag = if (session.sessionStatus == "open") {
            BookButtonStatus.Book.ordinal
        } else {
            BookButtonStatus.JoinWaitist.ordinal
        }
        // A free session is booked with no package; a paid checkout without a package object does
        // nothing.
        if (checkoutType == "freeSession") {
            bookFreeSession(buddyInfo.buddyID)
        } else if (packageObj != null) {
            payWithSubscriptionID(packageObj, buddyInfo.buddyID)
        }
    }

    override fun joinWaitListForBuddy(buddyId: String) {
        val sessionId = session.sessionID
        // A waitlist join for a buddy sends no transaction type, no package and no coupon; only
        // the buddy ID tells it apart from the user's own join.
        val transactionType: Int? = null
        val coupon = null
        bookingViewModel.joinWaitlist(
            sessionId, session.sessionDate, transactionType, null,
            coupon, buddyId
        )
    }

    /**
     * Opens the list of linked accounts so the user can pick a buddy to book for.
     */
    override fun showBuddyList() {
        bookABuddyBottomSheetsDialogFragment =
            BookABuddyBottomSheetsDialogFragment.newInstance(
                BuddyBottomSheetType.LinkedAccounts.ordinal,
                bookBuddyAccountLinkedList,
                session,
                this
            )
        bookABuddyBottomSheetsDialogFragment.show(
            supportFragmentManager,
            bookABuddyBottomSheetsDialogFragment.tag
        )
    }

    companion object
}

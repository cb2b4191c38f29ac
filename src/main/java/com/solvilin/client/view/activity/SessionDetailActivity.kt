package com.solvilin.client.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.isPermissionGranted
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.addSessionDetailEvents
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.widgets.SingleClickListener
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.linkedAccount.BookABuddyViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {

    companion object {
        const val TAG = "SessionDetailActivity"
    }

    private lateinit var binding: ActivitySessionDetailBinding

    private lateinit var session: SessionDetailInfo

    private lateinit var viewModel: SessionDetailViewModel
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var linkedAccountViewModel: BookABuddyViewModel

    private lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    /**
     * This is nullable, unlike the session sheet, so it can be checked for null before use instead
     * of relying on isInitialized.
     */
    private var bookABuddyBottomSheetsDialogFragment: BottomSheetDialogFragment? = null

    private var sessionID = ""
    private var siteID = ""
    private var sessionDate = ""
    private var bookingID = ""
    private var buddyID = ""
    private var buddyAccepted = ""

    private var isBookABuddyClicked = false
    private var isBookSessionClicked = false
    private var isMultipleBookClicked = false
    private var currentTag = -1

    private var bookBuddyAccountLinkedList = ArrayList<LinkedAccountsInfo>()

    private var isPolicyAccepted = true

    private var isPackagePurchased = false

    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    private var progressFlag = false

    /**
     * The observers are kept as fields so the same instances are passed to the LiveData each time,
     * rather than new lambdas on every registration.
     */
    private val renderSessionDetailInfo = Observer<SessionDetailInfo> { onSessionDetailInfo(it) }
    private val renderBuddyListInfo = Observer<ArrayList<LinkedAccountsInfo>> { onBuddyListInfo(it) }
    private val renderOnSuccess = Observer<BookingInfo> { onBookingSuccess(it) }
    private val renderOnPolicySuccess = Observer<String> { onPolicySuccess(it) }
    private val isViewLoadingObserver = Observer<Boolean> { onViewLoading(it) }
    private val onMessageErrorObserver = Observer<NetworkErrorInfo> { onErrorMessage(it) }
    private val onMessageLinkedAccountErrorObserver =
        Observer<NetworkErrorInfo> { onLinkedAccountErrorMessage(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySessionDetailBinding.inflate(layoutInflater)
        // The no-internet layout is included inside the activity layout, so it is bound on the
        // same root view; this lets btnTryagain be reached without a second inflate.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)

        setContentView(binding.root)

        // Order matters: the intent extras must be read before setupCall sends them, and the view
        // models must exist before setupCall uses viewModel.
        setupIntent()
        setupUI()
        setupViewModel()
        setupCall()
    }

    private fun setupIntent() {
        // A missing extra leaves the field as an empty string rather than null, and that empty
        // value is still sent in the detail request.
        if (intent.getStringExtra("sessionID") != null) sessionID =
            intent.getStringExtra("sessionID")!!
        if (intent.getStringExtra("sessionDate") != null) sessionDate =
            intent.getStringExtra("sessionDate")!!
        if (intent.getStringExtra("siteID") != null) siteID =
            intent.getStringExtra("siteID")!!
        if (intent.getStringExtra("buddyID") != null) buddyID =
            intent.getStringExtra("buddyID")!!
        if (intent.getStringExtra("buddyAccepted") != null) buddyAccepted =
            intent.getStringExtra("buddyAccepted")!!
    }

    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        setClickEvents()

        // This runs on every layout pass, so the down arrow comes back whenever new content makes
        // the view scrollable again.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.nestedScrollView.canScrollVertically(1)) {
                binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
            }
        }

        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1) != null) {
                // The end of the content is reached when scrollY covers the child's height minus
                // the viewport height; with a 2000px child and an 800px viewport that is scrollY
                // >= 1200. The arrow flips up only while scrolling down at that point.
                if (scrollY >= binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1).measuredHeight - binding.nestedScrollView.measuredHeight && scrollY > oldScrollY) {
                    LogEx.i("MyPackageDetailActivity", "onScrollChange Bottom")
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowup)
                } else {
                    LogEx.i("MyPackageDetailActivity", "onScrollChange Top")
                    binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
                }
            }
        })
    }

    private fun setupCall() {
        viewModel.getSessionDetail(sessionID, sessionDate, siteID, buddyID)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d("SessionDetailActivity", "Session Detail Activity onNewIntent called")
        // The sheet is only assigned once a booking flow has opened it, so it is checked before
        // dismissing to avoid an uninitialized lateinit access.
        if (::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }
        // A new intent delivered to this activity is taken to mean a package was bought, and the
        // detail is fetched again with the extras read in onCreate.
        isPackagePurchased = true
        setupCall()
    }

    private fun setClickEvents() {
        // Retry repeats the same request as setupCall, with the IDs taken from the intent.
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            viewModel.getSessionDetail(sessionID, sessionDate, siteID, buddyID)
        }

        binding.btnBook.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                isMultipleBookClicked = false
                // The button tag must already hold an Int; a missing or non-Int tag makes this
                // cast throw.
                bookBtnAction(binding.btnBook.tag as Int)
            }
        })

        binding.btnBookMultiple.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                bookMultipleBtnAction(binding.btnBookMultiple.tag as Int)
            }
        })

        binding.locationAddress.setOnClickListener {
            // session is lateinit and only set once the detail has loaded; a tap before that
            // throws.
            showLocationInMap(session.siteAddress)
        }

        binding.addToCalendarBtn.setOnClickListener {
            val hasPermission =
                isPermissionGranted(Manifest.permission.WRITE_CALENDAR, this)

            // The event is written first, then read back when read access is also granted. The
            // button is hidden only when that read confirms the event is in the calendar.
            if (hasPermission) {
                LogEx.d("SessionDetailActivity", "permission Accepted")

                // Add event in calendar

                addSessionDetailEvents(session)

                val hasReadPermission =
                    isPermissionGranted(Manifest.permission.READ_CALENDAR, this)

                if (hasReadPermission) {
                    if (checkEventInCalendar(session)) {
                        binding.addToCalendarBtn.visibility = View.GONE
                        Toast.makeText(
                            this,
                            resources.getString(R.string.labelEventAdded),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Without write access the user is sent to this app's system settings page rather than
            // to a runtime permission prompt.
            if (!hasPermission) {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + this.packageName)
                )
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // NEW_TASK opens the settings screen in its own task, apart from this activity's
                // back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        binding.btnCheckIn.setOnClickListener {
            // Building the check-in data needs at least one instructor, because instructor[0]
            // throws on an empty list.
            val sessionCheckInData = SessionCheckInData(
                session.sessionName,
                session.instructor[0].instructorName,
                session.bookingID,
                session.siteName,
                session.roomName,
                convertDate(session.startTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat4.value),
                convertDate(session.digitalStartTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat4.value),
                session.duration
            )

            val intent = Intent(this, SlideCheckInActivity::class.java)
            intent.putExtra("sessionCheckInData", sessionCheckInData)
            // buddyID is forwarded so the check-in applies to the same buddy booking that this
            // screen loaded.
            intent.putExtra("buddyID", buddyID)

            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.tvSpotCountEdit.setOnClickListener {

        }

        binding.bookBuddyLayout.setOnClickListener {

        }

    }
}

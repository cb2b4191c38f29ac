/*
 * Shows the details of one session and drives the booking actions offered on it: booking,
 * waitlists, invites, cancellation, buddy booking, check-in and adding to the calendar. onCreate
 * reads the IDs from the launch intent and wires up three view models, whose LiveData feed the
 * observers below. It then requests the detail, and the detail observer calls loadData, which
 * stores it in session and renders each section, including the button bar. Each action button
 * carries an enum ordinal in its tag. The chosen BookButtonStatus ordinal is kept in currentTag,
 * so later steps from bottom sheets, agreement results or a returned purchase continue the same
 * action. Booking responses end in postBtnAction, which flags other screens for reload and goes
 * back to the tab screen.
 */
package com.solvilin.client.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilin.client.OFSApplication
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.data.response.SessionDetailInstructor
import com.solvilin.client.data.response.SiteDetailsInfo
import com.solvilin.client.data.response.ValidCredit
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.calculateStartTimeDiff
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.convertTime
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.extensions.isPermissionGranted
import com.solvilin.client.extensions.setCircleContainedDrawable
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.setOutlinedButton
import com.solvilin.client.extensions.setRectangleContainedDrawable
import com.solvilin.client.extensions.setSecondaryColorContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.helpers.InstructorHelper
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.helpers.PreferenceHelper.get
import com.solvilin.client.helpers.addSessionDetailEvents
import com.solvilin.client.helpers.checkEventInCalendar
import com.solvilin.client.utilities.Constant
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.BookABuddyBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.BuddyBottomSheetType
import com.solvilin.client.view.fragment.SessionBottomSheetsDialogFragment
import com.solvilin.client.view.fragments.InstructorBottomSheetDialog
import com.solvilin.client.view.widgets.CustomTypefaceSpan
import com.solvilin.client.view.widgets.SingleClickListener
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.linkedAccount.BookABuddyViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel
import java.io.Serializable
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

/**
 * Implements both listener interfaces so the session and buddy bottom sheets it opens can call
 * back into its policy, payment and buddy flows; the methods marked override below that are not
 * lifecycle methods answer those callbacks.
 */
class SessionDetailActivity : AppCompatActivity(), SessionCheckoutListener,
    BookABuddySessionListener {

    companion object {
        /**
         * Log tag used by the two network error handlers; the other log calls in this class spell
         * the class name out.
         */
        const val TAG = "SessionDetailActivity"
    }

    private lateinit var binding: ActivitySessionDetailBinding

    /**
     * Assigned only in loadData, so any handler or callback that reads it works only after the
     * first detail response has been rendered. bookSession, joinWaitList and waitlistConfirmation
     * replace its validCredits with a filtered copy, and that narrowed object is what gets
     * serialized into later screens.
     */
    private lateinit var session: SessionDetailInfo

    /**
     * The three view models share one factory and one loading observer; only this one loads the
     * session detail itself.
     */
    private lateinit var viewModel: SessionDetailViewModel
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var linkedAccountViewModel: BookABuddyViewModel

    /**
     * Holds the sheet opened last by showPoliciesModal, selectPaymentMethod, selectPackages or
     * showBuddyCredits; onNewIntent and joinPayLater dismiss it only after checking that it was
     * ever assigned.
     */
    private lateinit var sessionBottomSheetsDialogFragment: BottomSheetDialogFragment
    /**
     * Reassigned with a new instance each time the buddy list is shown, so it refers to the newest
     * buddy sheet.
     */
    private lateinit var bookABuddyBottomSheetsDialogFragment: BottomSheetDialogFragment

    /**
     * Keys for the detail request. They come from the launch extras, stay empty strings when an
     * extra is absent, and are replaced by an instructor-screen result (request code 1).
     */
    private var sessionID = ""
    private var siteID = ""
    private var sessionDate = ""
    private var bookingID = ""
    /**
     * Non-empty when booking for a linked buddy. In that case the policy sheet is skipped, the
     * no-credit messages change, and the ID is forwarded to the payment, spot and cancel requests.
     */
    private var buddyID = ""
    /**
     * Compared against the literal "true"; that value makes loadData fetch the buddy list, whose
     * arrival then opens the buddy sheet.
     */
    private var buddyAccepted = ""

    /**
     * Consulted by handleMessageError for a NoDataLayout error: the buddy flag turns the error
     * into a buddy sheet built from the cache, and the session flag turns it into the no-credits
     * layout.
     */
    private var isBookABuddyClicked = false
    private var isBookSessionClicked = false
    /**
     * Set only in bookMultiple before the policy sheet opens, so that renderOnPolicySuccess
     * continues to multiple booking instead of the single-booking action.
     */
    private var isMultipleBookClicked = false
    /**
     * BookButtonStatus ordinal of the action under way; -1 means none yet. setBookButtonStatus
     * ignores -1, but payWithSubscriptionID indexes BookButtonStatus.values() with it, so it must
     * be set before any credit payment runs.
     */
    private var currentTag = -1

    /**
     * Cached linked accounts. An empty list makes the buddy button fetch from the server, while a
     * non-empty one reopens the sheet directly.
     */
    private var bookBuddyAccountLinkedList = ArrayList<LinkedAccountsInfo>()

    /**
     * Reset to false by loadData whenever the session has policies, and set to true once policies
     * are submitted successfully.
     */
    private var isPolicyAccepted = true

    /**
     * Set by onNewIntent so that the next loadData re-runs the pending currentTag action against
     * the refreshed session; cleared there right after use.
     */
    private var isPackagePurchased = false

    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding

    /**
     * Mirrors the loading state; onBackPressed does nothing while it is true.
     */
    private var progressFlag = false

    /**
     * Ignores null emissions. Restores the content views that handleMessageError may have hidden,
     * renders the new detail through loadData and logs a view event with the session name and
     * date.
     */
    private val renderSessionDetailInfo =
        Observer<SessionDetailInfo?> { sessionDetailInfo ->
            sessionDetailInfo?.let {
                LogEx.d("SessionDetailActivity", "Session Detail Info $sessionDetailInfo")
                binding.mainLayout.visibility = View.VISIBLE
                binding.btnLayout.visibility = View.VISIBLE
                binding.arrowPosition.visibility = View.VISIBLE
                binding.view1.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.GONE

                loadData(sessionDetailInfo)

                GTMLogger.logSessionEvent(
                    this,
                    "Session",
                    "view",
                    sessionDetailInfo.sessionName,
                    sessionDetailInfo.sessionDate
                )
            }
        }

    /**
     * Replaces the cached contents with the fetched accounts and opens a fresh buddy sheet from
     * them. It reads session, so the detail must have loaded before the buddy list arrives.
     */
    private val renderBuddyListInfo =
        Observer<ArrayList<LinkedAccountsInfo>?> { buddyListInfo ->
            buddyListInfo?.let {
                bookBuddyAccountLinkedList.clear()
                bookBuddyAccountLinkedList.addAll(buddyListInfo)
                bookABuddyBottomSheetsDialogFragment =
                    BookABuddyBottomSheetsDialogFragment.newInstance(
                        BuddyBottomSheetType.LinkedAccounts.ordinal,
                        bookBuddyAccountLinkedList,
                        session,
                        this@SessionDetailActivity
                    )
                bookABuddyBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    bookABuddyBottomSheetsDialogFragment.tag
                )
            }
        }

    /**
     * Null results are ignored; any non-null booking response goes to postBtnAction.
     */
    private val renderOnSuccess = Observer<BookingInfo?> {
        if (it != null) {
            postBtnAction(it)
        }
    }

    /**
     * Runs after submitPolicy succeeds, and the emitted string is shown as a toast. A
     * multiple-booking flow goes on to MultipleBookingActivity with the session as JSON; otherwise
     * the action stored in currentTag resumes.
     */
    private val renderOnPolicySuccess = Observer<String?> {
        Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        isPolicyAccepted = true
        if (isMultipleBookClicked) {
            isMultipleBookClicked = false
            // Only a single remaining package is checked for the on-hold status; with none or
            // several, multiple booking opens directly. Example: one package whose packageStatus
            // equals the on-hold label shows the on-hold message and stops the flow.
            if (session.validCredits.size == 1) {
                if (session.validCredits[0].packageStatus == resources.getString(
                        R.string.labelOnHold
                    )
                ) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.labelOnHoldMessage),
                        Toast.LENGTH_LONG
                    ).show()
                    return@Observer
                }
            }
            val multipleBookingIntent = Intent(this, MultipleBookingActivity::class.java)
            multipleBookingIntent.putExtra("sessionDetailObject", Gson().toJson(session))
            startActivity(multipleBookingIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            setBookButtonStatus()
        }
    }

    /**
     * Shared by all three view models, so whichever one emits last decides the spinner,
     * progressFlag and touch blocking.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("SessionDetailActivity", "isViewLoading $it")
        if (it) {
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            // Block touches while a request is in progress
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            // Clearing the flag restores touch input and lets onBackPressed close the screen
            // again.
            progressFlag = false
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo> {
        handleMessageError(it)
    }

    /**
     * Buddy-list requests get their own handler, which turns no-data errors into a buddy sheet
     * instead of the no-data layout.
     */
    private val onMessageLinkedAccountErrorObserver = Observer<NetworkErrorInfo> {
        handleMessageLinkedAccountError(it)
    }

    /**
     * Order matters: setupIntent fills the IDs and setupViewModel creates viewModel before
     * setupCall uses both. setupUI only registers listeners, whose bodies run later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySessionDetailBinding.inflate(layoutInflater)
        // The error layout is bound from the same root view, so its views sit inside this screen's
        // content and are toggled against mainLayout rather than shown as a separate screen.
        noInternetNoDataLayoutBinding = NointernetAndNodataLayoutBinding.bind(binding.root)

        setContentView(binding.root)

        setupIntent()
        setupUI()
        setupViewModel()
        setupCall()
    }

    /**
     * Each extra is copied only when present, so absent ones keep the empty-string default that
     * the detail request then receives.
     */
    private fun setupIntent() {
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

    /**
     * Installs the toolbar as the action bar with an empty title, registers the click handlers and
     * drives the scroll hint arrow.
     */
    private fun setupUI() {
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        setClickEvents()

        // Runs on every layout pass. It only switches the arrow to "down" when more content lies
        // below, and otherwise leaves it as the scroll listener set it.
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.nestedScrollView.canScrollVertically(1)) {
                binding.arrowPosition.setImageResource(R.drawable.ic_img_arrowdown)
            }
        }

        // The bottom is reached when scrollY is at least the last child's height minus the
        // viewport height. For example, 2000 px of content in a 1200 px view gives a limit of 800,
        // so scrolling down to 800 shows the up arrow, while any upward scroll or any position
        // above 800 shows the down arrow.
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (binding.nestedScrollView.getChildAt(binding.nestedScrollView.childCount - 1) != null) {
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

    /**
     * Same request the retry button and the instructor result repeat; the response arrives through
     * renderSessionDetailInfo.
     */
    private fun setupCall() {
        viewModel.getSessionDetail(sessionID, sessionDate, siteID, buddyID)
    }

    /**
     * Treated as a return from buying a package. The open session sheet is closed, the purchase
     * flag is set so loadData replays currentTag, and the detail is fetched again with the stored
     * IDs, since the new intent's extras are not read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogEx.d("SessionDetailActivity", "Session Detail Activity onNewIntent called")
        if (::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }
        isPackagePurchased = true
        setupCall()
    }

    /**
     * Registers the click handlers once at startup. Most of them read session, so they act
     * correctly only after the detail has loaded.
     */
    private fun setClickEvents() {
        noInternetNoDataLayoutBinding.btnTryagain.setOnClickListener {
            viewModel.getSessionDetail(sessionID, sessionDate, siteID, buddyID)
        }

        // Clears the multiple-booking flag so a later policy success resumes single booking. The
        // tag, written by showButtonView, is a BookButtonStatus ordinal and must be an Int for the
        // cast.
        binding.btnBook.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                isMultipleBookClicked = false
                bookBtnAction(binding.btnBook.tag as Int)
            }
        })

        // The tag is a BookMultipleStatus ordinal that showButtonView writes together with the
        // button's label.
        binding.btnBookMultiple.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                bookMultipleBtnAction(binding.btnBookMultiple.tag as Int)
            }
        })

        // The address is geocoded and shown in a map app by showLocationInMap.
        binding.locationAddress.setOnClickListener {
            showLocationInMap(session.siteAddress)
        }

        // With calendar write permission the event is added. If read permission is also granted,
        // the calendar is queried again and the button disappears once the event is found. Without
        // write permission, the app's system settings page opens so the user can grant it.
        binding.addToCalendarBtn.setOnClickListener {
            val hasPermission =
                isPermissionGranted(Manifest.permission.WRITE_CALENDAR, this)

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

            // Opened as a new task so the settings screen is not stacked inside this app's back
            // stack.
            if (!hasPermission) {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + this.packageName)
                )
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        // Packs the booked session's display data for the check-in screen. instructor[0] requires
        // at least one instructor, and both times are converted from TimeFormat1 to TimeFormat4.
        binding.btnCheckIn.setOnClickListener {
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
            intent.putExtra("buddyID", buddyID)

            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        binding.tvSpotCountEdit.setOnClickListener {
            onSpotEditClick(it)
        }

        binding.bookBuddyLayout.setOnClickListener {
            onBookBuddyClick(it)
        }
        binding.tvInstructorName.setOnClickListener { SessionDetailInstructorClickListener.handleInstructorClick(this, it) }

    }

    /**
     * Opens the spot editor only when some spot is still available and the session uses resource
     * booking. With spots available but no resource booking, the tap does nothing.
     */
    private fun onSpotEditClick(view: View) {
        if (isSpotAvailable()) {
            if (session.resourceBooking) {
                val intent = Intent(this, SpotActivity::class.java)
                intent.putExtra("SessionSpotState", SpotState.EditSpot.ordinal)
                intent.putExtra("sessionDetailObject", Gson().toJson(session))
                intent.putExtra("siteID", siteID)
                intent.putExtra("buddyID", buddyID)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.noSpotsAvailableForChange),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * With no cached buddies, the fetch result arrives through renderBuddyListInfo; the flag lets
     * a no-data error still open the sheet.
     */
    private fun onBookBuddyClick(view: View) {
        if (bookBuddyAccountLinkedList.isEmpty()) {
            isBookABuddyClicked = true
            linkedAccountViewModel.getLinkedBuddyAccountList(
                session.sessionID,
                session.sessionDate,
                siteID
            )
        } else {
            bookABuddyBottomSheetsDialogFragment =
                BookABuddyBottomSheetsDialogFragment.newInstance(
                    BuddyBottomSheetType.LinkedAccounts.ordinal,
                    bookBuddyAccountLinkedList,
                    session,
                    this@SessionDetailActivity
                )
            bookABuddyBottomSheetsDialogFragment.show(
                supportFragmentManager,
                bookABuddyBottomSheetsDialogFragment.tag
            )
        }
    }

    /**
     * Each ViewModelProvider is scoped to this activity, so the view models and their LiveData
     * survive configuration changes.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this, MyViewModelFactory(
                this.application,
            )
        ).get(
            SessionDetailViewModel::class.java
        )

        viewModel.sessionDetailLiveData.observe(this, renderSessionDetailInfo)
        viewModel.isViewLoading().observe(this, isViewLoadingObserver)
        viewModel.onMessageError.observe(this, onMessageErrorObserver)

        bookingViewModel = ViewModelProvider(
            this, MyViewModelFactory(
                this.application,
            )
        ).get(
            BookingViewModel::class.java
        )

        bookingViewModel.onSessionBookingSuccess.observe(this, renderOnSuccess)
        bookingViewModel.onPolicySuccess.observe(this, renderOnPolicySuccess)
        bookingViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        bookingViewModel.onMessageError.observe(this, onMessageErrorObserver)

        linkedAccountViewModel = ViewModelProvider(
            this, MyViewModelFactory(
                this.application,
            )
        ).get(
            BookABuddyViewModel::class.java
        )

        linkedAccountViewModel.linkedBuddyLiveData.observe(this, renderBuddyListInfo)
        linkedAccountViewModel.isViewLoading().observe(this, isViewLoadingObserver)
        // Unlike the other two models, this model's errors go to handleMessageLinkedAccountError.
        linkedAccountViewModel.onMessageError.observe(this, onMessageLinkedAccountErrorObserver)
    }


    // Reacts to network errors by showing toasts, the buddy sheet or the no-internet / no-data layout.
    private fun handleMessageError(info: NetworkErrorInfo) {
        LogEx.d(TAG, "error $info")
        // errorType is an ordinal into NetworkErrorType; a value outside the enum's range throws
        // before any branch runs.
        when (NetworkErrorType.values()[info.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            // Hides the detail content and the button bar, and shows the error layout with the
            // no-connection image and text. Its restyled retry button requests the detail again.
            NetworkErrorType.NoInternetLayout -> {
                binding.mainLayout.visibility = View.GONE
                binding.btnLayout.visibility = View.GONE
                binding.arrowPosition.visibility = View.GONE
                binding.view1.visibility = View.GONE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_img_noconnection)
                noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.noConnection)
                noInternetNoDataLayoutBinding.noInternetDescription.text = getString(R.string.noInternetLongText)
                setSecondaryColorContainedButton(this, noInternetNoDataLayoutBinding.btnTryagain)
                noInternetNoDataLayoutBinding.btnTryagain.text = getString(R.string.btnTryAgain)
                // The purchase prompt inside the shared error layout is hidden for this case.
                noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
            }

            NetworkErrorType.LogicError -> Toast.makeText(
                this,
                info.msg,
                Toast.LENGTH_SHORT
            )
                .show()

            NetworkErrorType.NoDataMessage -> {
                Toast.makeText(
                    this,
                    info.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            NetworkErrorType.NoDataLayout -> {
                // A buddy fetch with no linked accounts still opens the sheet with the cached,
                // possibly empty list. The flag is cleared so that later no-data errors fall
                // through to the other cases.
                if (isBookABuddyClicked) {
                    bookABuddyBottomSheetsDialogFragment =
                        BookABuddyBottomSheetsDialogFragment.newInstance(
                            ordinal = BuddyBottomSheetType.LinkedAccounts.ordinal,
                            linkedAccountList = bookBuddyAccountLinkedList,
                            sessionDetail = session,
                            bookABuddySessionListener = this
                        )
                    bookABuddyBottomSheetsDialogFragment.show(
                        supportFragmentManager,
                        bookABuddyBottomSheetsDialogFragment.tag
                    )
                    isBookABuddyClicked = false
                }
                else if (isBookSessionClicked) {
                    // Shows the error layout with the buddy no-credits title; the logo and
                    // description keep whatever they last held.
                    isBookSessionClicked = false
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.buddyNocredits)
                }
                else {
                    // Any other no-data response hides the whole detail. The description, retry
                    // button and purchase prompt are hidden, leaving only the no-class logo and
                    // the record-not-found title.
                    binding.mainLayout.visibility = View.GONE
                    binding.btnLayout.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.view1.visibility = View.GONE
                    noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility = View.VISIBLE
                    noInternetNoDataLayoutBinding.noInternetLogo.setImageResource(R.drawable.ic_noclassicon)
                    noInternetNoDataLayoutBinding.noInternetTitle.text = getString(R.string.recordNotFound)
                    noInternetNoDataLayoutBinding.noInternetDescription.visibility = View.GONE
                    noInternetNoDataLayoutBinding.btnTryagain.visibility = View.GONE
                    noInternetNoDataLayoutBinding.purchasePackageLayout.visibility = View.GONE
                }
            }

            // Shows the message and restyles the book button as contained, which replaces the
            // disabled style that booking paths apply before sending a request.
            NetworkErrorType.NoResponse -> {
                Toast.makeText(
                    this,
                    info.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
                setContainedButton(this, binding.btnBook)
            }

            // A server error opens MethodHelper's logout dialog.
            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Mirrors handleMessageError, but here no-data results open the buddy sheet and
     * NoInternetLayout only logs, so the session detail stays on screen.
     */
    private fun handleMessageLinkedAccountError(info: NetworkErrorInfo) {
        LogEx.d(TAG, "error $info")
        when (NetworkErrorType.values()[info.errorType]) {
            NetworkErrorType.NoInternetMessage -> {
                Toast.makeText(
                    this,
                    getString(R.string.noInternetLongText),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            NetworkErrorType.NoInternetLayout -> {
                LogEx.d(TAG, "NoInternetLayout")
            }

            NetworkErrorType.LogicError -> Toast.makeText(
                this,
                info.msg,
                Toast.LENGTH_SHORT
            )
                .show()

            // An empty answer still opens the buddy sheet, built from whatever the cache holds.
            NetworkErrorType.NoDataMessage -> {
                bookABuddyBottomSheetsDialogFragment =
                    BookABuddyBottomSheetsDialogFragment.newInstance(
                        ordinal = BuddyBottomSheetType.LinkedAccounts.ordinal,
                        linkedAccountList = bookBuddyAccountLinkedList,
                        sessionDetail = session,
                        bookABuddySessionListener = this
                    )
                bookABuddyBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    bookABuddyBottomSheetsDialogFragment.tag
                )
            }

            NetworkErrorType.NoDataLayout -> {
                bookABuddyBottomSheetsDialogFragment =
                    BookABuddyBottomSheetsDialogFragment.newInstance(
                        ordinal = BuddyBottomSheetType.LinkedAccounts.ordinal,
                        linkedAccountList = bookBuddyAccountLinkedList,
                        sessionDetail = session,
                        bookABuddySessionListener = this
                    )
                bookABuddyBottomSheetsDialogFragment.show(
                    supportFragmentManager,
                    bookABuddyBottomSheetsDialogFragment.tag
                )
            }

            NetworkErrorType.NoResponse -> {
                Toast.makeText(
                    this,
                    info.msg,
                    Toast.LENGTH_SHORT
                )
                    .show()
                setContainedButton(this, binding.btnBook)
            }

            NetworkErrorType.ServerError -> {
                MethodHelper.logoutDialog(this)
            }

            else -> {
                LogEx.d(TAG, "Else case")
            }
        }
    }


    /**
     * session must be assigned first because every show method reads it. bookedStatus runs inside
     * showSessionView before showButtonView, and each method sets only the views it owns.
     */
    private fun loadData(sessionDetail: SessionDetailInfo) {
        session = sessionDetail
        // The check-in button is reset to the contained style on every load.
        setContainedButton(binding.btnCheckIn)

        // Sessions with policies must have them accepted before booking
        if(sessionDetail.policies.isNotEmpty() && sessionDetail.policies.size > 0){
            // Sessions with policies start as unaccepted on each load, even after an earlier
            // acceptance.
            isPolicyAccepted=false
        }

        showSessionView()
        showInstructorView()
        showBookABuddy()
        showDescView()
        showSpotView()
        showButtonView()
        // Example: a user taps Book without credits, buys a package and is sent back here.
        // onNewIntent sets the flag and refetches, and this block replays the Book action stored
        // in currentTag against the updated credits.
        if (isPackagePurchased) {
            isPackagePurchased = false
            setBookButtonStatus(currentTag)
        }

        // A launch with an accepted buddy opens the buddy sheet once the linked accounts arrive
        // through renderBuddyListInfo.
        if (buddyAccepted.isNotEmpty() && buddyAccepted == "true") {
            linkedAccountViewModel.getLinkedBuddyAccountList(
                session.sessionID, session.sessionDate, siteID
            )
        }
    }

    /**
     * Reads a feature flag from the default preferences, which is false when absent. Example:
     * creditsRequired 0 with casualRate 15.0 hides the buddy option, while creditsRequired 2, or a
     * casualRate of 0.0, shows it. The text and circle colours are applied even when the option is
     * hidden.
     */
    private fun showBookABuddy() {
        val sharedPreferences = PreferenceHelper.defaultPrefs(this)
        val isBookABuddyEnable = sharedPreferences.getBoolean("bookABuddy", false)

        if (isBookABuddyEnable) {
            // Visibility is left unchanged for sessions that are neither open nor waitlisted
            if (session.sessionStatus == "open" || session.sessionStatus == "waitlist") {
                if (session.creditsRequired != 0 || session.casualRate <= 0.0) {
                    binding.bookBuddyLayout.visibility = View.VISIBLE
                    binding.viewBookABuddy.visibility = View.VISIBLE
                } else {
                    binding.bookBuddyLayout.visibility = View.GONE
                    binding.viewBookABuddy.visibility = View.GONE
                }
            }
        }

        val primaryColor = (ColorHelper.primaryColor)
        binding.tvBookBuddy.setTextColor(Color.parseColor(primaryColor))

        val circleLayout = binding.bookBuddyImageLayout
        val circleColor = Color.parseColor(primaryColor)
        circleLayout.setCircleContainedDrawable(circleColor)
    }


    /**
     * Fills the header: cover image, name, date and time range with the digital time zone badge,
     * booking status, continuous schedule, live-stream marker and calendar button.
     */
    private fun showSessionView() {
        // An empty image value, or a URL containing "no_image", hides the cover. Otherwise Glide
        // loads it scaled to fit inside the view with adjusted bounds.
        if (session.sessionImage != "" && !session.sessionImage.contains("no_image")) {
            binding.coverImage.visibility = View.VISIBLE
            binding.coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.coverImage.adjustViewBounds = true
            Glide.with(this).load(session.sessionImage).into(binding.coverImage)
        } else {
            binding.coverImage.visibility = View.GONE
        }
        binding.tvSessionName.text = session.sessionName.trim()
        binding.tvSessionDate.text = convertDate(session.digitalSessionDate,
            DateFormat.DateFormat2.value, DateFormat.DateFormat6.value)
        // Both times are converted from TimeFormat1 to TimeFormat2 and joined with " - ".
        binding.tvStartTime.text = "${convertTime(session.digitalStartTime,
            DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(
            session.digitalEndTime, DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)}"
        binding.timeZoneShortName.text = session.digitalTimeZone
        // The badge background uses the secondary colour at alpha 25 of 255 with a corner value of
        // 75f; the badge text uses the same colour fully opaque.
        binding.timeZoneShortNameLayout.setRectangleContainedDrawable(ColorUtils.setAlphaComponent(
            Color.parseColor(ColorHelper.secondaryColor), 25), 75f)
        binding.timeZoneShortName.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
        // Must run before the booked-only calendar check further down, because bookedStatus first
        // hides the calendar button.
        bookedStatus(session)
        // Continuous sessions replace the single date-time row with a date range and a short
        // schedule list.
        if (session.continuousSession) {
            binding.continuousSessionLayout.visibility = View.VISIBLE
            binding.sessionDateTimeLayout.visibility = View.GONE

            // "Unending" is matched literally as the end date and printed as is after the
            // formatted start.
            if (session.continuousSchedule.digitalEndDate == "Unending") {
                binding.dateRange.text = "${convertDate(session.continuousSchedule.digitalStartDate,
                    DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)} - Unending"
            } else {
                val startDate = convertDate(session.continuousSchedule.digitalStartDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat21.value)
                // repeat is true when start and end produce the same DateFormat21 text. In that
                // case both ends use DateFormat19; otherwise both use DateFormat20.
                val repeat = startDate == convertDate(
                    session.continuousSchedule.digitalEndDate,
                    DateFormat.DateFormat2.value,
                    DateFormat.DateFormat21.value
                )
                binding.dateRange.text = if (repeat) {
                    "${convertDate(session.continuousSchedule.digitalStartDate,
                        DateFormat.DateFormat2.value, DateFormat.DateFormat19.value)} - ${convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat.DateFormat2.value,
                        DateFormat.DateFormat19.value)}"
                } else {
                    "${convertDate(session.continuousSchedule.digitalStartDate,
                        DateFormat.DateFormat2.value, DateFormat.DateFormat20.value)} - ${convertDate(
                        session.continuousSchedule.digitalEndDate, DateFormat.DateFormat2.value,
                        DateFormat.DateFormat20.value)}"
                }
            }

            binding.viewAll.setTextColor(Color.parseColor(ColorHelper.secondaryColor))

            // More than three schedule entries show "view all". For example, five entries list
            // three rows inline plus the link, and three entries list all three without it.
            if (session.continuousSchedule.scheduleDetail.size > 3) {
                binding.viewAll.visibility = View.VISIBLE
            } else {
                binding.viewAll.visibility = View.GONE
            }

            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Cleared first so a reload does not append a second copy of the rows.
            binding.continuousSessionList.removeAllViews()
            // Only the first three entries are listed inline; the rest are reached via "view all"
            run breaking@{
                session.continuousSchedule.scheduleDetail.forEachIndexed { index, scheduleDetail ->
                    if (index >= 3) {
                        // Returning to the run label ends the whole forEachIndexed, not just this
                        // iteration, so only indices 0 to 2 are inflated.
                        return@breaking
                    }

                    // Inflated without a parent, so the item root's layout params are not resolved
                    // against a container before addView.
                    val childView = inflater.inflate(R.layout.continuous_session_block_item, null)
                    val sessionDay = childView.findViewById<TextView>(R.id.sessionDay)
                    val timeRange = childView.findViewById<TextView>(R.id.timeRange)

                    sessionDay.text = convertDate(scheduleDetail.digitalSessionDate,
                        DateFormat.DateFormat2.value, DateFormat.DateFormat23.value)

                    timeRange.text="${convertTime(scheduleDetail.digitalStartTime,
                        DateFormat.TimeFormat1.value, DateFormat.TimeFormat2.value)} - ${convertTime(
                        scheduleDetail.digitalEndTime, DateFormat.TimeFormat1.value,
                        DateFormat.TimeFormat2.value)}"
                    binding.continuousSessionList.addView(childView)
                }
            }
        } else {
            binding.continuousSessionLayout.visibility = View.GONE
            binding.sessionDateTimeLayout.visibility = View.VISIBLE
        }

        // Registered for every session. For a non-continuous session the link stays hidden, so the
        // handler does not fire.
        binding.viewAll.setOnClickListener {
            val gson = Gson()
            // The full schedule, not only the three inline rows, is passed as JSON with the
            // trimmed session name.
            val json: String = gson.toJson(session.continuousSchedule.scheduleDetail)
            val intent = Intent(this@SessionDetailActivity,
                ContinuousSessionTimesActivity::class.java)
            intent.putExtra("scheduleDetailContinueSession", json)
            intent.putExtra("sessionName", session.sessionName.trim())
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }

        if (session.digitalLocation || session.sessionLocationType == "digital") {
            // Prefix the name with a live-stream icon
            val imageSpan = ImageSpan(this, R.drawable.ic_live_stream)
            // Two leading spaces: the image span replaces the first, and the second separates the
            // icon from the name.
            val sessionName = "  ${session.sessionName}"
            val sbSessionName = SpannableStringBuilder(sessionName)
            sbSessionName.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvSessionName.text = sbSessionName
        }

        // For booked sessions the button is shown unless read permission confirms the event
        // already exists. Without read permission the calendar cannot be checked, so the button is
        // shown.
        if (session.bookingStatus == "booked") {
            if (isPermissionGranted(Manifest.permission.READ_CALENDAR, this)) {
                if (!checkEventInCalendar(session)) {
                    binding.addToCalendarBtn.visibility = View.VISIBLE
                } else {
                    binding.addToCalendarBtn.visibility = View.GONE
                }
            } else {
                binding.addToCalendarBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets the remaining-spot label and the calendar button, then renders the status line from
     * the lowercased booking status, or from the session status when there is no booking.
     */
    private fun bookedStatus(session: SessionDetailInfo) {
        val bookingStatus = session.bookingStatus.lowercase()
        binding.remainingSpot.visibility = View.GONE
        binding.addToCalendarBtn.visibility = View.GONE
        if (bookingStatus.isEmpty()) {
            // Not booked yet: show the session's own status, using the cached site settings
            val prefs = PreferenceHelper.defaultPrefs(this)
            val gson = Gson()
            // The cached site details JSON must exist. Gson returns null for a null string, and
            // the displaySessionSize access below then fails.
            val json = prefs.getString("siteDetailsResponse", null)
            val type = object : TypeToken<SiteDetailsInfo>() {}.type
            val siteDetailsInfoResponse =
                gson.fromJson<SiteDetailsInfo>(json, type)
            val displaySessionSize = siteDetailsInfoResponse.displaySessionSize
            // Open sessions show "N spots left" in the secondary colour when the site allows it;
            // for example, remaining 4 gives "4 " plus the label. Otherwise the message is blank.
            if (session.sessionStatus == "open") {
                if (displaySessionSize) {
                    binding.bookStatusMessage.text =
                        session.remaining.toString() + " " + resources.getString(
                            R.string.labelSpotsLeft
                        )
                    binding.bookStatusMessage.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                } else {
                    binding.bookStatusMessage.text = ""
                }
                binding.bookStatusImage.visibility = View.GONE
            } else if (session.sessionStatus == "waitlist") {
                // Waitlisted sessions hide the message but keep its space, because INVISIBLE still
                // takes part in layout.
                binding.bookStatusMessage.visibility = View.INVISIBLE
                binding.bookStatusMessage.text = ""
                binding.bookStatusImage.visibility = View.GONE
            }
        } else {
            LogEx.d("SessionDetailActivity", "Session Booking Status : $bookingStatus")
            // Booked: green label and icon, the remaining-spot count, then the check-in countdown
            // through showCheckIn.
            if (bookingStatus == BookingStatus.Booked.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusBooked)
                binding.bookStatusMessage.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.green
                    )
                )
                binding.bookStatusImage.background =
                    ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
                binding.remainingSpot.visibility = View.VISIBLE
                binding.remainingSpot.text =
                    session.remaining.toString() + " " + resources.getString(R.string.labelSpotsLeft)
                binding.remainingSpot.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.secondaryColor
                    )
                )

                showCheckIn(session)
            } else if (bookingStatus == BookingStatus.WaitList.value) {
                // For example, waitlistNumber 3 gives the waitlist label followed by " • #3".
                binding.bookStatusMessage.text =
                    resources.getString(R.string.bookStatusWaitlist) + " • #" + session.waitlistNumber
                binding.bookStatusMessage.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.orange
                    )
                )
                binding.bookStatusImage.background =
                    ContextCompat.getDrawable(this, R.drawable.waitlist)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (bookingStatus == BookingStatus.WaitListConfirmation.value) {
                val message = resources.getString(R.string.bookStatusConfirm)

                val img: ImageSpan =
                    ImageSpan(
                        this,
                        R.drawable.waitlist
                    )
                // When MethodHelper judges that the status fits on one line for this session name,
                // the plain label and a separate icon view are used. Otherwise the icon is drawn
                // inline as a span and the separate icon view is hidden.
                if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    binding.bookStatusMessage.text = message
                    binding.bookStatusImage.background =
                        ContextCompat.getDrawable(this, R.drawable.waitlist)
                    binding.bookStatusImage.visibility = View.VISIBLE
                } else {
                    // One word: the span covers the word's first character. Two words: the text
                    // becomes "  first\nsecond" with the icon on the first space. Three or more
                    // words leave the message text as it was before this call.
                    val splitArray = message.split(" ")
                    if (splitArray.isNotEmpty()) {
                        if (splitArray.size == 1) {
                            val ssb = SpannableStringBuilder(splitArray[0])
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        } else if (splitArray.size == 2) {
                            val firstWord = splitArray[0]
                            val secondWord = splitArray[1]
                            val ssb =
                                SpannableStringBuilder(
                                    "  ${firstWord}\n" + "$secondWord"
                                )
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        }
                    }
                }

                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
            } else if (bookingStatus == BookingStatus.AwaitingConfirmation.value) {
                // Same layout rules as the waitlist-confirmation case, using the awaiting label.
                val message = resources.getString(R.string.bookStatusAwaiting)
                val img: ImageSpan =
                    ImageSpan(
                        this,
                        R.drawable.waitlist
                    )
                if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                    binding.bookStatusMessage.text = message
                    binding.bookStatusImage.background =
                        ContextCompat.getDrawable(this, R.drawable.waitlist)
                    binding.bookStatusImage.visibility = View.VISIBLE
                } else {
                    val splitArray = message.split(" ")
                    if (splitArray.size > 0) {
                        if (splitArray.size == 1) {
                            val ssb =
                                SpannableStringBuilder(
                                    splitArray[0]
                                )
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        } else if (splitArray.size == 2) {
                            val firstWord = splitArray[0]
                            val secondWord = splitArray[1]

                            val ssb =
                                SpannableStringBuilder(
                                    "  ${firstWord}\n" + "$secondWord"
                                )
                            ssb.setSpan(
                                img,
                                0,
                                1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            binding.bookStatusMessage.text = ssb
                            binding.bookStatusImage.visibility = View.GONE
                        }

                    }
                }
                binding.bookStatusMessage.setTextColor(ContextCompat.getColor(this, R.color.orange))
            } else if (bookingStatus == BookingStatus.CheckedIn.value) {
                binding.bookStatusMessage.text = resources.getString(R.string.bookStatusCheckedin)
                binding.bookStatusMessage.setTextColor(
                    ContextCompat.getColor(
                        this, R.color.green
                    )
                )
                binding.bookStatusImage.background =
                    ContextCompat.getDrawable(this, R.drawable.booked)
                binding.bookStatusImage.visibility = View.VISIBLE
            } else if (bookingStatus == BookingStatus.Invite.value) {
                // Free invites that already have a booking ID are shown like a waitlist
                // confirmation. Other invites show the plain invite label in orange with no icon.
                if(session.casualRate==0.0 && session.creditsRequired==0 && session.bookingID.length>0) {
                    val message = resources.getString(R.string.bookStatusConfirm)
                    val img: ImageSpan = ImageSpan(
                        this,
                        R.drawable.waitlist
                    )
                    if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        binding.bookStatusMessage.text = message
                        binding.bookStatusImage.background =
                            ContextCompat.getDrawable(this, R.drawable.waitlist)
                        binding.bookStatusImage.visibility = View.VISIBLE
                    } else {
                        val splitArray = message.split(" ")
                        if (splitArray.isNotEmpty()) {
                            if (splitArray.size == 1) {
                                val ssb =
                                    SpannableStringBuilder(
                                        splitArray[0]
                                    )
                                ssb.setSpan(
                                    img,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                binding.bookStatusMessage.text = ssb
                                binding.bookStatusImage.visibility = View.GONE
                            } else if (splitArray.size == 2) {
                                val firstWord = splitArray[0]
                                val secondWord = splitArray[1]

                                val ssb =
                                    SpannableStringBuilder(
                                        "  ${firstWord}\n" + "$secondWord"
                                    )
                                ssb.setSpan(
                                    img,
                                    0,
                                    1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                binding.bookStatusMessage.text = ssb
                                binding.bookStatusImage.visibility = View.GONE
                            }

                        }
                    }
                    binding.bookStatusMessage.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.orange
                        )
                    )
                }
                else{
                    if (MethodHelper.isStatusOneLineOrNot(session.sessionName)) {
                        binding.bookStatusMessage.text = resources.getString(R.string.bookStatusInvite)
                    }
                    else{
                        val message = resources.getString(R.string.bookStatusInvite)
                            val splitArray = message.split(" ")
                            if (splitArray.isNotEmpty()) {
                                // A one-word label is shown as is, and two words are put on two
                                // lines; three or more words leave the text unchanged.
                                if (splitArray.size == 1) {
                                    binding.bookStatusMessage.text=splitArray[0]
                                }else if (splitArray.size == 2) {
                                    val firstWord = splitArray[0]
                                    val secondWord = splitArray[1]
                                    binding.bookStatusMessage.text=firstWord +"\n"+secondWord


                                }
                        }
                    }

                    binding.bookStatusMessage.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.orange
                        )
                    )
                    binding.bookStatusImage.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only sessions with both times and an empty join URL get the countdown; otherwise the
     * check-in row keeps its current state.
     */
    private fun showCheckIn(session: SessionDetailInfo) {
        if (session.startTime.isNotEmpty() && session.endTime.isNotEmpty()) {
            if (session.zoomJoinURL.isEmpty()) {
                setContainedButton(binding.btnCheckIn)
                // The site's time zone comes from the cached site details; a missing cache makes
                // Gson return null and the timezone access below fail.
                val siteDetailsJson: String? = PreferenceHelper.defaultPrefs(this)["siteDetailsResponse", null]
                val siteDetailsClass: Type =
                    object : TypeToken<SiteDetailsInfo>() {}.type
                val siteDetailsResponse: SiteDetailsInfo =
                    Gson().fromJson(siteDetailsJson, siteDetailsClass)

                // Date and time are joined with a space, parsed with DateFormat13 and reformatted
                // to CalendarDateFormat for calculateStartTimeDiff.
                val startDate = session.sessionDate + " " + session.startTime
                val endDate = session.sessionDate + " " + session.endTime
                val start: String = convertDate(startDate, DateFormat.DateFormat13.value, DateFormat.CalendarDateFormat.value)
                val end: String = convertDate(endDate, DateFormat.DateFormat13.value, DateFormat.CalendarDateFormat.value)
                val differenceInMinutes: Long =
                    calculateStartTimeDiff(
                        start,
                        siteDetailsResponse.timezone
                    )

                // Formats the countdown. 45 gives inHour 0 and " 45 " plus the minutes label. 90
                // gives inHour 1, inMinute 30 and " 1 hr 30 ". 60 gives inMinute 0 and " 1 hr".
                // 150 gives inHour 2, inMinute 90 and " 2 hr". The title uses Part2 only for a
                // positive checkTime, and the only caller passes 0.
                fun showingTime(difference: Long, checkTime: Long) {
                    val inHour = difference.toInt() / 60
                    val inMinute = difference.toInt() - 60
                    binding.tvClassStartTimeTitle.text = if (checkTime > 0) resources.getString(R.string.labelSessionCheckPart2) else resources.getString(R.string.labelSessionCheckPart1)
                    when {
                        (inHour == 0) -> binding.tvClassStartTimeValue.text =
                            " " + differenceInMinutes.toString() + " "
                            .plus(resources.getString(R.string.labelSessionCheckPart3))

                        // inMinute is the difference minus 60, so it equals the leftover minutes
                        // only when the difference is between 61 and 119.
                        inMinute in 1..59 -> binding.tvClassStartTimeValue.text =
                            " 1" + " hr" + " " + inMinute + " " + resources.getString(R.string.labelSessionCheckPart3)

                        else -> binding.tvClassStartTimeValue.text = " " + inHour + " hr"
                    }
                }

                when {
                    // Within 120 minutes before the class start time (checked in)
                    (session.checkinStatus && differenceInMinutes in 1..120) -> {
                        binding.checkInLayout.visibility = View.VISIBLE
                        binding.view2.visibility = View.VISIBLE
                        showingTime(differenceInMinutes, 0)
                    }

                    // After the class start time and before the class end time (checked in)
                    (session.checkinStatus && differenceInMinutes <= 0 && calculateStartTimeDiff(end, siteDetailsResponse.timezone) > 0) -> {
                        // Once the class has started, only the title is shown, and the end-time
                        // difference must still be positive.
                        binding.checkInLayout.visibility = View.VISIBLE
                        binding.view2.visibility = View.VISIBLE
                        binding.tvClassStartTimeValue.visibility = View.GONE
                        binding.tvClassStartTimeTitle.text =
                            resources.getString(R.string.labelSessionCheckPart2)
                    }
                    else -> {
                        // Not checked in, more than 120 minutes away, or already ended: the row
                        // and its divider are hidden.
                        binding.checkInLayout.visibility = View.GONE
                        binding.view2.visibility = View.GONE
                    }
                }

            }
        }
    }

    /**
     * Runs with the binding as receiver. One name is shown as is, two are joined with ", ", and
     * four give "A, B and 2 more"; an empty list leaves the text unchanged.
     */
    private fun showInstructorView() = with(binding) {
        val instructor = session.instructor

        val sessionInstructor: ArrayList<Any> = setInstructorName(instructor)
        if (sessionInstructor.size != 0) {
            when {
                sessionInstructor.size > 2 -> tvInstructorName.text =
                    sessionInstructor[0].toString() + ", " + sessionInstructor[1].toString() + " and " + "${sessionInstructor.size - 2} more"
                sessionInstructor.size == 2 -> tvInstructorName.text =
                    sessionInstructor[0].toString() + ", " + sessionInstructor[1].toString()
                sessionInstructor.size == 1 -> tvInstructorName.text =
                    sessionInstructor[0].toString()
            }
        }

        // Names and profile images come from parallel lists built in the same instructor order.
        val imageList: ArrayList<Any> = setImageResources(instructor)
        // Image List - Add images as drawables (R.drawable.png) and as url (String)
        stackImageView.setImageLists(imageList)
        // Initial visible images to display
        stackImageView.maxVisibleImage = 2
        // Change the width between two images.
        stackImageView.imageGap = -15
        // Change image diameter in the stack.
        stackImageView.imageDimen = 35
        // Image border stroke width and color
        stackImageView.imageBorderWidth = 2
        stackImageView.imageBorderColor = R.color.white

        // Enable / Disable image loader view
        stackImageView.setImageLoaderVisibility(false)
        stackImageView.imageLoaderDimen = 16
        stackImageView.imageLoaderColor = R.color.white

        // Image Place Holder
        stackImageView.setImagePHVisibility(true)
        stackImageView.imagePHDimen = 24
        stackImageView.imagePlaceHolder = R.drawable.policiesdrawable
        stackImageView.imageBackgroundColor = R.color.grey12

        // Count View (Used to show the count which not displayed inside the stack)
        stackImageView.countDimen = 35
        stackImageView.countBorderColor = R.color.white
        stackImageView.countViewPosition = 2
        stackImageView.countBorderWidth = 2
        stackImageView.countBgColor = R.color.grey40
        stackImageView.countTextSize = 15
        stackImageView.setCountTextColor(ContextCompat.getColor(this@SessionDetailActivity, R.color.white))
        stackImageView.setCountTextFont(R.font.averta_regular)
        stackImageView.countImageDimen = 30
        stackImageView.setCountImageInsteadOfText(false)

        stackImageView.overlapType = 4
        // A boolean resource decides whether "view more" is offered at all.
        if (resources.getBoolean(R.bool.isInstructorProfilesDisplay)) {
            tvInstructorViewMore.visibility = View.VISIBLE
        } else tvInstructorViewMore.visibility = View.GONE

        tvInstructorViewMore.setOnClickListener {
            // The sheet is not shown once the activity is destroyed. Instructors are converted by
            // InstructorHelper.getBody and passed as JSON.
            if (!this@SessionDetailActivity.isDestroyed) {
                val body = InstructorHelper.getBody(session.instructor)

                InstructorBottomSheetDialog.newInstance(false, Gson().toJson(body)).show(
                    supportFragmentManager,
                    Constant.TAG_BOTTOM_SHEET_FRAGMENT
                )
            }
        }

        // Digital sessions show the Live label and disable the address tap. Others show a tappable
        // address in the secondary colour, or hide the location row when the address is empty.
        if (session.sessionLocationType == "digital") {
            locationAddress.text = resources.getString(R.string.labelLive)
            locationAddress.isEnabled = false
        } else {
            if (session.siteAddress.isNotEmpty()) {
                locationAddress.text = session.siteAddress
                locationAddress.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
                locationAddress.isEnabled = true
            } else {
                locationLayout.visibility = View.GONE
            }
        }

        // For example, siteName "Downtown" and roomName "Studio A" give "Downtown • Studio A"; an
        // empty room name gives just the site name.
        locationName.text = when {
            session.roomName.isNotEmpty() -> session.siteName + " \u2022 " + session.roomName
            else -> session.siteName
        }
    }


    // display description, items to bring, supplied items and custom description data
    private fun showDescView() {
        // display or hide description if present
        if (session.sessionDescription.isEmpty()) {
            binding.descriptionLayout.visibility = View.GONE
        } else {
            binding.descriptionLayout.visibility = View.VISIBLE
            // The description is shown in full: read-more is hidden and there is no line limit.
            binding.readMore.visibility = View.GONE
            binding.descriptionDetail.maxLines = Integer.MAX_VALUE
            // setting values for view
            binding.descriptionDetail.text = session.sessionDescription
        }

        // display or hide items to bring if present
        if (session.itemsBring.isNotEmpty()) {
            binding.toBringLayout.visibility = View.VISIBLE
            // setting values for view
            binding.toBringValue.text = "• ${session.itemsBring}"
        } else {
            binding.toBringLayout.visibility = View.GONE
        }

        // display or hide items to supplied if present
        if (session.itemSupplied.isNotEmpty()) {
            // With items present, the layout's visibility is not changed here and stays as the
            // layout defines it.
            binding.itemSuppliedValue.text = "• ${session.itemSupplied}"
        } else {
            binding.itemSuppliedLayout.visibility = View.GONE
        }

        // display or hide custom description if present
        if (session.customDescription.isNotEmpty()) {
            binding.customHeaderLayout.visibility = View.VISIBLE
            // draw ui components dynamically
            for (i in binding.customHeaderLayout.childCount - 1 downTo 0) {
                // Walks backwards so that removing index i does not shift children still to be
                // checked. Only rows tagged "customDescription" from a previous load are removed,
                // which keeps the layout's fixed children.
                if (binding.customHeaderLayout.getChildAt(i).tag == "customDescription") {
                    binding.customHeaderLayout.removeViewAt(i)
                }
            }
            for (item in session.customDescription!!) {
                // creating linear layout
                val fieldLayout = LinearLayout(this)
                // The margins and minHeight set on these views are raw pixel values.
                fieldLayout.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                (fieldLayout.layoutParams as LinearLayout.LayoutParams).setMargins(0, 24, 0, 24)
                fieldLayout.orientation = LinearLayout.VERTICAL
                fieldLayout.tag = "customDescription"

                // creating field name
                val fieldName = TextView(this)
                fieldName.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldName.text = item.label
                fieldName.setTextColor(getColorCompat(this, R.color.grey64))
                fieldName.textSize = 14f
                // The font assets are loaded again for every item.
                fieldName.typeface = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                fieldName.minHeight = 48

                // filling data for field value
                val fieldValue = TextView(this)
                fieldValue.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldValue.text = item.description
                fieldValue.setTextColor(getColorCompat(this, R.color.grey80))
                fieldValue.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                fieldValue.minHeight = 48

                // adding field name
                fieldLayout.addView(fieldName)
                // adding field value
                fieldLayout.addView(fieldValue)
                // adding view to parent layout
                binding.customHeaderLayout.addView(fieldLayout)
            }
        } else {
            binding.customHeaderLayout.visibility = View.GONE
        }
    }

    // display spot number and booking field if present
    private fun showSpotView() {
        // display or hide spot number if present
        if (session.resourceNumber == 0) {
            // A resourceNumber of 0 means no spot is assigned. For example, 12 shows "12" in the
            // counter and "#12" as the value.
            binding.spotCountLayout.visibility = View.GONE
        } else {
            binding.tvSpotCountEdit.visibility = View.VISIBLE
            binding.tvSpotCountEdit.setTextColor(Color.parseColor(ColorHelper.getSecondaryColor()))
            binding.spotCountLayout.visibility = View.VISIBLE
            binding.resourceNumberCount.text = session.resourceNumber.toString()
            binding.spotCountValue.text = "#${session.resourceNumber}"
        }

        // display or hide booking fields if present
        if (session.customProperties.isEmpty()) {
            binding.bookingPropertyLayout.visibility = View.GONE
        } else {
            // Starts hidden in both branches and becomes visible only when some property has a
            // non-empty value; old rows are cleared first.
            binding.bookingPropertyLayout.visibility = View.GONE
            binding.bookingChildLayout.removeAllViews()
            // draw ui components dynamically
            for (customProperty in session.customProperties!!) {
                // creating linear layout
                val fieldLayout = LinearLayout(this)
                fieldLayout.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                fieldLayout.orientation = LinearLayout.HORIZONTAL

                // creating view for divider
                val divider = View(this)
                divider.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                divider.setBackgroundColor(getColorCompat(this, R.color.grey12))
                (divider.layoutParams as LinearLayout.LayoutParams).setMargins(0, 24, 0, 24)
                // creating inner text view
                val fieldValue = TextView(this)
                fieldValue.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )

                // The label keeps the regular font and the value gets the semibold span. For
                // example, label "Size" and value "M" give "Size M" with the span over [5, 6).
                val fieldString = "${customProperty.fieldLabel} "
                val completeString = fieldString + customProperty.fieldValue
                var message: Spannable = SpannableString(completeString)

                val myCustomFont = Typeface.createFromAsset(assets, "fonts/averta_semibold.otf")
                val myCustomTypefaceSpan = CustomTypefaceSpan("", myCustomFont)
                message.setSpan(
                    myCustomTypefaceSpan,
                    fieldString.length,
                    completeString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                fieldValue.text = message
                fieldValue.setTextColor(getColorCompat(this, R.color.grey64))
                fieldValue.textSize = 14f
                fieldValue.typeface = Typeface.createFromAsset(assets, "fonts/averta_regular.otf")
                fieldValue.minHeight = 48

                // showing layout if value present
                if (customProperty.fieldValue.isNotEmpty()) {
                    // Each shown property is followed by a divider. Empty values are skipped, and
                    // while nothing has been added yet the child layout is hidden.
                    binding.bookingPropertyLayout.visibility = View.VISIBLE
                    binding.bookingChildLayout.visibility = View.VISIBLE
                    fieldLayout.addView(fieldValue)
                    // adding view to parent layout
                    binding.bookingChildLayout.addView(fieldLayout)
                    binding.bookingChildLayout.addView(divider)
                } else if (binding.bookingChildLayout.childCount == 0) {
                    binding.bookingChildLayout.visibility = View.GONE
                }
            }
        }
    }

    // opens the instructor list for several instructors or the profile for a single one
    private object SessionDetailInstructorClickListener {

        /**
         * Reads the activity's private session through the instance passed in. Both paths start
         * their screen with request code 1 and then finish this activity; an empty instructor list
         * does nothing.
         */
        fun handleInstructorClick(eventListener: SessionDetailActivity, v: View) {
            if (eventListener.session.instructor.size > 1) {
                val intent = Intent(eventListener, InstructorsActivity::class.java)
                intent.putExtra("instructorList", eventListener.session.instructor as Serializable)
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                eventListener.startActivityForResult(intent, 1)
                eventListener.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                eventListener.finish()

            } else if (eventListener.session.instructor.size == 1) {
                val intent = Intent(eventListener, InstructorProfileActivity::class.java)
                intent.putExtra(
                    "instructorID",
                    eventListener.session.instructor[0].instructorID
                )
                intent.putExtra("instructorScreenType", InstructorScreenType.SessionDetail.value)
                eventListener.startActivityForResult(intent, 1)
                eventListener.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                eventListener.finish()
            }
        }
    }

    // Chooses which buttons are shown and how they are labelled and tagged
    // for the session's current booking and session status.
    private fun showButtonView() {
        binding.btnLayout.visibility = View.VISIBLE
        binding.arrowPosition.visibility = View.VISIBLE
        // No booking yet: open sessions offer Book, plus Book Multiple when multiple reservation
        // and recurring series are on and resource booking is off. Waitlist sessions offer Join
        // Waitlist, and any other status hides the button bar.
        if (session.bookingStatus.isEmpty()) {
            binding.btnBookMultiple.visibility = View.GONE
            binding.btnBook.visibility = View.VISIBLE
            setContainedButton(binding.btnBook)
            setOutlinedButton(binding.btnBookMultiple)
            if (session.sessionStatus == "open") {
                if (session.multipleReservation) {
                    if (session.recurringSeries) {
                        if (!session.resourceBooking) {
                            binding.btnBookMultiple.visibility = View.VISIBLE
                            setOutlinedButton(binding.btnBookMultiple)
                            binding.btnBookMultiple.text = resources.getString(R.string.btnBookMultiple)
                            binding.btnBookMultiple.tag = BookMultipleStatus.BookMultiple.ordinal
                        }
                    }
                }
                binding.btnBook.text = resources.getString(R.string.btnBook)
                binding.btnBook.tag = BookButtonStatus.Book.ordinal
            } else if (session.sessionStatus == "waitlist") {
                binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
            } else {
                binding.btnLayout.visibility = View.GONE
            }
        } else {
            setContainedButton(binding.btnBook)
            setOutlinedButton(binding.btnBookMultiple)
                // Matches the lowercased status; each branch writes the visibility and tag of the
                // buttons it shows.
                when (session.bookingStatus.lowercase(Locale.ROOT)) {
                BookingStatus.Booked.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal
                    // When cancelling is not allowed, the button stays visible but disabled,
                    // showing the contact-facility text in the secondary colour.
                    if (!session.allowCancelBooking) {
                        setDisabledButton(binding.btnBookMultiple)
                        binding.btnBookMultiple.text =  resources.getString(R.string.labelContactYourFacilityToCancelYourSession)
                        binding.btnBookMultiple.setTextColor(Color.parseColor(ColorHelper.secondaryColor))
                    }
                    // A pending payment adds a Pay button tagged AcceptInvite, so payment follows
                    // the invite paths that use bookingID. The cancel label is shortened when
                    // cancelling is allowed.
                    if (session.paymentPending) {
                        binding.btnBook.visibility = View.VISIBLE
                        binding.btnBook.text = resources.getString(R.string.btnPay)
                        binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal
                        if(session.allowCancelBooking){
                            binding.btnBookMultiple.text = resources.getString(R.string.btnCancel)
                        }
                    }
                }

                BookingStatus.WaitList.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }

                // Waitlist confirmation offers both Confirm (ConfirmBooking) and Cancel
                // (CancelWaitlist).
                BookingStatus.WaitListConfirmation.value -> {
                    binding.btnBook.visibility = View.VISIBLE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBook.text = resources.getString(R.string.btnConfirmBooking)
                    binding.btnBook.tag = BookButtonStatus.ConfirmBooking.ordinal
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelWaitlist.ordinal
                }

                BookingStatus.AwaitingConfirmation.value -> {
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text = resources.getString(R.string.btnCancelBooking)
                    binding.btnBookMultiple.tag = BookMultipleStatus.CancelBooking.ordinal
                }

                // Checked in: no actions are offered, and the divider and scroll arrow are hidden
                // too.
                BookingStatus.CheckedIn.value -> {
                    binding.view1.visibility = View.GONE
                    binding.arrowPosition.visibility = View.GONE
                    binding.btnBook.visibility = View.GONE
                    binding.btnBookMultiple.visibility = View.GONE
                }

                BookingStatus.Invite.value -> {
                    binding.btnBookMultiple.visibility = View.VISIBLE
                    binding.btnBookMultiple.text =
                        resources.getString(R.string.btnDeclineInvite)
                    binding.btnBookMultiple.tag = BookMultipleStatus.DeclineInvite.ordinal
                    // Without a booking ID only Decline is set up, and btnBook keeps the
                    // visibility it already had.
                    if (session.bookingID.isNotEmpty()) {
                        // Accepting is offered when payment is pending or the session is free
                        if (session.paymentPending || (session.casualRate == 0.0 && session.creditsRequired == 0)) {
                            binding.btnBook.visibility = View.VISIBLE
                            binding.btnBook.text =
                                resources.getString(R.string.btnAcceptInvite)
                            binding.btnBook.tag = BookButtonStatus.AcceptInvite.ordinal
                        } else {
                            binding.btnBook.visibility = View.GONE
                        }
                    }
                }
                // A late-cancelled booking can rejoin an open session or join its waitlist; any
                // other session status hides the book button.
                BookingStatus.LateCancel.value -> {
                    binding.btnBookMultiple.visibility = View.GONE
                    binding.btnBook.visibility = View.VISIBLE
                    if (session.sessionStatus == "open") {
                        binding.btnBook.text = resources.getString(R.string.btnReJoin)
                        binding.btnBook.tag = BookButtonStatus.ReJoin.ordinal
                    } else if (session.sessionStatus == "waitlist") {
                        binding.btnBook.text = resources.getString(R.string.btnJoinWaitlist)
                        binding.btnBook.tag = BookButtonStatus.JoinWaitist.ordinal
                    } else {
                        binding.btnBook.visibility = View.GONE
                    }
                }
                else -> {
                    binding.btnLayout.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Policy sheet callback: opens the policy's detail screen with the site ID.
     */
    override fun getPolicy(policyID: String) {
        val intent = Intent(this, PolicyDetailsActivity::class.java)
        intent.putExtra("policyID", policyID)
        intent.putExtra("siteID", siteID)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Success arrives in renderOnPolicySuccess, which resumes the action stored in currentTag or
     * continues multiple booking.
     */
    override fun submitPolicy(policyString: String) {
        bookingViewModel.postSessionPolicies(policyString)
    }

    /**
     * Stores the action first so it survives the policy sheet. Policies are shown only when
     * booking for oneself; buddy bookings go straight to the action.
     */
    private fun bookBtnAction(tag: Int) {
        currentTag = tag

        when {
            session.policies.size > 0 && buddyID.isEmpty() -> {
                showPoliciesModal()
            }
            else -> {
                setBookButtonStatus(currentTag)
            }
        }
    }

    /**
     * -1 means no action chosen and is ignored. Book and AcceptInvite both go through bookSession,
     * and later steps tell them apart by currentTag.
     */
    private fun setBookButtonStatus(tag: Int) {
        if (tag != -1) {
            val status = BookButtonStatus.values()[tag]
            when (status) {
                BookButtonStatus.Book -> {
                    bookSession()
                }
                BookButtonStatus.ReJoin -> {
                    reJoinSession()
                }
                BookButtonStatus.JoinWaitist -> {
                    joinWaitList()
                }
                BookButtonStatus.ConfirmBooking -> {
                    waitlistConfirmation()
                }
                BookButtonStatus.AcceptInvite -> {
                    bookSession()
                }
                else -> {
                }
            }
        }
    }

    /**
     * A decision table on price (credits required), casual rate and the number of sufficient
     * packages; the paymentRequired true and false branches take the same actions. Example: price
     * 2 with packages holding 1, 3 and 5 credits keeps two of them, so selectPackages runs. Price
     * 0 with rate 12.5 opens the payment choice, and price 0 with rate 0.0 books free.
     */
    private fun bookSession() {
        val price: Int = session.creditsRequired
        val rate = session.casualRate
        // Keep only the packages that have enough credits left for this session
        val packages: MutableList<ValidCredit> = session.validCredits.filter { it.creditsRemaining >= price }.toMutableList()
        // Overwrites session.validCredits so that the sheets and the next screens see only
        // packages that can cover the price.
        session.validCredits = ArrayList(packages)
        val packageSize = packages.size
        val paymentRequired: Boolean = session.paymentRequired
        // The ifs are mutually exclusive for a non-negative price and rate; a negative value
        // matches none of them, and nothing happens.
        if (paymentRequired && price > 0 && packageSize > 1)
        {
            selectPackages()
        }
        if (paymentRequired && price > 0 && packageSize == 1)
        {
            if (packages[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelOnHoldMessage),
                    Toast.LENGTH_LONG
                ).show()
            else
                payWithCredits(packages[0])
        }
        // No sufficient package: a buddy booking gets a toast, and the user's own booking opens
        // the payment choice sheet.
        if (paymentRequired && price > 0 && packageSize == 0)
        {
            if (buddyID.isNotEmpty())
            {
                Toast.makeText(
                    this,
                    resources.getString(R.string.buddyHaveNotSufficientCredits),
                    Toast.LENGTH_LONG
                ).show()
            }
            else selectPaymentMethod()
        }
        if (paymentRequired && price == 0 && rate > 0)
        {
            selectPaymentMethod()
        }
        if (paymentRequired && price == 0 && rate == 0.0)
        {
            bookFreeSession(buddyID)
        }
        if (!paymentRequired && price == 0 && rate == 0.0)
        {
            bookFreeSession(buddyID)
        }
        if (!paymentRequired && price == 0 && rate > 0)
        {
            selectPaymentMethod()
        }
        if (!paymentRequired && price > 0 && packageSize > 1)
        {
            selectPackages()
        }
        if (!paymentRequired && price > 0 && packageSize == 1)
        {
            if (packages[0].packageStatus == resources.getString(R.string.labelOnHold))
                Toast.makeText(
                    this,
                    resources.getString(R.string.labelOnHoldMessage),
                    Toast.LENGTH_LONG
                )
                    .show()
            else
                payWithCredits(packages[0])
        }
        if (!paymentRequired && price > 0 && packageSize == 0)
        {
            if (buddyID.isNotEmpty())
            {
                Toast.makeText(
                    this,
                    resources.getString(R.string.buddyHaveNotSufficientCredits),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            else selectPaymentMethod()
        }
    }

    /**
     * Disables Book while the request runs; the rejoin sends the existing bookingID rather than
     * the session ID.
     */
    private fun reJoinSession() {
        setDisabledButton(this, binding.btnBook)
        bookingViewModel.makePaymentUsingCredits(
            PaymentType.Sessions.value,
            session.bookingID,
            PaymentModeType.ReJoin.value,
            siteID = siteID
        )
    }

    /**
     * Resource-booked sessions go to spot selection first, using the invite event when accepting
     * an invite, or show a toast when there is no layout image. Other sessions send a free-session
     * payment directly, by bookingID for invites and by sessionID otherwise.
     */
    private fun bookFreeSession(buddyID: String = "") {
        if (session.resourceBooking) {
            when {
                session.resourceMap.layoutAvailable -> {
                    var spotEvent = SpotEvent.FreeSession
                    if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                        spotEvent = SpotEvent.AcceptInviteFreeSession
                    }
                    val intent = Intent(this, SpotActivity::class.java)
                    intent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                    val gson = Gson()
                    intent.putExtra("sessionDetailObject", gson.toJson(session))
                    intent.putExtra("siteID", siteID)
                    intent.putExtra("spotEvent", spotEvent.ordinal)
                    intent.putExtra("buddyID", buddyID)
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
                else -> {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.noLayoutImage),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            setDisabledButton(this, binding.btnBook)
            when {
                currentTag == BookButtonStatus.AcceptInvite.ordinal -> {
                    bookingViewModel.makePayment(
                        PaymentType.Invites,
                        session.bookingID,
                        PaymentModeType.FreeSession.value,
                        session.sessionDate,
                        siteID = siteID,
                        buddyID = buddyID
                    )
                }
                else -> {
                    bookingViewModel.makePayment(
                        PaymentType.Sessions,
                        session.sessionID,
                        PaymentModeType.FreeSession.value,
                        session.sessionDate,
                        siteID = siteID,
                        buddyID = buddyID
                    )
                }
            }
        }
    }

    /**
     * The tag is a BookMultipleStatus ordinal; any status not listed falls into the empty else.
     */
    private fun bookMultipleBtnAction(tag: Int) {
        val status = BookMultipleStatus.values()[tag]
        when (status) {
            BookMultipleStatus.BookMultiple -> {
                LogEx.d("SessionDetailActivity", "Book Multiple Button click")
                bookMultiple()
            }
            BookMultipleStatus.CancelBooking -> {
                LogEx.d("SessionDetailActivity", "Cancel Booking Button click")
                cancelBooking()
            }
            BookMultipleStatus.CancelWaitlist -> {
                LogEx.d("SessionDetailActivity", "Cancel Wailtlist Button click")
                cancelWaitlist()
            }
            BookMultipleStatus.DeclineInvite -> {
                LogEx.d("SessionDetailActivity", "Decline Invite Button click")
                declineInvite()
            }
            else -> {
            }
        }
    }

    /**
     * Policies come first for the user's own booking, with the flag telling renderOnPolicySuccess
     * to continue with multiple booking. A single on-hold package blocks the flow; otherwise the
     * session is passed as JSON to MultipleBookingActivity.
     */
    private fun bookMultiple() {
        if (session.policies.size > 0 && buddyID.isEmpty()) {
            isMultipleBookClicked = true
            showPoliciesModal()
        } else {
            if (session.validCredits.size == 1) {
                if (session.validCredits[0].packageStatus == resources.getString(R.string.labelOnHold)) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.labelOnHoldMessage),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val intent = Intent(this, MultipleBookingActivity::class.java)
                    val gson = Gson()
                    intent.putExtra("sessionDetailObject", gson.toJson(session))
                    startActivity(intent)
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            } else {
                val intent = Intent(this, MultipleBookingActivity::class.java)
                val gson = Gson()
                intent.putExtra("sessionDetailObject", gson.toJson(session))
                startActivity(intent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }

    /**
     * A late cancellation needs a positive answer in the dialog before the request is sent; an
     * empty bookingID sends nothing in either path.
     */
    private fun cancelBooking() {
        if (session.cancellationStatus == "lateCancel") {
            MethodHelper.alertDialogMultiple(
                this,
                "",
                resources.getString(R.string.labelLateCancelPart),
                resources.getString(R.string.btnLateCancel),
                resources.getString(R.string.btnNo)
            )
            { which: Int ->
                LogEx.d("Which", which.toString())
                when {
                    which == DialogInterface.BUTTON_POSITIVE -> {
                        if (session.bookingID.isNotEmpty()) {
                            bookingViewModel.cancelBooking(session.bookingID, buddyID)
                        }
                    }
                    else -> {
                        //the user chose not to cancel the booking
                    }
                }
            }
        } else {
            if (session.bookingID.isNotEmpty()) {
                bookingViewModel.cancelBooking(session.bookingID, buddyID)
            }
        }
    }

    /**
     * Needs a waitlist ID; without one nothing is sent.
     */
    private fun cancelWaitlist() {
        if (session.waitlistID.isNotEmpty()) {
            bookingViewModel.declineWaitlist(session.waitlistID, buddyID)
        }
    }

    private fun declineInvite() {
        // Uses sessionID and sessionDate from the launch intent rather than the fields of session.
        bookingViewModel.declineInvite(sessionID, sessionDate, buddyID)
    }

    /**
     * Collects names in instructor order, so index i matches the profile image at the same index
     * in setImageResources.
     */
    private fun setInstructorName(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val instructorList = ArrayList<Any>()
        instructor.forEach {
            instructorList.add(it.instructorName)
        }
        return instructorList
    }

    private fun setImageResources(instructor: ArrayList<SessionDetailInstructor>): ArrayList<Any> {
        val resourcesList = ArrayList<Any>()
        instructor.forEach {
            resourcesList.add(it.instructorProfile)
        }
        return resourcesList
    }

    /**
     * This certain block of code is specifically responsible for handling different scenarios to join
     * the Waitlist for the sessions.
     */
    private fun joinWaitList() {
        // filter valid credits with session credits required
        val creditsRequired = session.creditsRequired
        // Narrows validCredits to packages that cover creditsRequired; for example, a requirement
        // of 3 keeps only packages with 3 or more credits remaining.
        session.validCredits = ArrayList(session.validCredits.filter { it.creditsRemaining >= creditsRequired })

        // A late-cancelled booking rejoins through its bookingID. Otherwise the restriction type
        // decides: WithoutCredits joins directly, WithCredits joins when any package qualifies or
        // else opens the payment choice, and DeductCredits pays from a package. An unrecognised
        // type does nothing.
        if (session.bookingStatus.lowercase() == BookingStatus.LateCancel.value) {
            setDisabledButton(binding.btnBook) //Prevent double clicks
            bookingViewModel.joinWaitlist(
                session.sessionID,
                session.sessionDate,
                paymentMode = PaymentModeType.ReJoin.value,
                bookingID = session.bookingID
            )
        } else if (session.waitlistRestrictionType == WaitlistStatus.WithoutCredits.value) {
            LogEx.d("SessionDetailActivity", "Without Valid Credits")
            setDisabledButton(binding.btnBook) //Prevent double clicks
            bookingViewModel.joinWaitlist(session.sessionID, session.sessionDate)
        } else if (session.waitlistRestrictionType == WaitlistStatus.WithCredits.value) {
            LogEx.d("SessionDetailActivity", "With Valid Credits")
            // join the waitlist if user has valid credits else select payment method
            if (session.validCredits.size > 0) {
                setDisabledButton(binding.btnBook) //Prevent double clicks
                bookingViewModel.joinWaitlist(session.sessionID, session.sessionDate)
            } else {
                selectPaymentMethod()
            }
        } else if (session.waitlistRestrictionType == WaitlistStatus.DeductCredits.value) {
            LogEx.d("SessionDetailActivity", "Deduct Credits")
            // pay with credit if user have single package else show packages for selection
            if (session.validCredits.size > 1) {
                selectPackages()
            } else if (session.validCredits.size == 1) {
                // payWithCredits ends in payWithSubscriptionID, whose JoinWaitist branch joins
                // using the package's subscription ID.
                payWithCredits(session.validCredits[0])
            } else {
                selectPaymentMethod()
            }
        }
    }

    /**
     * This certain block of code is specifically responsible for handling different scenarios to confirm
     * the waitlist for the sessions.
     */
    private fun waitlistConfirmation() {
        // filter valid credits with session credits required
        val creditsRequired = session.creditsRequired
        session.validCredits = ArrayList(session.validCredits.filter { it.creditsRemaining >= creditsRequired })

        // With WithCredits or WithoutCredits, a free session confirms at once. Otherwise a
        // sufficient package is needed: none shows a toast, one pays with it, and several open the
        // package picker.
        if (session.waitlistRestrictionType == WaitlistStatus.WithCredits.value ||
            session.waitlistRestrictionType == WaitlistStatus.WithoutCredits.value
        ) {
            LogEx.d("SessionDetailActivity", "With/ Without Valid Credits")

            // If creditsRequired required is 0 and casualRate rate is 0 then confirm waitlist directly
            val casualRate = session.casualRate
            when {
                creditsRequired == 0 && casualRate == 0.0 -> {
                    setDisabledButton(binding.btnBook) //Prevent double clicks
                    bookingViewModel.confirmWaitlist(session.waitlistID,"",
                        buddyID = buddyID)
                }
                // If user does not have valid credits
                session.validCredits.size == 0 -> Toast.makeText(
                    OFSApplication.context,
                    resources.getString(R.string.noValidCredits),
                    Toast.LENGTH_SHORT
                ).show()
                // pay with credit else select package if there are multiple packages
                session.validCredits.size == 1 -> payWithCredits(session.validCredits[0])
                session.validCredits.size > 1 -> selectPackages()
            }
        } else if (session.waitlistRestrictionType == WaitlistStatus.DeductCredits.value) {
            // DeductCredits goes through spot selection for resource-booked sessions with a
            // layout, shows a toast when there is no layout, and otherwise confirms directly with
            // an empty subscription ID.
            if (session.resourceBooking && session.resourceMap.layoutAvailable) {
                val spotIntent = Intent(this, SpotActivity::class.java)
                spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                spotIntent.putExtra("siteID", siteID)
                spotIntent.putExtra("spotEvent", SpotEvent.ConfirmDeductCredits.ordinal)
                spotIntent.putExtra("buddyID",buddyID)
                startActivity(spotIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (session.resourceBooking && !session.resourceMap.layoutAvailable) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.noLayoutImage),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                LogEx.d("SessionDetailActivity", "Deduct Credits")
                setDisabledButton(binding.btnBook) //Prevent double clicks
                bookingViewModel.confirmWaitlist(
                    session.waitlistID,
                    "",buddyID = buddyID
                )
            }
        }
    }

    /**
     * this method opens the buy package screen corressponding to the sessionTypeID fetched.
     */
    override fun buyPackage() {
        // Stores the Session navigate type under parentBuyPackage before opening the purchase
        // screen; the session type ID is sent empty if no detail has loaded yet.
        val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        PreferenceHelper.set(sharedPrefs, "parentBuyPackage", NavigatePackageType.Session.ordinal)
        val myIntent = Intent(this, BuyPackageActivity::class.java)
        if (this::session.isInitialized) {
            myIntent.putExtra("sessionTypeID", session.sessionTypeID)
        } else {
            myIntent.putExtra("sessionTypeID", "")
        }
        startActivity(myIntent)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * this method allows the users to pay casual rates for the sessions.
     */
    override fun payCasualRate() {
        // Stores the session name under sessionStatusName. Resource booking goes to spot selection
        // with the casual-rate event (the invite variant when accepting), and a missing layout
        // shows a toast. Accepting an invite pays by bookingID with the Invites type; otherwise
        // payment is by sessionID.
        val sharedPrefs = PreferenceHelper.defaultPrefs(OFSApplication.context)
        PreferenceHelper.set(sharedPrefs, "sessionStatusName", session.sessionName)

        if (session.resourceBooking && session.resourceMap.layoutAvailable) {
            var spotEvent = SpotEvent.CasualRate.ordinal
            if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
                spotEvent = SpotEvent.AcceptInviteCasualRate.ordinal
            }
            val spotIntent = Intent(this, SpotActivity::class.java)
            spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
            spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
            spotIntent.putExtra("siteID", siteID)
            spotIntent.putExtra("spotEvent", spotEvent)
            startActivity(spotIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else if (session.resourceBooking && !session.resourceMap.layoutAvailable) {
            Toast.makeText(
                this,
                resources.getString(R.string.noLayoutImage),
                Toast.LENGTH_LONG
            ).show()
        } else if (currentTag == BookButtonStatus.AcceptInvite.ordinal) {
            val inviteIntent = Intent(this, PaymentActivity::class.java)
            inviteIntent.putExtra("checkoutID", session.bookingID)
            inviteIntent.putExtra("paymentType", PaymentType.Invites.ordinal)
            inviteIntent.putExtra("CheckoutPrice", session.casualRate)
            inviteIntent.putExtra("sessionDate", session.sessionDate)
            inviteIntent.putExtra("sessionLocationType", session.sessionLocationType)
            startActivity(inviteIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            val checkoutIntent = Intent(this, PaymentActivity::class.java)
            checkoutIntent.putExtra("checkoutID", session.sessionID)
            checkoutIntent.putExtra("paymentType", PaymentType.Sessions.ordinal)
            checkoutIntent.putExtra("sessionDate", session.sessionDate)
            checkoutIntent.putExtra("sessionLocationType", session.sessionLocationType)
            checkoutIntent.putExtra("CheckoutPrice", session.casualRate)
            startActivity(checkoutIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
    }


    /**
     * On-hold packages show their own status message. Packages with an accepted agreement pay at
     * once; otherwise the agreement screen opens with request code 3001, and onActivityResult
     * resumes with the package it returns.
     */
    private fun payWithCredits(sessionPackage: ValidCredit) {
        if (sessionPackage.packageStatus == resources.getString(R.string.labelOnHold)) {
            Toast.makeText(
                this, " " + sessionPackage.packageStatusMsg, Toast.LENGTH_SHORT
            ).show()
        } else {
            if (sessionPackage.packageAgreementAccepted)
                payWithSubscriptionID(sessionPackage)
            else {
                val screenMode = PackageAgreementMode.Session.ordinal
                val roomintent = Intent(this, PkgAgreementActivity::class.java)
                roomintent.putExtra("packageID", sessionPackage.packageID)
                roomintent.putExtra("packageSubscriptionID", sessionPackage.packageSubscriptionID)
                roomintent.putExtra("siteID", siteID)
                roomintent.putExtra("pkgScreenMode", screenMode)
                roomintent.putExtra("packageValidCredit", Gson().toJson(sessionPackage))
                // The package is passed as JSON and comes back under the same key on RESULT_OK.
                startActivityForResult(roomintent, 3001)
                overridePendingTransition(
                    R.anim.activity_in, R.anim.activity_out
                )
            }
        }
    }

    /**
     * Buddy bookings choose Book for open sessions and JoinWaitist for any other status before
     * paying with the buddy's package.
     */
    override fun bookWithBuddyCredits(packageData: ValidCredit, buddyID: String) {
        if (session.sessionStatus == "open")
            currentTag = BookButtonStatus.Book.ordinal
        else
            currentTag = BookButtonStatus.JoinWaitist.ordinal

        payWithSubscriptionID(packageData, buddyID)
    }

    /**
     * Dispatches on currentTag; ReJoin and any other status do nothing here. Resource-booked Book,
     * ConfirmBooking and AcceptInvite continue in SpotActivity with the chosen package and a
     * matching spot event, or show a toast when there is no layout image.
     */
    private fun payWithSubscriptionID(sessionPackage: ValidCredit, buddyID: String = "") {
        when (BookButtonStatus.values()[currentTag]) {
            BookButtonStatus.Book -> {
                if (session.resourceBooking) {

                    if (session.resourceMap.layoutAvailable) {
                        val spotIntent = Intent(this, SpotActivity::class.java)
                        spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                        spotIntent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        spotIntent.putExtra("siteID", siteID)
                        spotIntent.putExtra("buddyID", buddyID)
                        spotIntent.putExtra("spotEvent", SpotEvent.PayWithCredits.ordinal)
                        startActivity(spotIntent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

                    } else
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                } else {
                    val button = binding.btnBook
                    setDisabledButton(this, button)
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Sessions.value,
                        session.sessionID,
                        PaymentModeType.ValidCredits.value,
                        session.sessionDate,
                        siteID,
                        sessionPackage.packageSubscriptionID,
                        buddyID = buddyID
                    )
                }
            }
            // Joining the waitlist never goes through spot selection, even for resource-booked
            // sessions.
            BookButtonStatus.JoinWaitist -> {
                //only join and pay
                val button = binding.btnBook
                setDisabledButton(this, button)
                bookingViewModel.joinWaitlist(
                    session.sessionID,
                    session.sessionDate,
                    sessionPackage.packageSubscriptionID,
                    PaymentModeType.ValidCredits.value,
                    buddyID = buddyID
                )
            }

            BookButtonStatus.ConfirmBooking -> {
                //only confirm and pay
                if (session.resourceBooking) {

                    if (session.resourceMap.layoutAvailable) {
                        val spotIntent = Intent(this, SpotActivity::class.java)
                        spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                        spotIntent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        spotIntent.putExtra("siteID", siteID)
                        spotIntent.putExtra("spotEvent", SpotEvent.ConfirmWaitlistCredits.ordinal)
                        spotIntent.putExtra("buddyID", buddyID)
                        startActivity(spotIntent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                } else {
                    val button = binding.btnBook
                    setDisabledButton(this, button)
                    bookingViewModel.confirmWaitlist(
                        session.waitlistID, sessionPackage.packageSubscriptionID, buddyID = buddyID
                    )
                }
            }
            // Invites pay against the booking ID with the Invites payment type.
            BookButtonStatus.AcceptInvite -> {
                if (session.resourceBooking) {

                    if (session.resourceMap.layoutAvailable) {
                        val spotIntent = Intent(this, SpotActivity::class.java)
                        spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                        spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                        spotIntent.putExtra("selectedPackage", Gson().toJson(sessionPackage))
                        spotIntent.putExtra("siteID", siteID)
                        spotIntent.putExtra("spotEvent", SpotEvent.AcceptInvitePayCredits.ordinal)
                        spotIntent.putExtra("buddyID", buddyID)
                        startActivity(spotIntent)
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else
                        Toast.makeText(
                            this,
                            resources.getString(R.string.noLayoutImage),
                            Toast.LENGTH_LONG
                        ).show()
                } else {
                    //only make payment
                    val button = binding.btnBook
                    setDisabledButton(this, button)
                    bookingViewModel.makePaymentUsingCredits(
                        PaymentType.Invites.value,
                        session.bookingID,
                        PaymentModeType.ValidCredits.value,
                        session.sessionDate,
                        siteID,
                        sessionPackage.packageSubscriptionID,
                        buddyID = buddyID
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Dismisses the sheet that triggered it. Resource-booked sessions pick a spot first; others
     * book with the join-pay-later mode and an account credit status of 0.
     */
    override fun joinPayLater() {
        if (::sessionBottomSheetsDialogFragment.isInitialized) {
            sessionBottomSheetsDialogFragment.dismiss()
        }

        if (session.resourceBooking) {
            if (session.resourceMap.layoutAvailable) {
                val spotIntent = Intent(this, SpotActivity::class.java)
                spotIntent.putExtra("SessionSpotState", SpotState.SelectSpot.ordinal)
                spotIntent.putExtra("sessionDetailObject", Gson().toJson(session))
                spotIntent.putExtra("siteID", siteID)
                spotIntent.putExtra("spotEvent", SpotEvent.JoinPay.ordinal)
                startActivity(spotIntent)
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else
                Toast.makeText(
                    this,
                    resources.getString(R.string.noLayoutImage),
                    Toast.LENGTH_LONG
                ).show()
        } else {
            val button = binding.btnBook
            setDisabledButton(this, button)
            bookingViewModel.makePayment(
                PaymentType.Sessions,
                session.sessionID,
                PaymentModeType.JoinPayLater.value,
                session.sessionDate,
                accountCreditStatus = 0,
                siteID = siteID
            )
        }
    }

    /**
     * The session sheets differ in the first newInstance argument: 0 here, 1 in
     * selectPaymentMethod and 2 in selectPackages and showBuddyCredits.
     */
    private fun showPoliciesModal() {
        LogEx.d("SessionDetailActivity", "Apply polices")

        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
            0, session, 0, false
        )

        sessionBottomSheetsDialogFragment.show(
            supportFragmentManager, sessionBottomSheetsDialogFragment.tag
        )
    }

    private fun selectPaymentMethod() {
        sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
            1, session, 0, false
        )
        sessionBottomSheetsDialogFragment.show(
            supportFragmentManager, sessionBottomSheetsDialogFragment.tag
        )
    }

    private fun selectPackages() {
        // For a buddy, the sheet also receives an empty package list, true, null and the buddy ID.
        if (buddyID.isNotEmpty()) {
            sessionBottomSheetsDialogFragment = SessionBottomSheetsDialogFragment.newInstance(
                2,
                session, 0, false, ArrayList(), true, null, buddyID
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
        // Re-dispatches the stored action; called once policies have been accepted.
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
        // bookingType is an ordinal into BookingType. Every case sets the three reload flags and a
        // status message, then brings BottomMenuTabsActivity forward on the bookings tab with
        // CLEAR_TOP and SINGLE_TOP. For example, cancelling "Yoga" stores "Yoga booking
        // cancelled". Book and WaitList also log a session event through GTMLogger.
        val bookingValue = BookingType.values()[bookingTypeStr]

        when (bookingValue) {
            BookingType.Book -> {
                GTMLogger.logSessionEvent(this, "Session", "book", sessionName, session.sessionDate)
                PreferenceHelper.set(prefs, "reloadMyBooking", true)
                PreferenceHelper.set(prefs, "reloadExplore", true)
                PreferenceHelper.set(prefs, "reloadHome", true)
                PreferenceHelper.set(prefs, "sessionStatusMsg", "$sessionName booking confirmed")
                val intent = Intent(this, BottomMenuTabsActivity::class.java)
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

        // Only RESULT_OK results are handled. Request 1 returns another session's IDs from the
        // instructor screens and reloads, with missing extras becoming empty strings. Request 3001
        // returns, as JSON, the package whose agreement was accepted. Exceptions are printed and
        // otherwise swallowed.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> try {
                    if (data != null) {
                        sessionID = data.getStringExtra("sessionID") ?: ""
                        sessionDate = data.getStringExtra("sessionDate") ?: ""
                        siteID = data.getStringExtra("siteID") ?: ""
                        viewModel.getSessionDetail(sessionID, sessionDate, siteID, buddyID)
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                3001 -> try {
                    if (data != null && data.getStringExtra("packageValidCredit") != null) {
                        val gson = Gson()
                        val sessionPackage =
                            gson.fromJson(
                                data.getStringExtra("packageValidCredit"),
                                ValidCredit::class.java
                            )
                        // currentTag still holds the action that was chosen before the agreement
                        // screen opened.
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
        // Geocodes the address to its first match and opens a geo: URI. For example, latitude 40.7
        // and longitude -74.0 give "geo:40.7,-74.0?q=40.7,-74.0(" plus the encoded address and
        // ")". Locale.ENGLISH keeps a dot as the decimal separator. No match does nothing, and
        // geocoder errors are caught and printed.
        try {
            if (address.isNotEmpty()) {
                val geoCoder = Geocoder(this, Locale.getDefault())
                val addressList = geoCoder.getFromLocationName(address, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val latitude = addressList[0].latitude
                    val longitude = addressList[0].longitude
                    LogEx.d("latlong", "$latitude,$longitude")

                    val strUri =
                        String.format(
                            Locale.ENGLISH,
                            "geo:%s,%s?q=%s,%s(%s)",
                            latitude, longitude, latitude, longitude, Uri.encode(address)
                        )

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strUri))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Checks that some installed app can handle the geo URI; the toast duration 1
                    // equals Toast.LENGTH_LONG.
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
                // The default time zone's ID is used as the search text, and the URI label is the
                // address list's toString, without encoding.
                val addressList = geoCoder.getFromLocationName(timeZone.id, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    val latitude = addressList[0].latitude
                    val longitude = addressList[0].longitude
                    LogEx.d("latlong", "$latitude,$longitude")

                    val strUri =
                        String.format(
                            Locale.ENGLISH,
                            "geo:$latitude,$longitude?q=$latitude,$longitude($addressList)"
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
        // Returns true at the first Available spot. Enrolled and Unavailable spots are skipped,
        // and an empty spot list gives false.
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
            // Toolbar home finishes with the back animation; super is still called afterwards.
            android.R.id.home -> {
                backPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Method to make a call for back mechanism
     *
     */
    override fun onBackPressed() {
        // Ignored while a request is loading. Otherwise super handles back, and backPressed then
        // finishes with the reverse animation.
        if (!progressFlag) {
            super.onBackPressed()
            backPressed()
        }
    }

    /**
     * Method to Finish the current Activity
     *
     */
    fun backPressed() {
        // Public, so callers outside this class can close the screen with the back transition.
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Opens the package sheet with the buddy's packages and info, replacing the sheet reference
     * kept for dismissal.
     */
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

    /**
     * Chooses Book for open sessions and JoinWaitist otherwise. The checkout type "freeSession"
     * books free for the buddy; otherwise the given package pays, and a null package with another
     * type does nothing.
     */
    override fun payWithBuddyCredits(
        packageObj: ValidCredit?,
        buddyInfo: LinkedAccountsInfo,
        checkoutType: String
    ) {
        currentTag = if (session.sessionStatus == "open") {
            BookButtonStatus.Book.ordinal
        } else {
            BookButtonStatus.JoinWaitist.ordinal
        }
        if (checkoutType == "freeSession") {
            bookFreeSession(buddyInfo.buddyID)
        } else if (packageObj != null) {
            payWithSubscriptionID(packageObj, buddyInfo.buddyID)
        }
    }

    /**
     * Joins the waitlist for the buddy with a null transaction type, payment mode and coupon; the
     * book button is not disabled on this path.
     */
    override fun joinWaitListForBuddy(buddyId: String) {
        val sessionId = session.sessionID
        val transactionType: String? = null
        val coupon = null
        bookingViewModel.joinWaitlist(
            sessionId, session.sessionDate, transactionType, null,
            coupon, buddyId
        )
    }

    /**
     * Reopens the buddy sheet from the cached list without fetching again.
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

}

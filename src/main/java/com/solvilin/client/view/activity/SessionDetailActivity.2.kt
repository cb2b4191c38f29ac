package com.solvilin.client.view.activity

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.LinkedAccountsInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.databinding.ActivitySessionDetailBinding
import com.solvilin.client.databinding.NointernetAndNodataLayoutBinding
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.helpers.GTMLogger
import com.solvilin.client.view.callbacks.BookABuddySessionListener
import com.solvilin.client.view.callbacks.SessionCheckoutListener
import com.solvilin.client.view.fragment.BookABuddyBottomSheetsDialogFragment
import com.solvilin.client.view.fragment.BuddyBottomSheetType
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.classes.SessionDetailViewModel
import com.solvilin.client.viewmodel.linkedAccount.BookABuddyViewModel
import com.solvilin.client.viewmodel.payment.BookingViewModel

class SessionDetailActivity : AppCompatActivity(),
    SessionCheckoutListener,
    BookABuddySessionListener {
    private lateinit var binding: ActivitySessionDetailBinding
    private lateinit var noInternetNoDataLayoutBinding: NointernetAndNodataLayoutBinding
    private lateinit var viewModel: SessionDetailViewModel
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var linkedAccountViewModel: BookABuddyViewModel
    private var progressFlag: Boolean = false
    private lateinit var session: SessionDetailInfo
    private var sessionID: String = ""
    private var siteID: String = ""
    private var buddyID: String = ""
    private var isBookABuddyClicked: Boolean = false
    private lateinit var bookABuddyBottomSheetsDialogFragment: BottomSheetDialogFragment
    private var bookBuddyAccountLinkedList = ArrayList<LinkedAccountsInfo>()
    private var isMultipleBookClicked: Boolean = false
    private var isPolicyAccepted: Boolean = true

    /**
     * A null emission is ignored, so the screen keeps its previous state.
     */
    private val renderSessionDetailInfo =
        Observer<SessionDetailInfo?> { sessionDetailInfo ->
            sessionDetailInfo?.let {
                LogEx.d("SessionDetailActivity", "Session Detail Info $sessionDetailInfo")
                // Shows the content and hides the no-internet/no-data layout, undoing what the
                // error handler may have shown.
                binding.mainLayout.visibility = View.VISIBLE
                binding.btnLayout.visibility = View.VISIBLE
                binding.arrowPosition.visibility = View.VISIBLE
                binding.view1.visibility = View.VISIBLE
                noInternetNoDataLayoutBinding.noInternetAndNoDataErrorLayout.visibility =
                    View.GONE

                // Filled before the analytics event, so the screen is populated even if logging
                // fails.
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
     * Caches the fetched buddies so later taps on book-a-buddy reuse them without another request.
     * Needs session to be initialized already, or the lateinit access throws.
     */
    private val renderBuddyListInfo =
        Observer<ArrayList<LinkedAccountsInfo>?> { buddyListInfo ->
            buddyListInfo?.let {
                // The list is cleared and refilled in place, not replaced, so the same list object
                // is what the sheet gets on every later tap.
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
     * A null booking result is ignored; only a real BookingInfo moves on to postBtnAction.
     */
    private val renderOnSuccess = Observer<BookingInfo?> {
        if (it != null) {
            postBtnAction(it)
        }
    }

    /**
     * Runs after the policy is accepted. It continues whichever action started it: the multiple
     * booking screen if that button was pressed, otherwise a refresh of the book button.
     */
    private val renderOnPolicySuccess = Observer<String?> {
        Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        isPolicyAccepted = true
        if (isMultipleBookClicked) {
            // The flag is cleared before the on-hold check, so the early return still leaves the
            // next policy success on the single-booking path.
            isMultipleBookClicked = false
            // The on-hold check runs only when there is exactly one valid credit. With two or
            // more, the multiple booking screen opens even if some are on hold.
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
            // The receiving activity gets the session as a JSON string under "sessionDetailObject"
            // and must parse it back with the same field names.
            val multipleBookingIntent = Intent(this, MultipleBookingActivity::class.java)
            multipleBookingIntent.putExtra("sessionDetailObject", Gson().toJson(session))
            startActivity(multipleBookingIntent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } else {
            setBookButtonStatus()
        }
    }

    /**
     * The same observer is registered on the session, booking and linked-account view models, so
     * whichever emits last decides the progress bar and the touch blocking.
     */
    private val isViewLoadingObserver = Observer<Boolean> {
        LogEx.d("SessionDetailActivity", "isViewLoading $it")
        // While true, the window ignores every touch until a false arrives.
        if (it) {
            progressFlag = true
            binding.progressBar.visibility = View.VISIBLE
            // Block touches while a request is in progress
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressFlag = false
            binding.progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private val onMessageErrorObserver = Observer<NetworkErrorInfo?> {
        handleMessageError(it)
    }

    private val onMessageLinkedAccountErrorObserver = Observer<NetworkErrorInfo?> {
        handleLinkedAccountMessageError(it)
    }

    /**
     * Opens the spot editor only when a spot is free and the session uses resource booking. With a
     * free spot but no resource booking, the tap does nothing and shows no message.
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

    private fun onBookBuddyClick(view: View) {
        // An empty list means nothing has been fetched yet. The sheet is then shown by
        // renderBuddyListInfo once the request returns, not here.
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
     * All observers are bound to this activity's lifecycle, so they stop when it is destroyed. The
     * view models are created through the same factory with the application context.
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
        // Linked-account errors go to a separate handler from session and booking errors.
        linkedAccountViewModel.onMessageError.observe(this, onMessageLinkedAccountErrorObserver)
    }

    companion object
}

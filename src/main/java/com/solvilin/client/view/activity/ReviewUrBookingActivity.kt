/*
 * Books a series of dates for one session, one request at a time, using the first package in the
 * session's validCredits. bookNext sends the first date not yet in bookedDates. The success
 * observer records that date and calls bookNext again, so each booking starts only after the
 * previous one succeeds. An error stops the chain and re-enables Book; pressing it again resumes
 * from the first unbooked date. When no dates are left, done returns to the tabs.
 */
package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.solvilin.client.R
import com.solvilin.client.data.response.BookingInfo
import com.solvilin.client.data.response.NetworkErrorInfo
import com.solvilin.client.data.response.SessionDetailInfo
import com.solvilin.client.extensions.DateFormat
import com.solvilin.client.extensions.LogEx
import com.solvilin.client.extensions.convertDate
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.setDisabledButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel

/**
 * Review of a series booking: the session (sessionDetailObject, JSON) and the dates picked on
 * MultipleBookingActivity (selectedItemsList). Book pays each date in turn with the credits of the
 * member's first valid package for the session; when every date is booked it goes back to the
 * tabs. A failed date stops the run with its message and leaves the rest unbooked.
 */
class ReviewUrBookingActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ReviewUrBookingActivity"
    }

    private lateinit var viewModel: BookingViewModel
    /**
     * Null if the extra is missing, since Gson returns null for null input. Book then stays
     * disabled.
     */
    private var sessionDetailInfo: SessionDetailInfo? = null
    /**
     * Duplicates are dropped and the dates sorted as strings, so the booking order follows the
     * text of the date format.
     */
    private val selectedDates = ArrayList<String>()
    /**
     * Grows only in onBookedObserver; a date is never removed. Every date in it is also in
     * selectedDates.
     */
    private val bookedDates = ArrayList<String>()
    private lateinit var btnBook: Button
    private lateinit var progressBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_ur_booking)
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        findViewById<TextView>(R.id.reviewTitle).text = resources.getString(R.string.reviewBookingTitle)
        btnBook = findViewById(R.id.btnBook)
        progressBar = findViewById(R.id.progressBar)

        sessionDetailInfo = Gson().fromJson(intent.getStringExtra("sessionDetailObject"), SessionDetailInfo::class.java)
        // An unchecked cast. A missing or non-list extra leaves no dates, which keeps Book
        // disabled.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("selectedItemsList") as? ArrayList<String>)?.let { selectedDates.addAll(it.distinct().sorted()) }

        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        viewModel.onSessionBookingSuccess.observe(this, onBookedObserver)
        viewModel.onMessageError.observe(this, onErrorObserver)
        viewModel.isViewLoading().observe(this, Observer { progressBar.visibility = if (it) View.VISIBLE else View.GONE })

        showData()
        btnBook.setOnClickListener { bookNext() }
    }

    private fun showData() {
        val session = sessionDetailInfo
        findViewById<TextView>(R.id.sessionName).text = session?.sessionName ?: ""
        findViewById<TextView>(R.id.siteName).text = session?.siteName ?: ""
        // Only the first valid package is used, both for the label and for paying every date.
        val package0 = session?.validCredits?.firstOrNull()
        findViewById<TextView>(R.id.packageName).text = package0?.packageName ?: resources.getString(R.string.labelNoPackageForSeries)
        val datesList = findViewById<LinearLayout>(R.id.datesList)
        datesList.removeAllViews()
        for (date in selectedDates) {
            val row = TextView(this)
            row.text = convertDate(date, DateFormat.DateFormat2.value, DateFormat.DateFormat14.value)
            row.setPadding(0, 12, 0, 12)
            datesList.addView(row)
        }
        // Book is enabled only when there is a session, a package to pay with and at least one
        // date.
        if (session == null || package0 == null || selectedDates.isEmpty()) {
            setDisabledButton(this, btnBook)
        } else {
            setContainedButton(this, btnBook)
        }
    }

    /** Books the first date not booked yet, or finishes when all are. */
    private fun bookNext() {
        // The guards match the checks in showData, so a tap on a disabled button does nothing.
        val session = sessionDetailInfo ?: return
        val package0 = session.validCredits.firstOrNull() ?: return
        // Example: dates A, B and C with A booked gives B. When all three are booked the result is
        // null and done() runs.
        val next = selectedDates.firstOrNull { it !in bookedDates }
        if (next == null) {
            done()
            return
        }
        // Disabled while a request is in flight, so a second tap cannot send the same date twice.
        setDisabledButton(this, btnBook)
        viewModel.makePaymentUsingCredits(
            PaymentType.Sessions.value,
            session.sessionID,
            PaymentModeType.ValidCredits.value,
            next,
            packageSubscriptionID = package0.packageSubscriptionID
        )
    }

    private val onBookedObserver = Observer<BookingInfo> {
        // The date credited is the first unbooked one. That is correct only because bookNext never
        // has two requests in flight.
        val date = selectedDates.firstOrNull { d -> d !in bookedDates } ?: return@Observer
        LogEx.d(TAG, "booked $date")
        bookedDates.add(date)
        // Sends the next date right away. The chain ends in done() once no unbooked date is left.
        bookNext()
    }

    private val onErrorObserver = Observer<NetworkErrorInfo> {
        Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        // Re-enabled so the member can retry. The failed date is still unbooked and is sent first.
        setContainedButton(this, btnBook)
    }

    private fun done() {
        // The toast shows bookedDates.size, the number of dates booked in this screen.
        Toast.makeText(this, resources.getString(R.string.labelSeriesBooked, bookedDates.size), Toast.LENGTH_LONG).show()
        val intent = Intent(this, BottomMenuTabsActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings back the existing tabs instance and removes the booking
        // screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Leaving here keeps any dates already booked; the ones not yet booked are not sent.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

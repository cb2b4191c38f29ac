/*
 * Reads the session from the intent, fills the labels, and waits for the slider to reach its
 * maximum before calling BookingViewModel.postCheckIn with the booking ID. The view model's
 * LiveData drives the rest. Loading toggles the progress bar. Success sets the Home and My Booking
 * reload flags, shows a toast and finishes. An error snaps the slider back to zero so the member
 * can try again.
 */
package com.solvilin.client.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.data.response.SessionCheckInData
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel

/**
 * Checking in to a booked session: the session (extra "sessionCheckInData") and a slider; sliding
 * it to the end checks the booking in (a buddy's booking when "buddyID" is set: the booking is
 * theirs). Once checked in, the tabs reload and the screen closes.
 */
class SlideCheckInActivity : AppCompatActivity() {

    companion object {
        const val TAG = "SlideCheckInActivity"
    }

    private lateinit var viewModel: BookingViewModel
    /**
     * Null when the extra is missing or of another type. In that case the labels stay as laid out,
     * and sliding to the end posts nothing.
     */
    private var checkInData: SessionCheckInData? = null
    private var buddyID = ""

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_check_in)
        statusBarColor(this, window)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        checkInData = intent.getSerializableExtra("sessionCheckInData") as? SessionCheckInData
        buddyID = intent.getStringExtra("buddyID") ?: ""
        checkInData?.let {
            findViewById<TextView>(R.id.sessionName).text = it.sessionName
            findViewById<TextView>(R.id.instructorName).text = it.instructorName
            // the duration: "45 min" from Home's next booking, "45" from the session screen
            findViewById<TextView>(R.id.sessionTime).text =
                listOf(it.startTime, if (it.duration.isNotEmpty() && it.duration.all { c -> c.isDigit() }) "${it.duration} min" else it.duration).filter { t -> t.isNotEmpty() }.joinToString(" \u2022 ")
            // Site and room are joined the same way, so a missing room leaves just the site name.
            findViewById<TextView>(R.id.sessionPlace).text =
                listOf(it.siteName, it.roomName).filter { t -> t.isNotEmpty() }.joinToString(" \u2022 ")
        }

        viewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val slider = findViewById<SeekBar>(R.id.checkInSlider)
        viewModel.isViewLoading().observe(this) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.checkInLiveData.observe(this) { info ->
            val prefs = PreferenceHelper.defaultPrefs(this)
            // These flags are left for the Home and My Booking screens so they refresh after the
            // booking changed.
            PreferenceHelper.set(prefs, "reloadHome", true)
            PreferenceHelper.set(prefs, "reloadMyBooking", true)
            // A null or empty message falls back to the labelCheckedIn text.
            Toast.makeText(this, info?.message?.ifEmpty { null } ?: getString(R.string.labelCheckedIn), Toast.LENGTH_SHORT).show()
            finish()
        }
        viewModel.onMessageError.observe(this) {
            // The slider is reset first, whatever the error. Here only NoInternetMessage gets the
            // no-internet text; NoInternetLayout falls through to the server message.
            slider.progress = 0
            when (NetworkErrorType.values()[it.errorType]) {
                NetworkErrorType.NoInternetMessage -> Toast.makeText(this, getString(R.string.noInternetLongText), Toast.LENGTH_SHORT).show()
                NetworkErrorType.ServerError -> MethodHelper.logoutDialog(this)
                else -> Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
            }
        }

        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            /** Let go short of the end, the slider goes back; at the end it checks in. */
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Only a release at the maximum counts. Letting go at 90 of 100 resets the slider
                // to 0, so a partial slide never checks in.
                if (seekBar.progress >= seekBar.max) {
                    checkInData?.let { viewModel.postCheckIn(it.bookingID) }
                } else {
                    seekBar.progress = 0
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes the screen with the back animation, and the call still falls through to
            // the superclass.
            finish()
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
        }
        return super.onOptionsItemSelected(item)
    }
}

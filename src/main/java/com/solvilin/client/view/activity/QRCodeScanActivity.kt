package com.solvilin.client.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solvilin.client.R
import com.solvilin.client.data.response.NetworkErrorType
import com.solvilin.client.databinding.ActivityQrCodeScanBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.helpers.MethodHelper
import com.solvilin.client.helpers.PreferenceHelper
import com.solvilin.client.view.fragment.CheckInType
import com.solvilin.client.viewmodel.MyViewModelFactory
import com.solvilin.client.viewmodel.payment.BookingViewModel

/**
 * Checks the member in at the studio by the studio's check-in code (extra "checkInType":
 * CheckInType's value: the session starting soon, or a visit without a booking). The code is what
 * the studio's QR code holds; with no camera here it is typed in. The studio's answer is kept as
 * "checkInStatusMsg" for Home, which reloads ("reloadHome"); once the studio accepts the check-in,
 * the contactless check-in form (ContactLessCheckInActivity) opens in this screen's place.
 */
class QRCodeScanActivity : AppCompatActivity() {

    companion object {
        const val TAG = "QRCodeScanActivity"
    }

    lateinit var binding: ActivityQrCodeScanBinding
    private lateinit var bookingViewModel: BookingViewModel
    /**
     * Defaults to a session check-in when the caller sends no "checkInType".
     */
    private var checkInType = CheckInType.SessionCheckin.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrCodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        statusBarColor(this, window)
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The string is sent to the API as given; it is not checked against CheckInType.
        intent.getStringExtra("checkInType")?.let { checkInType = it }
        setContainedButton(this, binding.btnCheckIn)

        bookingViewModel = ViewModelProvider(this, MyViewModelFactory(application)).get(BookingViewModel::class.java)
        // A null value means there is nothing to act on, so it is skipped.
        bookingViewModel.checkInLiveData.observe(this) { info ->
            info ?: return@observe
            // The message and the reload flag are stored before this screen finishes, so Home
            // finds them when it resumes.
            val prefs = PreferenceHelper.defaultPrefs(this)
            PreferenceHelper.set(prefs, "checkInStatusMsg", info.message)
            PreferenceHelper.set(prefs, "reloadHome", true)
            // The form is started before this screen finishes, so it takes this screen's place and
            // Back from it skips the code entry.
            startActivity(Intent(this, ContactLessCheckInActivity::class.java))
            finish()
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        bookingViewModel.isViewLoading().observe(this) { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        bookingViewModel.onMessageError.observe(this) {
            // A server error offers logout; every other error, including no internet, is shown as
            // a toast and the member can try again.
            if (NetworkErrorType.values()[it.errorType] == NetworkErrorType.ServerError) MethodHelper.logoutDialog(this)
            else Toast.makeText(this, it.msg, Toast.LENGTH_SHORT).show()
        }
        // The typed code follows the same path as a scanned one.
        binding.btnCheckIn.setOnClickListener { onCodeScanned(binding.codeInput.text.toString()) }
    }

    /** A code read from the studio's QR code. */
    fun onCodeScanned(code: String) {
        // A blank or whitespace-only code sends no request and shows the hint instead.
        if (code.isBlank()) {
            Toast.makeText(this, resources.getString(R.string.hintStudioCode), Toast.LENGTH_SHORT).show()
            return
        }
        // Surrounding spaces are trimmed so a stray space in the typed code does not change what
        // is sent.
        bookingViewModel.postQRCheckIn(code.trim(), checkInType)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) backPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

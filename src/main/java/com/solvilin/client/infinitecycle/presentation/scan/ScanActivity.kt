/*
 * Lets the user scan for Bluetooth devices matching a target device profile and returns the chosen
 * device to the calling activity. A scan button press first checks that Bluetooth is on, then that
 * fine location permission is held, launching the system prompt for whichever is missing and
 * stopping that press. A granted permission starts the scan through the view model directly. The
 * view model's state and results LiveData drive the progress bar, the button label and the list.
 * Tapping a result returns RESULT_OK with the profile and device, while refusing either prompt
 * returns RESULT_CANCELED.
 */
package com.solvilin.client.infinitecycle.presentation.scan

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.infinitecycle.prototypeapp.util.lazyViewModel
import com.solvilin.client.R
import com.solvilin.client.databinding.ActivityScanBinding
import com.solvilin.client.extensions.setContainedButton
import com.solvilin.client.extensions.statusBarColor
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile
import com.solvilin.client.infinitecycle.infrastructure.sdk.scan.ScanState
import com.solvilin.client.infinitecycle.presentation.common.deviceProfile
import com.solvilin.client.infinitecycle.presentation.common.putBluetoothDevice
import com.solvilin.client.infinitecycle.presentation.common.putDeviceProfile
import com.solvilin.client.infinitecycle.util.activitycontracts.EnableBluetooth
import com.solvilin.client.infinitecycle.util.extensions.appComponent
import com.solvilin.client.infinitecycle.util.extensions.hasPermissionFor

class ScanActivity : AppCompatActivity() {

    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        appComponent.bluetoothAdapter
    }

    /**
     * The launching intent must carry a device profile, otherwise the first access throws; that
     * access happens in onCreate through setupDeviceList.
     */
    private val targetProfile: DeviceProfile by lazy {
        intent.deviceProfile!!
    }

    private val viewModel: ScanViewModel by lazyViewModel {
        ScanViewModel(targetProfile, appComponent.scanManager)
    }

    private lateinit var binding: ActivityScanBinding
    private lateinit var listAdapter: ScanResultAdapter

    /**
     * Both launchers are registered as field initializers because registration has to happen
     * before the activity is started. When Bluetooth is switched on here, nothing further runs, so
     * scanning starts only on the next button press.
     */
    private val enableBluetooth = registerForActivityResult(EnableBluetooth()) {
        if (!it) {
            cancelAndFinish()
        }
    }

    /**
     * A grant starts the scan directly, because the click handler that asked for permission
     * already returned without starting it.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (!it) {
            cancelAndFinish()
        } else {
            viewModel.onScanButtonPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityScanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        statusBarColor(this, window)

        with(binding) {
            with(toolbar) {
                title = ""
                setSupportActionBar(this)
            }

            setContainedButton(this@ScanActivity, buttonScan)
        }

        setupDeviceList()
        setupScanButton()

        observeViewModel()
    }

    private fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun setupDeviceList() {
        listAdapter = ScanResultAdapter(targetProfile, ::onScanResultClicked)

        with(binding.recyclerViewDevices) {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
            // With no item animator, list updates from submitList redraw rows without change
            // animations.
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * The returned intent carries both the profile and the selected device, so the caller knows
     * which profile the device was scanned for.
     */
    private fun onScanResultClicked(result: ScanResult) {
        val intentData = Intent().also {
            it.putDeviceProfile(targetProfile)
            it.putBluetoothDevice(result.device)
        }

        setResult(Activity.RESULT_OK, intentData)
        finish()
    }

    private fun setupScanButton() {
        // Each check returns false when it had to show a prompt, so one press performs at most one
        // step: enable Bluetooth, then request permission, then scan.
        binding.buttonScan.setOnClickListener {
            if (!ensureBluetoothIsEnabled()) {
                return@setOnClickListener
            }

            if (!ensureLocationPermission()) {
                return@setOnClickListener
            }

            viewModel.onScanButtonPressed()
        }
    }

    private fun ensureBluetoothIsEnabled(): Boolean {
        // With no adapter, the press does nothing and no prompt is shown.
        val adapter = bluetoothAdapter ?: return false
        if (adapter.isEnabled) {
            return true
        }

        enableBluetooth.launch(Unit)
        return false
    }

    private fun ensureLocationPermission(): Boolean {
        if (hasPermissionFor(ACCESS_FINE_LOCATION)) {
            return true
        }

        // When the system says a rationale is due, the dialog is shown first and its OK button
        // launches the same permission request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION)) {
            showLocationPermissionRationale()
        } else {
            requestPermission.launch(ACCESS_FINE_LOCATION)
        }

        return false
    }

    private fun showLocationPermissionRationale() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.location_permission)
            setMessage(R.string.bluetooth_scan_requires_location_permission)
            setPositiveButton(R.string.ok) { _, _ ->
                requestPermission.launch(ACCESS_FINE_LOCATION)
            }
            // The dialog can't be dismissed without OK, so the user always reaches the permission
            // request from it.
            setCancelable(false)
        }.show()
    }

    private fun observeViewModel() {
        // Both observers are bound to this activity's lifecycle, so updates reach the views only
        // while it is started.
        viewModel.stateLiveData.observe(this) { state ->
            setState(state)
        }

        viewModel.resultsLiveData.observe(this) { results ->
            listAdapter.submitList(results)
        }
    }

    private fun setState(state: ScanState) {
        with(binding) {
            progressBar.visibility = if (state == ScanState.SCANNING) View.VISIBLE else View.GONE

            // The when covers both ScanState values, so the button reads scan while idle and stop
            // while scanning.
            buttonScan.setText(
                when (state) {
                    ScanState.IDLE -> R.string.scan
                    ScanState.SCANNING -> R.string.stop
                }
            )
        }
    }

    /*
     * App bar
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item calls backPressed and still passes the event on to the superclass.
        if (item.itemId == android.R.id.home) {
            backPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * app exit functions
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backPressed()
    }

    /**
     * Finishing here sets no result, so the caller receives the default RESULT_CANCELED. The back
     * transition animation is applied right after finish.
     */
    fun backPressed() {
        finish()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
}

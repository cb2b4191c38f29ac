package com.solvilin.client.view.activity.cms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.solvilin.client.R
import com.solvilin.client.data.response.ArticleInfo
import com.solvilin.client.databinding.ActivityCmsDetailBinding
import com.solvilin.client.extensions.ColorHelper
import com.solvilin.client.extensions.setRectangleOutlinedDrawable
import com.solvilin.client.extensions.getColorCompat
import com.solvilin.client.infinitecycle.presentation.common.putVideoUrl
import com.solvilin.client.infinitecycle.presentation.main.BleActivity

class CMSDetailActivity : AppCompatActivity(), VideoPlayerEvents.OnReadyListener {
    private lateinit var binding: ActivityCmsDetailBinding
    private var videoUrl = ""

    /**
     * Relays the BLE screen's success back to this screen's caller with the same video URL, then
     * closes; any other result code leaves this screen open.
     */
    private val bleActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, Intent().apply { putVideoUrl(this, videoUrl) })
                finish()
            }
        }

    /**
     * Re-enters showBleScreen after Bluetooth is enabled, so the cyclic-power and adapter checks
     * run again before launching.
     */
    private val enableBluetooth = registerForActivityResult(EnableBluetooth) { result ->
        if (result) showBleScreen()
    }

    /**
     * Keys for a null videoUrl or a null instructor list are left out of the JSON, while duration
     * and publishDateTime are always written, even when null.
     */
    private fun contentInfoDta(newsItem: ArticleInfo): String {

        val properties = HashMap<String, Any?>()

        properties["duration"] = newsItem.duration
        newsItem.videoUrl?.let { properties["videoUrl"] = it }
        properties["publishDateTime"] = newsItem.publishDateTime

        newsItem.instructorsList?.let { instructorsList ->
            properties["instructor"] = instructorsList.map {
                hashMapOf("instructorName" to it.instructorName, "profileImage" to it.profileImage)
            }
        }
        return Gson().toJson(properties)
    }

    private fun makeButtonCompleted() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.markCompleteTextView.text = resources.getString(R.string.labelCompleted)
        binding.markCompleteTextView.setTextColor(
            ContextCompat.getColor(this, R.color.white)
        )

        // The same secondary colour is used for both the first and second colour arguments, giving
        // the filled "completed" look; the mark-as-complete state uses the border and background
        // colours instead.
        binding.markCompleteLayout.setRectangleOutlinedDrawable(
            2,
            Color.parseColor(ColorHelper.secondaryColor),
            Color.parseColor(ColorHelper.secondaryColor),
            72f
        )

        // Assumes the text view has a start/left compound drawable; index 0 is that slot.
        binding.markCompleteTextView.compoundDrawables[0].setTint(
            ContextCompat.getColor(this, R.color.white)
        )

        // The tag records the button state as the enum ordinal, so reordering ContentButtonStatus
        // changes what stored tags mean.
        binding.markCompleteLayout.tag = ContentButtonStatus.Completed.ordinal

    }

    private fun makeButtonMarkAsCompleted() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.markCompleteTextView.text = resources.getString(R.string.labelMarkAsCompleted)
        binding.markCompleteTextView.setTextColor(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.markCompleteLayout.setRectangleOutlinedDrawable(
            2,
            getColorCompat(R.color.borderColor),
            getColorCompat(R.color.bgColor1),
            72f
        )

        binding.markCompleteTextView.compoundDrawables[0].setTint(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.markCompleteLayout.tag = ContentButtonStatus.MarkAsComplete.ordinal
    }

    private fun makeButtonAddToList() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.addToListTextView.text = resources.getString(R.string.labelAddToList)
        binding.addToListTextView.setTextColor(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        binding.addToListTextView.compoundDrawables[0].setTint(
            Color.parseColor(ColorHelper.secondaryColor)
        )

        // The add-to-list state lives on the text view's tag, not on a layout like the
        // mark-complete state.
        binding.addToListTextView.tag = ContentButtonStatus.AddToList.ordinal
    }

    private fun makeButtonAdded() {
        binding.markCompleteAddListLayout.visibility = View.VISIBLE
        binding.addToListTextView.text = resources.getString(R.string.labelAdded)
        binding.addToListTextView.setTextColor(
            ContextCompat.getColor(this, R.color.grey40)
        )
        binding.addToListTextView.compoundDrawables[0].setTint(
            ContextCompat.getColor(this, R.color.grey40))

        binding.addToListTextView.tag = ContentButtonStatus.Added.ordinal
    }

    private fun showBleScreen() {
        val isCyclicPower = resources.getBoolean(R.bool.isCyclicPower)

        // Builds without the isCyclicPower resource flag never open the BLE screen.
        if (!isCyclicPower) return
        if (!ensureBluetoothIsEnabled()) return

        bleActivity.launch(Intent(this, BleActivity::class.java).apply { putVideoUrl(this, videoUrl) })
    }

    private fun isGoogleApiAvailable(context: Context): Boolean {
        // Both checks must pass: either store package must be installed and Play services must
        // report SUCCESS.
        val packageManagerCheck = doesPackageExist("com.google.market") ||
                doesPackageExist("com.android.vending")
        val availabilityCheck = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        return packageManagerCheck && availabilityCheck
    }

    /**
     * Any installed package with this name counts; only NameNotFoundException is treated as
     * absent.
     */
    private fun doesPackageExist(targetPackage: String): Boolean {
        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    private fun ensureBluetoothIsEnabled(): Boolean {
        // A device with no Bluetooth adapter gets false here, so the BLE screen is never opened on
        // it.
        val bluetoothAdapter = getBluetoothAdapter() ?: return false
        if (!bluetoothAdapter.isEnabled) {
            // Asks the user to turn Bluetooth on and returns false; the BLE screen is opened later
            // from the enableBluetooth callback, and only if the request comes back true.
            enableBluetooth.launch(Unit)
            return false
        }
        return true
    }

    private fun cancelAndFinish() {
        // Reports RESULT_CANCELED so the caller does not treat this as a finished video.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onReady(event: ReadyEvent) {
    }

    companion object {
    }
}

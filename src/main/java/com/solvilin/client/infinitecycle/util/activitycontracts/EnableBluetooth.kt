/*
 * Wraps the system request to turn Bluetooth on as an activity result contract. The returned
 * intent is ignored, and any result other than RESULT_OK, including a back press, gives false.
 */
package com.solvilin.client.infinitecycle.util.activitycontracts

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Asks the user to turn Bluetooth on; the answer is true when they did. */
class EnableBluetooth : ActivityResultContract<Unit, Boolean>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK
}

/*
 * Gives each device profile its on-screen name. The when covers every profile, so adding a profile
 * will not compile until it gets a label.
 */
package com.solvilin.client.infinitecycle.presentation.common

import androidx.annotation.StringRes
import com.solvilin.client.R
import com.solvilin.client.infinitecycle.infrastructure.sdk.model.DeviceProfile

/** The kind of device the profile stands for, as the screens name it. */
@get:StringRes
val DeviceProfile.labelRes: Int
    get() = when (this) {
        DeviceProfile.CYCLING_POWER -> R.string.power_meter
        DeviceProfile.HEART_RATE -> R.string.heart_rate_monitor
    }

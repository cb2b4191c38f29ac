/*
 * Builds a Bundle from key/value pairs, leaving out every pair whose value is null.
 */
package com.solvilin.client.infinitecycle.util.extensions

import android.os.Bundle
import androidx.core.os.bundleOf

fun bundleOfNotNull(vararg pairs: Pair<String, Any?>): Bundle {
    val notNullPairs = pairs.filter { it.second != null }.toTypedArray()
    return bundleOf(*notNullPairs)
}

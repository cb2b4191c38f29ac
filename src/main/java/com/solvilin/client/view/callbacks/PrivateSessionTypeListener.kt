/*
 * Reports a private session type row being picked or unpicked, with that type's info, to the host
 * screen.
 */
package com.solvilin.client.view.callbacks

import com.solvilin.client.data.response.PrivateSessionTypeInfo

/**
 * Told when a private session type row is picked or unpicked.
 */
interface PrivateSessionTypeListener {
    fun onPrivateSessionTypeRecyclerClick(isSelected: Boolean, privateSessionTypeInfo: PrivateSessionTypeInfo)
}

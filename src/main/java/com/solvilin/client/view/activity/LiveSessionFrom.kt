/*
 * Because the extra carries an ordinal, the order of these entries must stay fixed.
 */
package com.solvilin.client.view.activity

/**
 * Where ShowLiveSessionActivity was opened from (its "liveSessionFrom" extra, the ordinal): a live
 * session's own screen, or Home's next-booking block.
 */
enum class LiveSessionFrom {
    IsLiveSession,
    IsNextBooking
}

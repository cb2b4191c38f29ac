/*
 * Declaration order sets the ordinals: Book is 0, WaitList 1, ConfirmWaitList 2 and Cancel 3.
 */
package com.solvilin.client.view.activity

/**
 * What a booking action did; BookingInfo.bookingType is the ordinal, so the order is the studio's.
 */
enum class BookingType {
    Book,
    WaitList,
    ConfirmWaitList,
    Cancel
}

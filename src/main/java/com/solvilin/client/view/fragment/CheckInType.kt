/*
 * Names the two check-in kinds of the QR scan, each carrying the string stored under checkInType.
 */
package com.solvilin.client.view.fragment

/**
 * What the QR code scan checks in: the member's session that starts soon, or a visit without one
 * (general check-in with a package that allows it). Passed as "checkInType".
 */
enum class CheckInType(val value: String) {
    SessionCheckin("sessionCheckin"),
    GeneralCheckin("generalCheckin")
}

/*
 * Matches a visit's attendanceType by comparing the API's string with each constant's value.
 */
package com.solvilin.client.view.activity

/**
 * What a visit of the visit history was, as the studio API names it (VisitHistoryInfo.attendanceType).
 */
enum class AttendancesType(val value: String) {
    Session("session"),
    GeneralCheckIn("generalCheckIn")
}

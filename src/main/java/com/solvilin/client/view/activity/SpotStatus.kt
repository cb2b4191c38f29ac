/*
 * Pairs each spot status with its lowercase text, so status strings in room layout data can be
 * matched to an entry.
 */
package com.solvilin.client.view.activity

/**
 * A spot's status on a room layout as the studio sends it; Orange marks the spot picked on screen.
 */
enum class SpotStatus(val value: String) {
    Available("available"),
    Enrolled("enrolled"),
    Unavailable("unavailable"),
    Orange("orange")
}

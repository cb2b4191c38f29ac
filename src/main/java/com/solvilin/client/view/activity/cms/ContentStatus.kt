/*
 * Each constant's value is the exact string sent to the API; for example, InProgress sends
 * "inProgress", not its name.
 */
package com.solvilin.client.view.activity.cms

/**
 * The member's status of a piece of content, as the studio API's update content call takes it.
 */
enum class ContentStatus(val value: String) {
    Viewed("viewed"),
    InProgress("inProgress"),
    Completed("completed"),
    Added("added"),
    Removed("removed")
}

/*
 * Each rating state maps to the string that the session data carries.
 */
package com.solvilin.client.view.activity

/**
 * Whether a visited session still waits for the member's rating (VisitHistoryInfo.sessionFeedback).
 */
enum class SessionFeedBack(val value: String) {
    Pending("pending"),
    Complete("complete")
}

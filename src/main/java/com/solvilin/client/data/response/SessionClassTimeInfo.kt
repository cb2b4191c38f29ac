package com.solvilin.client.data.response

/**
 * A class-time filter: its label ("Morning"), the hours shown under it and the range it filters by
 * ("05:00:00–11:59:59": two HH:mm:ss times with an en dash between them).
 */
data class SessionClassTimeInfo(
    val labelFilterStr: String,
    val labelFilterTime: String,
    val labelFilterValue: String
)

package com.solvilin.client.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A booked session the My bookings tab put into the device calendar: its booking, title and its
 * start and end days (yyyy-MM-dd). The rows tell the next sync which days to clear.
 */
@Entity(tableName = "cal_events")
data class CalEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bookingID: String = "",
    val eventTitle: String = "",
    val eventStartDate: String = "",
    val eventEndDate: String = ""
)

/*
 * Blocking Room calls over the notifications table. Sorting by the pushTime text gives time order
 * because yyyy-MM-dd HH:mm:ss sorts the same way as the date it holds, and id breaks ties within
 * one second.
 */
package com.solvilin.client.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The stored notifications; called off the main thread.
 */
@Dao
interface NotificationDao {
    /**
     * Returns the row id, and an id left at 0 is given a new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveNotifications(notificationData: NotificationData): Long

    /** Newest first. */
    @Query("SELECT * FROM notifications ORDER BY pushTime DESC, id DESC")
    fun getNotifications(): List<NotificationData>

    @Query("DELETE FROM notifications")
    fun clearNotifications()
}

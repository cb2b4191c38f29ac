/*
 * Room entity for one received push, where each column defaults to empty text so a row can be
 * filled field by field before it is saved.
 */
package com.solvilin.client.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A push notification the app received (stored by NotificationServiceExtension): its id, text,
 * type (PushType's value, empty when the push named none), its data as JSON and when it came
 * (yyyy-MM-dd HH:mm:ss).
 */
@Entity(tableName = "notifications")
class NotificationData {
    /**
     * Left at 0 so that Room assigns the next id when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var pushID: String = ""
    var pushText: String = ""
    var pushType: String = ""
    var pushData: String = ""
    var pushTime: String = ""
}

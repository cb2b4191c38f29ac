/*
 * Room database holding only the notifications table; getDatabase builds it lazily and returns the
 * same instance to every caller while the application object stays the same.
 */
package com.solvilin.client.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's store of received push notifications (one database for the app's lifetime).
 */
@Database(entities = [NotificationData::class], version = 1, exportSchema = false)
abstract class NotificationDb : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    companion object {
        @Volatile
        private var instance: NotificationDb? = null
        private var instanceContext: Context? = null

        /** The app's database; a new application (as each test run starts) opens its own. */
        fun getDatabase(context: Context): NotificationDb = synchronized(this) {
            val app = context.applicationContext
            // The check is by identity, not equality, so a new application gets a newly built
            // database that replaces the one built for the previous application.
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, NotificationDb::class.java, "notifications.db").build()
                    .also { instance = it; instanceContext = app }
        }
    }
}

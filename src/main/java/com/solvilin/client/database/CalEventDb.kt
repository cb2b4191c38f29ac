/*
 * Room database holding only the cal_events table, reached through getDatabase, which keeps one
 * instance per application object under the companion's lock.
 */
package com.solvilin.client.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's record of the events it put into the device calendar (one database for the app's lifetime).
 */
@Database(entities = [CalEvent::class], version = 1, exportSchema = false)
abstract class CalEventDb : RoomDatabase() {
    abstract fun calEventDao(): CalEventDao

    companion object {
        @Volatile
        private var instance: CalEventDb? = null
        private var instanceContext: Context? = null

        /** The app's database; a new application (as each test run starts) opens its own. */
        fun getDatabase(context: Context): CalEventDb = synchronized(this) {
            val app = context.applicationContext
            // The cached database is reused only for the identical application object; any other
            // application gets a newly built database, which then replaces both cached values.
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, CalEventDb::class.java, "cal_events.db").build()
                    .also { instance = it; instanceContext = app }
        }
    }
}

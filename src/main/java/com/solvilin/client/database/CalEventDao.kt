/*
 * Room access to cal_events through RxJava Single and Completable results, which do nothing until
 * they are subscribed.
 */
package com.solvilin.client.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The calendar events the app wrote, in the order they were written (the bookings' order: by day).
 */
@Dao
interface CalEventDao {
    @Query("SELECT * FROM cal_events ORDER BY id")
    fun getCalEvents(): Single<List<CalEvent>>

    /**
     * REPLACE acts only on a row whose id already exists, and rows left at id 0 get new ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(events: List<CalEvent>): Completable

    @Query("DELETE FROM cal_events")
    fun deleteAll(): Completable
}

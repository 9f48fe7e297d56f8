/*
 * Holds one Room database stored in app_sensetime.db and hands out four DAOs from it. getDatabase
 * builds the instance on its first call and returns that same instance on every later call, so
 * callers share one connection pool.
 */
package com.elretec.agora.beauty.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.elretec.agora.beauty.db.sticker.BeautyDao
import com.elretec.agora.beauty.db.sticker.MakeupDao
import com.elretec.agora.beauty.db.sticker.SenseMeDao
import com.elretec.agora.beauty.db.sticker.StickerDao

abstract class SenseDatabase : RoomDatabase() {
    abstract fun getBeautyDao(): BeautyDao

    abstract fun getStickerDao(): SenseMeDao

    abstract fun getMakeupsDao(): MakeupDao

    abstract fun getFilterDao(): StickerDao

    companion object {
        /**
         * Volatile so that an instance built by one thread is seen by every other thread reading
         * it.
         */
        @Volatile
        private var INSTANCE: SenseDatabase? = null

        private fun buildDatabase(context: Context): SenseDatabase {
            return Room.databaseBuilder(
                context,
                SenseDatabase::class.java,
                "app_sensetime.db"
            )
                .allowMainThreadQueries()
                .build()
        }

        @Synchronized
        fun getDatabase(context: Context): SenseDatabase? {
            // Checked again inside the lock so that only the first caller builds the database.
            if (INSTANCE == null) {
                synchronized(SenseDatabase::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = buildDatabase(context)
                    }
                }
            }
            return INSTANCE
        }
    }

}

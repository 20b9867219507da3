/*
 * Room database holding NotificationListResponse rows, reached through a single shared instance.
 * getDatabase builds it once under a lock and returns the same object afterwards, and
 * notificationDao gives the queries. Schema version is 1 and no schema file is exported.
 */
package engine.dynamicnotification.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import engine.dynamicnotification.dao.NotificationDao
import engine.dynamicnotification.helper.response.NotificationListResponse

@Database(entities = [NotificationListResponse::class], version = 1, exportSchema = false)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    companion object {
        @Volatile
        private var INSTANCE: NotificationDatabase? = null

        fun getDatabase(context: Context): NotificationDatabase {
            // Fast path without the lock, and @Volatile makes a finished build visible to other
            // threads here.
            val tempInstance: NotificationDatabase? = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Read again inside the lock, so a thread that waited does not build a second
                // database after another thread already did.
                val restoredInstance: NotificationDatabase? = INSTANCE
                if (restoredInstance != null) {
                    return restoredInstance
                }
                // The application context is used so the cached database does not hold on to the
                // caller's activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    NotificationDatabase::class.java,
                    "notifications_db"
                ).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}

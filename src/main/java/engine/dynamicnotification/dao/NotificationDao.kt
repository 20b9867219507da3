package engine.dynamicnotification.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import engine.dynamicnotification.helper.response.NotificationListResponse

@Dao
interface NotificationDao {
    /**
     * A row with an id already stored is overwritten, so refetching updates rather than
     * duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotifications(notifications: List<NotificationListResponse>)

    @Query("SELECT * FROM notifications")
    suspend fun getAllNotifications(): List<NotificationListResponse>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM notifications WHERE id = :id")
    suspend fun getNotificationById(id: Int): NotificationListResponse?
}

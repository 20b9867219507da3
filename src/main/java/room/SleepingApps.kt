package room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One stored app; isSleeping marks an app that is no longer installed (shown for recovery). */
@Entity(tableName = "SleepingApps", indices = [Index(value = ["pkgName"], unique = true)])
class SleepingApps(
    var pkgName: String,
    var appName: String,
    var versionCode: String,
    var apkLength: String,
    var installDate: String,
    var iconPath: String,
    var isSleeping: Boolean
) {
    /**
     * An id of 0 lets Room assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}

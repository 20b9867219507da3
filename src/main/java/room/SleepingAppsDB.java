package room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * A schema change needs a higher version and a migration; none is registered here.
 */
@Database(entities = {SleepingApps.class}, version = 1, exportSchema = false)
public abstract class SleepingAppsDB extends RoomDatabase {
    // volatile makes the double-checked lock below publish a fully built instance.
    private static volatile SleepingAppsDB instance;

    public abstract DaoAccess getDaoAccess();

    public static SleepingAppsDB getInstance(Context context) {
        if (instance == null) {
            synchronized (SleepingAppsDB.class) {
                if (instance == null) {
                    // The application context keeps the database from holding on to an activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), SleepingAppsDB.class, "SleepingAppsDB").build();
                }
            }
        }
        return instance;
    }
}

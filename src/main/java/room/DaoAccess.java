package room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DaoAccess {
    /**
     * pkgName is unique, so inserting a stored package replaces that package's row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SleepingApps app);

    @Update
    void update(SleepingApps app);

    @Delete
    void delete(SleepingApps app);

    /**
     * The LiveData emits again whenever the table changes.
     */
    @Query("SELECT * FROM SleepingApps WHERE isSleeping = 1")
    LiveData<List<SleepingApps>> observeSleepingApps();

    @Query("SELECT * FROM SleepingApps")
    List<SleepingApps> getAllApps();

    /**
     * With the unique index, the list holds at most one row.
     */
    @Query("SELECT * FROM SleepingApps WHERE pkgName = :pkg")
    List<SleepingApps> findByPkgName(String pkg);
}

/*
 * Room database implementation for the single SleepingApps table. It creates an invalidation
 * tracker watching that table and supplies an open delegate at schema version 1. That delegate
 * creates or drops the schema, initializes the tracker on each open, and validates the existing
 * table against the expected layout. getDaoAccess lazily builds the one shared DaoAccess_Impl,
 * which wraps this database.
 */
package room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("ALL")
public final class SleepingAppsDB_Impl extends SleepingAppsDB {
  /**
   * Volatile so that, with the double-checked lock in getDaoAccess, other threads see a fully
   * built DAO.
   */
  public volatile DaoAccess _daoAccess;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty maps because no shadow tables or views exist; only SleepingApps is tracked.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "SleepingApps");
  }

  @Override
  public void clearAllTables() {
      super.performClear(false, "SleepingApps");
  }

  @Override
  public RoomOpenDelegate createOpenDelegate() {
      // Version 1 with the identity hash that createAllTables also writes into room_master_table.
      final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "ec7883ad91ff0852cdc218a6147436f6", "d299f38033e21782a53c5790ea1b5e98") {
      @Override
      public void createAllTables(SQLiteConnection connection) {
          // Every column is NOT NULL, and id is an autoincrement primary key, which the insert
          // adapter relies on for its nullif id.
          SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SleepingApps` (`pkgName` TEXT NOT NULL, `appName` TEXT NOT NULL, `versionCode` TEXT NOT NULL, `apkLength` TEXT NOT NULL, `installDate` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `isSleeping` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
          // The unique index on pkgName is what makes the insert adapter's OR REPLACE overwrite a
          // row with the same package name.
          SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_SleepingApps_pkgName` ON `SleepingApps` (`pkgName`)");
          SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // Stores the schema identity hash so later opens can compare it with the hash given to
          // the delegate.
          SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec7883ad91ff0852cdc218a6147436f6')");
      }

      @Override
      public void dropAllTables(SQLiteConnection connection) {
          SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SleepingApps`");
      }

      @Override
      public void onCreate(SQLiteConnection connection) {

      }

      @Override
      public void onOpen(SQLiteConnection connection) {
          // Runs on every open so the invalidation tracker is wired to the live connection before
          // LiveData queries depend on it.
          initTrackerStatic(SleepingAppsDB_Impl.this, connection);
      }

      @Override
      public void onPreMigrate(SQLiteConnection connection) {
          DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(SQLiteConnection connection) {

      }

      @Override
      public ValidationResult onValidateSchema(SQLiteConnection connection) {
          // The Column arguments give name, type, NOT NULL, primary key position (only id is 1)
          // and no default value.
          final HashMap<String, TableInfo.Column> _columnsSleepingApps = new HashMap<String, TableInfo.Column>(8);
          _columnsSleepingApps.put("pkgName", new TableInfo.Column("pkgName", "TEXT", true, 0, (String) null, 1));
          _columnsSleepingApps.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, (String) null, 1));
          _columnsSleepingApps.put("versionCode", new TableInfo.Column("versionCode", "TEXT", true, 0, (String) null, 1));
          _columnsSleepingApps.put("apkLength", new TableInfo.Column("apkLength", "TEXT", true, 0, (String) null, 1));
          _columnsSleepingApps.put("installDate", new TableInfo.Column("installDate", "TEXT", true, 0, (String) null, 1));
          _columnsSleepingApps.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, (String) null, 1));
          _columnsSleepingApps.put("isSleeping", new TableInfo.Column("isSleeping", "INTEGER", true, 0, (String) null, 1));
          _columnsSleepingApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String) null, 1));
          final HashSet<TableInfo.ForeignKey> _foreignKeysSleepingApps = new HashSet<TableInfo.ForeignKey>(0);
          final HashSet<TableInfo.Index> _indicesSleepingApps = new HashSet<TableInfo.Index>(1);
          // Expected unique ascending index on pkgName, matching the one created in
          // createAllTables.
          _indicesSleepingApps.add(new TableInfo.Index("index_SleepingApps_pkgName", true, Arrays.asList("pkgName"), Arrays.asList("ASC")));
          final TableInfo _infoSleepingApps = new TableInfo("SleepingApps", _columnsSleepingApps, _foreignKeysSleepingApps, _indicesSleepingApps);
          final TableInfo _existingSleepingApps = TableInfo.read(connection, "SleepingApps");
          // Compares the expected description with the one read from the database; any mismatch
          // returns an invalid result that shows both.
          if (!_infoSleepingApps.equals(_existingSleepingApps)) {
              return new ValidationResult(false, "SleepingApps(room.SleepingApps).\n Expected:\n" + _infoSleepingApps + "\n Found:\n" + _existingSleepingApps);
          }
          return new ValidationResult(true, null);
      }
  };
        return _openDelegate;
  }

  public static void initTrackerStatic(SleepingAppsDB_Impl _db, SQLiteConnection connection) {
      _db.internalInitInvalidationTracker(connection);
  }

  @Override
  public DaoAccess getDaoAccess() {
    // The fast path skips locking once the DAO exists, and the second null check under the lock
    // keeps two threads from building separate instances.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
      // No automatic migrations exist, so an empty list is returned.
      return new ArrayList();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
  }

  @Override
  public Map getRequiredTypeConverters() {
      final HashMap _typeConvertersMap = new HashMap();
      // Maps DaoAccess to its converter list, which is empty.
      _typeConvertersMap.put(DaoAccess.class, DaoAccess_Impl.getRequiredConverters());
      return _typeConvertersMap;
  }
}

/*
 * Defines the Room database holding the single notifications table: how to create, drop and check
 * its schema, which tables to watch for changes, and how to hand out the DAO. Room calls
 * createOpenDelegate when opening the file. On a fresh file createAllTables runs; on an open,
 * onValidateSchema compares the real table with the expected one, and onOpen starts change
 * tracking. notificationDao lazily builds one NotificationDao_Impl bound to this database and
 * returns that same object on later calls.
 */
package engine.dynamicnotification.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import engine.dynamicnotification.dao.NotificationDao;
import engine.dynamicnotification.dao.NotificationDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDatabase_Impl extends NotificationDatabase {
  // Cached DAO, volatile so that a thread seeing it non-null also sees the fully built object,
  // which the double-checked locking in notificationDao relies on.
  public volatile NotificationDao _notificationDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Schema version is 1. The first hash is the identity written into room_master_table below, so
    // it must correspond to the schema these methods create.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b41798517a2ec515e5904a51ee5a97ce", "164f54bf649fe31ac4f49059e00d444e") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every column except id is declared NOT NULL. id is AUTOINCREMENT, which the DAO's
        // nullif(?, 0) relies on to assign new ids. IF NOT EXISTS lets this run on a file that
        // already has the table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noti_type` TEXT NOT NULL, `heading` TEXT NOT NULL, `sub_heading` TEXT NOT NULL, `button_text` TEXT NOT NULL, `button_text_color` TEXT NOT NULL, `button_bg_color` TEXT NOT NULL, `image` TEXT NOT NULL, `type` TEXT NOT NULL, `redirect_value` TEXT NOT NULL, `start_date` TEXT NOT NULL, `start_time` TEXT NOT NULL, `cancelable` TEXT NOT NULL, `noti_buffer_time` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so a later open can tell whether the stored schema matches this
        // one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b41798517a2ec515e5904a51ee5a97ce')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the notifications table is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notifications`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking on each opened connection, so observers of notifications learn
        // about writes.
        NotificationDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step to remove FTS sync triggers from the connection.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Builds the expected description of notifications and compares it with what TableInfo.read
      // finds in the file. The expected table has fourteen columns, with id at primary key
      // position 1, every column non-null, and no foreign keys or indices. Any difference, such as
      // a missing column or a changed type, returns a failed result whose message lists both
      // descriptions; a match returns success with no message.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(14);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("noti_type", new TableInfo.Column("noti_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("heading", new TableInfo.Column("heading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("sub_heading", new TableInfo.Column("sub_heading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("button_text", new TableInfo.Column("button_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("button_text_color", new TableInfo.Column("button_text_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("button_bg_color", new TableInfo.Column("button_bg_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("redirect_value", new TableInfo.Column("redirect_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("start_date", new TableInfo.Column("start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("cancelable", new TableInfo.Column("cancelable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("noti_buffer_time", new TableInfo.Column("noti_buffer_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(connection, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenDelegate.ValidationResult(false, "notifications(engine.dynamicnotification.helper.response.NotificationListResponse).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty and only notifications is
    // tracked.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "notifications");
  }

  @Override
  public void clearAllTables() {
    // Removes every row from notifications through the base class's clear routine while keeping
    // the table itself.
    super.performClear(false, "notifications");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so an empty list is returned.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the one DAO to its empty list of required converter classes.
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NotificationDao notificationDao() {
    // The fast path reads the volatile field without locking. Only while it is still null does the
    // synchronized block re-check and build it, so concurrent first calls still end with one
    // shared instance.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }
}

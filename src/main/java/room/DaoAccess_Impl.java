/*
 * Implements DaoAccess for the SleepingApps table through Room. The constructor builds three
 * entity adapters, each binding entity fields to numbered statement parameters. insert, update and
 * delete run those adapters through DBUtil.performBlocking, blocking the caller inside a write
 * transaction. The three query methods prepare a SELECT, resolve column positions by name and map
 * each row into a SleepingApps. observeSleepingApps wraps the sleeping-only query in LiveData,
 * which the database's invalidation tracker recomputes when the table changes.
 */
package room;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public final class DaoAccess_Impl implements DaoAccess {

  /**
   * Database that every query and adapter runs against; SleepingAppsDB_Impl passes itself here.
   */
  public final RoomDatabase __db;

  public final EntityInsertAdapter __insertAdapter;

  public final EntityDeleteOrUpdateAdapter __deleteAdapter;

  public final EntityDeleteOrUpdateAdapter __updateAdapter;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE deletes any existing row that clashes on the id primary key or the unique pkgName
    // index before inserting. Inserting a package already stored therefore replaces that row
    // instead of failing.
    this.__insertAdapter = new EntityInsertAdapter<SleepingApps>() {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh autoincrement id.
        // Example: id 0 inserts as a new row, while id 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `SleepingApps` (`pkgName`,`appName`,`versionCode`,`apkLength`,`installDate`,`iconPath`,`isSleeping`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SQLiteStatement statement, SleepingApps entity) {
        // Each null field binds SQL NULL. The table declares these columns NOT NULL with no
        // default, so under REPLACE SQLite aborts such an insert.
        if (entity.getPkgName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPkgName());
        }
        if (entity.getAppName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAppName());
        }
        if (entity.getVersionCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getVersionCode());
        }
        if (entity.getApkLength() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getApkLength());
        }
        if (entity.getInstallDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getInstallDate());
        }
        if (entity.getIconPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getIconPath());
        }
        // The boolean is stored as 1 or 0; the query methods turn any nonzero value back into
        // true.
        final int _tmp = entity.isSleeping() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getId());
      }
    };
    // Matches only on id, so the other fields of the passed entity are ignored, and an id with no
    // row deletes nothing.
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<SleepingApps>() {
      @Override
      public String createQuery() {
        return "DELETE FROM `SleepingApps` WHERE `id` = ?";
      }

      @Override
      public void bind(SQLiteStatement statement, SleepingApps entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapter = new EntityDeleteOrUpdateAdapter<SleepingApps>() {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as giving a pkgName that another row already
        // uses, fail the statement instead of replacing rows.
        return "UPDATE OR ABORT `SleepingApps` SET `pkgName` = ?,`appName` = ?,`versionCode` = ?,`apkLength` = ?,`installDate` = ?,`iconPath` = ?,`isSleeping` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SQLiteStatement statement, SleepingApps entity) {
        if (entity.getPkgName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPkgName());
        }
        if (entity.getAppName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAppName());
        }
        if (entity.getVersionCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getVersionCode());
        }
        if (entity.getApkLength() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getApkLength());
        }
        if (entity.getInstallDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getInstallDate());
        }
        if (entity.getIconPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getIconPath());
        }
        final int _tmp = entity.isSleeping() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Parameter 8 rewrites id and parameter 9 selects the row, so both get the same value and
        // the row keeps its id.
        statement.bindLong(8, entity.getId());
        statement.bindLong(9, entity.getId());
      }
    };
  }

  @Override
  public void insert(final SleepingApps app) {
    // The arguments mean not read-only and inside a transaction; the caller's thread blocks until
    // the write finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
        insertInternal(app, _connection);
        return null;
    });
  }

  @Override
  public void update(final SleepingApps app) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
        updateInternal(app, _connection);
        return null;
    });
  }

  @Override
  public void delete(final SleepingApps app) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
        deleteInternal(app, _connection);
        return null;
    });
  }

  @Override
  public LiveData observeSleepingApps() {
    // The LiveData watches the SleepingApps table, runs its query outside a transaction, and
    // recomputes after any write to that table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SleepingApps"}, false,
        (_connection) -> {
            final List<SleepingApps> _result = querySleepingApps(_connection);
            return _result;
        });
  }

  @Override
  public List getAllApps() {
    // Runs read-only and without a transaction, blocking the caller until the whole table is
    // mapped.
    return DBUtil.performBlocking(__db, true,false, (_connection) -> queryAllApps(_connection));
  }

  @Override
  public List findByPkgName(final String pkg) {
    // Read-only lookup delegated to queryByPkgName on the same blocking connection.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> queryByPkgName(pkg, _connection));
  }

  /**
   * Returns null only so the lambda in delete has a value to return.
   */
  public final Object deleteInternal(final SleepingApps app, final SQLiteConnection _connection) {
    __deleteAdapter.handle(_connection, app);
    return null;
  }

  public final Object insertInternal(final SleepingApps app, final SQLiteConnection _connection) {
    __insertAdapter.insert(_connection, app);
    return null;
  }

  public final Object updateInternal(final SleepingApps app, final SQLiteConnection _connection) {
    __updateAdapter.handle(_connection, app);
    return null;
  }

  /**
   * The entity needs no type converters; getRequiredTypeConverters registers this empty list under
   * DaoAccess.
   */
  public static List getRequiredConverters() {
      return Collections.emptyList();
  }

  public static List queryAllApps(final SQLiteConnection _connection) {
      final String _sql = "SELECT * FROM SleepingApps";
      // The prepared statement is closed in the finally block even if mapping a row throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
          // Column positions are looked up by name rather than assumed from SELECT *, and a
          // missing column throws.
          final int _columnIndexOfPkgName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pkgName");
          final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
          final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
          final int _columnIndexOfApkLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkLength");
          final int _columnIndexOfInstallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDate");
          final int _columnIndexOfIconPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconPath");
          final int _columnIndexOfIsSleeping = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSleeping");
          final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
          final List<SleepingApps> _result = new ArrayList<SleepingApps>();
          // step returns false after the last row, so an empty table yields an empty list, not
          // null.
          while (_stmt.step()) {
              final String _tmpPkgName;
              if (_stmt.isNull(_columnIndexOfPkgName)) {
                  _tmpPkgName = null;
              } else {
                  _tmpPkgName = _stmt.getText(_columnIndexOfPkgName);
              }
              final String _tmpAppName;
              if (_stmt.isNull(_columnIndexOfAppName)) {
                  _tmpAppName = null;
              } else {
                  _tmpAppName = _stmt.getText(_columnIndexOfAppName);
              }
              final String _tmpVersionCode;
              if (_stmt.isNull(_columnIndexOfVersionCode)) {
                  _tmpVersionCode = null;
              } else {
                  _tmpVersionCode = _stmt.getText(_columnIndexOfVersionCode);
              }
              final String _tmpApkLength;
              if (_stmt.isNull(_columnIndexOfApkLength)) {
                  _tmpApkLength = null;
              } else {
                  _tmpApkLength = _stmt.getText(_columnIndexOfApkLength);
              }
              final String _tmpInstallDate;
              if (_stmt.isNull(_columnIndexOfInstallDate)) {
                  _tmpInstallDate = null;
              } else {
                  _tmpInstallDate = _stmt.getText(_columnIndexOfInstallDate);
              }
              final String _tmpIconPath;
              if (_stmt.isNull(_columnIndexOfIconPath)) {
                  _tmpIconPath = null;
              } else {
                  _tmpIconPath = _stmt.getText(_columnIndexOfIconPath);
              }
              final boolean _tmpIsSleeping;
              // The stored integer is read as a long, narrowed to int and tested for nonzero.
              final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsSleeping));
              _tmpIsSleeping = _tmp != 0;
              // The entity constructor takes no id, so the id is read afterwards, narrowed from
              // long to int and set separately.
              final SleepingApps _item = new SleepingApps(_tmpPkgName,_tmpAppName,_tmpVersionCode,_tmpApkLength,_tmpInstallDate,_tmpIconPath,_tmpIsSleeping);
              final int _tmpId;
              _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
              _item.setId(_tmpId);
              _result.add(_item);
          }
          return _result;
      } finally {
          _stmt.close();
      }
  }

  public static List querySleepingApps(final SQLiteConnection _connection) {
    // Matches only rows stored with 1, which is what the adapters bind for true.
    final String _sql = "SELECT * FROM SleepingApps WHERE isSleeping = 1";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfPkgName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pkgName");
      final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
      final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
      final int _columnIndexOfApkLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkLength");
      final int _columnIndexOfInstallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDate");
      final int _columnIndexOfIconPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconPath");
      final int _columnIndexOfIsSleeping = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSleeping");
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final List<SleepingApps> _result = new ArrayList<SleepingApps>();
      while (_stmt.step()) {
        final String _tmpPkgName;
        if (_stmt.isNull(_columnIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _stmt.getText(_columnIndexOfPkgName);
        }
        final String _tmpAppName;
        if (_stmt.isNull(_columnIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _stmt.getText(_columnIndexOfAppName);
        }
        final String _tmpVersionCode;
        if (_stmt.isNull(_columnIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _stmt.getText(_columnIndexOfVersionCode);
        }
        final String _tmpApkLength;
        if (_stmt.isNull(_columnIndexOfApkLength)) {
          _tmpApkLength = null;
        } else {
          _tmpApkLength = _stmt.getText(_columnIndexOfApkLength);
        }
        final String _tmpInstallDate;
        if (_stmt.isNull(_columnIndexOfInstallDate)) {
          _tmpInstallDate = null;
        } else {
          _tmpInstallDate = _stmt.getText(_columnIndexOfInstallDate);
        }
        final String _tmpIconPath;
        if (_stmt.isNull(_columnIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _stmt.getText(_columnIndexOfIconPath);
        }
        final boolean _tmpIsSleeping;
        final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsSleeping));
        _tmpIsSleeping = _tmp != 0;
        final SleepingApps _item = new SleepingApps(_tmpPkgName,_tmpAppName,_tmpVersionCode,_tmpApkLength,_tmpInstallDate,_tmpIconPath,_tmpIsSleeping);
        final int _tmpId;
        _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  public static List queryByPkgName(final String pkg, final SQLiteConnection _connection) {
    // The unique index on pkgName means this returns at most one row.
    final String _sql = "SELECT * FROM SleepingApps WHERE pkgName = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // SQLite parameter indexes start at 1.
      int _argIndex = 1;
      // A null pkg binds NULL, and pkgName = NULL is never true in SQL, so the result is then an
      // empty list.
      if (pkg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, pkg);
      }
      final int _columnIndexOfPkgName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pkgName");
      final int _columnIndexOfAppName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appName");
      final int _columnIndexOfVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
      final int _columnIndexOfApkLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apkLength");
      final int _columnIndexOfInstallDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "installDate");
      final int _columnIndexOfIconPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "iconPath");
      final int _columnIndexOfIsSleeping = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSleeping");
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final List<SleepingApps> _result = new ArrayList<SleepingApps>();
      while (_stmt.step()) {
        final String _tmpPkgName;
        if (_stmt.isNull(_columnIndexOfPkgName)) {
          _tmpPkgName = null;
        } else {
          _tmpPkgName = _stmt.getText(_columnIndexOfPkgName);
        }
        final String _tmpAppName;
        if (_stmt.isNull(_columnIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _stmt.getText(_columnIndexOfAppName);
        }
        final String _tmpVersionCode;
        if (_stmt.isNull(_columnIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _stmt.getText(_columnIndexOfVersionCode);
        }
        final String _tmpApkLength;
        if (_stmt.isNull(_columnIndexOfApkLength)) {
          _tmpApkLength = null;
        } else {
          _tmpApkLength = _stmt.getText(_columnIndexOfApkLength);
        }
        final String _tmpInstallDate;
        if (_stmt.isNull(_columnIndexOfInstallDate)) {
          _tmpInstallDate = null;
        } else {
          _tmpInstallDate = _stmt.getText(_columnIndexOfInstallDate);
        }
        final String _tmpIconPath;
        if (_stmt.isNull(_columnIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _stmt.getText(_columnIndexOfIconPath);
        }
        final boolean _tmpIsSleeping;
        final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsSleeping));
        _tmpIsSleeping = _tmp != 0;
        final SleepingApps _item = new SleepingApps(_tmpPkgName,_tmpAppName,_tmpVersionCode,_tmpApkLength,_tmpInstallDate,_tmpIconPath,_tmpIsSleeping);
        final int _tmpId;
        _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}

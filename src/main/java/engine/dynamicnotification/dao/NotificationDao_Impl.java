/*
 * Stores and loads notification records in the notifications SQLite table through Room, mapping
 * each NotificationListResponse field to one column in a fixed order. Writes go through an insert
 * adapter built once in the constructor, whose SQL and parameter binding must list the fourteen
 * columns in the same order. Reads prepare a SELECT, resolve each column index by name, then copy
 * every row into a new NotificationListResponse. Every operation is handed to
 * DBUtil.performSuspending with the shared RoomDatabase, so each public method is a suspending
 * call whose result arrives through the Continuation argument.
 */
package engine.dynamicnotification.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import engine.dynamicnotification.helper.response.NotificationListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NotificationDao_Impl implements NotificationDao {
  /**
   * Database whose connections every query in this class runs on; the same instance is passed to
   * performSuspending for inserts and reads.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT statement text and its binder for NotificationListResponse; it is created
   * once per DAO and reused by insertNotifications for every list it writes.
   */
  public final EntityInsertAdapter<NotificationListResponse> __insertAdapterOfNotificationListResponse;

  /**
   * Keeps the database and builds the insert adapter eagerly, so the adapter exists before any
   * insert can run.
   */
  public NotificationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfNotificationListResponse = new EntityInsertAdapter<NotificationListResponse>() {
      // The fourteen column names here must stay in the same order as bind indexes 1 to 14 in
      // bind, since parameters are matched by position. OR REPLACE deletes an existing row with
      // the same primary key before inserting, so rewriting a notification overwrites it instead
      // of failing. nullif(?, 0) turns an id of 0 into NULL so AUTOINCREMENT assigns a fresh id:
      // id 0 becomes the next free id, while id 7 replaces row 7.
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notifications` (`id`,`noti_type`,`heading`,`sub_heading`,`button_text`,`button_text_color`,`button_bg_color`,`image`,`type`,`redirect_value`,`start_date`,`start_time`,`cancelable`,`noti_buffer_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills parameters 1 to 14 from one entity. Each String field is bound as NULL when absent
      // and as text otherwise. The id is always bound as a number so the nullif in the query can
      // test it against 0.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final NotificationListResponse entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getNotiType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getNotiType());
        }
        if (entity.getHeading() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getHeading());
        }
        if (entity.getSubHeading() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSubHeading());
        }
        if (entity.getButtonText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getButtonText());
        }
        if (entity.getButtonTextColor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getButtonTextColor());
        }
        if (entity.getButtonBgColor() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getButtonBgColor());
        }
        if (entity.getImage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getImage());
        }
        if (entity.getType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getType());
        }
        if (entity.getRedirectValue() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getRedirectValue());
        }
        if (entity.getStartDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getStartDate());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getStartTime());
        }
        if (entity.getCancelable() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getCancelable());
        }
        if (entity.getNotiBufferTime() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getNotiBufferTime());
        }
      }
    };
  }

  /**
   * Writes the whole list on a writable connection inside a transaction (third argument true), so
   * if one row fails the others are not kept either. Every element goes through the same adapter
   * statement. If two elements share an id, the later one's values win because of OR REPLACE. Unit
   * is delivered through the continuation once the write completes.
   */
  @Override
  public Object insertNotifications(final List<NotificationListResponse> notifications,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      NotificationDao_Impl.this.__insertAdapterOfNotificationListResponse.insert(_connection, notifications);
      return Unit.INSTANCE;
    }, $completion);
  }

  /**
   * Reads every row on a read-only connection without a transaction and returns them as a list in
   * the order SQLite yields them. The query has no ORDER BY, so the order is not fixed by this
   * code. An empty table gives an empty list, not null.
   */
  @Override
  public Object getAllNotifications(final Continuation<? super List<NotificationListResponse>> $completion) {
    final String _sql = "SELECT * FROM notifications";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // The statement is closed in the finally block whether mapping succeeds or throws, so the
      // prepared statement does not outlive this lambda.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name rather than position, so SELECT * may return them in any
        // order; a missing column throws instead of reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNotiType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noti_type");
        final int _columnIndexOfHeading = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "heading");
        final int _columnIndexOfSubHeading = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_heading");
        final int _columnIndexOfButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "button_text");
        final int _columnIndexOfButtonTextColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "button_text_color");
        final int _columnIndexOfButtonBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "button_bg_color");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfRedirectValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "redirect_value");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
        final int _columnIndexOfCancelable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cancelable");
        final int _columnIndexOfNotiBufferTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noti_buffer_time");
        final List<NotificationListResponse> _result = new ArrayList<NotificationListResponse>();
        // step() advances one row per call and returns false after the last row, which ends the
        // loop; each pass builds a new object.
        while (_stmt.step()) {
          final NotificationListResponse _item;
          final int _tmpId;
          // The id is read as a 64-bit integer but narrowed to int here, so a stored value above
          // Integer.MAX_VALUE would wrap around.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpNotiType;
          // A NULL column becomes a null field rather than an empty string; the same check repeats
          // for each text column below.
          if (_stmt.isNull(_columnIndexOfNotiType)) {
            _tmpNotiType = null;
          } else {
            _tmpNotiType = _stmt.getText(_columnIndexOfNotiType);
          }
          final String _tmpHeading;
          if (_stmt.isNull(_columnIndexOfHeading)) {
            _tmpHeading = null;
          } else {
            _tmpHeading = _stmt.getText(_columnIndexOfHeading);
          }
          final String _tmpSubHeading;
          if (_stmt.isNull(_columnIndexOfSubHeading)) {
            _tmpSubHeading = null;
          } else {
            _tmpSubHeading = _stmt.getText(_columnIndexOfSubHeading);
          }
          final String _tmpButtonText;
          if (_stmt.isNull(_columnIndexOfButtonText)) {
            _tmpButtonText = null;
          } else {
            _tmpButtonText = _stmt.getText(_columnIndexOfButtonText);
          }
          final String _tmpButtonTextColor;
          if (_stmt.isNull(_columnIndexOfButtonTextColor)) {
            _tmpButtonTextColor = null;
          } else {
            _tmpButtonTextColor = _stmt.getText(_columnIndexOfButtonTextColor);
          }
          final String _tmpButtonBgColor;
          if (_stmt.isNull(_columnIndexOfButtonBgColor)) {
            _tmpButtonBgColor = null;
          } else {
            _tmpButtonBgColor = _stmt.getText(_columnIndexOfButtonBgColor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpRedirectValue;
          if (_stmt.isNull(_columnIndexOfRedirectValue)) {
            _tmpRedirectValue = null;
          } else {
            _tmpRedirectValue = _stmt.getText(_columnIndexOfRedirectValue);
          }
          final String _tmpStartDate;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null;
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
          }
          final String _tmpCancelable;
          if (_stmt.isNull(_columnIndexOfCancelable)) {
            _tmpCancelable = null;
          } else {
            _tmpCancelable = _stmt.getText(_columnIndexOfCancelable);
          }
          final String _tmpNotiBufferTime;
          if (_stmt.isNull(_columnIndexOfNotiBufferTime)) {
            _tmpNotiBufferTime = null;
          } else {
            _tmpNotiBufferTime = _stmt.getText(_columnIndexOfNotiBufferTime);
          }
          // Constructor arguments follow the same column order as the insert query: id first,
          // noti_buffer_time last.
          _item = new NotificationListResponse(_tmpId,_tmpNotiType,_tmpHeading,_tmpSubHeading,_tmpButtonText,_tmpButtonTextColor,_tmpButtonBgColor,_tmpImage,_tmpType,_tmpRedirectValue,_tmpStartDate,_tmpStartTime,_tmpCancelable,_tmpNotiBufferTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Looks up one notification by primary key on a read-only connection. Because id is the primary
   * key, at most one row matches, and only the first step is read. Null is returned through the
   * continuation when no row has that id.
   */
  @Override
  public Object getNotificationById(final int id, final Continuation<? super NotificationListResponse> $completion) {
    final String _sql = "SELECT * FROM notifications WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding through the placeholder keeps the id out of the SQL text; parameter indexes
        // start at 1.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfNotiType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noti_type");
        final int _columnIndexOfHeading = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "heading");
        final int _columnIndexOfSubHeading = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_heading");
        final int _columnIndexOfButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "button_text");
        final int _columnIndexOfButtonTextColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "button_text_color");
        final int _columnIndexOfButtonBgColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "button_bg_color");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfRedirectValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "redirect_value");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_time");
        final int _columnIndexOfCancelable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cancelable");
        final int _columnIndexOfNotiBufferTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noti_buffer_time");
        final NotificationListResponse _result;
        // A single step is taken: true means a matching row exists and is mapped below, false
        // leads to the null result.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpNotiType;
          if (_stmt.isNull(_columnIndexOfNotiType)) {
            _tmpNotiType = null;
          } else {
            _tmpNotiType = _stmt.getText(_columnIndexOfNotiType);
          }
          final String _tmpHeading;
          if (_stmt.isNull(_columnIndexOfHeading)) {
            _tmpHeading = null;
          } else {
            _tmpHeading = _stmt.getText(_columnIndexOfHeading);
          }
          final String _tmpSubHeading;
          if (_stmt.isNull(_columnIndexOfSubHeading)) {
            _tmpSubHeading = null;
          } else {
            _tmpSubHeading = _stmt.getText(_columnIndexOfSubHeading);
          }
          final String _tmpButtonText;
          if (_stmt.isNull(_columnIndexOfButtonText)) {
            _tmpButtonText = null;
          } else {
            _tmpButtonText = _stmt.getText(_columnIndexOfButtonText);
          }
          final String _tmpButtonTextColor;
          if (_stmt.isNull(_columnIndexOfButtonTextColor)) {
            _tmpButtonTextColor = null;
          } else {
            _tmpButtonTextColor = _stmt.getText(_columnIndexOfButtonTextColor);
          }
          final String _tmpButtonBgColor;
          if (_stmt.isNull(_columnIndexOfButtonBgColor)) {
            _tmpButtonBgColor = null;
          } else {
            _tmpButtonBgColor = _stmt.getText(_columnIndexOfButtonBgColor);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpRedirectValue;
          if (_stmt.isNull(_columnIndexOfRedirectValue)) {
            _tmpRedirectValue = null;
          } else {
            _tmpRedirectValue = _stmt.getText(_columnIndexOfRedirectValue);
          }
          final String _tmpStartDate;
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null;
          } else {
            _tmpStartDate = _stmt.getText(_columnIndexOfStartDate);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_columnIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_columnIndexOfStartTime);
          }
          final String _tmpCancelable;
          if (_stmt.isNull(_columnIndexOfCancelable)) {
            _tmpCancelable = null;
          } else {
            _tmpCancelable = _stmt.getText(_columnIndexOfCancelable);
          }
          final String _tmpNotiBufferTime;
          if (_stmt.isNull(_columnIndexOfNotiBufferTime)) {
            _tmpNotiBufferTime = null;
          } else {
            _tmpNotiBufferTime = _stmt.getText(_columnIndexOfNotiBufferTime);
          }
          // Built with the same argument order as in getAllNotifications; both mappings must
          // change together if a column is added.
          _result = new NotificationListResponse(_tmpId,_tmpNotiType,_tmpHeading,_tmpSubHeading,_tmpButtonText,_tmpButtonTextColor,_tmpButtonBgColor,_tmpImage,_tmpType,_tmpRedirectValue,_tmpStartDate,_tmpStartTime,_tmpCancelable,_tmpNotiBufferTime);
        } else {
          // No row matched, so the caller receives null rather than an exception.
          _result = null;
        }
        return _result;
      } finally {
        // Runs on the found and not-found paths, and also when a column lookup throws.
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Returns no converter classes, since every column maps directly to an int or a String; the
   * database class reports this list for NotificationDao.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Stores, changes and reads reminder rows in the contraceptives table of a Room database, behind
 * the ContraceptiveDao interface. The constructor builds one adapter or shared statement for each
 * write. Each write method rejects a suspending transaction, opens a transaction, runs its
 * statement and marks success before ending it, so an exception skips the commit and SQLite rolls
 * the change back. All three reads turn cursor rows into Contraceptive objects the same way, one
 * column at a time. Two of them wrap that in LiveData that reloads whenever the table changes; the
 * third runs once on the calling thread.
 */
package com.norriza.lydiacaresgh.reminder.rooms;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ContraceptiveDao_Impl implements ContraceptiveDao {
  /**
   * Database that every statement below is compiled against and that every transaction is opened
   * on.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR ABORT, so a clash on a key aborts the statement instead
   * of replacing the existing row.
   */
  private final EntityInsertionAdapter<Contraceptive> __insertionAdapterOfContraceptive;

  /**
   * Deletes by primary key only, using the id read from the passed entity.
   */
  private final EntityDeletionOrUpdateAdapter<Contraceptive> __deletionAdapterOfContraceptive;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Contraceptive> __updateAdapterOfContraceptive;

  /**
   * Bulk delete of every row; the acquire and release calls below let later calls reuse the one
   * compiled statement instead of compiling it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteContraceptives;

  private final SharedSQLiteStatement __preparedStmtOfDeleteContraceptiveWithNotificationId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteContraceptiveWithId;

  public ContraceptiveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContraceptive = new EntityInsertionAdapter<Contraceptive>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key: an entity with id 0
        // gets a new key, while one with id 7 is stored as 7.
        return "INSERT OR ABORT INTO `contraceptives`(`id`,`date`,`time`,`note`,`contraceptive`,`notification_id`,`status`,`viewed`,`alarm_set`,`pending_intent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contraceptive value) {
        // Parameter numbers follow the column list above, from 1 for id to 10 for pending_intent.
        // Android's bindString does not accept null, so each nullable string column goes through
        // bindNull.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
        if (value.getNote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNote());
        }
        if (value.getContraceptive() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContraceptive());
        }
        if (value.getNotificationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotificationId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // SQLite has no boolean type, so viewed and alarm_set are stored as 1 for true and 0 for
        // false; the reads below turn them back with != 0.
        final int _tmp;
        _tmp = value.isViewed() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlarmSet() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getPendingIntent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPendingIntent());
        }
      }
    };
    this.__deletionAdapterOfContraceptive = new EntityDeletionOrUpdateAdapter<Contraceptive>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key takes part, so the entity's other fields may hold anything.
        return "DELETE FROM `contraceptives` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contraceptive value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfContraceptive = new EntityDeletionOrUpdateAdapter<Contraceptive>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id, and the WHERE clause matches on the same id. Both come from
        // the same getter, so the key never changes and only the other nine columns are
        // overwritten.
        return "UPDATE OR ABORT `contraceptives` SET `id` = ?,`date` = ?,`time` = ?,`note` = ?,`contraceptive` = ?,`notification_id` = ?,`status` = ?,`viewed` = ?,`alarm_set` = ?,`pending_intent` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contraceptive value) {
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTime());
        }
        if (value.getNote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNote());
        }
        if (value.getContraceptive() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContraceptive());
        }
        if (value.getNotificationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotificationId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        final int _tmp;
        _tmp = value.isViewed() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlarmSet() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getPendingIntent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPendingIntent());
        }
        // Parameter 11 feeds the WHERE clause. If no row has this id, the UPDATE touches zero rows
        // and raises no error.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteContraceptives = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row and has no parameters to bind.
        final String _query = "Delete from contraceptives";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContraceptiveWithNotificationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value is bound anew on each call in deleteContraceptiveWithNotificationId.
        final String _query = "Delete from contraceptives WHERE notification_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContraceptiveWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the row with this primary key, which is bound on each call.
        final String _query = "Delete from contraceptives WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertContraceptive(final Contraceptive contraceptive) {
    // Rejects a call made while a suspending transaction is active, because this blocking method
    // cannot join that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContraceptive.insert(contraceptive);
      // Marks the transaction to commit. If insert throws, this line is skipped and endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContraceptive(final Contraceptive contraceptive) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; an id that is not in the table deletes nothing.
      __deletionAdapterOfContraceptive.handle(contraceptive);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateContraceptive(final Contraceptive contraceptive) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert, so a failed UPDATE OR ABORT leaves the row as it was.
      __updateAdapterOfContraceptive.handle(contraceptive);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContraceptives() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally once the
    // transaction has ended, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContraceptives.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContraceptives.release(_stmt);
    }
  }

  @Override
  public void deleteContraceptiveWithNotificationId(final int notificationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContraceptiveWithNotificationId.acquire();
    int _argIndex = 1;
    // Bound on every call, because the shared statement still holds the argument from the previous
    // call.
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContraceptiveWithNotificationId.release(_stmt);
    }
  }

  @Override
  public void deleteContraceptiveWithId(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContraceptiveWithId.acquire();
    int _argIndex = 1;
    // Same pattern: bind the id, run the delete inside a transaction, then hand the statement
    // back.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContraceptiveWithId.release(_stmt);
    }
  }

  @Override
  public LiveData<Contraceptive> getContraceptivesAlert(final int notification_id) {
    // LIMIT 1 keeps only one matching row. If several rows share a notification id, the caller
    // sees just the first one in SQLite's order.
    final String _sql = "SELECT * FROM contraceptives WHERE notification_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notification_id);
    // The LiveData runs the callable again each time the contraceptives table is invalidated. The
    // false argument means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"contraceptives"}, false, new Callable<Contraceptive>() {
      @Override
      public Contraceptive call() throws Exception {
        // Every reload reruns the same bound query. The cursor is closed after each run, but the
        // query object stays alive for the next reload.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name on every run; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContraceptive = CursorUtil.getColumnIndexOrThrow(_cursor, "contraceptive");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
          final int _cursorIndexOfAlarmSet = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_set");
          final int _cursorIndexOfPendingIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_intent");
          final Contraceptive _result;
          // Only the first row is read. An empty result gives null, so observers receive null when
          // no row matches.
          if(_cursor.moveToFirst()) {
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpContraceptive;
            _tmpContraceptive = _cursor.getString(_cursorIndexOfContraceptive);
            final String _tmpNotification_id;
            _tmpNotification_id = _cursor.getString(_cursorIndexOfNotificationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfViewed);
            _tmpViewed = _tmp != 0;
            final boolean _tmpAlarm_set;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAlarmSet);
            _tmpAlarm_set = _tmp_1 != 0;
            final String _tmpPending_intent;
            _tmpPending_intent = _cursor.getString(_cursorIndexOfPendingIntent);
            // The constructor takes every field except id, so the key is set afterwards from the
            // cursor.
            _result = new Contraceptive(_tmpDate,_tmpTime,_tmpNote,_tmpContraceptive,_tmpNotification_id,_tmpStatus,_tmpViewed,_tmpAlarm_set,_tmpPending_intent);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is returned to the pool only when this callable is finalized, because every
        // later reload still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Contraceptive>> getAllContraceptivesAlert() {
    final String _sql = "SELECT * FROM contraceptives";
    // The query has no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"contraceptives"}, false, new Callable<List<Contraceptive>>() {
      @Override
      public List<Contraceptive> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfContraceptive = CursorUtil.getColumnIndexOrThrow(_cursor, "contraceptive");
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
          final int _cursorIndexOfAlarmSet = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_set");
          final int _cursorIndexOfPendingIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_intent");
          // The list is sized to the row count. An empty table yields an empty list, never null.
          final List<Contraceptive> _result = new ArrayList<Contraceptive>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contraceptive _item;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpContraceptive;
            _tmpContraceptive = _cursor.getString(_cursorIndexOfContraceptive);
            final String _tmpNotification_id;
            _tmpNotification_id = _cursor.getString(_cursorIndexOfNotificationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfViewed);
            _tmpViewed = _tmp != 0;
            final boolean _tmpAlarm_set;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAlarmSet);
            _tmpAlarm_set = _tmp_1 != 0;
            final String _tmpPending_intent;
            _tmpPending_intent = _cursor.getString(_cursorIndexOfPendingIntent);
            _item = new Contraceptive(_tmpDate,_tmpTime,_tmpNote,_tmpContraceptive,_tmpNotification_id,_tmpStatus,_tmpViewed,_tmpAlarm_set,_tmpPending_intent);
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Contraceptive> getAllContraceptivesReminder() {
    final String _sql = "SELECT * FROM contraceptives";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData reads, this runs right away on the caller's thread and returns a
    // snapshot that does not update afterwards.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfContraceptive = CursorUtil.getColumnIndexOrThrow(_cursor, "contraceptive");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final int _cursorIndexOfAlarmSet = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_set");
      final int _cursorIndexOfPendingIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_intent");
      final List<Contraceptive> _result = new ArrayList<Contraceptive>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Contraceptive _item;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final String _tmpContraceptive;
        _tmpContraceptive = _cursor.getString(_cursorIndexOfContraceptive);
        final String _tmpNotification_id;
        _tmpNotification_id = _cursor.getString(_cursorIndexOfNotificationId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final boolean _tmpViewed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfViewed);
        _tmpViewed = _tmp != 0;
        final boolean _tmpAlarm_set;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlarmSet);
        _tmpAlarm_set = _tmp_1 != 0;
        final String _tmpPending_intent;
        _tmpPending_intent = _cursor.getString(_cursorIndexOfPendingIntent);
        _item = new Contraceptive(_tmpDate,_tmpTime,_tmpNote,_tmpContraceptive,_tmpNotification_id,_tmpStatus,_tmpViewed,_tmpAlarm_set,_tmpPending_intent);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite returns them, because the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      // Released straight away here, since this single run is its only use.
      _statement.release();
    }
  }
}

/*
 * Room's concrete AppDatabase, which creates, checks and opens the contraceptives table and hands
 * out its DAO. createOpenHelper wraps a RoomOpenHelper whose delegate creates the schema, drops it
 * during destructive migration, and validates the table after a migration. The two hashes passed
 * with it are compared against the identity stored in room_master_table to detect schema changes.
 * createInvalidationTracker registers the table so observed queries re-run after writes, and
 * contraceptiveDao builds one DAO on first use.
 */
package com.norriza.lydiacaresgh.reminder.rooms;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked read in contraceptiveDao sees a fully built DAO.
   */
  private volatile ContraceptiveDao _contraceptiveDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 must equal the @Database version, or Room treats the schema as needing migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // notification_id is a TEXT column, while viewed and alarm_set are NOT NULL integers;
        // validateMigration expects exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contraceptives` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `time` TEXT, `note` TEXT, `contraceptive` TEXT, `notification_id` TEXT, `status` TEXT, `viewed` INTEGER NOT NULL, `alarm_set` INTEGER NOT NULL, `pending_intent` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity so the next open can compare it with the expected hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8de50bd5f80b0338afdb59126c8e77fb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when a destructive migration rebuilds the schema.
        _db.execSQL("DROP TABLE IF EXISTS `contraceptives`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before the user callbacks run, so those
        // callbacks can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsContraceptives = new HashMap<String, TableInfo.Column>(10);
        // The last argument is the primary-key position: 1 for id, 0 for every other column.
        _columnsContraceptives.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContraceptives.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsContraceptives.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsContraceptives.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsContraceptives.put("contraceptive", new TableInfo.Column("contraceptive", "TEXT", false, 0));
        _columnsContraceptives.put("notification_id", new TableInfo.Column("notification_id", "TEXT", false, 0));
        _columnsContraceptives.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        // true marks NOT NULL, matching viewed and alarm_set in createAllTables.
        _columnsContraceptives.put("viewed", new TableInfo.Column("viewed", "INTEGER", true, 0));
        _columnsContraceptives.put("alarm_set", new TableInfo.Column("alarm_set", "INTEGER", true, 0));
        _columnsContraceptives.put("pending_intent", new TableInfo.Column("pending_intent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContraceptives = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContraceptives = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContraceptives = new TableInfo("contraceptives", _columnsContraceptives, _foreignKeysContraceptives, _indicesContraceptives);
        final TableInfo _existingContraceptives = TableInfo.read(_db, "contraceptives");
        // Any difference in column names, types, nullability, keys or indices stops the open with
        // this exception, showing the expected and the found layouts.
        if (! _infoContraceptives.equals(_existingContraceptives)) {
          throw new IllegalStateException("Migration didn't properly handle contraceptives(com.norriza.lydiacaresgh.reminder.rooms.Contraceptive).\n"
                  + " Expected:\n" + _infoContraceptives + "\n"
                  + " Found:\n" + _existingContraceptives);
        }
      }
    }, "8de50bd5f80b0338afdb59126c8e77fb", "70458d37d83d30fc14e6685d42561855");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of queries on contraceptives are notified whenever this table is written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contraceptives");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contraceptives`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed; a full WAL checkpoint moves pending pages into the main
      // file before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an enclosing caller
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ContraceptiveDao contraceptiveDao() {
    // Fast path without locking; the second null check inside the lock keeps two threads from each
    // creating a DAO.
    if (_contraceptiveDao != null) {
      return _contraceptiveDao;
    } else {
      synchronized(this) {
        if(_contraceptiveDao == null) {
          _contraceptiveDao = new ContraceptiveDao_Impl(this);
        }
        return _contraceptiveDao;
      }
    }
  }
}

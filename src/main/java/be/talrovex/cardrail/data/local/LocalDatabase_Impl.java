/*
 * Implements the Room database for a single BaseChannel table. createOpenHelper wraps a delegate
 * that creates, drops, migrates and validates that table in a RoomOpenHelper, then hands it to the
 * configured SQLite open helper factory. createInvalidationTracker watches BaseChannel for
 * changes, channelDao lazily builds one shared BaseChannelDaoImpl, and clearAllTables empties the
 * table.
 */
package be.talrovex.cardrail.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import be.talrovex.cardrail.data.local.dao.BaseChannelDaoImpl;
import be.talrovex.cardrail.data.local.dao.ChannelDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LocalDatabase_Impl extends LocalDatabase {
  /**
   * Volatile so the unlocked null check in channelDao sees a fully constructed DAO published by
   * another thread.
   */
  private volatile ChannelDao _channelDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only BaseChannel is tracked; the empty maps mean no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BaseChannel");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; RoomOpenHelper compares the two hash strings after
    // the delegate with the identity stored in the database to detect a changed schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All three columns are NOT NULL with id as primary key, so a row with a null field is
        // rejected by SQLite; pictures holds the converter's JSON text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BaseChannel` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `pictures` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single identity row even if the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c85843f7d26fb98d24c2637f5732d9a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drop, every registered callback is told that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `BaseChannel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // The open database is stored before the invalidation tracker is initialised and before
        // callbacks run, since both work on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before migrating; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected schema: id has primary-key position 1 and the others 0, all are not-null TEXT,
        // and there are no foreign keys or indices; it is compared with the table read back from
        // the file.
        final HashMap<String, TableInfo.Column> _columnsBaseChannel = new HashMap<String, TableInfo.Column>(3);
        _columnsBaseChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBaseChannel.put("pictures", new TableInfo.Column("pictures", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseChannel = new TableInfo("BaseChannel", _columnsBaseChannel, _foreignKeysBaseChannel, _indicesBaseChannel);
        final TableInfo _existingBaseChannel = TableInfo.read(_db, "BaseChannel");
        // Any difference fails validation with a message showing the expected and the found table.
        if (!_infoBaseChannel.equals(_existingBaseChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "BaseChannel(be.talrovex.cardrail.data.local.model.BaseChannel).\n"
                  + " Expected:\n" + _infoBaseChannel + "\n"
                  + " Found:\n" + _existingBaseChannel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c85843f7d26fb98d24c2637f5732d9a", "05a72cc279f1e85ac3c44a13e2634a19");
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public void clearAllTables() {
    // Empties the BaseChannel table in one transaction, then reclaims the freed space.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the finally block can checkpoint
    // and vacuum it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BaseChannel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // FULL checkpoint moves WAL content into the main file; VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    // Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
    // check under the lock stops two threads from each creating one.
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new BaseChannelDaoImpl(this);
        }
        return _channelDao;
      }
    }
  }
}

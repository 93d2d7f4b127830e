/*
 * Reads and writes BaseChannel rows for ChannelDao. saveChannels binds each channel through an
 * insert adapter inside one transaction, and loadChannels runs a full-table query as a coroutine
 * call. Both convert the picture list to and from JSON text with the same VersionConverter
 * instance.
 */
package be.talrovex.cardrail.data.local.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import be.talrovex.cardrail.data.local.channel.BaseChannel;
import be.talrovex.cardrail.data.local.json.VersionConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.Picture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class BaseChannelDaoImpl implements ChannelDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BaseChannel> insertAdapter;

  /**
   * One converter instance is shared by insert binding and row reading.
   */
  private final VersionConverter converter = new VersionConverter();

  public BaseChannelDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<BaseChannel>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row with the same id, so a duplicate id in a saved list keeps
        // the later channel.
        return "INSERT OR REPLACE INTO `BaseChannel` (`id`,`name`,`pictures`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseChannel value) {
        // Parameters are 1-based in column order; nulls are bound as NULL, which the NOT NULL
        // columns then reject.
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        if (value.getChannelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelName());
        }
        final String _tmp;
        // The picture list is stored as the JSON text produced by the converter, or NULL if it
        // returns null.
        _tmp = converter.toJson(value.getChannelPictures());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public Object loadChannels(Continuation<? super List<BaseChannel>> continuation) {
    final String _sql = "SELECT * FROM BaseChannel";
    // The query has zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction; the callable runs off the caller's
    // thread and its list is delivered through the continuation.
    return CoroutinesRoom.execute(database, false, new Callable<List<BaseChannel>>() {
      @Override
      public List<BaseChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPictures = CursorUtil.getColumnIndexOrThrow(_cursor, "pictures");
          // Sized to the row count; an empty table yields an empty list.
          final List<BaseChannel> _result = new ArrayList<BaseChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BaseChannel _item;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfName);
            final List<Picture> _tmpChannelPictures;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPictures);
            // The stored JSON text is turned back into the Picture list.
            _tmpChannelPictures = converter.fromJson(_tmp);
            _item = new BaseChannel(_tmpChannelId, _tmpChannelName, _tmpChannelPictures);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even when reading a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public void saveChannels(List<BaseChannel> channels) {
    // Throws if called on the main thread; the transaction makes the whole list atomic, so a
    // failing row leaves none of the list stored.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      insertAdapter.insert(channels);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}

/*
 * Data access for the friend list stored in DBUser and for the connected sport apps in
 * DBConnectedSportApp. Writes go through insertion adapters or shared delete statements, each in
 * its own transaction, so a failure rolls back the whole call. Reads come in three forms: LiveData
 * that the invalidation tracker reruns when the named table changes, a Single, or a list read at
 * once on the calling thread. Every statement, transaction and change notice goes through the
 * RoomDatabase passed to the constructor.
 */
package com.galvimex.andmaraphon.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvimex.andmaraphon.db.model.DBConnectedSportApp;
import com.galvimex.andmaraphon.db.model.DBUser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  // Builds INSERT OR REPLACE statements, so inserting a user whose user_id already exists replaces
  // that whole row and does not fail.
  private final EntityInsertionAdapter<DBUser> __insertionAdapterOfDBUser;

  private final EntityInsertionAdapter<DBConnectedSportApp> __insertionAdapterOfDBConnectedSportApp;

  // Each SharedSQLiteStatement compiles its query once and lends the same statement through
  // acquire and release; callers release it in finally so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveUserApps;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUserApp;

  private final SharedSQLiteStatement __preparedStmtOfRemoveUserFriends;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBUser = new EntityInsertionAdapter<DBUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DBUser` (`user_id`,`firstName`,`lastName`,`imageUrl`,`badgesCount`,`isProfilePublic`,`bib`,`sas`,`is_captain`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the column order of createQuery. Nullable strings bind
      // NULL when absent. A null userId, firstName, lastName or email would meet a NOT NULL
      // column, and the insert would then fail.
      @Override
      public void bind(SupportSQLiteStatement stmt, DBUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        stmt.bindLong(5, value.getBadgesCount());
        final int _tmp;
        // Booleans are stored as 1 or 0; getUserFriends reads any nonzero value back as true.
        _tmp = value.isProfilePublic() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getBib() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBib());
        }
        if (value.getSas() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSas());
        }
        final int _tmp_1;
        _tmp_1 = value.isCaptain() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmail());
        }
      }
    };
    this.__insertionAdapterOfDBConnectedSportApp = new EntityInsertionAdapter<DBConnectedSportApp>(__db) {
      @Override
      public String createQuery() {
        // type is the primary key, so adding an app whose type is already stored replaces that
        // row's id.
        return "INSERT OR REPLACE INTO `DBConnectedSportApp` (`type`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBConnectedSportApp value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.__preparedStmtOfRemoveUserApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from DBConnectedSportApp";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveUserApp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from DBConnectedSportApp WHERE type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveUserFriends = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from DBUser";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from DBUser WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFriend(final DBUser user) {
    // Blocking write: it fails fast inside a suspending transaction, then wraps the insert in a
    // transaction that commits only if setTransactionSuccessful is reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addUserFriends(final List<DBUser> friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so one failing row rolls back every row of the
      // call; an empty list inserts nothing.
      __insertionAdapterOfDBUser.insert(friends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addUserApps(final List<DBConnectedSportApp> friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same single-transaction rule as addUserFriends, here for apps keyed by type.
      __insertionAdapterOfDBConnectedSportApp.insert(friends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addUserApp(final DBConnectedSportApp friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBConnectedSportApp.insert(friends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeUserApps() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it is never lent to another caller while this delete is still in flight.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUserApps.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUserApps.release(_stmt);
    }
  }

  @Override
  public void removeUserApp(final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUserApp.acquire();
    int _argIndex = 1;
    // A null type binds NULL, and since NULL = NULL is not true in SQL, the WHERE clause matches
    // no row and nothing is deleted.
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUserApp.release(_stmt);
    }
  }

  @Override
  public void removeUserFriends() {
    __db.assertNotSuspendingTransaction();
    // Deletes every DBUser row; getUserFriends observers are invalidated and requery, which yields
    // an empty list.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveUserFriends.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveUserFriends.release(_stmt);
    }
  }

  @Override
  public void deleteFriend(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    int _argIndex = 1;
    // Same null rule as removeUserApp: a null id deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DBUser>> getUserFriends() {
    final String _sql = "SELECT * from DBUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not run inside a transaction; the callable reruns each time DBUser
    // is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBUser"}, false, new Callable<List<DBUser>>() {
      @Override
      public List<DBUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order in which SELECT * returns them does not
          // matter, and a missing column throws instead of reading the wrong field.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfBadgesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "badgesCount");
          final int _cursorIndexOfIsProfilePublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isProfilePublic");
          final int _cursorIndexOfBib = CursorUtil.getColumnIndexOrThrow(_cursor, "bib");
          final int _cursorIndexOfSas = CursorUtil.getColumnIndexOrThrow(_cursor, "sas");
          final int _cursorIndexOfIsCaptain = CursorUtil.getColumnIndexOrThrow(_cursor, "is_captain");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          // Sized from the row count so the list does not grow while it fills; zero rows give an
          // empty list, never null.
          final List<DBUser> _result = new ArrayList<DBUser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBUser _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final int _tmpBadgesCount;
            _tmpBadgesCount = _cursor.getInt(_cursorIndexOfBadgesCount);
            final boolean _tmpIsProfilePublic;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsProfilePublic);
            // Any nonzero value reads as true: a stored 1 gives true and 0 gives false.
            _tmpIsProfilePublic = _tmp != 0;
            final String _tmpBib;
            if (_cursor.isNull(_cursorIndexOfBib)) {
              _tmpBib = null;
            } else {
              _tmpBib = _cursor.getString(_cursorIndexOfBib);
            }
            final String _tmpSas;
            if (_cursor.isNull(_cursorIndexOfSas)) {
              _tmpSas = null;
            } else {
              _tmpSas = _cursor.getString(_cursorIndexOfSas);
            }
            final boolean _tmpIsCaptain;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCaptain);
            _tmpIsCaptain = _tmp_1 != 0;
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            // DBUser is built through its constructor with all ten values in that constructor's
            // order.
            _item = new DBUser(_tmpUserId,_tmpFirstName,_tmpLastName,_tmpImageUrl,_tmpBadgesCount,_tmpIsProfilePublic,_tmpBib,_tmpSas,_tmpIsCaptain,_tmpEmail);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a read throws, but the statement stays acquired for the
          // next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing here, and not after each query, keeps the statement alive for as long as the
        // LiveData can still rerun it.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<DBConnectedSportApp>> getUserApps() {
    final String _sql = "SELECT * from DBConnectedSportApp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBConnectedSportApp"}, false, new Callable<List<DBConnectedSportApp>>() {
      @Override
      public List<DBConnectedSportApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readDBConnectedSportApps(_cursor);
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
  public List<DBConnectedSportApp> getUserAppsSync() {
    final String _sql = "SELECT * from DBConnectedSportApp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData and Single forms, this reads at once on the calling thread and releases
    // the statement in the same finally that closes the cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readDBConnectedSportApps(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<DBConnectedSportApp>> getUserAppsSingle() {
    final String _sql = "SELECT * from DBConnectedSportApp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single runs the callable when subscribed; the statement is released only when the
    // callable is finalized, so a second subscription reuses it.
    return RxRoom.createSingle(new Callable<List<DBConnectedSportApp>>() {
      @Override
      public List<DBConnectedSportApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readDBConnectedSportApps(_cursor);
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

  // The three DBConnectedSportApp queries share one row reader (the processor writes it out in
  // each method). The data class has a no-arg constructor, so the row is filled through setters.
  private List<DBConnectedSportApp> __readDBConnectedSportApps(final Cursor _cursor) {
    // Expects a fresh cursor positioned before the first row; each moveToNext then yields one app.
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final List<DBConnectedSportApp> _result = new ArrayList<DBConnectedSportApp>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final DBConnectedSportApp _item;
      _item = new DBConnectedSportApp();
      final String _tmpType;
      // type is a NOT NULL key in the schema, but a NULL would still come through as a null type
      // instead of failing.
      if (_cursor.isNull(_cursorIndexOfType)) {
        _tmpType = null;
      } else {
        _tmpType = _cursor.getString(_cursorIndexOfType);
      }
      _item.setType(_tmpType);
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
      _result.add(_item);
    }
    return _result;
  }
}

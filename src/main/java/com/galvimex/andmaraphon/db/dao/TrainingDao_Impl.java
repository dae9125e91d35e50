/*
 * Stores training records and their sessions in two SQLite tables through Room, and reads them
 * back as RxJava streams. Writes go through insertion and update adapters or through shared
 * prepared statements, each run inside a transaction that is committed only when the statement
 * finishes without throwing. The Completable-returning methods run their statements only when
 * subscribed. The two readers that return trainings with their sessions scan the training rows
 * once to collect ids, fill each id's session list with a batched IN query, and then build results
 * from a second pass over the same cursor. Flowable readers re-run their query when a table they
 * watch changes, while Single readers read once.
 */
package com.galvimex.andmaraphon.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvimex.andmaraphon.db.model.trainings.SessionInfo;
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfo;
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfoAndSessions;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Pair;

/**
 * Implements TrainingDao on top of one RoomDatabase; every adapter and shared statement below is
 * bound to that same database.
 */
public final class TrainingDao_Impl implements TrainingDao {
  /**
   * Database used for every query and for beginning and ending each transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Inserts TrainingInfo rows with INSERT OR IGNORE, so a row that would break a table constraint,
   * such as a repeated key, is skipped and the stored row stays as it was.
   */
  private final EntityInsertionAdapter<TrainingInfo> __insertionAdapterOfTrainingInfo;

  /**
   * Inserts SessionInfo rows, also with INSERT OR IGNORE, so an existing conflicting session row
   * is left unchanged rather than overwritten.
   */
  private final EntityInsertionAdapter<SessionInfo> __insertionAdapterOfSessionInfo;

  /**
   * Updates existing training_info rows matched by id; it never inserts a row that is not already
   * there.
   */
  private final EntityDeletionOrUpdateAdapter<TrainingInfo> __updateAdapterOfTrainingInfo;

  /**
   * Shared prepared statements are compiled once and reused, so every acquire must be paired with
   * a release, which the methods below do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWithObsoleteYear;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSessionFinishedState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSessionCalendarEventId;

  public TrainingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrainingInfo = new EntityInsertionAdapter<TrainingInfo>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes used in bind: 1 is id, 2 is is_favorite, 3 is
        // year_id and 4 is start_date.
        return "INSERT OR IGNORE INTO `training_info` (`id`,`is_favorite`,`year_id`,`start_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingInfo value) {
        if (value.getTrainingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTrainingId());
        }
        // The favorite flag is stored as the integer 1 or 0; the readers below turn any nonzero
        // value back into true.
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getYearId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getYearId());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
      }
    };
    this.__insertionAdapterOfSessionInfo = new EntityInsertionAdapter<SessionInfo>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes follow this column list: 1 is id, 2 is training_id, 3 is is_finished and 4
        // is calendar_event_id.
        return "INSERT OR IGNORE INTO `session_info` (`id`,`training_id`,`is_finished`,`calendar_event_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionInfo value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getTrainingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTrainingId());
        }
        final int _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // A null calendar event id is stored as SQL NULL, and the readers turn NULL back into a
        // null Integer.
        if (value.getCalendarEventId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCalendarEventId());
        }
      }
    };
    this.__updateAdapterOfTrainingInfo = new EntityDeletionOrUpdateAdapter<TrainingInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: index 1 sets the new id and index 5 picks the row in WHERE, and
        // both take getTrainingId, so the id itself stays the same. With OR REPLACE, an update
        // that would break a uniqueness constraint deletes the conflicting row instead of failing.
        return "UPDATE OR REPLACE `training_info` SET `id` = ?,`is_favorite` = ?,`year_id` = ?,`start_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingInfo value) {
        if (value.getTrainingId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTrainingId());
        }
        final int _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getYearId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getYearId());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
        // Fifth parameter feeds the WHERE clause; a null id binds NULL, and `id = NULL` matches no
        // row, so nothing is updated.
        if (value.getTrainingId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrainingId());
        }
      }
    };
    this.__preparedStmtOfDeleteWithObsoleteYear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every training whose year_id differs from the argument; with argument B, a row
        // with year_id A is deleted and one with B is kept. Under SQL rules a NULL on either side
        // makes the comparison NULL, so rows with NULL year_id are never deleted and a null
        // argument deletes nothing.
        final String _query = "DELETE FROM training_info WHERE year_id != ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSessionFinishedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind index 1 is the new flag value as 1 or 0, and index 2 is the session id to match.
        final String _query = "UPDATE session_info SET is_finished = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSessionCalendarEventId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind index 1 is the new event id, or NULL to clear it, and index 2 is the session id to
        // match.
        final String _query = "UPDATE session_info SET calendar_event_id = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTrainingInfo(final TrainingInfo insert) {
    // Room's guard against running this blocking call while a suspending transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainingInfo.insert(insert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSessionInfos(final List<SessionInfo> insert) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All sessions in the list are written in one transaction, so an exception on any element
      // rolls back every row of the call; rows skipped by OR IGNORE do not throw.
      __insertionAdapterOfSessionInfo.insert(insert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateTrainings(final List<TrainingInfo> trainings) {
    // Nothing runs until the Completable is subscribed; the callable then runs on the subscribing
    // thread.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Updates each training in the list one after another inside the single transaction; the
          // count of changed rows is not returned.
          __updateAdapterOfTrainingInfo.handleMultiple(trainings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertTrainings(final List<? extends Pair<TrainingInfo, ? extends List<SessionInfo>>> insert) {
    // The outer transaction makes all writes done by the interface's default insertTrainings body
    // commit together or roll back together.
    __db.beginTransaction();
    try {
      // Delegates to the body TrainingDao declares for this method, passing this object so its
      // calls come back to the methods above.
      TrainingDao.DefaultImpls.insertTrainings(this, insert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteWithObsoleteYear(final String year) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Takes the shared statement before binding; the finally block ends the transaction first
        // and only then releases the statement for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithObsoleteYear.acquire();
        int _argIndex = 1;
        if (year == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, year);
        }
        __db.beginTransaction();
        try {
          // Runs the DELETE; the number of deleted rows is not returned.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteWithObsoleteYear.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateSessionFinishedState(final String id, final boolean finished) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSessionFinishedState.acquire();
        int _argIndex = 1;
        // The flag is written as 1 for true and 0 for false, matching the encoding the insert
        // adapter uses.
        final int _tmp = finished ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          // Updates at most the rows whose id equals the bound id; an unknown id changes nothing
          // and still completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSessionFinishedState.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateSessionCalendarEventId(final String id, final Integer calendarEventId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSessionCalendarEventId.acquire();
        int _argIndex = 1;
        // A null calendarEventId clears the stored value rather than leaving it as it was.
        if (calendarEventId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, calendarEventId);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          // Runs the UPDATE inside its own transaction; the finally block always ends it, rolling
          // back if the statement threw.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSessionCalendarEventId.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<TrainingInfoAndSessions>> getTrainings() {
    // Loads every training row; its sessions are attached by the relation helper at the bottom of
    // the class.
    final String _sql = "SELECT * FROM training_info";
    // The query is acquired once per getTrainings call and reused by each re-run of the Flowable;
    // it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched, so a change to session_info also re-emits the list, because each
    // item carries its sessions.
    return RxRoom.createFlowable(__db, false, new String[]{"session_info","training_info"}, new Callable<List<TrainingInfoAndSessions>>() {
      @Override
      public List<TrainingInfoAndSessions> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "year_id");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          // Maps each training id to the list that will receive its sessions; the first pass only
          // creates empty lists.
          final ArrayMap<String, ArrayList<SessionInfo>> _collectionSessionInfos = new ArrayMap<String, ArrayList<SessionInfo>>();
          while(_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfTrainingId);
            // A repeated id keeps its first list, so both result items built for it share the same
            // session list.
            if (_collectionSessionInfos.get(_tmpKey) == null) {
              _collectionSessionInfos.put(_tmpKey, new ArrayList<SessionInfo>());
            }
          }
          // Rewinds the cursor so the second loop starts again from the first row.
          _cursor.moveToPosition(-1);
          // Fills the lists in the map in place with one batched session query, before any result
          // item is built.
          __fetchRelationshipsessionInfoAscomGalvimexAndmaraphonDbModelTrainingsSessionInfo(_collectionSessionInfos);
          final List<TrainingInfoAndSessions> _result = new ArrayList<TrainingInfoAndSessions>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainingInfoAndSessions _item;
            final TrainingInfo _tmpTrainingInfo;
            // The TrainingInfo is null only when all four columns are NULL; otherwise a NULL
            // is_favorite reads as 0 and becomes false.
            if (_cursor.isNull(_cursorIndexOfTrainingId) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfYearId) && _cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpTrainingInfo = null;
            } else {
              final String _tmpTrainingId;
              if (_cursor.isNull(_cursorIndexOfTrainingId)) {
                _tmpTrainingId = null;
              } else {
                _tmpTrainingId = _cursor.getString(_cursorIndexOfTrainingId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
              _tmpIsFavorite = _tmp != 0;
              final String _tmpYearId;
              if (_cursor.isNull(_cursorIndexOfYearId)) {
                _tmpYearId = null;
              } else {
                _tmpYearId = _cursor.getString(_cursorIndexOfYearId);
              }
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              _tmpTrainingInfo = new TrainingInfo(_tmpTrainingId,_tmpIsFavorite,_tmpYearId,_tmpStartDate);
            }
            // Looks up the list filled for this row's id, falling back to an empty list so an item
            // never carries a null list.
            ArrayList<SessionInfo> _tmpSessionInfosCollection = _collectionSessionInfos.get(_cursor.getString(_cursorIndexOfTrainingId));
            if (_tmpSessionInfosCollection == null) {
              _tmpSessionInfosCollection = new ArrayList<SessionInfo>();
            }
            _item = new TrainingInfoAndSessions(_tmpTrainingInfo,_tmpSessionInfosCollection);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query to Room's pool once the callable is collected, since the
        // Flowable may re-run it any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<TrainingInfoAndSessions> getTrainingInfoById(final String trainingId) {
    // Selects the training with the given id; a null id binds NULL, which matches no row.
    final String _sql = "SELECT * FROM training_info WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trainingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trainingId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"session_info","training_info"}, new Callable<TrainingInfoAndSessions>() {
      @Override
      public TrainingInfoAndSessions call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "year_id");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          // Same two-pass scheme as getTrainings: collect ids, fetch their sessions, then build
          // the result.
          final ArrayMap<String, ArrayList<SessionInfo>> _collectionSessionInfos = new ArrayMap<String, ArrayList<SessionInfo>>();
          while (_cursor.moveToNext()) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfTrainingId);
            if (_collectionSessionInfos.get(_tmpKey) == null) {
              _collectionSessionInfos.put(_tmpKey, new ArrayList<SessionInfo>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipsessionInfoAscomGalvimexAndmaraphonDbModelTrainingsSessionInfo(_collectionSessionInfos);
          final TrainingInfoAndSessions _result;
          // Only the first matching row is used; with no matching row the callable returns null.
          if (_cursor.moveToFirst()) {
            final TrainingInfo _tmpTrainingInfo;
            if (_cursor.isNull(_cursorIndexOfTrainingId) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfYearId) && _cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpTrainingInfo = null;
            } else {
              final String _tmpTrainingId;
              if (_cursor.isNull(_cursorIndexOfTrainingId)) {
                _tmpTrainingId = null;
              } else {
                _tmpTrainingId = _cursor.getString(_cursorIndexOfTrainingId);
              }
              final boolean _tmpIsFavorite;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfFavorite);
              _tmpIsFavorite = _tmp != 0;
              final String _tmpYearId;
              if (_cursor.isNull(_cursorIndexOfYearId)) {
                _tmpYearId = null;
              } else {
                _tmpYearId = _cursor.getString(_cursorIndexOfYearId);
              }
              final String _tmpStartDate;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmpStartDate = null;
              } else {
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
              }
              _tmpTrainingInfo = new TrainingInfo(_tmpTrainingId,_tmpIsFavorite,_tmpYearId,_tmpStartDate);
            }
            ArrayList<SessionInfo> _tmpSessionInfosCollection = _collectionSessionInfos.get(_cursor.getString(_cursorIndexOfTrainingId));
            if (_tmpSessionInfosCollection == null) {
              _tmpSessionInfosCollection = new ArrayList<SessionInfo>();
            }
            _result = new TrainingInfoAndSessions(_tmpTrainingInfo,_tmpSessionInfosCollection);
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
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<TrainingInfo>> getFavoriteTraining() {
    // Selects trainings whose favorite flag is any nonzero value, the same test used when reading
    // the flag back.
    final String _sql = "SELECT * FROM training_info WHERE is_favorite != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A Single reads once and does not watch the table, so later changes are not delivered to its
    // subscriber.
    return RxRoom.createSingle(new Callable<List<TrainingInfo>>() {
      @Override
      public List<TrainingInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfYearId = CursorUtil.getColumnIndexOrThrow(_cursor, "year_id");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          // Presizes the list to the row count, so an empty table yields an empty list rather than
          // null.
          final List<TrainingInfo> _result = new ArrayList<TrainingInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainingInfo _item;
            final String _tmpTrainingId;
            if (_cursor.isNull(_cursorIndexOfTrainingId)) {
              _tmpTrainingId = null;
            } else {
              _tmpTrainingId = _cursor.getString(_cursorIndexOfTrainingId);
            }
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpIsFavorite = _tmp != 0;
            final String _tmpYearId;
            if (_cursor.isNull(_cursorIndexOfYearId)) {
              _tmpYearId = null;
            } else {
              _tmpYearId = _cursor.getString(_cursorIndexOfYearId);
            }
            final String _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            }
            _item = new TrainingInfo(_tmpTrainingId,_tmpIsFavorite,_tmpYearId,_tmpStartDate);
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
  public Single<List<SessionInfo>> getSessionInfosSingle() {
    // Reads every session of every training, without grouping them by training.
    final String _sql = "SELECT * FROM session_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SessionInfo>>() {
      @Override
      public List<SessionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "training_id");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finished");
          final int _cursorIndexOfCalendarEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar_event_id");
          final List<SessionInfo> _result = new ArrayList<SessionInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionInfo _item;
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpTrainingId;
            if (_cursor.isNull(_cursorIndexOfTrainingId)) {
              _tmpTrainingId = null;
            } else {
              _tmpTrainingId = _cursor.getString(_cursorIndexOfTrainingId);
            }
            final boolean _tmpIsFinished;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp != 0;
            final Integer _tmpCalendarEventId;
            if (_cursor.isNull(_cursorIndexOfCalendarEventId)) {
              _tmpCalendarEventId = null;
            } else {
              // Reads the event id as int; NULL was handled just above, so a stored value always
              // becomes a non-null Integer.
              _tmpCalendarEventId = _cursor.getInt(_cursorIndexOfCalendarEventId);
            }
            _item = new SessionInfo(_tmpSessionId,_tmpTrainingId,_tmpIsFinished,_tmpCalendarEventId);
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
  public Flowable<List<SessionInfo>> getTrainingSessionInfos(final String trainingId) {
    // Selects the sessions of one training; a null trainingId binds NULL, which matches no row,
    // giving an empty list.
    final String _sql = "SELECT * FROM session_info WHERE training_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trainingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, trainingId);
    }
    // Only session_info is watched, so changes to training_info alone do not re-run this query.
    return RxRoom.createFlowable(__db, false, new String[]{"session_info"}, new Callable<List<SessionInfo>>() {
      @Override
      public List<SessionInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "training_id");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finished");
          final int _cursorIndexOfCalendarEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "calendar_event_id");
          final List<SessionInfo> _result = new ArrayList<SessionInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionInfo _item;
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpTrainingId;
            if (_cursor.isNull(_cursorIndexOfTrainingId)) {
              _tmpTrainingId = null;
            } else {
              _tmpTrainingId = _cursor.getString(_cursorIndexOfTrainingId);
            }
            final boolean _tmpIsFinished;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp != 0;
            final Integer _tmpCalendarEventId;
            if (_cursor.isNull(_cursorIndexOfCalendarEventId)) {
              _tmpCalendarEventId = null;
            } else {
              _tmpCalendarEventId = _cursor.getInt(_cursorIndexOfCalendarEventId);
            }
            _item = new SessionInfo(_tmpSessionId,_tmpTrainingId,_tmpIsFinished,_tmpCalendarEventId);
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

  /**
   * Fills each list in _map with the session rows whose training_id equals that list's key,
   * changing the lists in place and returning nothing. An empty map returns without querying. When
   * the map holds more keys than RoomDatabase.MAX_BIND_PARAMETER_CNT, it is split into chunks of
   * at most that size and each chunk is passed back into this method; since each chunk fits under
   * the limit, that inner call runs the query directly and never splits again.
   */
  private void __fetchRelationshipsessionInfoAscomGalvimexAndmaraphonDbModelTrainingsSessionInfo(
      final ArrayMap<String, ArrayList<SessionInfo>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks to stay under SQLite's bind parameter limit
      ArrayMap<String, ArrayList<SessionInfo>> _tmpInnerMap = new ArrayMap<String, ArrayList<SessionInfo>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      // _tmpIndex counts keys in the current chunk; _mapIndex walks the whole map by position.
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the very same list objects as _map, so sessions added during the inner
        // call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is flushed at once; with a limit of 999, 2100 keys are fetched as chunks of
        // 999, 999 and 102.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipsessionInfoAscomGalvimexAndmaraphonDbModelTrainingsSessionInfo(_tmpInnerMap);
          // A fresh map is started for the next chunk.
          _tmpInnerMap = new ArrayMap<String, ArrayList<SessionInfo>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the last, partly filled chunk; it is skipped when the key count is an exact
      // multiple of the limit.
      if (_tmpIndex > 0) {
        __fetchRelationshipsessionInfoAscomGalvimexAndmaraphonDbModelTrainingsSessionInfo(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds an IN clause with one placeholder per key; three keys give `IN (?,?,?)`.
    _stringBuilder.append("SELECT `id`,`training_id`,`is_finished`,`calendar_event_id` FROM `session_info` WHERE `training_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key, since the SQL has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set order, starting at index 1; the order does not matter for IN.
    for (String _item : __mapKeySet) {
      // A null key binds NULL; under SQL rules `training_id IN (NULL)` matches nothing, so a
      // training with a null id keeps an empty list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing; without the key column no row can be
      // matched, so the lists are left as they are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "training_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndex(_cursor, "training_id");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndex(_cursor, "is_finished");
      final int _cursorIndexOfCalendarEventId = CursorUtil.getColumnIndex(_cursor, "calendar_event_id");
      while(_cursor.moveToNext()) {
        // Finds the list for this row's training id; a row whose id is not a key in the map is
        // skipped.
        final ArrayList<SessionInfo> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final SessionInfo _item_1;
          final String _tmpSessionId;
          // Each column missing from the cursor falls back to null, or to false for the finished
          // flag, instead of failing.
          if (_cursorIndexOfSessionId == -1) {
            _tmpSessionId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
          }
          final String _tmpTrainingId;
          if (_cursorIndexOfTrainingId == -1) {
            _tmpTrainingId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfTrainingId)) {
              _tmpTrainingId = null;
            } else {
              _tmpTrainingId = _cursor.getString(_cursorIndexOfTrainingId);
            }
          }
          final boolean _tmpIsFinished;
          if (_cursorIndexOfIsFinished == -1) {
            _tmpIsFinished = false;
          } else {
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFinished);
            _tmpIsFinished = _tmp != 0;
          }
          final Integer _tmpCalendarEventId;
          if (_cursorIndexOfCalendarEventId == -1) {
            _tmpCalendarEventId = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfCalendarEventId)) {
              _tmpCalendarEventId = null;
            } else {
              _tmpCalendarEventId = _cursor.getInt(_cursorIndexOfCalendarEventId);
            }
          }
          // The new session is appended to the shared list, so the caller sees it through its own
          // map.
          _item_1 = new SessionInfo(_tmpSessionId,_tmpTrainingId,_tmpIsFinished,_tmpCalendarEventId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even when reading a row throws.
      _cursor.close();
    }
  }
}

/*
 * Database implementation for four tables: DBUser, DBConnectedSportApp, training_info and
 * session_info, with session rows tied to training rows by a cascading foreign key.
 * createOpenHelper hands SQLite open events to a RoomOpenHelper delegate, which creates, drops,
 * validates and opens the schema. createInvalidationTracker names the same tables, so observable
 * queries rerun when those tables change. clearAllTables empties every table in one transaction,
 * and the two DAO getters each build their DAO lazily once and share it.
 */
package com.galvimex.andmaraphon.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.galvimex.andmaraphon.db.dao.TrainingDao;
import com.galvimex.andmaraphon.db.dao.TrainingDao_Impl;
import com.galvimex.andmaraphon.db.dao.UserDao;
import com.galvimex.andmaraphon.db.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that the unsynchronised first check in userDao sees a fully built instance once
  // another thread has assigned it.
  private volatile UserDao _userDao;

  private volatile TrainingDao _trainingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(4) gives schema version 4. The first hash passed at the end is the one
    // createAllTables writes into room_master_table, which lets the helper tell whether an
    // existing file was built with this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op when the table is already there. Boolean
        // fields such as isProfilePublic and is_captain are stored as INTEGER 0 or 1 by the DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBUser` (`user_id` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `imageUrl` TEXT, `badgesCount` INTEGER NOT NULL, `isProfilePublic` INTEGER NOT NULL, `bib` TEXT, `sas` TEXT, `is_captain` INTEGER NOT NULL, `email` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBConnectedSportApp` (`type` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `training_info` (`id` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL, `year_id` TEXT NOT NULL, `start_date` TEXT, PRIMARY KEY(`id`))");
        // The composite key lets the same session id appear once per training. ON DELETE CASCADE
        // removes a training's sessions when its training_info row is deleted, but only while
        // foreign keys are enabled, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_info` (`id` TEXT NOT NULL, `training_id` TEXT NOT NULL, `is_finished` INTEGER NOT NULL, `calendar_event_id` INTEGER, PRIMARY KEY(`id`, `training_id`), FOREIGN KEY(`training_id`) REFERENCES `training_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // These three indexes must match the Index entries in onValidateSchema by name and column,
        // or validation fails.
        _db.execSQL("CREATE  INDEX IF NOT EXISTS `index_session_info_id` ON `session_info` (`id`)");
        _db.execSQL("CREATE  INDEX IF NOT EXISTS `index_session_info_training_id` ON `session_info` (`training_id`)");
        _db.execSQL("CREATE  INDEX IF NOT EXISTS `index_session_info_calendar_event_id` ON `session_info` (`calendar_event_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema hash in a fixed row, so a later open can compare it with the hash
        // given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0294c942ed48626532543ebbd158803')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the four data tables but leaves room_master_table. Registered callbacks are then
        // told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `DBUser`");
        _db.execSQL("DROP TABLE IF EXISTS `DBConnectedSportApp`");
        _db.execSQL("DROP TABLE IF EXISTS `training_info`");
        _db.execSQL("DROP TABLE IF EXISTS `session_info`");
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
        // mDatabase is assigned first, so any work the callbacks below do goes through this
        // connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The invalidation tracker is set up on this connection before user callbacks run, so
        // observable queries get table-change notices from the start.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is described as a TableInfo built from its entity and compared with what
        // TableInfo.read finds in the file. The first mismatch returns a failed result whose
        // message lists the expected and found schemas. A Column's fourth argument is its position
        // in the primary key, 0 for non-key columns: user_id is 1 here, and session_info uses 1
        // for id and 2 for training_id.
        final HashMap<String, TableInfo.Column> _columnsDBUser = new HashMap<String, TableInfo.Column>(10);
        _columnsDBUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("badgesCount", new TableInfo.Column("badgesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("isProfilePublic", new TableInfo.Column("isProfilePublic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("bib", new TableInfo.Column("bib", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("sas", new TableInfo.Column("sas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("is_captain", new TableInfo.Column("is_captain", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBUser = new TableInfo("DBUser", _columnsDBUser, _foreignKeysDBUser, _indicesDBUser);
        final TableInfo _existingDBUser = TableInfo.read(_db, "DBUser");
        if (! _infoDBUser.equals(_existingDBUser)) {
          return new RoomOpenHelper.ValidationResult(false, "DBUser(com.galvimex.andmaraphon.db.model.DBUser).\n"
                  + " Expected:\n" + _infoDBUser + "\n"
                  + " Found:\n" + _existingDBUser);
        }
        final HashMap<String, TableInfo.Column> _columnsDBConnectedSportApp = new HashMap<String, TableInfo.Column>(2);
        _columnsDBConnectedSportApp.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBConnectedSportApp.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBConnectedSportApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBConnectedSportApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBConnectedSportApp = new TableInfo("DBConnectedSportApp", _columnsDBConnectedSportApp, _foreignKeysDBConnectedSportApp, _indicesDBConnectedSportApp);
        final TableInfo _existingDBConnectedSportApp = TableInfo.read(_db, "DBConnectedSportApp");
        if (! _infoDBConnectedSportApp.equals(_existingDBConnectedSportApp)) {
          return new RoomOpenHelper.ValidationResult(false, "DBConnectedSportApp(com.galvimex.andmaraphon.db.model.DBConnectedSportApp).\n"
                  + " Expected:\n" + _infoDBConnectedSportApp + "\n"
                  + " Found:\n" + _existingDBConnectedSportApp);
        }
        final HashMap<String, TableInfo.Column> _columnsTrainingInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsTrainingInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingInfo.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingInfo.put("year_id", new TableInfo.Column("year_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrainingInfo.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrainingInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrainingInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrainingInfo = new TableInfo("training_info", _columnsTrainingInfo, _foreignKeysTrainingInfo, _indicesTrainingInfo);
        final TableInfo _existingTrainingInfo = TableInfo.read(_db, "training_info");
        if (! _infoTrainingInfo.equals(_existingTrainingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "training_info(com.galvimex.andmaraphon.db.model.trainings.TrainingInfo).\n"
                  + " Expected:\n" + _infoTrainingInfo + "\n"
                  + " Found:\n" + _existingTrainingInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsSessionInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsSessionInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("training_id", new TableInfo.Column("training_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("is_finished", new TableInfo.Column("is_finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionInfo.put("calendar_event_id", new TableInfo.Column("calendar_event_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionInfo = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, then
        // the child and parent columns, matching the FOREIGN KEY clause in createAllTables.
        _foreignKeysSessionInfo.add(new TableInfo.ForeignKey("training_info", "CASCADE", "NO ACTION",Arrays.asList("training_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSessionInfo = new HashSet<TableInfo.Index>(3);
        _indicesSessionInfo.add(new TableInfo.Index("index_session_info_id", false, Arrays.asList("id")));
        _indicesSessionInfo.add(new TableInfo.Index("index_session_info_training_id", false, Arrays.asList("training_id")));
        _indicesSessionInfo.add(new TableInfo.Index("index_session_info_calendar_event_id", false, Arrays.asList("calendar_event_id")));
        final TableInfo _infoSessionInfo = new TableInfo("session_info", _columnsSessionInfo, _foreignKeysSessionInfo, _indicesSessionInfo);
        final TableInfo _existingSessionInfo = TableInfo.read(_db, "session_info");
        if (! _infoSessionInfo.equals(_existingSessionInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "session_info(com.galvimex.andmaraphon.db.model.trainings.SessionInfo).\n"
                  + " Expected:\n" + _infoSessionInfo + "\n"
                  + " Found:\n" + _existingSessionInfo);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a0294c942ed48626532543ebbd158803", "aec7f0757b1d26e8ec2037f86f76673b");
    // The open helper gets the configured database name and the callback above; the factory from
    // the configuration chooses which SQLite implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker watches
    // only the four listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DBUser","DBConnectedSportApp","training_info","session_info");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, because it deletes, checkpoints and vacuums synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred until commit, the delete order cannot trip a foreign key part way
        // through the transaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `DBUser`");
      _db.execSQL("DELETE FROM `DBConnectedSportApp`");
      // With foreign keys on, this delete also cascades to session_info, so the next statement may
      // find that table already empty.
      _db.execSQL("DELETE FROM `training_info`");
      _db.execSQL("DELETE FROM `session_info`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws; without setTransactionSuccessful, all the
      // deletes are rolled back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint moves WAL contents into the main file, and VACUUM then shrinks it. VACUUM
      // cannot run inside a transaction, so it is skipped when the caller still holds an outer
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // synchronized block checks again, so two concurrent first calls still create only one
    // UserDao_Impl.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public TrainingDao trainingDao() {
    // Same lazy single-instance pattern as userDao, on the same lock.
    if (_trainingDao != null) {
      return _trainingDao;
    } else {
      synchronized(this) {
        if(_trainingDao == null) {
          _trainingDao = new TrainingDao_Impl(this);
        }
        return _trainingDao;
      }
    }
  }
}

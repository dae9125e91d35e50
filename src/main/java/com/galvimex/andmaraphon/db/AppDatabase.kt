/*
 * Defines the app's Room database over four tables: users, connected sport apps, trainings and
 * their sessions. It exposes the user and training DAOs and upgrades older schemas step by step
 * from version 1 to 4. init must run once with any Context before instance is read, and every
 * caller then shares the single instance it creates.
 */
package com.galvimex.andmaraphon.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.db.dao.TrainingDao
import com.galvimex.andmaraphon.db.dao.UserDao
import com.galvimex.andmaraphon.db.model.DBConnectedSportApp
import com.galvimex.andmaraphon.db.model.DBUser
import com.galvimex.andmaraphon.db.model.trainings.SessionInfo
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfo

/**
 * Version 4 must match the end of the last migration, MIGRATION_3_4; raising it without adding a
 * matching migration makes Room fail to open an existing database.
 */
@Database(
    entities = [
        DBUser::class,
        DBConnectedSportApp::class,
        TrainingInfo::class,
        SessionInfo::class
    ],
    version = 4
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    abstract fun trainingDao(): TrainingDao

    companion object {

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL on an existing table needs the DEFAULT so rows stored before version 2
                // get 0, meaning not captain.
                database.execSQL("ALTER TABLE DBUser  ADD COLUMN is_captain INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 3 adds both training tables; IF NOT EXISTS lets the statement succeed
                // even if the table is already there.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS 'training_info' (
                    id TEXT PRIMARY KEY NOT NULL,
                    is_favorite INTEGER NOT NULL,
                    year_id TEXT NOT NULL,
                    start_date TEXT
                    )"""
                )
                // Each session row must reference an existing training id, and the ON DELETE
                // CASCADE clause ties the sessions' lifetime to their training.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS 'session_info' (
                    id TEXT PRIMARY KEY NOT NULL,
                    training_id TEXT NOT NULL REFERENCES training_info(id) ON DELETE CASCADE,
                    is_finished INTEGER NOT NULL,
                    calendar_event_id INTEGER
                    )"""
                )
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing users get an empty email, because a NOT NULL column needs a default to
                // be added to rows that already exist.
                database.execSQL("ALTER TABLE DBUser  ADD COLUMN email TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Reading this before init has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppDatabase

        /**
         * The application context keeps the database from holding on to a short-lived context such
         * as an Activity; each call builds and replaces the instance.
         */
        fun init(context: Context) {
            instance = Room.databaseBuilder(
                context.applicationContext, AppDatabase::class.java,
                context.getString(R.string.app_database_name)
            )
                .addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4
                )
                .build()
        }
    }
}

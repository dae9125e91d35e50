/*
 * Exercises the Room store through TrainingsRepository after TrainingsScreens.signedIn prepares a
 * signed-in runner. Each repository is built fresh over the app's training DAO and API manager.
 * One test stores the runner's own choices, a favourite, a start week and a finished session. It
 * then loads the plans again, which stores the server's plans once more, and shows that those
 * choices survive. The other test writes a version 3 schema by hand with raw SQLite and reopens it
 * through AppDatabase.init so the upgrade runs. It then checks that the old rows come through,
 * with the newer email column filled by default.
 */
package com.galvimex.andmaraphon.db

import android.database.sqlite.SQLiteDatabase
import com.galvimex.andmaraphon.TestSupport
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.db.model.DBUser
import com.galvimex.andmaraphon.repository.TrainingsRepository
import com.galvimex.andmaraphon.ui.trainings.TrainingsScreens
import com.galvimex.andmaraphon.ui.trainings.UserTraining
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The Room store of plans and friends, as the app uses it. */
@RunWith(RobolectricTestRunner::class)
class TrainingStoreTest {

    @Before
    fun setUp() = TrainingsScreens.signedIn()

    /**
     * A new repository per call, so no state cached in one instance can make a later read pass.
     */
    private fun repository() = TrainingsRepository(AppDatabase.instance.trainingDao(), ProjectApi.asoApiManager)

    /**
     * firstOrError takes only the first emission, the stored plans after this load, and blocks
     * until it arrives.
     */
    private fun loadPlans(): List<UserTraining> = repository().getTrainings().firstOrError().blockingGet()

    @Test
    fun reloadingPlansKeepsMyFavouriteStartWeekAndDoneSessions() {
        val marathon = loadPlans().first { it.id == "tmar" }
        val repo = repository()
        repo.toggleFavorite(marathon).blockingAwait()
        // Clearing the calendar first zeroes the time fields, so only the day remains; it is
        // compared below as a year-month-day string.
        val monday = Calendar.getInstance().apply { clear(); set(2025, Calendar.MARCH, 10) }.timeInMillis
        // The copy carries isFavorite = true to match the row as toggled above; subscribeOn runs
        // the write on the io scheduler while blockingAwait holds the test until it completes.
        repo.setTrainingStartDate(marathon.copy(isFavorite = true), monday).subscribeOn(Schedulers.io()).blockingAwait()
        // Marks the second session finished, which is why the expected flags below are false then
        // true for the plan's two sessions.
        repo.setSessionFinished(marathon.sessions[1], true).subscribeOn(Schedulers.io()).blockingAwait()

        val again = loadPlans().first { it.id == "tmar" } // the server's plans are stored again
        assertEquals(true, again.isFavorite)
        // The start date is checked on the stored row itself, not on the UI model.
        assertEquals("2025-03-10", TrainingsScreens.stored("tmar")!!.trainingInfo.startDate)
        assertEquals(listOf(false, true), again.sessions.map { it.isFinished })
    }

    @Test
    fun anOlderStoreIsUpgradedWhenTheAppStarts() {
        val app = RuntimeEnvironment.getApplication()
        // The open singleton is closed first, so the database file can be deleted and rebuilt
        // under it.
        AppDatabase.instance.close()
        app.deleteDatabase("marathon.db")
        // version 3: the store before the runners' emails
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("marathon.db"), null).use {
            it.execSQL("CREATE TABLE DBUser (user_id TEXT NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, imageUrl TEXT, " +
                "badgesCount INTEGER NOT NULL, isProfilePublic INTEGER NOT NULL, bib TEXT, sas TEXT, is_captain INTEGER NOT NULL, PRIMARY KEY(user_id))")
            // Every table is created exactly as the version 3 store had it, since the upgrade
            // starts from this layout.
            it.execSQL("CREATE TABLE DBConnectedSportApp (type TEXT NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(type))")
            it.execSQL("CREATE TABLE training_info (id TEXT NOT NULL, is_favorite INTEGER NOT NULL, year_id TEXT NOT NULL, start_date TEXT, PRIMARY KEY(id))")
            it.execSQL("CREATE TABLE session_info (id TEXT NOT NULL, training_id TEXT NOT NULL, is_finished INTEGER NOT NULL, calendar_event_id INTEGER, " +
                "PRIMARY KEY(id, training_id), FOREIGN KEY(training_id) REFERENCES training_info(id) ON UPDATE NO ACTION ON DELETE CASCADE)")
            for (column in listOf("id", "training_id", "calendar_event_id"))
                it.execSQL("CREATE INDEX index_session_info_$column ON session_info ($column)")
            // One row each in the user, sport-app and plan tables gives the upgrade data to carry
            // over; session_info stays empty.
            it.execSQL("INSERT INTO DBUser VALUES ('7', 'Omar', 'Saleh', NULL, 2, 1, '1204', NULL, 1)")
            it.execSQL("INSERT INTO DBConnectedSportApp VALUES ('strava', 12)")
            it.execSQL("INSERT INTO training_info VALUES ('t10k', 1, '2025', NULL)")
            // The SQLite user version is what tells Room which store it is opening and which
            // upgrades to run.
            it.version = 3
        }
        // Reopening through AppDatabase.init upgrades the hand-built file from version 3.
        AppDatabase.init(app)

        val friends = AppDatabase.instance.userDao().getUserFriends()
        var seen: List<DBUser>? = null
        // LiveData delivers only to observers; observeForever needs no lifecycle, and the wait
        // below polls until the first list arrives.
        friends.observeForever { seen = it }
        TestSupport.waitUntil { seen != null }
        // The email column, absent in version 3, reads as an empty string, and the stored 1 for
        // is_captain reads as true.
        assertEquals(listOf("7 Omar Saleh true ''"), seen!!.map { "${it.userId} ${it.firstName} ${it.lastName} ${it.isCaptain} '${it.email}'" })
        // The connected app's integer id survives the upgrade and is read back as a Long.
        assertEquals(12L, AppDatabase.instance.userDao().getUserAppsSingle().subscribeOn(Schedulers.io()).blockingGet().single().id)
        // The favourite flag stored before the upgrade still marks the plan after a fresh load
        // from the server.
        assertEquals(true, loadPlans().first { it.id == "t10k" }.isFavorite)
    }
}

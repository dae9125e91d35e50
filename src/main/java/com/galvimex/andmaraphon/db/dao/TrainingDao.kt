/*
 * Reads and writes trainings and their sessions. Reads come back as Rx streams that update as rows
 * change, and writes replace rows by primary key. insertTrainings saves each training before its
 * sessions in a single transaction.
 */
package com.galvimex.andmaraphon.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.galvimex.andmaraphon.db.model.trainings.SessionInfo
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfo
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfoAndSessions
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface TrainingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrainingInfo(training: TrainingInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSessionInfos(sessions: List<SessionInfo>)

    /**
     * Drops every training whose year_id differs from the given year, for example all "2022" rows
     * when "2023" is passed.
     */
    @Query("DELETE from training_info WHERE year_id != :year")
    fun deleteWithObsoleteYear(year: String): Completable

    @Query("SELECT * from session_info")
    fun getSessionInfosSingle(): Single<List<SessionInfo>>

    @Query("SELECT * from session_info WHERE training_id = :trainingId")
    fun getTrainingSessionInfos(trainingId: String): Flowable<List<SessionInfo>>

    @Query("SELECT * from training_info")
    fun getTrainings(): Flowable<List<TrainingInfoAndSessions>>

    @Query("SELECT * from training_info WHERE id = :trainingId")
    fun getTrainingInfoById(trainingId: String): Flowable<TrainingInfoAndSessions?>

    @Query("SELECT * from training_info WHERE is_favorite = 1")
    fun getFavoriteTraining(): Single<List<TrainingInfo>>

    @Query("UPDATE session_info SET is_finished = :isFinished WHERE id = :sessionId")
    fun updateSessionFinishedState(sessionId: String, isFinished: Boolean): Completable

    @Query("UPDATE session_info SET calendar_event_id = :calendarEventId WHERE id = :sessionId")
    fun updateSessionCalendarEventId(sessionId: String, calendarEventId: Int?): Completable

    /**
     * The training row is inserted before its sessions because each session refers to its
     * training_id; the transaction rolls back the whole list if any insert fails.
     */
    @Transaction
    fun insertTrainings(trainings : List<Pair<TrainingInfo, List<SessionInfo>>>) {
        trainings.forEach {
            insertTrainingInfo(it.first)
            insertSessionInfos(it.second)
        }
    }

    /**
     * Matches rows by primary key; trainings not already stored are left unwritten.
     */
    @Update
    fun updateTrainings(trainings: List<TrainingInfo>) : Completable
}

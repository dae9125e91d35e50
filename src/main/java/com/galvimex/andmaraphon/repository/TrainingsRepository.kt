/*
 * Combines the training list fetched through AsoApiManager with the per-user state stored through
 * TrainingDao: the favorite flag, the start date, whether each session is finished and each
 * session's calendar event id. getTrainings stores rows for the fetched trainings first, then
 * streams the database rows merged into UserTraining objects by training id. observeUpdates
 * re-applies the stored state onto an existing UserTraining each time the DAO emits. Start dates
 * are kept as strings, written and read with the mapper's trainingDateFormat.
 */
package com.galvimex.andmaraphon.repository

import com.galvimex.andmaraphon.api.aso.AsoApiManager
import com.galvimex.andmaraphon.bo.trainings.TrainingDetails
import com.galvimex.andmaraphon.db.dao.TrainingDao
import com.galvimex.andmaraphon.db.model.trainings.SessionInfo
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfo
import com.galvimex.andmaraphon.repository.mapper.TrainingMapper
import com.galvimex.andmaraphon.ui.trainings.UserTraining
import com.galvimex.andmaraphon.ui.trainings.UserTraining.Session
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class TrainingsRepository(
        private val trainingDao: TrainingDao,
        private val asoApiManager: AsoApiManager) {

    private val trainingMapper = TrainingMapper()

    fun getTrainings(): Flowable<List<UserTraining>> {
        // andThen subscribes to the DAO query only after insertTrainings completes, so the first
        // emission already has rows for the newly fetched trainings.
        return asoApiManager.getTrainings()
                .flatMapPublisher { trainingDetails ->
                    insertTrainings(trainingDetails)
                            .andThen(trainingDao.getTrainings())
                            .map { trainingInfo ->
                                val trainingsInfo = trainingInfo.associateBy { it.trainingInfo.trainingId }

                                // The result keeps the order and membership of the API list; a
                                // training with no stored row is passed to mapTraining with null.
                                trainingDetails.map { trainingMapper.mapTraining(it, trainingsInfo[it.id]) }
                            }
                }
    }

    fun observeUpdates(userTraining: UserTraining): Flowable<UserTraining> {
        return trainingDao.getTrainingInfoById(userTraining.id)
                .map { (trainingInfo, sessionInfos) ->
                    val sessionsInfo = sessionInfos.associateBy { it.sessionId }
                    // A session with no matching SessionInfo is kept unchanged; a matched session
                    // takes isFinished and calendarEventId from the database.
                    val sessions = userTraining.sessions.map { session ->
                        sessionsInfo[session.id]?.run {
                            session.copy(isFinished = isFinished, calendarEventId = calendarEventId)
                        } ?: session
                    }
                    // A null stored start date gives a null date, and so does a null result from
                    // trainingDateFormat.get().
                    val date = trainingInfo.startDate?.let {
                        trainingMapper.trainingDateFormat.get()?.parse(it)
                    }
                    userTraining.copy(startDate = date, isFavorite = trainingInfo.isFavorite, sessions = sessions)
                }
    }

    fun setSessionFinished(session: Session, isFinished: Boolean): Completable {
        return trainingDao.updateSessionFinishedState(session.id, isFinished)
    }

    fun setSessionCalendarEventId(session: Session, calendarEventId: Int?): Completable {
        return trainingDao.updateSessionCalendarEventId(session.id, calendarEventId)
    }

    fun toggleFavorite(training: UserTraining): Completable {
        return trainingDao.getFavoriteTraining()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { localTrainings ->
                    // Clear every current favorite; the training becomes favorite only if it was not one already
                    val trainings = localTrainings.map {
                        it.copy(isFavorite = false)
                    }.toMutableList()
                    // For example, with favorites [A], toggling A writes A back as not favorite
                    // and adds nothing, while toggling B clears A and adds B as favorite.
                    val favoriteTraining = localTrainings.find { it.trainingId == training.id }
                    if (favoriteTraining == null) {
                        val date = training.startDate?.run {
                            trainingMapper.trainingDateFormat.get()?.format(this)
                        }
                        trainings.add(TrainingInfo(trainingId = training.id,
                                isFavorite = true, yearId = training.yearId, startDate = date))
                    }
                    trainingDao.updateTrainings(trainings)
                }
    }

    fun setTrainingStartDate(training: UserTraining, startDate: Long): Completable {
        val date = trainingMapper.trainingDateFormat.get()?.format(Date(startDate))
        // The current favorite flag is kept, so only the start date changes.
        val trainingInfo = TrainingInfo(training.id, training.isFavorite, training.yearId, date)
        return trainingDao.updateTrainings(listOf(trainingInfo))
    }

    private fun insertTrainings(trainings: List<TrainingDetails>): Completable {
        // fromAction runs nothing until subscription, so yearId is read when the chain runs.
        return Completable.fromAction {
            val year = asoApiManager.yearId
            val trainingsList = trainings.map {
                val trainingInfo = TrainingInfo(it.id, isFavorite = false, yearId = year, startDate = null)
                // Each stage becomes a session that is not finished and has no calendar event.
                val sessions = it.stages.map { stage -> SessionInfo(stage.id, it.id, false, null) }
                trainingInfo to sessions
            }
            trainingDao.insertTrainings(trainingsList)
        }
    }

}

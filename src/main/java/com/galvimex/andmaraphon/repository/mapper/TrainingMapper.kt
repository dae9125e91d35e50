/*
 * Builds the UserTraining shown in the UI by joining a training's stage definitions with optional
 * stored user state: start date, favorite flag, year id, and each session's finished flag and
 * calendar event id. When there is no stored state, defaults are used: not favorite, no start
 * date, an empty year id, and sessions that are unfinished with no event.
 */
package com.galvimex.andmaraphon.repository.mapper

import com.galvimex.andmaraphon.bo.trainings.Stage
import com.galvimex.andmaraphon.bo.trainings.TrainingDetails
import com.galvimex.andmaraphon.db.model.trainings.SessionInfo
import com.galvimex.andmaraphon.db.model.trainings.TrainingInfoAndSessions
import com.galvimex.andmaraphon.ui.trainings.UserTraining
import java.text.SimpleDateFormat
import java.util.Locale

class TrainingMapper {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, and Locale.US
     * keeps date parsing independent of the device locale.
     */
    val trainingDateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    fun mapTraining(training: TrainingDetails, info: TrainingInfoAndSessions?): UserTraining {
        val trainingInfo = info?.trainingInfo
        // Stored session state is keyed by session id so each stage can find its own entry; if two
        // entries share an id, the last one wins.
        val sessionInfo = info?.sessionInfos?.associateBy({ it.sessionId }) ?: emptyMap<String, SessionInfo>()
        val sessions = training.stages
                .map { mapSession(it, sessionInfo[it.id]) }
                .sorted()
        // A start date that is not in yyyy-MM-dd form makes parse throw, which fails the whole
        // mapping.
        val startDate = trainingInfo?.startDate?.let { trainingDateFormat.get()?.parse(it) }
        return UserTraining(
                training.id,
                training.name,
                removeWrongNewLineSymbols(training.description),
                training.type,
                startDate,
                trainingInfo?.isFavorite == true,
                sessions,
                trainingInfo?.yearId ?: ""
        )
    }

    private fun mapSession(session: Stage, sessionInfo: SessionInfo?) = UserTraining.Session(
            session.id,
            session.weekNumber,
            session.stageNumber,
            session.name,
            removeWrongNewLineSymbols(session.description),
            session.duration,
            sessionInfo?.isFinished == true,
            sessionInfo?.calendarEventId
    )

    /**
     * Workaround for training details that contain literal '\n' symbols instead of line breaks:
     * they are replaced with HTML line breaks.
     */
    private fun removeWrongNewLineSymbols(value: String) = value.replace("\\n", "<br/>")
}

/*
 * Room entity for one session of a training, keyed by the pair of session and training ids, with a
 * finished flag and an optional calendar event id.
 */
package com.galvimex.andmaraphon.db.model.trainings

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Each row must reference an existing training; deleting that TrainingInfo row deletes its
 * sessions through the cascade.
 */
@Entity(
    tableName = "tbl_training_session_info",
    primaryKeys = ["sessionId", "trainingId"],
    foreignKeys = arrayOf(
        ForeignKey(
            entity = TrainingInfo::class,
            parentColumns = ["trainingId"],
            childColumns = ["trainingId"],
            onDelete = ForeignKey.CASCADE
        )
    ),
    indices = arrayOf(Index("sessionId"), Index("trainingId"), Index("calendarEventId"))
)
data class SessionInfo (val sessionId: String,
                        val trainingId: String,
                        val isFinished: Boolean,
                        val calendarEventId: Int?)

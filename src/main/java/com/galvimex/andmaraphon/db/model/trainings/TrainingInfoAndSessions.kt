/*
 * Room relation result pairing one TrainingInfo with every SessionInfo whose trainingId matches; a
 * training without sessions gets an empty list.
 */
package com.galvimex.andmaraphon.db.model.trainings

import androidx.room.Embedded
import androidx.room.Relation

data class TrainingInfoAndSessions(@Embedded val trainingInfo: TrainingInfo,
                                   @Relation(parentColumn = "trainingId",
                                             entityColumn = "trainingId",
                                             entity = SessionInfo::class) val sessionInfos: List<SessionInfo>)

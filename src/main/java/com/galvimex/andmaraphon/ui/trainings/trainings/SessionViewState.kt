/*
 * Holds one session with its training and the optional start and end of the week it falls in.
 */
package com.galvimex.andmaraphon.ui.trainings.trainings

import com.galvimex.andmaraphon.ui.trainings.UserTraining
import java.util.Date

data class SessionViewState(
    val training: UserTraining, val session: UserTraining.Session,
    val weekStartTime: Date?, val weekEndTime: Date?
)

/*
 * Holds a training and its sessions as serializable data classes, with sessions ordered by week
 * and then by session number.
 */
package com.galvimex.andmaraphon.ui.trainings

import com.galvimex.andmaraphon.bo.trainings.TrainingType
import java.io.Serializable
import java.util.Comparator
import java.util.Date

data class UserTraining(
    val id: String,
    val name: String,
    val description: String,
    val type: TrainingType,
    val startDate: Date?,
    val isFavorite: Boolean,
    val sessions: List<Session>,
    val yearId: String
) : Serializable {

    data class Session(
        val id: String,
        val weekNumber: Int,
        val sessionNumber: Int,
        val name: String,
        val description: String,
        val duration: Long,
        val isFinished: Boolean,
        val calendarEventId: Int?
    ) : Serializable, Comparable<Session> {

        /**
         * Calling sorted() on a list of sessions therefore uses this week-then-session order.
         */
        override fun compareTo(other: Session): Int = comparator.compare(this, other)

        companion object {

            // Compares weekNumber first and uses sessionNumber only on ties, so week 1 session 3
            // sorts before week 2 session 1.
            private val comparator: Comparator<Session> = compareBy(
                Session::weekNumber,
                Session::sessionNumber
            )

        }

    }

}

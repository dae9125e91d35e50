/*
 * Serializable contract for one training stage, with its duration in milliseconds.
 */
package com.galvimex.andmaraphon.bo.trainings

import java.io.Serializable

interface Stage: Serializable{
    val id: String
    val weekNumber: Int
    val stageNumber: Int
    val name: String
    val description: String
    val duration: Long

    companion object {
        /**
         * One hour, used when a stage gives no duration.
         */
        const val DEFAULT_TRAINING_TIME = 60 * 60000L
    }
}

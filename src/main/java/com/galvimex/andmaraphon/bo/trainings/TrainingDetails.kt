/*
 * Serializable contract for a training and its stages, implemented by ASOTraining.
 */
package com.galvimex.andmaraphon.bo.trainings

import java.io.Serializable

interface TrainingDetails: Serializable{

    val id: String
    val name: String
    val description: String
    val stages: List<Stage>
    val type: TrainingType

}

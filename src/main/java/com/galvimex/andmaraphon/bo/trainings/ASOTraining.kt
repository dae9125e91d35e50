/*
 * Gson-mapped training that turns nullable JSON fields into TrainingDetails values: empty strings
 * for missing text, an empty list for missing stages, and a TrainingType from the type string.
 * Each ASOStage in the list serves as a Stage, so the stage defaults apply item by item.
 */
package com.galvimex.andmaraphon.bo.trainings

import com.google.gson.annotations.SerializedName

data class ASOTraining(
        @SerializedName("id") private val trainingId: String?,
        @SerializedName("title") private val title: String?,
        @SerializedName("description") private val desc: String?,
        @SerializedName("stages") private val stagesArray: List<ASOStage>?,
        @SerializedName("type") private val trainingType: String?
) : TrainingDetails {

    override val id: String
        get() = trainingId.orEmpty()
    override val name: String
        get() = title.orEmpty()
    override val description: String
        get() = desc.orEmpty()
    override val stages: List<Stage>
        get() = stagesArray ?: listOf()
    /**
     * Case-sensitive, with the same mapping as ASOGuide, so an unknown or null type gives DEFAULT.
     */
    override val type: TrainingType
        get() = when (trainingType) {
            TYPE_10K -> TrainingType.TEN_K
            TYPE_SEMI -> TrainingType.SEMI
            TYPE_MARATHON -> TrainingType.MARATHON
            else -> TrainingType.DEFAULT
        }

    companion object {
        private const val TYPE_10K = "10k"
        private const val TYPE_SEMI = "semi"
        private const val TYPE_MARATHON = "marathon"
    }
}

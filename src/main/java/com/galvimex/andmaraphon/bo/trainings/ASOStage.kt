/*
 * Gson-mapped stage that reads its nullable JSON fields through Stage with defaults: empty
 * strings, zero numbers, and a duration converted from minutes to milliseconds.
 */
package com.galvimex.andmaraphon.bo.trainings

import com.google.gson.annotations.SerializedName

data class ASOStage(
        @SerializedName("id") private val stageId: String?,
        @SerializedName("number") private val number: Int?,
        @SerializedName("week") private val week: Int?,
        @SerializedName("title") private val title: String?,
        @SerializedName("description") private val desc: String?,
        @SerializedName("duration") private val durationInMin: Int?
) : Stage {

    override val id: String
        get() = stageId.orEmpty()
    override val weekNumber: Int
        get() = week ?: 0
    override val stageNumber: Int
        get() = number ?: 0
    override val name: String
        get() = title.orEmpty()
    override val description: String
        get() = desc.orEmpty()
    /**
     * Minutes become milliseconds, so 45 gives 2,700,000; a missing duration falls back to
     * Stage.DEFAULT_TRAINING_TIME.
     */
    override val duration: Long
        get() = if (durationInMin != null) durationInMin * 60000L else Stage.DEFAULT_TRAINING_TIME

}

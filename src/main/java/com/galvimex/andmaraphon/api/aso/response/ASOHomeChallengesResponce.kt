/*
 * Gson model that splits home-screen challenges into three lists of ASOChallengeInfo, each
 * defaulting to an empty list.
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.challenges.ASOChallengeInfo

/**
 * JSON keys differ from the property names: "futur" fills futureChallenges and "past" fills
 * lastChallenges.
 */
data class ASOHomeChallengesResponce(
        @SerializedName(value = "ongoing") val ongoingChallenges: List<ASOChallengeInfo> = listOf(),
        @SerializedName(value = "futur") val futureChallenges: List<ASOChallengeInfo> = listOf(),
        @SerializedName(value = "past") val lastChallenges: List<ASOChallengeInfo> = listOf()
)

/*
 * Gson model for the "runs" array of ASOActivityDetail; runs is nullable and has no default.
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.statistic.ASOActivityDetail

data class ASORunsResponse(
        @SerializedName(value = "runs") val runs: List<ASOActivityDetail>?
)

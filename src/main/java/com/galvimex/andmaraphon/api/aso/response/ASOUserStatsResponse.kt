/*
 * Gson model that maps the JSON "comparison" object onto stats as an ASOStatistic.
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.statistic.ASOStatistic

data class ASOUserStatsResponse(
        @SerializedName(value = "comparison") val stats: ASOStatistic
)

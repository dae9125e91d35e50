/*
 * Gson wrapper that reads the rankings array into AsoGroupRankings rows.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

class AsoGroupRankingsResponse(
    @SerializedName("rankings")
    val rankings: List<AsoGroupRankings>?,
)

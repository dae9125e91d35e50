/*
 * Gson wrapper that reads one subgroup ranking object from the group key.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

class ASOIndividualSubgroupsRankingsResponse(
    @SerializedName("group")
    val group: AsoIndividualSubgroupRankings?,
)

/*
 * Gson wrapper that reads the runners array into individual ranking rows.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

class ASOIndividualRankingsResponse(
    @SerializedName("runners")
    val runners: List<AsoIndividualRankings>?,
)

/*
 * Gson model holding the "trophies" array as a list of ASOTrophy, null by default.
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.badges.ASOTrophy

data class ASOTrophiesResponse(
        @SerializedName(value = "trophies") val trophies: List<ASOTrophy>? = null
)

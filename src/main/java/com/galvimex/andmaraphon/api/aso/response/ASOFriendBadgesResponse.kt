/*
 * Gson model for a friend's badges, read from the JSON key "badges" into trophies, which is null
 * by default.
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.badges.ASOTrophy

data class ASOFriendBadgesResponse(
        @SerializedName(value = "badges") val trophies: List<ASOTrophy>? = null
)

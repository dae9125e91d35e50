/*
 * Gson-mapped record of a connected app; every field is nullable, so missing JSON keys stay null.
 */
package com.galvimex.andmaraphon.bo.sportapps

import com.google.gson.annotations.SerializedName

data class ASOConnectedSportApp(
    @SerializedName("type")
    val type: String?,
    @SerializedName("synchronized")
    val synchronized: Boolean?,
    @SerializedName("id")
    val id: Long?
)

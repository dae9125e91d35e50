/*
 * Gson maps the JSON keys "type" and "refresh_date" to a tracker id and date, both kept as
 * nullable raw strings.
 */
package com.galvimex.andmaraphon.bo.statistic

import com.google.gson.annotations.SerializedName

class AsoTrackerLastSyncedDate(
    @SerializedName("type") val trackerId: String?,
    @SerializedName("refresh_date") val date: String?
)

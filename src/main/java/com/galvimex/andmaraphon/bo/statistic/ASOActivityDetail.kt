/*
 * Holds one activity record read from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. Every property is nullable, so a key that is absent from the payload
 * leaves that value null. ASOStatistic carries a list of these records in its runs_detail field.
 */
package com.galvimex.andmaraphon.bo.statistic

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the constructor properties by key, and the nested "device" object maps to Device.
 */
class ASOActivityDetail(
        @SerializedName("start_date")
        val startDate: String?,
        @SerializedName("end_date")
        val endDate: String?,
        @SerializedName("duration")
        val duration: Double?,
        @SerializedName("distance")
        val distance: Double?,
        @SerializedName("speed")
        val speed: Double?,
        @SerializedName("sport")
        val sport: String?,
        @SerializedName("heartrate")
        val heartrate: String?,
        @SerializedName("calories")
        val calories: String?,
        @SerializedName("elevation")
        val elevation: Double?,
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("device_id")
        val deviceId: String?,
        @SerializedName("runner_id")
        val runnerId: Int?,
        @SerializedName("device")
        val device: ASOActivityDetail.Device?
) {
    /**
     * Keeps only the "type" string of the nested device object.
     */
    class Device(
            @SerializedName("type")
            val type: String?
    )
}

package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName

/**
 * Data class used for parse response.
 */
data class TimeToPersonRegistrations(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("dob") val dob: String? = null,
    @SerializedName("registrationInfoList") val registrations: List<RegistrationInfo>? = null
)

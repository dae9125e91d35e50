/*
 * Parses a user-info response with Gson. Birthdate and gender are stored nullable and read through
 * non-null getters that return an empty string when the value is missing. The id stays private.
 */
package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName

/**
 * Data class used for parse response.
 */
data class TimeToUserInfo(
    @SerializedName("timeto_id") private val timetoId: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("birthdate") private val birthdateNullable: String? = null,
    @SerializedName("gender") private val genderNullable: String? = null
) {
    val birthdate: String
        get() = birthdateNullable ?: ""

    val gender: String
        get() = genderNullable ?: ""
}

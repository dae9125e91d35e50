/*
 * Gson model of an API error: a nullable string code and a numeric statusCode, with companion
 * constants for known code strings.
 */
package com.galvimex.andmaraphon.bo.error

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("code")
    val code: String?,
    @SerializedName("statusCode")
    val statusCode: Int,
) {
    companion object {
        const val ERROR_EMAIL_IN_USE_CODE = "E08"
        const val ERROR_WRONG_CREDENTIALS_CODE = "E06"
        const val ERROR_INVALIDE_COMPANY_CODE = "E03"
    }
}

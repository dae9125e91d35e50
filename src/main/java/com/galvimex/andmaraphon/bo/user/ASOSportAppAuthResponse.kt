/*
 * Gson-parsed result of a sport-app authorisation, giving an id, a synchronized flag and an
 * optional error that holds only a numeric status code. Every field is nullable.
 */
package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName

data class ASOSportAppAuthResponse(
        @SerializedName("id")
        val id: Long?,
        @SerializedName("synchronized")
        val synchronized: Boolean?,
        @SerializedName("error")
        val error: SyncError?) {

    data class SyncError(
            @SerializedName("statusCode")
            val statusCode: Int?
    )
}

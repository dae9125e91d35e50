/*
 * Wraps the nullable ApiError that Gson reads from the "error" key.
 */
package com.galvimex.andmaraphon.bo.error

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("error")
    val error: ApiError?,
)

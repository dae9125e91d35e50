/*
 * Wraps the ASOUploadFile object found under the JSON key "upload".
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName

data class ASOUploadFileResponse(
    @SerializedName(value = "upload") val upload: ASOUploadFile
)

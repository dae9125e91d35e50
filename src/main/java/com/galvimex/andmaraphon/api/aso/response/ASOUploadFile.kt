/*
 * Describes an uploaded file by its path and content type, both nullable and read from snake_case
 * keys.
 */
package com.galvimex.andmaraphon.api.aso.response

import com.google.gson.annotations.SerializedName

data class ASOUploadFile(
    @SerializedName(value = "file_path") val filePath: String?,
    @SerializedName(value = "content_type") val contentType: String?
)

/*
 * Holds one page of runner search results as parsed by Gson. Total, page and limit are nullable,
 * so callers must handle their absence.
 */
package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName

data class ASOFindContactsList(@SerializedName("runners") val runners: List<ASOUser>,
                               @SerializedName("total") val total: Long?,
                               @SerializedName("page") val page: Long?,
                               @SerializedName("limit") val limit: Long?)

/*
 * Top-level Gson wrapper whose Purposes key carries the list of Purpose entries.
 */
package com.galvimex.andmaraphon.bo.onetrust

import com.google.gson.annotations.SerializedName

class PurposesResponse(
    @SerializedName("Purposes")
    val purposes: List<Purpose>?,
)

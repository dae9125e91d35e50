/*
 * Turns the several shapes of ASO comparison JSON into one AsoCompareResponse by finding the
 * object that holds the stats and handing it to the context as ASOStatsResponse. Null or
 * non-object input, or an object with none of the known keys, falls back to a shared empty
 * response.
 */
package com.galvimex.andmaraphon.api.aso

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.galvimex.andmaraphon.bo.statistic.ASOStatsResponse
import com.galvimex.andmaraphon.bo.statistic.AsoCompareResponse
import java.lang.reflect.Type

class AsoCompareResponseDeserializer : JsonDeserializer<AsoCompareResponse> {

    private companion object {

        /**
         * One shared instance, returned for every input that yields no stats.
         */
        private val DEFAULT_RESPONSE = AsoCompareResponse(ASOStatsResponse(null, null))
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): AsoCompareResponse {
        var json = json
        if (json?.isJsonObject == true) {
            var comparison = json.asJsonObject
            // stats are at the top level when the response contains "me"
            if (comparison.has("me")) {
                json = comparison.asJsonObject
            } else {
                // Keys are tried in this order, so an object carrying both compare_group and
                // comparison uses compare_group; for example {"compare_subgroup":{...}}
                // deserializes only the inner object.
                json = when {
                    // compare group
                    comparison.has("compare_group") -> comparison.getAsJsonObject("compare_group")
                    comparison.has("compare_subgroup") -> comparison.getAsJsonObject("compare_subgroup")
                    comparison.has("comparison") -> comparison.getAsJsonObject("comparison")
                    else -> null
                }
            }

            if (json != null) {
                val asoStatsResponse: ASOStatsResponse = context.deserialize(json, ASOStatsResponse::class.java)
                return AsoCompareResponse(asoStatsResponse)
            } else {
                return DEFAULT_RESPONSE
            }

        }
        // Reached for null, JsonNull, arrays and primitives.
        return DEFAULT_RESPONSE
    }
}

/*
 * Builds a RiderDetails from a single rider JSON object. The whole object is first read as a Rider
 * through the Gson context. The six integer counters, the season list and the social block are
 * then read from fields of that same object. Any input that is not a JSON object yields a default
 * RiderDetails.
 */
package com.galvimex.andmaraphon.api.pipeline

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.galvimex.andmaraphon.bo.social.Rider
import com.galvimex.andmaraphon.bo.social.RiderDetails
import java.lang.reflect.Type

class RiderDetailsDeserializer : JsonDeserializer<RiderDetails> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): RiderDetails {
        if (json != null && json.isJsonObject) {
            val riderJson = json.asJsonObject
            // The context gets the top-level object, not a nested field, so Rider reads its fields
            // beside the counters.
            val rider = context.deserialize<Rider>(json, Rider::class.java)
            // A missing counter or a JSON null counter becomes 0.
            val yellowRank = riderJson.get("yellow_rank")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            val greenRank = riderJson.get("green_rank")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            val peaRank = riderJson.get("pea_rank")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            val youthRank = riderJson.get("youth_rank")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            val stageWins = riderJson.get("stage_wins")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            val trophyWins = riderJson.get("trophy_wins")?.takeUnless { it.isJsonNull }?.asInt ?: 0
            // Only an absent key falls back to the empty list; a seasons field that holds JSON
            // null is still handed to the context.
            val seasons = if (riderJson.has("seasons")) {
                // The TypeToken keeps the generic List<Season> type, which a plain class literal
                // would erase, so Gson builds Season elements rather than untyped maps.
                val type = object : TypeToken<List<RiderDetails.Season>>() {

                }.type
                context.deserialize<List<RiderDetails.Season>>(riderJson["seasons"], type)
            } else {
                emptyList<RiderDetails.Season>()
            }
            // The social rating is parsed but not passed on to RiderDetails
            val socialRating = if (riderJson.has("social")) {
                context.deserialize<RiderDetails.SocialRating?>(riderJson["social"], RiderDetails.SocialRating::class.java)
            } else {
                null
            }
            return RiderDetails(rider, yellowRank, greenRank, peaRank,
                    youthRank, stageWins, trophyWins, seasons)
        }
        return RiderDetails()
    }
}

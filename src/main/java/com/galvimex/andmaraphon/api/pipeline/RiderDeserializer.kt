/*
 * Builds a Rider from a JSON object. It reads known primitive fields with defaults and hands the
 * team and every rankings_-prefixed entry to the Gson deserialization context. Input that is null
 * or not an object yields a default Rider.
 */
package com.galvimex.andmaraphon.api.pipeline

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.galvimex.andmaraphon.bo.social.Rider
import com.galvimex.andmaraphon.bo.social.SocialRank
import com.galvimex.andmaraphon.bo.social.Team

import java.lang.reflect.Type

class RiderDeserializer : JsonDeserializer<Rider> {

    companion object {
        private var RANKING_PREFIX = "rankings_"
    }

    /**
     * Yields null for a missing key or for a value that is an object, an array or JSON null, so
     * the defaults below apply.
     */
    private fun JsonObject.primitive(name: String): JsonPrimitive? = get(name) as? JsonPrimitive

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): Rider {
        if (json != null && json.isJsonObject) {
            val obj = json.asJsonObject
            val number = obj.primitive("number")?.asString ?: "000"
            val country = obj.primitive("country")?.asString
            val firstName = obj.primitive("firstname")?.asString ?: ""
            // A numeric string still converts, but non-numeric text here or in the two Int fields
            // throws NumberFormatException.
            val birthDate = obj.primitive("birthdate")?.asLong ?: 0L
            val uci = obj.primitive("uci")?.asString ?: ""
            val teamId = obj.primitive("team_id")?.asString
            val shortName = obj.primitive("shortname")?.asString ?: ""
            val lastName = obj.primitive("lastname")?.asString ?: ""
            val status = obj.primitive("status")?.asString ?: ""
            val id = obj.primitive("id")?.asString  ?: "000"
            val socialRank = obj.primitive("social_rank")?.asInt  ?: 0
            val socialRating = obj.primitive("social_rating")?.asInt  ?: 0

            var team: Team? = null
            if (obj.has("team")) {
                team = context.deserialize<Team>(obj.get("team"), Team::class.java)
            }

            val rankings = mutableMapOf<String, SocialRank>()
            for ((ky, vl) in obj.entrySet()) {
                if (ky.startsWith(RANKING_PREFIX)) {
                    // Example: the key rankings_overall is stored under overall, and its value
                    // goes through the context, so any registered SocialRank adapter applies.
                    val key = ky.substring(RANKING_PREFIX.length)
                    val rank: SocialRank = context.deserialize<SocialRank>(vl, SocialRank::class.java)
                    rankings.put(key, rank)
                }
            }
            // Arguments are positional, so they must follow Rider's constructor order, which
            // differs from the order the fields are read above.
            return Rider(number, shortName, firstName, lastName, country, birthDate, uci,
                    status, teamId, team, id, rankings, socialRank, socialRating)
        }
        return Rider()
    }

}

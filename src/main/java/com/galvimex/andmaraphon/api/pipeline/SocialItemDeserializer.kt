/*
 * Picks the concrete social feed class for one JSON object from its content_type field and lets
 * the Gson context fill it. Unknown or missing types, and any non-object input, become an
 * UnknownSocialItem. deserialize only checks the input shape, and getItem does the dispatch.
 */
package com.galvimex.andmaraphon.api.pipeline

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.galvimex.andmaraphon.bo.social.SocialFacebookItem
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.social.SocialInstagramItem
import com.galvimex.andmaraphon.bo.social.SocialTwitterItem
import com.galvimex.andmaraphon.bo.social.UnknownSocialItem
import java.lang.reflect.Type

class SocialItemDeserializer : JsonDeserializer<SocialFeed> {

    companion object {
        /**
         * These values are compared exactly and case-sensitively with content_type.
         */
        val TYPE_TWITTER = "twitter"
        val TYPE_FACEBOOK = "facebook"
        val TYPE_INSTAGRAM = "instagram"
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): SocialFeed {
        if (json != null && json.isJsonObject) {
            return getItem(json.asJsonObject, context)
        }
        return UnknownSocialItem()
    }

    /**
     * A missing content_type gives null through the safe call and reaches the else branch, so an
     * object without that field yields UnknownSocialItem.
     */
    fun getItem(json: JsonObject, context: JsonDeserializationContext): SocialFeed =
            when (json["content_type"]?.asString) {
                TYPE_TWITTER -> context.deserialize<SocialTwitterItem>(json, SocialTwitterItem::class.java)
                TYPE_FACEBOOK -> context.deserialize<SocialFacebookItem>(json, SocialFacebookItem::class.java)
                TYPE_INSTAGRAM -> context.deserialize<SocialInstagramItem>(json, SocialInstagramItem::class.java)
                else -> UnknownSocialItem()
            }
}

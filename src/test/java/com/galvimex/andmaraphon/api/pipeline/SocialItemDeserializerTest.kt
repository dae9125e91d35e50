package com.galvimex.andmaraphon.api.pipeline

import com.galvimex.andmaraphon.bo.social.SocialFacebookItem
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.social.SocialInstagramItem
import com.galvimex.andmaraphon.bo.social.SocialTwitterItem
import com.galvimex.andmaraphon.bo.social.UnknownSocialItem
import com.google.gson.GsonBuilder
import org.junit.Assert.assertTrue
import org.junit.Test

class SocialItemDeserializerTest {

    private val gson = GsonBuilder().registerTypeAdapter(SocialFeed::class.java, SocialItemDeserializer()).create()

    private fun parse(type: String?) =
        gson.fromJson(if (type == null) "{}" else """{"content_type":"$type"}""", SocialFeed::class.java)

    @Test
    fun picksTheItemClassFromTheContentType() {
        assertTrue(parse("twitter") is SocialTwitterItem)
        assertTrue(parse("facebook") is SocialFacebookItem)
        assertTrue(parse("instagram") is SocialInstagramItem)
        assertTrue(parse("Twitter") is UnknownSocialItem)
        assertTrue(parse(null) is UnknownSocialItem)
    }
}

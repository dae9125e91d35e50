/*
 * Checks that SocialItemDeserializer, registered for SocialFeed in a Gson instance, turns every
 * array element it does not recognise into an UnknownSocialItem instead of throwing.
 */
package com.galvimex.andmaraphon.api.pipeline

import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.bo.social.UnknownSocialItem
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertTrue
import org.junit.Test

/** The posts of the three networks are read in the social wall tests (ui/social); here, what is none of them. */
class SocialItemDeserializerTest {

    private val gson = GsonBuilder().registerTypeAdapter(SocialFeed::class.java, SocialItemDeserializer()).create()

    @Test
    fun anythingButAKnownContentTypeIsAnUnknownItem() {
        // Two unhandled type strings, an object without a type and a non-object element; the size
        // check shows that none of them is dropped.
        val items: List<SocialFeed> = gson.fromJson("""[{"content_type":"Twitter"}, {"content_type":"youtube"}, {"message":"no type"}, "not a post"]""",
            object : TypeToken<List<SocialFeed>>() {}.type)
        assertTrue(items.size == 4 && items.all { it is UnknownSocialItem })
    }
}

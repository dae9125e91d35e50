/*
 * A social feed entry of type UNKNOWN whose content fields are all null and whose published time
 * is zero.
 */
package com.galvimex.andmaraphon.bo.social

class UnknownSocialItem : SocialFeed() {
    override val feedType = Type.UNKNOWN
    override val authorName: String? = null
    override val imageContent: String? = null
    override val publishedTime: Long = 0
    override val textMessage: String? = null
    override val userName: String? = null
    override val userPhoto: String? = null
}

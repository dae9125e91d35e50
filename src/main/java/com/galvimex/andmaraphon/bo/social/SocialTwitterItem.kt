/*
 * Maps a tweet from JSON onto SocialFeed, using the nested from object for author data and the
 * images and videos lists for media.
 */
package com.galvimex.andmaraphon.bo.social

import com.google.gson.annotations.SerializedName

class SocialTwitterItem : SocialFeed() {
	
	@SerializedName("date")
	val date: Long = 0
	
	@SerializedName("from")
	val from: From? = null

    @SerializedName("images")
    private val imageList: List<String>? = null
	
	@SerializedName("message")
	val message: String? = null
	
	@SerializedName("twitter_id")
	val twitterId: String? = null

    @SerializedName("videos")
    private val videos: List<String>? = null
	
	/**
	 * Only the first image is used; an absent or empty list gives null.
	 */
	override val imageContent: String?
        get() = imageList?.firstOrNull()
	
	override val userPhoto: String?
		get() = from?.avatarUrl
	
	override val textMessage: String?
		get() = message
	
	override val authorName: String?
		get() = from?.name
	
	override val publishedTime: Long
		get() = date
	
	override val feedType: Type
		get() = Type.TWITTER

    /**
     * Counts as video whenever at least one video entry exists, unlike the other items, which
     * compare a type string.
     */
    override val isVideo: Boolean
        get() = !videos.isNullOrEmpty()
	
	override val userName: String?
		get() = null
	
	class From {
		@SerializedName("avatar_url")
		val avatarUrl: String? = null
		@SerializedName("id")
		val id: Long = 0
		@SerializedName("name")
		val name: String? = null
	}
}

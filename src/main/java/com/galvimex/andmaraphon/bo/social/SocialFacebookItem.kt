/*
 * Maps a Facebook post from JSON onto the common SocialFeed accessors, reading the author name and
 * avatar from the nested from object.
 */
package com.galvimex.andmaraphon.bo.social

import com.google.gson.annotations.SerializedName

class SocialFacebookItem : SocialFeed() {
	
	@SerializedName("date")
	val date: Long = 0
	
	@SerializedName("facebook_id")
	val facebookId: String? = null
	
	@SerializedName("from")
	val from: From? = null
	
	@SerializedName("image")
	val image: String? = null
	
	@SerializedName("link")
	val link: String? = null
	
	@SerializedName("message")
	val message: String? = null
	
	@SerializedName("type")
	val type: String? = null
	
	override val imageContent: String?
		get() = image
	
	/**
	 * Null when the post has no from object, as with authorName.
	 */
	override val userPhoto: String?
		get() = from?.avatarUrl
	
	override val textMessage: String?
		get() = message
	
	override val authorName: String?
		get() = from?.name
	
	override val publishedTime: Long
		get() = date
	
	override val feedType: Type
		get() = Type.FACEBOOK
	
	/**
	 * True only when type equals "video"; a null type gives false.
	 */
	override val isVideo: Boolean
		get() = type == TYPE_VIDEO
	
	/**
	 * No username field is mapped here, so this is always null.
	 */
	override val userName: String?
		get() = null
	
	class From {
		
		@SerializedName("avatar_url")
		val avatarUrl: String? = null
		
		@SerializedName("id")
		val id: String? = null
		
		@SerializedName("name")
		val name: String? = null
	}
	
	companion object {
		val TYPE_VIDEO = "video"
	}
}

/*
 * Maps an Instagram post from JSON onto SocialFeed, taking author details from the nested from
 * object and the picture from images.standard_resolution.
 */
package com.galvimex.andmaraphon.bo.social

import com.google.gson.annotations.SerializedName

class SocialInstagramItem : SocialFeed() {
	
	@SerializedName("date")
	val date: Long = 0
	@SerializedName("description")
	val description: String? = null
	@SerializedName("from")
	val from: From? = null
	@SerializedName("images")
	val images: Images? = null
	@SerializedName("likes")
	val likes: Int = 0
	@SerializedName("link")
	val link: String? = null
	@SerializedName("type")
	val type: String? = null
	
	/**
	 * Walks images, then standard, then url; any missing level yields null instead of throwing.
	 */
	override val imageContent: String?
		get() = images?.standard?.url
	
	/**
	 * Unlike the Facebook and Twitter items, this returns a real handle from from.username.
	 */
	override val userName: String?
		get() = from?.username
	override val userPhoto: String?
		get() = from?.profilePicture
	
	override val textMessage: String?
		get() = description
	
	override val authorName: String?
		get() = from?.fullName
	
	override val publishedTime: Long
		get() = date
	
	override val feedType: Type
		get() = Type.INSTAGRAM
	
	/**
	 * True only for a type of exactly "video"; likes, link and the image size feed no SocialFeed
	 * property.
	 */
	override val isVideo: Boolean
		get() = type == TYPE_VIDEO
	
	class From {
		@SerializedName("full_name")
		val fullName: String? = null
		@SerializedName("profile_picture")
		val profilePicture: String? = null
		@SerializedName("username")
		val username: String? = null
	}
	
	class Images {
		@SerializedName("standard_resolution")
		val standard: Image? = null
	}
	
	class Image {
		@SerializedName("height")
		val height: Int = 0
		@SerializedName("url")
		val url: String? = null
		@SerializedName("width")
		val width: Int = 0
	}
	
	companion object {
		val TYPE_VIDEO = "video"
	}
}

/*
 * Wraps the deserialized "posts" array and returns an empty list whenever that array was absent or
 * null.
 */
package com.galvimex.andmaraphon.bo.social

import com.google.gson.annotations.SerializedName

class SocialData {
	
	@SerializedName("posts")
	private val socialPosts: List<SocialFeed>? = null
	
	fun getSocialItems(): List<SocialFeed> {
		return socialPosts ?: emptyList()
	}
}

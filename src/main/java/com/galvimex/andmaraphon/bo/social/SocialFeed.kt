/*
 * Common read-only view over posts from several networks; each subclass maps its own JSON to these
 * properties and fixes feedType.
 */
package com.galvimex.andmaraphon.bo.social

abstract class SocialFeed {
	
	abstract val feedType: Type
	abstract val userName: String?
	abstract val userPhoto: String?
	abstract val imageContent: String?
	abstract val textMessage: String?
	abstract val authorName: String?
	abstract val publishedTime: Long
	
	open val isVideo: Boolean = false
	
	enum class Type {
		FACEBOOK,
		TWITTER,
		INSTAGRAM,
		UNKNOWN
	}
}

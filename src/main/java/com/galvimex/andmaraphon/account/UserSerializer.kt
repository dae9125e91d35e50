package com.galvimex.andmaraphon.account

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.user.User

/**
 * Converts User to JSON for AccountManager user data and back.
 */
internal class UserSerializer {

    private val gson: Gson = Gson()

    fun serialize(user: User): String {
        // Copies into InnerUser so the JSON keys stay fixed whatever class implements User.
        return gson.toJson(InnerUser(user))
    }

    fun deserialize(str: String): User {
        // Gson bypasses the constructor, so non-null fields may be null if keys are missing from
        // the JSON.
        return gson.fromJson(str, InnerUser::class.java)
    }

    /**
     * Field names use SerializedName, so renaming properties keeps stored data readable.
     */
    private class InnerUser(
        @SerializedName("id") private val userId: String,
        @SerializedName("first_name") private val firstName: String,
        @SerializedName("last_name") private val lastName: String,
        @SerializedName("email") private val email: String,
        @SerializedName("image_url") private val imageUrl: String?,
        @SerializedName("badges_count") private val badgesCount: Int,
        @SerializedName("is_profile_public") private val isProfilePublic: Boolean,
        @SerializedName("bib") private val bib: String?,
        @SerializedName("sas") private val sas: String?,
        @SerializedName("is_captain") private val isCaptain: Boolean
    ): User {

        override fun getUserId(): String = userId

        override fun getFirstName(): String = firstName

        override fun getLastName(): String = lastName

        override fun getEmail(): String = email

        override fun getImageUrl(): String? = imageUrl

        override fun getBadgesCount(): Int = badgesCount

        override fun isProfilePublic(): Boolean = isProfilePublic

        override fun getBib(): String? = bib

        override fun getSas(): String? = sas

        override fun isCaptain(): Boolean = isCaptain

        constructor(user: User) : this(
            user.getUserId(),
            user.getFirstName(),
            user.getLastName(),
            user.getEmail(),
            user.getImageUrl(),
            user.getBadgesCount(),
            user.isProfilePublic(),
            user.getBib(),
            user.getSas(),
            user.isCaptain()
        )
    }

}

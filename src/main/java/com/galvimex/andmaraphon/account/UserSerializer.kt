/*
 * Converts a User to and from JSON with Gson for storage in account user data. Serializing copies
 * the user into a private class whose fields carry fixed JSON names, so the stored format does not
 * depend on the concrete User class. Deserializing returns an instance of that private class as
 * the User.
 */
package com.galvimex.andmaraphon.account

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.user.User

internal class UserSerializer {

    private val gson: Gson = Gson()

    fun serialize(user: User): String {
        return gson.toJson(InnerUser(user))
    }

    fun deserialize(str: String): User {
        return gson.fromJson(str, InnerUser::class.java)
    }

    /**
     * Gson creates this class without calling its constructor, so a key missing from stored JSON
     * leaves even a non-null String property null.
     */
    private class InnerUser(
        @SerializedName("id") override val userId: String,
        @SerializedName("first_name") override val firstName: String,
        @SerializedName("last_name") override val lastName: String,
        @SerializedName("email") override val email: String,
        @SerializedName("image_url") override val imageUrl: String?,
        @SerializedName("badges_count") override val badgesCount: Int,
        @SerializedName("is_profile_public") override val isProfilePublic: Boolean,
        @SerializedName("bib") override val bib: String?,
        @SerializedName("sas") override val sas: String?,
        @SerializedName("is_captain") override val isCaptain: Boolean
    ): User {

        constructor(user: User) : this(
            user.userId,
            user.firstName,
            user.lastName,
            user.email,
            user.imageUrl,
            user.badgesCount,
            user.isProfilePublic,
            user.bib,
            user.sas,
            user.isCaptain
        )
    }

}

/*
 * Maps a user record that Gson reads by its SerializedName keys onto the User interface. Most
 * fields are nullable, so the overrides below turn a missing value into an empty string or zero.
 * The profile counts as public only when its type is exactly the public constant.
 */
package com.galvimex.andmaraphon.bo.user

import com.google.gson.annotations.SerializedName

data class ASOUser(
    @SerializedName("lastname") val lastNameNullable: String?,
    @SerializedName("firstname") val firstNameNullable: String?,
    @SerializedName("email") private val userEmail: String?,
    @SerializedName("birthdate") val birthdate: String?,
    @SerializedName("gender") val sex: String?,
    @SerializedName("profile_type") val profileType: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("bib") override val bib: String?,
    @SerializedName("sas") override val sas: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("total_badge") val badges: Int?,
    @SerializedName("avatar_url") override val imageUrl: String?,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("is_captain") override val isCaptain: Boolean
) : User {

    /**
     * The raw email is private, so callers see only this form, which gives an empty string when
     * the email is missing.
     */
    override val email: String
        get() = userEmail ?: ""

    override val lastName: String
        get() = lastNameNullable ?: ""

    override val firstName: String
        get() = firstNameNullable ?: ""

    override val badgesCount: Int
        get() = badges ?: 0

    /**
     * A null profile type, "private" or any other text gives false, and the match is
     * case-sensitive.
     */
    override val isProfilePublic: Boolean
        get() = profileType == PROFILE_TYPE_PUBLIC

    override val userId: String
        get() = id ?: ""

    companion object {
        const val PROFILE_TYPE_PUBLIC = "public"
        const val PROFILE_TYPE_PRIVATE = "private"
    }
}

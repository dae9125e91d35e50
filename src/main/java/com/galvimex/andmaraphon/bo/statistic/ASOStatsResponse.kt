/*
 * Parses a statistics response that pairs the caller's statistics with another party's statistics.
 * Alternate JSON names let the same classes read a group payload as well. Each side is an
 * ASOStatsHolder, which keeps the ASOStatistic and the profile fields as they are read from JSON.
 * It then assembles those profile fields into a User object when user is read.
 */
package com.galvimex.andmaraphon.bo.statistic

import com.google.gson.annotations.SerializedName
import com.galvimex.andmaraphon.bo.user.ASOUser
import com.galvimex.andmaraphon.bo.user.User

/**
 * Gson accepts either the primary or the alternate key for each side. A side missing from the JSON
 * stays null.
 */
data class ASOStatsResponse(
        @SerializedName(value = "me", alternate = ["group"])
        val myStats: ASOStatsHolder?,
        @SerializedName(value = "other", alternate = ["other_group"])
        val otherStats: ASOStatsHolder?
) {
    /**
     * Stats is read from either "stats" or "completion". The profile fields are private, so they
     * are reachable only through user. isUserCaptain is false when "is_captain" is absent.
     */
    data class ASOStatsHolder(
            @SerializedName(value = "stats", alternate = ["completion"])
            override val stats: ASOStatistic? = null,
            @SerializedName(value = "avatar_url")
            val imageUrl: String? = null,
            @SerializedName(value = "firstname")
            private val firstName: String? = null,
            @SerializedName(value = "lastname")
            private val lastName: String? = null,
            @SerializedName(value = "email")
            private val email: String? = null,
            @SerializedName(value = "birthdate")
            private val birthdate: String? = null,
            @SerializedName(value = "gender")
            private val sex: String? = null,
            @SerializedName(value = "profile_type")
            private val profileType: String? = null,
            @SerializedName(value = "country")
            private val country: String? = null,
            @SerializedName(value = "bib")
            private val bib: String? = null,
            @SerializedName(value = "sas")
            private val sas: String? = null,
            @SerializedName(value = "id")
            private val id: String? = null,
            @SerializedName(value = "total_badge")
            private val badges: Int? = null,
            @SerializedName("is_captain")
            private val isUserCaptain: Boolean = false

    ) : StatsHolder {
        /**
         * Lazy creation builds the ASOUser once, on the first read of user, and then returns that
         * same instance. The arguments are passed by position in ASOUser's order, and isCaptain is
         * passed by name.
         */
        override val user: User by lazy {
            ASOUser(lastName, firstName, email, birthdate, sex, profileType, country, bib, sas, id, badges, imageUrl, isCaptain = isUserCaptain)
        }
    }
}

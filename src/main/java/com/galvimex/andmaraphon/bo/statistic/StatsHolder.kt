/*
 * Pairs an optional User with an optional Statistic, and profile properties default to reading
 * through the user.
 */
package com.galvimex.andmaraphon.bo.statistic

import com.galvimex.andmaraphon.bo.user.User

import java.io.Serializable

interface StatsHolder : Serializable {
    val name: String?
        get() = user?.name

    val userImage: String?
        get() = user?.imageUrl

    val user: User?

    val badgesCount: Int?
        get() = user?.badgesCount

    /**
     * Falls back to false when user is null, while the other user-derived defaults return null.
     */
    val isCaptain: Boolean
        get() = user?.isCaptain ?: false

    val stats: Statistic?

    val isProfilePublic: Boolean?
        get() = user?.isProfilePublic
}

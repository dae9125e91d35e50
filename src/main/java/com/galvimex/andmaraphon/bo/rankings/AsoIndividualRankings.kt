/*
 * Gson row for one runner in a ranking: identity, avatar, captain flag, subgroup id and nested
 * stats.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

/**
 * groupId is filled from the subgroupcompany_id key.
 */
class AsoIndividualRankings constructor(
    @SerializedName("id")
    val id: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    @SerializedName("firstname")
    val firstname: String?,
    @SerializedName("is_captain")
    val isCaptain: Boolean,
    @SerializedName("subgroupcompany_id")
    val groupId: String?,
    @SerializedName("stats")
    val stats: RankingsStats?,
)

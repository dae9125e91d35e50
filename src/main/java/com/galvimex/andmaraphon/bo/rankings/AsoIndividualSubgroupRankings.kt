/*
 * Gson model of one subgroup: its name, membership flag, badge and challenge totals, and its
 * runners under the ranking key.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

class AsoIndividualSubgroupRankings constructor(
    @SerializedName("company_name")
    val companyName: String,
    @SerializedName("is_member")
    val isMember: Boolean,
    @SerializedName("total_badges")
    val totalBadges: Int,
    @SerializedName("total_challenges")
    val totalChallenges: Int,
    @SerializedName("ranking")
    val rankings: List<AsoIndividualRankings>?,
)

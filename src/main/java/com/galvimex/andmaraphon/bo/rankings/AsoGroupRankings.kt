/*
 * Gson row for one company in the group rankings, with its activity totals, average speed and
 * whether the user is a member.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

/**
 * The JSON company_id key fills groupId; counts are Int, while distance, elevation and speed are
 * Float.
 */
class AsoGroupRankings(
    @SerializedName("company_id")
    val groupId: String?,
    @SerializedName("company_name")
    val companyName: String?,
    @SerializedName("total_challenges")
    val totalChallenges: Int,
    @SerializedName("total_badges")
    val totalBadges: Int,
    @SerializedName("total_activities")
    val totalActivities: Int,
    @SerializedName("total_distance")
    val totalDistance: Float,
    @SerializedName("total_elevation")
    val totalElevation: Float,
    @SerializedName("avg_speed")
    val avgSpeed: Float,
    @SerializedName("is_member")
    val isMember: Boolean,
)

/*
 * Carries ranking totals decoded from JSON by Gson, mapping snake_case keys to fields. It does not
 * implement Rankable, and its average speed is named avgSpeed.
 */
package com.galvimex.andmaraphon.bo.rankings

import com.google.gson.annotations.SerializedName

class RankingsStats(
    @SerializedName("total_challenges")
    val totalChallenges: Int,
    @SerializedName("total_badges")
    val totalBadges: Int,
    @SerializedName("total_distance")
    val totalDistance: Float,
    @SerializedName("total_elevation")
    val totalElevation: Float,
    @SerializedName("total_activities")
    val totalActivities: Int,
    @SerializedName("avg_speed")
    val avgSpeed: Float)

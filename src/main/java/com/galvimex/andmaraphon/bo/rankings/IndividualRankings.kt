/*
 * Holds one user's ranking totals along with profile fields, and exposes those totals through
 * Rankable so they can be ranked alongside other rankable records.
 */
package com.galvimex.andmaraphon.bo.rankings

data class IndividualRankings(val id: String?, val email: String?, val avatarUrl: String?,
    val firstname: String?, val isCaptain: Boolean, val groupId: String?,
    override val totalChallenges: Int, override val totalBadges: Int,
    override val totalActivities: Int, override val totalDistance: Float, override val totalElevation: Float,
    override val averageSpeed: Float) : Rankable

/*
 * Immutable ranking row for one group: it supplies EnterpriseGroup's name and groupId and the
 * Rankable totals, and adds a membership flag.
 */
package com.galvimex.andmaraphon.bo.rankings

data class GroupRankings(
    override val groupId: String,
    override val name: String,
    override val totalChallenges: Int,
    override val totalBadges: Int,
    override val totalActivities: Int,
    override val totalDistance: Float,
    override val totalElevation: Float,
    override val averageSpeed: Float,
    val isMember: Boolean,
) : EnterpriseGroup, Rankable

/*
 * Declares the totals that ranking code reads from any rankable record.
 */
package com.galvimex.andmaraphon.bo.rankings

interface Rankable {

    val totalChallenges: Int

    val totalBadges: Int

    val totalActivities: Int

    val totalDistance: Float

    val totalElevation: Float

    val averageSpeed: Float
}

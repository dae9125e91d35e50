/*
 * Pairs the user's and the opponent's photo, name, badge count and captain flag for one comparison
 * row.
 */
package com.galvimex.andmaraphon.ui.statistics

data class ProfileItem(
    val userPhotoUrl: String?,
    val userName: String?,
    val userBadgesCount: String?,
    val isUserCaptain: Boolean,
    val enemyPhotoUrl: String?,
    val enemyName: String?,
    val enemyBadgesCount: String?,
    val isEnemyCaptain: Boolean
)

/*
 * Holds optional photo URLs and captain flags for the user and the enemy.
 */
package com.galvimex.andmaraphon.ui.statistics

data class PhotosItem(
    val userPhotoUrl: String? = null, val isUserCaptain: Boolean = false,
    val enemyPhotoUrl: String? = null, val isEnemyCaptain: Boolean = false
)

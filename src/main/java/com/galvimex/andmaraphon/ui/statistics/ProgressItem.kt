/*
 * Holds both sides' progress as display text and as a fraction; the percent labels multiply by 100
 * and truncate, so 0.456 becomes "(45%)".
 */
package com.galvimex.andmaraphon.ui.statistics

data class ProgressItem(
    val userProgressText: String = "",
    val userProgressRel: Double = 0.0,
    val enemyProgressText: String = "",
    val enemyProgressRel: Double = 0.0,
    val showAbs: Boolean = true
) {
    val userProgressPercentText: String
        get() = "(${(userProgressRel * 100).toInt()}%)"

    val enemyProgressPercentText: String
        get() = "(${(enemyProgressRel * 100).toInt()}%)"
}

/*
 * One comparison row, where each missing value is shown as "-".
 */
package com.galvimex.andmaraphon.ui.statistics

data class ValuesItem(
    val name: String = "",
    val userValue: String = "-",
    val enemyValue: String = "-"
)

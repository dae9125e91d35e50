/*
 * Pairs a sport type with a flag marking it as the default.
 */
package com.galvimex.andmaraphon.bo.sport

data class Sport(
    val type: SportType,
    val isDefault: Boolean
)

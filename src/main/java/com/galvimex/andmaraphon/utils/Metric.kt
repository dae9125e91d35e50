/*
 * Maps a stored unit string to a distance system. Only the exact string km selects METERS; any
 * other value, including an empty one, selects MILES.
 */
package com.galvimex.andmaraphon.utils

enum class Metric {
    METERS,
    MILES;

    companion object {
        fun fromString(str: String) = if (str == "km") METERS else MILES
    }
}

/*
 * Holds one activity row's preformatted texts and its tracker drawable resource id.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.models

class ActivityViewState(
    val id: String,
    val day: String,
    val month: String,
    val time: String,
    val distance: String,
    val elevation: String,
    val duration: String,
    val trackerImageResId: Int
)

/*
 * Holds the finished last-sync text and the tracker's drawable resource id.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.models

class TrackerLastSyncedDateViewState(
    val lastSyncedText: String,
    val trackerImageResId: Int
)

/*
 * Serializable tracker id and last sync Date, both non-null, unlike the nullable strings in
 * AsoTrackerLastSyncedDate.
 */
package com.galvimex.andmaraphon.bo.statistic

import java.io.Serializable
import java.util.Date

class TrackerLastSyncedDate(val trackerId: String, val date: Date) : Serializable

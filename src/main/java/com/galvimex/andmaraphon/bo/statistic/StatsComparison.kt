/*
 * Serializable pair of the current user's and another user's stats holders, either of which may be
 * null.
 */
package com.galvimex.andmaraphon.bo.statistic

import java.io.Serializable

class StatsComparison(val myStatsHolder: StatsHolder?, val otherStatsHolder: StatsHolder?) : Serializable

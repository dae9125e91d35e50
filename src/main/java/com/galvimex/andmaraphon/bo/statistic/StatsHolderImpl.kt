/*
 * Supplies only user and stats; every other StatsHolder property keeps its interface default.
 */
package com.galvimex.andmaraphon.bo.statistic

import com.galvimex.andmaraphon.bo.user.User

data class StatsHolderImpl(
        override val user: User?,
        override val stats: Statistic?
) : StatsHolder

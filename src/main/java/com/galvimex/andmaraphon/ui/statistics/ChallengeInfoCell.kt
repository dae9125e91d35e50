/*
 * Wraps a ChallengeDetails in a Cell, passing its id as the string and the item_stats_challenge
 * layout.
 */
package com.galvimex.andmaraphon.ui.statistics

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.components.adapter.recycler.data.Cell

class ChallengeInfoCell(challenge: ChallengeDetails) : Cell<ChallengeDetails>(challenge.id.toString(), challenge, R.layout.item_stats_challenge)

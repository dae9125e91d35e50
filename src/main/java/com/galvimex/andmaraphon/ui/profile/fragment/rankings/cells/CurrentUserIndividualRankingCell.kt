/*
 * A list cell for the current user's own individual ranking. It uses its own layout and the row's
 * id as the cell key, and binding adds no click handling.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState
import com.galvimex.components.adapter.recycler.data.Cell

class CurrentUserIndividualRankingCell(data: ProfileRankingsIndividualRankingsViewState) :
    Cell<ProfileRankingsIndividualRankingsViewState>(
        data.id,
        data,
        R.layout.list_item_profile_rankings_individual_me
    )

/*
 * A list cell for the user's own group ranking row, keyed by group id. It uses the member layout
 * and has no compare button wiring.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState
import com.galvimex.components.adapter.recycler.data.Cell

class UserGroupRankingCell(data: ProfileRankingsGroupRankingsViewState) :
    Cell<ProfileRankingsGroupRankingsViewState>(
        data.groupId,
        data,
        R.layout.list_item_profile_rankings_group_member
    )

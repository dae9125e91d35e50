/*
 * A list cell for one group's ranking row, keyed by the group's id and drawn with the group
 * ranking layout. On bind, its compare button reports that group's id to the supplied callback.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ListItemProfileRankingsGroupBinding
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsGroupRankingsViewState
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class GroupRankingCell(
    data: ProfileRankingsGroupRankingsViewState,
    private val compareClick: (String) -> Unit
) : Cell<ProfileRankingsGroupRankingsViewState>(
    data.groupId,
    data,
    R.layout.list_item_profile_rankings_group
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        with(holder.bindings as ListItemProfileRankingsGroupBinding) {
            // The listener is set again on every bind, so a recycled view always reports the group
            // that is bound to it now.
            compareButton.setOnClickListener { compareClick(data.groupId) }
        }
    }
}

/*
 * A list cell for another participant's individual ranking, keyed by that participant's id. On
 * bind, its compare button passes that id to the supplied callback.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.databinding.ListItemProfileRankingsIndividualBinding
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsIndividualRankingsViewState
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class IndividualRankingCell(
    data: ProfileRankingsIndividualRankingsViewState,
    private val compareClick: (String) -> Unit
) : Cell<ProfileRankingsIndividualRankingsViewState>(
    data.id,
    data,
    R.layout.list_item_profile_rankings_individual
) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        with(holder.bindings as ListItemProfileRankingsIndividualBinding) {
            // Set on every bind, replacing any listener left by a previous row when the view is
            // recycled.
            compareButton.setOnClickListener { compareClick(data.id) }
        }
    }
}

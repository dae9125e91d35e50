/*
 * Shows one user keyed by userId. Binding sets the compare button's listener to pass that user to
 * the given callback.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.databinding.ListItemStatisticsProfileFriendBinding
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder

class FriendCell(
    friend: User,
    private val compareClick: (User) -> Unit
) : Cell<User>(friend.userId, friend, R.layout.list_item_statistics_profile_friend) {

    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.bindings as ListItemStatisticsProfileFriendBinding).compareButton.setOnClickListener {
            compareClick(data)
        }
    }
}

/*
 * Binds PendingUser items into item_unconfirmed_friend rows. Unlike the pending adapter, the rows
 * have no add or reject buttons. The only action is a row click, which hands the friend set on the
 * binding at bind time to an AcceptFriendsCallback.
 */
package com.galvimex.andmaraphon.ui.friends

import android.content.Context
import android.view.View
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.bo.user.PendingUser
import com.galvimex.andmaraphon.databinding.ItemUnconfirmedFriendBinding
import com.galvimex.andmaraphon.utils.getCompatColor

class UnconfirmedFriendsAdapter(private val friendsCallback: FriendsListFragment.AcceptFriendsCallback) :
    BaseBindingArrayAdapter<PendingUser>() {

    /**
     * Clicks on rows whose binding has no friend set yet are ignored.
     */
    override var itemClickListener: ((context: Context, position: BindableViewHolder<*>, id: Int) -> Unit)? =
        { _, holder, _ ->
            (holder.bindings as ItemUnconfirmedFriendBinding).friend?.let {
                friendsCallback.onFriendClicked(it)
            }
        }

    override fun onBind(holder: BindableViewHolder<*>, position: Int) {
        (holder.bindings as ItemUnconfirmedFriendBinding).run {
            val pendingFriend = getItem(position)
            friend = pendingFriend
            // A private profile (isProfilePublic false) shows the tinted shield, while a public
            // one hides it with GONE.
            shieldIcon.visibility = if (pendingFriend.isProfilePublic) View.GONE else View.VISIBLE
            shieldIcon.setColorFilter(holder.context.getCompatColor(R.color.colorPrimary))
            executePendingBindings()
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_unconfirmed_friend
}

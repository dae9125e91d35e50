/*
 * Binds PendingUser items into item_pending_friend rows and reports user actions to an
 * AddFriendsCallback. A row click reports the friend set on the binding, while the add and reject
 * buttons report the user captured for that position at bind time. A row must be bound before its
 * click can report anything, because the click reads the friend that onBind sets. A shield icon
 * marks users whose profile is not public.
 */
package com.galvimex.andmaraphon.ui.friends

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.bo.user.PendingUser
import com.galvimex.andmaraphon.databinding.ItemPendingFriendBinding
import com.galvimex.andmaraphon.utils.getCompatColor

class PendingFriendsAdapter(private val pendingFriendsCallback: FriendsListFragment.AddFriendsCallback) :
    BaseBindingArrayAdapter<PendingUser>() {

    /**
     * A click on the row opens the bound user; a holder whose binding has no friend set yet is
     * ignored. Replacing this listener drops the default behaviour of forwarding row clicks to
     * onFriendClicked.
     */
    override var itemClickListener: ((context: Context, position: BindableViewHolder<*>, id: Int) -> Unit)? =
        { _, holder, _ ->
            (holder.bindings as ItemPendingFriendBinding).friend?.let {
                pendingFriendsCallback.onFriendClicked(it)
            }
        }

    /**
     * Every view type inflates the same layout, because getLayoutResId ignores viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return BindableViewHolder.create<ItemPendingFriendBinding>(
            inflater,
            getLayoutResId(viewType),
            parent
        )
    }

    override fun onBind(holder: BindableViewHolder<*>, position: Int) {
        (holder.bindings as ItemPendingFriendBinding).run {
            val pendingFriend = getItem(position)
            friend = pendingFriend
            // Listeners are set again on every bind, so a recycled row reports its current item
            // rather than the one it showed before.
            addFriendButton.setOnClickListener { pendingFriendsCallback.onFriendAdded(pendingFriend) }
            rejectFriendButton.setOnClickListener { pendingFriendsCallback.onFriendRejected(pendingFriend) }
            // For example, isProfilePublic false gives VISIBLE and shows the shield tinted with
            // the primary color; true gives GONE, which also frees the icon's layout space.
            shieldIcon.visibility = if (pendingFriend.isProfilePublic) View.GONE else View.VISIBLE
            shieldIcon.setColorFilter(holder.context.getCompatColor(R.color.colorPrimary))
            // Applies the binding at once, so the row shows the new friend before it is drawn
            // rather than on a later frame.
            executePendingBindings()
        }
    }

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_pending_friend
}

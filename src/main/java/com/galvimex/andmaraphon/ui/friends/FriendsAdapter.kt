/*
 * Binds User items into friend rows and reports row taps to the fragment's FriendsCallback. A
 * shield icon marks profiles that are not public.
 */
package com.galvimex.andmaraphon.ui.friends

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.bo.user.User
import com.galvimex.andmaraphon.databinding.ItemFriendBinding
import com.galvimex.andmaraphon.utils.getCompatColor

class FriendsAdapter(
    private val friendsCallback: FriendsListFragment.FriendsCallback
) : BaseBindingArrayAdapter<User>() {

    /**
     * The tapped user is read from the row's binding rather than looked up by position. Rows with
     * no bound friend ignore the tap.
     */
    override var itemClickListener: ((Context, BindableViewHolder<out ViewDataBinding>, Int) -> Unit)? = { _, viewHolder, _ ->
        val bindings = viewHolder.bindings as ItemFriendBinding
        bindings.friend?.let {
            friendsCallback.onFriendClicked(it)
        }
    }

    override fun onBind(viewHolder: BindableViewHolder<out ViewDataBinding>, position: Int) {
        val bindings = viewHolder.bindings as ItemFriendBinding
        val item = getItem(position)
        bindings.friend = item
        // The shield is hidden for public profiles and shown, tinted with the primary color, for
        // all others.
        bindings.shieldIcon.visibility = if (item.isProfilePublic) View.GONE else View.VISIBLE
        bindings.shieldIcon.setColorFilter(viewHolder.context.getCompatColor(R.color.colorPrimary))
        // Applies the bound values at once instead of waiting for the next frame.
        bindings.executePendingBindings()
    }

    override fun getLayoutResId(itemViewType: Int): Int = R.layout.item_friend
}

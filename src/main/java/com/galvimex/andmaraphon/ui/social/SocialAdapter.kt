/*
 * Binds SocialFeed items into item_social_post rows for a paged list. It forwards taps on the
 * row's content view to the inherited itemClickListener.
 */
package com.galvimex.andmaraphon.ui.social

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BasePaginationBindingTypedAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.bo.social.SocialFeed
import com.galvimex.andmaraphon.databinding.ItemSocialPostBinding

class SocialAdapter : BasePaginationBindingTypedAdapter<SocialFeed>() {

    override fun getLayoutResId(viewType: Int) = R.layout.item_social_post

    override fun onBind(holder: BindableViewHolder<*>, position: Int) {
        // The cast holds because item_social_post is the only layout this adapter inflates.
        val binding = holder.bindings as ItemSocialPostBinding
        binding.item = getItem(position)
        binding.content.setOnClickListener {
            // Passes the position captured at bind time.
            itemClickListener?.invoke(holder.itemView.context, holder, position)
        }
    }

    /**
     * Ten items per page.
     */
    override fun getCountPerPage() = 10

}

/*
 * Binds bottom-menu items into a list, one item_menu row each. Selection and badge count live as
 * mutable fields on the items themselves. Replacing the list, selecting an item or setting the
 * badge each redraws every row. getItem and onBind assume data has been set, while getItemCount
 * treats null as an empty list.
 */
package com.galvimex.andmaraphon.ui.menu

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.databinding.ItemMenuBinding

class BottomMenuAdapter : BaseBindingAdapter() {
    var data: List<BottomMenuItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getItem(position: Int) = data!![position]

    override fun onBind(holder: BindableViewHolder<*>, position: Int) {
        (holder.bindings as ItemMenuBinding).run {
            menuItem = data!![position]
        }
        // Applies the binding now instead of on the next frame, so a recycled row shows its new
        // item at once.
        holder.bindings.executePendingBindings()
    }

    override fun getLayoutResId(viewType: Int) = R.layout.item_menu

    override fun getItemCount() = data.orEmpty().size

    fun setSelectedItem(menuItemId: Int?) {
        data.orEmpty().forEach {
            // Passing null, or an id no item has, leaves every item deselected.
            it.isSelected = menuItemId != null && it.menuId == menuItemId
        }
        notifyDataSetChanged()
    }

    fun setMenuNotification(number: Int?) {
        data.orEmpty().forEach {
            if (it.menuId == R.id.action_more) {
                // Only the more item carries a badge, and null clears it to zero.
                it.notificationNumber = number ?: 0
            }
        }
        notifyDataSetChanged()
    }

    val selectedItem: BottomMenuItem?
        get() = data.orEmpty().find { it.isSelected }
}

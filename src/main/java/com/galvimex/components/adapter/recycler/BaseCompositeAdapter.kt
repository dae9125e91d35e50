/*
 * Adapter for lists of Cell values, where each cell picks its own layout, binds its data to the
 * item variable and may take part in binding and clicking. When useCellClickListener is true, a
 * click goes to the clicked cell's adapterClickListener, and a row is clickable only if its cell
 * has an onClickListener. Otherwise clicks reach the deprecated itemClickListener. The click
 * listener is always attached, since hasInnerClickListener is fixed to true.
 */
package com.galvimex.components.adapter.recycler

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.galvimex.components.adapter.BR
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.diffutil.CellItemCallback
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem

abstract class BaseCompositeAdapter<DATA : Cell<*>> @JvmOverloads constructor(
    private val useCellClickListener: Boolean,
    config: AsyncDifferConfig<DATA> = Companion.getDefaultCellAsyncDifferConfig<DATA>()
) : BaseBindingAdapter<DATA>(config) {

    // The view type of each item is its cell's layout id.
    @LayoutRes
    override fun getLayoutResId(viewType: Int): Int = viewType

    @Deprecated(
        "Use onClickListener in Cell instead",
        replaceWith = ReplaceWith("Cell.onClickListener")
    )
    override var itemClickListener: (ClickItem<DATA>) -> Unit
        get() = super.itemClickListener
        set(value) {
            super.itemClickListener = value
        }

    @Deprecated(
        "Use onClickListener in Cell instead",
        replaceWith = ReplaceWith("Cell.onClickListener")
    )
    override val hasInnerClickListener: Boolean = true

    override fun getItemViewType(position: Int): Int = getItem(position).layoutId

    /**
     * A cell that returns true from onBind with payloads has handled the update itself; otherwise
     * the base bind runs, which ends in the two-argument onBindViewHolder and so in onBind below.
     */
    override fun onBindViewHolder(holder: BindableViewHolder, position: Int, payloads: MutableList<Any>) {
        if (!getItem(position).onBind(holder, position, payloads)) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val cell = getItem(position)
        holder.bindings.setVariable(BR.item, cell.data)
        cell.onBind(holder, position)
    }

    override fun onBindClickListener(holder: BindableViewHolder, position: Int) {
        // The super call must come first: setting a click listener makes the view clickable, and
        // the line below then narrows that to cells that have a listener.
        super.onBindClickListener(holder, position)
        if (useCellClickListener) {
            holder.bindings.root.isClickable = getItem(position).onClickListener != null
        }
    }

    override fun onItemClicked(click: ClickItem<DATA>) {
        if (useCellClickListener) {
            click.item.adapterClickListener.invoke(click.context, click.holder, click.position)
        } else {
            super.onItemClicked(click)
        }
    }

    companion object {
        @JvmStatic
        fun <DATA : Cell<*>> getDefaultCellAsyncDifferConfig(callback: DiffUtil.ItemCallback<DATA> = CellItemCallback()): AsyncDifferConfig<DATA> {
            return AsyncDifferConfig.Builder<DATA>(callback).build()
        }
    }
}

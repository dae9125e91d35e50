/*
 * Base RecyclerView ListAdapter whose rows are data-binding layouts: subclasses supply the layout
 * for each view type, and onBind sets the row's item variable from the current list. Each bind
 * runs onBind first. When hasInnerClickListener is true, it then stores the holder as the row's
 * tag and attaches one shared click listener. It finally flushes pending bindings so the row shows
 * its data at once. Clicks flow through onItemClicked to itemClickListener, and subclasses may
 * override either hook. The default differ config uses DefaultItemCallback.
 */
package com.galvimex.components.adapter.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.components.adapter.BR
import com.galvimex.components.adapter.recycler.diffutil.DefaultItemCallback
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem

abstract class BaseBindingAdapter<DATA> @JvmOverloads constructor(
    config: AsyncDifferConfig<DATA> = getDefaultAsyncDifferConfig<DATA>()
) : ListAdapter<DATA, BindableViewHolder>(config) {

    @LayoutRes
    protected abstract fun getLayoutResId(viewType: Int): Int

    open var itemClickListener: (ClickItem<DATA>) -> Unit = {}

    private val innerClickListener = View.OnClickListener { v ->
        val holder = v.tag as BindableViewHolder
        // The position is read from the holder at click time rather than captured at bind, so it
        // follows later moves; NO_POSITION, as for a row being removed, drops the click.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            onItemClicked(ClickItem(holder.context, holder, position, getItem(position)))
        }
    }

    /**
     * Widened to public so listeners and subclasses can read items by position.
     */
    public override fun getItem(position: Int): DATA = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        return BindableViewHolder.create(LayoutInflater.from(parent.context), getLayoutResId(viewType), parent)
    }

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        onBind(holder, position)
        if (hasInnerClickListener) {
            holder.itemView.tag = holder
            onBindClickListener(holder, position)
        }
        holder.bindings.executePendingBindings()
    }

    protected open fun onBind(holder: BindableViewHolder, position: Int) {
        holder.bindings.setVariable(BR.item, getItem(position))
    }

    protected open fun onBindClickListener(holder: BindableViewHolder, position: Int) {
        holder.itemView.setOnClickListener(innerClickListener)
    }

    protected open fun onItemClicked(click: ClickItem<DATA>) {
        itemClickListener.invoke(click)
    }

    open val hasInnerClickListener = true

    companion object {
        @JvmStatic
        fun <DATA> getDefaultAsyncDifferConfig(callback: DiffUtil.ItemCallback<DATA> = DefaultItemCallback()): AsyncDifferConfig<DATA> {
            return AsyncDifferConfig.Builder<DATA>(callback).build()
        }
    }
}

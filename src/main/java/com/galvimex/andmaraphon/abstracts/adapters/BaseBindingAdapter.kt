/*
 * Base for RecyclerView adapters whose subclasses supply only a layout per view type and a bind
 * step. onCreateViewHolder inflates that layout into a BindableViewHolder. onBindViewHolder runs
 * onBind first and then attaches the row click handler. The handler looks up itemClickListener
 * only when a tap happens, so the listener may be set or replaced after rows are bound.
 */
package com.galvimex.andmaraphon.abstracts.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose rows are data-binding layouts; a row tap goes to itemClickListener with the
 * holder's current position, unless the adapter handles clicks itself (hasInnerClickListener false).
 */
abstract class BaseBindingAdapter : RecyclerView.Adapter<BindableViewHolder<*>>() {

    open var itemClickListener: ((Context, BindableViewHolder<*>, Int) -> Unit)? = null

    /** Same as assigning itemClickListener. */
    @JvmName("setItemClickListenerFunction")
    fun setItemClickListener(listener: (Context, BindableViewHolder<*>, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * A subclass returns false to stop onBindViewHolder from replacing an itemView click listener
     * that it set in onBind.
     */
    open val hasInnerClickListener: Boolean = true

    @LayoutRes
    abstract fun getLayoutResId(viewType: Int): Int

    abstract fun onBind(holder: BindableViewHolder<*>, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<*> =
        BindableViewHolder.create<ViewDataBinding>(LayoutInflater.from(parent.context), getLayoutResId(viewType), parent)

    override fun onBindViewHolder(holder: BindableViewHolder<*>, position: Int) {
        onBind(holder, position)
        if (hasInnerClickListener) {
            holder.itemView.setOnClickListener {
                // Read at click time so the position follows later list changes.
                val current = holder.adapterPosition
                // NO_POSITION means the holder was removed or the data changed before the next
                // layout, so the tap is dropped.
                if (current != RecyclerView.NO_POSITION) itemClickListener?.invoke(it.context, holder, current)
            }
        }
    }
}

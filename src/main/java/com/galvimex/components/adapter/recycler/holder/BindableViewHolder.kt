/*
 * Wraps a data-binding object in a RecyclerView holder whose item view is the binding's root. A
 * factory inflates a layout resource through DataBindingUtil to build one.
 */
package com.galvimex.components.adapter.recycler.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindableViewHolder(val bindings: ViewDataBinding): RecyclerView.ViewHolder(bindings.root) {

    /**
     * Read from the item view on each access, so it is the context the view was inflated with.
     */
    val context: Context
        get() = itemView.context

    companion object {
        fun create(inflater: LayoutInflater, @LayoutRes layoutResId: Int, parent: ViewGroup): BindableViewHolder {
            // attachToRoot is false because RecyclerView attaches item views to the parent itself.
            val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, layoutResId, parent, false)
            return BindableViewHolder(binding)
        }
    }
}

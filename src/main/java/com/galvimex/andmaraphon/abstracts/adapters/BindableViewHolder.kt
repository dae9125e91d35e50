/*
 * Wraps a ViewDataBinding so adapters can reach typed views through a RecyclerView holder. create
 * inflates a layout through DataBindingUtil, and the holder's itemView is the binding's root.
 */
package com.galvimex.andmaraphon.abstracts.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of the app's binding adapters: keeps the data binding of the inflated row.
 */
class BindableViewHolder<T : ViewDataBinding>(val bindings: T) : RecyclerView.ViewHolder(bindings.root) {

    val context: Context
        get() = itemView.context

    /** The bindings cast to the type the caller expects. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getTypedBindings")
    fun <B : ViewDataBinding> getBindings(): B = bindings as B

    companion object {
        fun <T : ViewDataBinding> create(inflater: LayoutInflater, @LayoutRes layoutResId: Int, parent: ViewGroup): BindableViewHolder<T> =
            // Not attached: the RecyclerView adds the row itself.
            BindableViewHolder(DataBindingUtil.inflate<T>(inflater, layoutResId, parent, false))
    }
}

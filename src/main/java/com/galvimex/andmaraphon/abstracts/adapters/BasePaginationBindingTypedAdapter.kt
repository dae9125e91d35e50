/*
 * setData and onBindViewHolder share nextPageRequested. Binding the last row sets the flag and
 * calls the listener. Only a setData of a different size clears the flag again, so re-binding the
 * same list never asks twice.
 */
package com.galvimex.andmaraphon.abstracts.adapters

/**
 * Binding adapter over a paged list: when the last row is bound and the list holds whole pages
 * (a multiple of getCountPerPage()), the pagination listener is asked once for the next page.
 */
abstract class BasePaginationBindingTypedAdapter<T> : BaseBindingAdapter() {

    val data: MutableList<T> = ArrayList()

    private var onPaginationListener: (() -> Unit)? = null

    // Set once the next page was asked for the current list size; a list of another size clears it.
    private var nextPageRequested = false

    abstract fun getCountPerPage(): Int

    fun setOnPaginationListener(listener: () -> Unit) {
        onPaginationListener = listener
    }

    /** Replaces the whole list (the caller passes all pages loaded so far). */
    fun setData(items: List<T>) {
        if (items.size != data.size) nextPageRequested = false
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        val index = data.indexOf(item)
        if (index >= 0) {
            data.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun getItem(position: Int): T = data[position]

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BindableViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Example with 20 per page: with 40 items, binding position 39 asks once, and binding it
        // again does nothing. A reload to 60 items clears the flag so position 59 asks again. With
        // 55 items the list never asks, since 55 % 20 is not 0.
        if (position == itemCount - 1 && itemCount % getCountPerPage() == 0 && !nextPageRequested) {
            nextPageRequested = true
            onPaginationListener?.invoke()
        }
    }
}

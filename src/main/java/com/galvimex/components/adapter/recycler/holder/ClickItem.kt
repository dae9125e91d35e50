/*
 * Bundles what a click handler gets: context, holder, position and the clicked item.
 */
package com.galvimex.components.adapter.recycler.holder

import android.content.Context

class ClickItem<T>(
    val context: Context,
    val holder: BindableViewHolder,
    val position: Int,
    val item: T
)

/*
 * Ready-to-use, non-generic composite adapter over any mix of Cell types; it defaults to the
 * cell-based differ config and routes clicks according to useCellClickListener.
 */
package com.galvimex.components.adapter.recycler

import androidx.recyclerview.widget.AsyncDifferConfig
import com.galvimex.components.adapter.recycler.data.Cell

open class CompositeAdapter @JvmOverloads constructor(
        useCellClickListener: Boolean,
        config: AsyncDifferConfig<Cell<*>> = BaseCompositeAdapter.getDefaultCellAsyncDifferConfig()
) : BaseCompositeAdapter<Cell<*>>(useCellClickListener, config)

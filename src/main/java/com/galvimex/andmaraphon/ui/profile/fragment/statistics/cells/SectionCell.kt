/*
 * Adds a height dimension resource id, which the section background decoration converts to pixels
 * and sums.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.components.adapter.recycler.data.Cell

open class SectionCell<T>(
    uniqueId: String,
    data: T,
    layoutId: Int,
    val height: Int
) : Cell<T>(uniqueId, data, layoutId)

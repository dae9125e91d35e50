/*
 * Wraps a ValuesItem as a comparison-row cell, with its name as the unique id.
 */
package com.galvimex.andmaraphon.ui.statistics

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class ValuesCell(data: ValuesItem) : Cell<ValuesItem>(
    uniqueId = data.name,
    data = data,
    layoutId = R.layout.item_stats_comparison_values
)

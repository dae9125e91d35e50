/*
 * Wraps HexagonView.HexagonData in a Cell with a fixed string and the item_stats_hexagon layout.
 */
package com.galvimex.andmaraphon.ui.statistics

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class HexagonCell(data: HexagonView.HexagonData) : Cell<HexagonView.HexagonData>("HexagonCell", data, R.layout.item_stats_hexagon)

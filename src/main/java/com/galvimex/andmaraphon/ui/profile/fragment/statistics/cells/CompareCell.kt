/*
 * A fixed-id cell with no data. As a plain Cell it adds no section height.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class CompareCell : Cell<Unit>("Compare", Unit, R.layout.list_item_statistics_compare)

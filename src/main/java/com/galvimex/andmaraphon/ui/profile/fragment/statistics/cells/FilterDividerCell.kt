/*
 * A fixed-id cell with no data. Not being a SectionCell, it is left out of the section background.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class FilterDividerCell : Cell<Unit>("filter_divider", Unit, R.layout.list_item_statistics_filter_divider)

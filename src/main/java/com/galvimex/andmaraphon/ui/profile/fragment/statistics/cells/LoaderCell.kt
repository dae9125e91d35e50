/*
 * A fixed-id loading cell with no data. As a plain Cell it adds no section height.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics.cells

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class LoaderCell : Cell<Unit>("loading_cell", Unit, R.layout.list_item_loader)

/*
 * Wraps a ProfileItem in a Cell with a fixed string and the item_stats_comparison_names layout.
 */
package com.galvimex.andmaraphon.ui.statistics

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class ProfileCell(data: ProfileItem) : Cell<ProfileItem>("user_profiles", data, R.layout.item_stats_comparison_names)

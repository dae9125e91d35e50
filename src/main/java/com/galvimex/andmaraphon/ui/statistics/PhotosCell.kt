/*
 * Wraps a PhotosItem in a Cell with a fixed string and the item_stats_comparison_photos layout.
 */
package com.galvimex.andmaraphon.ui.statistics

import com.galvimex.andmaraphon.R
import com.galvimex.components.adapter.recycler.data.Cell

class PhotosCell(data: PhotosItem) : Cell<PhotosItem>("photos_item", data, R.layout.item_stats_comparison_photos)

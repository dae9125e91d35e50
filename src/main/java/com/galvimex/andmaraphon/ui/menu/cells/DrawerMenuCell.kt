/*
 * Wraps a drawer menu item as a list cell, keyed by its menu id and shown with the drawer item
 * layout.
 */
package com.galvimex.andmaraphon.ui.menu.cells

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.ui.menu.DrawerMenuItem
import com.galvimex.components.adapter.recycler.data.Cell

class DrawerMenuCell(item: DrawerMenuItem)
    : Cell<DrawerMenuItem>(item.menuId.toString(), item, R.layout.item_drawer_menu)

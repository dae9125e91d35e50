/*
 * Holds one drawer entry: view id, label resource, selection flag and badge count.
 */
package com.galvimex.andmaraphon.ui.menu

import androidx.annotation.IdRes
import androidx.annotation.StringRes

class DrawerMenuItem(
        @IdRes val menuId: Int,
        @StringRes val text: Int,
        var isSelected: Boolean = false,
        var notificationsNumber: Int = 0
)

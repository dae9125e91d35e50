/*
 * Holds one tab's id, label and icon, plus the selection and badge state that BottomMenuAdapter
 * changes in place.
 */
package com.galvimex.andmaraphon.ui.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BottomMenuItem(
    val menuId: Int,
    @StringRes
    val text: Int,
    @DrawableRes
    var icon: Int,
    var isSelected: Boolean = false,
    var notificationNumber: Int = 0,
    val shouldTintIcon: Boolean = true
)

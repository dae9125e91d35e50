/*
 * Holds one sport option for the filter views: its type, its label and icon resources, and whether
 * it is selected.
 */
package com.galvimex.andmaraphon.ui.profile.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galvimex.andmaraphon.bo.sport.SportType

data class SportFilter(val sportType: SportType, @StringRes val nameRes: Int, @DrawableRes val icon: Int, val isSelected: Boolean)

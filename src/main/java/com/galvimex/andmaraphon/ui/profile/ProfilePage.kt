package com.galvimex.andmaraphon.ui.profile

import androidx.annotation.StringRes

/**
 * One tab of the profile pager: which page to show, its title and the user it shows (null means
 * the signed-in user).
 */
data class ProfilePage(val type: PageType, @StringRes val titleResId: Int, val userId: String?)

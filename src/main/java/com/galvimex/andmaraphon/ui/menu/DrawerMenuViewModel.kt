/*
 * Builds the drawer menu cells and publishes them again whenever the stored count of pending
 * invitations changes. The preference LiveData is mapped through buildMenu, so each emission
 * rebuilds the full list, with the count as the friends entry's badge. Which entries appear
 * depends on IS_ENTERPRISE, the isRiyadFlavor check and whether the config has an officials URL.
 */
package com.galvimex.andmaraphon.ui.menu

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.viewmodel.BaseAndroidViewModel
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.ui.menu.cells.DrawerMenuCell
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.PreferenceUtils
import com.galvimex.components.adapter.recycler.data.Cell

class DrawerMenuViewModel(
        app: Application
) : BaseAndroidViewModel(app) {

    /**
     * The preference defaults to 0, so the friends entry starts without a badge.
     */
    val menuCellsLiveData: LiveData<List<Cell<*>>> = Transformations.map(PreferenceUtils.intLiveData("pendingInvitationsNumber", 0)) {
        buildMenu(pendingInvites = it)
    }

    /**
     * The order of add calls is the display order. Example: a non-enterprise build without an
     * officials URL yields 8 cells, while an enterprise build with one yields 6.
     */
    private fun buildMenu(pendingInvites: Int) = mutableListOf<DrawerMenuCell>().apply {
        add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_friends, R.string.menu_more_friends, notificationsNumber = pendingInvites)))
        if (!BuildConfig.IS_ENTERPRISE) {
            add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_partners, R.string.menu_more_partners)))
        }
        if (BuildConfig.IS_ENTERPRISE) {
            add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_event, R.string.menu_more_event_website_enterprise)))
        } else {
            add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_event, R.string.menu_more_event_website)))
        }
        add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_copyright, if (AppUtils.isRiyadFlavor()) R.string.menu_more_copyright_riyadh else R.string.menu_more_copyright)))
        add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_sfa, R.string.menu_more_sfa)))
        // Read on every rebuild, so the entry appears only while the config's URL is non-null.
        ProjectApi.config.officialsUrl?.let { add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_officials, R.string.menu_more_officials))) }
        if (!BuildConfig.IS_ENTERPRISE) {
            add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_rate_app, R.string.menu_more_rate_app)))
            add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_share_app, R.string.menu_more_share_app)))
        }
        add(DrawerMenuCell(DrawerMenuItem(R.id.id_menu_technical_assistance, R.string.menu_more_email)))
    }
}

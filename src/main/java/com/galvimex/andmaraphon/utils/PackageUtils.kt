/*
 * Picks a browser package able to serve Custom Tabs. It asks the package manager which activities
 * handle a plain http view intent, then keeps those whose package also exposes the Custom Tabs
 * connection service.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

object PackageUtils {

    /**
     * Package of a browser that supports Custom Tabs: the default browser when it does, else the
     * first one that does; null when none does.
     */
    fun getCustomTabPackageName(context: Context): String? {
        val pm = context.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val defaultBrowser = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        // MATCH_ALL lists every handler, not only the default ones, so browsers other than the
        // default are found.
        val supporting = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
                .map { it.activityInfo.packageName }
                .filter { pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it), 0) != null }
        return if (defaultBrowser in supporting) defaultBrowser else supporting.firstOrNull()
    }
}

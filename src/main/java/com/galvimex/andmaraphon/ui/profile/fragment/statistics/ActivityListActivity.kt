/*
 * Hosts a single ActivityListFragment that fills the window's content view, with no layout of its
 * own.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.os.Bundle
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity

/**
 * Full-screen host of ActivityListFragment (all activities of the signed-in user, paged).
 */
class ActivityListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Uses replace rather than add, so the content view holds only this fragment.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ActivityListFragment())
                .commit()
        }
    }
}

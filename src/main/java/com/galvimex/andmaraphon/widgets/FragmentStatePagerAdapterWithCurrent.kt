/*
 * Records the fragment the pager passes to setPrimaryItem, which it calls for the page it shows,
 * so callers can reach the visible page's fragment.
 */
package com.galvimex.andmaraphon.widgets

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * FragmentStatePagerAdapter that remembers the fragment of the page currently shown.
 */
abstract class FragmentStatePagerAdapterWithCurrent(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var currentFragment: Fragment? = null
        private set

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // A non-fragment object sets it to null.
        currentFragment = `object` as? Fragment
        super.setPrimaryItem(container, position, `object`)
    }
}

/*
 * Turns a list of page descriptors into the profile screen's tabbed pages, one fragment per entry,
 * chosen by the entry's type and titled from its string resource. pages has to be set before the
 * pager asks for items, because getCount reports its size and getItem and getPageTitle index
 * straight into it.
 */
package com.galvimex.andmaraphon.ui.profile

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.galvimex.andmaraphon.ui.profile.fragment.BadgesFragment
import com.galvimex.andmaraphon.ui.profile.fragment.PreferencesFragment
import com.galvimex.andmaraphon.ui.profile.fragment.ProfilePrivateFragment
import com.galvimex.andmaraphon.ui.profile.fragment.rankings.ProfileRankingsFragment
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.StatisticFragment
import com.galvimex.andmaraphon.widgets.FragmentStatePagerAdapterWithCurrent

class ProfilePagerAdapter(
    private val context: Context,
    fm: FragmentManager
) : FragmentStatePagerAdapterWithCurrent(fm) {

    /**
     * Starts empty, so the pager shows no pages; assigning a new list makes no notify call from
     * this class.
     */
    var pages: List<ProfilePage> = emptyList()

    override fun getItem(position: Int): Fragment {
        val page = pages[position]
        // BADGES and STATS get the page's userId; the other types build fragments with no
        // arguments.
        return when (page.type) {
            PageType.BADGES -> BadgesFragment.newInstance(page.userId)
            PageType.STATS -> StatisticFragment.newInstance(page.userId)
            PageType.PREFERENCES -> PreferencesFragment()
            PageType.PRIVATE -> ProfilePrivateFragment()
            PageType.RANKINGS -> ProfileRankingsFragment()
        }
    }

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence? = context.getString(pages[position].titleResId)
}

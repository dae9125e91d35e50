/*
 * Supplies the three onboarding pages in a fixed order (info, login, connect) and reports every
 * page as changed, so a data-set notification rebuilds them all.
 */
package com.galvimex.andmaraphon.ui.onboarding.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.galvimex.andmaraphon.ui.login.AuthenticationFragment
import com.galvimex.andmaraphon.ui.onboarding.fragment.OnBoardingConnectFragment
import com.galvimex.andmaraphon.ui.onboarding.fragment.OnBoardingInfoFragment
import com.galvimex.andmaraphon.widgets.FragmentStatePagerAdapterWithCurrent

class OnBoardingPagerAdapter(
        supportFragmentManager: FragmentManager
) : FragmentStatePagerAdapterWithCurrent(supportFragmentManager) {

    companion object {
        /**
         * Must match the position constants. getItem maps every index past LOGIN_POSITION to the
         * connect page.
         */
        private const val PAGES_COUNT = 3

        const val INFO_POSITION = 0
        const val LOGIN_POSITION = 1
        const val ADD_OBJECT_POSITION = 2
    }

    override fun getItem(position: Int): Fragment =
            when (position) {
                INFO_POSITION -> OnBoardingInfoFragment()
                LOGIN_POSITION -> AuthenticationFragment.newInstance()
                else -> OnBoardingConnectFragment()
            }

    override fun getCount(): Int = PAGES_COUNT

    /**
     * POSITION_NONE makes the pager destroy and recreate each fragment on notifyDataSetChanged,
     * which the activity's language update relies on.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}

/*
 * Shows training content as swipeable tabs. buildPagerData decides which pages exist and in what
 * order. The private adapter turns each page's type into a fragment and a tab title. onCreate
 * wires that adapter into the view pager, the page-tracking listener and the tab strip. The plans
 * page is added only when the build flag HAS_TRAININGS is set, and it always comes before guides.
 */
package com.galvimex.andmaraphon.ui.trainings

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.galvimex.andmaraphon.BuildConfig
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.ui.trainings.guides.GuidesListFragment
import com.galvimex.andmaraphon.utils.addOnPageSelectedTrackingListener
import com.galvimex.andmaraphon.utils.setFontStyles
import com.galvimex.andmaraphon.widgets.FragmentStatePagerAdapterWithCurrent
import kotlinx.android.synthetic.main.activity_trainings.*

class TrainingsActivity : BaseNavigationActivity() {

    // Holds only a type constant from TrainingsPagerAdapter; the page's index in the list decides
    // its tab position.
    class TrainingPage(val type: Int)
    // Maps each pager position to a fragment and a title by looking up the type stored at that
    // index in pages, and getCount is the list size, so positions index straight into pages.
    private class TrainingsPagerAdapter(
            val context: Context,
            fm: FragmentManager,
            val pages: List<TrainingPage>
    ) : FragmentStatePagerAdapterWithCurrent(fm) {
        companion object {
            const val TYPE_PLANS = 0
            const val TYPE_GUIDES = 1
        }

        override fun getItem(position: Int): Fragment {
            return when (pages[position].type) {
                TYPE_PLANS -> TrainingsListFragment()
                TYPE_GUIDES -> GuidesListFragment()
                else -> GuidesListFragment()
            }
        }

        override fun getCount(): Int {
            return pages.size
        }

        /**
         * Titles come from string resources through the context handed in at construction; any
         * unknown type gets an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (pages[position].type) {
                TYPE_PLANS -> context.getString(R.string.trainings_tabs_plans)
                TYPE_GUIDES -> context.getString(R.string.trainings_tab_title_guides)
                else -> ""
            }
        }

    }

    override fun getLayoutResId() = R.layout.activity_trainings
    override fun getSelectedItemId() = R.id.action_trainings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pages = buildPagerData()

        val adapter = TrainingsPagerAdapter(this, supportFragmentManager, pages)

        viewPager.adapter = adapter
        viewPager.addOnPageSelectedTrackingListener(adapter)

        // setupWithViewPager builds one tab per adapter page using getPageTitle, so the adapter
        // has to be attached first, as it is above.
        tabs.setupWithViewPager(viewPager)
        tabs.setFontStyles()
    }

    // Example: with HAS_TRAININGS true the result is [PLANS, GUIDES] and plans is tab 0; with it
    // false the result is [GUIDES] alone, giving a single tab.
    private fun buildPagerData(): List<TrainingPage> {
        val pages = mutableListOf<TrainingPage>()
        if (BuildConfig.HAS_TRAININGS) {
            pages += TrainingPage(TrainingsPagerAdapter.TYPE_PLANS)
        }
        pages += TrainingPage(TrainingsPagerAdapter.TYPE_GUIDES)

        return pages
    }
}

/*
 * Extension functions for view setup: they give TabLayout tabs TextView labels whose typeface
 * follows the selection, track page views of a ViewPager through its adapter's current fragment,
 * and debounce clicks. The tab and pager helpers each register a listener that captures state from
 * the call (the loaded typefaces, a first-time flag), so each should run once per view, after its
 * tabs or adapter are in place. The debounce timestamp lives in LastClickTimeSingleton, so all
 * views using it share one window.
 */
package com.galvimex.andmaraphon.utils

import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.widgets.FragmentStatePagerAdapterWithCurrent
import kotlin.math.abs

fun TabLayout.setFontStyles(
    fontSelected: Int = R.font.font_semi_bold,
    fontDefault: Int = R.font.font_light,
    styleTab: Int = R.style.TextAppearanceTab
) {
    // The count is captured once and reused by the listener, so tabs added after this call get no
    // custom view and are never restyled.
    val tabsCount = tabCount
    // Both typefaces are loaded once and shared by every tab and by the listener, so they are not
    // reloaded on each selection.
    val defaultFont = ResourcesCompat.getFont(context, fontDefault)
    val selectedFont = ResourcesCompat.getFont(context, fontSelected)

    for (i in 0 until tabsCount) {
        getTabAt(i)?.let { tab ->
            val view = TextView(context)
            // The custom view must be attached first so that its layout params exist
            tab.customView = view
            view.apply {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
                text = tab.text
                TextViewCompat.setTextAppearance(this, styleTab)
                // Only tab 0 starts with the selected typeface, so the start state fits only when
                // tab 0 is the one selected at setup.
                typeface = if (i == 0) selectedFont else defaultFont
            }
        }
    }

    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

        // Every tab is revisited on each selection: the chosen one gets selectedFont and all
        // others get defaultFont, so onTabUnselected needs no work. A tab whose custom view is not
        // a TextView is left as it is.
        override fun onTabSelected(tabSelected: TabLayout.Tab?) {
            for (i in 0 until tabsCount) {
                val tab = getTabAt(i)
                tab?.customView.let {
                    if (it is TextView) {
                        it.typeface = if (tab == tabSelected) selectedFont else defaultFont
                    }
                }
            }
        }
    })
}

/**
 * Calls trackPage on the adapter's current fragment whenever a page is selected. The page shown
 * first is tracked too, on the first onPageScrolled call with a zero offset. Fragments that don't
 * implement TrackPageInterface are ignored.
 */
fun ViewPager.addOnPageSelectedTrackingListener(adapter: FragmentStatePagerAdapterWithCurrent) =
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // firstTime lets the zero-offset case fire just once, because later scrolls also
            // settle at offset 0 and would track the page again alongside onPageSelected.
            if (firstTime && positionOffset == 0f) {
                firstTime = false
                (adapter.currentFragment as? TrackPageInterface)?.trackPage()
            }
        }

        var firstTime: Boolean = true

        override fun onPageSelected(position: Int) {
            (adapter.currentFragment as? TrackPageInterface)?.trackPage()
        }

        override fun onPageScrollStateChanged(state: Int) = Unit
    })

/**
 * Runs action only if at least 750 ms have passed since the last accepted click of any view using
 * this extension.
 */
fun View.setClickWithDebounce(action: () -> Unit) = setOnClickListener(object : View.OnClickListener {
    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (abs(now - LastClickTimeSingleton.lastClickTime) < 750L) return

        action()
        // The time is taken after action returns, so a slow action widens the window: if action
        // ends at 1200, a click at 1800 is 600 ms later and is dropped, while one at 2000 runs.
        LastClickTimeSingleton.lastClickTime = SystemClock.elapsedRealtime()
    }
})

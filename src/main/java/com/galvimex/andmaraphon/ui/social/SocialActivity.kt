/*
 * Shows social feeds in a tabbed pager, with one page for each SocialType whose availability check
 * passes against ProjectApi.config. onCreate builds the adapter from that filtered list and links
 * the tab strip to the pager. It restyles the tab titles each time a page is selected, and once at
 * startup. The current tab's title is bold and the others are normal. The toolbar's back arrow
 * closes the activity.
 */
package com.galvimex.andmaraphon.ui.social

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.init.InitConfig
import com.galvimex.andmaraphon.utils.addOnPageSelectedTrackingListener
import com.galvimex.andmaraphon.utils.getCompatDrawable
import com.galvimex.andmaraphon.utils.setFontStyles
import com.galvimex.andmaraphon.widgets.FragmentStatePagerAdapterWithCurrent
import kotlinx.android.synthetic.main.activity_social.*

class SocialActivity : BaseNavigationActivity() {

    companion object {
        fun getLaunchIntent(context: Context): Intent = Intent(context, SocialActivity::class.java)
    }

    private class SocialPagerAdapter(val context: Context,
                                     val data: List<SocialType>,
                                     fm: androidx.fragment.app.FragmentManager) : FragmentStatePagerAdapterWithCurrent(fm) {
        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            // The else branch is reached only by INSTAGRAM, the one enum value not matched above.
            return SocialFragment.newInstance(when (data[position]) {
                SocialType.TWITTER -> SocialFragment.Type.TWITTER
                SocialType.FACEBOOK -> SocialFragment.Type.FACEBOOK
                else -> SocialFragment.Type.INSTAGRAM
            })
        }

        override fun getCount() = data.size

        override fun getPageTitle(position: Int): String = context.getString(data[position].titleId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There are at most three types, so a limit of 3 keeps every page in range and no page's
        // fragment is destroyed while swiping.
        pager.offscreenPageLimit = 3
        val adapter = SocialPagerAdapter(this, getSocialTypesAvailable(ProjectApi.config), supportFragmentManager)
        pager.adapter = adapter
        // Tabs are created here from getPageTitle, so the font styling and selectTab must run
        // after this call.
        tabs.setupWithViewPager(pager)
        tabs.setFontStyles()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(pager, tabs)
            }
        })
        pager.addOnPageSelectedTrackingListener(adapter)
        // onPageSelected does not fire for the page shown first, so the initial tab is made bold
        // here.
        selectTab(pager, tabs)

        toolbar.navigationIcon = getCompatDrawable(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener { finish() }
    }

    // Shows the title of the current page in bold, the other tabs in normal style
    fun selectTab(viewPager: ViewPager, tabLayout: TabLayout) {
        val len = tabLayout.tabCount
        for (i in 0 until len) {
            tabLayout.getTabAt(i)?.let {
                if (i == viewPager.currentItem) {
                    it.setTabStyle(Typeface.BOLD)
                } else {
                    it.setTabStyle(Typeface.NORMAL)
                }
            }
        }
    }

    // Rebuilds the title from its plain string with one StyleSpan over the whole text. Earlier
    // spans are dropped, so applying NORMAL removes an earlier BOLD.
    private fun TabLayout.Tab.setTabStyle(style: Int) {
        val spanText = SpannableString(text?.toString())
        val boldSpan = StyleSpan(style)
        spanText.setSpan(boldSpan, 0, text?.length ?: 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        text = spanText
    }

    private fun getSocialTypesAvailable(config: InitConfig): List<SocialType> {
        val list = arrayListOf<SocialType>()
        // Keeps enum declaration order, so the tabs appear as Twitter, Facebook, Instagram, minus
        // any type whose check fails.
        SocialType.values().forEach { if (it.availabilityCheck(config)) list.add(it) }
        return list
    }

    enum class SocialType(val titleId: Int,
                          val type: String,
                          val availabilityCheck: (InitConfig) -> Boolean) {
        TWITTER(R.string.social_twitter, "twitter", { true }),
        FACEBOOK(R.string.social_facebook, "facebook", { true }),
        /**
         * Instagram shows when the config has no contentAvailability or its instagram flag is
         * true. Twitter and Facebook always show.
         */
        INSTAGRAM(R.string.social_instagram, "instagram", { it.contentAvailability == null || it.contentAvailability.instagram });
    }

    override fun getLayoutResId() = R.layout.activity_social

    override fun isAccountRequired() = false

    override fun getSelectedItemId() = 0

}

/*
 * Shows two swipeable tabs, the user's friends and a contact search. It forwards an optional user
 * id from the launch intent to the friends list fragment.
 */
package com.galvimex.andmaraphon.ui.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.utils.addOnPageSelectedTrackingListener
import com.galvimex.andmaraphon.utils.getCompatDrawable
import com.galvimex.andmaraphon.utils.setFontStyles
import com.galvimex.andmaraphon.widgets.FragmentStatePagerAdapterWithCurrent
import kotlinx.android.synthetic.main.activity_friends.*

class FriendsActivity : BaseNavigationActivity() {

    // Null when the activity was started without the extra, or with a null id.
    private val redirectToUserId by lazy { intent?.getStringExtra(EXTRA_REDIRECT_ID) }

    override fun getLayoutResId(): Int = R.layout.activity_friends

    override fun getSelectedItemId(): Int = R.id.action_more

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val adapter = FriendsPagerAdapter(
            this,
            supportFragmentManager,
            redirectToUserId
        )
        viewPager.adapter = adapter
        // The adapter itself is registered as the page-selection listener.
        viewPager.addOnPageSelectedTrackingListener(adapter)
        // Tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager)
        tabs.setFontStyles()

        // The toolbar back arrow simply finishes this screen.
        toolbar.navigationIcon = getCompatDrawable(R.drawable.ic_arrow_left_white)
        toolbar.setNavigationOnClickListener { finish() }
    }

    private class FriendsPagerAdapter(
        val context: Context,
        fm: FragmentManager,
        private val redirectToUserId: String?
    )
        : FragmentStatePagerAdapterWithCurrent(fm) {

        /**
         * Positions map to the constants below. getCount returns 2, so the blank Fragment branch
         * is only a fallback.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                POS_FRIENDS_LIST -> FriendsListFragment.newInstance(redirectToUserId)
                POS_FRIENDS_SEARCH -> FindContactsFragment()
                else -> Fragment()
            }
        }

        /**
         * Any position other than the friends list gets the find-contacts title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                POS_FRIENDS_LIST -> context.getString(R.string.menu_more_friends_my_friends)
                else -> context.getString(R.string.menu_more_friends_find_contacts)
            }
        }

        override fun getCount() = ITEM_COUNT

        companion object {
            const val POS_FRIENDS_LIST = 0
            const val POS_FRIENDS_SEARCH = 1
            const val ITEM_COUNT = 2
        }
    }

    companion object {
        private const val EXTRA_REDIRECT_ID = "extra_redirect_id"

        /**
         * The extra is always written, even when redirectId is null, and the activity then reads
         * it back as null.
         */
        fun getLaunchIntent(context: Context, redirectId: String? = null): Intent {
            val intent = Intent(context, FriendsActivity::class.java)
            intent.putExtra(EXTRA_REDIRECT_ID, redirectId)
            return intent
        }
    }
}

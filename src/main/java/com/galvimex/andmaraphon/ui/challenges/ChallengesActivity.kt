/*
 * Challenges list screen in the bottom navigation. It adds the list fragment on first creation,
 * asks the view model to check the user's trial status, and records a page hit with the tracker.
 */
package com.galvimex.andmaraphon.ui.challenges

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengesListFragment
import com.galvimex.andmaraphon.ui.challenges.viewmodel.ChallengesViewModel
import com.galvimex.andmaraphon.utils.XitiTracker

class ChallengesActivity : BaseNavigationActivity() {

    companion object {
        fun getLaunchIntent(context: Context) = Intent(context, ChallengesActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.challenges_list_fragment, ChallengesListFragment()).commit()
        }
        // The view model is scoped to this activity, but the trial check and the page hit below
        // still run on every onCreate, including after rotation.
        val viewModel = ViewModelProviders.of(this).get(ChallengesViewModel::class.java)
        viewModel.checkUserTrialStatus()
        XitiTracker.hitPage("2020::liste_des_challenges")
    }

    /**
     * Logo clicks are passed to the list fragment only if it implements the listener; otherwise
     * they are ignored.
     */
    override fun onToolbarLogoClick() {
        val fragment = supportFragmentManager.findFragmentById(R.id.challenges_list_fragment)
        if (fragment is BaseNavigationActivity.OnToolbarLogoClickListener) {
            fragment.onToolbarLogoClick()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_challenges

    /**
     * Marks the challenges item as selected in the navigation bar.
     */
    override fun getSelectedItemId(): Int = R.id.action_challenges
}

/*
 * Shows ChallengeDetailsFragment for the challenge id passed in the launch intent, with the layout
 * drawn under the system bars. The toolbar's back icon closes the screen. The preference callback
 * closes it with RESULT_OK so the calling screen can react.
 */
package com.galvimex.andmaraphon.ui.challenges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.PreferenceInterface
import com.galvimex.andmaraphon.abstracts.activities.BaseActivity
import com.galvimex.andmaraphon.ui.challenges.fragment.ChallengeDetailsFragment
import com.galvimex.andmaraphon.utils.getCompatDrawable
import kotlinx.android.synthetic.main.activity_challenge_details.*

class ChallengeDetailsActivity : BaseActivity(), PreferenceInterface {

    companion object {
        const val CHALLENGE_DETAILS_ID_EXTRA = "challenge_details_id"

        fun getLaunchIntent(context: Context, challengeDetailsId: String?) =
            Intent(context, ChallengeDetailsActivity::class.java).apply {
                putExtra(CHALLENGE_DETAILS_ID_EXTRA, challengeDetailsId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags are set before the layout is inflated so the content extends behind the
        // status bar.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_details)
        toolbar.navigationIcon = getCompatDrawable(R.drawable.ic_arrow_toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        // After recreation the fragment manager restores the fragment itself, so replacing it
        // again would only reset it.
        if (savedInstanceState == null) {
            val challengeDetailsId = intent.getStringExtra(CHALLENGE_DETAILS_ID_EXTRA)
            // If no id is passed, the screen closes at once without showing any content.
            if (challengeDetailsId == null) {
                finish()
                return
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, ChallengeDetailsFragment.newInstance(challengeDetailsId))
                .commit()
        }
    }

    override fun onPreferenceNavigation() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}

/*
 * Hosts the statistics comparison screen: callers build an Intent with getLaunchIntent, and
 * onCreate reads the same extras back and hands them to StatisticsComparisonFragment.newInstance,
 * which fills the container. Each extra key is written in one place and read in another, so a new
 * parameter needs a key, a putExtra and a matching read. The toolbar back arrow finishes the
 * activity.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.activities.BaseNavigationActivity
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.statistic.StatsComparison
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.andmaraphon.utils.getCompatDrawable

class StatisticComparisonActivity : BaseNavigationActivity() {

    /**
     * These keys are private, so callers can set the extras only through getLaunchIntent and the
     * key names stay in step with the reads in onCreate.
     */
    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_FILTER = "extra_filter"
        private const val EXTRA_GROUP_ID = "extra_group_id"
        private const val EXTRA_TIME_FILTER = "extra_time_filter"
        private const val EXTRA_SPORT_FILTER = "extra_sport_filter"
        private const val EXTRA_STATS_COMPARISON = "extra_stats_comparison"
        private const val EXTRA_CHALLENGE_DETAILS = "extra_challenge_details"

        /**
         * Every argument is optional; a null value is still put under its key, and the matching
         * read in onCreate then returns null for it.
         */
        fun getLaunchIntent(
            context: Context,
            userId: String? = null,
            filter: String? = null,
            groupId: String? = null,
            timeFilter: TimeFilter? = null,
            sportFilter: SportType? = null,
            statsComparison: StatsComparison? = null,
            challengeDetails: ChallengeDetails? = null
        ): Intent = Intent(context, StatisticComparisonActivity::class.java).apply {
            putExtra(EXTRA_USER_ID, userId)
            putExtra(EXTRA_FILTER, filter)
            putExtra(EXTRA_GROUP_ID, groupId)
            putExtra(EXTRA_TIME_FILTER, timeFilter)
            putExtra(EXTRA_SPORT_FILTER, sportFilter)
            putExtra(EXTRA_STATS_COMPARISON, statsComparison)
            putExtra(EXTRA_CHALLENGE_DETAILS, challengeDetails)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_stats_comparison

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(getCompatDrawable(R.drawable.ic_arrow_toolbar))
        toolbar.setNavigationOnClickListener { finish() }

        // The extras are read inside this block only to build the fragment, and the transaction is
        // committed at its end.
        with(supportFragmentManager.beginTransaction()) {
            val userId = intent.getStringExtra(EXTRA_USER_ID)
            val filter = intent.getStringExtra(EXTRA_FILTER)
            val groupId = intent.getStringExtra(EXTRA_GROUP_ID)
            // The safe cast yields null, rather than throwing, when the extra is missing or holds
            // an object of another type.
            val timeFilter = intent.getSerializableExtra(EXTRA_TIME_FILTER) as? TimeFilter
            val sportFilter = intent.getSerializableExtra(EXTRA_SPORT_FILTER) as? SportType
            val statsComparison =
                intent.getSerializableExtra(EXTRA_STATS_COMPARISON) as? StatsComparison
            val challengeDetails =
                intent.getSerializableExtra(EXTRA_CHALLENGE_DETAILS) as? ChallengeDetails

            // The argument order differs from getLaunchIntent: statsComparison and
            // challengeDetails come before groupId, so positions must be checked against
            // newInstance, not against the intent.
            replace(
                com.android.gallery3d.R.id.container, StatisticsComparisonFragment.newInstance(
                    userId,
                    filter,
                    statsComparison,
                    challengeDetails,
                    groupId,
                    timeFilter,
                    sportFilter
                )
            )
            commit()
        }
    }
}

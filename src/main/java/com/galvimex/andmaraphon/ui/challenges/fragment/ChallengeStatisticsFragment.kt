/*
 * Shows a challenge's statistics in a stats layout that uses the user's current measurement and
 * metric preferences. A tap on the info action opens the statistic info screen. The Statistic
 * travels in the arguments bundle under EXTRA_STATS and is read lazily.
 */
package com.galvimex.andmaraphon.ui.challenges.fragment

import android.os.Bundle
import android.view.View
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.bo.statistic.Statistic
import com.galvimex.andmaraphon.ui.statistics.StatisticInfoActivity
import com.galvimex.andmaraphon.utils.PreferenceUtils
import kotlinx.android.synthetic.main.fragment_chalenge_statistic.*

class ChallengeStatisticsFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_chalenge_statistic

    // Null when newInstance was called without a statistic, because that parameter defaults to
    // null.
    private val stats: Statistic? by lazy {
        arguments?.getSerializable(EXTRA_STATS) as? Statistic
    }

    companion object {

        const val EXTRA_STATS = "extra_stats"

        fun newInstance(statistic: Statistic? = null): ChallengeStatisticsFragment {
            return ChallengeStatisticsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_STATS, statistic)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The unit preferences are assigned before setData, so they are already in place when the
        // data is handed over.
        statsLayout.measurement = PreferenceUtils.getCurrentMeasurement()
        statsLayout.metric = PreferenceUtils.getCurrentMetric()
        statsLayout.setData(stats)
        // The info screen opens only while the fragment still has a context.
        statsLayout.onInfoSelected = {
            context?.startActivity(StatisticInfoActivity.getLaunchIntent(requireContext()))
        }
    }
}

/*
 * Displays a list of statistic comparison rows, driven by arguments given to newInstance. The
 * arguments are read lazily and passed to the view model in onAttach. In onViewCreated, the
 * recycler view shows the view model's cell list, and the loading status switches between content,
 * empty and loader screens. The view model must be set up in onAttach before onViewCreated
 * observes it.
 */
package com.galvimex.andmaraphon.ui.statistics

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.fragments.BaseContentFragment
import com.galvimex.andmaraphon.bo.challenges.ChallengeDetails
import com.galvimex.andmaraphon.bo.sport.SportType
import com.galvimex.andmaraphon.bo.statistic.StatsComparison
import com.galvimex.andmaraphon.ui.profile.fragment.statistics.models.TimeFilter
import com.galvimex.components.adapter.recycler.CompositeAdapter
import kotlinx.android.synthetic.main.fragment_statistics_comparison.*

class StatisticsComparisonFragment : BaseContentFragment() {

    // Lazy reads run on first use, in onAttach, after the arguments are set. A missing key or
    // absent arguments gives null.
    private val userId by lazy { arguments?.getString(EXTRA_USER_ID) }
    private val groupId by lazy { arguments?.getString(EXTRA_GROUP_ID) }
    private val userFilter by lazy { arguments?.getString(EXTRA_COMPARISON_FILTER) }

    // The safe cast yields null when the entry is missing or holds another type.
    private val timeFilter by lazy { arguments?.getSerializable(EXTRA_TIME_FILTER) as? TimeFilter }
    private val sportFilter by lazy { arguments?.getSerializable(EXTRA_SPORT_FILTER) as? SportType }
    private val challengeDetails by lazy { arguments?.getSerializable(EXTRA_CHALLENGE_DETAILS) as? ChallengeDetails }
    // This line casts to the nullable type instead of using as?. A null entry gives null, but a
    // value of another type throws ClassCastException.
    private val statsComparison by lazy { arguments?.getSerializable(EXTRA_STATS_COMPARISON) as StatsComparison? }

    private lateinit var viewModel: StatisticsComparisonViewModel

    private lateinit var adapter: CompositeAdapter

    companion object {
        /**
         * Keys are only written by newInstance and read by the lazy properties, both through these
         * constants.
         */
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_COMPARISON_FILTER = "extra_comparison_filter"
        const val EXTRA_STATS_COMPARISON = "extra_stats_holder"
        const val EXTRA_CHALLENGE_DETAILS = "extra_distance_max"
        const val EXTRA_TIME_FILTER = "extra_time_filter"
        const val EXTRA_SPORT_FILTER = "extra_sport_filter"

        fun newInstance(
            userId: String? = null,
            comparisonFilter: String? = null,
            statsComparison: StatsComparison? = null,
            challengeDetails: ChallengeDetails? = null,
            groupId: String? = null,
            timeFilter: TimeFilter? = null,
            sportFilter: SportType? = null
        ): StatisticsComparisonFragment {
            // Every parameter is stored even when it is null, so the readers above get null for
            // any value that was not given.
            val args = Bundle().apply {
                putString(EXTRA_USER_ID, userId)
                putString(EXTRA_COMPARISON_FILTER, comparisonFilter)
                putSerializable(EXTRA_CHALLENGE_DETAILS, challengeDetails)
                putSerializable(EXTRA_STATS_COMPARISON, statsComparison)
                putString(EXTRA_GROUP_ID, groupId)
                putSerializable(EXTRA_TIME_FILTER, timeFilter)
                putSerializable(EXTRA_SPORT_FILTER, sportFilter)
            }
            return StatisticsComparisonFragment().apply { arguments = args }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment and survives configuration changes, so init is
        // called again on the same instance after the fragment is recreated.
        viewModel = ViewModelProviders
            .of(this)
            .get(StatisticsComparisonViewModel::class.java)

        viewModel.init(
            userId, userFilter,
            statsComparison, groupId, challengeDetails,
            timeFilter, sportFilter
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fresh adapter is made for each view. The observers below use viewLifecycleOwner, so
        // they stop when that view is destroyed.
        adapter = CompositeAdapter(false)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        viewModel.adapterLiveData.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer { status ->
            status ?: return@Observer
            when (status) {
                LoadingStatus.SUCCESS -> showContent()
                LoadingStatus.FAILURE -> showNoContent()
                LoadingStatus.LOADING -> {
                    // Only show the loader when there is nothing displayed yet
                    if (adapter.itemCount == 0) showLoader()
                }
            }
        })
    }

    // This layout supplies the recyclerView used through the synthetic import.
    override fun getLayoutId() = R.layout.fragment_statistics_comparison
}

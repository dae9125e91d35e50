/*
 * Shows the statistics of one user, the signed-in one when no id is given, as a list and turns the
 * view model's events into dialogs and screen launches. The view model is fetched in onAttach and
 * initialised with the user id in onViewCreated, and only then are its LiveData streams observed,
 * all tied to the view's lifecycle. List rows are fed by adapterData, and row clicks go back to
 * the view model through onCellClick. The compare and group events open a dialog, and the
 * comparison, info, profile and activity-list events each start another screen. trackPage sends
 * one of two page names, depending on whether the page belongs to the signed-in user.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.api.ProjectApi
import com.galvimex.andmaraphon.bo.user.AccountRelation
import com.galvimex.andmaraphon.ui.profile.ProfileActivity
import com.galvimex.andmaraphon.ui.statistics.StatisticComparisonActivity
import com.galvimex.andmaraphon.ui.statistics.StatisticInfoActivity
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.andmaraphon.utils.getDimensionInPx
import com.galvimex.andmaraphon.utils.start
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.components.adapter.recycler.CompositeAdapter
import kotlinx.android.synthetic.main.fragment_statistic.*

class StatisticFragment : BaseRecyclerFragment(), TrackPageInterface {

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * A null id, the default, stands for the signed-in user's own page.
         */
        fun newInstance(userId: String? = null) = StatisticFragment().apply {
            arguments = bundleOf(
                    EXTRA_USER_ID to userId
            )
        }
    }

    // Lazy, so the arguments are read only on first use, after the fragment has them.
    private val userId by lazy {
        arguments?.getString(EXTRA_USER_ID)
    }
    private val isMyPage by lazy {
        // True when no id was passed or the id matches the signed-in account, so trackPage reports
        // the user's own statistics page.
        userId == null || userId == ProjectApi.accountRepository.userId
    }
    private lateinit var statisticViewModel: StatisticViewModel

    private var adapter: CompositeAdapter? = null

    // The view model is created here, so it already exists when onViewCreated calls init.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        statisticViewModel = ViewModelProviders.of(this).get(StatisticViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_statistic


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statisticViewModel.init(userId)
        // Turns off pull-to-refresh on this list.
        refreshLayout.isEnabled = false
        statisticViewModel.adapterData.observe(viewLifecycleOwner, Observer {
            // A null list is shown as an empty one, and the content view is shown on every update.
            adapter?.submitList(it ?: emptyList())
            showContent()
        })

        statisticViewModel.showCompareOptionDialog.observe(viewLifecycleOwner, Observer {
            // The dialog is built only when the view model sends a non-null list of options.
            it?.run {
                createCompareDialog(it)
            }
        })

        statisticViewModel.showChooseGroupsDialog.observe(viewLifecycleOwner, Observer {
            // Each event builds and shows a new dialog under the "ChooseGroup" tag.
            val chooseEnterpriseGroupDialogFragment = ChooseEnterpriseGroupDialogFragment()
            chooseEnterpriseGroupDialogFragment.show(childFragmentManager, "ChooseGroup")
        })

        statisticViewModel.compareToEnterpriseGroupLiveData.observe(viewLifecycleOwner, Observer {
            it?.run {
                // Comparing with an enterprise group passes only the group id, together with the
                // current time and sport filters.
                startActivity(StatisticComparisonActivity.getLaunchIntent(requireContext(), groupId = it.data.groupId, timeFilter = it.timeFilter,
                        sportFilter = it.sportFilter))
            }
        })

        statisticViewModel.compareToGroupLiveData.observe(viewLifecycleOwner, Observer {
            it?.run {
                startActivity(StatisticComparisonActivity.getLaunchIntent(requireContext(),
                        filter = it.data,
                        timeFilter = it.timeFilter,
                        sportFilter = it.sportFilter))
            }
        })

        // Opens the comparison with the friend's user id and the current filters, then logs the
        // click.
        statisticViewModel.compareToFriend.observe(viewLifecycleOwner, Observer {
            it?.run {
                startActivity(StatisticComparisonActivity.getLaunchIntent(requireContext(),
                        userId = it.data.userId,
                        timeFilter = it.timeFilter,
                        sportFilter = it.sportFilter))
                XitiTracker.hitClick("2020::profil::mes_statistiques::comparaison::ami")
            }
        })
        statisticViewModel.openActivityInfoStatistic.observe(viewLifecycleOwner, Observer {
            context?.let {
                it.startActivity(StatisticInfoActivity.getLaunchIntent(requireContext()))
            }
        })

        // Opens the profile only while attached and when a user is sent, always with the FRIEND
        // relation.
        statisticViewModel.viewUserProfile.observe(viewLifecycleOwner, Observer { user ->
            context?.let {
                user?.let {
                    startActivity(ProfileActivity.getCallingIntent(requireContext(), user, AccountRelation.FRIEND))
                }
            }
        })

        statisticViewModel.openActivitiesListLiveData.observe(viewLifecycleOwner, Observer {
            context?.let { context ->
                context.start<ActivityListActivity>()
            }
        })
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Draws the list on a hardware layer.
        recyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The adapter is created here, so submitList in onViewCreated is skipped while it is still
        // null.
        this.adapter = CompositeAdapter(false).apply {
            itemClickListener = {
                statisticViewModel.onCellClick(it.item)
            }
        }
        // The `!!` throws if the card drawable cannot be loaded.
        val statisticsSectionDecoration = StatisticsSectionDecoration(
                statsDrawable = (ContextCompat.getDrawable(
                        requireContext(), R.drawable.bg_statistic_card
                ))!!,
                fillColor = ContextCompat.getColor(requireContext(), R.color.profileStatisticsSectionColor),
                roundCornerRadii = resources.getDimension(R.dimen.profile_statistic_section_round_corner_radii))
        // RecyclerView draws decorations in the order they were added, so section cards come
        // before friend dividers.
        recyclerView.addItemDecoration(statisticsSectionDecoration)
        val dividerDecoration = StatisticsFriendsDividerDecoration(
                requireContext().getDimensionInPx(R.dimen.divider_size_default),
                requireContext().getCompatColor(R.color.darkGray)
        )
        recyclerView.addItemDecoration(dividerDecoration)
        recyclerView.adapter = adapter
    }

    private fun createCompareDialog(options: List<StatisticsCompareOptions>) {
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.compare)
                .setItems(options.map { getString(it.titleResId) }.toTypedArray()) { di: DialogInterface, i: Int ->
                    val compareOption = options[i]
                    when (compareOption.type) {
                        // User-to-group options must carry a filter, because the `!!` throws on
                        // null.
                        CompareType.USER_TO_GROUP -> {
                            statisticViewModel.compareToGroup(compareOption.filter!!)
                            XitiTracker.hitClick(compareOption.analyticEvent)
                        }
                        CompareType.GROUP_TO_GROUP -> statisticViewModel.onCompareToEnterpriseGroupClick()
                    }
                    // The dialog is dismissed after either choice is handled.
                    di.dismiss()
                }
                .setCancelable(true)
                .show()
    }

    override fun trackPage() {
        XitiTracker.hitPage(if (isMyPage) {
            "2020::profil::mes_statistiques"
        } else {
            "2020::amis::non_ami::public::statistiques"
        })
    }
}

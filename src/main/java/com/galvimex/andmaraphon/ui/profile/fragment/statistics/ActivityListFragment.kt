/*
 * Displays a filterable, paged list of cells from ActivityListViewModel. The view model is created
 * in onAttach, before any view exists. onViewCreated observes its live data, feeding cells to the
 * adapter, filter values to the time and sport filter views, and statuses to handleStatus. Filter
 * selections, scrolling near the end of the list and refresh each call back into the view model.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.ui.profile.ActivityListViewModel
import com.galvimex.andmaraphon.ui.profile.view.StatisticSportFilterView
import com.galvimex.andmaraphon.ui.profile.view.StatisticTimeFilterView
import com.galvimex.andmaraphon.utils.getCompatColor
import com.galvimex.components.adapter.recycler.CompositeAdapter

class ActivityListFragment : BaseRecyclerFragment() {

    private lateinit var viewModel: ActivityListViewModel
    /**
     * Created once per fragment instance, so it outlives view recreation; setupRecyclerView
     * attaches it to the list, and the cell observer fills it.
     */
    private val adapter: CompositeAdapter = CompositeAdapter(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayoutId(), container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Scoped to this fragment, so the same view model is returned across configuration
        // changes; init still runs on every attach.
        viewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
        viewModel.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One resource flag shows or hides both the sport filter and its divider.
        val showSportFilters = resources.getBoolean(R.bool.sport_config_show_sport_controls)

        with(requireView().findViewById<StatisticSportFilterView>(R.id.sportFilter)) {
            visibility = if (showSportFilters) View.VISIBLE else View.GONE
        }

        with(requireView().findViewById<ImageView>(R.id.filterDivider)) {
            visibility = if (showSportFilters) View.VISIBLE else View.GONE
        }

        with(requireView().findViewById<TextView>(R.id.empty)) {
            setTextColor(requireContext().getCompatColor(R.color.activityListEmptyTextColor))
        }

        viewModel.adapterCellLiveData.observe(viewLifecycleOwner, Observer { data ->
            adapter.submitList(data)

            // An empty list switches to the no-content child and any other list to the content
            // child; both paths hide the refresh indicator.
            if (data.isNotEmpty()) showContent() else showNoContent()
        })

        viewModel.timeFilterLiveData.observe(viewLifecycleOwner, Observer {
            with(requireView().findViewById<StatisticTimeFilterView>(R.id.timeFilter)) {
                timeFilter = it
            }
        })

        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            handleStatus(it)
        })

        viewModel.sportFilterLiveData.observe(viewLifecycleOwner, Observer {
            with(requireView().findViewById<StatisticSportFilterView>(R.id.sportFilter)) {
                // A null sport list is shown as no sports.
                sports = it ?: emptyList()
            }
        })

        with(requireView().findViewById<StatisticTimeFilterView>(R.id.timeFilter)) {
            onFilterSelected = viewModel::onFilterSelected
        }

        with(requireView().findViewById<StatisticSportFilterView>(R.id.sportFilter)) {
            onFilterSelected = viewModel::onSportSelected
        }
    }

    override fun getLayoutId() = R.layout.fragment_activity_list

    override fun showContent() {
        with (requireView().findViewById<ViewAnimator>(R.id.contentSwitcher)) {
            // These indices must match the child order in the layout: 2 is shown for a non-empty
            // list, 1 for an empty one.
            displayedChild = 2
        }

        hideRefreshLayout()
    }

    override fun showNoContent() {
        with (requireView().findViewById<ViewAnimator>(R.id.contentSwitcher)) {
            displayedChild = 1
        }

        hideRefreshLayout()
    }

    override fun handleStatus(loadingStatus: LoadingStatus?) {
        // SUCCESS is ignored because the cell observer already picks between the content and empty
        // states; every other status, including null, goes to the base class.
        if (loadingStatus == LoadingStatus.SUCCESS) return

        super.handleStatus(loadingStatus)
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        // Kept as a local so that the scroll listener below can read the last visible position.
        val layoutManager = LinearLayoutManager(context)

        recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = this@ActivityListFragment.adapter
        }

        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Load the next page when scrolling down near the end of the list
                if (dy > 0 &&
                    layoutManager.findLastVisibleItemPosition() + 10 > adapter.itemCount
                ) {
                    // For example, with 50 items and the last visible position at 41, 41 + 10 = 51
                    // > 50 and a load starts; at position 40 the sum is 50, so nothing loads.
                    // Every qualifying downward scroll event calls this again.
                    viewModel.loadNextPage()
                }
            }
        })
    }

    override fun onRefresh() {
        // This only asks the view model to reload; the refresh indicator is hidden in showContent
        // or showNoContent when the cell observer fires.
        viewModel.refresh()
    }
}

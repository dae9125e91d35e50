/*
 * Shows profile rankings as a list, with a spinner choosing the statistic and a tappable label
 * choosing the ranking type. The fragment obtains and initializes its ProfileRankingsViewModel in
 * onAttach, so the observers registered in onViewCreated find it ready. Input flows one way:
 * spinner picks set viewModel.filter and dialog picks call selectType. The fragment itself only
 * renders what the view model's LiveData emit: spinner filters, list rows, loading status and the
 * type label. The two compare streams open StatisticComparisonActivity for a group or a user.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.rankings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.ui.profile.viewmodel.ProfileRankingsViewModel
import com.galvimex.andmaraphon.ui.statistics.StatisticComparisonActivity
import com.galvimex.andmaraphon.widgets.ColorDividerItemDecoration
import com.galvimex.components.adapter.recycler.CompositeAdapter

class ProfileRankingsFragment : BaseRecyclerFragment() {

    private lateinit var viewModel: ProfileRankingsViewModel

    /**
     * The view model is scoped to this fragment, and init is called on every attach, so it can run
     * again on an instance retained by the provider.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this).get(ProfileRankingsViewModel::class.java).also {
            it.init()
        }
    }

    override fun getLayoutId() = R.layout.fragment_profile_rankings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val filtersAdapter = FiltersAdapter()
        requireView().findViewById<Spinner>(R.id.contentFilter).also {
            it.adapter = filtersAdapter
        }
        // The listener reads from filtersAdapter, so a selected position indexes whatever items
        // that adapter currently holds.
        requireView().findViewById<Spinner>(R.id.contentFilter).also {
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // getItem indexes the list directly, so the position must fall within the
                    // items last published.
                    viewModel.filter = filtersAdapter.getItem(position).filter
                }
            }
        }

        viewModel.profileFiltersLiveData.observe(viewLifecycleOwner, Observer {
            // A null emission empties the spinner instead of keeping stale filters. BaseAdapter
            // does no diffing, so notifyDataSetChanged is what makes the spinner redraw.
            filtersAdapter.items = it ?: emptyList()
            filtersAdapter.notifyDataSetChanged()
        })

        viewModel.adapterData.observe(viewLifecycleOwner, Observer {
            // showContent runs in the commit callback, so the loader stays visible until the new
            // list has actually been applied.
            adapter.submitList(it) {
                showContent()
            }
        })

        viewModel.loadingStatus.observe(viewLifecycleOwner, Observer {
            handleStatus(it)
        })

        viewModel.currentRankingTypeLiveData.observe(viewLifecycleOwner, Observer {
            // A null value leaves the label showing its previous text.
            if (null != it) requireView().findViewById<TextView>(R.id.rankingType).setText(it.labelResId)
        })

        viewModel.compareToGroupLiveData.observe(viewLifecycleOwner, Observer {
            if (null != it) {
                // The group id is passed by name, while the user comparison below passes its value
                // positionally after the context.
                startActivity(StatisticComparisonActivity.getLaunchIntent(
                        requireContext(),
                        groupId = it
                ))
            }
        })
        viewModel.compareToUserLiveData.observe(viewLifecycleOwner, Observer {
            if (null != it) {
                startActivity(StatisticComparisonActivity.getLaunchIntent(
                        requireContext(),
                        it
                ))
            }
        })

        requireView().findViewById<TextView>(R.id.rankingType).setOnClickListener {
            // The list is read once per click, so which indexes the same snapshot the labels were
            // built from.
            val list = viewModel.profileRankingTypes
            val rankingTypes = list.map { getString(it.labelResId) }
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.compare)
                    .setItems(rankingTypes.toTypedArray()) { dialog, which ->
                        viewModel.selectType(list[which].type)

                        dialog.dismiss()
                    }
                    .setCancelable(true)
                    .show()
        }

        // The loader shows until the first list submitted by adapterData commits.
        showLoader()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    /**
     * Created with the fragment rather than the view, so the same instance is reused by each
     * recycler view that is set up.
     */
    private var adapter = CompositeAdapter(false)

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Divider colour and thickness come from resources, and each call adds one decoration.
        val dividerColor = ContextCompat.getColor(requireContext(), R.color.profileRankingsDividerColor)
        val dividerSize = resources.getDimensionPixelSize(R.dimen.divider_size_default)
        recyclerView.addItemDecoration(ColorDividerItemDecoration(dividerSize, dividerColor))
    }

    override fun onDestroyView() {
        // The view still exists before super.onDestroyView, so the long-lived adapter can be
        // detached from the recycler view here.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null

        super.onDestroyView()
    }

    /**
     * Serves filter states to the spinner. The closed spinner and its dropdown inflate different
     * layouts, and both reuse convertView when it is given.
     */
    class FiltersAdapter : BaseAdapter() {
        var items: List<ProfileFilterViewState> = emptyList()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.list_item_profile_rankings_filter, parent, false)
            view.findViewById<TextView>(R.id.text).setText(getItem(position).titleResId)

            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.list_item_profile_rankings_filter_dropdown, parent, false)
            view.findViewById<TextView>(R.id.text).setText(getItem(position).titleResId)

            return view
        }

        override fun getItem(position: Int) = items[position]

        /**
         * Ids are positions, so they change whenever the items list changes.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun getCount() = items.size
    }
}

/*
 * Shows a dialog listing enterprise groups loaded by ChooseEnterpriseGroupViewModel, switching
 * panes as the load status changes. Tapping a group hands it to the parent fragment's
 * StatisticViewModel through compareToEnterpriseGroup and closes the dialog, while cancel only
 * closes it. The StatisticViewModel is fetched from the parent fragment's scope, so the choice
 * reaches the same instance that the hosting fragment observes.
 */
package com.galvimex.andmaraphon.ui.profile.fragment.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.LoadingStatus
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.bo.rankings.EnterpriseGroup
import com.galvimex.andmaraphon.ui.profile.viewmodel.ChooseEnterpriseGroupViewModel
import kotlinx.android.synthetic.main.dialog_choose_enterprise_group.*

class ChooseEnterpriseGroupDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_choose_enterprise_group, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = GroupsAdapter()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        cancelBtn.setOnClickListener { dismiss() }

        // Scoped to this dialog, so the loaded groups survive configuration changes but are
        // dropped when the dialog is destroyed.
        val model = ViewModelProviders.of(this).get(ChooseEnterpriseGroupViewModel::class.java)

        model.loadingStatus.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                // The indices 0, 1 and 2 must match the order of contentSwitcher's children in the
                // layout; any other status keeps the current pane.
                LoadingStatus.LOADING -> contentSwitcher.displayedChild = 0
                LoadingStatus.SUCCESS -> contentSwitcher.displayedChild = 1
                LoadingStatus.FAILURE -> contentSwitcher.displayedChild = 2
                else -> Unit
            }

        })

        // A null list clears the adapter rather than leaving stale rows.
        model.groupsLiveData.observe(viewLifecycleOwner, Observer { groups ->
            adapter.setItems(groups ?: emptyList())
        })

        // Null when the dialog has no parent fragment, in which case a tap only dismisses.
        val statisticsViewModel = parentFragment?.let { parent ->
            ViewModelProviders.of(parent).get(StatisticViewModel::class.java)
        }

        adapter.setItemClickListener { _, _, position ->
            statisticsViewModel?.compareToEnterpriseGroup(adapter.getItem(position))
            dismiss()
        }
    }

    // Binds each EnterpriseGroup into a list_item_dialog_group row through data binding.
    private class GroupsAdapter : BaseBindingArrayAdapter<EnterpriseGroup>() {

        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            // 7 is the generated data-binding id of the layout's group variable
            holder.bindings.setVariable(7, getItem(position))
        }

        override fun getLayoutResId(viewType: Int): Int = R.layout.list_item_dialog_group

    }
}

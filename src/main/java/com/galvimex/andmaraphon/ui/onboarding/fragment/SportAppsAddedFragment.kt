/*
 * Shows the user's connected sport apps in a list, asks for confirmation before removing one, and
 * opens a screen for adding more. The view model is created in onAttach. onViewCreated wires the
 * add button, registers observers on the user, connected-apps and all-connected LiveData, and then
 * builds the adapter. A new user id triggers loadSportApps, and each resulting app list is sorted
 * by id and passed to the adapter. Two argument flags set the background style and whether the
 * list keeps its content height or scrolls inside a parent-filling container.
 */
package com.galvimex.andmaraphon.ui.onboarding.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.abstracts.fragments.BaseFragment
import com.galvimex.andmaraphon.bo.sportapps.ConnectedSportApp
import com.galvimex.andmaraphon.databinding.FragmentSportAppsAddedBinding
import com.galvimex.andmaraphon.databinding.ItemSportAppAddedBinding
import com.galvimex.andmaraphon.ui.onboarding.activity.AddObjectsDialog
import com.galvimex.andmaraphon.ui.onboarding.viewmodel.SportAppsAddedViewModel
import com.galvimex.andmaraphon.utils.AppUtils
import com.galvimex.andmaraphon.utils.XitiTracker
import com.galvimex.andmaraphon.utils.setClickWithDebounce

class SportAppsAddedFragment : BaseFragment() {

    private lateinit var binding: FragmentSportAppsAddedBinding
    private var adapter: AddedAppsAdapter? = null
    /**
     * Falls back to true when the fragment has no arguments or the key is missing.
     */
    private val shouldExpand: Boolean by lazy { arguments?.getBoolean(ARG_SHOULD_EXPAND) ?: true }

    /**
     * Item-click handler for the adapter. It disconnects only when a user id is known, but the
     * tracking hit is sent on every confirmed deletion, with the app name filling the %s slot.
     */
    private val onAppRemovedListener: (ConnectedSportApp) -> Unit = { app ->
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.delete_device_alert)
                .setNegativeButton(R.string.delete_device_btn_do_not_delete, null)
                .setPositiveButton(R.string.delete_device_btn_delete) { _, _ ->
                    userId?.let { viewModel.disconnectSportApp(it, app) }
                    XitiTracker.hitClick("2020::objets_connectes::<<%s>>::suppression",
                            app.sportApp.name)
                }
                .show()
    }
    private lateinit var viewModel: SportAppsAddedViewModel
    var isUserLoggedIn = false
    /**
     * Set by the user observer, and null until a user is emitted or while logged out.
     */
    private var userId: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and obtained in onAttach, so it already exists when
        // onViewCreated registers observers and when the delete dialog fires.
        viewModel = ViewModelProviders.of(this)[SportAppsAddedViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // When shouldExpand is false, the container fills its parent so that the weighted list
        // mode below has space to divide.
        binding.container.layoutParams.height = if (shouldExpand) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT

        // Starts in content-height mode; the apps observer may switch it later when shouldExpand
        // is false.
        setRecyclerExpandable(true)

        return binding.root
    }

    /**
     * With expand true, the list wraps its content without scrolling itself and the button
     * container takes the spare weight. With expand false, the list gets height 0 and weight 1, so
     * it fills the spare space and scrolls. The weight casts skip silently if the params are not
     * LinearLayout ones.
     */
    private fun setRecyclerExpandable(expand: Boolean) {
        if (expand) {
            binding.sportAppsRecycler.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            (binding.sportAppsRecycler.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
            binding.sportAppsRecycler.isNestedScrollingEnabled = false
            (binding.addObjectsButtonContainer.layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
        } else {
            binding.sportAppsRecycler.layoutParams.height = 0
            (binding.sportAppsRecycler.layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
            binding.sportAppsRecycler.isNestedScrollingEnabled = true
            (binding.addObjectsButtonContainer.layoutParams as? LinearLayout.LayoutParams)?.weight = 0f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val onWhiteBg = arguments?.getBoolean(ARG_ON_WHITE_BG) ?: true
        super.onViewCreated(view, savedInstanceState)
        // Debounced click that opens AddObjectsDialog only when logged in. isUserLoggedIn stays
        // false until the user observer sees a non-null user, so earlier clicks show the login
        // dialog.
        requireView().findViewById<LinearLayout>(R.id.addObjectsButton).setClickWithDebounce {
            if (isUserLoggedIn) {
                context?.let { context ->
                    context.startActivity(Intent(context, AddObjectsDialog::class.java))
                }
            } else {
                showNeedLoginDialog()
            }
        }
        // A null user marks the fragment as logged out and loads nothing.
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer {
            isUserLoggedIn = it != null
            userId = it?.userId
            it?.userId
                    ?.let { viewModel.loadSportApps(it) }
        })
        viewModel.appsConnected.observe(viewLifecycleOwner, Observer {
            // A null list is treated as empty, and sorting by sportAppId keeps the row order
            // stable.
            val items = it ?: emptyList()
            val sortedList = items.sortedBy { app -> app.sportAppId }
            if (!shouldExpand) {
                // Example: with 2 apps the list wraps its rows, while with 3 it switches to the
                // weighted, internally scrolling mode.
                setRecyclerExpandable(sortedList.size <= 2)
            }
            adapter?.setItems(sortedList)
        })
        viewModel.areAllAppsConnected.observe(viewLifecycleOwner, Observer {
            // The add button is hidden only when the flag is exactly true; null or false leaves it
            // visible.
            requireView().findViewById<LinearLayout>(R.id.addObjectsButton).isVisible = it != true
        })
        binding.isWhiteBg = onWhiteBg
        setupRecycler(onWhiteBg)
    }

    private fun setupRecycler(onWhiteBg: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.sportAppsRecycler).apply {
            layoutManager = LinearLayoutManager(this@SportAppsAddedFragment.context)
        }
        // A later setRecyclerExpandable(false) from the apps observer turns nested scrolling back
        // on.
        requireView().findViewById<RecyclerView>(R.id.sportAppsRecycler).isNestedScrollingEnabled = false
        adapter = AddedAppsAdapter(requireContext(), onAppRemovedListener, onWhiteBg)
        requireView().findViewById<RecyclerView>(R.id.sportAppsRecycler).adapter = adapter
    }

    private fun showNeedLoginDialog() {
        context?.let { context ->
            AlertDialog.Builder(context)
                    .setMessage(R.string.onboarding_connected_objects_login_first)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sport_apps_added

    companion object {

        private const val ARG_ON_WHITE_BG = "on_white_bg"
        private const val ARG_SHOULD_EXPAND = "should_expand"

        /**
         * Stores both flags in the arguments, which the framework restores when it recreates the
         * fragment.
         */
        fun newInstance(onWhiteBg: Boolean, shouldExpand: Boolean): SportAppsAddedFragment {
            return SportAppsAddedFragment().also {
                it.arguments = Bundle().apply {
                    putBoolean(ARG_ON_WHITE_BG, onWhiteBg)
                    putBoolean(ARG_SHOULD_EXPAND, shouldExpand)
                }
            }
        }
    }

    class AddedAppsAdapter(
            val context: Context,
            private val onAppRemovedListener: (ConnectedSportApp) -> Unit,
            private val onWhiteBg: Boolean) : BaseBindingArrayAdapter<ConnectedSportApp>() {
        /**
         * A click anywhere on a row starts the removal flow for that row's app.
         */
        override var itemClickListener: ((Context, BindableViewHolder<*>, Int) -> Unit)? = { _, _, position -> onAppRemovedListener(getItem(position)) }
        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            (holder.bindings as ItemSportAppAddedBinding).apply {
                sportApp = getItem(position).sportApp
                onWhiteBg = this@AddedAppsAdapter.onWhiteBg
                // Names are aligned right when the app language is Arabic and left otherwise.
                sportAppName.gravity = if (AppUtils.getAppLang() == AppUtils.AppLang.ARABIC) Gravity.RIGHT else Gravity.LEFT
                executePendingBindings()
            }
        }

        override fun getLayoutResId(viewType: Int): Int = R.layout.item_sport_app_added
    }
}

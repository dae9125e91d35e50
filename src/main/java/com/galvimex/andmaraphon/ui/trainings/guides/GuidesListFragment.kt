/*
 * Shows the training guides of one training type at a time, with a floating action menu for
 * switching between types. Each new list from the view model's guides LiveData rebuilds the menu
 * from the types that have guides, keeps or resets the selected type, and refills the adapter with
 * that type's guides. Tapping a sub-menu button stores its type and reruns the same rebuild on the
 * current LiveData value. Tapping a row opens the guide's URL in an image or PDF activity and logs
 * a page hit.
 */
package com.galvimex.andmaraphon.ui.trainings.guides

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.galvimex.andmaraphon.R
import com.galvimex.andmaraphon.abstracts.TrackPageInterface
import com.galvimex.andmaraphon.abstracts.adapters.BaseBindingArrayAdapter
import com.galvimex.andmaraphon.abstracts.adapters.BindableViewHolder
import com.galvimex.andmaraphon.abstracts.fragments.BaseRecyclerFragment
import com.galvimex.andmaraphon.bo.trainings.ContentType
import com.galvimex.andmaraphon.bo.trainings.TrainingGuide
import com.galvimex.andmaraphon.bo.trainings.TrainingType
import com.galvimex.andmaraphon.databinding.ItemGuideBinding
import com.galvimex.andmaraphon.ui.image.ImageActivity
import com.galvimex.andmaraphon.ui.trainings.PdfWebActivity
import com.galvimex.andmaraphon.ui.trainings.TrainingsListFragment
import com.galvimex.andmaraphon.utils.XitiTracker

class GuidesListFragment : BaseRecyclerFragment(), TrackPageInterface {

    private lateinit var adapter: GuidesAdapter
    private lateinit var guidesListViewModel: GuidesListViewModel
    /**
     * Kept across rebuilds, and reset to the first available type only when no guides have this
     * type.
     */
    private var selectedGuideType: TrainingType = TrainingType.TEN_K

    override fun getNoDataText(): String {
        return getString(R.string.guides_no_data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is created and starts loading in onAttach, so it already exists when
        // onViewCreated subscribes and when onRefresh reloads.
        guidesListViewModel = ViewModelProviders.of(this).get(GuidesListViewModel::class.java)
        guidesListViewModel.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = GuidesAdapter(context)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The guide bound to the tapped row picks the screen: IMAGE content opens the image
        // viewer, and any other content type opens the PDF web view.
        adapter.setItemClickListener { context, holder, _ ->
            (holder.getBindings<ItemGuideBinding>() as ItemGuideBinding).item?.let {
                val intent = if (it.contentType == ContentType.IMAGE) {
                    ImageActivity.getLaunchIntent(context, it.url)
                } else {
                    PdfWebActivity.getLaunchIntent(context, it.url)
                }
                context.startActivity(intent)
                XitiTracker.hitPage("2020::guide::<<%s>>", it.name)
            }
        }

        // Every emission rebuilds the menu, which also refills the list. A null list is treated as
        // empty.
        guidesListViewModel.guides.observe(viewLifecycleOwner, Observer { guides ->
            setupFabMenu(guides ?: emptyList())
        })

        guidesListViewModel.loadingStatus.observe(viewLifecycleOwner, Observer { loadingStatus ->
            handleStatus(loadingStatus)
        })
    }

    private fun showGuides(type: TrainingType) {
        // Reads the LiveData's current value rather than taking a list, so a sub-button tap
        // filters the latest loaded guides.
        adapter.setItems(guidesListViewModel.guides.value?.filter { it.type == type }?.toList()
                ?: emptyList())
    }

    private fun setupFabMenu(guides: List<TrainingGuide>) {
        val typesWithGuides = guides
            .groupBy { it.type }
            .keys
        // The menu keeps the order of ALL_MENU_ITEMS and includes only the types that have at
        // least one guide.
        val items = TrainingsListFragment.ALL_MENU_ITEMS.filter { typesWithGuides.contains(it) }

        // For example, if TEN_K is selected but the guides only have MARATHON, the selection
        // becomes MARATHON. With no items, the selection is left unchanged.
        if (items.isNotEmpty() && selectedGuideType !in items) {
            selectedGuideType = items.first()
        }

        // This runs on every data emission and every sub-button tap, so old buttons are removed
        // first to keep them from piling up.
        view!!.findViewById<FloatingActionMenu>(R.id.fabMenu).removeAllMenuButtons()
        items.forEach { type ->
            if (type == selectedGuideType) {
                prepareGeneralMenuButton(type)
            } else {
                prepareSubMenuButton(type)
            }
        }
        view!!.findViewById<FloatingActionMenu>(R.id.fabMenu).apply {
            visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            this.setClosedOnTouchOutside(true)
            setIconAnimated(false)
        }

        // When no guide type matches a menu item, the menu is hidden and the list falls back to
        // guides of TrainingType.DEFAULT.
        if (items.isEmpty()) {
            showGuides(TrainingType.DEFAULT)
        } else {
            showGuides(selectedGuideType)
        }
    }

    @DrawableRes
    private fun getMenuIcon(type: TrainingType): Int {
        // Any type other than TEN_K or MARATHON gets the semi icon.
        return when (type) {
            TrainingType.TEN_K -> R.drawable.fab_trainings_10k
            TrainingType.MARATHON -> R.drawable.fab_trainings_marathon
            else -> R.drawable.fab_trainings_semi
        }
    }

    private fun prepareGeneralMenuButton(type: TrainingType) {
        view!!.findViewById<FloatingActionMenu>(R.id.fabMenu).apply {
            menuIconView.setImageResource(getMenuIcon(type))
        }
    }

    private fun prepareSubMenuButton(type: TrainingType) {
        val fab = FloatingActionButton(context).apply {
            buttonSize = 0
            // The click only changes the selection, and setupFabMenu then rebuilds the buttons and
            // the list.
            setOnClickListener {
                selectedGuideType = type
                setupFabMenu(guidesListViewModel.guides.value ?: emptyList())
            }
        }
        view!!.findViewById<FloatingActionMenu>(R.id.fabMenu).addMenuButton(fab)
        fab.setImageResource(getMenuIcon(type))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trainings
    }

    override fun onRefresh() {
        super.onRefresh()
        // The result arrives through the guides observer, which rebuilds the menu and the list.
        guidesListViewModel.loadGuides()
    }


    override fun trackPage() {
        XitiTracker.hitPage("2020::liste_des_guides")
    }

    /**
     * Binds each TrainingGuide to the item_guide layout. The fragment's click listener reads the
     * guide back from the same binding.
     */
    class GuidesAdapter(val context: Context?) : BaseBindingArrayAdapter<TrainingGuide>() {
        override fun onBind(holder: BindableViewHolder<*>, position: Int) {
            (holder.getBindings<ItemGuideBinding>() as ItemGuideBinding).item = getItem(position)
        }

        override fun getLayoutResId(viewType: Int): Int = R.layout.item_guide
    }
}
